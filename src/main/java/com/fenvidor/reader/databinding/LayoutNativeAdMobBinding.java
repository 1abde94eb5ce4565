/*
 * Binds the layout_native_ad_mob layout, whose root is a NativeAdView rather than a plain layout,
 * and exposes thirteen required children, from Barriers to text views, as final fields. inflate
 * builds the tree and passes it to bind, and bind can also wrap a view the caller inflated. bind
 * checks each child by ID in field order and throws a NullPointerException naming the first one
 * missing, so a returned binding never holds a null field.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class LayoutNativeAdMobBinding implements ViewBinding {
  /**
   * Typed as NativeAdView, so getRoot hands callers the ad view itself without a cast.
   */
  @NonNull
  private final NativeAdView rootView;

  /**
   * Barrier objects are Views in the ConstraintLayout library, so they are found by ID like any
   * other child and must exist in the layout.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ShapeableImageView ivIcon;

  /**
   * MediaView comes from the Google Mobile Ads native ad package imported above; bind requires it
   * like any other child.
   */
  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final AppCompatRatingBar rbStars;

  @NonNull
  public final MaterialTextView tvAd;

  @NonNull
  public final MaterialTextView tvAdvertiser;

  @NonNull
  public final MaterialTextView tvBody;

  @NonNull
  public final MaterialTextView tvHeadline;

  @NonNull
  public final MaterialTextView tvPrice;

  @NonNull
  public final MaterialTextView tvStore;

  private LayoutNativeAdMobBinding(@NonNull NativeAdView rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrier2, @NonNull MaterialButton btnAction,
      @NonNull ConstraintLayout clMain, @NonNull ShapeableImageView ivIcon,
      @NonNull MediaView mediaView, @NonNull AppCompatRatingBar rbStars,
      @NonNull MaterialTextView tvAd, @NonNull MaterialTextView tvAdvertiser,
      @NonNull MaterialTextView tvBody, @NonNull MaterialTextView tvHeadline,
      @NonNull MaterialTextView tvPrice, @NonNull MaterialTextView tvStore) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.btnAction = btnAction;
    this.clMain = clMain;
    this.ivIcon = ivIcon;
    this.mediaView = mediaView;
    this.rbStars = rbStars;
    this.tvAd = tvAd;
    this.tvAdvertiser = tvAdvertiser;
    this.tvBody = tvBody;
    this.tvHeadline = tvHeadline;
    this.tvPrice = tvPrice;
    this.tvStore = tvStore;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdMobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdMobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned View as the inflated NativeAdView rather than parent; parent, when
    // given, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.layout_native_ad_mob, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, as attachToParent true leads straight to this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdMobBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before every lookup, so when both tv_price and tv_store are absent the
      // break happens at tv_price and that is the name reported.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.cl_main;
      // clMain is a ConstraintLayout found below the NativeAdView root, not the root itself.
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.media_view;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.rb_stars;
      AppCompatRatingBar rbStars = ViewBindings.findChildViewById(rootView, id);
      if (rbStars == null) {
        break missingId;
      }

      id = R.id.tv_ad;
      MaterialTextView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      id = R.id.tv_advertiser;
      MaterialTextView tvAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertiser == null) {
        break missingId;
      }

      id = R.id.tv_body;
      MaterialTextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      MaterialTextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tv_price;
      MaterialTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_store;
      MaterialTextView tvStore = ViewBindings.findChildViewById(rootView, id);
      if (tvStore == null) {
        break missingId;
      }

      // The NativeAdView cast comes after all thirteen lookups succeed, so a root of another type
      // fails here with ClassCastException, not with the missing-view message.
      return new LayoutNativeAdMobBinding((NativeAdView) rootView, barrier, barrier2, btnAction,
          clMain, ivIcon, mediaView, rbStars, tvAd, tvAdvertiser, tvBody, tvHeadline, tvPrice,
          tvStore);
    }
    // For example: "Missing required view with ID: com.fenvidor.reader:id/media_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_pdfviewer layout: an ad FrameLayout, a toolbar with back and share
 * ImageButtons and a title, a ZoomableRecyclerView named pager, and a MaterialTextView under
 * txtCurrentTotal. inflate delegates to bind. bind resolves the seven children in a fixed order
 * and either builds the binding with all of them or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;
import com.fenvidor.reader.ui.ZoomableRecyclerView;

public final class ActivityPdfviewerBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot. The public fields below are its children, set once in
   * the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibShare;

  /**
   * Typed as the app's own ZoomableRecyclerView. The view found under the pager id must be that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ZoomableRecyclerView pager;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final MaterialTextView txtCurrentTotal;

  /**
   * Private, so only bind creates instances, and only after all seven views were found.
   */
  private ActivityPdfviewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull ConstraintLayout clToolbar,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibShare,
      @NonNull ZoomableRecyclerView pager, @NonNull TextView tvToolbarTitle,
      @NonNull MaterialTextView txtCurrentTotal) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.clToolbar = clToolbar;
    this.ibBack = ibBack;
    this.ibShare = ibShare;
    this.pager = pager;
    this.tvToolbarTitle = tvToolbarTitle;
    this.txtCurrentTotal = txtCurrentTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfviewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as a null parent and false: the root stays detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfviewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that bind receives the layout root; with true, the inflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_pdfviewer, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfviewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in this order, so with both ad_banner and pager missing, only ad_banner is
    // reported.
    missingId: {
      id = R.id.ad_banner;
      // A null result means no view with this id was found beneath rootView, and it ends the block
      // at once.
      FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_share;
      ImageButton ibShare = ViewBindings.findChildViewById(rootView, id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.pager;
      ZoomableRecyclerView pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // This id keeps its camel-case layout name, so the R field is txtCurrentTotal and not a
      // snake_case form.
      id = R.id.txtCurrentTotal;
      MaterialTextView txtCurrentTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentTotal == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new ActivityPdfviewerBinding((ConstraintLayout) rootView, adBanner, clToolbar, ibBack,
          ibShare, pager, tvToolbarTitle, txtCurrentTotal);
    }
    // id holds the failed lookup. getResourceName converts it into a readable entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sign_page layout: a ConstraintLayout root, kept as both rootView and clMain, with five
 * required children of mixed view types. inflate builds the tree from R.layout.sign_page and
 * passes it to bind, which can also wrap an already inflated view. bind looks each child up by ID
 * in a fixed order and throws on the first one absent, so a returned binding has no null field.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvidor.reader.R;
import com.fenvidor.reader.ui.sticker_view.StickerView;

public final class SignPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, cast in bind, not a separate child; clMain and getRoot() are one object.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView page;

  @NonNull
  public final RelativeLayout pageLayout;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final LinearLayout stickers;

  private SignPageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMain,
      @NonNull ImageView next, @NonNull ImageView page, @NonNull RelativeLayout pageLayout,
      @NonNull StickerView stickerView, @NonNull LinearLayout stickers) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.next = next;
    this.page = page;
    this.pageLayout = pageLayout;
    this.stickerView = stickerView;
    this.stickers = stickers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false the call returns the new root instead of parent, and parent only provides layout
    // params; addView below attaches it on request.
    View root = inflater.inflate(R.layout.sign_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignPageBinding bind(@NonNull View rootView) {
    // Casting before the lookups means a root that is not a ConstraintLayout throws
    // ClassCastException even if every child ID is present.
    ConstraintLayout clMain = (ConstraintLayout) rootView;

    // Order is next, page, page_layout, stickerView, stickers; id tracks the current one so a
    // break reports the earliest gap in that order.
    int id;missingId: {
      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.page;
      ImageView page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.page_layout;
      RelativeLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
        break missingId;
      }

      // This ID is written stickerView rather than in underscore form, so the message would read
      // com.fenvidor.reader:id/stickerView.
      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.stickers;
      LinearLayout stickers = ViewBindings.findChildViewById(rootView, id);
      if (stickers == null) {
        break missingId;
      }

      return new SignPageBinding((ConstraintLayout) rootView, clMain, next, page, pageLayout,
          stickerView, stickers);
    }
    // getResourceName returns the package:type/entry name of the first missing ID, for example
    // com.fenvidor.reader:id/page_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

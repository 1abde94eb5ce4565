/*
 * Binds the list_view_pager layout: its root ConstraintLayout, exposed both through getRoot and as
 * clContainer, plus one required image view, ivPdf. inflate builds the tree and hands it to bind,
 * which throws rather than return a binding without iv_pdf.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenvidor.reader.R;

public final class ListViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a looked-up child: bind stores the root itself here, so clContainer and getRoot() are the
   * same object.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ShapeableImageView ivPdf;

  private ListViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ShapeableImageView ivPdf) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivPdf = ivPdf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the root with parent-derived layout
    // params; attaching happens only through addView below.
    View root = inflater.inflate(R.layout.list_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewPagerBinding bind(@NonNull View rootView) {
    // This cast runs first, so a root that is not a ConstraintLayout throws ClassCastException
    // before iv_pdf is searched.
    ConstraintLayout clContainer = (ConstraintLayout) rootView;

    int id;missingId: {
      id = R.id.iv_pdf;
      ShapeableImageView ivPdf = ViewBindings.findChildViewById(rootView, id);
      if (ivPdf == null) {
        break missingId;
      }

      return new ListViewPagerBinding((ConstraintLayout) rootView, clContainer, ivPdf);
    }
    // For example: "Missing required view with ID: com.fenvidor.reader:id/iv_pdf".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

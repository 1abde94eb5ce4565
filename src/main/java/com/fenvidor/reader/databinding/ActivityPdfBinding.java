/*
 * Binds the activity_pdf layout, which holds a PDFView, a LinearProgressIndicator and a toolbar
 * with two ImageButtons and a title. inflate passes the tree to bind, which finds six children by
 * id and stops with a NullPointerException at the first absent one. The clMain field is not looked
 * up at all: it is the root view itself, so it and getRoot refer to the same object.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.fenvidor.reader.R;

public final class ActivityPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. It is set from the root cast in bind, not from an id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibShare;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Receives the root twice, as rootView and as clMain, and stores both references unchanged.
   */
  private ActivityPdfBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMain,
      @NonNull ConstraintLayout clToolbar, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibShare, @NonNull PDFView pdfView,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.clToolbar = clToolbar;
    this.ibBack = ibBack;
    this.ibShare = ibShare;
    this.pdfView = pdfView;
    this.progressIndicator = progressIndicator;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and false: the root is not attached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the layout root, which bind needs for
    // clMain.
    View root = inflater.inflate(R.layout.activity_pdf, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The root doubles as clMain, so this cast comes before any lookup. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any missing-view check runs.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      // The first lookup is therefore cl_toolbar; if it is absent, the message names cl_toolbar
      // and not the root.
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

      id = R.id.pdf_view;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field, which gives the same reference already held in
      // clMain.
      return new ActivityPdfBinding((ConstraintLayout) rootView, clMain, clToolbar, ibBack, ibShare,
          pdfView, progressIndicator, tvToolbarTitle);
    }
    // id holds whichever of the six lookups failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

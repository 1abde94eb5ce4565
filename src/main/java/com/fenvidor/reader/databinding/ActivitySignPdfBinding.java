/*
 * Links the sign-PDF layout to typed fields. inflate builds the tree from activity_sign_pdf, adds
 * it to the parent only when asked, and passes the root to bind. bind fetches btn_save, pdf_view,
 * progress_indicator and sticker in that order and stops at the first one absent. A binding is
 * built only when all four are found, so none of its fields is ever null.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.fenvidor.reader.R;

/**
 * Binds the sign-PDF screen: the PDF view, the frame above it that holds the signature sticker,
 * the loading indicator and the save button, all required.
 */
public final class ActivitySignPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final FrameLayout sticker;

  private ActivitySignPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull PDFView pdfView,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull FrameLayout sticker) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.pdfView = pdfView;
    this.progressIndicator = progressIndicator;
    this.sticker = sticker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivitySignPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached only below, so bind always sees the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_sign_pdf, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignPdfBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, which the exception names if that view was missing.
    int id;
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.pdf_view;
      // If btn_save exists and pdf_view does not, the block breaks here, and progress_indicator
      // and sticker are never looked up.
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      // The typed assignment casts the found view, so a view with this id but of another class
      // raises ClassCastException here instead of the missing-view error.
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.sticker;
      FrameLayout sticker = ViewBindings.findChildViewById(rootView, id);
      if (sticker == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySignPdfBinding((ConstraintLayout) rootView, btnSave, pdfView,
          progressIndicator, sticker);
    }
    // Reached only through a break, so id holds exactly the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name, for example ending in id/sticker when only the
    // frame is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

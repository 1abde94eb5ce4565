/*
 * Binds the activity_add_signature layout to typed view references. inflate builds the view tree
 * from that layout and passes the root to bind. bind looks up nine child views by id and hands
 * them, with the root, to the private constructor. If any id is missing, the lookup stops and a
 * NullPointerException naming that id is thrown, so a caller gets either a binding with every
 * field set or no binding at all.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.otaliastudios.zoom.ZoomLayout;
import com.fenvidor.reader.R;
import com.fenvidor.reader.ui.sticker_view.StickerView;

public final class ActivityAddSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSavePDFFile;

  @NonNull
  public final ConstraintLayout clPDF;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ImageButton ibAddSign;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ShapeableImageView imgPdf;

  /**
   * Typed as the project's StickerView, so the element with this id in the layout must be that
   * class or a subclass.
   */
  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final LinearLayout stickers;

  @NonNull
  public final ZoomLayout zoomLayout;

  private ActivityAddSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSavePDFFile, @NonNull ConstraintLayout clPDF,
      @NonNull ConstraintLayout clToolbar, @NonNull ImageButton ibAddSign,
      @NonNull ImageButton ibBack, @NonNull ShapeableImageView imgPdf,
      @NonNull StickerView stickerView, @NonNull LinearLayout stickers,
      @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.btnSavePDFFile = btnSavePDFFile;
    this.clPDF = clPDF;
    this.clToolbar = clToolbar;
    this.ibAddSign = ibAddSign;
    this.ibBack = ibBack;
    this.imgPdf = imgPdf;
    this.stickerView = stickerView;
    this.stickers = stickers;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root's layout params
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind can work on the returned root itself. The parent is still
    // passed so the root's layout params are resolved against it.
    View root = inflater.inflate(R.layout.activity_add_signature, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddSignatureBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the constructor and falling
    // through to the throw below.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that was not
      // found. Lookups run in this order, so only the first missing view is reported.
      id = R.id.btnSavePDFFile;
      // The result is cast to the variable's type, so a view with this id but of another class
      // raises ClassCastException rather than the missing-view error.
      MaterialButton btnSavePDFFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePDFFile == null) {
        break missingId;
      }

      id = R.id.clPDF;
      ConstraintLayout clPDF = ViewBindings.findChildViewById(rootView, id);
      if (clPDF == null) {
        break missingId;
      }

      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.ib_add_sign;
      ImageButton ibAddSign = ViewBindings.findChildViewById(rootView, id);
      if (ibAddSign == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.imgPdf;
      ShapeableImageView imgPdf = ViewBindings.findChildViewById(rootView, id);
      if (imgPdf == null) {
        break missingId;
      }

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

      id = R.id.zoomLayout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the layout's root element
      // to be a ConstraintLayout.
      return new ActivityAddSignatureBinding((ConstraintLayout) rootView, btnSavePDFFile, clPDF,
          clToolbar, ibAddSign, ibBack, imgPdf, stickerView, stickers, zoomLayout);
    }
    // Converts the numeric id into its resource name. For example, a missing clPDF yields a
    // message ending in the package name followed by ":id/clPDF".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

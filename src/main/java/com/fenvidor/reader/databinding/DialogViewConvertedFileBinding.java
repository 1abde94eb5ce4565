/*
 * Gives typed access to the dialog_view_converted_file layout. Its CardView root holds yes and no
 * buttons, two dividers, a FrameLayout, a toolbar text, a title, and a path text with its own
 * heading. inflate builds the tree and passes its root to bind. bind resolves the nine children in
 * a fixed order and either returns a fully populated instance or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class DialogViewConvertedFileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final View buttonLineH;

  @NonNull
  public final View buttonLineV;

  @NonNull
  public final FrameLayout flNative;

  @NonNull
  public final MaterialTextView toolbar;

  @NonNull
  public final MaterialTextView tvPath;

  @NonNull
  public final MaterialTextView tvPathTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so instances exist only through bind, which supplies all nine children non-null.
   */
  private DialogViewConvertedFileBinding(@NonNull CardView rootView, @NonNull MaterialButton btnNo,
      @NonNull MaterialButton btnYes, @NonNull View buttonLineH, @NonNull View buttonLineV,
      @NonNull FrameLayout flNative, @NonNull MaterialTextView toolbar,
      @NonNull MaterialTextView tvPath, @NonNull MaterialTextView tvPathTitle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.buttonLineH = buttonLineH;
    this.buttonLineV = buttonLineV;
    this.flNative = flNative;
    this.toolbar = toolbar;
    this.tvPath = tvPath;
    this.tvPathTitle = tvPathTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewConvertedFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewConvertedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the result is the layout's root, which bind expects, rather
    // than parent.
    View root = inflater.inflate(R.layout.dialog_view_converted_file, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewConvertedFileBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups: btn_no, btn_yes, button_line_h, button_line_v, flNative, toolbar, tv_path,
    // tv_path_title, tv_title. If tv_path_title is absent, seven lookups succeed, the eighth
    // breaks with id set to R.id.tv_path_title, and tv_title is never searched.
    missingId: {
      id = R.id.btn_no;
      MaterialButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.button_line_h;
      View buttonLineH = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineH == null) {
        break missingId;
      }

      id = R.id.button_line_v;
      View buttonLineV = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineV == null) {
        break missingId;
      }

      id = R.id.flNative;
      FrameLayout flNative = ViewBindings.findChildViewById(rootView, id);
      if (flNative == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialTextView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_path;
      MaterialTextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_path_title;
      MaterialTextView tvPathTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPathTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when every lookup found its view. A root that is not a CardView throws
      // ClassCastException.
      return new DialogViewConvertedFileBinding((CardView) rootView, btnNo, btnYes, buttonLineH,
          buttonLineV, flNative, toolbar, tvPath, tvPathTitle, tvTitle);
    }
    // The message carries the resource name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

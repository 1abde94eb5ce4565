/*
 * Gives typed access to the dialog_compression layout, whose root is a CardView rather than a
 * ConstraintLayout. The inflate overloads build the tree and pass its root to bind. bind resolves
 * nine children by id in a fixed order and throws NullPointerException naming the first one
 * absent. Otherwise it builds an immutable instance whose public fields point at those children
 * and whose getRoot returns the CardView.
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
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class DialogCompressionBinding implements ViewBinding {
  /**
   * bind casts the passed view to CardView after all lookups, so any other root type throws
   * ClassCastException there.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final MaterialButton btnYes;

  /**
   * Typed as plain View, so any view class under button_line_h passes the lookup; the same holds
   * for buttonLineV.
   */
  @NonNull
  public final View buttonLineH;

  @NonNull
  public final View buttonLineV;

  @NonNull
  public final FrameLayout flNative;

  /**
   * The view under slider must be a Material Slider, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Slider slider;

  @NonNull
  public final MaterialTextView tvCompressValue;

  @NonNull
  public final MaterialTextView tvFileName;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so every instance comes from bind with all nine children checked non-null.
   */
  private DialogCompressionBinding(@NonNull CardView rootView, @NonNull MaterialButton btnNo,
      @NonNull MaterialButton btnYes, @NonNull View buttonLineH, @NonNull View buttonLineV,
      @NonNull FrameLayout flNative, @NonNull Slider slider,
      @NonNull MaterialTextView tvCompressValue, @NonNull MaterialTextView tvFileName,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.buttonLineH = buttonLineH;
    this.buttonLineV = buttonLineV;
    this.flNative = flNative;
    this.slider = slider;
    this.tvCompressValue = tvCompressValue;
    this.tvFileName = tvFileName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCompressionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCompressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a non-null parent only supplies layout params, and addView
    // attaches, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_compression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCompressionBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // id always holds the id of the lookup under way, so after a break the message names that
    // view. For example, if only tv_file_name is absent, the first seven lookups succeed and id is
    // R.id.tv_file_name at the break. tv_title is then never looked up.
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
      // The lookup searches the root's descendants, so an id set on the CardView itself would not
      // be found.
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

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.tv_compress_value;
      MaterialTextView tvCompressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCompressValue == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      MaterialTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to CardView runs only once every child is found, so a missing child is reported
      // before a wrong root type.
      return new DialogCompressionBinding((CardView) rootView, btnNo, btnYes, buttonLineH,
          buttonLineV, flNative, slider, tvCompressValue, tvFileName, tvTitle);
    }
    // Turns the id left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_convert layout, rooted at a CardView. The inflate overloads
 * build the tree and hand it to bind. bind resolves eight children by id in a fixed order, throws
 * naming the first one absent, and otherwise builds an immutable instance. Several ids match those
 * in DialogCompressionBinding: btn_no, button_line_h, button_line_v, flNative and tv_title. Their
 * lookup order here puts btn_convert first.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class DialogConvertBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnConvert;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final View buttonLineH;

  @NonNull
  public final View buttonLineV;

  /**
   * Typed as TextView, so any TextView subclass under file_name, including a MaterialTextView,
   * satisfies the lookup.
   */
  @NonNull
  public final TextView fileName;

  @NonNull
  public final FrameLayout flNative;

  /**
   * Must be a MaterialTextView in the layout; a plain TextView or another class with this id makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MaterialTextView toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, after all eight children are confirmed present.
   */
  private DialogConvertBinding(@NonNull CardView rootView, @NonNull MaterialButton btnConvert,
      @NonNull MaterialButton btnNo, @NonNull View buttonLineH, @NonNull View buttonLineV,
      @NonNull TextView fileName, @NonNull FrameLayout flNative, @NonNull MaterialTextView toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConvert = btnConvert;
    this.btnNo = btnNo;
    this.buttonLineH = buttonLineH;
    this.buttonLineV = buttonLineV;
    this.fileName = fileName;
    this.flNative = flNative;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConvertBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root detached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a parent only supplies layout params, and addView attaches, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConvertBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // id tracks the current lookup, so with btn_no and toolbar both absent the break at btn_no
    // fires first and only btn_no is reported.
    missingId: {
      id = R.id.btn_convert;
      // findChildViewById searches below the root, so an id on the CardView itself is not matched.
      MaterialButton btnConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnConvert == null) {
        break missingId;
      }

      id = R.id.btn_no;
      MaterialButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.button_line_h;
      // Plain View type, so any view class under button_line_h passes; buttonLineV below works the
      // same way.
      View buttonLineH = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineH == null) {
        break missingId;
      }

      id = R.id.button_line_v;
      View buttonLineV = ViewBindings.findChildViewById(rootView, id);
      if (buttonLineV == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to CardView comes after every lookup, so a missing child is reported before a
      // wrong root type.
      return new DialogConvertBinding((CardView) rootView, btnConvert, btnNo, buttonLineH,
          buttonLineV, fileName, flNative, toolbar, tvTitle);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_delete layout. Its CardView root holds yes and no buttons, two
 * divider views, a FrameLayout, a title text and a toolbar text. inflate builds the tree and
 * passes its root to bind. bind looks up the seven children in a fixed order and builds an
 * instance only when all are found; otherwise it throws a NullPointerException naming the first id
 * it could not find.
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

public final class DialogDeleteBinding implements ViewBinding {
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
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, and every field of an instance is non-null.
   */
  private DialogDeleteBinding(@NonNull CardView rootView, @NonNull MaterialButton btnNo,
      @NonNull MaterialButton btnYes, @NonNull View buttonLineH, @NonNull View buttonLineV,
      @NonNull FrameLayout flNative, @NonNull MaterialTextView toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.buttonLineH = buttonLineH;
    this.buttonLineV = buttonLineV;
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
  public static DialogDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root from its
    // layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root instead of parent; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.dialog_delete, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the first view not found, and
    // later views are not searched. For example, if btn_yes is absent, btn_no has already been
    // found and the block exits with id equal to R.id.btn_yes.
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogDeleteBinding((CardView) rootView, btnNo, btnYes, buttonLineH, buttonLineV,
          flNative, toolbar, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_range layout. Its CardView root holds yes and no buttons, two
 * dividers, a FrameLayout, a title, and paired from/to labels with text inputs. inflate builds the
 * tree and passes its root to bind. bind checks the ten children in a fixed order and returns an
 * instance only if all of them exist; the first one not found ends the search with a
 * NullPointerException naming its id.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class DialogRangeBinding implements ViewBinding {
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
  public final TextInputEditText edtFrom;

  @NonNull
  public final TextInputEditText edtTo;

  @NonNull
  public final FrameLayout flNative;

  @NonNull
  public final MaterialTextView tvFrom;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvTo;

  /**
   * Takes the root and all ten children in field order; only bind calls it, after every lookup has
   * succeeded.
   */
  private DialogRangeBinding(@NonNull CardView rootView, @NonNull MaterialButton btnNo,
      @NonNull MaterialButton btnYes, @NonNull View buttonLineH, @NonNull View buttonLineV,
      @NonNull TextInputEditText edtFrom, @NonNull TextInputEditText edtTo,
      @NonNull FrameLayout flNative, @NonNull MaterialTextView tvFrom,
      @NonNull MaterialTextView tvTitle, @NonNull MaterialTextView tvTo) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.buttonLineH = buttonLineH;
    this.buttonLineV = buttonLineV;
    this.edtFrom = edtFrom;
    this.edtTo = edtTo;
    this.flNative = flNative;
    this.tvFrom = tvFrom;
    this.tvTitle = tvTitle;
    this.tvTo = tvTo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the call returns the inflated root itself; parent, when given, only provides
    // layout params.
    View root = inflater.inflate(R.layout.dialog_range, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRangeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break carries the id of the view that was not
    // found. For example, if every view is present except tv_from, eight lookups succeed, the
    // ninth returns null, and id is R.id.tv_from when the block exits. tv_title and tv_to are
    // never searched.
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

      id = R.id.edtFrom;
      TextInputEditText edtFrom = ViewBindings.findChildViewById(rootView, id);
      if (edtFrom == null) {
        break missingId;
      }

      id = R.id.edtTo;
      TextInputEditText edtTo = ViewBindings.findChildViewById(rootView, id);
      if (edtTo == null) {
        break missingId;
      }

      id = R.id.flNative;
      FrameLayout flNative = ViewBindings.findChildViewById(rootView, id);
      if (flNative == null) {
        break missingId;
      }

      id = R.id.tv_from;
      MaterialTextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to;
      MaterialTextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The root cast throws ClassCastException
      // if the root is not a CardView.
      return new DialogRangeBinding((CardView) rootView, btnNo, btnYes, buttonLineH, buttonLineV,
          edtFrom, edtTo, flNative, tvFrom, tvTitle, tvTo);
    }
    // Turns the failed id into its resource name for the message. NullPointerException is
    // unchecked, so callers are not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

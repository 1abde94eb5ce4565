/*
 * Gives typed access to the dialog_merge layout. Its CardView root holds cancel and range buttons,
 * two divider views, a text input for a new name and a toolbar text. inflate builds the tree and
 * hands its root to bind. bind resolves the six children in order and returns an instance only
 * when every lookup succeeds; otherwise it throws a NullPointerException naming the first id it
 * could not find.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class DialogMergeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnRange;

  @NonNull
  public final View buttonLineH;

  @NonNull
  public final View buttonLineV;

  @NonNull
  public final TextInputEditText etNewName;

  @NonNull
  public final MaterialTextView toolbar;

  /**
   * Private, and bind is the only caller, so no field of an instance is null.
   */
  private DialogMergeBinding(@NonNull CardView rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnRange, @NonNull View buttonLineH, @NonNull View buttonLineV,
      @NonNull TextInputEditText etNewName, @NonNull MaterialTextView toolbar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRange = btnRange;
    this.buttonLineH = buttonLineH;
    this.buttonLineV = buttonLineV;
    this.etNewName = etNewName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMergeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned view is the inflated root. Attaching happens
    // only through the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMergeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: btn_cancel, btn_range, the two dividers, et_new_name, then
    // toolbar. id is updated before each search. So if et_new_name is absent, the break leaves id
    // at R.id.et_new_name and the toolbar search never runs.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_range;
      MaterialButton btnRange = ViewBindings.findChildViewById(rootView, id);
      if (btnRange == null) {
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

      id = R.id.et_new_name;
      TextInputEditText etNewName = ViewBindings.findChildViewById(rootView, id);
      if (etNewName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialTextView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root to CardView; any other root type throws ClassCastException.
      return new DialogMergeBinding((CardView) rootView, btnCancel, btnRange, buttonLineH,
          buttonLineV, etNewName, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

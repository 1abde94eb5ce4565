/*
 * Binds the activity_esignature layout to three child views and its ConstraintLayout root. inflate
 * produces the tree and passes it to bind, which finds each view by id and builds the binding only
 * if none is missing. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.fenvidor.reader.R;

public final class ActivityEsignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout signaturePad;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityEsignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull LinearLayout signaturePad,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.signaturePad = signaturePad;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind can use the returned root directly. When asked, attaching
    // happens by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_esignature, parent, false);
    // In this branch parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsignatureBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips construction and leads to the throw, with id still holding
    // the id that was not found.
    missingId: {
      // The layout id btn_save is stored in the camelCase field btnSave.
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.signaturePad;
      LinearLayout signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when btnSave, signaturePad and toolbar were all found.
      return new ActivityEsignatureBinding((ConstraintLayout) rootView, btnSave, signaturePad,
          toolbar);
    }
    // Turns the id into its resource name, so a missing toolbar yields a message ending in
    // ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

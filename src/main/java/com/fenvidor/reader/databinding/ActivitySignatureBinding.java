/*
 * Maps the signature layout to typed fields for the screen that draws and saves a signature.
 * inflate builds activity_signature and hands its root to bind, which looks up five views in turn:
 * btn_clear, btn_select_files, ib_back, save_signautre and signaturePad. The first missing one
 * aborts with its resource name; otherwise a binding holding all five is returned.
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
import com.fenvidor.reader.R;

/**
 * Binds the signature screen: the pad container that the drawing view is added to, the back
 * button and the clear, select and save buttons, all required.
 */
public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final MaterialButton btnSelectFiles;

  /**
   * A plain ImageButton, unlike the three MaterialButton fields, so Material button setters do not
   * apply to it.
   */
  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final MaterialButton saveSignautre;

  /**
   * Its layout id is signaturePad in camel case, unlike the snake-case ids above, and the field
   * keeps the same name.
   */
  @NonNull
  public final LinearLayout signaturePad;

  /**
   * Private; bind calls it only after all five lookups have returned views.
   */
  private ActivitySignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClear, @NonNull MaterialButton btnSelectFiles,
      @NonNull ImageButton ibBack, @NonNull MaterialButton saveSignautre,
      @NonNull LinearLayout signaturePad) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnSelectFiles = btnSelectFiles;
    this.ibBack = ibBack;
    this.saveSignautre = saveSignautre;
    this.signaturePad = signaturePad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: no parent, nothing attached.
   */
  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached only below, so bind always sees the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, which the exception names if that view was missing.
    int id;
    missingId: {
      id = R.id.btn_clear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_select_files;
      MaterialButton btnSelectFiles = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFiles == null) {
        break missingId;
      }

      id = R.id.ib_back;
      // A view with id ib_back that is not an ImageButton fails here with ClassCastException,
      // before the remaining two lookups.
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.save_signautre;
      MaterialButton saveSignautre = ViewBindings.findChildViewById(rootView, id);
      if (saveSignautre == null) {
        break missingId;
      }

      id = R.id.signaturePad;
      // This is the last lookup; when only the pad is absent, the error names signaturePad.
      LinearLayout signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySignatureBinding((ConstraintLayout) rootView, btnClear, btnSelectFiles,
          ibBack, saveSignautre, signaturePad);
    }
    // id still holds the constant of the failed lookup, so the name reported matches the view that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown, never returned as null, so callers need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the adapter_merge layout: inflate creates the tree and hands the root to
 * bind, which looks up five children by id, stops at the first absent one with a
 * NullPointerException, and otherwise builds an immutable instance. The ConstraintLayout root is
 * exposed only through getRoot; there is no field for it beyond the private one.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class AdapterMergeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final ShapeableImageView ivRadioButton;

  @NonNull
  public final MaterialTextView tvName;

  @NonNull
  public final MaterialTextView tvSize;

  @NonNull
  public final MaterialTextView tvTime;

  /**
   * Private, so every instance comes from bind with each child confirmed non-null.
   */
  private AdapterMergeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivIcon, @NonNull ShapeableImageView ivRadioButton,
      @NonNull MaterialTextView tvName, @NonNull MaterialTextView tvSize,
      @NonNull MaterialTextView tvTime) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivRadioButton = ivRadioButton;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMergeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is detached and carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMergeBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // id tracks the current lookup; with tv_name and tv_time both absent, the break at tv_name
    // fires first and only tv_name is reported.
    missingId: {
      id = R.id.iv_icon;
      // Matches the id among the root's descendants; a match of another class throws
      // ClassCastException on assignment.
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_radio_button;
      ShapeableImageView ivRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioButton == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      MaterialTextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      MaterialTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new AdapterMergeBinding((ConstraintLayout) rootView, ivIcon, ivRadioButton, tvName,
          tvSize, tvTime);
    }
    // Turns the id left in id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

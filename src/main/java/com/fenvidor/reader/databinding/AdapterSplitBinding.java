/*
 * Gives typed access to the adapter_split layout. The inflate overloads build the tree and bind
 * resolves three children by id, the same three ids that AdapterMergeBinding looks up first. bind
 * throws naming the first one absent, and otherwise builds an immutable instance around the
 * ConstraintLayout root.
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

public final class AdapterSplitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final ShapeableImageView ivRadioButton;

  @NonNull
  public final MaterialTextView tvName;

  /**
   * Private; bind is the only caller, after all three children are confirmed present.
   */
  private AdapterSplitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivIcon, @NonNull ShapeableImageView ivRadioButton,
      @NonNull MaterialTextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivRadioButton = ivRadioButton;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSplitBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root detached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only shapes layout params, and addView below attaches,
    // throwing if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.adapter_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSplitBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // id holds the id being looked up, so a missing iv_radio_button leaves id =
    // R.id.iv_radio_button for the message below.
    missingId: {
      id = R.id.iv_icon;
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

      // The cast happens after the lookups, so a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new AdapterSplitBinding((ConstraintLayout) rootView, ivIcon, ivRadioButton, tvName);
    }
    // Resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

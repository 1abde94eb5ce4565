/*
 * Holds typed references into the item_tools_change_format layout, which must contain the same
 * three child IDs that ItemToolsBinding checks. inflate turns R.layout.item_tools_change_format
 * into a view tree and hands it to bind, and bind can also be called directly on an inflated view.
 * The root serves as both getRoot's result and btnContainerFiles, and any child missing from the
 * layout makes bind throw instead of returning a partial binding.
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

public final class ItemToolsChangeFormatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnContainerFiles;

  @NonNull
  public final ShapeableImageView ivItemTools;

  @NonNull
  public final ShapeableImageView ivPremium;

  @NonNull
  public final MaterialTextView txtItemTools;

  private ItemToolsChangeFormatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnContainerFiles, @NonNull ShapeableImageView ivItemTools,
      @NonNull ShapeableImageView ivPremium, @NonNull MaterialTextView txtItemTools) {
    this.rootView = rootView;
    this.btnContainerFiles = btnContainerFiles;
    this.ivItemTools = ivItemTools;
    this.ivPremium = ivPremium;
    this.txtItemTools = txtItemTools;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolsChangeFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolsChangeFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned View is the inflated root; parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.item_tools_change_format, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolsChangeFormatBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException before any lookup if the root is not a ConstraintLayout.
    ConstraintLayout btnContainerFiles = (ConstraintLayout) rootView;

    // Checks go iv_item_tools, iv_premium, txt_item_tools; with several missing, only the first in
    // that order is reported.
    int id;missingId: {
      id = R.id.iv_item_tools;
      ShapeableImageView ivItemTools = ViewBindings.findChildViewById(rootView, id);
      if (ivItemTools == null) {
        break missingId;
      }

      id = R.id.iv_premium;
      ShapeableImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.txt_item_tools;
      MaterialTextView txtItemTools = ViewBindings.findChildViewById(rootView, id);
      if (txtItemTools == null) {
        break missingId;
      }

      return new ItemToolsChangeFormatBinding((ConstraintLayout) rootView, btnContainerFiles,
          ivItemTools, ivPremium, txtItemTools);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.fenvidor.reader:id/txt_item_tools.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_tools layout so its views are reachable as typed final fields. Both inflate
 * overloads build the tree from R.layout.item_tools and pass it to bind, which a caller can also
 * use on an already inflated view. bind looks up three required children by ID in a fixed order
 * and throws on the first one absent, so a returned binding has every field set.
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

public final class ItemToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind casts the root view itself into this field rather than
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout btnContainerFiles;

  @NonNull
  public final ShapeableImageView ivItemTools;

  @NonNull
  public final ShapeableImageView ivPremium;

  @NonNull
  public final MaterialTextView txtItemTools;

  private ItemToolsBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it, while false makes
    // inflate return the new root rather than parent; the addView below then attaches it only on
    // request.
    View root = inflater.inflate(R.layout.item_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolsBinding bind(@NonNull View rootView) {
    ConstraintLayout btnContainerFiles = (ConstraintLayout) rootView;

    // id always holds the ID being tried, so a break leaves it at the first child not found and
    // the exception names that one.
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

      return new ItemToolsBinding((ConstraintLayout) rootView, btnContainerFiles, ivItemTools,
          ivPremium, txtItemTools);
    }
    // For example: "Missing required view with ID: com.fenvidor.reader:id/iv_premium".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

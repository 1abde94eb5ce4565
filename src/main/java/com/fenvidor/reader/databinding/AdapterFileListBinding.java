/*
 * Gives typed access to the adapter_file_list layout, which has three ShapeableImageView and three
 * MaterialTextView children. inflate builds the tree, adds it to a parent when asked, and passes
 * the root to bind. bind resolves the six children in a fixed order and throws
 * NullPointerException naming the first one absent. The top ConstraintLayout fills both the
 * private root and the public clTop.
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

public final class AdapterFileListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as getRoot(); bind never searches for it by id.
   */
  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ShapeableImageView ivArrow;

  /**
   * Filled from the id iv_icon_, with the trailing underscore, so the layout must declare that
   * exact id.
   */
  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final ShapeableImageView ivSelect;

  /**
   * Filled from tv_name_, again with a trailing underscore.
   */
  @NonNull
  public final MaterialTextView tvName;

  @NonNull
  public final MaterialTextView tvSize;

  @NonNull
  public final MaterialTextView tvTime;

  private AdapterFileListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull ShapeableImageView ivArrow,
      @NonNull ShapeableImageView ivIcon, @NonNull ShapeableImageView ivSelect,
      @NonNull MaterialTextView tvName, @NonNull MaterialTextView tvSize,
      @NonNull MaterialTextView tvTime) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.ivSelect = ivSelect;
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
  public static AdapterFileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root unattached and with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching happens by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout before any lookup, so a wrong root type fails with
   * ClassCastException before missing children are checked.
   */
  @NonNull
  public static AdapterFileListBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    ConstraintLayout rootView_ = (ConstraintLayout) rootView;

    int id;
    // If only tv_size were absent, ivArrow through tvName would be found, id would be R.id.tv_size
    // at the break, and the message would name tv_size.
    missingId: {
      id = R.id.iv_arrow;
      ShapeableImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // A view declared as iv_icon, without the underscore, would not match, and bind would stop
      // here.
      id = R.id.iv_icon_;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ShapeableImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_name_;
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

      return new AdapterFileListBinding(rootView_, rootView_, ivArrow, ivIcon, ivSelect, tvName,
          tvSize, tvTime);
    }
    // Converts the id left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

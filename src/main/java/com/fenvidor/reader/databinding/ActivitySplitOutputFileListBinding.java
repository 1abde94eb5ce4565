/*
 * Gives the split output list typed access to its layout. inflate builds
 * activity_split_output_file_list, and bind fetches iv_back, rv_files and toolbar in that order. A
 * missing view ends the search with a NullPointerException naming it; otherwise the three views
 * and the ConstraintLayout root come back in one binding.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenvidor.reader.R;

/**
 * Binds the split output list: the toolbar, its back button and the file list, all required.
 */
public final class ActivitySplitOutputFileListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivBack;

  /**
   * Only found here; its adapter and layout manager are left for the screen to set.
   */
  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; reached only from bind after all three lookups succeed.
   */
  private ActivitySplitOutputFileListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivBack, @NonNull RecyclerView rvFiles,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvFiles = rvFiles;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate with no parent and no attaching.
   */
  @NonNull
  public static ActivitySplitOutputFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplitOutputFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached only below, so bind always sees the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_split_output_file_list, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplitOutputFileListBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, which the exception names if that view was missing.
    int id;
    missingId: {
      // R.id values are app-wide, so iv_back, rv_files and toolbar are the same constants the
      // split screen's binding uses. Each search stays under its own root.
      id = R.id.iv_back;
      ShapeableImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_files;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // If iv_back and rv_files are present but toolbar is not, only this check fails, and the
      // error names toolbar.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySplitOutputFileListBinding((ConstraintLayout) rootView, ivBack, rvFiles,
          toolbar);
    }
    // getResourceName gives the readable id name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_app_tool layout, resolving ten child views by id under a ConstraintLayout
 * root. The two inflate overloads create the tree and funnel into bind. bind performs the lookups
 * in sequence and constructs the binding only when all of them succeed. Because the fields are
 * final, each binding stays tied to the one tree it was built from; inflating again creates new
 * views and a new binding.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class ActivityAppToolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final ShapeableImageView ivBack;

  @NonNull
  public final ShapeableImageView ivNoData;

  @NonNull
  public final ShapeableImageView ivOptionMenu;

  @NonNull
  public final RecyclerView rvFiles;

  /**
   * Declared as TextInputEditText, so the view with id search_view must be that type or a
   * subclass, otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextInputEditText searchView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView toolbarTitle;

  /**
   * The layout id top_layout_merge maps to the camelCase field name, as do the other snake_case
   * ids here.
   */
  @NonNull
  public final ConstraintLayout topLayoutMerge;

  @NonNull
  public final MaterialTextView tvNoData;

  private ActivityAppToolBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull ShapeableImageView ivBack,
      @NonNull ShapeableImageView ivNoData, @NonNull ShapeableImageView ivOptionMenu,
      @NonNull RecyclerView rvFiles, @NonNull TextInputEditText searchView,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView toolbarTitle,
      @NonNull ConstraintLayout topLayoutMerge, @NonNull MaterialTextView tvNoData) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.ivBack = ivBack;
    this.ivNoData = ivNoData;
    this.ivOptionMenu = ivOptionMenu;
    this.rvFiles = rvFiles;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.topLayoutMerge = topLayoutMerge;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The root is added by hand below, so bind
    // always works on the layout's own root.
    View root = inflater.inflate(R.layout.activity_app_tool, parent, false);
    // Attaching needs a non-null parent; calling with a null parent and true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppToolBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks here and goes straight to the exception, so no partly
    // filled binding is ever created.
    missingId: {
      // id is updated before each lookup and is not changed again after a break. With several
      // views missing, only the first in this order, starting at ad_banner, is named.
      id = R.id.ad_banner;
      FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ShapeableImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_no_data;
      ShapeableImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.iv_option_menu;
      ShapeableImageView ivOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionMenu == null) {
        break missingId;
      }

      id = R.id.rv_files;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.search_view;
      TextInputEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // toolbar and toolbar_title are separate ids, each resolved to its own view and type.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      MaterialTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.top_layout_merge;
      ConstraintLayout topLayoutMerge = ViewBindings.findChildViewById(rootView, id);
      if (topLayoutMerge == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      MaterialTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // All ten references are non-null at this point. The cast requires the layout's root element
      // to be a ConstraintLayout.
      return new ActivityAppToolBinding((ConstraintLayout) rootView, adBanner, ivBack, ivNoData,
          ivOptionMenu, rvFiles, searchView, toolbar, toolbarTitle, topLayoutMerge, tvNoData);
    }
    // Resolves the failing id to its resource name, for example a name ending in ":id/rv_files"
    // when rvFiles is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

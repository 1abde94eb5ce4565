/*
 * Holds direct references to the views of the activity_files layout, so callers can reach them
 * without their own id lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind finds each required child by id in a fixed order and, only when all thirteen are present,
 * passes them with the root to the private constructor. Callers that already hold an inflated tree
 * can call bind directly. Any absent child makes bind throw a NullPointerException that names that
 * view's resource, so a returned binding never holds a null field.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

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

public final class ActivityFilesBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot, while the
   * child views below are public final fields set once in the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each child field from here down is non-null once construction succeeds, because bind refuses
   * to build a binding while any of them is missing.
   */
  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final ConstraintLayout clToolbarFiles;

  @NonNull
  public final ShapeableImageView icBack;

  @NonNull
  public final ShapeableImageView ivFilter;

  @NonNull
  public final ShapeableImageView ivNoData;

  @NonNull
  public final ShapeableImageView ivOptionMenu;

  @NonNull
  public final MaterialTextView noDataFound;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final TextInputEditText searchView;

  @NonNull
  public final MaterialToolbar toolbarFiles;

  @NonNull
  public final MaterialTextView toolbarTitle;

  @NonNull
  public final ConstraintLayout topLayoutFiles;

  /**
   * Private, so bind is the only way to get an instance. It only stores the references it
   * receives, so every field points at the same view object that sits in the tree.
   */
  private ActivityFilesBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adBanner,
      @NonNull ConstraintLayout clToolbarFiles, @NonNull ShapeableImageView icBack,
      @NonNull ShapeableImageView ivFilter, @NonNull ShapeableImageView ivNoData,
      @NonNull ShapeableImageView ivOptionMenu, @NonNull MaterialTextView noDataFound,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvFiles,
      @NonNull TextInputEditText searchView, @NonNull MaterialToolbar toolbarFiles,
      @NonNull MaterialTextView toolbarTitle, @NonNull ConstraintLayout topLayoutFiles) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.clToolbarFiles = clToolbarFiles;
    this.icBack = icBack;
    this.ivFilter = ivFilter;
    this.ivNoData = ivNoData;
    this.ivOptionMenu = ivOptionMenu;
    this.noDataFound = noDataFound;
    this.progressBar = progressBar;
    this.rvFiles = rvFiles;
    this.searchView = searchView;
    this.toolbarFiles = toolbarFiles;
    this.toolbarTitle = toolbarTitle;
    this.topLayoutFiles = topLayoutFiles;
  }

  /**
   * Returns ConstraintLayout rather than plain View, which Java allows because an override may
   * narrow its return type. Callers therefore get the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). With no parent the root is not attached and
    // gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false. If it were true, inflate would return the parent, and bind would then search
    // the wrong view, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_files, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent here throws before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in this order, so when several views are absent the error names the first one.
    // For example, with both ad_banner and rv_files missing, ad_banner is reported.
    missingId: {
      id = R.id.ad_banner;
      // findChildViewById returns null instead of throwing when no view with this id is found
      // beneath rootView, and each check below relies on that.
      FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.cl_toolbar_files;
      ConstraintLayout clToolbarFiles = ViewBindings.findChildViewById(rootView, id);
      if (clToolbarFiles == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ShapeableImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ShapeableImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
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

      id = R.id.no_data_found;
      MaterialTextView noDataFound = ViewBindings.findChildViewById(rootView, id);
      if (noDataFound == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.toolbar_files;
      MaterialToolbar toolbarFiles = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFiles == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      MaterialTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.top_layout_files;
      ConstraintLayout topLayoutFiles = ViewBindings.findChildViewById(rootView, id);
      if (topLayoutFiles == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view. The cast requires the root itself
      // to be a ConstraintLayout, otherwise it throws ClassCastException.
      return new ActivityFilesBinding((ConstraintLayout) rootView, adBanner, clToolbarFiles, icBack,
          ivFilter, ivNoData, ivOptionMenu, noDataFound, progressBar, rvFiles, searchView,
          toolbarFiles, toolbarTitle, topLayoutFiles);
    }
    // Only reached through a break, so id still holds the lookup that failed. getResourceName
    // turns the integer into its readable package:type/entry form; a missing search_view, for
    // example, is reported by its id/search_view entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with that name. Nothing is caught here, so the
    // exception reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

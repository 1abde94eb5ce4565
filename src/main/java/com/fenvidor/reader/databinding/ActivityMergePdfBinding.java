/*
 * Binds the activity_merge_pdf layout: ten required child views, including a RecyclerView, a
 * TextInputEditText and a MaterialButton, become public final fields beside a private root. Either
 * inflate overload produces the tree and hands it to bind. bind resolves each id in turn and, if
 * any is absent, throws a NullPointerException carrying that id's resource name instead of
 * returning. Callers that already hold an inflated view can skip inflation and call bind
 * themselves.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class ActivityMergePdfBinding implements ViewBinding {
  /**
   * Root of the layout, reachable only through getRoot. The fields below are children found inside
   * it by bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  /**
   * Like every field here, it is assigned once in the constructor and is never null in a built
   * binding.
   */
  @NonNull
  public final MaterialButton btnMergePdf;

  @NonNull
  public final ShapeableImageView ivBack;

  @NonNull
  public final ShapeableImageView ivNoData;

  @NonNull
  public final ShapeableImageView ivOptionMenu;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final TextInputEditText searchView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout topLayoutMerge;

  @NonNull
  public final MaterialTextView tvNoData;

  /**
   * Private, so instances come only from bind, after all ten lookups have succeeded. It stores
   * references only.
   */
  private ActivityMergePdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull MaterialButton btnMergePdf,
      @NonNull ShapeableImageView ivBack, @NonNull ShapeableImageView ivNoData,
      @NonNull ShapeableImageView ivOptionMenu, @NonNull RecyclerView rvFiles,
      @NonNull TextInputEditText searchView, @NonNull MaterialToolbar toolbar,
      @NonNull ConstraintLayout topLayoutMerge, @NonNull MaterialTextView tvNoData) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.btnMergePdf = btnMergePdf;
    this.ivBack = ivBack;
    this.ivNoData = ivNoData;
    this.ivOptionMenu = ivOptionMenu;
    this.rvFiles = rvFiles;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.topLayoutMerge = topLayoutMerge;
    this.tvNoData = tvNoData;
  }

  /**
   * Returns the root as a ConstraintLayout; Java allows the narrowed return type because the
   * override still satisfies ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMergePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is left detached and has no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMergePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout params for the root. attachToRoot is
    // kept false so the call returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_merge_pdf, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this line throws. bind
      // then runs on the attached root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMergePdfBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups follow this order, so the first absent id in the sequence is the one named in the
    // error, ad_banner before btn_merge_pdf and so on.
    missingId: {
      id = R.id.ad_banner;
      // findChildViewById returns null rather than throwing when the id is not found beneath
      // rootView, which is why each result is checked before moving on.
      FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.btn_merge_pdf;
      MaterialButton btnMergePdf = ViewBindings.findChildViewById(rootView, id);
      if (btnMergePdf == null) {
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      // Reached only when all ten views were found. The cast requires the root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ActivityMergePdfBinding((ConstraintLayout) rootView, adBanner, btnMergePdf, ivBack,
          ivNoData, ivOptionMenu, rvFiles, searchView, toolbar, topLayoutMerge, tvNoData);
    }
    // id is the one whose lookup failed. getResourceName makes it readable in package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught here, so the exception travels out through inflate too when inflate is the
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

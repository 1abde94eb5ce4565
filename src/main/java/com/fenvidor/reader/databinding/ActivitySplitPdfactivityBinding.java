/*
 * Gives the split screen typed access to its views. inflate builds activity_split_pdfactivity, and
 * bind looks up ten required views under the root, then wraps them with the root itself. Lookups
 * run in field order from btn_split to tv_total_page and stop at the first one missing, whose
 * resource name the NullPointerException carries. A returned binding therefore never holds a null
 * view.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

/**
 * Binds the split screen: toolbar and back button, the chosen file's icon, name, time and size,
 * the page totals, the page list and the split button, all required.
 */
public final class ActivitySplitPdfactivityBinding implements ViewBinding {
  /**
   * The layout's root, given back through getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSplit;

  @NonNull
  public final ShapeableImageView ivBack;

  /**
   * A second ShapeableImageView beside ivBack; the two are told apart only by id, iv_icon versus
   * iv_back.
   */
  @NonNull
  public final ShapeableImageView ivIcon;

  /**
   * Found here only; its adapter and layout manager come from the screen.
   */
  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView tvName;

  /**
   * tvSelectedPage and tvTotalPage are both MaterialTextView and differ only in id,
   * tv_selected_page and tv_total_page.
   */
  @NonNull
  public final MaterialTextView tvSelectedPage;

  @NonNull
  public final MaterialTextView tvSize;

  @NonNull
  public final MaterialTextView tvTime;

  @NonNull
  public final MaterialTextView tvTotalPage;

  /**
   * Takes the root and ten views in field order. It is private, so bind is the only caller and
   * calls it after every lookup succeeds.
   */
  private ActivitySplitPdfactivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSplit, @NonNull ShapeableImageView ivBack,
      @NonNull ShapeableImageView ivIcon, @NonNull RecyclerView rvFiles,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView tvName,
      @NonNull MaterialTextView tvSelectedPage, @NonNull MaterialTextView tvSize,
      @NonNull MaterialTextView tvTime, @NonNull MaterialTextView tvTotalPage) {
    this.rootView = rootView;
    this.btnSplit = btnSplit;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.rvFiles = rvFiles;
    this.toolbar = toolbar;
    this.tvName = tvName;
    this.tvSelectedPage = tvSelectedPage;
    this.tvSize = tvSize;
    this.tvTime = tvTime;
    this.tvTotalPage = tvTotalPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivitySplitPdfactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplitPdfactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached only below, so bind always sees the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_split_pdfactivity, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplitPdfactivityBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, which the exception names if that view was missing.
    int id;
    missingId: {
      // Ten lookups follow in a fixed order. If the first nine exist and tv_total_page does not,
      // nine succeed and the error names tv_total_page.
      id = R.id.btn_split;
      MaterialButton btnSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnSplit == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ShapeableImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rv_files;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      // Uses the app-wide R.id.toolbar constant, but the search is confined to this rootView's
      // tree, so a toolbar in another inflated layout is never matched.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      // Each typed assignment casts what it finds, so a view with the right id but another class
      // throws ClassCastException rather than the missing-view error.
      MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_selected_page;
      MaterialTextView tvSelectedPage = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPage == null) {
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

      id = R.id.tv_total_page;
      MaterialTextView tvTotalPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySplitPdfactivityBinding((ConstraintLayout) rootView, btnSplit, ivBack,
          ivIcon, rvFiles, toolbar, tvName, tvSelectedPage, tvSize, tvTime, tvTotalPage);
    }
    // id is left at the constant of the failed lookup, so the name here is the missing view's.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception instead of a null result means no caller has to check the binding or its
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

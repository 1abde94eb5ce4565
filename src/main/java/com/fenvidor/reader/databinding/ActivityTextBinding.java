/*
 * Holds typed references to the child views of the activity_text layout so callers skip repeated
 * id lookups. Both inflate overloads build the view tree and end in bind. bind finds five required
 * children by id in a fixed order and throws on the first one absent. Only then does it call the
 * private constructor, and getRoot returns the ConstraintLayout at the top of the tree.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class ActivityTextBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout only after every lookup succeeds, so a wrong
   * root type shows up as ClassCastException, not as a missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView tvData;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Private, so instances come only from bind, with all five children already checked non-null.
   */
  private ActivityTextBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolbar,
      @NonNull ImageButton ibBack, @NonNull ProgressBar progressBar,
      @NonNull MaterialTextView tvData, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.ibBack = ibBack;
    this.progressBar = progressBar;
    this.tvData = tvData;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is returned unattached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a non-null parent only supplies layout params, and
    // addView below does the attaching, which throws NullPointerException when attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.activity_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the view not
    // found; with both ib_back and tv_data absent, only ib_back is reported because it is checked
    // first.
    missingId: {
      id = R.id.cl_toolbar;
      // findChildViewById searches below the root; a view with this id but of another class fails
      // this assignment with ClassCastException.
      ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_data;
      MaterialTextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      return new ActivityTextBinding((ConstraintLayout) rootView, clToolbar, ibBack, progressBar,
          tvData, tvToolbarTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

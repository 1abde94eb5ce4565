/*
 * Binds the activity_add_signature_on_pdfactivity layout to seven typed child views plus its root.
 * inflate creates the tree and delegates to bind. bind resolves each id in a fixed order and
 * builds the binding only if every view is found. Otherwise it throws a NullPointerException
 * carrying the resource name of the first id that failed.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;
import com.fenvidor.reader.ui.ZoomableRecyclerView;

public final class ActivityAddSignatureOnPdfactivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ImageButton ibAddSign;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibShare;

  /**
   * Typed as the project's ZoomableRecyclerView, so the view with id pager must be that class or
   * one derived from it.
   */
  @NonNull
  public final ZoomableRecyclerView pager;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final MaterialTextView txtCurrentTotal;

  private ActivityAddSignatureOnPdfactivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToolbar, @NonNull ImageButton ibAddSign,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibShare,
      @NonNull ZoomableRecyclerView pager, @NonNull TextView tvToolbarTitle,
      @NonNull MaterialTextView txtCurrentTotal) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.ibAddSign = ibAddSign;
    this.ibBack = ibBack;
    this.ibShare = ibShare;
    this.pager = pager;
    this.tvToolbarTitle = tvToolbarTitle;
    this.txtCurrentTotal = txtCurrentTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSignatureOnPdfactivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddSignatureOnPdfactivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's own root. Attaching, when
    // requested, happens separately below.
    View root = inflater.inflate(R.layout.activity_add_signature_on_pdfactivity, parent, false);
    // Requires a non-null parent in this case; a null parent with true here fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddSignatureOnPdfactivityBinding bind(@NonNull View rootView) {
    int id;
    // Any break from this block skips the return and reaches the exception, with id still holding
    // the value that was last assigned.
    missingId: {
      // Layout ids use snake_case while fields use camelCase, so cl_toolbar is stored in
      // clToolbar.
      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.ib_add_sign;
      ImageButton ibAddSign = ViewBindings.findChildViewById(rootView, id);
      if (ibAddSign == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_share;
      ImageButton ibShare = ViewBindings.findChildViewById(rootView, id);
      if (ibShare == null) {
        break missingId;
      }

      id = R.id.pager;
      ZoomableRecyclerView pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.txtCurrentTotal;
      MaterialTextView txtCurrentTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentTotal == null) {
        break missingId;
      }

      // Runs only once all seven views are non-null, which keeps every public field non-null as
      // annotated.
      return new ActivityAddSignatureOnPdfactivityBinding((ConstraintLayout) rootView, clToolbar,
          ibAddSign, ibBack, ibShare, pager, tvToolbarTitle, txtCurrentTotal);
    }
    // getResourceName gives the full name, package, type and entry, for the id that failed, which
    // is then appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

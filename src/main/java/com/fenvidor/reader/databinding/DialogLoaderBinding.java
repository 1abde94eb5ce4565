/*
 * Gives typed access to the dialog_loader layout, whose root is a ConstraintLayout containing a
 * Lottie animation view. bind finds the animation view by id and exposes the root twice, through
 * getRoot and through overlayRoot. If the animation view is missing, bind throws a
 * NullPointerException naming its id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.fenvidor.reader.R;

public final class DialogLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView activityOverlayGuideLav;

  /**
   * This is the same object as rootView, not a separate child; both come from casting the layout
   * root in bind.
   */
  @NonNull
  public final ConstraintLayout overlayRoot;

  private DialogLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView activityOverlayGuideLav,
      @NonNull ConstraintLayout overlayRoot) {
    this.rootView = rootView;
    this.activityOverlayGuideLav = activityOverlayGuideLav;
    this.overlayRoot = overlayRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the layout root, so bind receives it rather than parent.
    // Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_overlay_guide_lav;
      LottieAnimationView activityOverlayGuideLav = ViewBindings.findChildViewById(rootView, id);
      if (activityOverlayGuideLav == null) {
        break missingId;
      }

      // No lookup is needed, since the root itself is the overlay view, so this step cannot break
      // out. A root that is not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout overlayRoot = (ConstraintLayout) rootView;

      return new DialogLoaderBinding((ConstraintLayout) rootView, activityOverlayGuideLav,
          overlayRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

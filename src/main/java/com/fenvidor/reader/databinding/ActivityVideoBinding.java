/*
 * Gives typed access to the activity_video layout: the inflate overloads build the tree and pass
 * its root to bind, which resolves four required children by id and throws on the first one
 * absent. The top ConstraintLayout is exposed twice, privately behind getRoot and publicly as
 * clTop, so both refer to one object.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenvidor.reader.R;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never looked up by id: bind passes the root itself here, so clTop and getRoot() return the
   * same view.
   */
  @NonNull
  public final ConstraintLayout clTop;

  /**
   * The view under cl_video must be a FrameLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout clVideo;

  @NonNull
  public final ShapeableImageView ivClose;

  @NonNull
  public final SurfaceView surfaceViewFrame;

  @NonNull
  public final VideoView videoView;

  private ActivityVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clTop,
      @NonNull FrameLayout clVideo, @NonNull ShapeableImageView ivClose,
      @NonNull SurfaceView surfaceViewFrame, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.clVideo = clVideo;
    this.ivClose = ivClose;
    this.surfaceViewFrame = surfaceViewFrame;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached, with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only supplies layout params, and attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
   * ClassCastException even when every child exists; on success the same cast object fills both
   * rootView and clTop.
   */
  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below.
    ConstraintLayout rootView_ = (ConstraintLayout) rootView;

    int id;
    // After a break, id still holds the failed lookup's id, e.g. a missing iv_close leaves id =
    // R.id.iv_close though cl_video was found first.
    missingId: {
      id = R.id.cl_video;
      FrameLayout clVideo = ViewBindings.findChildViewById(rootView, id);
      if (clVideo == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ShapeableImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.surfaceViewFrame;
      SurfaceView surfaceViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewFrame == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityVideoBinding(rootView_, rootView_, clVideo, ivClose, surfaceViewFrame,
          videoView);
    }
    // Resolves the id to its full resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

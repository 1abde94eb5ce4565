/*
 * Binds the splash layout's single required view. inflate builds activity_splash, and bind fetches
 * tv_version_name, returning a binding only when it exists. With one lookup there is no order to
 * reason about, and any failure names tv_version_name.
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

import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

/**
 * Binds the splash screen: the version label is the one view the screen fills in.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * The layout root, handed back by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView tvVersionName;

  /**
   * Private: bind is the only path that constructs a binding.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView tvVersionName) {
    this.rootView = rootView;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the root carries no container LayoutParams.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is attached only below, so bind always sees the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, which the exception names if that view was missing.
    int id;
    missingId: {
      // The only id checked, so the error path always reports this one.
      id = R.id.tv_version_name;
      MaterialTextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, tvVersionName);
    }
    // Converts the integer id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without the version label fails at inflate time rather than when the label is first
    // set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the eight required child views of the activity_main layout, among them a
 * BottomNavigationView, a FragmentContainerView and a MaterialToolbar. inflate builds the tree and
 * delegates to bind. bind looks up each child by id and stops at the first missing one with a
 * NullPointerException that names it; otherwise it passes all of them with the root to the private
 * constructor. A binding therefore exists only with every field filled.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. The public fields below are views inside it, looked up once in
   * bind and never reassigned.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ShapeableImageView btnRemoveAds;

  /**
   * Typed MaterialToolbar. The view found under cl_toolbar must be of that type, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialToolbar clToolbar;

  @NonNull
  public final ImageView ivCrossPromotion;

  @NonNull
  public final ShapeableImageView ivOptionMenu;

  @NonNull
  public final LinearLayout layoutCrossPromotion;

  @NonNull
  public final FragmentContainerView navContainer;

  @NonNull
  public final MaterialTextView tvCrossPromotion;

  /**
   * Only bind calls this private constructor, and only after every lookup has returned a view. It
   * stores references and copies no view.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ShapeableImageView btnRemoveAds,
      @NonNull MaterialToolbar clToolbar, @NonNull ImageView ivCrossPromotion,
      @NonNull ShapeableImageView ivOptionMenu, @NonNull LinearLayout layoutCrossPromotion,
      @NonNull FragmentContainerView navContainer, @NonNull MaterialTextView tvCrossPromotion) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnRemoveAds = btnRemoveAds;
    this.clToolbar = clToolbar;
    this.ivCrossPromotion = ivCrossPromotion;
    this.ivOptionMenu = ivOptionMenu;
    this.layoutCrossPromotion = layoutCrossPromotion;
    this.navContainer = navContainer;
    this.tvCrossPromotion = tvCrossPromotion;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so the root can be used as that type
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is neither attached nor given layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller wants attaching, because true would make
    // inflate return the parent, and bind needs the layout root itself.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null here; calling with a null parent and attachToParent true throws at
      // this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Order matters only for the error: the first absent id in this sequence is the one reported.
    // With bottom_navigation present and btn_remove_ads missing, for example, the message names
    // btn_remove_ads.
    missingId: {
      id = R.id.bottom_navigation;
      // A null result means no view with this id was found beneath rootView; that result is
      // checked before the next lookup starts.
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_remove_ads;
      ShapeableImageView btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.cl_toolbar;
      MaterialToolbar clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.iv_cross_promotion;
      ImageView ivCrossPromotion = ViewBindings.findChildViewById(rootView, id);
      if (ivCrossPromotion == null) {
        break missingId;
      }

      id = R.id.iv_option_menu;
      ShapeableImageView ivOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionMenu == null) {
        break missingId;
      }

      id = R.id.layout_cross_promotion;
      LinearLayout layoutCrossPromotion = ViewBindings.findChildViewById(rootView, id);
      if (layoutCrossPromotion == null) {
        break missingId;
      }

      id = R.id.nav_container;
      FragmentContainerView navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      id = R.id.tv_cross_promotion;
      MaterialTextView tvCrossPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvCrossPromotion == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root cast requires activity_main's root
      // to be a ConstraintLayout; any other type throws ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation, btnRemoveAds,
          clToolbar, ivCrossPromotion, ivOptionMenu, layoutCrossPromotion, navContainer,
          tvCrossPromotion);
    }
    // id still holds the value set just before the failed lookup. getResourceName gives its
    // readable name for the exception message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

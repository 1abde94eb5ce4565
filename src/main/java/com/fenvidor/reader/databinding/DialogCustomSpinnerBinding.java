/*
 * Gives typed access to the dialog_custom_spinner layout, which has a CardView root and a
 * RecyclerView inside it. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds the list by id, or throws a NullPointerException that names that id.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvidor.reader.R;

public final class DialogCustomSpinnerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView recyclerAllAudio;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * found.
   */
  private DialogCustomSpinnerBinding(@NonNull CardView rootView,
      @NonNull RecyclerView recyclerAllAudio) {
    this.rootView = rootView;
    this.recyclerAllAudio = recyclerAllAudio;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, which is what bind needs.
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_custom_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerAllAudio;
      RecyclerView recyclerAllAudio = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAllAudio == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CardView.
      return new DialogCustomSpinnerBinding((CardView) rootView, recyclerAllAudio);
    }
    // id still holds the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

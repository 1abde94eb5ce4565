/*
 * Binds the item_add layout: a ConstraintLayout root with one required FrameLayout under the id
 * flNative, kept in a public field. Both inflate overloads create the layout and end in bind,
 * which throws a NullPointerException naming flNative if that id is not found.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvidor.reader.R;

public final class ItemAddBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flNative;

    private ItemAddBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flNative) {
        this.rootView = rootView;
        this.flNative = flNative;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so parent only supplies layout params;
        // attaching happens next, and only when a non-null parent is given.
        View root = inflater.inflate(R.layout.item_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // With a single lookup, flNative is the only id the error below can report, as
            // com.fenvidor.reader:id/flNative.
            id = R.id.flNative;
            FrameLayout flNative = ViewBindings.findChildViewById(rootView, id);
            if (flNative == null) {
                break missingId;
            }

            // The root cast comes after the lookup, so a root that contains flNative but is not a
            // ConstraintLayout fails with ClassCastException.
            return new ItemAddBinding((ConstraintLayout) rootView, flNative);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

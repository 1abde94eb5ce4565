/*
 * Binds item_spinner: a ConstraintLayout root, exposed both through getRoot and as item, plus a
 * plain View, two ShapeableImageViews and a MaterialTextView found by id. Both inflate overloads
 * create the layout and pass its root to bind. bind runs the lookups and the root cast in a fixed
 * order and returns a binding only when every step succeeds. Otherwise it throws a
 * NullPointerException that names the first id not found.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class ItemSpinnerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so whatever view carries bottom_line is accepted with no further cast.
     */
    @NonNull
    public final View bottomLine;

    @NonNull
    public final ShapeableImageView imageView;

    /**
     * Always the same object as rootView, because bind casts the root into this field instead of
     * searching by id.
     */
    @NonNull
    public final ConstraintLayout item;

    @NonNull
    public final ShapeableImageView itemDelete;

    @NonNull
    public final MaterialTextView title;

    private ItemSpinnerBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
            @NonNull ShapeableImageView imageView, @NonNull ConstraintLayout item,
            @NonNull ShapeableImageView itemDelete, @NonNull MaterialTextView title) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.imageView = imageView;
        this.item = item;
        this.itemDelete = itemDelete;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so parent only supplies layout params;
        // attaching happens next, and only when a non-null parent is given.
        View root = inflater.inflate(R.layout.item_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSpinnerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The order is bottom_line, image_view, the root cast, item_delete, then title; with
            // image_view and title both absent, the message ends in :id/image_view.
            id = R.id.bottom_line;
            View bottomLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine == null) {
                break missingId;
            }

            id = R.id.image_view;
            ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Cast after two lookups, so a root that is not a ConstraintLayout is noticed only
            // once bottom_line and image_view have been found, and it surfaces as
            // ClassCastException.
            ConstraintLayout item = (ConstraintLayout) rootView;

            id = R.id.item_delete;
            ShapeableImageView itemDelete = ViewBindings.findChildViewById(rootView, id);
            if (itemDelete == null) {
                break missingId;
            }

            // title is the last check; reaching the return means all four ids were found and the
            // root cast succeeded.
            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast again and is the same object as item, so getRoot and the item field
            // return one view.
            return new ItemSpinnerBinding((ConstraintLayout) rootView, bottomLine, imageView, item,
                    itemDelete, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds item_file_type: a ConstraintLayout root, exposed both through getRoot and as item, plus a
 * ShapeableImageView tick and a MaterialTextView title found by id. Both inflate overloads create
 * the layout and pass the root to bind. bind returns a binding only when both ids are found and
 * otherwise throws a NullPointerException naming the first id not found.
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

public final class ItemFileTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Always the same object as rootView, because bind assigns the cast root itself here.
     */
    @NonNull
    public final ConstraintLayout item;

    @NonNull
    public final ShapeableImageView itemTick;

    @NonNull
    public final MaterialTextView itemTitle;

    private ItemFileTypeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout item,
            @NonNull ShapeableImageView itemTick, @NonNull MaterialTextView itemTitle) {
        this.rootView = rootView;
        this.item = item;
        this.itemTick = itemTick;
        this.itemTitle = itemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFileTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFileTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so parent only supplies layout params;
        // attaching happens next, and only when a non-null parent is given.
        View root = inflater.inflate(R.layout.item_file_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFileTypeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with
            // ClassCastException before either id is checked.
            ConstraintLayout item = (ConstraintLayout) rootView;

            // item_tick is checked before item_title, so if both are absent the message names only
            // item_tick, as com.fenvidor.reader:id/item_tick.
            id = R.id.item_tick;
            ShapeableImageView itemTick = ViewBindings.findChildViewById(rootView, id);
            if (itemTick == null) {
                break missingId;
            }

            id = R.id.item_title;
            MaterialTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            // rootView and item are the same object, so getRoot and the item field return one
            // view.
            return new ItemFileTypeBinding((ConstraintLayout) rootView, item, itemTick, itemTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

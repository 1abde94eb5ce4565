/*
 * Binds item_option_menu_with_ic: a ConstraintLayout root, exposed both through getRoot and as
 * item, plus a ShapeableImageView icon and a MaterialTextView title found by id. Both inflate
 * overloads create the layout and end in bind. bind looks up icon, then casts the root, then looks
 * up item_title. It returns a binding only if every step succeeds and throws a
 * NullPointerException naming the first id not found.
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

public final class ItemOptionMenuWithIcBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView icon;

    /**
     * Always the same object as rootView, because bind casts the root into this field instead of
     * searching by id.
     */
    @NonNull
    public final ConstraintLayout item;

    @NonNull
    public final MaterialTextView itemTitle;

    private ItemOptionMenuWithIcBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView icon, @NonNull ConstraintLayout item,
            @NonNull MaterialTextView itemTitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.item = item;
        this.itemTitle = itemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOptionMenuWithIcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOptionMenuWithIcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so parent only supplies layout params;
        // attaching happens next, and only when a non-null parent is given.
        View root = inflater.inflate(R.layout.item_option_menu_with_ic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOptionMenuWithIcBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // icon is checked before the root is cast, so a root of the wrong type that also lacks
            // icon is reported as the absent id com.fenvidor.reader:id/icon, not as a
            // ClassCastException.
            id = R.id.icon;
            ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Cast between the two lookups; if icon was found but the root is not a
            // ConstraintLayout, this line throws ClassCastException before item_title is checked.
            ConstraintLayout item = (ConstraintLayout) rootView;

            id = R.id.item_title;
            MaterialTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as item, so both refer to one
            // view.
            return new ItemOptionMenuWithIcBinding((ConstraintLayout) rootView, icon, item,
                    itemTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

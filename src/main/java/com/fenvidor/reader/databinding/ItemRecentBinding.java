/*
 * Binds item_recent. Its ConstraintLayout root is exposed both through getRoot and as clMain,
 * beside two ShapeableImageViews and two MaterialTextViews found by id. Both inflate overloads
 * create the layout and call bind. bind checks the four child ids in a fixed order and builds the
 * binding only if all are found. Otherwise it throws a NullPointerException that names the first
 * id not found.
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

public final class ItemRecentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Always the same object as rootView, because bind casts the root itself into this field.
     */
    @NonNull
    public final ConstraintLayout clMain;

    @NonNull
    public final ShapeableImageView ivArrow;

    @NonNull
    public final ShapeableImageView ivIcon;

    @NonNull
    public final MaterialTextView tvRName;

    @NonNull
    public final MaterialTextView tvSize;

    private ItemRecentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMain,
            @NonNull ShapeableImageView ivArrow, @NonNull ShapeableImageView ivIcon,
            @NonNull MaterialTextView tvRName, @NonNull MaterialTextView tvSize) {
        this.rootView = rootView;
        this.clMain = clMain;
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.tvRName = tvRName;
        this.tvSize = tvSize;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so parent only supplies layout params;
        // attaching happens next, and only when a non-null parent is given.
        View root = inflater.inflate(R.layout.item_recent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type throws ClassCastException
            // before any id is checked.
            ConstraintLayout clMain = (ConstraintLayout) rootView;

            // The order iv_arrow, iv_icon, tv_r_name, tv_size decides what is reported; with
            // iv_arrow present and both iv_icon and tv_size absent, the block is left at iv_icon
            // and the message ends in :id/iv_icon.
            id = R.id.iv_arrow;
            ShapeableImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // The generic lookup result is assigned straight to MaterialTextView, so a view under
            // tv_r_name of another type fails with ClassCastException rather than being reported
            // as absent.
            id = R.id.tv_r_name;
            MaterialTextView tvRName = ViewBindings.findChildViewById(rootView, id);
            if (tvRName == null) {
                break missingId;
            }

            id = R.id.tv_size;
            MaterialTextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }

            // rootView is cast again and is the same object as clMain, so both parameters receive
            // one view.
            return new ItemRecentBinding((ConstraintLayout) rootView, clMain, ivArrow, ivIcon,
                    tvRName, tvSize);
        }
        // id is definitely assigned here because every break follows an assignment to it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

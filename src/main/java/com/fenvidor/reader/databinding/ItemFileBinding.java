/*
 * Binds item_file. Its ConstraintLayout root is exposed twice, through getRoot and as clMain,
 * beside three ShapeableImageViews and three MaterialTextViews found by id. Both inflate overloads
 * create the layout and call bind. bind checks the six child ids in a fixed order and returns a
 * binding only if all of them are found. Otherwise it throws a NullPointerException that names the
 * first id not found.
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

public final class ItemFileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Always the same object as rootView, because bind casts the root itself into this field
     * instead of searching for it.
     */
    @NonNull
    public final ConstraintLayout clMain;

    @NonNull
    public final ShapeableImageView ivArrow;

    @NonNull
    public final ShapeableImageView ivIcon;

    @NonNull
    public final ShapeableImageView ivSelect;

    @NonNull
    public final MaterialTextView tvName;

    @NonNull
    public final MaterialTextView tvSize;

    @NonNull
    public final MaterialTextView tvTime;

    private ItemFileBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMain,
            @NonNull ShapeableImageView ivArrow, @NonNull ShapeableImageView ivIcon,
            @NonNull ShapeableImageView ivSelect, @NonNull MaterialTextView tvName,
            @NonNull MaterialTextView tvSize, @NonNull MaterialTextView tvTime) {
        this.rootView = rootView;
        this.clMain = clMain;
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.ivSelect = ivSelect;
        this.tvName = tvName;
        this.tvSize = tvSize;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so parent only supplies layout params;
        // attaching happens next, and only when a non-null parent is given.
        View root = inflater.inflate(R.layout.item_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFileBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException at once and never reaches the error path below.
            ConstraintLayout clMain = (ConstraintLayout) rootView;

            // The lookup order is iv_arrow, iv_icon, iv_select, tv_name, tv_size, then tv_time;
            // with iv_icon and tv_time both absent, id holds R.id.iv_icon when the block is left,
            // so the message ends in :id/iv_icon.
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

            id = R.id.iv_select;
            ShapeableImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.tv_name;
            MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_size;
            MaterialTextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }

            id = R.id.tv_time;
            MaterialTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // rootView is cast again here and is the same object as clMain, so both parameters
            // receive one view.
            return new ItemFileBinding((ConstraintLayout) rootView, clMain, ivArrow, ivIcon,
                    ivSelect, tvName, tvSize, tvTime);
        }
        // id is definitely assigned here because every break in the block follows an assignment to
        // it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

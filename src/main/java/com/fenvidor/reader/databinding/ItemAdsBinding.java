/*
 * Binds the item_ads layout: a RelativeLayout root with one required FrameLayout under the id
 * nv_frame, exposed as nvFrame. Both inflate overloads create the layout and pass its root to
 * bind, which returns a binding only if nv_frame is found and throws a NullPointerException naming
 * it otherwise.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvidor.reader.R;

public final class ItemAdsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout nvFrame;

    private ItemAdsBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout nvFrame) {
        this.rootView = rootView;
        this.nvFrame = nvFrame;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAdsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAdsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so parent only supplies layout params;
        // attaching happens next, and only when a non-null parent is given.
        View root = inflater.inflate(R.layout.item_ads, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAdsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // If nv_frame is absent, id still holds R.id.nv_frame when the block is left, so the
            // message reads Missing required view with ID: com.fenvidor.reader:id/nv_frame.
            id = R.id.nv_frame;
            FrameLayout nvFrame = ViewBindings.findChildViewById(rootView, id);
            if (nvFrame == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after nv_frame is found, so a root of another type
            // is reported as ClassCastException rather than as an absent id.
            return new ItemAdsBinding((RelativeLayout) rootView, nvFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

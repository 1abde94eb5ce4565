/*
 * Binds the two required views of the fragment_recent layout, a MaterialTextView and a
 * RecyclerView, below a ConstraintLayout root. The inflate methods inflate
 * R.layout.fragment_recent and pass its root to bind. bind looks up all_r_doc and then
 * rv_recent_files, and throws on the first one missing.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

@SuppressWarnings("unused")
public final class FragmentRecentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialTextView allRDoc;

    @NonNull
    public final RecyclerView rvRecentFiles;

    private FragmentRecentBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialTextView allRDoc, @NonNull RecyclerView rvRecentFiles) {
        this.rootView = rootView;
        this.allRDoc = allRDoc;
        this.rvRecentFiles = rvRecentFiles;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here, and attachToParent true needs a non-null parent
        // because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_recent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecentBinding bind(@NonNull View rootView) {
        int id;
        // A missing all_r_doc breaks out before rv_recent_files is ever looked up, so only the
        // first absent id is named.
        missingId: {
        id = R.id.all_r_doc;
        MaterialTextView allRDoc = ViewBindings.findChildViewById(rootView, id);
        if (allRDoc == null) {
            break missingId;
        }

        id = R.id.rv_recent_files;
        RecyclerView rvRecentFiles = ViewBindings.findChildViewById(rootView, id);
        if (rvRecentFiles == null) {
            break missingId;
        }

        // The cast requires the root of fragment_recent to be a ConstraintLayout, and it runs only
        // after both views are found.
        return new FragmentRecentBinding((ConstraintLayout) rootView, allRDoc, rvRecentFiles);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

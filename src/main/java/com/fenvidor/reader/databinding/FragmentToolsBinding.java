/*
 * Builds and holds typed references to the views of the fragment_tools layout, whose root is a
 * ScrollView, so callers avoid repeated id lookups. Both inflate overloads create the layout and
 * pass its root to bind. bind finds each required child by id and wraps the eleven button
 * containers in nested bindings: six use ItemToolsBinding and five use
 * ItemToolsChangeFormatBinding, each through its own bind. It then hands everything to the private
 * constructor. An instance exists only once every lookup has succeeded; the first id not found
 * ends binding with a NullPointerException naming that id.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

public final class FragmentToolsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it as a ScrollView rather than
     * a plain View.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each container field holds a nested binding object built from the container view, not the
     * container view itself.
     */
    @NonNull
    public final ItemToolsBinding btnContainerCompressFiles;

    @NonNull
    public final ItemToolsChangeFormatBinding btnContainerDocxToPdf;

    @NonNull
    public final ItemToolsBinding btnContainerESign;

    @NonNull
    public final ItemToolsChangeFormatBinding btnContainerExcelToPdf;

    @NonNull
    public final ItemToolsBinding btnContainerFiles;

    @NonNull
    public final ItemToolsChangeFormatBinding btnContainerImageToPdf;

    @NonNull
    public final ItemToolsBinding btnContainerInvertPdf;

    @NonNull
    public final ItemToolsChangeFormatBinding btnContainerPdfToDocx;

    @NonNull
    public final ItemToolsChangeFormatBinding btnContainerPdfToImage;

    @NonNull
    public final ItemToolsBinding btnContainerPrintPdf;

    @NonNull
    public final ItemToolsBinding btnContainerSplitFiles;

    /**
     * The three text views are stored exactly as found, with no nested binding around them.
     */
    @NonNull
    public final MaterialTextView tvChangeFormat;

    @NonNull
    public final MaterialTextView tvEnhance;

    @NonNull
    public final MaterialTextView tvOther;

    /**
     * Private, so instances come only from bind, after every reference passed here has been
     * checked against null.
     */
    private FragmentToolsBinding(@NonNull ScrollView rootView,
            @NonNull ItemToolsBinding btnContainerCompressFiles,
            @NonNull ItemToolsChangeFormatBinding btnContainerDocxToPdf,
            @NonNull ItemToolsBinding btnContainerESign,
            @NonNull ItemToolsChangeFormatBinding btnContainerExcelToPdf,
            @NonNull ItemToolsBinding btnContainerFiles,
            @NonNull ItemToolsChangeFormatBinding btnContainerImageToPdf,
            @NonNull ItemToolsBinding btnContainerInvertPdf,
            @NonNull ItemToolsChangeFormatBinding btnContainerPdfToDocx,
            @NonNull ItemToolsChangeFormatBinding btnContainerPdfToImage,
            @NonNull ItemToolsBinding btnContainerPrintPdf,
            @NonNull ItemToolsBinding btnContainerSplitFiles,
            @NonNull MaterialTextView tvChangeFormat, @NonNull MaterialTextView tvEnhance,
            @NonNull MaterialTextView tvOther) {
        this.rootView = rootView;
        this.btnContainerCompressFiles = btnContainerCompressFiles;
        this.btnContainerDocxToPdf = btnContainerDocxToPdf;
        this.btnContainerESign = btnContainerESign;
        this.btnContainerExcelToPdf = btnContainerExcelToPdf;
        this.btnContainerFiles = btnContainerFiles;
        this.btnContainerImageToPdf = btnContainerImageToPdf;
        this.btnContainerInvertPdf = btnContainerInvertPdf;
        this.btnContainerPdfToDocx = btnContainerPdfToDocx;
        this.btnContainerPdfToImage = btnContainerPdfToImage;
        this.btnContainerPrintPdf = btnContainerPrintPdf;
        this.btnContainerSplitFiles = btnContainerSplitFiles;
        this.tvChangeFormat = tvChangeFormat;
        this.tvEnhance = tvEnhance;
        this.tvOther = tvOther;
    }

    /**
     * Returns the root that bind received, so it belongs to the same view tree as every field.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no parent to build layout params from, so the root's own
     * layout size attributes take effect only once it is added to a parent that supplies them.
     */
    @NonNull
    public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is used only to build layout params for the root; attaching is done
     * separately below.
     */
    @NonNull
    public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tools, parent, false);
        // Requires a non-null parent whenever attachToParent is true, because nothing here checks
        // parent before addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attaching happens before binding, so if bind throws, the inflated root has already been
        // added to parent.
        return bind(root);
    }

    /**
     * The root must be a ScrollView and every id below must be found under it; otherwise bind
     * throws and returns nothing.
     */
    @NonNull
    public static FragmentToolsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets any failed lookup jump straight to the error code with id still
        // holding the id that was searched for; the only way the block ends without a break is the
        // return.
        missingId: {
            // Lookups run in this fixed order, so when several ids are absent the message names
            // only the first of them; with both btn_container_compress_files and tv_other absent,
            // only btn_container_compress_files is reported.
            id = R.id.btn_container_compress_files;
            View btnContainerCompressFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerCompressFiles == null) {
                break missingId;
            }
            // The nested binding is built as soon as its container is found, so any exception from
            // ItemToolsBinding.bind surfaces here, before the later ids are checked.
            ItemToolsBinding binding_btnContainerCompressFiles = ItemToolsBinding.bind(btnContainerCompressFiles);

            id = R.id.btn_container_docx_to_pdf;
            View btnContainerDocxToPdf = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerDocxToPdf == null) {
                break missingId;
            }
            // Change-format containers go through ItemToolsChangeFormatBinding instead; the two
            // kinds are interleaved in lookup order rather than grouped by type.
            ItemToolsChangeFormatBinding binding_btnContainerDocxToPdf = ItemToolsChangeFormatBinding.bind(btnContainerDocxToPdf);

            id = R.id.btn_container_e_sign;
            View btnContainerESign = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerESign == null) {
                break missingId;
            }
            ItemToolsBinding binding_btnContainerESign = ItemToolsBinding.bind(btnContainerESign);

            id = R.id.btn_container_excel_to_pdf;
            View btnContainerExcelToPdf = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerExcelToPdf == null) {
                break missingId;
            }
            ItemToolsChangeFormatBinding binding_btnContainerExcelToPdf = ItemToolsChangeFormatBinding.bind(btnContainerExcelToPdf);

            id = R.id.btn_container_files;
            View btnContainerFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerFiles == null) {
                break missingId;
            }
            ItemToolsBinding binding_btnContainerFiles = ItemToolsBinding.bind(btnContainerFiles);

            id = R.id.btn_container_image_to_pdf;
            View btnContainerImageToPdf = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerImageToPdf == null) {
                break missingId;
            }
            ItemToolsChangeFormatBinding binding_btnContainerImageToPdf = ItemToolsChangeFormatBinding.bind(btnContainerImageToPdf);

            id = R.id.btn_container_invert_pdf;
            View btnContainerInvertPdf = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerInvertPdf == null) {
                break missingId;
            }
            ItemToolsBinding binding_btnContainerInvertPdf = ItemToolsBinding.bind(btnContainerInvertPdf);

            id = R.id.btn_container_pdf_to_docx;
            View btnContainerPdfToDocx = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerPdfToDocx == null) {
                break missingId;
            }
            ItemToolsChangeFormatBinding binding_btnContainerPdfToDocx = ItemToolsChangeFormatBinding.bind(btnContainerPdfToDocx);

            id = R.id.btn_container_pdf_to_image;
            View btnContainerPdfToImage = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerPdfToImage == null) {
                break missingId;
            }
            ItemToolsChangeFormatBinding binding_btnContainerPdfToImage = ItemToolsChangeFormatBinding.bind(btnContainerPdfToImage);

            id = R.id.btn_container_print_pdf;
            View btnContainerPrintPdf = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerPrintPdf == null) {
                break missingId;
            }
            ItemToolsBinding binding_btnContainerPrintPdf = ItemToolsBinding.bind(btnContainerPrintPdf);

            id = R.id.btn_container_split_files;
            View btnContainerSplitFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerSplitFiles == null) {
                break missingId;
            }
            ItemToolsBinding binding_btnContainerSplitFiles = ItemToolsBinding.bind(btnContainerSplitFiles);

            // The generic result is assigned straight to MaterialTextView, so a view found under
            // this id with another type fails here with ClassCastException instead of being
            // reported as absent.
            id = R.id.tv_change_format;
            MaterialTextView tvChangeFormat = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeFormat == null) {
                break missingId;
            }

            id = R.id.tv_enhance;
            MaterialTextView tvEnhance = ViewBindings.findChildViewById(rootView, id);
            if (tvEnhance == null) {
                break missingId;
            }

            id = R.id.tv_other;
            MaterialTextView tvOther = ViewBindings.findChildViewById(rootView, id);
            if (tvOther == null) {
                break missingId;
            }

            // The ScrollView cast runs only after all fourteen lookups succeed, so a root of the
            // wrong type is noticed only when every id is present.
            return new FragmentToolsBinding((ScrollView) rootView, binding_btnContainerCompressFiles,
                    binding_btnContainerDocxToPdf, binding_btnContainerESign,
                    binding_btnContainerExcelToPdf, binding_btnContainerFiles,
                    binding_btnContainerImageToPdf, binding_btnContainerInvertPdf,
                    binding_btnContainerPdfToDocx, binding_btnContainerPdfToImage,
                    binding_btnContainerPrintPdf, binding_btnContainerSplitFiles, tvChangeFormat,
                    tvEnhance, tvOther);
        }
        // Reached only through a break. getResourceName gives the package:type/entry form, for
        // example com.fenvidor.reader:id/tv_other.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined to the resource name, for example Missing
        // required view with ID: com.fenvidor.reader:id/tv_other.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the fragment_home layout to typed, final, non-null fields, so callers can
 * reach them without doing their own lookups. Callers either use one of the two inflate methods,
 * which inflate R.layout.fragment_home and pass its root to bind, or call bind directly on a root
 * that is already inflated. bind looks up each of the 34 required child ids in turn. It stops at
 * the first id it cannot find and throws a NullPointerException naming that id; otherwise it
 * passes every view to the private constructor. The instance holds only these view references,
 * which stay tied to the inflated tree they were found in.
 */
package com.fenvidor.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.fenvidor.reader.R;

/**
 * Holds one reference per required view of the layout. Because the constructor is private, an
 * instance exists only after bind has found every one of these views, so no field is null.
 */
@SuppressWarnings("unused")
public final class FragmentHomeBinding implements ViewBinding {
    /**
     * The layout's top view, kept private and exposed through getRoot. bind casts it to
     * ConstraintLayout, so the layout's root must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialTextView allDoc;

    @NonNull
    public final View bottomView;

    /**
     * By name, btnAllFiles and the fields down to txtXlsFilesValue form six sets (all files, pdf,
     * ppt, text, word, xls). Each set has a ConstraintLayout container, a ShapeableImageView and
     * two MaterialTextViews, and each of their ids is looked up separately in bind.
     */
    @NonNull
    public final ShapeableImageView btnAllFiles;

    @NonNull
    public final ConstraintLayout btnContainerAllFiles;

    @NonNull
    public final ConstraintLayout btnContainerPdfFiles;

    @NonNull
    public final ConstraintLayout btnContainerPptFiles;

    @NonNull
    public final ConstraintLayout btnContainerTextFiles;

    @NonNull
    public final ConstraintLayout btnContainerWordFiles;

    @NonNull
    public final ConstraintLayout btnContainerXlsFiles;

    @NonNull
    public final ShapeableImageView btnPdf;

    @NonNull
    public final ShapeableImageView btnPpt;

    @NonNull
    public final ShapeableImageView btnText;

    @NonNull
    public final ShapeableImageView btnWord;

    @NonNull
    public final ShapeableImageView btnXls;

    @NonNull
    public final FrameLayout flAdMobNativeLayer;

    /**
     * A Guideline is a ConstraintLayout helper that positions other views rather than drawing
     * anything, but it still has to be present under its id for bind to succeed.
     */
    @NonNull
    public final Guideline gBegin;

    @NonNull
    public final Guideline gEnd;

    @NonNull
    public final ShapeableImageView ivGrid;

    @NonNull
    public final ShapeableImageView ivLayerList;

    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final ScrollView scrollLayout;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final MaterialTextView txtAllFiles;

    @NonNull
    public final MaterialTextView txtAllFilesValue;

    @NonNull
    public final MaterialTextView txtPdfFiles;

    @NonNull
    public final MaterialTextView txtPdfFilesValue;

    @NonNull
    public final MaterialTextView txtPptFiles;

    @NonNull
    public final MaterialTextView txtPptFilesValue;

    @NonNull
    public final MaterialTextView txtTextFiles;

    @NonNull
    public final MaterialTextView txtTextFilesValue;

    @NonNull
    public final MaterialTextView txtWordFiles;

    @NonNull
    public final MaterialTextView txtWordFilesValue;

    @NonNull
    public final MaterialTextView txtXlsFiles;

    @NonNull
    public final MaterialTextView txtXlsFilesValue;

    /**
     * The argument order matches the field order. The call in bind must pass the views in exactly
     * this order, because many parameters share a type and a swapped pair would still compile.
     */
    private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialTextView allDoc,
            @NonNull View bottomView, @NonNull ShapeableImageView btnAllFiles,
            @NonNull ConstraintLayout btnContainerAllFiles,
            @NonNull ConstraintLayout btnContainerPdfFiles,
            @NonNull ConstraintLayout btnContainerPptFiles,
            @NonNull ConstraintLayout btnContainerTextFiles,
            @NonNull ConstraintLayout btnContainerWordFiles,
            @NonNull ConstraintLayout btnContainerXlsFiles,
            @NonNull ShapeableImageView btnPdf, @NonNull ShapeableImageView btnPpt,
            @NonNull ShapeableImageView btnText, @NonNull ShapeableImageView btnWord,
            @NonNull ShapeableImageView btnXls, @NonNull FrameLayout flAdMobNativeLayer,
            @NonNull Guideline gBegin, @NonNull Guideline gEnd, @NonNull ShapeableImageView ivGrid,
            @NonNull ShapeableImageView ivLayerList, @NonNull MotionLayout motionLayout,
            @NonNull ScrollView scrollLayout, @NonNull ConstraintLayout topLayout,
            @NonNull MaterialTextView txtAllFiles, @NonNull MaterialTextView txtAllFilesValue,
            @NonNull MaterialTextView txtPdfFiles, @NonNull MaterialTextView txtPdfFilesValue,
            @NonNull MaterialTextView txtPptFiles, @NonNull MaterialTextView txtPptFilesValue,
            @NonNull MaterialTextView txtTextFiles, @NonNull MaterialTextView txtTextFilesValue,
            @NonNull MaterialTextView txtWordFiles, @NonNull MaterialTextView txtWordFilesValue,
            @NonNull MaterialTextView txtXlsFiles, @NonNull MaterialTextView txtXlsFilesValue) {
        this.rootView = rootView;
        this.allDoc = allDoc;
        this.bottomView = bottomView;
        this.btnAllFiles = btnAllFiles;
        this.btnContainerAllFiles = btnContainerAllFiles;
        this.btnContainerPdfFiles = btnContainerPdfFiles;
        this.btnContainerPptFiles = btnContainerPptFiles;
        this.btnContainerTextFiles = btnContainerTextFiles;
        this.btnContainerWordFiles = btnContainerWordFiles;
        this.btnContainerXlsFiles = btnContainerXlsFiles;
        this.btnPdf = btnPdf;
        this.btnPpt = btnPpt;
        this.btnText = btnText;
        this.btnWord = btnWord;
        this.btnXls = btnXls;
        this.flAdMobNativeLayer = flAdMobNativeLayer;
        this.gBegin = gBegin;
        this.gEnd = gEnd;
        this.ivGrid = ivGrid;
        this.ivLayerList = ivLayerList;
        this.motionLayout = motionLayout;
        this.scrollLayout = scrollLayout;
        this.topLayout = topLayout;
        this.txtAllFiles = txtAllFiles;
        this.txtAllFilesValue = txtAllFilesValue;
        this.txtPdfFiles = txtPdfFiles;
        this.txtPdfFilesValue = txtPdfFilesValue;
        this.txtPptFiles = txtPptFiles;
        this.txtPptFilesValue = txtPptFilesValue;
        this.txtTextFiles = txtTextFiles;
        this.txtTextFilesValue = txtTextFilesValue;
        this.txtWordFiles = txtWordFiles;
        this.txtWordFilesValue = txtWordFilesValue;
        this.txtXlsFiles = txtXlsFiles;
        this.txtXlsFilesValue = txtXlsFilesValue;
    }

    /**
     * Returns the same view that bind received, typed as ConstraintLayout, which is narrower than
     * the View that the ViewBinding interface declares.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a
     * container; use the three-argument form when a container is known.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls parent.addView
     * on it.
     */
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from the parent's type while leaving the root detached. The returned view is
        // therefore the layout's own top view rather than the parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // Adding the view by hand after inflation gives the same tree as inflating with
        // attachToRoot true, but root still points at the layout's top view, which bind needs.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attachment, so a missing view throws with the root already added
        // to parent.
        return bind(root);
    }

    /**
     * Walks the required ids one by one and returns a fully filled binding, or throws on the first
     * id with no matching view below rootView. A root that is not a ConstraintLayout passes every
     * lookup and then fails at the cast with a ClassCastException.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Each missing child breaks out with its id, so the error below can name it.
        int id;
        // The labeled block lets every failed lookup leave with a single break and reach the
        // shared error code below. The only normal exit is the return at the end of the block.
        missingId: {
            // The lookup order matters only for which id gets reported. If all_doc is found but
            // bottom_view is not, id still holds R.id.bottom_view at the break, and later ids such
            // as btn_all_files are never looked up.
            id = R.id.all_doc;
            // findChildViewById searches the views below rootView by id and returns null when
            // nothing matches. The result is assigned to the declared type without a check, so a
            // view of another class under this id fails with a ClassCastException rather than
            // taking the missing-view path.
            MaterialTextView allDoc = ViewBindings.findChildViewById(rootView, id);
            if (allDoc == null) {
                break missingId;
            }

            id = R.id.bottom_view;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.btn_all_files;
            ShapeableImageView btnAllFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnAllFiles == null) {
                break missingId;
            }

            id = R.id.btn_container_all_files;
            ConstraintLayout btnContainerAllFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerAllFiles == null) {
                break missingId;
            }

            id = R.id.btn_container_pdf_files;
            ConstraintLayout btnContainerPdfFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerPdfFiles == null) {
                break missingId;
            }

            id = R.id.btn_container_ppt_files;
            ConstraintLayout btnContainerPptFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerPptFiles == null) {
                break missingId;
            }

            id = R.id.btn_container_text_files;
            ConstraintLayout btnContainerTextFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerTextFiles == null) {
                break missingId;
            }

            id = R.id.btn_container_word_files;
            ConstraintLayout btnContainerWordFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerWordFiles == null) {
                break missingId;
            }

            id = R.id.btn_container_xls_files;
            ConstraintLayout btnContainerXlsFiles = ViewBindings.findChildViewById(rootView, id);
            if (btnContainerXlsFiles == null) {
                break missingId;
            }

            id = R.id.btn_pdf;
            ShapeableImageView btnPdf = ViewBindings.findChildViewById(rootView, id);
            if (btnPdf == null) {
                break missingId;
            }

            id = R.id.btn_ppt;
            ShapeableImageView btnPpt = ViewBindings.findChildViewById(rootView, id);
            if (btnPpt == null) {
                break missingId;
            }

            id = R.id.btn_text;
            ShapeableImageView btnText = ViewBindings.findChildViewById(rootView, id);
            if (btnText == null) {
                break missingId;
            }

            id = R.id.btn_word;
            ShapeableImageView btnWord = ViewBindings.findChildViewById(rootView, id);
            if (btnWord == null) {
                break missingId;
            }

            id = R.id.btn_xls;
            ShapeableImageView btnXls = ViewBindings.findChildViewById(rootView, id);
            if (btnXls == null) {
                break missingId;
            }

            id = R.id.fl_ad_mob_native_layer;
            FrameLayout flAdMobNativeLayer = ViewBindings.findChildViewById(rootView, id);
            if (flAdMobNativeLayer == null) {
                break missingId;
            }

            id = R.id.g_begin;
            Guideline gBegin = ViewBindings.findChildViewById(rootView, id);
            if (gBegin == null) {
                break missingId;
            }

            id = R.id.g_end;
            Guideline gEnd = ViewBindings.findChildViewById(rootView, id);
            if (gEnd == null) {
                break missingId;
            }

            id = R.id.iv_grid;
            ShapeableImageView ivGrid = ViewBindings.findChildViewById(rootView, id);
            if (ivGrid == null) {
                break missingId;
            }

            id = R.id.iv_layer_list;
            ShapeableImageView ivLayerList = ViewBindings.findChildViewById(rootView, id);
            if (ivLayerList == null) {
                break missingId;
            }

            id = R.id.motion_layout;
            MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
            if (motionLayout == null) {
                break missingId;
            }

            id = R.id.scroll_layout;
            ScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
            if (scrollLayout == null) {
                break missingId;
            }

            id = R.id.top_layout;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.txt_all_files;
            MaterialTextView txtAllFiles = ViewBindings.findChildViewById(rootView, id);
            if (txtAllFiles == null) {
                break missingId;
            }

            id = R.id.txt_all_files_value;
            MaterialTextView txtAllFilesValue = ViewBindings.findChildViewById(rootView, id);
            if (txtAllFilesValue == null) {
                break missingId;
            }

            id = R.id.txt_pdf_files;
            MaterialTextView txtPdfFiles = ViewBindings.findChildViewById(rootView, id);
            if (txtPdfFiles == null) {
                break missingId;
            }

            id = R.id.txt_pdf_files_value;
            MaterialTextView txtPdfFilesValue = ViewBindings.findChildViewById(rootView, id);
            if (txtPdfFilesValue == null) {
                break missingId;
            }

            id = R.id.txt_ppt_files;
            MaterialTextView txtPptFiles = ViewBindings.findChildViewById(rootView, id);
            if (txtPptFiles == null) {
                break missingId;
            }

            id = R.id.txt_ppt_files_value;
            MaterialTextView txtPptFilesValue = ViewBindings.findChildViewById(rootView, id);
            if (txtPptFilesValue == null) {
                break missingId;
            }

            id = R.id.txt_text_files;
            MaterialTextView txtTextFiles = ViewBindings.findChildViewById(rootView, id);
            if (txtTextFiles == null) {
                break missingId;
            }

            id = R.id.txt_text_files_value;
            MaterialTextView txtTextFilesValue = ViewBindings.findChildViewById(rootView, id);
            if (txtTextFilesValue == null) {
                break missingId;
            }

            id = R.id.txt_word_files;
            MaterialTextView txtWordFiles = ViewBindings.findChildViewById(rootView, id);
            if (txtWordFiles == null) {
                break missingId;
            }

            id = R.id.txt_word_files_value;
            MaterialTextView txtWordFilesValue = ViewBindings.findChildViewById(rootView, id);
            if (txtWordFilesValue == null) {
                break missingId;
            }

            id = R.id.txt_xls_files;
            MaterialTextView txtXlsFiles = ViewBindings.findChildViewById(rootView, id);
            if (txtXlsFiles == null) {
                break missingId;
            }

            id = R.id.txt_xls_files_value;
            MaterialTextView txtXlsFilesValue = ViewBindings.findChildViewById(rootView, id);
            if (txtXlsFilesValue == null) {
                break missingId;
            }

            // Reached only when all 34 lookups have found a view; this is where the cast of
            // rootView to ConstraintLayout happens.
            return new FragmentHomeBinding((ConstraintLayout) rootView, allDoc, bottomView,
                    btnAllFiles, btnContainerAllFiles, btnContainerPdfFiles, btnContainerPptFiles,
                    btnContainerTextFiles, btnContainerWordFiles, btnContainerXlsFiles, btnPdf,
                    btnPpt, btnText, btnWord, btnXls, flAdMobNativeLayer, gBegin, gEnd, ivGrid,
                    ivLayerList, motionLayout, scrollLayout, topLayout, txtAllFiles,
                    txtAllFilesValue, txtPdfFiles, txtPdfFilesValue, txtPptFiles, txtPptFilesValue,
                    txtTextFiles, txtTextFilesValue, txtWordFiles, txtWordFilesValue, txtXlsFiles,
                    txtXlsFilesValue);
        }
        // getResourceName turns the int id into its full package:type/entry name, so the message
        // shows the layout id rather than a number. An id unknown to the resources would make this
        // throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing a NullPointerException rather than returning null keeps the @NonNull contract
        // of bind and of every field. A layout that lacks one of these ids fails here, at bind
        // time, rather than later on first use of the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

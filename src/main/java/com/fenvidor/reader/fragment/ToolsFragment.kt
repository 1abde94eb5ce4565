/*
 * Shows a grid of PDF tool buttons and sends each tap to the matching screen: merge goes to
 * MergePDFActivity, image-to-PDF is handled here, PDF-to-DOCX only shows a toast, and every other
 * tool goes to AppToolActivity with a numeric file type. The premium flag decides which tools open
 * directly and which tools open the subscription screen instead, and updateUI shows or hides the
 * premium badges to match. Image-to-PDF runs as a chain: a system content picker, then a dialog
 * that asks for a file name, then the conversion, and last an optional dialog that opens the new
 * PDF in the viewer. The chain passes data through the displayName and viewConvertFileDialog
 * fields, so the view dialog is built before it is shown.
 */
package com.fenvidor.reader.fragment

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog

import com.google.android.gms.ads.nativead.NativeAd
import com.mankirat.approck.lib.activity.SubsActivity
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.activity.tools.AppToolActivity
import com.fenvidor.reader.activity.tools.MergePDFActivity
import com.fenvidor.reader.base.BaseFragment
import com.fenvidor.reader.databinding.DialogMergeBinding
import com.fenvidor.reader.databinding.DialogViewConvertedFileBinding
import com.fenvidor.reader.databinding.FragmentToolsBinding
import com.fenvidor.reader.tools.ImageToPDF
import com.fenvidor.reader.utils.screenOpenCount
import com.gartenix.tools.ToolsCommonFun

import java.io.File

class ToolsFragment : BaseFragment<FragmentToolsBinding>("ToolsFragment") {
    private var nativeAdExit: NativeAd? = null
    /**
     * Holds the most recently built "view converted file" dialog. It stays null until a conversion
     * finishes, and setUpViewFileDialog replaces it after each conversion.
     */
    var viewConvertFileDialog: AlertDialog? = null

    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentToolsBinding = FragmentToolsBinding.inflate(inflater, container, false)

    /**
     * The order matters: the badge setup in init runs before updateUI, so updateUI can then set
     * the premium badge visibility on top of it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseEvent("tools_screen")
        init()
        setListener()
        updateUI(isPremium)
        internetCallback = { isEnabled -> if (isEnabled) updateUI(true) }
    }

    /**
     * Gives each tool button its own icon and label. Setting isSelected on the labels is the usual
     * way to let a TextView with marquee ellipsizing scroll. The badges on merge, split and
     * compress are hidden because those tools need no premium.
     */
    private fun init() {
        binding.btnContainerFiles.apply {
            txtItemTools.isSelected = true
            ivPremium.visibility = View.GONE
        }
        binding.btnContainerSplitFiles.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_merge_)
            txtItemTools.text = resources.getString(R.string.split_pdf)
            ivPremium.visibility = View.GONE
        }
        binding.btnContainerCompressFiles.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_compress_)
            txtItemTools.text = resources.getString(R.string.compress_pdf)
            ivPremium.visibility = View.GONE
        }
        binding.btnContainerImageToPdf.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_img_to_pdf)
            txtItemTools.text = resources.getString(R.string.img_to_pdf)
        }
        binding.btnContainerPdfToImage.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_pdf_to_img_)
            txtItemTools.text = resources.getString(R.string.pdf_to_img)
        }
        binding.btnContainerExcelToPdf.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_excel_to_pdf_)
            txtItemTools.text = resources.getString(R.string.excel_to_pdf)
        }
        binding.btnContainerDocxToPdf.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_docx_to_pdf)
            txtItemTools.text = resources.getString(R.string.docx_to_pdf)
        }
        binding.btnContainerPdfToDocx.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_pdf_to_docx_)
            txtItemTools.text = resources.getString(R.string.pdf_to_docx)
        }
        binding.btnContainerESign.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_e_sign_)
            txtItemTools.text = resources.getString(R.string.e_sign)
        }
        binding.btnContainerPrintPdf.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_print_)
            txtItemTools.text = resources.getString(R.string.print_pdf)
        }
        binding.btnContainerInvertPdf.apply {
            txtItemTools.isSelected = true
            ivItemTools.setImageResource(R.drawable.ic_invert_)
            txtItemTools.text = resources.getString(R.string.invert_pdf)
        }
    }

    /**
     * Each tool type number must match what AppToolActivity expects for that tool. Split is 1,
     * compress is 3, PDF to image is 5, Excel is 6, DOCX is 7, invert is 9, e-sign is 10 and print
     * is 11. Merge sends type 2 straight to MergePDFActivity through screenOpenCount.
     */
    private fun setListener() {
        binding.btnContainerSplitFiles.btnContainerFiles.setOnClickListener {
            openToolActivity(
                getString(R.string.split_pdf), 1
            )
        }
        binding.btnContainerFiles.btnContainerFiles.setOnClickListener {
            screenOpenCount(requireActivity()) {
                Intent(requireContext(), MergePDFActivity::class.java).apply {
                    putExtra("file_type", 2)
                    putExtra("title", getString(R.string.merge_pdf))
                }.apply { startActivity(this) }
            }

        }
        binding.btnContainerCompressFiles.btnContainerFiles.setOnClickListener {
            openToolActivity(
                getString(R.string.compress_pdf), 3
            )
        }
        binding.btnContainerImageToPdf.btnContainerFiles.setOnClickListener {
            // Image-to-PDF is gated here rather than in openToolActivity. It opens the system
            // picker with multiple selection allowed, and the picked images come back in
            // resultLauncher.
            if (isPremium()) {
                val intent = Intent()
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                intent.action = Intent.ACTION_GET_CONTENT
                resultLauncher.launch(intent)
            } else premiumScreen()
        }
        binding.btnContainerPdfToImage.btnContainerFiles.setOnClickListener {
            openToolActivity(
                getString(R.string.pdf_to_img), 5
            )
        }

        binding.btnContainerExcelToPdf.btnContainerFiles.setOnClickListener {
            openToolActivity(
                getString(R.string.excel_to_pdf), 6
            )
        }
        binding.btnContainerDocxToPdf.btnContainerFiles.setOnClickListener {
            openToolActivity(
                getString(R.string.docx_to_pdf), 7
            )
        }
        binding.btnContainerPdfToDocx.btnContainerFiles.setOnClickListener {
            Toast.makeText(
                requireActivity(), getString(R.string.coming_soon), Toast.LENGTH_SHORT
            ).show()
        }
        binding.btnContainerInvertPdf.btnContainerFiles.setOnClickListener {
            openToolActivity(
                getString(R.string.invert_pdf), 9
            )
        }

        binding.btnContainerESign.btnContainerFiles.setOnClickListener {
            openToolActivity(
                getString(R.string.e_sign), 10
            )
        }

        binding.btnContainerPrintPdf.btnContainerFiles.setOnClickListener {
            openToolActivity(
                getString(R.string.print_pdf), 11
            )
        }
    }

    /**
     * Passes the product list and the remote-config "selected_subs" value through static fields on
     * SubsActivity, so both are set before the activity is started.
     */
    private fun premiumScreen() {
        SubsActivity.purchaseModel = BaseActivity.inAppSubs?.allProductList
        SubsActivity.selectedSubs = firebaseRemoteConfig.getString("selected_subs")
        startActivity(Intent(requireActivity(), SubsActivity::class.java))
    }

    /**
     * Types 1 to 3 skip the premium check and go through screenOpenCount. Any other type opens the
     * tool only when isPremium() is true. For example, type 5 for a non-premium user opens the
     * subscription screen instead of the tool.
     */
    private fun openToolActivity(title: String, type: Int) {
        if (type in 1..3) screenOpenCount(requireActivity()) {
            next(title, type)
        }
        else {
            if (!isPremium()) premiumScreen() else {
                next(title, type)
            }
        }
    }

    private fun next(title: String, type: Int) {
        Intent(requireContext(), AppToolActivity::class.java).apply {
            putExtra("file_type", type)
            putExtra("title", title)
        }.apply { startActivity(this) }
    }

    /**
     * Holds the output path reported by the converter. viewConvertedFile reads it later, after the
     * user taps Yes.
     */
    private var displayName: String = ""

    /**
     * The launcher is created as a property initializer, so it is registered before the fragment
     * starts, which registerForActivityResult requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            log("Result: " + result.data)
            // A multi-image pick returns clipData. A single pick may return only data. If both are
            // null, for example when the user cancels, no dialog is shown.
            val clipData = result.data?.clipData
            if (clipData == null) result.data?.data?.let {
                enterNameDialog(null, it).show()
            } else {
                enterNameDialog(clipData, null).show()
            }
        }

    /**
     * Exactly one of clipData and uri is expected to be non-null. The dialog cannot be cancelled
     * from outside, so it closes only through Cancel or a valid name.
     */
    private fun enterNameDialog(clipData: ClipData?, uri: Uri?): AlertDialog {
        val binding = DialogMergeBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireActivity()).setCancelable(false)
            .setView(binding.root).create()

        binding.toolbar.text = "Image to Pdf"

        binding.btnRange.setOnClickListener {
            // A name that is blank after trimming is rejected with an error on the field, and the
            // dialog stays open.
            val fileName = binding.etNewName.text.toString().trim()
            if (fileName == "") {
                binding.etNewName.error = resources.getString(R.string.name_cant_empty)
            } else {
                // The output folder sits under the tools root. mkdir creates only this last folder
                // level, so it relies on the tools root already existing.
                val path = ToolsCommonFun.toolsRootDirectory().absolutePath + "/Converted PDF Files"
                val file = File(path)

                // Create the directory if it doesn't exist
                if (!file.exists()) {
                    file.mkdir()
                }

                // Check if a file with the same name already exists
                val fileExists = File(file.absolutePath + "/" + fileName + ".pdf").exists()
                // The name is checked against "<name>.pdf" in the output folder. For example,
                // "Report" clashes with an existing "Report.pdf", which keeps the dialog open and
                // focuses the field.
                if (fileExists) {
                    binding.etNewName.error = getString(R.string.file_already_exist)
                    binding.etNewName.requestFocus()
                } else {
                    // The keyboard is hidden before the dialog is dismissed, while the field's
                    // window token is still valid.
                    binding.etNewName.clearFocus()
                    val inputMethodManager =
                        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(binding.etNewName.windowToken, 0)
                    dialog.dismiss()

                    val imageUris: ArrayList<Uri> = arrayListOf()
                    // Copies every picked item's URI, in the order picked, into one list for the
                    // converter.
                    if (clipData != null) {
                        // Multiple images selected
                        val count = clipData.itemCount
                        for (i in 0 until count) {
                            imageUris.add(clipData.getItemAt(i).uri)
                        }
                    } else {
                        // Single image selected
                        uri?.let {
                            imageUris.add(it)
                        }
                    }

                    // Convert the images to a PDF file
                    ImageToPDF(requireActivity()).convertToPdf(
                        imageUris, fileName
                    ) { filePath: String ->
                        setUpViewFileDialog(file.absolutePath, fileName + ".pdf")
                        screenOpenCount(requireActivity()) {
                            displayName = filePath
                            viewConvertFileDialog?.show()
                        }
                    }
                }
            }
        }

        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // A transparent background inset by 50 pixels on each side leaves only the custom layout
        // visible, with a margin around it.
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val backgroundDrawable = InsetDrawable(colorDrawable, 50)
        dialog.window?.setBackgroundDrawable(backgroundDrawable)
        return dialog
    }

    /**
     * Rebuilds the dialog each time it is called and replaces the field. The path argument is used
     * only as display text; the file that gets opened comes from displayName.
     */
    fun setUpViewFileDialog(path: String?, fileName: String) {
        val binding = DialogViewConvertedFileBinding.inflate(LayoutInflater.from(requireActivity()), null, false)
        binding.tvPath.text = path
        binding.tvPath.isSelected = true
        viewConvertFileDialog =
            AlertDialog.Builder(requireActivity()).setCancelable(false).setView(binding.root)
                .create()

        // Yes starts the viewer first and then dismisses the dialog. No only dismisses it.
        binding.btnYes.setOnClickListener {
            viewConvertedFile(fileName)
            viewConvertFileDialog?.dismiss()
        }

        binding.btnNo.setOnClickListener {
            viewConvertFileDialog?.dismiss()
        }

        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val backgroundDrawable = InsetDrawable(colorDrawable, 50)
        viewConvertFileDialog?.window?.setBackgroundDrawable(backgroundDrawable)
    }

    /**
     * Opens PDFViewerActivity on the file at displayName, which is the path set in the conversion
     * callback, and passes fileName as the display name.
     */
    private fun viewConvertedFile(fileName: String) {
        val file = File(displayName)
        startActivity(Intent(requireActivity(), PDFViewerActivity::class.java).apply {
            putExtra("picked", file.absolutePath)
            putExtra("file_name", fileName)
        })
    }

    companion object {
        /**
         * This flag is static, so its value is shared by every instance of the fragment. updateUI
         * writes it, and onViewCreated reads it to draw the initial badges.
         */
        private var isPremium = false
    }

    /**
     * When premium is true, every premium badge managed here is hidden; when false, they are
     * shown. The merge badge is always forced hidden. The split and compress badges are not
     * touched here and keep the hidden state that init set.
     */
    override fun updateUI(premium: Boolean) {
        isPremium = premium
        log("updatePremium : isEnabled = $premium")
        val goneOrVisible = if (premium) View.GONE else View.VISIBLE
        binding.btnContainerFiles.ivPremium.visibility = View.GONE
        binding.btnContainerImageToPdf.ivPremium.visibility = goneOrVisible
        binding.btnContainerPdfToImage.ivPremium.visibility = goneOrVisible
        binding.btnContainerExcelToPdf.ivPremium.visibility = goneOrVisible
        binding.btnContainerDocxToPdf.ivPremium.visibility = goneOrVisible
        binding.btnContainerPdfToDocx.ivPremium.visibility = goneOrVisible
        binding.btnContainerESign.ivPremium.visibility = goneOrVisible
        binding.btnContainerPrintPdf.ivPremium.visibility = goneOrVisible
        binding.btnContainerInvertPdf.ivPremium.visibility = goneOrVisible
    }
}

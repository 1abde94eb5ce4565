/*
 * Converts a spreadsheet file into a PDF inside a fixed subfolder of the tools root directory,
 * showing a non-cancelable loader dialog while it works. convertToPdf picks the output name and
 * opens the workbook on the calling thread, then saves as PDF in an IO coroutine. On success it
 * has the media scanner index the file, plays a done animation, hides the loader and shows a
 * dialog offering to open the PDF in the viewer activity. displayName carries the output path from
 * conversion to that view action.
 */
package com.gartenix.tools

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaScannerConnection
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.aspose.cells.SaveFormat
import com.aspose.cells.Workbook
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.databinding.DialogLoaderBinding
import com.fenvidor.reader.databinding.DialogViewConvertedFileBinding
import com.fenvidor.reader.utils.CommonMethods
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity must still be alive when the IO work finishes, because the dialogs and toasts are
 * posted back to it.
 */
class ExcelToPdf(private val activity: Activity) {

    private var nativeAdExit: NativeAd? = null

    private lateinit var dialog: Dialog
    var displayName: String = ""
    lateinit var loadingDialogBinding: DialogLoaderBinding
    var viewConvertFileDialog: AlertDialog? = null

    companion object {
        /**
         * This is appended directly to the root path string, so the leading slash supplies the
         * path separator.
         */
        const val FOLDER_NAME = "/Converted PDF Files"
    }

    /**
     * The loader is built here so that setDialog works at any time after construction; without it
     * the lateinit dialog would throw when first shown.
     */
    init {
        startAnimation()
        displayName = ""
    }

    private fun startAnimation() {
        loadingDialogBinding = DialogLoaderBinding.inflate(LayoutInflater.from(activity), null, false)
        dialog = MaterialAlertDialogBuilder(activity).apply {
            setView(loadingDialogBinding.root)
            setCancelable(false)
        }.create()
        // A transparent fill inset by 50 pixels lets the custom layout's own background show, with
        // a margin around it.
        dialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
    }

    internal fun setDialog(show: Boolean) {
        if (show) dialog.show() else dialog.dismiss()
    }

    /**
     * Failures before the coroutine starts are caught below and reported as an open error, while
     * failures during the save are reported as a conversion failure.
     */
    fun convertToPdf(filePath: String, fileName: String) {
        try {
            setDialog(true)
            val rootDirectory = ToolsCommonFun.toolsRootDirectory()
            val outputDirectory = File(rootDirectory.absolutePath + FOLDER_NAME)
            if (!outputDirectory.exists()) {
                // mkdir creates only the last path segment, so this depends on the root directory
                // already existing.
                outputDirectory.mkdir()
            }
            // The path returned here becomes the save target and later the viewer's input.
            displayName = CommonMethods.createFile(outputDirectory, fileName)

            // The workbook is loaded on the calling thread, so an unreadable input reaches the
            // outer catch.
            val book = Workbook(filePath)

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    book.save(displayName, SaveFormat.PDF)
                } catch (e: Exception) {
                    log("", e)
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        Toast.makeText(activity, activity.getString(R.string.failed_to_convert_file), Toast.LENGTH_SHORT).show()
                    }
                    // Returning here skips media scanning and the view dialog.
                    return@launch
                }
                refreshContent(File(displayName))
                withContext(Dispatchers.Main) {
                    log("File Saved file_name to $displayName")
                    val animationView = loadingDialogBinding.activityOverlayGuideLav
                    animationView.apply {
                        setAnimation(R.raw.loading_done)
                        playAnimation()
                    }
                    // delay suspends this main-thread coroutine without blocking the thread, which
                    // gives the done animation 1.8 seconds before the loader closes.
                    delay(1800L)
                    setDialog(false)
                    // Resetting the animation makes the next conversion start with the spinner
                    // instead of the finished state.
                    animationView.setAnimation(R.raw.loader_one)
                    setUpViewFileDialog(outputDirectory.absolutePath, displayName)
                    viewConvertFileDialog?.show()
                }
            }
        } catch (e: Exception) {
            log("", e)
            setDialog(false)
            Toast.makeText(activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT).show()
        }
    }

    internal fun refreshContent(file: File) {
        // With null MIME types and a null callback, the scanner infers the type itself and reports
        // nothing back.
        MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null, null)
    }

    internal fun setUpViewFileDialog(path: String, fileName: String) {
        val dialogItemBinding = DialogViewConvertedFileBinding.inflate(LayoutInflater.from(activity), null, false)
        dialogItemBinding.tvPath.text = path
        dialogItemBinding.tvPath.isSelected = true

        // Each call replaces the previous view dialog, and the button listeners below act on this
        // new instance.
        viewConvertFileDialog = AlertDialog.Builder(activity).run {
            setCancelable(false)
            setView(dialogItemBinding.root)
            create()
        }
        dialogItemBinding.btnYes.setOnClickListener {
            viewConvertedFile(fileName)
            viewConvertFileDialog?.dismiss()
        }
        dialogItemBinding.btnNo.setOnClickListener {
            viewConvertFileDialog?.dismiss()
        }
        viewConvertFileDialog?.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
    }

    private fun viewConvertedFile(fileName: String) {
        // The viewer receives the absolute path and bare name of the file at displayName, which is
        // the latest conversion's output.
        val filePath = displayName
        val file = File(filePath)
        val intent = Intent(activity, PDFViewerActivity::class.java)
        intent.putExtra("picked", file.absolutePath)
        intent.putExtra("file_name", file.name)
        activity.startActivity(intent)
    }

    private fun log(msg: String, t: Throwable? = null) = Log.e("ExcelToPdf", msg, t)
}

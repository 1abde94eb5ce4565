/*
 * Converts a document file to PDF on a background thread while a non-cancelable loader dialog is
 * shown, then offers to open the result. The constructor builds the loader dialog, so instances
 * must be created where the activity's views can be touched. docxToPDF shows the loader, prepares
 * the output folder and stores the path from CommonMethods.createFile in displayName, then parses
 * and saves on the IO dispatcher. On success it registers the file with the media scanner, plays a
 * done animation, and builds and shows the view-file dialog, whose Yes button opens displayName in
 * PDFViewerActivity; failures close the loader and show a toast.
 */
package com.gartenix.tools

import android.annotation.SuppressLint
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
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.databinding.DialogLoaderBinding
import com.fenvidor.reader.databinding.DialogViewConvertedFileBinding
import com.fenvidor.reader.utils.CommonMethods
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocxToPDF(val activity: Activity) {

    private var nativeAdExit: NativeAd? = null
    private lateinit var dialog: Dialog
    internal lateinit var loadingDialogBinding: DialogLoaderBinding
    internal var viewConvertFileDialog: AlertDialog? = null

    init {
        startAnimation()
    }

    companion object {
        /**
         * Appended directly to the tools root path, so it carries its own leading separator.
         */
        const val FOLDER_NAME = "/Converted PDF Files"
    }

    /**
     * Holds the output path of the latest conversion; viewConvertedFile reads it later, so a
     * second conversion on the same instance changes which file the Yes button opens.
     */
    internal var displayName = ""

    private fun log(msg: String, throwable: Throwable? = null): Int {
        return Log.e("DocxToPDF", msg, throwable)
    }

    private fun startAnimation() {
        loadingDialogBinding =
            DialogLoaderBinding.inflate(LayoutInflater.from(activity), null, false)
        dialog =
            MaterialAlertDialogBuilder(activity).also {
                it.setView(loadingDialogBinding.root)
                it.setCancelable(false)
            }.create()

        // The 50-pixel transparent inset keeps the dialog content away from the window edges on
        // every side.
        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)

        dialog.window?.setBackgroundDrawable(inset)
    }

    internal fun setDialog(toShow: Boolean) {
        if (toShow) dialog.show() else dialog.dismiss()
    }

    /**
     *CONVERT DOCX to PDF
     */

    fun docxToPDF(filePath: String, fileName: String) {
        try {
            setDialog(true)

            val rootDirectory = ToolsCommonFun.toolsRootDirectory()

            val outputDirectory = File(rootDirectory.absolutePath + FOLDER_NAME)
            if (!outputDirectory.exists()) {
                // mkdir creates only the last path segment, so this relies on the tools root
                // already existing.
                outputDirectory.mkdir()
            }

            displayName = CommonMethods.createFile(outputDirectory, fileName)

            // Each call gets its own scope, but concurrent conversions on one instance still share
            // displayName and the dialogs.
            CoroutineScope(Dispatchers.IO).launch {

                // A document that cannot be read or saved fails here, out of the outer catch's
                // reach: the loader closes and the conversion is reported as failed.
                try {
                    // use closes the input stream as soon as Aspose Words has loaded the document,
                    // before the save begins.
                    val doc = FileInputStream(File(filePath)).use { com.aspose.words.Document(it) }

                    // Save the document to PDF
                    doc.save(displayName)
                } catch (e: Exception) {
                    log("", e)
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        Toast.makeText(activity, activity.getString(R.string.failed_to_convert_file), Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }

                // scanFile runs asynchronously and, with a null client, reports no completion back
                // here.
                refreshContent(File(displayName))

                withContext(Dispatchers.Main) {
                    loadingDialogBinding.activityOverlayGuideLav.apply {
                        setAnimation(R.raw.loading_done)
                        playAnimation()
                    }
                    // delay suspends instead of blocking the main thread, giving the done
                    // animation 1.8 seconds before the loader closes.
                    delay(1800)
                    setDialog(false)
                    // Restores the loading animation so the next show of the same loader dialog
                    // does not start on the done state.
                    loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loader_one)
                    // Each successful conversion builds a fresh dialog and replaces the previous
                    // viewConvertFileDialog reference.
                    setUpViewFileDialog(outputDirectory.absolutePath)
                    viewConvertFileDialog?.show()
                }


            }

        } catch (e: Exception) {
            e.printStackTrace()
            log("", e)
            setDialog(false)
            Toast.makeText(
                activity,
                activity.getString(R.string.error_open_file),
                Toast.LENGTH_SHORT
            ).show()
        }


    }


    internal fun refreshContent(file: File) {
        MediaScannerConnection.scanFile(
            activity,
            arrayOf(file.toString()),
            null,
            null
        )
    }

    @SuppressLint("SetTextI18n")
    internal fun setUpViewFileDialog(path: String) {
        val binding = DialogViewConvertedFileBinding.inflate(
            LayoutInflater.from(activity), null, false
        )
        binding.tvPath.text = path
        binding.tvPath.isSelected = true

        viewConvertFileDialog =
            AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(binding.root)
                .create()

        binding.btnYes.setOnClickListener {

            // The viewer is started before the dialog is dismissed; the dialog closes in either
            // order.
            viewConvertedFile()

            viewConvertFileDialog?.dismiss()
        }

        binding.btnNo.setOnClickListener {
            viewConvertFileDialog?.dismiss()
        }

        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)

        // Uses the same 50-pixel transparent inset as the loader so both dialogs share spacing.
        viewConvertFileDialog?.window?.setBackgroundDrawable(inset)
    }

    private fun viewConvertedFile() {

        // Built from displayName at click time, not at dialog setup, so it reflects the latest
        // conversion.
        val pickedFile = File(displayName)

        val intent = Intent(activity, PDFViewerActivity::class.java).apply {
            putExtra("picked", pickedFile.absolutePath)
            putExtra("file_name", pickedFile.name)
        }

        activity.startActivity(intent)

    }


}

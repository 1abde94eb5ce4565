/*
 * Creates an output file in a "Converted DOCX Files" folder under the tools root directory, shows
 * a loading dialog while it works, and then offers to open the result. A loader dialog built at
 * construction is reused by every run, while the confirmation dialog is rebuilt each time.
 * convertToDocx does the work on an IO coroutine and returns to the main thread for dialog
 * changes. The path it stores in displayName is what the confirmation's Yes button opens in
 * PDFViewerActivity.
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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PDFToDocx(private val activity: Activity) {

    companion object {
        /**
         * The leading slash matters because this is appended straight onto an absolute path
         * string, with no separator added.
         */
        const val FOLDER_NAME = "/Converted DOCX Files"
    }

    /**
     * Reused by every run, so convertToDocx has to swap its animation back after each one.
     */
    lateinit var loadingDialogBinding: DialogLoaderBinding
    private lateinit var dialog: Dialog
    /**
     * Holds the return value of CommonMethods.createFile, which viewConvertedFile later treats as
     * a file path.
     */
    private var displayName: String = ""
    private var nativeAdExit: NativeAd? = null
    /**
     * Null until the first setUpViewFileDialog call, and replaced by each later call.
     */
    var viewConvertFileDialog: AlertDialog? = null


    /**
     * Runs first so the lateinit dialog and binding exist before setDialog or convertToDocx can
     * touch them.
     */
    init {
        startAnimation()
    }

    private fun log(msg: String, t: Throwable? = null) = Log.e("PDFToDocx", msg, t)

    private fun startAnimation() {
        val inflater = LayoutInflater.from(activity)
        loadingDialogBinding = DialogLoaderBinding.inflate(inflater, null, false)
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setView(loadingDialogBinding.root)
        builder.setCancelable(false)
        dialog = builder.create()

        // Wraps a transparent background with a 50 px inset on every side, so the dialog's content
        // floats inside a see-through margin.
        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        dialog.window?.setBackgroundDrawable(inset)
    }

    // region View dialog as Confirmation
    @SuppressLint("SetTextI18n")
    internal fun setUpViewFileDialog(path: String) {
        val binding = DialogViewConvertedFileBinding.inflate(LayoutInflater.from(activity), null, false)
        binding.tvPath.text = path
        binding.tvPath.isSelected = true
        viewConvertFileDialog = AlertDialog.Builder(activity)
            .setCancelable(false)
            .setView(binding.root)
            .create()

        // Yes opens the file named by displayName, not the folder path shown in tvPath, and then
        // dismisses the dialog.
        binding.btnYes.setOnClickListener {
            viewConvertedFile()
            viewConvertFileDialog?.dismiss()
        }
        binding.btnNo.setOnClickListener { viewConvertFileDialog?.dismiss() }
        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        viewConvertFileDialog?.window?.setBackgroundDrawable(inset)
    }

    fun getActivity() = activity

    internal fun setDialog(show: Boolean) {
        // Shows or dismisses the dialog's views, so callers run it on the main thread, as
        // convertToDocx does inside withContext(Dispatchers.Main).
        if (show) dialog.show()
        else dialog.dismiss()
    }

    fun convertToDocx(filePath: String, fileName: String) {
        setDialog(true)
        try {
            // launch returns at once, so the outer catch only sees failures while starting the
            // coroutine, not errors inside its body.
            CoroutineScope(Dispatchers.IO).launch {
                val outputDir = ToolsCommonFun.toolsRootDirectory()
                // mkdir creates only this last folder, so outputDir must already exist.
                val destinationDirectory =
                    File(outputDir.absolutePath + FOLDER_NAME).apply { if (!exists()) mkdir() }

                // Assigned before switching to Main, so viewConvertedFile reads this value only
                // after it is set. A file that cannot be made closes the loader with an error.
                try {
                    displayName = CommonMethods.createFile(destinationDirectory, fileName)
                } catch (e: Exception) {
                    log("", e)
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        Toast.makeText(activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    loadingDialogBinding.activityOverlayGuideLav.apply {
                        setAnimation(R.raw.loading_done)
                        playAnimation()
                    }
                    // let the "done" animation play before closing the loader
                    delay(1800)

                    setDialog(false)
                    // Restores the looping loader so the next run's dialog starts with it rather
                    // than the finished "done" animation.
                    loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loader_one)
                    // Shows the folder path, not the created file's full path.
                    setUpViewFileDialog(destinationDirectory.absolutePath)
                    viewConvertFileDialog?.show()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            log("", e)
            setDialog(false)
            Toast.makeText(activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT).show()
        }
    }

    // function to refresh/rescan gallery
    private fun refreshContent(file: File) {
        // Passes the path string with no MIME type and no completion callback.
        MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null, null)
    }

    private fun viewConvertedFile() {
        val fileTemp = File(displayName)
        val intent = Intent(activity, PDFViewerActivity::class.java)
        // The viewer receives the absolute path of the created file under the "picked" key.
        intent.putExtra("picked", fileTemp.absolutePath)
        activity.startActivity(intent)
    }
}

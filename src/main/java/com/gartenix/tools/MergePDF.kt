/*
 * Merges several PDF files into one new PDF in a folder under the tools root directory, with a
 * loading dialog that cannot be cancelled shown while the merge runs. The constructor builds the
 * dialog first. mergePdf shows it and creates the output file on the calling thread. It then
 * copies every page of each source, in list order, on an IO coroutine. On success the file is
 * handed to the media scanner, a completion animation plays on the main thread, and the callback
 * gets the path; on failure the output is deleted and a toast is shown.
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
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.itextpdf.text.Document
import com.itextpdf.text.pdf.PdfCopy
import com.itextpdf.text.pdf.PdfReader
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.databinding.DialogLoaderBinding
import com.fenvidor.reader.databinding.DialogViewConvertedFileBinding
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MergePDF(private val activity: Activity) {
    /**
     * Built once in init and reused for every merge, so setDialog is always called on an
     * initialized dialog.
     */
    private lateinit var dialog: Dialog

    lateinit var loadingDialogBinding: DialogLoaderBinding
    private var viewConvertFileDialog: AlertDialog? = null
    /**
     * Full path of the latest output, set before the merge finishes; viewConvertedFile opens
     * whatever path it holds.
     */
    private var displayName: String = ""
    private var nativeAdExit: NativeAd? = null

    init {
        // Runs during construction so dialog and loadingDialogBinding exist before any call to
        // setDialog or mergePdf.
        startAnimation()
    }

    companion object {
        /**
         * Joined straight onto the root's absolute path, so its leading slash acts as the path
         * separator.
         */
        const val FOLDER_NAME = "/Merge PDF Files"
    }

    internal fun log(msg: String, th: Throwable? = null) = Log.e("MergePDF", msg, th)

    private fun startAnimation() {
        loadingDialogBinding = DialogLoaderBinding.inflate(LayoutInflater.from(activity), null, false)
        dialog = MaterialAlertDialogBuilder(activity).setView(loadingDialogBinding.root).setCancelable(false).create()
        // The transparent background is inset by 50 pixels on each side, which leaves space
        // between the dialog content and the window edge.
        dialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
    }

    /**
     * true shows the dialog and false dismisses it; the coroutine switches to Dispatchers.Main
     * before calling it.
     */
    internal fun setDialog(state: Boolean) = if (state) dialog.show() else dialog.dismiss()

    /**
     * ".pdf" is appended to fileName, and an existing file of that name is truncated and
     * overwritten. Pages appear in the order of the paths in newList. convertSuccess receives the
     * output path on the main thread.
     */
    fun mergePdf(fileName: String, newList: ArrayList<String>, convertSuccess: (path: String) -> Unit) {
        try {
            setDialog(true)
            val mainFile = File("${ToolsCommonFun.toolsRootDirectory().absolutePath}$FOLDER_NAME")
            // mkdir creates only this last folder; if its parent is missing, createNewFile below
            // throws and the outer catch reports the error.
            if (!mainFile.exists()) mainFile.mkdir()
            val filePath = "${mainFile.absolutePath}/$fileName.pdf"
            displayName = filePath
            val file = File(filePath)
            if (!file.exists()) file.createNewFile()
            // mergePdf returns at once; exceptions thrown inside the coroutine reach its own
            // catch, not the outer one.
            CoroutineScope(Dispatchers.IO).launch {
                var output: FileOutputStream? = null
                try {
                    val document = Document()
                    output = FileOutputStream(filePath)
                    val copy = PdfCopy(document, output)
                    document.open()
                    // Append every page of each source PDF to the merged document
                    for (path in newList) {
                        val pdfReader = PdfReader(path)
                        // PdfReader numbers pages from 1, so this range covers every page, and a
                        // source with zero pages adds nothing.
                        for (i in 1..pdfReader.numberOfPages) {
                            copy.addPage(copy.getImportedPage(pdfReader, i))
                        }
                        // Releases the copy's hold on this reader before it is closed, so only one
                        // source is held open at a time.
                        copy.freeReader(pdfReader)
                        pdfReader.close()
                    }
                    // Closing the document finishes the PDF structure and closes output; without
                    // it the file on disk would be incomplete.
                    document.close()
                    refreshContent(file)
                } catch (e: Exception) {
                    // A source that is no readable PDF ends the merge: the partial file is removed
                    // and the user is told.
                    log("", e)
                    // The stream is closed before delete so the partial file is no longer held
                    // open.
                    output?.close()
                    file.delete()
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        Toast.makeText(activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    log("File Saved file_name to $filePath")
                    loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loading_done)
                    loadingDialogBinding.activityOverlayGuideLav.playAnimation()
                    // delay suspends the coroutine without blocking the main thread, which lets
                    // the done animation run for 1800 ms.
                    delay(1800L)
                    setDialog(false)
                    // Restores the default loader so the next merge starts with the spinner rather
                    // than the done animation.
                    loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loader_one)
                    convertSuccess(filePath)
                }
            }
        } catch (e: Exception) {
            // Reached only for failures before the coroutine starts, such as creating the folder
            // or file, and it runs on the calling thread.
            log("", e)
            setDialog(false)
            Toast.makeText(activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setUpViewFileDialog(path: String) {
        val binding = DialogViewConvertedFileBinding.inflate(LayoutInflater.from(activity), null, false).apply {
            tvPath.text = path
            tvPath.isSelected = true
        }
        viewConvertFileDialog = AlertDialog.Builder(activity).setCancelable(false).setView(binding.root).create()
        binding.btnYes.setOnClickListener {
            viewConvertedFile()
            viewConvertFileDialog?.dismiss()
        }
        binding.btnNo.setOnClickListener { viewConvertFileDialog?.dismiss() }
        viewConvertFileDialog?.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
    }

    internal fun refreshContent(file: File) {
        // No MIME type or callback is given, so the scan runs asynchronously and its result is not
        // observed.
        MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null, null)
    }

    private fun viewConvertedFile() {
        val filePath = displayName
        val file = File(filePath)
        // The viewer receives the absolute path under the extra key "picked".
        val viewerIntent = Intent(activity, PDFViewerActivity::class.java).apply { putExtra("picked", file.absolutePath) }
        activity.startActivity(viewerIntent)
    }
}

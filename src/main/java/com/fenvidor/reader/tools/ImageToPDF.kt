/*
 * Converts a list of image URIs into one A4 PDF, with one centered image per page, while a loading
 * dialog that cannot be cancelled stays on screen. The constructor builds the dialog once, and it
 * is reused for every call. convertToPdf shows the dialog and prepares the output file on the
 * calling thread. It then writes the pages on an IO coroutine and switches to the main thread to
 * report the outcome. Each URI is turned into a file path through RealPathUtil, or through a
 * MediaStore query when that path does not exist.
 */
package com.fenvidor.reader.tools

import android.app.Activity
import android.app.Dialog
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter
import com.fenvidor.reader.R
import com.fenvidor.reader.databinding.DialogLoaderBinding
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.RealPathUtil
import com.gartenix.tools.ToolsCommonFun

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor builds the dialog right away, so it must run where the activity can inflate
 * views.
 */
class ImageToPDF(private val activity: Activity) {


    private fun log(msg: String, e: Throwable? = null) = Log.e("ImageToPDF", msg, e)
    private lateinit var dialog: Dialog
    private lateinit var loadingDialogBinding: DialogLoaderBinding

    init {
        startAnimation()
    }

    /**
     * The dialog sits on a transparent background inset by 50 on every side, and
     * setCancelable(false) stops the user from dismissing it while a conversion is running.
     */
    private fun startAnimation() {
        loadingDialogBinding = DialogLoaderBinding.inflate(LayoutInflater.from(activity), null, false)
        val builder: MaterialAlertDialogBuilder =
            MaterialAlertDialogBuilder(activity).setView(loadingDialogBinding.root)
        builder.setCancelable(false)
        dialog = builder.create()
        dialog.window?.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT),
                50
            )
        )
    }

    private fun setDialog(show: Boolean) {
        if (show) {
            dialog.show()
        } else dialog.dismiss()
    }


    /**
     * Only the setup before the coroutine is inside the outer try. convertSuccess runs on the main
     * thread with the PDF path, and only when every image was added.
     */
    fun convertToPdf(
        selectedFilesList: ArrayList<Uri>,
        fileName: String,
        convertSuccess: (String) -> Unit
    ) {
        try {
            setDialog(true)
            val folder =
                File(ToolsCommonFun.toolsRootDirectory().absolutePath + FOLDER_NAME)
            if (!folder.exists()) folder.mkdir()
            // For example, fileName "scan" gives <tools root>/Converted PDF Files/scan.pdf.
            val fileOutputFilePath = folder.absolutePath + "/" + fileName + ".pdf"
            val myFile = File(fileOutputFilePath).apply {
                if (!exists()) createNewFile()
            }

            CoroutineScope(Dispatchers.IO).launch {
                val pageSize = Rectangle(PageSize.getRectangle("A4"))
                pageSize.backgroundColor = ToolsCommonFun.getBaseColor(Color.WHITE)
                // Zero margins let scaleToFit use the whole A4 page.
                val doc = Document(pageSize, 0f, 0f, 0f, 0f)
                doc.setMargins(0f, 0f, 0f, 0f)
                val pageRect = doc.pageSize
                val output = FileOutputStream(fileOutputFilePath)
                val writer = PdfWriter.getInstance(doc, output)
                doc.open()
                var errorMessage = ""
                try {
                    for (uri in selectedFilesList) {
                        Log.i(
                            "convertToPdf: ",
                            "get real path ${RealPathUtil.getRealPath(activity, uri)}  get uri ${getRealPathFromURI(uri)}"
                        )
                        // The file path from RealPathUtil is used only if a file exists there.
                        // Otherwise the MediaStore lookup in getRealPathFromURI supplies the path.
                        val img =
                            Image.getInstance(
                                if (File(RealPathUtil.getRealPath(activity, uri) ?: "").exists())
                                    RealPathUtil.getRealPath(activity, uri)
                                else getRealPathFromURI(uri)

                            )
                        // 30 * 0.09 is 2.7, which toInt truncates to compression level 2.
                        img.setCompressionLevel((30 * 0.09).toInt())
                        img.setBorder(15)
                        // scaleToFit keeps the aspect ratio. For example, a 1000x2000 image on A4
                        // (595x842) is scaled by min(0.595, 0.421), which gives about 421x842.
                        img.scaleToFit(
                            doc.pageSize.width,
                            doc.pageSize.height
                        )
                        // Half of the leftover space goes on each side, so the 421-wide image
                        // above starts at x ≈ 87 and y = 0.
                        img.setAbsolutePosition(
                            (pageRect.width - img.scaledWidth) / 2,
                            (pageRect.height - img.scaledHeight) / 2
                        )
                        writer?.let { ToolsCommonFun.addPageNumber(pageRect,it) }
                        doc.add(img)
                        // Calling newPage after each image puts every image on its own page.
                        doc.newPage()
                    }
                    // The document is closed only on success. On failure, only the output stream
                    // is closed.
                    doc.close()
                } catch (e: Exception) {
                    // A non-empty errorMessage is the failure flag. The fallback text keeps the
                    // flag set even when localizedMessage is null.
                    errorMessage = e.localizedMessage ?: "Something went wrong"
                    log("", e)
                    output.close()
                }

                withContext(Dispatchers.Main) {
                    log("File Saved file_name to $fileOutputFilePath")
                    if (errorMessage.isNotEmpty()) {
                        // The partly written PDF is deleted so that no broken file is left behind.
                        myFile.delete()
                        CommonMethods.showSnackBar(activity, R.string.file_access_error)

                        setDialog(false)
                    } else {
                        loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loading_done)
                        loadingDialogBinding.activityOverlayGuideLav.playAnimation()
                        // The 1800 ms delay lets the done animation play before the dialog closes.
                        // After that, the loader animation is restored so the reused dialog starts
                        // correctly next time.
                        delay(1800)
                        setDialog(false)
                        loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loader_one)
                        refreshContent(myFile)
                        convertSuccess.invoke(fileOutputFilePath)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors raised inside the coroutine never reach this handler; it only catches
            // failures during setup.
            log("", e)
            setDialog(false)
            Toast.makeText(activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT)
                .show()

        }
    }

    /**
     * A media scan makes the new PDF visible to other apps that read the media index.
     */
    private fun refreshContent(file: File) {
        MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null, null)
    }


    private fun getRealPathFromURI(tempUri: Uri): String? {
        return try {
            var uri = tempUri
            if (!uri.toString()
                    .contains("content://media/external/images/media/", ignoreCase = true)
            ) {
                val path = uri.path ?: ""
                val id = path.substring(path.lastIndexOf(":") + 1)
                uri = Uri.parse("content://media/external/images/media/$id")
            }
            val cursor: Cursor? = activity.contentResolver.query(uri, null, null, null, null)
            // When the cursor is null, idx is -1 but getString is never reached, so the result is
            // null. The cursor is closed once the path is read.
            val idx: Int = cursor?.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA) ?: -1
            cursor?.moveToFirst()
            cursor?.getString(idx).also { cursor?.close() }
        } catch (e: Exception) {
            ""
        }

    }

    companion object {
        /**
         * The leading slash acts as the path separator when this name is appended to the tools
         * root path.
         */
        const val FOLDER_NAME = "/Converted PDF Files"
    }
}

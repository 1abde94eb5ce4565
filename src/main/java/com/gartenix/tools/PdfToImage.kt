/*
 * Renders every page of a PDF file to a PNG file in a folder under the tools root directory, and
 * shows a loading dialog that cannot be cancelled while it works. The constructor builds the
 * loader dialog so that convertToImages can show it at once. The pages are rendered on an IO
 * coroutine and each bitmap goes to saveImage, which skips all-white pages. On success the loader
 * plays a done animation, then closes, and the dialog from setUpViewFileDialog shows the output
 * folder. IO and security failures close the loader and show a toast on the main thread.
 */
package com.gartenix.tools

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.pdf.PdfRenderer
import android.media.MediaScannerConnection
import android.os.ParcelFileDescriptor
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

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfToImage(private val activity: Activity) {
    private var displayName: String = ""

    /**
     * Runs at construction, so dialog and loadingDialogBinding are set before any method uses
     * them. These lateinit fields have no initializer, so the declarations that come later do not
     * reset them.
     */
    init {
        startAnimation()
        displayName = ""
    }

    companion object {
        const val FOLDER_NAME = "/Converted Image Files"
    }

    private var nativeAdExit: NativeAd? = null
    private lateinit var loadingDialogBinding: DialogLoaderBinding
    private lateinit var dialog: Dialog

    /**
     * Builds the loader dialog around the inflated layout. Its window background is transparent
     * and inset by 50 px on each side, so only the layout's own shape shows.
     */
    private fun startAnimation() {
        with(LayoutInflater.from(activity)) {
            loadingDialogBinding = DialogLoaderBinding.inflate(this, null, false)
            dialog = MaterialAlertDialogBuilder(activity).apply {
                setView(loadingDialogBinding.root)
                setCancelable(false)

            }.create()
        }

        dialog.window?.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT),
                50
            )
        )
    }

    private fun setDialog(show: Boolean) {
        if (show) dialog.show() else dialog.dismiss()
    }

    private fun log(msg: String, exception: Throwable? = null) = Log.e("PdfToImage", msg, exception)

    /**
     * Returns as soon as the coroutine is launched. Each output file is named from fileName
     * without its extension plus the page index, so "report.pdf" gives report0.png, report1.png
     * and so on in pathOutputDir.
     */
    @Suppress("NAME_SHADOWING")
    fun convertToImages(filePath: String, fileName: String) {
        try {
            setDialog(true)
            val folder = ToolsCommonFun.toolsRootDirectory()
            val dirFile =
                File(folder.absolutePath + FOLDER_NAME)
            // mkdir creates only this last level; toolsRootDirectory has already made its parents.
            if (!dirFile.exists()) dirFile.mkdir()
            val pathOutputDir = dirFile.absolutePath
            // A fileName with no dot makes lastIndexOf return -1, and substring(0, -1) then
            // throws. The outer catch handles this with the error_open_file toast.
            val pathName = fileName.substring(0, fileName.lastIndexOf("."))
            val imagePath = "$pathOutputDir/$pathName"

            // Only the setup above is covered by the outer catch. Inside this coroutine only
            // IOException and SecurityException are caught; each closes the loader with a message.
            CoroutineScope(Dispatchers.IO).launch {
                // Declared outside the try so that finally can close it even when PdfRenderer
                // construction fails.
                var fileDescriptor: ParcelFileDescriptor? = null
                try {
                    fileDescriptor = ParcelFileDescriptor.open(
                        File(filePath),
                        ParcelFileDescriptor.MODE_READ_ONLY
                    )
                    // PdfRenderer throws SecurityException for a password-protected document,
                    // which leads to the encrypted_pdf toast below.
                    val pdfRenderer =
                        PdfRenderer(fileDescriptor)
                    val pageCount = pdfRenderer.pageCount
                    for (i in 0 until pageCount) {
                        // PdfRenderer allows only one open page at a time, so each page is closed
                        // before the next openPage.
                        val page = pdfRenderer.openPage(i)

                        // page.width and page.height are in points, so the image has one pixel per
                        // point.
                        val bitmap = Bitmap.createBitmap(
                            page.width,
                            page.height,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        // The white fill gives transparent page areas a white background. It also
                        // keeps blank pages pure white, so saveImage deletes them.
                        canvas.drawColor(Color.WHITE)
                        canvas.drawBitmap(bitmap, 0f, 0f, null)
                        // With a null clip and a null transform, the page fills the whole bitmap.
                        page.render(
                            bitmap,
                            null,
                            null,
                            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                        )

                        page.close()

                        val image = File("$imagePath$i.png")
                        if (!image.exists()) image.createNewFile()

                        log("NewFile: ${image.absolutePath}")

                        // saveImage may delete this file for a blank page. Its IOException ends
                        // the loop through the catch below.
                        saveImage(image, bitmap)
                    }

                    pdfRenderer.close()

                } catch (e: IOException) {
                    log("", e)
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        Toast.makeText(activity, activity.getString(R.string.failed_to_convert_file), Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                } catch (e: SecurityException) {
                    log("", e)
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        Toast.makeText(activity, activity.getString(R.string.encrypted_pdf), Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                } finally {
                    // Runs on every path, including after return@launch.
                    fileDescriptor?.close()
                }

                // Runs only when rendering succeeded: the loader ends with the done animation and
                // the output folder dialog.
                withContext(Dispatchers.Main) {
                    // Reached only after the try completed. delay suspends the main-thread
                    // coroutine for 1800 ms without blocking the UI, so the done animation can
                    // play. Resetting to loader_one means the next showing of this dialog starts
                    // with the loading animation.
                    with(loadingDialogBinding.activityOverlayGuideLav) {
                        setAnimation(R.raw.loading_done)
                        playAnimation()

                        delay(1800)
                        setDialog(false)
                        setAnimation(R.raw.loader_one)

                        // Builds a new dialog on each successful conversion and replaces the
                        // previous viewConvertFileDialog.
                        setUpViewFileDialog(pathOutputDir)
                        viewConvertFileDialog?.show()
                    }
                }
            }

        } catch (e: Exception) {
            // Reached only by errors thrown before the coroutine is launched, such as a fileName
            // with no dot.
            log("", e)
            setDialog(false)
            Toast.makeText(activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Stays null until a conversion succeeds.
     */
    internal var viewConvertFileDialog: AlertDialog? = null


    /**
     * A null or all-white bitmap deletes the file. Otherwise it is written as PNG and handed to
     * the media scanner. A write error removes the file and is thrown on as an IOException.
     */
    internal fun saveImage(file: File, finalBitmap: Bitmap?) {
        if (finalBitmap == null || checkIfBitmapIsWhite(finalBitmap)) {
            file.delete()
        } else {
            try {
                // PNG is lossless, so the quality value of 100 has no effect. use closes the
                // stream even when compress throws.
                FileOutputStream(file).use { finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // The scan runs only after the stream is closed and the file is complete.
                refreshContent(file)

            } catch (e: Exception) {
                e.printStackTrace()
                // The partial file is removed and the failure goes up to the conversion.
                file.delete()
                throw IOException(e)
            }
        }
    }

    /**
     * Passes the path to the media scanner with no MIME type and no callback, so other apps can
     * list the new image.
     */
    private fun refreshContent(file: File) {
        MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null, null)
    }

    /**
     * Draws an all-white bitmap of the same size and config, then compares it pixel for pixel with
     * sameAs. Any non-white pixel, or a difference in alpha, returns false. Each check allocates
     * one extra full-size bitmap.
     */
    private fun checkIfBitmapIsWhite(bitmap: Bitmap?): Boolean {
        if (bitmap == null) return true
        val whiteBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(whiteBitmap)
        canvas.drawColor(Color.WHITE)
        return bitmap.sameAs(whiteBitmap)
    }

    /**
     * The dialog cannot be cancelled, so the user must tap Yes or No to close it. Both buttons
     * only dismiss it.
     */
    internal fun setUpViewFileDialog(outputPath: String) {
        val dialogBinding = DialogViewConvertedFileBinding.inflate(
            LayoutInflater.from(activity),
            null, false
        )
        dialogBinding.tvPath.text = outputPath

        // The selected state is what starts marquee scrolling on a TextView whose ellipsize is set
        // to marquee.
        dialogBinding.tvPath.isSelected = true
        dialogBinding.btnYes.text = dialogBinding.tvPath.context.getString(R.string.ok)
        viewConvertFileDialog =
            AlertDialog.Builder(activity).setCancelable(false)
                .setView(dialogBinding.root)
                .create()

        dialogBinding.btnYes.setOnClickListener {
            viewConvertFileDialog?.dismiss()

        }
        dialogBinding.btnNo.setOnClickListener {
            viewConvertFileDialog?.dismiss()
        }

        viewConvertFileDialog?.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
    }

    /**
     * Opens PDFViewerActivity with "picked" set to the absolute form of displayName and
     * "file_name" set to fileName.
     */
    private fun viewConvertedFile(fileName: String) {
        val image = File(displayName)
        val filePath = image.absolutePath

        val openImage = Intent(activity, PDFViewerActivity::class.java).apply {
            putExtra("picked", filePath)
            putExtra("file_name", fileName)
        }
        activity.startActivity(openImage)
    }
}

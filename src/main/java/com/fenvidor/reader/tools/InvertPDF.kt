/*
 * Turns each page of a PDF into a grayscale, color-inverted copy and saves it as a new PDF,
 * showing a loading dialog while it works and then offering to open the result. invertPDF shows
 * the loader, puts the output path into displayName and starts a background coroutine. The
 * coroutine renders each source page to a bitmap, passes it through invert and draws the result
 * onto a matching page of a new document. On success it registers the file with the media scanner,
 * switches the loader to a finished animation, then builds and shows a dialog whose Yes button
 * opens displayName in the PDF viewer. The loader dialog and its binding are made once in the
 * constructor and reused for each call.
 */
package com.fenvidor.reader.tools

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.pdf.PdfDocument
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
import com.fenvidor.reader.utils.CommonMethods
import com.gartenix.tools.ToolsCommonFun

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InvertPDF(val activity: Activity) {

    companion object {
        const val FOLDER_NAME = "/Invert PDF Files"
    }

    /**
     * Created once in init; on success its animation view is switched to the finished animation,
     * then set back to loader_one after the loader closes.
     */
    lateinit var loadingDialogBinding: DialogLoaderBinding
    private var nativeAdExit: NativeAd? = null
    private lateinit var dialog: Dialog


    /**
     * Null until the first successful conversion, then replaced by a new dialog on each later one.
     */
    var viewConvertFileDialog: AlertDialog? = null
    /**
     * Path of the latest output file, written by invertPDF before the coroutine starts and read
     * later by viewConvertedFile, so a second conversion started before the user taps Yes makes
     * Yes open the newer file.
     */
    var displayName: String = ""

    private fun log(message: String, tr: Throwable? = null): Int = Log.e("InvertPDF", message, tr)

    init {
        startAnimation()
        displayName = ""
    }

    private fun startAnimation() {
        loadingDialogBinding = DialogLoaderBinding.inflate(
            LayoutInflater.from(activity), null, false
        )
        dialog = MaterialAlertDialogBuilder(activity).run {
            setView(loadingDialogBinding.root)
            setCancelable(false)
            create()
        }
        // Transparent window background inset by 50 pixels on each side, so only the inflated
        // layout shows, with a margin from the screen edges.
        dialog.window?.setBackgroundDrawable(
            InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
    }


    /**
     * Shared by the success path and both failure paths; dialogs must be shown and dismissed on
     * the main thread, which is why the coroutine switches to Dispatchers.Main before calling
     * this.
     */
    internal fun setDialog(show: Boolean) {
        if (show) dialog.show() else dialog.dismiss()
    }

    /**
     * Must be called on the main thread, since it shows the loader directly. The outer catch
     * covers only the steps before launch, such as creating the folder or the output file;
     * failures inside the coroutine are handled by its own catches.
     */
    fun invertPDF(filePath: String, fileName: String? = "") {
        try {
            setDialog(true)
            val toolsFolder = ToolsCommonFun.toolsRootDirectory()
            val storageDir = File(toolsFolder.absolutePath + FOLDER_NAME)
            if (!storageDir.exists()) {
                storageDir.mkdir()
            }
            // The returned value is used as the full output path, for both the FileOutputStream
            // and the viewer, not only as a name.
            displayName = CommonMethods.createFile(storageDir, fileName ?: "")

            CoroutineScope(Dispatchers.IO).launch {
                // Opened inside the try, so a missing source ends in the IOException catch below.
                var fd: ParcelFileDescriptor? = null
                var fos: FileOutputStream? = null
                try {
                    fd = ParcelFileDescriptor.open(
                        File(filePath),
                        ParcelFileDescriptor.MODE_READ_ONLY
                    )
                    val pdfRenderer = PdfRenderer(fd)
                    val numberOfPages: Int = pdfRenderer.pageCount

                    fos = FileOutputStream(displayName)
                    val pdf = PdfDocument()
                    for (i in 0 until numberOfPages) {
                        val page = pdfRenderer.openPage(i)
                        val desiredWidth = page.width
                        val desiredHeight = page.height
                        // PdfRenderer renders only into ARGB_8888 bitmaps; the size is the page
                        // size in points, so each point becomes one pixel.
                        val bitmap =
                            Bitmap.createBitmap(
                                desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888
                            )
                        var canvas = Canvas(bitmap)
                        // Rendering leaves unpainted areas transparent; filling white first gives
                        // the page a white background, which the inversion then turns black.
                        canvas.drawColor(Color.WHITE)
                        canvas.drawBitmap(bitmap, 0f, 0f, null)

                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        page.close()

                        // invert returns a new bitmap, so the drawing below uses that copy and not
                        // the rendered one.
                        val inverted = invert(bitmap)

                        // The page size in points equals the bitmap size in pixels, so the output
                        // page keeps the source page's dimensions; output pages are numbered from
                        // 1.
                        val pageInfo = PdfDocument.PageInfo.Builder(inverted.width, inverted.height, i + 1).create()
                        // PdfDocument allows one open page at a time, so each page is finished
                        // before the loop starts the next, and writeTo comes only after all are
                        // finished.
                        val addedPage = pdf.startPage(pageInfo)

                        canvas = addedPage.canvas
                        canvas.drawBitmap(inverted, 0f, 0f, null)

                        pdf.finishPage(addedPage)

                        inverted.recycle()
                    }

                    pdf.writeTo(fos)
                    pdf.close()
                    pdfRenderer.close()

                    // Lets the media scanner index the new file so other apps can list it.
                    refreshContent(File(displayName))
                    withContext(Dispatchers.Main) {
                        loadingDialogBinding.activityOverlayGuideLav.apply {
                            setAnimation(R.raw.loading_done)
                            playAnimation()
                        }
                        // Gives the finished animation time to play before the loader closes;
                        // delay suspends without blocking the main thread.
                        delay(1800)
                        setDialog(false)
                        // Restores the loading animation, since the next conversion reuses the
                        // same binding.
                        loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loader_one)

                        // Example: a fileName of report.docx gives report.pdf.
                        setUpViewFileDialog(
                            storageDir.absolutePath,
                            "${fileName?.substringBeforeLast(".")}.pdf"
                        )
                        viewConvertFileDialog?.show()
                    }
                } catch (ex: SecurityException) {
                    // PdfRenderer throws SecurityException for password-protected documents, which
                    // is reported as an encrypted PDF.
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        Toast.makeText(activity, activity.getString(R.string.encrypted_pdf), Toast.LENGTH_SHORT)
                            .show()
                    }
                    ex.printStackTrace()
                } catch (ex: IOException) {
                    // A file that is no PDF, or cannot be written, fails here off the main thread.
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        Toast.makeText(activity, activity.getString(R.string.failed_to_convert_file), Toast.LENGTH_SHORT)
                            .show()
                    }
                    ex.printStackTrace()
                } finally {
                    // Runs on every outcome, closing the source descriptor and output stream if
                    // they were opened.
                    fd?.close()
                    fos?.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setDialog(false)
            Toast.makeText(activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT).show()
        }
    }


    internal fun refreshContent(toBeSaved: File) {
        MediaScannerConnection.scanFile(
            activity,
            arrayOf(toBeSaved.toString()),
            null,
            null
        )
    }


    /**
     * Makes a grayscale, color-inverted copy of src with the same size and config, leaving src
     * unchanged and alpha as it was. preConcat applies the saturation matrix first and the
     * inversion second: a white pixel (255,255,255) becomes gray 255, then 255-255 = 0, black;
     * pure red (255,0,0) becomes gray 0.213*255 ≈ 54, then about 201 in each channel.
     */
    fun invert(src: Bitmap): Bitmap {
        val width = src.width
        val height = src.height
        val bitmap = Bitmap.createBitmap(width, height, src.config)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val saturationMatrix = ColorMatrix()
        saturationMatrix.setSaturation(0f)
        val invertMatrix = ColorMatrix()
        // Each color row outputs 255 minus the input channel; the last row copies alpha unchanged.
        invertMatrix.set(
            floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f
            )
        )

        invertMatrix.preConcat(saturationMatrix)
        val filter = ColorMatrixColorFilter(invertMatrix)
        paint.colorFilter = filter
        canvas.drawBitmap(src, 0f, 0f, paint)
        return bitmap
    }


    //Set up view converted file dialog box
    internal fun setUpViewFileDialog(path: String, fileName: String) {
        val dialogViewFileBinding = DialogViewConvertedFileBinding.inflate(
            LayoutInflater.from(activity), null, false
        )
        dialogViewFileBinding.tvPath.text = path
        dialogViewFileBinding.tvPath.isSelected = true

        // Not cancelable, so the dialog closes only through Yes or No.
        viewConvertFileDialog = AlertDialog.Builder(activity)
            .setCancelable(false)
            .setView(dialogViewFileBinding.root)
            .create()

        dialogViewFileBinding.btnYes.setOnClickListener {
            // Opens the file at displayName before dismissing this dialog.
            viewConvertedFile()
            viewConvertFileDialog?.dismiss()
        }

        dialogViewFileBinding.btnNo.setOnClickListener {
            viewConvertFileDialog?.dismiss()
        }

        viewConvertFileDialog?.window?.setBackgroundDrawable(
            InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
    }

    //View converted File
    private fun viewConvertedFile() {
        // displayName holds the path set by the latest invertPDF call.
        val fileToConvert = File(displayName)
        Intent(activity, PDFViewerActivity::class.java).apply {
            // The viewer receives the absolute path under picked and the bare file name under
            // file_name.
            putExtra("picked", fileToConvert.absolutePath)
            putExtra("file_name", fileToConvert.name)
            activity.startActivity(this)
        }
    }
}

/*
 * Shrinks a PDF by re-encoding each image that Android can decode as a JPEG at a caller-chosen
 * quality, and writes the result into a folder under the tools root while a modal loader dialog is
 * shown. The constructor builds that dialog, so it exists before any call to setDialog.
 * startCompression picks the output name, then on an IO coroutine runs compressReader, which walks
 * the reader's objects and passes streams to compressStream. saveReader then writes the changed
 * reader to disk, and refreshContent asks the media scanner to index the new file. On success the
 * main thread plays a done animation, waits, dismisses the dialog, restores the loader animation
 * and calls the callback.
 */
package com.fenvidor.reader.tools

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaScannerConnection
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.itextpdf.text.DocumentException
import com.itextpdf.text.pdf.PRStream
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfNumber
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.itextpdf.text.pdf.parser.PdfImageObject
import com.fenvidor.reader.R
import com.fenvidor.reader.databinding.DialogLoaderBinding
import com.fenvidor.reader.utils.CommonMethods
import com.gartenix.tools.ToolsCommonFun
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompressPDF(val activity: Activity) {
    /**
     * Built once by startAnimation from init; because it is lateinit, it must exist before
     * setDialog runs, and the init block ensures that.
     */
    private lateinit var dialog: Dialog
    /**
     * Its animation view is switched to the done animation after each success and back to the
     * loader afterwards, so the next run starts with the loader again.
     */
    lateinit var loadingDialogBinding: DialogLoaderBinding
    /**
     * Set by startCompression from CommonMethods.createFile and then used as the destination path
     * for saveReader, the media scan and the callback.
     */
    var displayName = ""
    /**
     * Only one compression runs per instance: each new call cancels the previous job before
     * starting.
     */
    var job: Job? = null

    fun log(msg: String, t: Throwable? = null) = Log.e("CompressPDF", msg, t)

    init {
        startAnimation()
    }

    companion object {
        /**
         * Appended directly to the tools root path, which is why it keeps its leading slash.
         */
        const val FOLDER_NAME = "/Compressed PDF Files"
    }

    private fun startAnimation() {
        val inflater = LayoutInflater.from(activity)
        loadingDialogBinding = DialogLoaderBinding.inflate(inflater, null, false)
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setView(loadingDialogBinding.root)
        builder.setCancelable(false)
        dialog = builder.create()
        // A transparent background inset by 50 on every side, so the dialog content sits with a
        // margin around it.
        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        dialog.window?.setBackgroundDrawable(inset)
    }

    fun setDialog(isShow: Boolean) {
        if (isShow) dialog.show() else dialog.dismiss()
    }

    fun startCompression(
        filePath: String, fileName: String, compressionQuality: Int, convertSuccess: (String, String) -> Unit
    ) {
        // Cancellation is cooperative: the iText work does not check for it, so a cancelled job
        // stops at the main-thread switch or at the delay.
        job?.cancel()
        try {
            setDialog(true)
            val folder = File(ToolsCommonFun.toolsRootDirectory().absolutePath + FOLDER_NAME)
            if (!folder.exists()) {
                // mkdir creates only the last level of the path, so the tools root must already
                // exist.
                folder.mkdir()
            }
            // The folder is made first because createFile places the output inside it.
            displayName = CommonMethods.createFile(folder, fileName)
            job = CoroutineScope(Dispatchers.IO).launch {
                var pdfFile: PdfReader? = null
                try {
                    Log.i("startCompression: ", filePath + "   " + File(filePath).exists())
                    pdfFile = PdfReader(filePath)
                    // The order matters: images are rewritten inside the reader's objects before
                    // saveReader serializes them.
                    compressReader(pdfFile, compressionQuality)
                    saveReader(pdfFile, displayName)
                    pdfFile.close()
                    refreshContent(File(displayName))
                } catch (e: Exception) {
                    log("", e)
                    // pdfFile is still null when the PdfReader constructor itself threw, so only a
                    // reader that actually opened is closed.
                    pdfFile?.close()
                    setDialog(false)
                    CommonMethods.showSnackBar(activity, R.string.pdf_compress_error)
                    // Leaves the coroutine so that neither the success animation nor the callback
                    // runs after a failure.
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    log("file compressed")
                    loadingDialogBinding.activityOverlayGuideLav.apply {
                        setAnimation(R.raw.loading_done)
                        playAnimation()
                    }
                    // The 1800 ms pause lets the done animation play before the dialog closes;
                    // delay suspends without blocking the main thread.
                    delay(1800)
                    setDialog(false)
                    loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loader_one)
                    convertSuccess(displayName, folder.absolutePath)
                }
            }
        } catch (e: IOException) {
            log("", e)
            setDialog(false)
            Toast.makeText(
                activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT
            ).show()
        } catch (e: DocumentException) {
            log("", e)
            setDialog(false)
            Toast.makeText(
                activity, activity.getString(R.string.error_open_file), Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun refreshContent(file: File) {
        // With no MIME types and no callback, the scanner infers the file type and reports no
        // completion.
        MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null, null)
    }

    // Re-encodes every image stream held by the reader
    @Throws(IOException::class)
    fun compressReader(reader: PdfReader, compressionQuality: Int) {
        // Object numbers run from 0 to xrefSize - 1; numbers that have no object give null and are
        // skipped.
        for (i in 0 until reader.xrefSize) {
            val pdfObject = reader.getPdfObject(i) ?: continue
            if (pdfObject.isStream) {
                // Only streams can carry image data; compressStream then filters further by
                // subtype.
                compressStream(pdfObject as PRStream, compressionQuality)
            }
        }
        // Remove any unused resources to minimize file size
        reader.removeUnusedObjects()
    }

    // Compresses the image stream in the PDF document
    @Throws(IOException::class)
    private fun compressStream(stream: PRStream, compressionQuality: Int) {
        val subtype = stream[PdfName.SUBTYPE]
        println(stream.type())
        // The names are compared by their string form, so only streams whose subtype is /Image are
        // re-encoded.
        if (subtype != null && subtype.toString() == PdfName.IMAGE.toString()) {
            val pdfImageObject = PdfImageObject(stream)
            val imageBytes = pdfImageObject.imageAsBytes
            // Image bytes that BitmapFactory cannot decode give null, and the stream is then left
            // exactly as it was.
            val bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size) ?: return
            // The decoded image is drawn onto a new ARGB_8888 bitmap of the same size, so the
            // pixels reach the JPEG encoder in a known config.
            val imgBitmap = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(imgBitmap)
            canvas.drawBitmap(bmp, 0f, 0f, null)
            val outputStream = ByteArrayOutputStream()
            // The quality runs from 0 to 100 as Bitmap.compress defines it; lower values give
            // smaller, coarser images.
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, outputStream)
            // clear empties the stream's dictionary, so every entry an image needs is put back
            // below.
            stream.clear()
            // With encode set to false, the JPEG bytes are stored as they are, and the DCTDecode
            // filter put below tells readers how to decode them.
            stream.setData(outputStream.toByteArray(), false, PRStream.BEST_COMPRESSION)
            stream.put(PdfName.TYPE, PdfName.XOBJECT)
            stream.put(PdfName.SUBTYPE, PdfName.IMAGE)
            stream.put(PdfName.FILTER, PdfName.DCTDECODE)
            // The width and height come from the re-encoded bitmap, which has the decoded size, so
            // the image keeps its pixel dimensions.
            stream.put(PdfName.WIDTH, PdfNumber(imgBitmap.width))
            stream.put(PdfName.HEIGHT, PdfNumber(imgBitmap.height))
            // 8 bits per component in DeviceRGB matches the three-channel JPEG written from the
            // bitmap.
            stream.put(PdfName.BITSPERCOMPONENT, PdfNumber(8))
            stream.put(PdfName.COLORSPACE, PdfName.DEVICERGB)
        }
    }


    /**
     * Called after compressReader and before the reader is closed, so the stamper serializes the
     * re-encoded streams.
     */
    @Throws(DocumentException::class, IOException::class)
    fun saveReader(reader: PdfReader, dest: String) {
        // Closing the stamper writes the file and closes its output stream; use closes it as well
        // when the stamper fails.
        FileOutputStream(dest).use {
            val stamper = PdfStamper(reader, it)
            // Optimize the compression settings to minimize file size
            stamper.setFullCompression()
            stamper.close()
        }
    }

}

/*
 * Splits a PDF into new PDF files from a comma-separated list of single pages and page ranges, and
 * shows a loader dialog that the user cannot cancel while it works. splitToPdf picks the output
 * folder and base name. splitPdf then checks the entries against the page count from iText's
 * PdfReader and, if they pass, copies pages with PdfCopy on an IO coroutine. Each entry becomes
 * its own file, and the folder and the written paths reach the caller's callback on the main
 * thread. Every path through a split ends by dismissing the one dialog that was built at
 * construction.
 */
package com.fenvidor.reader.tools

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.pdf.PdfCopy
import com.itextpdf.text.pdf.PdfReader
import com.fenvidor.reader.R
import com.fenvidor.reader.databinding.DialogLoaderBinding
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

class SplitPDF(private val activity: Activity) {
    private lateinit var dialog: Dialog
    /**
     * The split code swaps this binding's animation between the done and loading resources after a
     * successful run.
     */
    internal lateinit var loadingDialogBinding: DialogLoaderBinding

    /**
     * The dialog is built here, so setDialog can be called right after construction without
     * touching an uninitialised lateinit.
     */
    init {
        startAnimation()
    }

    private fun log(msg: String, t: Throwable? = null): Int {
        return Log.e("SplitPDF", msg, t)
    }

    private fun startAnimation() {
        loadingDialogBinding =
            DialogLoaderBinding.inflate(LayoutInflater.from(activity), null, false)

        val builder = MaterialAlertDialogBuilder(activity)
        builder.setView(loadingDialogBinding.root)
        // Because the dialog is not cancelable, only setDialog(false) closes it, so every exit
        // path of a split must call it.
        builder.setCancelable(false)

        dialog = builder.create()

        // Gives a 50-pixel transparent margin around the dialog content in place of the window's
        // default background.
        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)

        dialog.window?.setBackgroundDrawable(inset)
    }

    internal fun setDialog(show: Boolean) {
        if (show) dialog.show() else dialog.dismiss()
    }

    /**
     * pdfDetail is the user's page text, such as "1,3-5". fileName supplies the base name of the
     * outputs once its extension is removed.
     */
    fun splitToPdf(
        filePath: String,
        fileName: String,
        pdfDetail: String,
        callback: (savedFolderPath: String, filePaths: ArrayList<String>) -> Unit
    ) {
        try {
            setDialog(true)
            val root: File = ToolsCommonFun.toolsRootDirectory()
            // FOLDER_NAME starts with a slash because it is appended straight onto the root path.
            val fileSplitPdf = File(root.absolutePath + FOLDER_NAME)

            if (!fileSplitPdf.exists()) {
                // mkdir creates only this last folder, so the tools root must already exist.
                fileSplitPdf.mkdir()
            }
            // Cuts at the last dot, so "report.v2.pdf" gives "report.v2". A name without a dot
            // makes lastIndexOf return -1, and substring then throws, which the catch below
            // reports as error_open_file.
            val newFileNameWithoutExt = fileName.substring(0, fileName.lastIndexOf("."))
            // Passes "<folder>/<base>.pdf" as a template: splitPdf strips ".pdf" and adds a page
            // suffix for each output.
            splitPdf(filePath, pdfDetail, fileSplitPdf.absolutePath + "/" + newFileNameWithoutExt + ".pdf", callback, fileSplitPdf.absolutePath)
        } catch (e: Exception) {
            log("", e)
            setDialog(false)
            Toast.makeText(
                activity,
                activity.getString(R.string.error_open_file),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // region pageCount
    fun pageCount(mPath: String?): Int {
        // Stays 0 when the path is null or the file cannot be opened or rendered.
        var pageCount = 0
        try {
            var fileDescriptor: ParcelFileDescriptor? = null
            if (mPath != null) {
                fileDescriptor = ParcelFileDescriptor.open(File(mPath), ParcelFileDescriptor.MODE_READ_ONLY)
            }
            if (fileDescriptor != null) {
                val pdfRenderer = PdfRenderer(fileDescriptor)
                pageCount = pdfRenderer.pageCount
                pdfRenderer.close()
            }
        } catch (e: Exception) {
            log("", e)
            // Any exception here, not just one from encryption, shows the encrypted_pdf message.
            Toast.makeText(
                activity,
                activity.getString(R.string.encrypted_pdf),
                Toast.LENGTH_SHORT
            ).show()
        }
        return pageCount
    }
    // endregion

    // region isInputValid
    private fun isInputValid(path: String, ranges: List<String>): Boolean {
        try {
            // The document is opened only to read its page count and is closed before the entries
            // are checked.
            val reader = PdfReader(path)
            val numOfPages = reader.numberOfPages // total number of pages in the original pdf file
            reader.close()
            // Only the four constants can come back. Every outcome except NO_ERROR falls through
            // to return false after its snackbar.
            when (checkRangeValidity(numOfPages, ranges)) {
                NO_ERROR -> { return true }
                ERROR_PAGE_NUMBER -> { CommonMethods.showSnackBar(activity, R.string.error_page_number) }
                ERROR_PAGE_RANGE -> { CommonMethods.showSnackBar(activity, R.string.error_page_range) }
                ERROR_INVALID_INPUT -> { CommonMethods.showSnackBar(activity, R.string.error_invalid_input) }
            }
        } catch (e: IOException) {
            // Only logs, with no message, so splitPdf just closes the loader.
            log("", e)
        }
        return false
    }

    /**
     * Returns the first error it meets, scanning entries in order. For example, with 10 pages,
     * "2,0,5-3" yields ERROR_PAGE_NUMBER because of "0".
     */
    private fun checkRangeValidity(numOfPages: Int, ranges: List<String>): Int {
        var range = NO_ERROR
        if (ranges.isEmpty()) range = ERROR_INVALID_INPUT
        for (r in ranges) {
            if (!r.contains("-")) {
                try {
                    val index: Int = r.toInt()
                    // Negative numbers never get here, since any text with "-" takes the range
                    // branch below.
                    if (index > numOfPages || index == 0) {
                        range = ERROR_PAGE_NUMBER
                        break
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    range = ERROR_INVALID_INPUT
                    break
                }
                continue
            }
            try {
                // "3-7" gives 3 and 7. "-4" or "2-" leaves an empty side that fails toInt, giving
                // ERROR_INVALID_INPUT, as "1-2-3" does.
                val firstIndex: Int = r.substring(0, r.indexOf("-")).toInt() // lower number of the range
                val secondIndex: Int = r.substring(r.indexOf("-") + 1).toInt() // higher number of the range
                if (firstIndex > numOfPages || secondIndex > numOfPages
                    || firstIndex == 0 || secondIndex == 0
                ) {
                    range = ERROR_PAGE_NUMBER
                    break
                }
                // Equal ends are rejected, so "4-4" is ERROR_PAGE_RANGE and a single page must be
                // written as "4".
                if (firstIndex >= secondIndex) {
                    range = ERROR_PAGE_RANGE
                    break
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                range = ERROR_INVALID_INPUT
                break
            } catch (e: StringIndexOutOfBoundsException) {
                e.printStackTrace()
                range = ERROR_INVALID_INPUT
                break
            }
        }

        log("Range: $range")
        return range
    }
    // endregion

    // region Split
    private fun splitPdf(
        path: String,
        splitDetail: String,
        fileName: String,
        callback: (savedFolderPath: String, filePaths: ArrayList<String>) -> Unit,
        defaultPath: String
    ) {
        // Removes all whitespace, so " 1, 3 - 5" becomes "1,3-5". Blank text becomes a single
        // empty entry, which validation rejects as invalid input.
        val input = splitDetail.replace("\\s+".toRegex(), "")
        val ranges: List<String> = input.split(",").map { it.trim() } // split by comma
        // Holds output paths in entry order. A repeated entry rewrites the same file and adds its
        // path again.
        val list = ArrayList<String>()

        if (isInputValid(path, ranges)) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Cleared only when the source has a single page. It blocks the callback but
                    // not the rest of the loop.
                    var canSplit = true
                    val reader = PdfReader(path)

                    for (range in ranges) {
                        // For a one-page PDF, validation lets only "1" through, and each such
                        // entry lands in the else branch and shows its own alert.
                        if (reader.numberOfPages > 1) {
                            if (!range.contains("-")) { // single page
                                val pageNumber: Int = range.toInt()
                                val document = Document()
                                // With template ".../report.pdf" and page 3, this writes
                                // ".../report_3.pdf".
                                val outputFileName = fileName.removeSuffix(".pdf") + "_${pageNumber}.pdf"
                                val pdfCopy = PdfCopy(document, FileOutputStream(outputFileName))
                                document.open()
                                // getImportedPage is 1-based, which matches the page numbers
                                // validated above.
                                pdfCopy.addPage(pdfCopy.getImportedPage(reader, pageNumber))
                                document.close()
                                list.add(outputFileName)
                            }
                            else {
                                var firstIndex: Int = range.substring(0, range.indexOf("-")).toInt()
                                val secondIndex: Int = range.substring(range.indexOf("-") + 1).toInt()

                                // A range covering every page, e.g. "1-10" of 10, writes nothing
                                // and only alerts. The remaining ranges still run, and canSplit
                                // stays true.
                                if (reader.numberOfPages == secondIndex - firstIndex + 1) { //Full range
                                    // The loader closes here while any remaining entries are still
                                    // written.
                                    withContext(Dispatchers.Main) {
                                        setDialog(false)
                                        CommonMethods.showSnackBar(activity, R.string.split_range_alert)
                                    }
                                }
                                else {
                                    // range
                                    val document = Document()
                                    // An entry "2-5" writes ".../report_2-5.pdf".
                                    val outputFileName = fileName.removeSuffix(".pdf") + "_${firstIndex}-${secondIndex}.pdf"
                                    val pdfCopy = PdfCopy(document, FileOutputStream(outputFileName))
                                    document.open()
                                    // Both ends are inclusive, so "2-5" copies pages 2, 3, 4 and
                                    // 5.
                                    while (firstIndex <= secondIndex) { // until the range is completed
                                        pdfCopy.addPage(pdfCopy.getImportedPage(reader, firstIndex))
                                        firstIndex++
                                    }
                                    document.close()
                                    list.add(outputFileName)
                                }

                            }
                        }else {
                            withContext(Dispatchers.Main) {
                                canSplit = false
                                setDialog(false)
                                CommonMethods.showSnackBar(activity, R.string.split_one_page_pdf_alert)
                            }
                        }
                    }
                    reader.close()

                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        // If every entry was a full range, nothing was written, but the callback
                        // still runs with an empty list.
                        if (canSplit) {
                            callback.invoke(defaultPath, list)
                            // The completion animation is set after the dismiss above. After 1.8
                            // seconds the dialog is dismissed again and the loading animation is
                            // restored, so this instance's next run starts with the loader.
                            loadingDialogBinding.let { loadingDialogBinding ->
                                loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loading_done)
                                loadingDialogBinding.activityOverlayGuideLav.playAnimation()
                                delay(1800)
                                setDialog(false)

                                loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loader_one)

                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        CommonMethods.showSnackBar(activity, R.string.file_access_error)
                    }
                } catch (e: DocumentException) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        CommonMethods.showSnackBar(activity, R.string.file_access_error)
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        setDialog(false)
                        CommonMethods.showSnackBar(activity, R.string.file_access_error)
                    }
                }
            }
        } else {
            // isInputValid has shown its message, if any; the loader shown by splitToPdf closes.
            setDialog(false)
        }
    }

    // endregion
    companion object {
        /**
         * Subfolder created under the tools root directory for every split output.
         */
        const val FOLDER_NAME = "/Split PDF Files"
        /**
         * Result codes of checkRangeValidity, which isInputValid maps to snackbar messages.
         */
        const val NO_ERROR = 0
        const val ERROR_PAGE_NUMBER = 1
        const val ERROR_PAGE_RANGE = 2
        const val ERROR_INVALID_INPUT = 3
    }

}

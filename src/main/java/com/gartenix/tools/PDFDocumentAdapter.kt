/*
 * Lets the Android print framework print an existing PDF file by passing its bytes through
 * unchanged. onLayout reports a document whose page count is unknown. onWrite then copies the
 * whole file into the descriptor the framework provides, whatever pages were asked for.
 */
package com.gartenix.tools

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.io.copyTo

class PDFDocumentAdapter(private val context: Context, private val file: File) : PrintDocumentAdapter() {

    override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?, cancellationSignal: CancellationSignal, callback: LayoutResultCallback, extras: Bundle?) {
        // A cancelled layout returns without building the document info.
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        val info = PrintDocumentInfo.Builder(" file name").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build()

        // The flag tells the framework whether the layout changed; it is true whenever the
        // attributes differ, including the first call, where oldAttributes is null.
        callback.onLayoutFinished(info, oldAttributes != newAttributes)
    }

    override fun onWrite(pages: Array<PageRange>, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal, callback: WriteResultCallback) {

        var input: InputStream? = null
        var output: OutputStream? = null

        try {
            input = FileInputStream(file)
            output = FileOutputStream(destination.fileDescriptor)

            // The entire file is copied whatever the pages argument holds, which is why completion
            // reports ALL_PAGES.
            input.copyTo(output)

            // Cancellation is checked only after the full copy, so a cancelled job has still
            // written all bytes.
            if (cancellationSignal.isCanceled) callback.onWriteCancelled() else callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))

        } catch (e: Exception) {
            Log.e("PDFDocumentAdapter", "Could not write: " + e.localizedMessage)
            callback.onWriteFailed(e.localizedMessage)
        } finally {
            // Both streams are closed whether the copy succeeded or failed.
            input?.close()
            output?.close()
        }
    }
}

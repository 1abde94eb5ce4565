/*
 * Shared helpers for the tool screens, with no state of their own. They create the output folders
 * under the external Documents directory. They also convert colours and stamp page numbers for
 * iText PDFs, and send a PDF to the print service. The rest render, capture and scale bitmaps.
 * PdfToImage and createAllToolFolder both call toolsRootDirectory to reach the root folder.
 */
package com.gartenix.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.pdf.PdfRenderer
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.itextpdf.text.BaseColor
import com.itextpdf.text.Element
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.ColumnText
import com.itextpdf.text.pdf.PdfWriter
import com.fenvidor.reader.ApplicationGlobal
import com.fenvidor.reader.R
import com.fenvidor.reader.utils.replaceColor

import java.io.File

object ToolsCommonFun {

    /**
     * Each level is created only if it is missing. The File is returned even if mkdir fails, so
     * callers cannot tell whether the folder exists.
     */
    fun toolsRootDirectory(): File {
        val tools = File(
            Environment.getExternalStorageDirectory(),
            Environment.DIRECTORY_DOCUMENTS
        )
        if (!tools.exists()) tools.mkdir()

        return File("${tools}/WordReader")
            .also { if (!it.exists()) it.mkdir() }
    }

    /**
     * Makes one folder for each entry of tools_output_array. Because each entry calls
     * toolsRootDirectory, the root exists before its child is made.
     */
    fun createAllToolFolder() {
        ApplicationGlobal.instance.resources
            .getStringArray(R.array.tools_output_array).forEach {
                val dir = File("${toolsRootDirectory().absolutePath}/${it}")
                if (!dir.exists()) dir.mkdir()
            }
    }

    /**
     * Alpha is dropped and the BaseColor is opaque, so 0x80FF0000 gives red 255, green 0, blue 0
     * at full opacity.
     */
    fun getBaseColor(color: Int): BaseColor {
        return BaseColor(Color.red(color), Color.green(color), Color.blue(color))
    }

    fun addPageNumber(documentRect: Rectangle, writer: PdfWriter) {
        // The current page's number, centred on the page and 25 units above its bottom edge.
        val x = (documentRect.right + documentRect.left) / 2
        val y = documentRect.bottom + 25
        ColumnText.showTextAligned(
            writer.directContent, Element.ALIGN_CENTER, Phrase(writer.pageNumber.toString()),
            x, y.toFloat(), 0f
        )
    }

    /**
     * Both catches show the encrypted_pdf toast: the inner one for a RuntimeException from print,
     * the outer one for any other failure. A null PrintManager makes the call do nothing, with no
     * message.
     */
    fun print(context: Context, file: String) {
        try {
            val pdfFile = File(file)
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
            val docAdapter = PDFDocumentAdapter(context, pdfFile)
            val docName = "Document"
            try {
                printManager?.print(
                    docName, docAdapter, PrintAttributes.Builder().build()
                )
            } catch (e: RuntimeException) {
                e.printStackTrace()
                Toast.makeText(
                    context, context.getString(R.string.encrypted_pdf), Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                context, context.getString(R.string.encrypted_pdf), Toast.LENGTH_SHORT
            ).show()
        }
    }

    /** Opaque pure white becomes fully transparent, as the signature pad's replaceColor does. */
    fun replaceColor(src: Bitmap?): Bitmap? = src.replaceColor()

    /**
     * Draws each page at its point size, with no white fill, so empty areas stay transparent. Any
     * exception ends the loop, and the pages rendered so far are returned; the list can be empty.
     */
    fun pdfToBitmap(pdfFile: File): ArrayList<Bitmap> {
        val bitmaps = ArrayList<Bitmap>()
        try {
            val renderer = PdfRenderer(
                ParcelFileDescriptor.open(
                    pdfFile, ParcelFileDescriptor.MODE_READ_ONLY
                )
            )
            val count = renderer.pageCount

            for (i in 0 until count) {
                val page = renderer.openPage(i)
                val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmaps.add(bitmap)
                page.close()
            }

            renderer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmaps
    }

    /**
     * The bitmap takes its size from ivPdf, not from view. A null or unmeasured ivPdf gives a zero
     * size, and Bitmap.createBitmap throws for that.
     */
    fun getBitmapFromView(view: View, ivPdf: ImageView?): Bitmap {
        val imageBitmap = Bitmap.createBitmap(ivPdf?.width ?: 0, ivPdf?.height ?: 0, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(imageBitmap)
        val background = view.background
        if (background != null) background.draw(canvas)
        else canvas.drawColor(Color.WHITE)

        view.draw(canvas)
        return imageBitmap
    }

    /**
     * Scales about the centre. For 200x100 into 100x50, the scales are 0.5 and 0.5 and the pivot
     * is (50, 25). The bitmap is drawn at (-50, -25), which maps to (0, 0), so the result fills
     * the target exactly. bitmap.width / 2 is integer division, so odd sizes lose half a pixel.
     */
    fun bitmapResizer(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
        val oldWidth = bitmap.width
        val oldHeight = bitmap.height

        val scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)

        val scaleX = newWidth / oldWidth.toFloat()
        val scaleY = newHeight / oldHeight.toFloat()
        val pivotX = newWidth / 2f
        val pivotY = newHeight / 2f

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY)

        val canvas = Canvas(scaledBitmap)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(bitmap, pivotX - (bitmap.width / 2), pivotY - (bitmap.height / 2), Paint(Paint.FILTER_BITMAP_FLAG))

        return scaledBitmap
    }

    /**
     * The desired size equals the bitmap's own, so the result has the bitmap's dimensions. Only
     * the view is drawn into it, and bitmap's pixels are not copied.
     */
    fun loadBitmapFromView(v: View, bitmap: Bitmap): Bitmap {
        // Set the desired dimensions
        val desiredWidth = bitmap.width
        val desiredHeight = bitmap.height

        // Resize the bitmap
        val resizedBitmap = bitmapResizer(bitmap, desiredWidth, desiredHeight)

        val returnedBitmap = Bitmap.createBitmap(resizedBitmap?.width ?: 0, resizedBitmap?.height ?: 0, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)

        // Draw the view to the bitmap
        v.layout(v.left, v.top, v.right, v.bottom) // Lays the view out again at its current bounds
        v.draw(canvas)
        return returnedBitmap
    }
}

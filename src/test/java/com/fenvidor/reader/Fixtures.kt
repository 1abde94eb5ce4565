/*
 * Builds real input documents on disk for the tests: PDFs with iText, spreadsheets and Word files
 * with Apache POI, PNGs with Android's Bitmap, and plain text. Each builder writes straight to the
 * given file, replacing what was there, and returns that file so a call can be used inline.
 */
package com.fenvidor.reader

import android.graphics.Bitmap
import com.itextpdf.text.Document
import com.itextpdf.text.Font
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import java.io.File

/** Real documents for the tests, written with the same libraries the app reads them with. */
object Fixtures {
    fun pdf(file: File, pages: Int, password: String? = null): File {
        val document = Document()
        val writer = PdfWriter.getInstance(document, file.outputStream())
        if (password != null) {
            // The given password must be supplied to open the file, and "owner" is the owner
            // password. The file is AES-128 encrypted and allows printing.
            writer.setEncryption(password.toByteArray(), "owner".toByteArray(), PdfWriter.ALLOW_PRINTING, PdfWriter.ENCRYPTION_AES_128)
        }
        document.open()
        for (i in 1..pages) {
            // A new page begins before every page but the first, so pages = 2 gives two pages
            // reading "Page 1" and "Page 2" in 48-point Helvetica.
            if (i > 1) document.newPage()
            document.add(Paragraph("Page $i", Font(Font.FontFamily.HELVETICA, 48f)))
        }
        document.close()
        return file
    }

    fun workbook(file: File, rows: List<List<String>>): File {
        // The extension picks the format: .xls gets the binary HSSF workbook, and any other name
        // gets XSSF.
        val workbook: Workbook = if (file.name.endsWith(".xls")) HSSFWorkbook() else XSSFWorkbook()
        val sheet = workbook.createSheet("Sheet1")
        rows.forEachIndexed { r, cells ->
            val row = sheet.createRow(r)
            // Rows and cells are zero-based, filled in list order and all stored as strings, so
            // "12" is text, not a number.
            cells.forEachIndexed { c, value -> row.createCell(c).setCellValue(value) }
        }
        file.outputStream().use { workbook.write(it) }
        return file
    }

    fun docx(file: File, paragraphs: List<String>): File {
        val document = XWPFDocument()
        paragraphs.forEach { document.createParagraph().createRun().setText(it) }
        file.outputStream().use { document.write(it) }
        return file
    }

    /**
     * Fills the whole bitmap with one ARGB color and writes it as a PNG, 60 by 80 pixels unless
     * sizes are given.
     */
    fun png(file: File, color: Int, width: Int = 60, height: Int = 80): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun text(file: File, lines: Int): File {
        file.writeText((1..lines).joinToString("\n") { "Line $it" })
        return file
    }
}

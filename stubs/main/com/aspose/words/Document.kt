// Stand-in for Aspose.Words (not served by the registry): reads a .docx, or a Word 97 .doc, with
// Apache POI and saves its paragraphs and tables as a PDF with iText 5.
package com.aspose.words

import com.itextpdf.text.Font
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import org.apache.poi.hwpf.HWPFDocument
import org.apache.poi.poifs.filesystem.FileMagic
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFTable
import java.io.FileOutputStream
import java.io.InputStream

class Document(stream: InputStream) {

    /**
     * The body in order: a paragraph's text, or a table's rows of cell texts. A Word 97 file, told
     * apart by its content, gives its paragraphs' text.
     */
    private val body: List<Any> = FileMagic.prepareToCheckMagic(stream).let { input ->
        if (FileMagic.valueOf(input) == FileMagic.OLE2) {
            // Table cells of a Word 97 file come out as one plain paragraph each, not as a table.
            HWPFDocument(input).use { document ->
                val range = document.range
                (0 until range.numParagraphs()).map { range.getParagraph(it).text().trimEnd('\r', '\u0007') }
            }
        } else XWPFDocument(input).use { document ->
            document.bodyElements.mapNotNull { element ->
                when (element) {
                    is XWPFParagraph -> element.text
                    is XWPFTable -> element.rows.map { row -> row.tableCells.map { it.text } }
                    else -> null
                }
            }
        }
    }

    /** Writes the PDF to fileName. */
    fun save(fileName: String) {
        // Aspose.Words picks the output format from the file name's extension; here the output is
        // always PDF, holding only text in 11-point Helvetica, without images, styles, headers or
        // footers.
        val pdf = com.itextpdf.text.Document()
        FileOutputStream(fileName).use { out ->
            PdfWriter.getInstance(pdf, out)
            pdf.open()
            val font = Font(Font.FontFamily.HELVETICA, 11f)
            // A document with no body still gets a page, which iText needs.
            if (body.isEmpty()) pdf.add(Paragraph(" "))
            body.forEach { element ->
                if (element is String) {
                    pdf.add(Paragraph(element.ifEmpty { " " }, font))
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val rows = element as List<List<String>>
                    val columns = rows.maxOfOrNull { it.size } ?: 0
                    if (columns > 0) {
                        val table = PdfPTable(columns)
                        table.widthPercentage = 100f
                        rows.forEach { row ->
                            for (column in 0 until columns) table.addCell(PdfPCell(Phrase(row.getOrElse(column) { "" }, font)))
                        }
                        pdf.add(table)
                    }
                }
            }
            pdf.close()
        }
    }
}

// Stand-in for Aspose.Cells (not served by the registry): reads a workbook (.xls, .xlsx) with
// Apache POI, or comma-separated text, and saves the cell values of every sheet as a PDF with
// iText 5. Only SaveFormat.PDF is written.
package com.aspose.cells

import com.itextpdf.text.Document
import com.itextpdf.text.Font
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import org.apache.poi.poifs.filesystem.FileMagic
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.WorkbookFactory
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object SaveFormat {
    const val PDF = 13
}

/** Options for text files; loadFormat 1 is comma-separated values. */
class TxtLoadOptions(loadFormat: Int)

class Workbook {

    private class Sheet(val name: String, val rows: List<List<String>>)

    private var sheets: List<Sheet>

    constructor(fileName: String) {
        sheets = FileInputStream(fileName).use { read(it) }
    }

    constructor(stream: InputStream?) : this(stream, null)

    /** The content decides the format, so text is read as comma-separated whatever loadOptions says. */
    constructor(stream: InputStream?, loadOptions: TxtLoadOptions?) {
        requireNotNull(stream) { "stream is null" }
        sheets = read(stream)
    }

    /** Reads by content: a workbook if it is one, else comma-separated text. */
    private fun read(stream: InputStream): List<Sheet> {
        val input = FileMagic.prepareToCheckMagic(stream)
        val magic = FileMagic.valueOf(input)
        if (magic != FileMagic.OLE2 && magic != FileMagic.OOXML) {
            // Content that is neither OLE2 nor OOXML is read as comma-separated UTF-8 text
            // whatever it really is, where Aspose.Cells reads many more formats, such as ODS.
            return listOf(Sheet("Sheet1", input.bufferedReader().readLines().map { parseCsvLine(it) }))
        }
        WorkbookFactory.create(input).use { workbook ->
            val formatter = DataFormatter()
            val evaluator = workbook.creationHelper.createFormulaEvaluator()
            return workbook.map { sheet ->
                val rows = ArrayList<List<String>>()
                for (row in sheet) {
                    while (rows.size < row.rowNum) rows.add(emptyList())
                    val cells = ArrayList<String>()
                    for (cell in row) {
                        while (cells.size < cell.columnIndex) cells.add("")
                        cells.add(
                            try {
                                formatter.formatCellValue(cell, evaluator)
                            } catch (e: RuntimeException) {
                                formatter.formatCellValue(cell)
                            }
                        )
                    }
                    rows.add(cells)
                }
                Sheet(sheet.sheetName, rows)
            }
        }
    }

    /** Splits one line at commas outside double quotes; "" inside quotes is a quote. */
    private fun parseCsvLine(line: String): List<String> {
        val cells = ArrayList<String>()
        val cell = StringBuilder()
        var quoted = false
        var i = 0
        while (i < line.length) {
            val c = line[i]
            when {
                c == '"' && quoted && i + 1 < line.length && line[i + 1] == '"' -> {
                    cell.append('"')
                    i++
                }
                c == '"' -> quoted = !quoted
                c == ',' && !quoted -> {
                    cells.add(cell.toString())
                    cell.setLength(0)
                }
                else -> cell.append(c)
            }
            i++
        }
        cells.add(cell.toString())
        return cells
    }

    fun save(fileName: String, saveFormat: Int) {
        FileOutputStream(fileName).use { save(it, saveFormat) }
    }

    /** Writes each sheet on its own pages: its name, then its cells as a table. */
    fun save(stream: OutputStream?, saveFormat: Int) {
        // Aspose.Cells saves many formats; here any format but PDF throws
        // IllegalArgumentException.
        require(saveFormat == SaveFormat.PDF) { "Only SaveFormat.PDF is supported" }
        requireNotNull(stream) { "stream is null" }
        // Every sheet goes on landscape A4 in 9-point Helvetica with equal column widths, so the
        // workbook's own fonts, colours, widths, merged cells and page setup are not carried over,
        // as Aspose.Cells would carry them.
        val document = Document(PageSize.A4.rotate())
        PdfWriter.getInstance(document, stream).setCloseStream(false)
        document.open()
        val font = Font(Font.FontFamily.HELVETICA, 9f)
        sheets.forEachIndexed { index, sheet ->
            if (index > 0) document.newPage()
            document.add(Paragraph(sheet.name, Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD)))
            val columns = sheet.rows.maxOfOrNull { it.size } ?: 0
            if (columns > 0) {
                val table = PdfPTable(columns)
                table.widthPercentage = 100f
                table.setSpacingBefore(8f)
                sheet.rows.forEach { row ->
                    for (column in 0 until columns) table.addCell(PdfPCell(Phrase(row.getOrElse(column) { "" }, font)))
                }
                document.add(table)
            }
        }
        document.close()
    }

    /** Frees the cell values. */
    fun dispose() {
        sheets = emptyList()
    }
}

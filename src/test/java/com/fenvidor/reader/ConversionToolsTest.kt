/*
 * Drives the conversion tools through their UI the way a user would and checks the files they
 * write. Each test writes real input files with Fixtures into shared storage. It then opens the
 * Tools tab and a tool's tile with openTool, taps a listed file by name and presses convert in the
 * latest dialog. The result dialog and the viewer's "picked" extra lead to the output, which is
 * opened with PDFBox to check its text, page count or pixels. Failing inputs must end in a toast
 * and no file, and the print tool hands its bytes to ShadowPrintManager, whose static fields are
 * cleared before use.
 */
package com.fenvidor.reader

import android.app.Dialog
import android.graphics.BitmapFactory
import android.print.PrintDocumentInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.activity.MainActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.activity.tools.AppToolActivity
import com.fenvidor.reader.host.AppHost
import com.fenvidor.reader.host.ShadowPrintManager
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.rendering.PDFRenderer
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class ConversionToolsTest : AppTest() {
    /**
     * Root folder under the test storage into which every tool writes its output subfolder, such
     * as "Converted PDF Files". It is a getter, so it reads AppHost.storage again on each access.
     */
    private val tools get() = File(AppHost.storage, "Documents/WordReader")

    /** Tools tab → the tool's tile → AppToolActivity; returns the names it lists. */
    private fun openTool(main: MainActivity, tile: Int): List<String> {
        main.findViewById<View>(R.id.item_tools).performClick()
        AppHost.idle(300)
        main.findViewById<View>(tile).performClick()
        next<AppToolActivity>()
        AppHost.idle(300)
        // Names come from the rows the list currently holds as child views, so the caller gets the
        // files the tool offers for its file type.
        return rows().map { it.findViewById<TextView>(R.id.tv_name_).text.toString() }
    }

    private fun rows(): List<View> {
        val list = AppHost.current!!.findViewById<RecyclerView>(R.id.rv_files)
        // childCount counts only rows laid out as child views, not every adapter item, so rows
        // beyond those laid out are not in the result.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * first throws when no row has exactly that name, so the test fails at the tap and not later.
     */
    private fun tapFile(name: String) =
        rows().first { it.findViewById<TextView>(R.id.tv_name_).text == name }.performClick()

    /**
     * Relies on the dialog opened by tapping a file being the latest one and holding the convert
     * button; the print tool has no such dialog and never reaches this.
     */
    private fun convert() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_convert).performClick()

    /** Waits for the result dialog that the tool shows when it is done. */
    private fun resultDialog(): Dialog {
        waitFor("the result dialog") {
            // Both conditions must hold: a showing dialog without tv_path does not count, so the
            // wait ends only once the result dialog is up.
            ShadowDialog.getLatestDialog().let { it.isShowing && it.findViewById<View>(R.id.tv_path) != null }
        }
        return ShadowDialog.getLatestDialog()
    }

    /** Taps the result dialog's view button; returns the file the viewer opened. */
    private fun viewResult(folder: File): File {
        val dialog = resultDialog()
        // The result dialog shows the output folder's absolute path, which must equal the folder
        // the caller expects.
        assertEquals(folder.absolutePath, dialog.findViewById<TextView>(R.id.tv_path).text.toString())
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        // The viewer gets the output file's path as its "picked" string extra; !! fails the test
        // if the extra is absent.
        return File(next<PDFViewerActivity>().intent.getStringExtra("picked")!!)
    }

    /**
     * Loads the whole PDF, extracts its text with PDFTextStripper and closes the document through
     * use.
     */
    private fun text(pdf: File) = PDDocument.load(pdf).use { PDFTextStripper().getText(it) }

    @Test
    fun pdfToImagesWritesOnePngPerPageThatIsNotBlank() {
        val pdf = Fixtures.pdf(storageFile("Download/report.pdf"), 2)
        // Adds a third page with no content to the two-page fixture. Loading from the bytes, not
        // the file, lets save overwrite the file the document came from. The empty page is why
        // only two PNGs are expected below.
        PDDocument.load(pdf.readBytes()).use { it.addPage(PDPage()); it.save(pdf) }
        openTool(startMain(), R.id.btn_container_pdf_to_image)
        tapFile("report.pdf")
        convert()
        val folder = File(tools, "Converted Image Files")
        assertEquals(folder.absolutePath, resultDialog().findViewById<TextView>(R.id.tv_path).text.toString())
        // Output names are the input's base name plus a zero-based page index: pages 1 and 2 give
        // report0.png and report1.png, and the empty third page gives none.
        assertEquals(listOf("report0.png", "report1.png"), folder.list()!!.sorted())
        // Each PNG is decoded back into a bitmap and must be 595 pixels wide.
        folder.listFiles()!!.forEach { assertEquals(595, it.readBytes().let { png -> BitmapFactory.decodeByteArray(png, 0, png.size) }.width) }
    }

    @Test
    fun excelToPdfWritesTheCellValuesAndOpensIt() {
        Fixtures.workbook(storageFile("Download/sales.xls"), listOf(listOf("Item", "Price"), listOf("Apples", "12")))
        Fixtures.workbook(storageFile("Download/stock.xlsx"), listOf(listOf("Pears")))
        Fixtures.pdf(storageFile("Download/other.pdf"), 1)
        // The tool lists both .xls and .xlsx files but not other.pdf; the names are sorted because
        // the list's order is not what is checked.
        assertEquals(listOf("sales.xls", "stock.xlsx"), openTool(startMain(), R.id.btn_container_excel_to_pdf).sorted())
        tapFile("sales.xls")
        convert()
        val out = viewResult(File(tools, "Converted PDF Files"))
        // The output keeps the input's base name with a .pdf extension, inside Converted PDF
        // Files.
        assertEquals(File(tools, "Converted PDF Files/sales.pdf"), out)
        val text = text(out)
        // Each cell value must appear somewhere in the extracted text; the text is the failure
        // message, so a failure shows what was found.
        listOf("Item", "Price", "Apples", "12").forEach { assertTrue(text, text.contains(it)) }
    }

    @Test
    fun docxToPdfWritesTheParagraphsAndOpensIt() {
        Fixtures.docx(storageFile("Download/letter.docx"), listOf("Dear reader", "Kind regards"))
        // The same tile handles .docx, and wordToPdfConvertsAWord97Document shows it also takes
        // .doc.
        openTool(startMain(), R.id.btn_container_docx_to_pdf)
        tapFile("letter.docx")
        convert()
        val out = viewResult(File(tools, "Converted PDF Files"))
        assertEquals(File(tools, "Converted PDF Files/letter.pdf"), out)
        val text = text(out)
        assertTrue(text, text.contains("Dear reader") && text.contains("Kind regards"))
    }

    @Test
    fun wordToPdfConvertsAWord97Document() {
        // notes.doc was saved as "MS Word 97" by LibreOffice from three lines of text.
        storageFile("Download/notes.doc").writeBytes(javaClass.getResourceAsStream("/notes.doc")!!.readBytes())
        openTool(startMain(), R.id.btn_container_docx_to_pdf)
        tapFile("notes.doc")
        convert()
        val out = viewResult(File(tools, "Converted PDF Files"))
        assertEquals(File(tools, "Converted PDF Files/notes.pdf"), out)
        // Blank lines from text extraction are dropped, so exactly the three text lines must
        // remain, in order.
        assertEquals(listOf("Meeting notes", "The budget was approved", "Next meeting on Friday"), text(out).lines().filter { it.isNotBlank() })
    }

    @Test
    fun invertWritesDarkPagesAndOpensThem() {
        val pdf = Fixtures.pdf(storageFile("Download/scan.pdf"), 2)
        openTool(startMain(), R.id.btn_container_invert_pdf)
        tapFile("scan.pdf")
        convert()
        val out = viewResult(File(tools, "Invert PDF Files"))
        assertEquals(File(tools, "Invert PDF Files/scan.pdf"), out)
        fun corner(file: File) = PDDocument.load(file).use {
            assertEquals(2, it.numberOfPages)
            // Renders page 1 and reads the pixel at (5, 5); masking with 0xFFFFFF drops the alpha
            // byte, so only RGB is compared.
            PDFRenderer(it).renderImage(0).getRGB(5, 5) and 0xFFFFFF
        }
        // The input's corner is pure white, so a dark corner in the output can only come from the
        // inversion.
        assertEquals(0xFFFFFF, corner(pdf))
        // Infix and binds tighter than <, so only the blue byte is tested: white 0xFFFFFF gives
        // 0xFF and fails, while 0x000000 gives 0 and passes. The hex value is the failure message.
        assertTrue(Integer.toHexString(corner(out)), corner(out) and 0xFF < 0x20)
    }

    @Test
    fun printHandsThePdfToThePrinter() {
        val pdf = Fixtures.pdf(storageFile("Download/print.pdf"), 3)
        // lastOutput is static and outlives a test, so it is cleared before the wait below looks
        // for a non-null value.
        ShadowPrintManager.lastOutput = null
        openTool(startMain(), R.id.btn_container_print_pdf)
        tapFile("print.pdf")
        // This tool has no convert step: tapping the file starts the print job.
        waitFor("the print job") { ShadowPrintManager.lastOutput != null }
        // The printer must receive the input PDF byte for byte, as a document-type print.
        assertArrayEquals(pdf.readBytes(), ShadowPrintManager.lastOutput.readBytes())
        assertEquals(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT, ShadowPrintManager.lastInfo.contentType)
    }

    @Test
    fun protectedPdfEndsInEncryptedPdf() {
        // The given password is needed to open the file. The encryption allows printing, yet the
        // print tool below must still end in the encrypted_pdf toast.
        Fixtures.pdf(storageFile("Download/secret.pdf"), 2, password = "x")
        ShadowPrintManager.lastOutput = null
        val main = startMain()
        for (tile in listOf(R.id.btn_container_pdf_to_image, R.id.btn_container_invert_pdf, R.id.btn_container_print_pdf)) {
            // Toasts are reset for each tile, so the wait below sees only this tool's toast.
            ShadowToast.reset()
            openTool(main, tile)
            tapFile("secret.pdf")
            // The print tool starts on the tap and has no convert dialog.
            if (tile != R.id.btn_container_print_pdf) convert()
            waitFor("a toast") { ShadowToast.shownToastCount() > 0 }
            assertEquals(main.getString(R.string.encrypted_pdf), ShadowToast.getTextOfLatestToast())
            // Leaves the tool screen so that the next openTool starts from the main screen.
            AppHost.back()
        }
        // list() gives null when the folder was never created, which counts as zero; either way no
        // output may exist.
        assertEquals(0, File(tools, "Converted Image Files").list()?.size ?: 0)
        assertEquals(0, File(tools, "Invert PDF Files").list()?.size ?: 0)
        assertEquals(null, ShadowPrintManager.lastOutput)
    }

    @Test
    fun filesThatCannotBeConvertedEndInAMessage() {
        // Each broken file has the right extension, but its contents cannot be parsed by the
        // reader for that type.
        storageFile("Download/broken.xlsx").writeText("PK\u0003\u0004 not a workbook")
        storageFile("Download/broken.docx").writeText("PK\u0003\u0004 not a document")
        storageFile("Download/broken.pdf").writeText("not a pdf")
        val gone = Fixtures.pdf(storageFile("Download/gone.pdf"), 1)
        val main = startMain()
        val cases = listOf(
            R.id.btn_container_excel_to_pdf to "broken.xlsx",
            R.id.btn_container_docx_to_pdf to "broken.docx",
            R.id.btn_container_invert_pdf to "broken.pdf",
            R.id.btn_container_pdf_to_image to "broken.pdf",
            // Listed, then removed by another app before convert is tapped.
            R.id.btn_container_invert_pdf to "gone.pdf"
        )
        for ((tile, name) in cases) {
            ShadowToast.reset()
            openTool(main, tile)
            tapFile(name)
            // The file is deleted after it was listed and picked but before convert, and the
            // delete itself must succeed.
            if (name == "gone.pdf") assertTrue(gone.delete())
            convert()
            waitFor("a toast for $name") { ShadowToast.shownToastCount() > 0 }
            // Either message passes, since the test does not fix at which stage each tool notices
            // the fault.
            val messages = listOf(R.string.error_open_file, R.string.failed_to_convert_file).map { main.getString(it) }
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast() in messages)
            // Waits until the latest dialog is hidden, so the next tool does not start while this
            // one's dialog is still up.
            waitFor("the loader to close") { !ShadowDialog.getLatestDialog().isShowing }
            AppHost.back()
        }
        // After the loop the main screen is in front again; the PDF-to-DOCX tile only shows the
        // coming-soon toast.
        main.findViewById<View>(R.id.btn_container_pdf_to_docx).performClick()
        assertEquals(main.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast())
    }
}

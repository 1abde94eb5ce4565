/*
 * Drives the app's PDF tools (merge, split, compress and images to PDF) as a user would, starting
 * from the Tools tab and going through each tool's screens. It then opens the written files with
 * PDFBox to check their page text and drawn images. Every helper acts on whatever AppHost has on
 * top: rows() reads the rv_files list of the current activity, and dialog() reads the latest
 * dialog shown. So each step must wait, through idle, waitFor or next, until the expected screen
 * or dialog is up before reading it. Sources are made under Download, and each tool writes into
 * its own folder under the tools directory.
 */
package com.fenvidor.reader

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.activity.MainActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.activity.tools.AppToolActivity
import com.fenvidor.reader.activity.tools.MergePDFActivity
import com.fenvidor.reader.activity.tools.SplitOutputFileListActivity
import com.fenvidor.reader.activity.tools.SplitPDFActivity
import com.fenvidor.reader.host.AppHost
import com.google.android.material.slider.Slider
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.pdf.PdfWriter
import org.apache.pdfbox.cos.COSName
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.random.Random

class PdfToolsTest : AppTest() {
    /**
     * A getter rather than a stored value, so it follows AppHost.storage, which is read again on
     * each access; every tool's output folder is a child of this directory.
     */
    private val tools get() = File(AppHost.storage, "Documents/WordReader")
    private val app get() = RuntimeEnvironment.getApplication()

    /** Tools tab → a tile. */
    private fun tile(main: MainActivity, tile: Int) {
        // After the tab click, 300 ms of main-looper time pass before the tile with the given id
        // is looked up and clicked.
        main.findViewById<View>(R.id.item_tools).performClick()
        AppHost.idle(300)
        main.findViewById<View>(tile).performClick()
    }

    /**
     * Only the rows the RecyclerView has laid out as children are returned, not every adapter
     * item, so a long list gives just its laid-out part; the 200 ms idle first lets a newly shown
     * list bind its rows.
     */
    private fun rows(): List<View> {
        AppHost.idle(200)
        val list = AppHost.current!!.findViewById<RecyclerView>(R.id.rv_files)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Reads each laid-out row's text from the given view id; the merge list uses tv_name, while
     * the tool file lists and the split output list use the default tv_name_.
     */
    private fun names(nameId: Int = R.id.tv_name_) = rows().map { it.findViewById<TextView>(nameId).text.toString() }

    /**
     * Clicks the first laid-out row whose text equals the name; first() throws
     * NoSuchElementException when none matches, which fails the test at that step.
     */
    private fun tap(name: String, nameId: Int = R.id.tv_name_) =
        rows().first { it.findViewById<TextView>(nameId).text == name }.performClick()

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /**
     * Robolectric keeps the most recently created dialog here even after it is dismissed, which is
     * why callers check isShowing where it matters.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Types a name in the name dialog and confirms it. */
    private fun enterName(name: String) = dialog().run {
        findViewById<EditText>(R.id.et_new_name).setText(name)
        // btn_range is the confirm button of this name dialog; a refused name leaves the dialog
        // open with an error set on et_new_name, as the merge tests check.
        findViewById<View>(R.id.btn_range).performClick()
    }

    /** Waits for the tool's result dialog, taps view; returns the file the viewer opened. */
    private fun viewResult(): File {
        // Only the result dialog has tv_path, so waiting for that view skips past any loader
        // dialog shown while the tool runs.
        waitFor("the result dialog") { dialog().isShowing && dialog().findViewById<View>(R.id.tv_path) != null }
        dialog().findViewById<View>(R.id.btn_yes).performClick()
        // The viewer receives the output path as its "picked" extra; the !! fails the test if that
        // extra is absent.
        return File(next<PDFViewerActivity>().intent.getStringExtra("picked")!!)
    }

    /**
     * Joins the single digit after every "Page " in the whole text, in page order: a three-page
     * file followed by a two-page file reads "12312". Only one digit is captured, so the check
     * holds for pages 1 to 9.
     */
    private fun pageNumbers(pdf: File) = PDDocument.load(pdf).use { doc ->
        Regex("Page (\\d)").findAll(PDFTextStripper().getText(doc)).joinToString("") { it.groupValues[1] }
    }

    /** The image each page draws: its kind and size. */
    private fun images(pdf: File) = PDDocument.load(pdf).use { doc ->
        doc.pages.map { page ->
            val drawn = Regex("/(\\w+) Do").findAll(String(page.contents.readBytes())).single().groupValues[1]
            (page.resources.getXObject(COSName.getPDFName(drawn)) as PDImageXObject).let { "${it.suffix} ${it.width}x${it.height}" }
        }
    }

    /**
     * Null when the current activity's view tree has no snackbar_text view, that is, when no
     * snackbar is shown.
     */
    private fun snackbar() = AppHost.current!!.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** The split screen's range dialog, from its toolbar menu. */
    private fun range(split: SplitPDFActivity, from: String, to: String) {
        // Opens the range dialog through the toolbar menu item, so dialog() below is that dialog.
        // The bounds are typed as text, so reversed or odd values reach the app's own checks.
        split.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_range, 0)
        dialog().findViewById<EditText>(R.id.edtFrom).setText(from)
        dialog().findViewById<EditText>(R.id.edtTo).setText(to)
        dialog().findViewById<View>(R.id.btn_yes).performClick()
    }

    @Test
    fun mergeJoinsTheChosenPdfsInOrderAndOpensTheResult() {
        Fixtures.pdf(storageFile("Download/two.pdf"), 2)
        Fixtures.pdf(storageFile("Download/three.pdf"), 3)
        tile(startMain(), R.id.btn_container_files)
        val merge = next<MergePDFActivity>()
        // Sorted, because only which files are listed is checked here, not their order.
        assertEquals(listOf("three.pdf", "two.pdf"), names(R.id.tv_name).sorted())
        // The tap order sets the merge order: three.pdf (pages 1 to 3) first, then two.pdf (pages
        // 1 and 2).
        tap("three.pdf", R.id.tv_name)
        tap("two.pdf", R.id.tv_name)
        merge.view<View>(R.id.btn_merge_pdf).performClick()
        enterName("joined")
        val out = viewResult()
        // The output is the typed name plus .pdf, in the Merge PDF Files folder.
        assertEquals(File(tools, "Merge PDF Files/joined.pdf"), out)
        assertEquals("12312", pageNumbers(out))
    }

    @Test
    fun mergeNeedsTwoFilesAndANewNonEmptyName() {
        Fixtures.pdf(storageFile("Download/one.pdf"), 1)
        Fixtures.pdf(storageFile("Download/two.pdf"), 2)
        // A .pdf name with text content, used later as the damaged source.
        storageFile("Download/broken.pdf").writeText("not a pdf")
        // An existing one-page output named old.pdf makes the duplicate-name check visible; it
        // must survive unchanged.
        Fixtures.pdf(storageFile("Documents/WordReader/Merge PDF Files/old.pdf"), 1)
        tile(startMain(), R.id.btn_container_files)
        val merge = next<MergePDFActivity>()
        val button = merge.view<View>(R.id.btn_merge_pdf)
        tap("one.pdf", R.id.tv_name)
        // One selected file is not enough: the merge button turns on only once a second file is
        // selected.
        assertFalse(button.isEnabled)
        tap("two.pdf", R.id.tv_name)
        assertTrue(button.isEnabled)
        button.performClick()
        val name = dialog().findViewById<EditText>(R.id.et_new_name)
        // A name made only of spaces counts as empty.
        enterName("  ")
        assertEquals(app.getString(R.string.name_cant_empty), name.error)
        enterName("old")
        assertEquals(app.getString(R.string.file_already_exist), name.error)
        // Gives any wrongly started merge time to write; the folder must still hold only the
        // one-page old.pdf.
        AppHost.idle(500)
        assertEquals(listOf("old.pdf"), File(tools, "Merge PDF Files").list()!!.toList())
        assertEquals("1", pageNumbers(File(tools, "Merge PDF Files/old.pdf")))

        // A damaged source ends the merge in a message, and no merged file is left.
        dialog().dismiss()
        tap("two.pdf", R.id.tv_name)
        tap("broken.pdf", R.id.tv_name)
        button.performClick()
        enterName("joined")
        waitFor("the merge refused") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_open_file) }
        waitFor("the loader to close") { !dialog().isShowing }
        // Checked only after the loader has closed, so an output written by the failed merge would
        // already be on disk.
        assertFalse(File(tools, "Merge PDF Files/joined.pdf").exists())
    }

    @Test
    fun splitWritesTheRangePagesListsThemAndOpensOne() {
        Fixtures.pdf(storageFile("Download/book.pdf"), 3)
        tile(startMain(), R.id.btn_container_split_files)
        next<AppToolActivity>()
        tap("book.pdf")
        val split = next<SplitPDFActivity>()
        // The split screen lists one row per page of the three-page book.
        assertEquals(3, rows().size)
        range(split, "2", "3")
        assertEquals("2, 3", split.view<TextView>(R.id.tv_selected_page).text.toString())
        split.view<View>(R.id.btn_split).performClick()
        viewResultList()
        // Each selected page becomes its own one-page file, named after the source and the page,
        // here book_2.pdf and book_3.pdf.
        assertEquals(listOf("book_2.pdf", "book_3.pdf"), names().sorted())
        assertEquals("2", pageNumbers(File(tools, "Split PDF Files/book_2.pdf")))
        assertEquals("3", pageNumbers(File(tools, "Split PDF Files/book_3.pdf")))
        tap("book_3.pdf")
        assertEquals(File(tools, "Split PDF Files/book_3.pdf").path, next<PDFViewerActivity>().intent.getStringExtra("picked"))

        // A second split lists only its own output.
        AppHost.back()
        AppHost.back()
        tap("book.pdf")
        val again = next<SplitPDFActivity>()
        range(again, "1", "1")
        again.view<View>(R.id.btn_split).performClick()
        viewResultList()
        // Neither sorted nor filtered: book_2.pdf and book_3.pdf are still on disk, yet only
        // book_1.pdf is listed.
        assertEquals(listOf("book_1.pdf"), names())
    }

    /** Split's result dialog: view opens the list of the written files. */
    private fun viewResultList() {
        waitFor("the result dialog") { dialog().isShowing && dialog().findViewById<View>(R.id.tv_path) != null }
        // Split's result dialog shows the output folder as its path, not a single file.
        assertEquals(File(tools, "Split PDF Files").path, dialog().findViewById<TextView>(R.id.tv_path).text.toString())
        dialog().findViewById<View>(R.id.btn_yes).performClick()
        next<SplitOutputFileListActivity>()
    }

    @Test
    fun splitRefusesAnEmptyRangeAOnePagePdfAndAProtectedPdf() {
        Fixtures.pdf(storageFile("Download/book.pdf"), 3)
        Fixtures.pdf(storageFile("Download/single.pdf"), 1)
        // A two-page source that needs a password to open.
        Fixtures.pdf(storageFile("Download/locked.pdf"), 2, password = "x")
        tile(startMain(), R.id.btn_container_split_files)
        next<AppToolActivity>()
        tap("book.pdf")
        var split = next<SplitPDFActivity>()
        // From 3 to 2 is reversed, so no page is selected and the split button stays off.
        range(split, "3", "2")
        assertEquals("", split.view<TextView>(R.id.tv_selected_page).text.toString())
        assertFalse(split.view<View>(R.id.btn_split).isEnabled)

        AppHost.back()
        tap("single.pdf")
        split = next<SplitPDFActivity>()
        // Selects the only page before pressing split, so the refusal comes from the page count,
        // not from an empty selection.
        rows().single().performClick()
        split.view<View>(R.id.btn_split).performClick()
        waitFor("the one-page alert") { snackbar() == app.getString(R.string.split_one_page_pdf_alert) }
        // list()!! requires the output folder to exist; it must stay empty.
        assertEquals(0, File(tools, "Split PDF Files").list()!!.size)

        AppHost.back()
        tap("locked.pdf")
        next<SplitPDFActivity>()
        // The protected file is refused as soon as the split screen opens, with a toast and no
        // page rows.
        assertEquals(app.getString(R.string.encrypted_pdf), ShadowToast.getTextOfLatestToast())
        assertEquals(0, rows().size)
    }

    @Test
    fun compressReEncodesTheImagesAndOpensTheSmallerFile() {
        // Opaque noise: each pixel is a seeded random Int OR'd with Color.BLACK, which sets the
        // alpha byte to 0xFF. Such noise barely compresses, so the PNG and the PDF holding it are
        // large.
        val noise = Bitmap.createBitmap(IntArray(200 * 200) { Random(it).nextInt() or Color.BLACK }, 200, 200, Bitmap.Config.ARGB_8888)
        val png = ByteArrayOutputStream().also { noise.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val pdf = storageFile("Download/photo.pdf")
        // Writes the source with iText: one page that holds the PNG.
        Document().run { PdfWriter.getInstance(this, pdf.outputStream()); open(); add(Image.getInstance(png)); close() }
        tile(startMain(), R.id.btn_container_compress_files)
        next<AppToolActivity>()
        tap("photo.pdf")
        dialog().findViewById<Slider>(R.id.slider).value = 20f
        dialog().findViewById<View>(R.id.btn_yes).performClick()
        val out = viewResult()
        assertEquals(File(tools, "Compressed PDF Files/photo.pdf"), out)
        // The image is re-encoded as JPEG and keeps its 200x200 pixels; images() needs exactly one
        // drawn image per page, or single() throws.
        assertEquals(listOf("jpg 200x200"), images(out))
        // If the check fails, the message shows both byte sizes; the output must be under half the
        // source's size.
        assertTrue("${out.length()} < ${pdf.length()}", out.length() < pdf.length() / 2)
    }

    @Test
    fun imagesToPdfPutsEachPickedImageOnAPageAndOpensIt() {
        // A portrait and a landscape image, so the size check per page also shows that order and
        // orientation are kept.
        val red = Fixtures.png(storageFile("Pictures/red.png"), Color.RED, 60, 80)
        val blue = Fixtures.png(storageFile("Pictures/blue.png"), Color.BLUE, 80, 60)
        val main = startMain()
        tile(main, R.id.btn_container_image_to_pdf)
        // The tile must start the system picker for several images; that intent is only read from
        // the started-activity queue and never started.
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // The picker's answer: both images' media URIs in one ClipData, red first.
        val images = ClipData("images", arrayOf("image/png"), ClipData.Item(mediaUri(red))).apply { addItem(ClipData.Item(mediaUri(blue))) }
        // Delivered straight to MainActivity, as the picker would return it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().apply { clipData = images })
        AppHost.idle(300)
        enterName("album")
        val out = viewResult()
        assertEquals(File(tools, "Converted PDF Files/album.pdf"), out)
        // Pages keep the picked order, and the images stay PNG at their own sizes.
        assertEquals(listOf("png 60x80", "png 80x60"), images(out))
        // Each page shows its number.
        assertEquals(listOf("1", "2"), PDDocument.load(out).use { doc ->
            (1..2).map { PDFTextStripper().apply { startPage = it; endPage = it }.getText(doc).trim() }
        })
    }
}

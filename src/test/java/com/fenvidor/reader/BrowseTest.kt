/*
 * Drives the app through its user paths on a fake shared storage. It covers home counts and the
 * layout switch, the file list (search, sort, type filter, selection, share and delete), each
 * viewer, documents handed in by other apps, and error handling. The helpers at the top turn taps
 * into idle periods and read back what the screen shows, so the tests assert on visible text.
 * Files get fixed ages, so list order is predictable.
 */
package com.fenvidor.reader

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.activity.FilesActivity
import com.fenvidor.reader.activity.MainActivity
import com.fenvidor.reader.activity.open_files.ExcelActivity
import com.fenvidor.reader.activity.open_files.ExcelXActivity
import com.fenvidor.reader.activity.open_files.OfficeActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.activity.open_files.TextActivity
import com.fenvidor.reader.file_open.FileOpenActivity
import com.fenvidor.reader.host.AppHost
import com.google.android.material.appbar.MaterialToolbar
import com.pdftron.pdf.controls.DocumentActivity
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class BrowseTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The age counts whole days back from a fixed base in milliseconds, so days 1 is 86,400,000 ms
     * newer than days 2. That gives beta, alpha, gamma as the newest-first order below.
     */
    private fun file(path: String, days: Int, write: (File) -> File) =
        write(storageFile(path)).also { it.setLastModified(1_700_000_000_000L - days * 86_400_000L) }

    /** Taps a Home tile on the main screen and returns the file list it opens. */
    private fun openTile(main: MainActivity, tile: Int): FilesActivity {
        // Half a second of running first lets the main screen settle before the tap.
        AppHost.idle(500)
        main.findViewById<View>(tile).performClick()
        // The type for next is taken from the return type.
        return next()
    }

    private fun rowViews(files: FilesActivity): List<View> {
        AppHost.idle(300)
        val list = files.findViewById<RecyclerView>(R.id.rv_files)
        // Every row must be bound. A row off screen has no view holder, and the !! then fails the
        // test.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The names the list shows, top to bottom. */
    private fun rows(files: FilesActivity) = rowViews(files).map { it.text(R.id.tv_name) }

    /**
     * Throws when no row has that name, which fails the test.
     */
    private fun row(files: FilesActivity, name: String) = rowViews(files).first { it.text(R.id.tv_name) == name }

    /** Every text a screen shows. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(activity: Activity, millis: Long = 1500): List<String> {
        AppHost.idle(millis)
        return texts(activity.window.decorView)
    }

    /** Picks an entry of the option dialog (sort by name, date, size) as a user's tap. */
    private fun pickOption(position: Int) {
        // The option menu's dialog must be the latest dialog shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Positions follow the dialog's list: the tests use 0 for name and 2 for size.
        dialog.listView.performItemClick(null, position, position.toLong())
        AppHost.idle(200)
    }

    /** The media store row of a file, as a file manager hands it to other apps. */
    /** Runs the app for a second, drawing the window as the screen's frames would (MotionLayout moves on when drawn). */
    private fun frames(activity: Activity) {
        val root = activity.window.decorView
        // The window must already be laid out; a zero width or height makes createBitmap throw.
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // Twenty steps of 50 ms make one second, with a draw after each step.
        repeat(20) {
            AppHost.idle(50)
            root.draw(canvas)
        }
    }

    /** What the app sent to another app, taken out of the chooser when there is one. */
    private fun sentIntent(): Intent = shadowOf(app).nextStartedActivity.let {
        // A share through a chooser wraps the real intent in EXTRA_INTENT; a direct start is
        // returned as it is.
        if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra(Intent.EXTRA_INTENT)!! else it
    }

    @Test
    fun homeCountsEachTypeAndSwitchesGridAndList() {
        Fixtures.pdf(storageFile("Documents/a.pdf"), 1)
        Fixtures.pdf(storageFile("Download/b.pdf"), 1)
        Fixtures.text(storageFile("notes.txt"), 3)
        Fixtures.workbook(storageFile("Documents/t.xls"), listOf(listOf("x")))
        Fixtures.workbook(storageFile("Documents/t.xlsx"), listOf(listOf("x")))
        Fixtures.docx(storageFile("Documents/letter.docx"), listOf("Hello"))
        // The slide deck is written here directly, with a single slide, rather than by a fixture.
        storageFile("Documents/slides.pptx").outputStream().use { XMLSlideShow().apply { createSlide() }.write(it) }
        Fixtures.png(storageFile("Pictures/p.png"), Color.RED)
        val main = startMain()
        AppHost.idle(1000)
        val counts = listOf(R.id.txt_all_files_value, R.id.txt_pdf_files_value, R.id.txt_word_files_value,
            R.id.txt_xls_files_value, R.id.txt_ppt_files_value, R.id.txt_text_files_value)
            .map { main.findViewById<TextView>(it).text.toString() }
        // Eight files, of which the PNG is not a document. In the order of the ids above that
        // gives 7 in all, 2 PDF, 1 Word, 2 spreadsheet, 1 slide deck and 1 text.
        assertEquals(listOf("7", "2", "1", "2", "1", "1"), counts)

        val motion = main.findViewById<MotionLayout>(R.id.motion_layout)
        assertEquals(R.id.start, motion.currentState)
        // The list button moves the MotionLayout to its end state and the grid button back to
        // start; frames lets each transition run.
        main.findViewById<View>(R.id.iv_layer_list).performClick()
        frames(main)
        assertEquals(R.id.end, motion.currentState)
        // Progress 1 shows the transition fully ran, not just that the state was set.
        assertEquals(1f, motion.progress, 0f)
        main.findViewById<View>(R.id.iv_grid).performClick()
        frames(main)
        assertEquals(R.id.start, motion.currentState)
    }

    @Test
    fun fileListShowsRowsSearchesSortsKeepsSortAndFiltersByType() {
        // Ages of 2, 1, 3 and 4 days fix the date order. Page counts of 2, 1 and 3 give the size
        // order checked below.
        val alpha = file("Documents/alpha.pdf", 2) { Fixtures.pdf(it, 2) }
        file("Documents/beta.pdf", 1) { Fixtures.pdf(it, 1) }
        file("Documents/gamma.pdf", 3) { Fixtures.pdf(it, 3) }
        file("notes.txt", 4) { Fixtures.text(it, 2) }
        val files = openTile(startMain(), R.id.btn_pdf)
        assertEquals(app.getString(R.string.pdf_files), files.findViewById<TextView>(R.id.toolbar_title).text)
        // Newest first, as the main screen resets the sort to date.
        assertEquals(listOf("beta.pdf", "alpha.pdf", "gamma.pdf"), rows(files))
        val first = row(files, "alpha.pdf")
        // Size and date are compared against the same formatters the row uses, so the test holds
        // under any locale.
        assertEquals(Formatter.formatShortFileSize(files, alpha.length()), first.text(R.id.tv_size))
        assertEquals(SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(alpha.lastModified()), first.text(R.id.tv_time))

        // Upper-case MM matches only gamma.pdf, so the search ignores case and looks inside names.
        files.findViewById<TextView>(R.id.search_view).text = "MM"
        assertEquals(listOf("gamma.pdf"), rows(files))
        // The query is cleared so the sorts below see every PDF.
        files.findViewById<TextView>(R.id.search_view).text = ""

        files.findViewById<View>(R.id.iv_option_menu).performClick()
        pickOption(0)
        assertEquals(listOf("alpha.pdf", "beta.pdf", "gamma.pdf"), rows(files))
        files.findViewById<View>(R.id.iv_option_menu).performClick()
        // Size order puts the three-page gamma first and the one-page beta last.
        pickOption(2)
        assertEquals(listOf("gamma.pdf", "alpha.pdf", "beta.pdf"), rows(files))

        // The type filter: all files, listed again in the size order chosen before.
        files.findViewById<View>(R.id.iv_filter).performClick()
        AppHost.idle(300)
        val types = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerAllAudio)
        // Position 0 of the type list is All files.
        types.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(app.getString(R.string.all_files), files.findViewById<TextView>(R.id.toolbar_title).text)
        // notes.txt joins the list and, being the smallest, comes last. That shows the size sort
        // survived the type change.
        assertEquals(listOf("gamma.pdf", "alpha.pdf", "beta.pdf", "notes.txt"), rows(files))
    }

    @Test
    fun longPressSelectsThenSelectAllSharesAndDeleteRemovesFiles() {
        val pdfs = listOf("a.pdf", "b.pdf", "c.pdf").map { Fixtures.pdf(storageFile("Documents/$it"), 1) }
        val files = openTile(startMain(), R.id.btn_pdf)
        val menu = files.findViewById<MaterialToolbar>(R.id.toolbar_files).menu
        // A long press starts selection with a.pdf picked, which shows the delete and share
        // actions.
        row(files, "a.pdf").performLongClick()
        AppHost.idle(200)
        assertTrue(menu.findItem(R.id.item_delete).isVisible && menu.findItem(R.id.item_share).isVisible)
        // In selection mode every row shows its select mark, not only the picked one.
        assertEquals(View.VISIBLE, row(files, "b.pdf").findViewById<View>(R.id.iv_select).visibility)

        // Select all followed by share hands all three files out in one intent.
        menu.performIdentifierAction(R.id.item_select_all, 0)
        menu.performIdentifierAction(R.id.item_share, 0)
        val share = sentIntent()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        val sent = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
            .map { uri -> app.contentResolver.openInputStream(uri)!!.use { it.readBytes().size.toLong() } }
        // Stream order is not fixed, so the sizes are compared after sorting.
        assertEquals(pdfs.map { it.length() }.sorted(), sent.sorted())

        // A tap in selection mode unpicks c.pdf, leaving a and b, so the message counts 2.
        row(files, "c.pdf").performClick()
        menu.performIdentifierAction(R.id.item_delete, 0)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.delete_msg).format(2), dialog.findViewById<TextView>(R.id.tv_title).text)
        assertTrue(pdfs[1].delete()) // another app removes b.pdf meanwhile: only a.pdf is deleted here
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        // a.pdf was removed by the app and b.pdf by the test; c.pdf, unpicked, stays.
        assertEquals(listOf(false, false, true), pdfs.map { it.exists() })
        assertEquals(listOf("c.pdf"), rows(files))
        assertEquals(app.getString(R.string.delete_successlly), ShadowToast.getTextOfLatestToast())
        // A finished delete leaves selection mode, which hides its actions.
        assertFalse(menu.findItem(R.id.item_delete).isVisible)
    }

    @Test
    fun tappingPdfRendersItsPagesShowsPageNumberAndShares() {
        val pdf = Fixtures.pdf(storageFile("Documents/report.pdf"), 3)
        val files = openTile(startMain(), R.id.btn_pdf)
        row(files, "report.pdf").performClick()
        val viewer = next<PDFViewerActivity>()
        AppHost.idle(500)
        val pager = viewer.findViewById<RecyclerView>(R.id.pager)
        assertEquals(3, pager.adapter!!.itemCount)
        // The first page's rendered bitmap, read straight from its ImageView.
        val page = (pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.page).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }
        // A pixel with red below 100 cannot be white, so some content was drawn on the page.
        assertTrue("page 1 is drawn", pixels.any { Color.red(it) < 100 })
        // White pixels show the page background was kept.
        assertTrue(pixels.any { it == Color.WHITE })
        assertEquals("1/3", viewer.findViewById<TextView>(R.id.txtCurrentTotal).text.toString())
        pager.scrollToPosition(2)
        AppHost.idle(300)
        assertEquals("3/3", viewer.findViewById<TextView>(R.id.txtCurrentTotal).text.toString())
        assertEquals("report.pdf", viewer.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())

        viewer.findViewById<View>(R.id.ib_share).performClick()
        val send = sentIntent()
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream must give back the PDF byte for byte.
        assertEquals(pdf.readBytes().toList(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.toList())
    }

    @Test
    fun tappingTextExcelAndOfficeFilesOpensEachInItsViewer() {
        Fixtures.text(storageFile("notes.txt"), 250)
        Fixtures.workbook(storageFile("Documents/old.xls"), listOf(listOf("Name", "Qty"), listOf("Pens", "12")))
        Fixtures.workbook(storageFile("Documents/new.xlsx"), listOf(listOf("City", "Rome")))
        Fixtures.docx(storageFile("Documents/letter.docx"), listOf("Dear reader"))
        // The All files tile lists every type, so one list serves all four viewers.
        val files = openTile(startMain(), R.id.btn_all_files)

        row(files, "notes.txt").performClick()
        val text = next<TextActivity>()
        AppHost.idle(1500)
        // Every line ends with a newline, the last one included, so the whole file is shown as it
        // is.
        assertEquals((1..250).joinToString("\n", postfix = "\n") { "Line $it" }, text.tvData.text.toString())
        // Back returns to the list for the next file.
        AppHost.back()

        row(files, "old.xls").performClick()
        // The spreadsheet screens hand on to FileOpenActivity, so two screens start in turn.
        assertTrue(next<Activity>() is ExcelActivity)
        assertTrue(shown(next<FileOpenActivity>()).containsAll(listOf("old.xls", "Name", "Qty", "Pens", "12")))
        AppHost.back()

        row(files, "new.xlsx").performClick()
        assertTrue(next<Activity>() is ExcelXActivity)
        assertTrue(shown(next<FileOpenActivity>()).containsAll(listOf("City", "Rome")))
        AppHost.back()

        row(files, "letter.docx").performClick()
        assertTrue(next<Activity>() is OfficeActivity)
        // The document viewer may split or wrap the text, so containing the words is enough.
        assertTrue(shown(next<DocumentActivity>()).any { it.contains("Dear reader") })
    }

    @Test
    fun documentsHandedInByAnotherAppOpenThroughTheManifestFilters() {
        // No launch here: each document is started directly, as another app would start it.
        returningUser()
        val cases = listOf(
            Triple(Fixtures.pdf(storageFile("Download/in.pdf"), 2), "application/pdf", PDFViewerActivity::class.java),
            Triple(Fixtures.text(storageFile("Download/in.txt"), 2), "text/plain", TextActivity::class.java),
            Triple(Fixtures.workbook(storageFile("Download/in.xls"), listOf(listOf("Old"))), "application/vnd.ms-excel", ExcelActivity::class.java),
            Triple(Fixtures.workbook(storageFile("Download/in.xlsx"), listOf(listOf("New"))),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ExcelXActivity::class.java),
            Triple(Fixtures.docx(storageFile("Download/in.docx"), listOf("Handed in")),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", OfficeActivity::class.java),
        )
        val screens = cases.map { (file, mime, viewer) ->
            val view = Intent(Intent.ACTION_VIEW).setDataAndType(mediaUri(file), mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The manifest's filters must pick the expected viewer for each MIME type.
            val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
            assertEquals(viewer.name, target)
            // Started explicitly with the resolved class, as the system would do after resolving.
            val screen = AppHost.start(view.setClassName(app, target))
            // The PDF and text viewers show the document themselves. The other types hand on to
            // another screen, which next waits for.
            if (screen is PDFViewerActivity || screen is TextActivity) screen else next<Activity>()
        }
        AppHost.idle(1000)
        assertEquals(2, (screens[0] as PDFViewerActivity).findViewById<RecyclerView>(R.id.pager).adapter!!.itemCount)
        // Two lines, each ending in a newline.
        assertEquals("Line 1\nLine 2\n", (screens[1] as TextActivity).tvData.text.toString())
        assertTrue(screens[2] is FileOpenActivity && "Old" in texts(screens[2].window.decorView))
        assertTrue(screens[3] is FileOpenActivity && "New" in texts(screens[3].window.decorView))
        assertTrue(screens[4] is DocumentActivity && texts(screens[4].window.decorView).any { it.contains("Handed in") })
    }

    @Test
    fun handedInPdfShowsOnceAccessIsAllowedAndHandedInScreensSurviveRotation() {
        returningUser()
        // MODE_DEFAULT withdraws all-files access, so the viewer must send the user to settings
        // first.
        AppHost.allowAllFilesAccess(AppOpsManager.MODE_DEFAULT)
        val pdf = Intent(Intent.ACTION_VIEW, mediaUri(Fixtures.pdf(storageFile("Download/in.pdf"), 2)))
        val viewer = AppHost.start(pdf.setClass(app, PDFViewerActivity::class.java))
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.action)
        AppHost.allowAllFilesAccess(AppOpsManager.MODE_ALLOWED)
        // Access is granted first, then the viewer gets the settings result as if the user came
        // back.
        shadowOf(viewer).receiveResult(settings, Activity.RESULT_OK, null)
        AppHost.idle(300)
        // Pages appear only after that result, in the same viewer instance.
        assertEquals(2, viewer.findViewById<RecyclerView>(R.id.pager).adapter?.itemCount)

        val text = Intent(Intent.ACTION_VIEW, mediaUri(Fixtures.text(storageFile("Download/in.txt"), 2)))
        for ((screen, intent) in listOf(PDFViewerActivity::class.java to pdf, TextActivity::class.java to text)) {
            // A rotation destroys the screen while it changes configurations, and makes it again.
            val controller = Robolectric.buildActivity(screen, intent).setup()
            // The Activity field that isChangingConfigurations reads is set by reflection, so the
            // destroy looks like a rotation's.
            ReflectionHelpers.setField(controller.get(), "mChangingConfigurations", true)
            // Null means the teardown did not end the process.
            assertEquals(null, exitStatus { controller.pause().stop().destroy() })
        }
    }

    @Test
    fun unreadableFilesEndInTheAppsErrorMessages() {
        // Plain text under a .pdf name cannot be parsed as a PDF.
        storageFile("Documents/broken.pdf").writeText("not a PDF")
        val notes = Fixtures.text(storageFile("notes.txt"), 2)
        val main = startMain()
        val pdfs = openTile(main, R.id.btn_pdf)
        row(pdfs, "broken.pdf").performClick()
        val viewer = next<PDFViewerActivity>()
        AppHost.idle(300)
        assertEquals("error", ShadowToast.getTextOfLatestToast())
        // No pages: an empty adapter and no adapter at all both count as zero.
        assertEquals(0, viewer.findViewById<RecyclerView>(R.id.pager).adapter?.itemCount ?: 0)
        // Two backs, one out of the viewer and one out of the list, return to the main screen.
        AppHost.back()
        AppHost.back()

        val texts = openTile(main, R.id.btn_text)
        // The file is deleted after the list has loaded, so its row is still there to tap.
        assertTrue(notes.delete())
        row(texts, "notes.txt").performClick()
        val text = next<TextActivity>()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.e_file_open), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idle(200)
        assertTrue(text.isFinishing)
    }
}

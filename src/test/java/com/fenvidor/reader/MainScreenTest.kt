/*
 * Checks the main screen's Recent tab, output-folder lists, option menus, subscription screen and
 * exit dialog through real clicks. Output files are written with set ages into
 * Documents/WordReader subfolders. They are reached from the Recent tab through openMergeFolder,
 * which also checks the folder list and the file count. Rows are read by scrolling each adapter
 * position into view, so whole lists are read. Intents aimed at other apps are taken from
 * Robolectric's started-activity queue by sentToOtherApp, which unwraps choosers.
 */
package com.fenvidor.reader

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.activity.MainActivity
import com.fenvidor.reader.activity.VideoActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.activity.tools.OutputFileListActivity
import com.fenvidor.reader.host.AppHost
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mankirat.approck.lib.activity.SubsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class MainScreenTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = if (type.isInstance(root)) type.cast(root)
    else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling first makes the list bind a view holder for the position; an unbound position
        // has no holder, and !! fails.
        list.scrollToPosition(position)
        AppHost.idle(200)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Unlike childCount, this covers every adapter item, because each row is read through row.
     */
    private fun names(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { row(list, it).findViewById<TextView>(R.id.tv_name_).text.toString() }

    /** The intent the app sent to another app (a chooser is opened to the intent it offers). */
    private fun sentToOtherApp(): Intent {
        AppHost.idle(200)
        // nextStartedActivity takes the oldest started intent off the queue, so each call sees the
        // next one sent.
        val sent = shadowOf(app).nextStartedActivity
        // A chooser wraps the real intent in EXTRA_INTENT; it is unwrapped so callers check the
        // same intent either way.
        return if (sent.action == Intent.ACTION_CHOOSER) sent.getParcelableExtra(Intent.EXTRA_INTENT)!! else sent
    }

    private fun output(folder: String, name: String, modifiedSecondsAgo: Long, write: (File) -> Unit) =
        storageFile("Documents/WordReader/$folder/$name").also {
            write(it)
            // The time is set after writing, because writing updates it. For example, 300 seconds
            // ago makes this file older than one set to 100 seconds ago.
            it.setLastModified(System.currentTimeMillis() - modifiedSecondsAgo * 1000)
        }

    /** Output files of the merge tool; returns them as small, big (by size), text. */
    private fun mergeOutputs() = listOf(
        output("Merge PDF Files", "a_notes.pdf", 300) { Fixtures.pdf(it, 1) },
        output("Merge PDF Files", "b_report.pdf", 200) { Fixtures.pdf(it, 4) },
        output("Merge PDF Files", "c_list.txt", 100) { Fixtures.text(it, 3) }
    )

    /** From the app's start: the Recent tab, then the Merge PDF Files folder in it. */
    private fun openMergeFolder(): Pair<MainActivity, OutputFileListActivity> {
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.item_recent
        AppHost.idle(300)
        val folders = main.findViewById<RecyclerView>(R.id.rv_recent_files)
        // Folder names come from the tools_output_array resource, and the Recent tab must list
        // them alphabetically; the merge folder's row is then found by its index in that sorted
        // list.
        val names = app.resources.getStringArray(R.array.tools_output_array).sorted()
        assertEquals(names, (0 until folders.adapter!!.itemCount).map { row(folders, it).findViewById<TextView>(R.id.tv_r_name).text.toString() })
        val merge = row(folders, names.indexOf("Merge PDF Files"))
        // The row's size label counts the folder's files, here the three written by mergeOutputs.
        assertEquals("3 Files", merge.findViewById<TextView>(R.id.tv_size).text.toString())
        merge.performClick()
        return main to next<OutputFileListActivity>().also { AppHost.idle(300) }
    }

    @Test
    fun outputFolderListsItsFilesSortedAndSearchedAndOpensOne() {
        // The files are aged 300, 200 and 100 seconds, so newest first gives c_list.txt,
        // b_report.pdf, a_notes.pdf. By size, the four-page PDF is bigger than the one-page PDF,
        // which is bigger than three short text lines.
        val (small, big, text) = mergeOutputs()
        val list = openMergeFolder().second
        val files = list.findViewById<RecyclerView>(R.id.rv_files)
        // The main screen made newest first the sort; the option menu sorts by name, then size.
        assertEquals(listOf(text.name, big.name, small.name), names(files))
        // Option 0 sorts by name ascending and option 2 by size, biggest first; each is picked by
        // clicking that position in the AlertDialog's list.
        for ((option, expected) in listOf(0 to listOf(small.name, big.name, text.name), 2 to listOf(big.name, small.name, text.name))) {
            list.findViewById<View>(R.id.iv_option_menu).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, option, 0)
            AppHost.idle(200)
            assertEquals(expected, names(files))
        }
        // The search ignores case: "NOTES" matches only a_notes.pdf.
        list.findViewById<TextView>(R.id.search_view).text = "NOTES"
        AppHost.idle(200)
        assertEquals(listOf(small.name), names(files))
        row(files, 0).performClick()
        val viewer = next<PDFViewerActivity>()
        // The viewer gets the tapped file's path in the "picked" extra.
        assertEquals(small.path, viewer.intent.getStringExtra("picked"))
    }

    @Test
    fun selectedOutputFilesAreSharedThenDeletedLeavingAnEmptyFolder() {
        val outputs = mergeOutputs()
        val (main, list) = openMergeFolder()
        val files = list.findViewById<RecyclerView>(R.id.rv_files)
        val menu = list.findViewById<MaterialToolbar>(R.id.toolbar).menu
        // A long click starts selection, so select all, share and delete then act on the selected
        // rows.
        row(files, 0).performLongClick()
        AppHost.idle(200)
        menu.performIdentifierAction(R.id.item_select_all, 0)
        menu.performIdentifierAction(R.id.item_share, 0)
        val shared = sentToOtherApp()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.action)
        val uris = shared.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Every shared Uri must be a content Uri from the app's own provider.
        assertTrue(uris.all { it.scheme == "content" && it.authority == BuildConfig.APPLICATION_ID + ".provide" })
        // Contents are compared as sets of byte lists, since arrays have no value equality and the
        // order of the Uris is not checked.
        assertEquals(outputs.map { it.readBytes().toList() }.toSet(),
            uris.map { app.contentResolver.openInputStream(it)!!.use { s -> s.readBytes().toList() } }.toSet())

        menu.performIdentifierAction(R.id.item_delete, 0)
        AppHost.idle(200)
        // The delete takes effect only after the dialog's yes button is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        AppHost.idle(300)
        assertTrue(outputs.none { it.exists() })
        assertEquals("3 files deleted successfully", ShadowToast.getTextOfLatestToast())
        // After the delete the adapter is empty and the no-data view shows.
        assertEquals(0, files.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tv_no_data).visibility)

        // Back on the Recent tab the folder counts no file, and opening it lists none.
        AppHost.back()
        val folders = main.findViewById<RecyclerView>(R.id.rv_recent_files)
        val merge = row(folders, app.resources.getStringArray(R.array.tools_output_array).sorted().indexOf("Merge PDF Files"))
        // The folder row is read again after the delete and must count none, worded "0 File".
        assertEquals("0 File", merge.findViewById<TextView>(R.id.tv_size).text.toString())
        merge.performClick()
        val empty = next<OutputFileListActivity>().also { AppHost.idle(300) }
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.rv_files).childCount)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_no_data).visibility)
    }

    @Test
    fun optionListAndToolbarMenuShareRateShowAppsPolicyAndHowToUse() {
        val main = startMain()
        // fromLiteral escapes the '?' and '.', so the store link must match exactly, package name
        // included.
        val store = Regex.fromLiteral("https://play.google.com/store/apps/details?id=${app.packageName}")
        val moreApps = Regex("market://dev\\?id=.+")
        /** A share of the app's store page, or a view of a link matching [link]. */
        fun checkSent(link: Regex?) {
            val sent = sentToOtherApp()
            // A null link stands for sharing the app: a plain-text SEND whose text holds the store
            // link.
            if (link == null) {
                assertEquals(Intent.ACTION_SEND, sent.action)
                assertEquals("text/plain", sent.type)
                assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id="))
            } else {
                assertEquals(Intent.ACTION_VIEW, sent.action)
                // The data string is the failure message.
                assertTrue(sent.dataString!!, link.matches(sent.dataString!!))
            }
        }
        fun howToUseShown() {
            val video = next<VideoActivity>()
            // The video screen must be opened with FROM_SETTING set to true.
            assertTrue(video.intent.getBooleanExtra(MainActivity.FROM_SETTING, false))
            video.findViewById<View>(R.id.iv_close).performClick()
            AppHost.settle()
            // Closing the video must bring the same main activity back to the front.
            assertTrue(AppHost.current === main)
        }
        // The option button's list: share app, privacy policy, more apps, rate app, how to use.
        listOf(null, Regex("https://.+/privacy-policy"), moreApps, store).forEachIndexed { position, expected ->
            main.findViewById<View>(R.id.iv_option_menu).performClick()
            AppHost.idle(200)
            // The option list is the first RecyclerView in the latest dialog's window. Positions 0
            // to 3 are share app, privacy policy, more apps and rate app, checked in that order.
            row(find(ShadowDialog.getLatestDialog().window!!.decorView, RecyclerView::class.java)!!, position).performClick()
            checkSent(expected)
        }
        main.findViewById<View>(R.id.iv_option_menu).performClick()
        AppHost.idle(200)
        // Position 4 is how to use, which opens the video screen and no other app.
        row(find(ShadowDialog.getLatestDialog().window!!.decorView, RecyclerView::class.java)!!, 4).performClick()
        howToUseShown()

        // The toolbar's menu: more apps, rate us, share app, how to use.
        val menu = main.findViewById<MaterialToolbar>(R.id.cl_toolbar).menu
        // Each toolbar item is run through the menu directly, without opening the overflow.
        for ((item, expected) in listOf(R.id.more_app to moreApps, R.id.rate_us to store, R.id.share_app to null)) {
            menu.performIdentifierAction(item, 0)
            checkSent(expected)
        }
        menu.performIdentifierAction(R.id.how_to_use, 0)
        howToUseShown()
    }

    @Test
    fun removeAdsOpensSubscriptionAndClosingItReturnsToMain() {
        val main = startMain()
        val removeAds = main.findViewById<View>(R.id.btn_remove_ads)
        assertEquals(View.VISIBLE, removeAds.visibility)
        removeAds.performClick()
        val subs = next<SubsActivity>()
        // Presses the first Button in the subscription screen's view tree, which must close that
        // screen.
        find(subs.window.decorView, Button::class.java)!!.performClick()
        AppHost.settle()
        assertTrue(AppHost.current === main)
        // Closing without a purchase leaves the remove-ads button visible.
        assertEquals(View.VISIBLE, removeAds.visibility)
    }

    @Test
    fun backAsksBeforeLeavingNoStaysYesLeaves() {
        val main = startMain()
        main.onBackPressed()
        AppHost.idle(200)
        // Back opens an AlertDialog asking whether to leave, and does not finish at once.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppHost.idle(200)
        assertFalse(dialog.isShowing)
        // The negative answer closes the dialog and keeps the activity running.
        assertFalse(main.isFinishing)

        main.onBackPressed()
        AppHost.idle(200)
        // The positive click runs inside exitStatus, whose returned status must be 0, and the
        // activity must be finishing.
        val status = exitStatus {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            AppHost.idle(200)
        }
        assertEquals(0, status)
        assertTrue(main.isFinishing)
    }
}

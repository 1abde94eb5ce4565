/*
 * Opens a document from a FilePojo extra or the intent's data URI directly in DocumentActivity
 * with a read-only viewer setup. getData resolves the URI and name and then launches a coroutine.
 * The coroutine builds the ViewerConfig off the main thread and then switches to Dispatchers.Main
 * to open the document, record success and finish. Unlike the Excel screens, there is no extension
 * check and no interstitial.
 */
package com.fenvidor.reader.activity.open_files

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import com.pdftron.pdf.config.ViewerConfig
import com.pdftron.pdf.controls.DocumentActivity
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.screenOpenCount

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OfficeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setClassName("OfficeActivity")
        log("onCreate")
        firebaseEvent("office_screen")
        setContentView(R.layout.activity_office)
        getData()
        // getData returns as soon as the coroutine is launched, so this count can run before the
        // document opens.
        screenOpenCount()
    }

    private fun getData() {
        log("getData")
        // Declared as a val and assigned once in each branch, so the coroutine lambda can capture
        // it.
        val fileUri: Uri?
        var fileName: String? = null

        if (intent.hasExtra("file_pojo")) {
            val filePojo = intent.getSerializableExtra("file_pojo") as FilePojo
            fileUri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), filePojo.id)
            fileName = filePojo.name
        } else {
            fileUri = intent?.data
            if (fileUri != null) fileName = CommonMethods.getFileName(this, fileUri)
        }

        log("onCreate : fileName = $fileName : fileUri = $fileUri")
        // With no dispatcher given, GlobalScope.launch runs the builder on Dispatchers.Default.
        GlobalScope.launch {
            // It caches into the app cache dir and turns off editing, bookmarks, fullscreen,
            // layers and the toolbar switcher. The toolbar shows fileName.
            val viewerConfig = ViewerConfig.Builder()
                .openUrlCachePath(this@OfficeActivity.cacheDir.absolutePath)
                .fullscreenModeEnabled(false)
                .showBookmarksView(false)
                .showUserBookmarksList(false)
                .userBookmarkCreationEnabled(false)
                .userBookmarksListEditingEnabled(false)
                .documentEditingEnabled(false)
                .toolbarTitle(fileName)
                .showViewLayersToolbarOption(false)
                .showToolbarSwitcher(false)
                .build()
            // Run UI tasks on main thread
            withContext(Dispatchers.Main) {
                // This starts another activity, so it must run inside the main-thread context.
                DocumentActivity.openDocument(
                    this@OfficeActivity,
                    fileUri,
                    viewerConfig,
                )
                val bundle = Bundle()
                bundle.putString("office_screen_open_success", fileName)
                firebaseEvent("office_screen_status", bundle)
                // This host closes once the viewer is launched, leaving DocumentActivity on top.
                finish()
            }
        }
    }
}

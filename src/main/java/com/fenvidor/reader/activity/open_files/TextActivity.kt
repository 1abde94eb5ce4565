/*
 * Shows a plain-text file as read-only text, opened either from an in-app file entry or from
 * another app's view intent. onCreate and a granted permission result both call getData, which
 * picks the URI and title, then reads the whole file on a background coroutine. The text is
 * appended to the view in batches while a progress bar tracks the line index. The stored job is
 * cancelled in onDestroy, and screens opened through intent data end the whole process when left.
 */
package com.fenvidor.reader.activity.open_files

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.textview.MaterialTextView
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.Constants
import com.fenvidor.reader.utils.screenOpenCount
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextActivity : BaseActivity() {

    private val ibBack: ImageButton by lazy { findViewById(R.id.ib_back) }
    private val tvToolbarTitle: TextView by lazy { findViewById(R.id.tv_toolbar_title) }
    val tvData: MaterialTextView by lazy { findViewById(R.id.tv_data) }
    val progress: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    /**
     * Kept so onDestroy can cancel the reading coroutine if the screen closes mid-load.
     */
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setClassName("TextActivity")
        log("onCreate")
        firebaseEvent("text_screen")
        setContentView(R.layout.activity_text)
        ibBack.setOnClickListener { onBackPressed() }

        getData()
        screenOpenCount()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("onRequestPermissionsResult : requestCode = $requestCode")
        // Code 101 is the storage request: if the open-files permissions are now held, the load is
        // retried; otherwise the settings dialog is shown for the denied ones.
        if (requestCode == 101) {
            if (permissionManager.checkPermissions(
                    this,
                    Constants.Permissions.PERMISSIONS_OPEN_FILES
                )
            ) {
                getData()
            } else {
                permissionManager.openSettingDialog(
                    this,
                    getString(R.string.msg_storage_permission),
                    permissions
                )
            }
        }
    }

    private fun getData() {
        log("getData")
        var fileName: String? = null
        var fileUri: Uri? = null
        // An in-app open builds a MediaStore content URI from the entry's id; any other open uses
        // the intent's data URI and shows the splash interstitial once it loads.
        if (intent.hasExtra("file_pojo")) {
            val filePojo = intent.getSerializableExtra("file_pojo") as FilePojo
            fileUri = Uri.withAppendedPath(
                MediaStore.Files.getContentUri("external"),
                filePojo.id
            )
            fileName = filePojo.name
        } else {
            appOpenManager.loadInterstitialSplash(this) {
                appOpenManager.showInterstitialSplash(this)
            }
            fileUri = intent?.data
            fileName = fileUri?.let { CommonMethods.getFileName(this, it) }
        }
        log("onCreate : fileName = $fileName : fileUri = $fileUri")

        tvToolbarTitle.text = fileName

        // One bundle serves whichever success or failure event is logged below.
        val bundle = Bundle()
        try {
            if (fileUri != null && fileName != null) {
                val inputStream: InputStream? = contentResolver.openInputStream(fileUri)
                // If openInputStream returns null, the !! throws, and the catch below reports
                // the failure. The whole file is read in the coroutine, off the main thread.
                val reader = inputStream!!.bufferedReader(Charset.forName("UTF-8"))
                val buffer = StringBuilder()
                // Counts lines since the last batch flush; it is shared by every iteration of the
                // coroutine below.
                var i = 0
                // Push the text to the view in batches of about 100 lines, and the rest at the end
                job = CoroutineScope(Dispatchers.IO).launch {
                    val lines: List<String> = try {
                        reader.use { it.readLines() }
                    } catch (e: IOException) {
                        withContext(Dispatchers.Main) { CommonMethods.showErrorFileOpen(this@TextActivity) }
                        return@launch
                    }
                    val linesCount = lines.size
                    // The progress bar is set to the 0-based index, so it ends at linesCount - 1.
                    // An empty file has no last line, so the bar is hidden here.
                    withContext(Dispatchers.Main) {
                        progress.max = lines.size
                        if (lines.isEmpty()) progress.visibility = View.GONE
                    }
                    lines.forEachIndexed { index, line ->
                        i++
                        buffer.append("$line\n")
                        // Because i is incremented before this test, a batch is flushed every 101
                        // lines: with 250 lines, flushes happen at index 100 and 201, and the
                        // final 48 lines go out at index 249.
                        if (i > 100) {
                            i = 0
                            withContext(Dispatchers.Main) {
                                progress.progress = index
                                tvData.append(buffer.toString())
                                buffer.clear()
                            }
                        }
                        // The last line always flushes what remains and hides the progress bar.
                        if (linesCount == (index + 1)) {
                            withContext(Dispatchers.Main) {
                                progress.progress = index
                                progress.visibility = View.GONE
                                tvData.append(buffer.toString())
                                buffer.clear()
                            }
                        }
                    }
                }

                // The success event is logged as soon as the coroutine starts, before any line is
                // read; later read errors only show the error dialog.
                bundle.putString("text_screen_open_success", fileName)
                firebaseEvent("text_screen_status", bundle)
            } else {
                bundle.putString("text_screen_open_fail", fileName)
                firebaseEvent("text_screen_status", bundle)
                CommonMethods.showErrorFileOpen(this)
            }
        } catch (e: Exception) {
            bundle.putString("text_screen_open_fail", e.message)
            firebaseEvent("text_screen_status", bundle)

            CommonMethods.showErrorFileOpen(this)
        }
    }

    override fun onBackPressed() {
        // A screen opened through intent data finishes every activity in the task and ends the
        // process; an in-app open just closes this screen.
        if (intent.data != null) {
            finishAffinity()
            exitProcess(0)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        job?.cancel()
        // For intent-data opens, the process ends whenever the activity is destroyed for a reason
        // other than a configuration change, such as rotation.
        if (intent.data != null && !isChangingConfigurations) {
            exitProcess(0)
        } else {
            super.onDestroy()
        }
    }

}

/*
 * Receives a file from either a FilePojo extra or the intent's data URI and hands it to
 * FileOpenActivity when it looks like an .xlsx workbook. getData resolves the URI and display name
 * and rejects the launch if either is missing. openFile then checks the extension and either
 * forwards the file and closes, or reports failure. The status event carries the file name under a
 * success or a fail key.
 */
package com.fenvidor.reader.activity.open_files

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.file_open.FileOpenActivity
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.screenOpenCount

class ExcelXActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setClassName("ExcelXActivity")
        log("onCreate")
        firebaseEvent("excel_x_screen")
        setContentView(R.layout.activity_excel_x)
        getData()
    }

    private fun getData() {
        log("getData")
        var fileUri: Uri? = null
        var fileName: String? = null

        if (intent.hasExtra("file_pojo")) {
            val filePojo = intent.getSerializableExtra("file_pojo") as FilePojo
            // The FilePojo id becomes the last path segment of the external MediaStore files
            // content URI.
            fileUri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), filePojo.id)
            fileName = filePojo.name
            screenOpenCount()
        } else {
            // Only external launches, which arrive without file_pojo, trigger the interstitial
            // load; it is shown from the load callback.
            appOpenManager.loadInterstitialSplash(this) {
                appOpenManager.showInterstitialSplash(this@ExcelXActivity)
            }
            fileUri = intent?.data
            // The name is looked up only when a data URI exists, so a bare intent leaves both
            // values null.
            if (fileUri != null) fileName = CommonMethods.getFileName(this, fileUri)
        }

        val fileExtension = CommonMethods.getExtension(this@ExcelXActivity, fileUri)
        if (fileUri == null || fileName == null) {
            CommonMethods.showErrorFileOpen(this@ExcelXActivity)
        } else {
            openFile(fileName, fileExtension, fileUri)
        }
    }

    private fun openFile(fileName: String, fileExtension: String?, fileUri: Uri) {
        log("openFile : fileName = $fileName : fileExtension = $fileExtension : fileUri = $fileUri")
        val bundle = Bundle()
        // A suffix match is case-sensitive. "data.xlsx" passes, while "book.xls" fails both tests
        // unless getExtension returns "xlsx".
        if (fileName.endsWith("xlsx") || fileExtension.equals("xlsx", ignoreCase = true)) {
            val i = Intent(this, FileOpenActivity::class.java)
            i.putExtra("file_name", fileName)
            i.putExtra("file_uri", fileUri)
            startActivity(i)
            bundle.putString("excel_x_screen_open_success", fileName)
            firebaseEvent("excel_x_screen_status", bundle)
            // This finishes only on success, after the viewer has been started.
            finish()
        } else {
            bundle.putString("excel_x_screen_open_fail", fileName)
            firebaseEvent("excel_x_screen_status", bundle)
            CommonMethods.showErrorFileOpen(this@ExcelXActivity)
        }
    }
}

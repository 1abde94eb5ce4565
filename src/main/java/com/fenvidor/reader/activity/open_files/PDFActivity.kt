/*
 * Shows a PDF in a PDFView, taking the document either from a serialized FilePojo extra, turned
 * into a MediaStore content URI by its id, or from the intent's data URI. onCreate wires the back
 * and share buttons and requests storage permissions with request code 101. getData runs right
 * away when requestPermissions returns true, or later from onRequestPermissionsResult once the
 * permissions are granted. getData sets fileUri, which the share button also reads, and then calls
 * openPdf. If loading fails with a message mentioning a password, passwordDialog asks for one and
 * calls openPdf again with a callback that either closes the dialog or flags the input as wrong.
 */
package com.fenvidor.reader.activity.open_files

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.snackbar.Snackbar
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.Constants

class PDFActivity : BaseActivity() {

    /**
     * Stays null until getData runs, or when the intent has neither the extra nor a data URI;
     * while it is null, tapping share does nothing.
     */
    private var fileUri: Uri? = null

    private val clMain: ConstraintLayout by lazy { findViewById(R.id.cl_main) }
    private val ibBack: ImageButton by lazy { findViewById(R.id.ib_back) }
    private val tvToolbarTitle: TextView by lazy { findViewById<TextView>(R.id.tv_toolbar_title) }
    private val progressIndicator: LinearProgressIndicator by lazy { findViewById(R.id.progress_indicator) }
    private val pdfView: PDFView by lazy { findViewById(R.id.pdf_view) }
    private val ibShare: ImageButton by lazy { findViewById<ImageButton>(R.id.ib_share) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        className = "PDFActivity"
        log("onCreate")
        firebaseEvent("pdf_screen")
        setContentView(R.layout.activity_pdf)

        ibBack.setOnClickListener {
            onBackPressed()
        }

        ibShare.setOnClickListener {
            // The permission is checked again when share is tapped instead of relying on the
            // earlier grant.
            if (permissionManager.checkPermissions(this, Constants.Permissions.PERMISSIONS_OPEN_FILES)) {
                if (fileUri != null) {
                    CommonMethods.shareMediaFile(this, fileUri!!)
                }
            }
        }

        // Code 101 has to match the check in onRequestPermissionsResult, or the result is ignored
        // and getData never runs.
        if (permissionManager.requestPermissions(this, Constants.Permissions.PERMISSIONS_OPEN_FILES, 101)) {
            getData()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("onRequestPermissionsResult : requestCode = $requestCode")
        if (requestCode == 101) {
            if (permissionManager.checkPermissions(this, Constants.Permissions.PERMISSIONS_OPEN_FILES)) {
                getData()
            } else {
                val msg = getString(R.string.msg_storage_permission)
                // When the permissions are still missing, getData is not called and the user is
                // pointed to the settings dialog instead.
                permissionManager.openSettingDialog(this, msg, permissions)
            }
        }
    }

    private fun getData() {
        log("getData")
        var fileName: String? = null
        if (intent.hasExtra("file_pojo")) {
            val filePojo: FilePojo = intent.getSerializableExtra("file_pojo") as FilePojo
            fileUri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), filePojo.id)
            fileName = filePojo.name

        } else {
            fileUri = intent?.data
            fileUri?.let {
                // When the intent has no data, fileName stays null, the title is set to null, and
                // openPdf receives an empty name and a null URI.
                fileName = CommonMethods.getFileName(this, it)
            }
        }
        log("onCreate : fileName = $fileName : fileUri = $fileUri")

        tvToolbarTitle.text = fileName
        // orEmpty is used because openPdf needs a non-null name for the analytics bundle.
        openPdf(fileName.orEmpty(), fileUri)
    }

    /**
     * The first attempt passes no password and no callback. A retry from passwordDialog passes
     * both, and whether passwordCallback is null decides which error branch runs.
     */
    private fun openPdf(fileName: String, uri: Uri?, password: String? = null, passwordCallback: ((status: Boolean) -> Unit)? = null) {
        log("openPdf")

        // A single bundle is shared by the load, error and page-error listeners of this attempt,
        // so success and fail keys can both end up in it if more than one of them fires.
        val bundle = Bundle()
        pdfView.fromUri(uri)
            .password(password)
            .defaultPage(0)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .spacing(10) // in dp
            .onLoad(
                OnLoadCompleteListener { totalPages ->
                    log("onCreate : loadComplete : totalPages = $totalPages")
                    progressIndicator.visibility = View.GONE
                    // On a retry, true tells passwordDialog to dismiss itself.
                    if (passwordCallback != null)
                        passwordCallback.invoke(true)

                    bundle.putString("pdf_screen_open_success", fileName)
                    firebaseEvent("pdf_screen_status", bundle)
                })
            .onError(
                OnErrorListener { throwable ->
                    log("onCreate : onError", throwable)
                    progressIndicator.visibility = View.GONE
                    val message = throwable?.message.orEmpty()
                    // A password problem is found by a case-insensitive substring match on the
                    // exception message. On the first attempt this opens the dialog with no
                    // snackbar and no analytics event.
                    if (message.contains("password", true) && passwordCallback == null) {
                        passwordDialog(fileName, uri)
                        return@OnErrorListener
                    } else if (message.contains("password", true) && passwordCallback != null) {
                        // A wrong password on a retry keeps the dialog open so it can show its
                        // error.
                        passwordCallback.invoke(false)
                    } else {
                        if (passwordCallback != null)
                            // A non-password failure during a retry still closes the dialog and
                            // then goes on to the general failure reporting.
                            passwordCallback.invoke(true)

                        // When the throwable or its message is null, toString gives the literal
                        // text "null".
                        Snackbar.make(clMain, throwable?.message.toString(), Snackbar.LENGTH_LONG).show()
                        bundle.putString("pdf_screen_open_fail", throwable?.message.toString())
                        firebaseEvent("pdf_screen_status", bundle)
                    }
                })
            .onPageChange { page, pageCount ->
                log("onCreate : onPageChanged : page = $page : totalPages = $pageCount")
            }
            .onPageError { page, throwable ->
                log("onCreate : onPageError : page = $page", throwable)
                // Page errors are reported for each page under the same fail key, with a shorter
                // snackbar.
                Snackbar.make(clMain, throwable?.message.toString(), Snackbar.LENGTH_SHORT).show()
                bundle.putString("pdf_screen_open_fail", throwable?.message.toString())
                firebaseEvent("pdf_screen_status", bundle)

            }
            .onPageScroll { page, positionOffset ->
                log("onCreate : onPageScrolled : page = $page : positionOffset = $positionOffset")
            }
            .onDraw { canvas, pageWidth, pageHeight, pageNb ->
                log("onCreate : onLayerDrawn : page = $pageNb : pageWidth = $pageWidth : pageHeight = $pageHeight")
            }
            .onDrawAll { canvas, pageWidth, pageHeight, pageNb ->
                log("onCreate : onDrawAll : page = $pageNb : pageWidth = $pageWidth : pageHeight = $pageHeight")
            }
            .onRender { nbPages ->
                log("onCreate : onInitiallyRendered : totalPages = $nbPages")
            }
            .load()
    }

    private fun passwordDialog(fileName: String, uri: Uri?) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_password, null, false)
        val etPassword: EditText = view.findViewById(R.id.et_password)

        // The positive button gets a null listener here and its handler is replaced after show().
        // Because the dialog is not cancelable, only OK or Cancel can close it, and Cancel leaves
        // the screen through onBackPressed.
        val dialog = AlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.enter_password))
            .setView(view)
            .setPositiveButton(getString(R.string.ok), null)
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                onBackPressed()
            }
            .setCancelable(false)
            .create()
        dialog.show()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            log("")
            // Each OK tap reloads the whole document with the typed text as the password,
            // including an empty string.
            openPdf(fileName, uri, etPassword.text.toString()) { status ->
                if (status) {
                    dialog.dismiss()
                } else {
                    etPassword.error = getString(R.string.e_password)
                }
            }
        }
    }
}

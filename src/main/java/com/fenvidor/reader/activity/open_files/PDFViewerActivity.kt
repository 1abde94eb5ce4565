/*
 * Shows a PDF one page per item in a vertical RecyclerView. The document Uri comes from one of
 * three places: the launching intent's data (an external open), the intent extras when started
 * from home, or a file path turned into a FileProvider Uri. Before an external open is shown,
 * storage access is checked: on Android 11+ through the all-files settings screen, below that
 * through a runtime request with code 101. Both paths end in show, which builds the PageAdapter
 * and sets up the page counter that the scroll callbacks then keep current. External opens end the
 * whole process on back or destroy.
 */
package com.fenvidor.reader.activity.open_files

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.adapter.PageAdapter
import com.fenvidor.reader.databinding.ActivityPdfviewerBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.Constants
import com.fenvidor.reader.utils.screenOpenCount
import com.fenvidor.reader.utils.showBannerAds
import com.fenvidor.reader.utils.showInterstitial
import java.io.File
import java.io.IOException
import kotlin.system.exitProcess

class PDFViewerActivity : BaseActivity() {
    /**
     * Inflated lazily on first access, which is the setContentView call at the start of onCreate.
     */
    private val binding by lazy { ActivityPdfviewerBinding.inflate(layoutInflater) }
    private var adapter: PageAdapter? = null
    private var pickedDocument: Uri? = null
    /**
     * Bundle key from which a previously picked Uri is read back when the activity is recreated
     * from home.
     */
    private val STATE_PICKED = "picked"
    /**
     * Registered as a field initializer so it exists before the activity is started, which
     * registerForActivityResult requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Runs on return from the all-files settings screen: leaves if access is still not
            // granted, else shows the document.
            if (!Environment.isExternalStorageManager())
                finish()
            else
                pickedDocument?.let { show(it) }
        }
    /**
     * Copied from adapter.totalPages in show and in each scroll callback, and falls back to 0
     * while there is no adapter.
     */
    var pdfTotalPages: Int = 0
    private var isFromHome: String? = null
    /**
     * One-based page number shown to the user. It starts at 1 so the first show displays "1/N"
     * before any scrolling.
     */
    private var position = 1
    private var filePath: String? = null
    private var fileName: String? = null


    override fun onResume() {
        super.onResume()
        binding.ibShare.isClickable = true

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // No data Uri means the screen was opened from inside the app. Then either a pending
        // interstitial is shown or the open counter is advanced.
        if (intent.data == null) {
            if (isShowInterstitial) {
                showInterstitial(this)
            } else {
                screenOpenCount(this)
            }
        }

        // Cleared here so a flag set before launching affects only this one open.
        isShowInterstitial = false
        if (intent.data != null) {
            appOpenManager.loadInterstitialSplash(this) {
                appOpenManager.showInterstitialSplash(this)
            }
            pickedDocument = intent?.data
            pickedDocument?.let {
                binding.tvToolbarTitle.text = CommonMethods.getFileName(this, it)
                // On Android 11+ only all-files access counts; older versions check the runtime
                // permissions instead. When access is granted, the document is shown at once.
                if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        Environment.isExternalStorageManager()
                    else
                        permissionManager.checkPermissions(this, Constants.Permissions.PERMISSIONS_OPEN_FILES)
                ) {
                    pickedDocument?.let { it1 -> show(it1) }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Tries the package-specific settings screen first and falls back to the
                        // generic all-files screen if that launch throws. Either way, the return
                        // is handled by resultLauncher's callback.
                        try {
                            val intent = Intent(
                                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                Uri.parse("package:$packageName")
                            )
                            resultLauncher.launch(intent)
                        } catch (e: Exception) {
                            val intent = Intent()
                            intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                            resultLauncher.launch(intent)
                        }
                    } else
                        permissionManager.requestPermissions(
                            this,
                            Constants.Permissions.PERMISSIONS_OPEN_FILES,
                            101
                        )
                }
            }
        } else {
            // Path to a file on disk, used only by the non-home branch below.
            filePath = intent.getStringExtra("picked")
            isFromHome = intent.getStringExtra("activity")
            if (isFromHome == "home") {
                // In this branch intent.data is null, so open() shows a document only when a
                // file_pojo extra is present. Otherwise it sets pickedDocument to null after any
                // restored Uri has been shown.
                savedInstanceState?.apply {
                    pickedDocument = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelable(STATE_PICKED, Uri::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelable(STATE_PICKED)
                    }
                    pickedDocument?.let {
                        show(it)
                    }
                }
                open()
            } else {
                binding.tvToolbarTitle.text = intent.getStringExtra("file_name")
                // The authority must match a provider declared in the manifest; otherwise
                // getUriForFile throws IllegalArgumentException.
                pickedDocument = filePath?.let { FileProvider.getUriForFile(this, packageName + ".provide", File(it)) }
                pickedDocument?.let {
                    show(
                        it
                    )
                }

            }
        }

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        binding.pager.layoutManager = linearLayoutManager

        binding.ibBack.setOnClickListener {
            onBackPressed()
        }

        binding.ibShare.setOnClickListener {
            if (pickedDocument != null)
                CommonMethods.shareMediaFile(this, pickedDocument!!)
        }

        binding.pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A result of -1 from getCurrentPosition gives position 0. The != 0 checks below
                // then leave the counter text as it was.
                position = getCurrentPosition(binding.pager) + 1
                binding.txtCurrentTotal.visibility = View.VISIBLE
                pdfTotalPages = adapter?.totalPages ?: 0
                if (position != 0) {
                    binding.txtCurrentTotal.text = "${position}/${pdfTotalPages}"
                }
                // Once the last page is fully visible, the counter is forced to the total, even if
                // the top item is earlier. For example, with 10 pages and page 9 still at the top,
                // the text becomes "10/10".
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == pdfTotalPages - 1) {
                    if (position != 0) {
                        binding.txtCurrentTotal.text = "${pdfTotalPages}/${pdfTotalPages}"
                    }
                }
            }

            // Calls the adapter's showPdf only when scrolling comes to rest, passing the one-based
            // position, rather than on every onScrolled call.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When resting on the last page, returning here keeps the "N/N" text and skips
                    // another showPdf call.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == pdfTotalPages - 1 && position != 0) {
                        return
                    }
                    position = getCurrentPosition(binding.pager) + 1
                    adapter?.showPdf(position)
                    binding.txtCurrentTotal.visibility = View.VISIBLE
                    pdfTotalPages = adapter?.totalPages ?: 0
                    if (position != 0) {
                        binding.txtCurrentTotal.text = "${position}/${pdfTotalPages}"
                    }
                }
            }
        })

        binding.pager.isNestedScrollingEnabled = false

        binding.adBanner.showBannerAds()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("onRequestPermissionsResult : requestCode = $requestCode")
        // 101 is the request code used in onCreate. A grant on an external open shows the document
        // and returns early. A denial, or a missing Uri, falls through to the settings dialog.
        if (requestCode == 101) {
            if (permissionManager.checkPermissions(this, Constants.Permissions.PERMISSIONS_OPEN_FILES) && intent.data != null) {
                pickedDocument?.let {
                    show(it)
                    return
                }
            }
            permissionManager.openSettingDialog(
                this,
                getString(R.string.msg_storage_permission),
                permissions
            )
        }
    }

    /**
     * Builds a MediaStore external-files Uri from the pojo's id and uses the pojo's name as the
     * title. Without a pojo it uses the intent's data and looks up the file name for it.
     */
    private fun open() {

        var filesTitle: String? = null
        if (intent.hasExtra("file_pojo")) {
            val pojo: FilePojo = intent.getSerializableExtra("file_pojo") as FilePojo
            pickedDocument =
                Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), pojo.id)
            filesTitle = pojo.name
        } else {
            pickedDocument = intent?.data
            pickedDocument?.let {
                filesTitle = CommonMethods.getFileName(this, it)
            }
        }


        binding.tvToolbarTitle.text = filesTitle

        pickedDocument?.let { show(it) }
    }

    /**
     * The read-only descriptor from the content resolver is handed to a new PageAdapter, which
     * replaces any earlier one on the pager. A missing file raises FileNotFoundException, an
     * IOException, so it ends in the error toast. The counter uses the current position, e.g.
     * "1/12" on the first show of a 12-page file.
     */
    private fun show(uri: Uri) {
        try {
            adapter = contentResolver.openFileDescriptor(uri, "r")!!.let { PageAdapter(it) }
            binding.pager.adapter = adapter
            adapter?.apply {
                pdfTotalPages = totalPages
                val totalPagesString = position.toString() + "/" + totalPages
                binding.txtCurrentTotal.text = totalPagesString
            }
        } catch (ioe: IOException) {
            Toast.makeText(this, "error", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * External opens finish every activity in the task and then end the process. In-app opens only
     * close this screen.
     */
    override fun onBackPressed() {
        if (intent.data != null) {
            finishAffinity()
            exitProcess(0)
        } else {
            finish()
        }
    }


    /**
     * External opens kill the process before super.onDestroy, which the lint suppression allows,
     * unless the activity is only being recreated for a configuration change.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        // A configuration change keeps the process alive, so the recreated activity can restore
        // its state.
        if (intent.data != null && !isChangingConfigurations) {
            exitProcess(0)
        } else {
            super.onDestroy()
        }
    }

    companion object {
        /**
         * Process-wide flag that is read and then cleared on each in-app open in onCreate.
         */
        var isShowInterstitial = false
    }
}

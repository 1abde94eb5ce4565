/*
 * Runs the app's main screen: a bottom-navigation host for the home, recent and tools
 * destinations, plus a toolbar, an option menu, ad and subscription entry points, and an exit
 * dialog. Its main flow turns a picked spreadsheet into a PDF. selectFile launches the document
 * picker, onActivityResult stores the picked name in displayName and shows the convert dialog, and
 * its Convert button hands the stream to openExcelFile. openExcelFile writes the PDF into a
 * WordReader folder under Downloads on a background coroutine, then shows the view dialog. Every
 * dialog is built in onCreate and reused, so the setUp calls must run before any show. Storage
 * access is checked on each resume and through request codes 101 and 102, whose results route back
 * into openFiles or selectFile.
 */
package com.fenvidor.reader.activity

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.documentfile.provider.DocumentFile
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.aspose.cells.SaveFormat
import com.aspose.cells.TxtLoadOptions
import com.aspose.cells.Workbook
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.mankirat.approck.lib.Utils
import com.mankirat.approck.lib.activity.SubsActivity
import com.mankirat.approck.lib.admob.AdMobUtil
import com.fenvidor.reader.ApplicationGlobal
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.databinding.ActivityMainBinding
import com.fenvidor.reader.databinding.DialogBuySubsBinding
import com.fenvidor.reader.databinding.DialogConvertBinding
import com.fenvidor.reader.databinding.DialogLoaderBinding
import com.fenvidor.reader.databinding.DialogViewConvertedFileBinding
import com.fenvidor.reader.databinding.LayoutExitBinding
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.Constants
import com.fenvidor.reader.utils.showInterstitial
import com.fenvidor.reader.utils.showNativeAd
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Inflated in setUpConvertDialog; showConvertDialog rewrites its file name and its Convert
     * listener on every pick.
     */
    private lateinit var bindingConvertDialog: DialogConvertBinding
    /**
     * Kept as a field because openExcelFile swaps the loader animation on it after the dialog is
     * built; it is lateinit, so setUpLoadingDialog must run before any conversion.
     */
    lateinit var loadingDialogBinding: DialogLoaderBinding
    var viewConvertFileDialog: AlertDialog? = null
    var loadingDialog: AlertDialog? = null
    private var convertFileDialog: AlertDialog? = null
    private var buySubsDialog: AlertDialog? = null
    private var nativeAd: NativeAd? = null
    /**
     * Chooses the file category for openFiles: getArrayListType maps 1 to text, 2 to PDF, 3 to
     * Excel, 4 to Word and 5 to PPt, and anything else to all files; getColorType maps 0 to 5 to
     * tints.
     */
    var type = 0
    private var exitDialog: AlertDialog? = null

    /**
     * Holds the picked file's name from onActivityResult until openExcelFile replaces it with the
     * generated PDF name; viewConvertedFile reads that replaced value, so the order pick, convert,
     * view matters.
     */
    private var displayName: String = ""
    /**
     * Filled by getColorType just before FilesActivity starts, and passed with bgTranBack as the
     * bg_back and bg_trans_back extras.
     */
    private var bgBack = 0
    private var bgTranBack = 0

    /**
     * After returning from the all-files-access settings screen, this re-checks with
     * openSettings = false. If access is still missing, settings are not opened a second time.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        openFiles(false)
    }
    /**
     * Request code that ties the picker launched in selectFile to the branch in onActivityResult.
     */
    private val picResultCode = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SplashActivity.isSplashEnd = false

        setToolbar(binding.clToolbar)
        // Binds the bottom bar to the nav graph first; the listener set next then takes over
        // selection, and returning true keeps the tapped item marked as selected.
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController)
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.item_home -> {
                    NavigationUI.onNavDestinationSelected(
                        item,
                        navController
                    )
                }

                R.id.item_recent -> {
                    NavigationUI.onNavDestinationSelected(
                        item,
                        navController
                    )
                }

                R.id.item_tools -> {
                    NavigationUI.onNavDestinationSelected(
                        item,
                        navController
                    )
                }
            }
            true
        }
        // Writes sort position 1 on every creation, so a stored sort choice does not survive a new
        // launch of this screen.
        sharedPrefManager.putInt("selected_sort_pos_pref", 1)
        navController.addOnDestinationChangedListener(fragmentChangeListener)
        clickListener()
        // Each setUp call builds its dialog here; later code only calls show or dismiss on these,
        // so they must run before any click can reach them.
        setUpExitDialog()
        setUpViewFileDialog()
        setUpConvertDialog()
        setUpLoadingDialog()
        setUpBuySubs()
        Glide.with(this)
            .load(R.drawable.animated_gif_yellow)
            .apply(RequestOptions().centerCrop()).into(binding.ivCrossPromotion)
        // Remote-config values are read at click time, so the most recently fetched link and app
        // id are used.
        binding.ivCrossPromotion.setOnClickListener {
            val playStoreLink =
                ApplicationGlobal.instance.firebaseRemoteConfig.getString("floating_button_link")
            val appId = ApplicationGlobal.instance.firebaseRemoteConfig.getString("app_id")
            firebaseEvent("click_promo")
            Utils.openPlayStore(this, playStoreLink, appId)
        }
        binding.btnRemoveAds.setOnClickListener {
            // Hands the product list and the chosen plan to SubsActivity through its shared
            // fields, which are set before the activity starts.
            SubsActivity.purchaseModel = inAppSubs?.allProductList
            SubsActivity.selectedSubs =
                firebaseRemoteConfig.getString("selected_subs")
            startActivity(Intent(this, SubsActivity::class.java))
        }
        val drawable = binding.clToolbar.overflowIcon
        // Tints the toolbar overflow icon white; SRC_ATOP keeps the icon's shape and replaces only
        // its colour.
        drawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(this, R.color.white), BlendModeCompat.SRC_ATOP
        )
        // Refreshes the premium-dependent views whenever connectivity returns, using the value of
        // isPremium at that moment.
        setInternetCallback { isConnected ->
            if (isConnected) {
                updateUI(isPremium())
            }
        }
        showInterstitial()
    }

    /**
     * Lazy, because the fragment can only be found once setContentView has attached the layout;
     * navController depends on it the same way.
     */
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.nav_container) as NavHostFragment
    }
    private val navController by lazy {
        navHostFragment.navController
    }
    /**
     * One lazy instance shared by setUpExitDialog and updateUI, so hiding the ad container in
     * updateUI changes the view inside the exit dialog.
     */
    private val exitBinding: LayoutExitBinding by lazy {
        LayoutExitBinding.inflate(layoutInflater, null, false)
    }
    private val fragmentChangeListener =
        NavController.OnDestinationChangedListener { _, _, _ ->
        }

    private fun clickListener() {
        binding.ivOptionMenu.setOnClickListener {
            // The position passed back by the menu follows the order of this list, so the when
            // branches below must stay in the same order as these labels.
            openOptionMenuMainDialog(
                arrayListOf(
                    getString(R.string.share_app),
                    getString(R.string.privacy_policy),
                    getString(R.string.more_apps),
                    getString(R.string.rate_app),
                    getString(R.string.how_to_use)
                )
            ) {
                when (it) {
                    0 -> {
                        firebaseEvent("click_share")
                        CommonMethods.shareMyApp(this)
                    }

                    1 -> {
                        firebaseEvent("click_privacy_policy")
                        CommonMethods.privacyPolicy(this)
                    }

                    2 -> {
                        firebaseEvent("click_find_more_apps")
                        CommonMethods.openMoreApps(this)
                    }

                    3 -> {
                        firebaseEvent("click_rate_app")
                        CommonMethods.rateUs(this)
                    }

                    4 -> {
                        firebaseEvent("click_how_to_use_button")
                        startActivity(Intent(applicationContext, VideoActivity::class.java).putExtra(
                            FROM_SETTING, true
                        ))
                    }
                }
            }
        }

        binding.clToolbar.setOnMenuItemClickListener { item ->
            log("onMenuItemClick : title = ${item.title}")
            // Each toolbar action runs inside the callback given to AdMobUtil.buttonClickCount;
            // the listener returns true whether or not an id matched.
            AdMobUtil.buttonClickCount(this) {
                when (item.itemId) {
                    R.id.how_to_use -> {
                        firebaseEvent("click_how_to_use_button")
                        startActivity(Intent(applicationContext, VideoActivity::class.java).putExtra(
                            FROM_SETTING, true))
                    }

                    R.id.more_app -> {
                        firebaseEvent("click_find_more_apps")
                        CommonMethods.openMoreApps(this)
                    }

                    R.id.rate_us -> {
                        firebaseEvent("click_rate_app")
                        CommonMethods.rateUs(this)
                    }

                    R.id.share_app -> {
                        firebaseEvent("click_share")
                        CommonMethods.shareMyApp(this)
                    }
                }
            }
            true
        }
    }

    private fun selectFile() {
        val uri: Uri = Uri.parse(Environment.getRootDirectory().toString() + "/")
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES, Constants.Others.selectionArgsExcel
        )
        intent.setDataAndType(uri, "*/*")
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // A chooser wraps the picker; if no app can handle the intent, a short toast is shown
            // instead.
            startActivityForResult(
                Intent.createChooser(intent, "choose File"),
                picResultCode
            )

        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, "choose a file", Toast.LENGTH_SHORT).show()
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a successful pick that carries data under picResultCode is handled; cancelled picks
        // and other codes end after the base class call above.
        if (requestCode == picResultCode && resultCode == RESULT_OK && intent != null) {
            intent.data?.let {
                // The name is stored in the field as well, because openExcelFile and
                // viewConvertedFile read it later.
                displayName = CommonMethods.getFileName(this, it)
                showConvertDialog(it, displayName)
            }
        }
    }


    /**
     * Built only when no dialog exists yet, so repeat calls keep the first instance. Yes reuses
     * the remove-ads button's click handler rather than repeating the SubsActivity launch.
     */
    private fun setUpBuySubs() {
        if (buySubsDialog == null) {
            val binding = DialogBuySubsBinding.inflate(LayoutInflater.from(this), null, false)
            binding.flNative.showNativeAd()
            binding.btnYes.setOnClickListener {
                this.binding.btnRemoveAds.performClick()
                buySubsDialog?.dismiss()
            }
            binding.btnNo.setOnClickListener {
                buySubsDialog?.dismiss()
            }
            buySubsDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(binding.root).create()
            // The transparent InsetDrawable leaves a 50-pixel empty margin on every side around
            // the custom layout.
            buySubsDialog?.window?.setBackgroundDrawable(
                InsetDrawable(
                    ColorDrawable(Color.TRANSPARENT), 50
                )
            )
        }
    }

    /**
     * Guarded like setUpBuySubs; the binding is kept so the loader animation can be changed during
     * and after a conversion.
     */
    private fun setUpLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialogBinding =
                DialogLoaderBinding.inflate(LayoutInflater.from(this), null, false)
            loadingDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(loadingDialogBinding.root).create()
            loadingDialog?.window?.setBackgroundDrawable(
                InsetDrawable(
                    ColorDrawable(Color.TRANSPARENT), 50
                )
            )
        }
    }

    /**
     * Unlike the guarded setUp methods, this rebuilds the binding and the dialog on every call;
     * the Convert listener is attached later by showConvertDialog.
     */
    private fun setUpConvertDialog() {
        bindingConvertDialog = DialogConvertBinding.inflate(LayoutInflater.from(this), null, false)
        bindingConvertDialog.flNative.showNativeAd()
        bindingConvertDialog.btnNo.setOnClickListener {
            convertFileDialog?.dismiss()
        }
        convertFileDialog =
            AlertDialog.Builder(this).setCancelable(false)
                .setView(bindingConvertDialog.root).create()

        convertFileDialog?.window?.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT), 50
            )
        )
    }

    /**
     * Yes opens the converted PDF through viewConvertedFile before closing; the dialog itself is
     * shown by openExcelFile once a conversion succeeds.
     */
    private fun setUpViewFileDialog() {
        val binding =
            DialogViewConvertedFileBinding.inflate(LayoutInflater.from(this), null, false)

        viewConvertFileDialog =
            AlertDialog.Builder(this).setCancelable(false).setView(binding.root).create()

        binding.btnYes.setOnClickListener {
            viewConvertedFile()
            viewConvertFileDialog?.dismiss()
        }
        binding.btnNo.setOnClickListener {
            viewConvertFileDialog?.dismiss()
        }
        viewConvertFileDialog?.window?.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT), 50
            )
        )
    }

    /**
     * Sets a new Convert listener on each call, so a click always converts the most recently
     * picked uri.
     */
    private fun showConvertDialog(uri: Uri, displayName: String) {
        bindingConvertDialog.fileName.text = displayName
        bindingConvertDialog.btnConvert.setOnClickListener {
            // If the storage check fails, the click does nothing and the dialog stays open.
            if (ApplicationGlobal.instance.permissionManager.checkPermissions(
                    this, Constants.Permissions.PERMISSIONS_OPEN_FILES
                )
            ) {
                // Called here for its side effects: it may request permissions and creates the
                // output folder when missing; its return value is not used at this point.
                createFolder()
                // The loader is shown before the convert dialog closes; it is dismissed either by
                // the catch below on a synchronous failure or later by openExcelFile.
                loadingDialog?.show()
                convertFileDialog?.dismiss()
                try {
                    // The stream opened here is closed in the finally block of openExcelFile's
                    // coroutine.
                    contentResolver.openInputStream(uri)?.let { it1 -> openExcelFile(it1, uri) }
                } catch (e: Exception) {
                    loadingDialog?.dismiss()
                    Toast.makeText(this, "not supported this type of file", Toast.LENGTH_SHORT)
                        .show()

                }

            }
        }
        convertFileDialog?.show()
    }

    /**
     * Builds the path from the output folder plus displayName, which by now holds the generated
     * PDF name, and passes it to PDFViewerActivity as the picked and file_name extras.
     */
    private fun viewConvertedFile() {
        val path =
            getAllSavedPdf() + displayName

        val file = File(path)
        val intent = Intent(this, PDFViewerActivity::class.java)
        intent.putExtra(
            "picked",
            file.absolutePath
        )
        intent.putExtra(
            "file_name",
            File(path).name
        )
        startActivity(intent)

    }

    /**
     * Returns the last path segment for file uris and the DISPLAY_NAME column of the first row for
     * content uris. It returns null for a missing or other scheme and for an empty cursor. The
     * cursor is closed in finally even when the column lookup throws.
     */
    fun getFileName(uri: Uri, context: Context): String? {
        var displayName: String? = null
        val scheme = uri.scheme
            ?: return null
        if (scheme == "file") {
            return uri.lastPathSegment
        } else if (scheme == "content") {
            var cursor: Cursor? = null
            try {
                cursor =
                    context.contentResolver.query(uri, null, null, null, null)
                if (cursor != null && cursor.count != 0) {
                    val columnIndex =
                        cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                    cursor.moveToFirst()
                    displayName = cursor.getString(columnIndex)
                }
            } finally {
                cursor?.close()
            }

        }
        return displayName
    }

    /**
     * Runs the conversion on an IO coroutine so the main thread stays free to animate the loader.
     * From Android R on, the workbook is read again from the uri and written through a
     * DocumentFile created in the output folder. Before R, the passed stream is read and the PDF
     * is written straight to the folder path. Any exception shows a toast and resets the loader;
     * success plays the done animation and offers to open the file.
     */
    private fun openExcelFile(
        file: InputStream,
        mExcelFileUri: Uri
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val filePath = createFolder()
                // From here on displayName holds the output name rather than the source name.
                displayName = generateFileName(
                    displayName
                )
                val outputFile = File(filePath, displayName)
                var convertedFile: File? = outputFile
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val file =
                        DocumentFile.fromSingleUri(this@MainActivity, mExcelFileUri)
                    val loadOptions =
                        TxtLoadOptions(1)

                    // Read the picked file through the content resolver
                    val stream =
                        contentResolver.openInputStream(file?.uri ?: Uri.EMPTY)
                    // use closes the stream as soon as the Workbook has been built.
                    val workbook = stream.use { Workbook(it, loadOptions) }

                    val documentFileParent: DocumentFile? =
                        if (Uri.parse(outputFile.path).scheme == ContentResolver.SCHEME_CONTENT) {
                            DocumentFile.fromTreeUri(
                                this@MainActivity,
                                Uri.parse(filePath?.path)
                            )
                        } else {
                            filePath?.let { DocumentFile.fromFile(it) }
                        }

                    val pdfDocumentFile =
                        documentFileParent?.createFile(
                            "pdf",
                            displayName
                        )
                    if (pdfDocumentFile != null) {
                        try {
                            // dispose runs in finally, so the workbook is released even when
                            // saving throws.
                            contentResolver.openOutputStream(pdfDocumentFile.uri).use { workbook.save(it, SaveFormat.PDF) }
                        } finally {
                            workbook.dispose()
                        }
                        // convertedFile is rebuilt from the created document's uri path so that it
                        // can be handed to the media scanner.
                        convertedFile = File(pdfDocumentFile.uri.path ?: "")
                    } else {
                        convertedFile = null
                    }

                } else {
                    val workbook = Workbook(file)
                    // Writes to the folder path joined with the generated name, which matches the
                    // path viewConvertedFile builds later.
                    FileOutputStream("${filePath?.path ?: ""}/$displayName").use {
                        workbook.save(it, SaveFormat.PDF)
                    }
                }
                // Only a non-null result is passed to the media scanner.
                convertedFile?.let {
                    refreshContent(it)
                }
            } catch (e: Exception) {
                // Toasts and dialog changes must run on the main thread, hence runOnUiThread from
                // this IO coroutine.
                runOnUiThread {
                    Toast.makeText(
                        this@MainActivity,
                        getString(R.string.failed_to_convert_file),
                        Toast.LENGTH_SHORT
                    ).show()
                    loadingDialog?.dismiss()
                    loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loader_one)
                }
                // Returning here skips the success animation and the view dialog below; the
                // finally block still closes the input stream.
                return@launch
            } finally {
                file.close()
            }
            withContext(Dispatchers.Main) {
                loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loading_done)
                loadingDialogBinding.activityOverlayGuideLav.playAnimation()
                // Waits 1800 milliseconds so the done animation can play before the loader closes;
                // delay suspends without blocking the main thread.
                delay(1800)
                loadingDialog?.dismiss()
                // Restores the loader animation so the next conversion starts with it.
                loadingDialogBinding.activityOverlayGuideLav.setAnimation(R.raw.loader_one)
                viewConvertFileDialog?.show()
            }
        }

    }

    /**
     * Asks the media scanner to index the new file so other apps can find it; no MIME type and no
     * callback are given.
     */
    private fun refreshContent(convertedOutputFile: File) {
        MediaScannerConnection.scanFile(
            this, arrayOf(
                convertedOutputFile.toString()
            ), null, null
        )
    }

    // Returns the folder only when it already exists; otherwise creates it and returns null
    private fun createFolder(): File? {
        // When requestPermissions returns false, null is returned and the outcome arrives in
        // onRequestPermissionsResult under code 102, which then opens the picker.
        if (permissionManager.requestPermissions(
                this, Constants.Permissions.PERMISSIONS_OPEN_FILES, 102
            )
        ) {
            // Both branches point at the WordReader folder inside Downloads; getAllSavedPdf builds
            // the same location as a string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .toString(),
                    "WordReader"
                )
                if (file.exists()) return file
                else file.mkdirs()
            } else {
                val file = File(
                    Environment.getExternalStorageDirectory(),
                    Environment.DIRECTORY_DOWNLOADS + "/WordReader"
                )
                if (file.exists()) return file
                else file.mkdir()
            }
        }
        return null
    }

    /**
     * Ends with a slash, so appending displayName gives a full file path.
     */
    private fun getAllSavedPdf(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/" + "WordReader/"
        } else {
            Environment.getExternalStorageDirectory()
                .toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/WordReader/"
        }
    }

    /**
     * Drops the text from the last dot onward, then appends a 14-digit yyyyMMddHHmmss stamp and
     * .pdf. For example, report.xlsx becomes report, then the stamp, then .pdf; a.b.xlsx keeps
     * a.b, and a name without a dot keeps all its text. Two conversions of one file within the
     * same second get the same name.
     */
    private fun generateFileName(displayName: String): String {
        val calendar: Calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.getDefault()
        )
        val timeStamp = dateFormat.format(calendar.time)
        var filePathWithoutExt = displayName
        if (displayName.contains(".")) {
            filePathWithoutExt = displayName.substring(0, displayName.lastIndexOf("."))
        }
        return "$filePathWithoutExt$timeStamp.pdf"
    }

    private fun selectFileType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            openFiles(true)
        } else {
            openFiles()
        }
    }

    /**
     * Code 101 comes from openFiles and 102 from createFolder. In both cases a granted check
     * resumes the interrupted action, and a refusal shows the settings dialog with the storage
     * message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            101 -> {
                if (permissionManager.checkPermissions(
                        this, Constants.Permissions.PERMISSIONS_OPEN_FILES
                    )
                ) {
                    openFiles()
                } else {
                    permissionManager.openSettingDialog(
                        this,
                        this.getString(R.string.msg_storage_permission),
                        permissions
                    )
                }
            }

            102 -> {
                if (permissionManager.checkPermissions(
                        this, Constants.Permissions.PERMISSIONS_OPEN_FILES
                    )
                ) {
                    selectFile()
                } else {
                    permissionManager.openSettingDialog(
                        this,
                        this.getString(R.string.msg_storage_permission),
                        permissions
                    )
                }
            }
        }
    }

    /**
     * Used from Android R on, where all-files access is the only check. With access, it starts
     * FilesActivity with the category's MIME list and tints. Without it, only a call with
     * openSettings true opens an access screen.
     */
    private fun openFiles(openSettings: Boolean) {

        if (Environment.isExternalStorageManager()) {
            // getColorType must run first so the colour extras hold the values for the current
            // type.
            getColorType()
            startActivity(
                Intent(
                    this, FilesActivity::class.java
                ).putExtra(
                    "selectionType", getArrayListType()
                ).putExtra(
                    "bg_back", bgBack
                ).putExtra(
                    "bg_trans_back", bgTranBack
                )
            )
        } else {
            if (openSettings) {
                try {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.data = Uri.fromParts("package", this.packageName, null)
                    resultLauncher.launch(intent)
                } catch (e: Exception) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    resultLauncher.launch(intent)
                }
            }
        }
    }

    /**
     * Route below Android R. The colours are computed, then the storage permissions are requested
     * with code 101. FilesActivity starts only when that call returns true; otherwise
     * onRequestPermissionsResult calls this again after a grant.
     */
    private fun openFiles() {
        getColorType()
        if (permissionManager.requestPermissions(
                this, Constants.Permissions.PERMISSIONS_OPEN_FILES, 101
            )
        ) {
            startActivity(
                Intent(
                    this, FilesActivity::class.java
                ).putExtra(
                    "selectionType", getArrayListType()
                ).putExtra(
                    "bg_back", bgBack
                ).putExtra(
                    "bg_trans_back", bgTranBack
                )
            )
        }
    }

    /**
     * Back never finishes the activity directly; the exit dialog decides.
     */
    override fun onBackPressed() {
        log("onBackPressed")
        exitDialog?.show()
    }

    /**
     * The native ad is loaded into the shared exitBinding before the dialog is built. Yes closes
     * every activity of the task and then ends the process with exitProcess(0), No only dismisses,
     * and the neutral button opens the rating flow.
     */
    private fun setUpExitDialog() {
        log("setUpExitDialog")
        exitBinding.flAdMob.showNativeAd()

        exitDialog =
            AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.exit_msg))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    finishAffinity()
                    exitProcess(0)
                }.setNegativeButton(getString(R.string.no), null)
                .setNeutralButton(getString(R.string.rate_us)) { _, _ ->
                    CommonMethods.rateUs(this)
                }.setView(exitBinding.root)
                .create()
    }

    companion object {
        /**
         * Extra key set to true when the how-to-use video is opened from the option menu or the
         * toolbar.
         */
        const val FROM_SETTING = "from_setting"
    }

    /**
     * On Android R and later only all-files access counts; below R the runtime permissions in
     * PERMISSIONS_OPEN_FILES are checked.
     */
    private fun permission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                return true
            }
        } else {
            if (permissionManager.checkPermissions(
                    this, Constants.Permissions.PERMISSIONS_OPEN_FILES
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Runs on every resume, including the return from a settings screen, so access lost while away
     * sends the user to PermissionActivity and closes this screen.
     */
    override fun onResume() {
        super.onResume()
        if (!permission()) {
            startActivity(Intent(this, PermissionActivity::class.java))
            finish()
        }
    }

    /**
     * Maps type to the solid and translucent tints passed to FilesActivity; a value outside 0 to 5
     * leaves the previous colours in place, and both start at 0.
     */
    private fun getColorType() {
        when (type) {
            0 -> {
                bgBack = ContextCompat.getColor(this, R.color.purple)
                bgTranBack = ContextCompat.getColor(this, R.color.trans_purple)
            }

            1 -> {
                bgBack = ContextCompat.getColor(this, R.color.bg_text)

                bgTranBack = ContextCompat.getColor(this, R.color.bg_trans_text)

            }

            2 -> {
                bgBack = ContextCompat.getColor(this, R.color.bg_pdf)

                bgTranBack = ContextCompat.getColor(this, R.color.bg_trans_pdf)

            }

            3 -> {
                bgBack = ContextCompat.getColor(this, R.color.bg_xls)
                bgTranBack = ContextCompat.getColor(this, R.color.bg_trans_xls)
            }

            4 -> {
                bgBack = ContextCompat.getColor(this, R.color.bg_word)

                bgTranBack = ContextCompat.getColor(this, R.color.bg_trans_word)

            }

            5 -> {
                bgBack = ContextCompat.getColor(this, R.color.pink)
                bgTranBack = ContextCompat.getColor(this, R.color.trans_pink)
            }
        }
    }

    /**
     * For example, type 3 returns selectionArgsExcel, while 0 or any value outside 1 to 5 falls
     * through to selectionArgsAll.
     */
    private fun getArrayListType(): Array<String> {
        when (type) {
            1 -> {
                return Constants.Others.selectionArgsText
            }

            2 -> {
                return Constants.Others.selectionArgsPdf
            }

            3 -> {
                return Constants.Others.selectionArgsExcel
            }

            4 -> {
                return Constants.Others.selectionArgsWord
            }

            5 -> {
                return Constants.Others.selectionArgsPPt
            }
        }
        return Constants.Others.selectionArgsAll
    }

    /**
     * isEnabled true means premium: the remove-ads button and the exit dialog's ad container are
     * both hidden; false shows both.
     */
    override fun updateUI(isEnabled: Boolean) {
        log("updatePremium : isEnabled = $isEnabled")
        binding.btnRemoveAds.visibility = if (isEnabled) {
            View.GONE
        } else {
            View.VISIBLE
        }
        exitBinding.flAdMob.visibility = if (isEnabled) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

}

/*
 * Shows the home screen of a document reader. It counts documents on shared storage by type, lets
 * the user switch between a grid and a list layout, and opens FilesActivity for a chosen category
 * once storage access is granted. Each onResume runs a MediaStore query on an IO coroutine that
 * fills per-type lists, then writes their sizes to the count labels on the main thread. The layout
 * mode lives in the companion's selectedPosition, which gridClick and layerClick read to pick the
 * ad format and which views respond to taps. A category tap sets type, which getColorType and
 * getArrayListType turn into intent extras after a permission check that differs on Android 11 and
 * above.
 */
package com.fenvidor.reader.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.FilesActivity
import com.fenvidor.reader.base.BaseFragment
import com.fenvidor.reader.databinding.FragmentHomeBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.Constants
import com.fenvidor.reader.utils.screenOpenCount
import com.fenvidor.reader.utils.showBannerAds
import com.fenvidor.reader.utils.showNativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The suppression covers deprecated APIs used here, such as the MediaStore DATA column read on
 * older releases.
 */
@Suppress("DEPRECATION")
class HomeFragment : BaseFragment<FragmentHomeBinding>("HomeFragment") {

    /**
     * Both colors are filled by getColorType just before FilesActivity starts and stay 0 until the
     * first category tap.
     */
    private var bgBack: Int = 0
    private var bgTranBack: Int = 0
    /**
     * Category index from 0 to 5: all, text, pdf, xls, word, ppt. clickSelect sets it, and
     * getColorType and getArrayListType read it.
     */
    var type: Int = 0

    companion object {
        /**
         * 0 means grid and 1 means list. Being in the companion, the value outlives view
         * recreation and is shared by every instance until onDestroy resets it.
         */
        var selectedPosition = 0
        private var isPremium = false
        /**
         * Pending delayed ad load. loadSingleAds cancels it before starting a new one, so rapid
         * mode toggles end in a single ad load.
         */
        var job: Job? = null
    }

    /**
     * Registered as a property initializer so it exists before the fragment starts. On return from
     * the settings screen, openFiles(false) rechecks access and opens the list if granted, but it
     * does not relaunch settings when access is still denied.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            openFiles(false)
        }

    /**
     * These lists are rebuilt by getFilesListSize. fullFilesList gets only files whose extension
     * matched one of the category branches.
     */
    private val pdfFileList = ArrayList<FilePojo>()
    private val docFileList = ArrayList<FilePojo>()
    private val excelFileList = ArrayList<FilePojo>()
    private val pptFileList = ArrayList<FilePojo>()
    private val txtFileList = ArrayList<FilePojo>()
    private val htmlFileList = ArrayList<FilePojo>()
    private val fullFilesList = ArrayList<FilePojo>()

    /**
     * The next instance starts in grid mode.
     */
    override fun onDestroy() {
        selectedPosition = 0
        super.onDestroy()
    }

    /**
     * The root is not attached here because the fragment manager attaches the returned view
     * itself.
     */
    override fun getViewBinding(
        inflater: LayoutInflater, container: ViewGroup?,
    ) = FragmentHomeBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseEvent("home_screen")
        setListener()
        init()
    }

    /**
     * Premium hides the ad container. A false value leaves visibility unchanged here.
     */
    override fun updateUI(it: Boolean) {
        super.updateUI(it)
        isPremium = it
        if (it)
            binding.flAdMobNativeLayer.visibility = View.GONE
    }

    /**
     * Grid mode starts with the file containers unclickable. The mode switch below then sets the
     * real value from selectedPosition.
     */
    private fun init() {
        disableClicks(false)
        // When connectivity turns on, the current mode is reapplied after 1 s, which reloads the
        // matching ad through gridClick or layerClick.
        internetCallback = {
            if (it) {
                CoroutineScope(Dispatchers.IO).launch {
                    delay(1000)
                    withContext(Dispatchers.Main) {
                        if (selectedPosition == 0) {
                            gridClick()
                            binding.motionLayout.jumpToState(R.id.start)
                        } else {
                            layerClick()
                            binding.motionLayout.jumpToState(R.id.end)
                        }
                        isPremium = true
                    }
                }
            }
        }
        // jumpToState restores the saved mode without animation. The tap listeners use
        // transitionToStart and transitionToEnd to animate.
        if (selectedPosition == 0) {
            gridClick()
            binding.motionLayout.jumpToState(R.id.start)
        } else {
            layerClick()
            binding.motionLayout.jumpToState(R.id.end)
        }
    }

    /**
     * Each call starts a new IO coroutine, so overlapping onResume calls can run queries
     * concurrently against the same lists.
     */
    private fun getFilesListSize() {
        CoroutineScope(Dispatchers.IO).launch {
            // Clearing first keeps repeated onResume calls from double counting.
            fullFilesList.clear()
            pdfFileList.clear()
            docFileList.clear()
            excelFileList.clear()
            pptFileList.clear()
            txtFileList.clear()
            htmlFileList.clear()

            val collection = MediaStore.Files.getContentUri("external")
            // From Android 10, DATA is not requested, so path stays "" and name comes only from
            // DISPLAY_NAME.
            val projection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arrayOf(
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.DATE_MODIFIED)
            } else {
                arrayOf(
                    MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.DATA)
            }
            val selectionArgs = arrayOf(
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx"))
            // With 8 MIME types, the loop builds "mime_type=? OR " seven times followed by a final
            // "mime_type=?", giving one placeholder per selectionArgs entry.
            var selection = ""
            for (i in selectionArgs.indices) {
                selection += if (i < selectionArgs.size - 1) "mime_type=? OR " else "mime_type=?"
            }
            // If the query returns null or an empty cursor, the lists stay empty and every label
            // shows 0.
            requireActivity().contentResolver.query(collection, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                        var name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)) ?: ""
                        val size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
                        val lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED))
                        var path = ""
                        // Before Android 10, a missing display name is taken from the path, so
                        // "/storage/emulated/0/a.pdf" gives "a.pdf".
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && name.isEmpty()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                            name = path.substring(path.lastIndexOf("/") + 1, path.length)
                        }
                        val pojo = FilePojo(id, name, size, lastModified, path)
                        // Text after the last dot. "x.tar.pdf" gives "pdf", and a name with no dot
                        // gives the whole name, because lastIndexOf returns -1. Matching is case
                        // sensitive except for "PDF", so "a.DOCX" reaches the else branch.
                        val extension = name.substring(name.lastIndexOf(".") + 1, name.length)
                        when (extension) {
                            "PDF", "pdf" -> pdfFileList.add(pojo)
                            "xls", "xlt", "xlam", "xlsm", "xlsx", "xltm", "xltx" -> excelFileList.add(pojo)
                            "doc", "dot", "docm", "docx", "dotx" -> docFileList.add(pojo)
                            "pot", "ppt", "potx", "pptm", "pptx" -> pptFileList.add(pojo)
                            "txt" -> txtFileList.add(pojo)
                            else -> {
                                // Unknown extensions are not counted in any list
                                Log.e("getFilesListSize: ", "getFilesListSize else part -> $name")
                                continue
                            }
                        }
                        fullFilesList.add(pojo)
                    }
                    // The event is logged only when the cursor had rows.
                    firebaseEvent("get_all_files_list")
                }
            }
            // Views are touched only on the main thread.
            withContext(Dispatchers.Main) {
                binding.txtAllFilesValue.text = fullFilesList.size.toString()
                binding.txtPdfFilesValue.text = pdfFileList.size.toString()
                binding.txtXlsFilesValue.text = excelFileList.size.toString()
                binding.txtWordFilesValue.text = docFileList.size.toString()
                binding.txtPptFilesValue.text = pptFileList.size.toString()
                binding.txtTextFilesValue.text = txtFileList.size.toString()
            }
        }
    }

    /**
     * Counts refresh every time the screen resumes, including after returning from FilesActivity
     * or the settings screen.
     */
    override fun onResume() {
        super.onResume()
        getFilesListSize()
    }

    /**
     * The isAdded guard matters because init's delayed coroutine can call this after the fragment
     * is detached.
     */
    fun gridClick() {
        if (!isAdded) return
        binding.ivGrid.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.ic_blue))
        binding.ivLayerList.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.white))
        binding.flAdMobNativeLayer.visibility = View.GONE
        // In grid mode the container views ignore taps, leaving only the icon and label views to
        // open a category.
        disableClicks(false)
        loadSingleAds()
    }

    fun layerClick() {
        if (!isAdded) return
        binding.ivLayerList.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.ic_blue))
        binding.ivGrid.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.white))
        binding.flAdMobNativeLayer.visibility = View.GONE
        // In list mode the whole container row opens the category as well.
        disableClicks(true)
        loadSingleAds()
    }

    /**
     * Waits 800 ms on IO, then swaps the ad on the main thread: a native ad in grid mode and a
     * banner in list mode.
     */
    private fun loadSingleAds() {
        job?.cancel()
        job = null
        job = CoroutineScope(Dispatchers.IO).launch {
            delay(800)
            // Skips the ad if the fragment was detached during the delay.
            if (!isAdded) return@launch
            withContext(Dispatchers.Main) {
                binding.flAdMobNativeLayer.removeAllViews()
                if (selectedPosition == 0)
                    binding.flAdMobNativeLayer.showNativeAd()
                else
                    binding.flAdMobNativeLayer.showBannerAds()
            }
        }
    }

    /**
     * Cancelling here stops a pending ad load from touching a binding that is being torn down.
     */
    override fun onDestroyView() {
        job?.cancel()
        job = null
        super.onDestroyView()
    }

    /**
     * Tapping the mode that is already active returns early, so neither the animation nor the ad
     * reloads.
     */
    private fun setListener() {
        log("setListener")
        binding.ivGrid.setOnClickListener {
            if (selectedPosition == 0)
                return@setOnClickListener
            selectedPosition = 0
            gridClick()
            binding.motionLayout.transitionToStart()
        }
        binding.ivLayerList.setOnClickListener {
            if (selectedPosition == 1)
                return@setOnClickListener
            selectedPosition = 1
            layerClick()
            binding.motionLayout.transitionToEnd()
        }
        // Icon, label and container all map to the same category index, and each category below
        // follows the same pattern.
        binding.btnAllFiles.setOnClickListener { clickSelect(0) }
        binding.txtAllFiles.setOnClickListener { clickSelect(0) }
        binding.btnContainerAllFiles.setOnClickListener { clickSelect(0) }

        binding.btnText.setOnClickListener { clickSelect(1) }
        binding.txtTextFiles.setOnClickListener { clickSelect(1) }
        binding.btnContainerTextFiles.setOnClickListener { clickSelect(1) }

        binding.btnPdf.setOnClickListener { clickSelect(2) }
        binding.txtPdfFiles.setOnClickListener { clickSelect(2) }
        binding.btnContainerPdfFiles.setOnClickListener { clickSelect(2) }

        binding.btnXls.setOnClickListener { clickSelect(3) }
        binding.txtXlsFiles.setOnClickListener { clickSelect(3) }
        binding.btnContainerXlsFiles.setOnClickListener { clickSelect(3) }

        binding.btnWord.setOnClickListener { clickSelect(4) }
        binding.txtWordFiles.setOnClickListener { clickSelect(4) }
        binding.btnContainerWordFiles.setOnClickListener { clickSelect(4) }

        binding.btnPpt.setOnClickListener { clickSelect(5) }
        binding.txtPptFiles.setOnClickListener { clickSelect(5) }
        binding.btnContainerPptFiles.setOnClickListener { clickSelect(5) }
    }

    /**
     * true makes the six category containers respond to taps and false makes them ignore them. The
     * icon and label listeners are unaffected.
     */
    private fun disableClicks(it: Boolean) {
        binding.btnContainerAllFiles.isClickable = it
        binding.btnContainerTextFiles.isClickable = it
        binding.btnContainerPdfFiles.isClickable = it
        binding.btnContainerXlsFiles.isClickable = it
        binding.btnContainerWordFiles.isClickable = it
        binding.btnContainerPptFiles.isClickable = it
    }

    /**
     * type is set inside the block handed to screenOpenCount.
     */
    private fun clickSelect(fileType: Int) = screenOpenCount(requireActivity()) {
        type = fileType
        selectFileType()
    }

    /**
     * Android 11 and above use all-files access with settings allowed (true). Older releases use
     * runtime permissions.
     */
    private fun selectFileType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            openFiles(true)
        else
            openFiles()
    }

    /**
     * isFrom decides whether the settings screen may be launched when access is missing. With
     * false the call does nothing in that case.
     */
    private fun openFiles(isFrom: Boolean) {
        if (Environment.isExternalStorageManager()) {
            getColorType()
            startActivity(
                Intent(requireActivity(), FilesActivity::class.java)
                    .putExtra("selectionType", getArrayListType())
                    .putExtra("bg_back", bgBack)
                    .putExtra("bg_trans_back", bgTranBack)
                    .putExtra("bg_trans_back", type)
            )
        } else {
            if (isFrom) {
                // The app-specific settings intent may have no handler on some devices, so the
                // general all-files access screen is the fallback.
                try {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.data = Uri.fromParts("package", requireActivity().packageName, null)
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
     * Colors are computed before the check. If permissions are missing, they are requested with
     * code 101 and no screen opens on this tap.
     */
    private fun openFiles() {
        getColorType()
        if (permissionManager.checkPermissions(requireActivity(), Constants.Permissions.PERMISSIONS_OPEN_FILES))
            startActivity(
                Intent(requireActivity(), FilesActivity::class.java)
                    .putExtra("selectionType", getArrayListType())
                    .putExtra("bg_back", bgBack)
                    .putExtra("bg_trans_back", bgTranBack)
                    .putExtra("bg_trans_back", type)
            )
        else
            permissionManager.requestPermissions(requireActivity(), Constants.Permissions.PERMISSIONS_OPEN_FILES, 101)

    }

    /**
     * Any index outside 0 to 5 falls back to all files.
     */
    private fun getArrayListType() = when (type) {
        0 -> Constants.Others.selectionArgsAll
        1 -> Constants.Others.selectionArgsText
        2 -> Constants.Others.selectionArgsPdf
        3 -> Constants.Others.selectionArgsExcel
        4 -> Constants.Others.selectionArgsWord
        5 -> Constants.Others.selectionArgsPPt
        else -> Constants.Others.selectionArgsAll
    }

    /**
     * An index outside 0 to 5 leaves the colors from the previous tap unchanged.
     */
    private fun getColorType() {
        when (type) {
            0 -> {
                bgBack = ContextCompat.getColor(requireActivity(), R.color.purple)
                bgTranBack = ContextCompat.getColor(requireActivity(), R.color.trans_purple)
            }
            1 -> {
                bgBack = ContextCompat.getColor(requireActivity(), R.color.bg_text)
                bgTranBack = ContextCompat.getColor(requireActivity(), R.color.bg_trans_text)
            }
            2 -> {
                bgBack = ContextCompat.getColor(requireActivity(), R.color.bg_pdf)
                bgTranBack = ContextCompat.getColor(requireActivity(), R.color.bg_trans_pdf)
            }
            3 -> {
                bgBack = ContextCompat.getColor(requireActivity(), R.color.bg_xls)
                bgTranBack = ContextCompat.getColor(requireActivity(), R.color.bg_trans_xls)
            }
            4 -> {
                bgBack = ContextCompat.getColor(requireActivity(), R.color.bg_word)
                bgTranBack = ContextCompat.getColor(requireActivity(), R.color.bg_trans_word)
            }
            5 -> {
                bgBack = ContextCompat.getColor(requireActivity(), R.color.pink)
                bgTranBack = ContextCompat.getColor(requireActivity(), R.color.trans_pink)
            }
        }
    }
}

/*
 * Lists documents from the device's external MediaStore that match a set of MIME types, and lets
 * the user search, sort, filter by type, select, share, delete and open them. getFilesList fills
 * fullFilesList from a MediaStore query and copies it into filterFilesList, which is the list
 * handed to filesAdapter; the search watcher rebuilds filterFilesList from fullFilesList, and
 * sortList reorders both lists before pushing filterFilesList again. Selection lives in each
 * FilePojo's selected flag, while filesAdapter.deleteEnabled marks selection mode and the delete,
 * share and select-all menu items follow it. setUpViews must run before showDeleteDialog, because
 * it builds the delete dialog binding that method uses.
 */
package com.fenvidor.reader.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.appbar.MaterialToolbar
import com.mankirat.approck.lib.admob.AdMobUtil
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.open_files.ExcelActivity
import com.fenvidor.reader.activity.open_files.ExcelXActivity
import com.fenvidor.reader.activity.open_files.OfficeActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.activity.open_files.TextActivity
import com.fenvidor.reader.adapter.AllFilesAdapter
import com.fenvidor.reader.adapter.FilesAdapter
import com.fenvidor.reader.databinding.ActivityFilesBinding
import com.fenvidor.reader.databinding.DialogDeleteBinding
import com.fenvidor.reader.databinding.DialogFileTypeBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.utils.Constants
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.showBannerAds
import com.fenvidor.reader.utils.showNativeAd

import java.io.File
import java.util.Locale

class FilesActivity : BaseActivity() {
    /**
     * Inflated on first access; onCreate passes its root to setContentView, so the findViewById
     * lookups below only find views once that has run.
     */
    private val binding: ActivityFilesBinding by lazy {
        ActivityFilesBinding.inflate(
            layoutInflater
        )
    }
    private val allFilesAdapter: AllFilesAdapter = AllFilesAdapter()

    /**
     * Every findViewById view below is looked up on first use, so none of them may be touched
     * before setContentView in onCreate.
     */
    internal val toolbarFiles by lazy {
        findViewById<MaterialToolbar>(R.id.toolbar_files)
    }
    private val topLayout by lazy {
        findViewById<ConstraintLayout>(R.id.top_layout_files)
    }
    private val tvToolbarTitle by lazy {
        findViewById<TextView>(R.id.toolbar_title)
    }
    private val clToolbar by lazy {
        findViewById<ConstraintLayout>(R.id.cl_toolbar)
    }
    private val back by lazy {
        findViewById<ImageView>(R.id.ic_back)
    }
    private val option by lazy {
        findViewById<ImageView>(R.id.iv_option_menu)
    }
    private val filter by lazy {
        findViewById<ImageView>(R.id.iv_filter)
    }
    private val noDataFound by lazy {
        findViewById<ImageView>(R.id.iv_no_data)
    }
    private val textNoDataFound by lazy {
        findViewById<TextView>(R.id.no_data_found)
    }
    private val progressBar by lazy {
        findViewById<ProgressBar>(R.id.progress_bar)
    }
    /**
     * Index of the launching document type, 0 to 5, in the same order as the filter dialog list;
     * onCreate also stores it as "selected_pos_pref".
     */
    private val fileType by lazy {
        intent.getIntExtra("bg_trans_back", 0)
    }

    /**
     * MIME type values bound one-to-one to the "mime_type=?" placeholders built in getFilesList;
     * replaced when a type is picked in the filter dialog.
     */
    private var selectionArgs: Array<String>? = null
    private var dialogAllFiles: android.app.AlertDialog? = null
    /**
     * Set through updateUI; the internet callback in onCreate reads it.
     */
    private var premium = false
    /**
     * Row threshold read from remote config key "rv_ad_count"; setUpViews replaces 0 with 8, and
     * the internet callback compares it with the filtered list size.
     */
    private var addCount = firebaseRemoteConfig.getLong("rv_ad_count").toInt()

    private var nativeAdExit: NativeAd? = null

    /**
     * Assigned only in setUpDeleteDialog; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bindingDeleteDialog: DialogDeleteBinding
    private var deleteFileDialog: AlertDialog? = null

    /**
     * Builds the delete dialog once and keeps it for reuse. It is not cancelable, so only its
     * buttons close it: "No" dismisses here, and "Yes" is wired fresh in showDeleteDialog.
     */
    private fun setUpDeleteDialog() {
        bindingDeleteDialog = DialogDeleteBinding.inflate(LayoutInflater.from(this@FilesActivity), null, false)
        showNativeAd(bindingDeleteDialog.flNative)
        bindingDeleteDialog.btnNo.setOnClickListener {
            deleteFileDialog!!.dismiss()
        }
        deleteFileDialog = AlertDialog.Builder(this@FilesActivity)
            .setCancelable(false)
            .setView(bindingDeleteDialog.root)
            .create()
        // A transparent background inset by 50 px on each side leaves the dialog's own layout
        // floating with a margin around it.
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val insetDrawable = InsetDrawable(colorDrawable, 50)
        deleteFileDialog?.window?.setBackgroundDrawable(insetDrawable)
    }

    /**
     * Sets the title from the current selection count (one item gets a fixed string, more get the
     * count formatted in) and replaces the Yes listener on every call, so the listener works on
     * whatever is selected when it is tapped.
     */
    internal fun showDeleteDialog() {
        val selectedCount = selectedCount()
        bindingDeleteDialog.tvTitle.text = if (selectedCount == 1)
            getString(R.string.delete_single_item)
        else
            String.format(
                getString(R.string.delete_msg),
                selectedCount
            )
        bindingDeleteDialog.btnYes.setOnClickListener {
            // Counts the rows actually removed; a file the app may not delete throws and stays.
            var deletedCount = 0
            // Walks fullFilesList rather than the filtered list, so selected files hidden by the
            // current search are deleted as well.
            fullFilesList.forEach { filePojo ->
                if (filePojo.selected) {
                    // The row Uri is the external files collection with the row's _ID appended,
                    // e.g. id "42" gives .../external/file/42.
                    val externalUri: Uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
                    val rowUri = Uri.withAppendedPath(externalUri, filePojo.id)
                    try {
                        // delete returns the number of rows removed, so each file adds 0 or 1; a
                        // SecurityException leaves the count as it is.
                        deletedCount += contentResolver.delete(rowUri, null, null)
                    } catch (e: SecurityException) {
                    }
                    // Asks the media scanner to rescan this path so the media index reflects the
                    // change; it is called whether or not the delete succeeded.
                    refreshContent(File(filePojo.path))
                }
            }
            // Reloads from MediaStore with the current type arguments, then re-applies the saved
            // sort, which also pushes the list to the adapter.
            selectionArgs?.let { args ->
                getFilesList(selectionArgs = args)
            }

            sortList(sharedPrefManager.getInt("selected_sort_pos_pref", 0))
            binding.searchView.addTextChangedListener(searchViewListener)
            // Runs the search filter by hand with the current query, so filterFilesList and the
            // empty-state views match the reloaded list without waiting for a text change.
            searchViewListener.onTextChanged(binding.searchView.text, 0, 0, 0)
            // Message by count: 0 gives the access error, 1 the single-item text, and any other
            // count is formatted in, e.g. 3 selected with 2 removed gives "delete_success" with 2.
            val successMsg = if (deletedCount == 0)
                getString(R.string.file_access_error)
            else if (deletedCount == 1)
                getString(R.string.delete_successlly)
            else
                String.format(
                    getString(R.string.delete_success),
                    deletedCount
                )
            Toast.makeText(
                this@FilesActivity,
                successMsg,
                Toast.LENGTH_LONG
            ).show()

            // Clears every flag and leaves selection mode: the title comes back and the three
            // selection menu items are hidden again.
            fullFilesList.forEach {
                it.selected = false
            }
            filesAdapter.deleteEnabled = false
            tvToolbarTitle.visibility = View.VISIBLE
            toolbarFiles.menu.findItem(R.id.item_delete).isVisible = false
            toolbarFiles.menu.findItem(R.id.item_share).isVisible = false
            toolbarFiles.menu.findItem(R.id.item_select_all).isVisible = false
            deleteFileDialog?.dismiss()
        }
        deleteFileDialog?.show()
    }

    /**
     * Starts an asynchronous scan of one path, with no MIME type hint and no completion callback.
     */
    private fun refreshContent(file: File) {
        MediaScannerConnection.scanFile(
            this@FilesActivity,
            arrayOf(file.toString()),
            null,
            null
        )
    }

    /**
     * Back behaves in stages. A size mismatch between the adapter list and fullFilesList plus ad
     * rows means a search is narrowing the list, e.g. 20 files and 2 ads but 5 rows shown, and
     * then back clears the search. Otherwise, in selection mode back leaves selection mode;
     * outside it, back closes the screen.
     */
    override fun onBackPressed() {
        if (filesAdapter.deleteEnabled) {
            if (filesAdapter.list.size != (fullFilesList.size + filesAdapter.noOfAds)) {
                noDataFound.visibility = View.GONE
                textNoDataFound.visibility = View.GONE
                // Setting empty text fires searchViewListener.onTextChanged, and since every name
                // contains "", that refills filterFilesList with all files.
                binding.searchView.setText("")
                binding.searchView.clearFocus()
            } else {
                tvToolbarTitle.visibility = View.VISIBLE
                toolbarFiles.menu.findItem(R.id.item_delete).isVisible = false
                toolbarFiles.menu.findItem(R.id.item_share).isVisible = false
                toolbarFiles.menu.findItem(R.id.item_select_all).isVisible = false
                fullFilesList.forEach {
                    it.selected = false
                }
                filesAdapter.deleteEnabled = false
                filesAdapter.notifyDataSetChanged()
            }
        } else {
            // Re-sorts with the saved position before deciding, and sortList also pushes
            // filterFilesList to the adapter.
            sortList(sharedPrefManager.getInt("selected_sort_pos_pref", 0))
            // With no files at all there is nothing to un-filter, so the screen closes straight
            // away.
            if (fullFilesList.size == 0) {
                super.onBackPressed()
            } else {
                if (filesAdapter.list.size != (fullFilesList.size + filesAdapter.noOfAds)) {
                    noDataFound.visibility = View.GONE
                    textNoDataFound.visibility = View.GONE
                    binding.searchView.setText("")
                    binding.searchView.clearFocus()
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * The same default locale lowercases both the file name and the query, making the substring
     * match case-insensitive.
     */
    private val locale by lazy {
        Locale.getDefault()
    }
    /**
     * Only onTextChanged does any work; the other two callbacks just log the text.
     */
    private val searchViewListener = object : TextWatcher {
        override fun afterTextChanged(newText: Editable?) {
            log("afterTextChanged : newText = $newText")
        }

        override fun beforeTextChanged(
            newText: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            log("beforeTextChanged : newText = $newText")
        }

        // Rebuilds filterFilesList from fullFilesList, keeping its current order. An empty or null
        // query keeps every file, because a null query becomes "null" and an empty one matches all
        // names.
        override fun onTextChanged(newText: CharSequence?, start: Int, before: Int, count: Int) {
            filterFilesList.clear()
            filterFilesList.addAll(fullFilesList.filter {
                it.name.lowercase(locale).contains(
                    newText.toString().lowercase(
                        locale
                    )
                )
            })
            filesAdapter.setData(filterFilesList)
            // Select-all is enabled only when at least one row is visible; its icon is tinted
            // white when enabled and ic_disable when not.
            toolbarFiles.menu
                .findItem(R.id.item_select_all).isEnabled = filterFilesList.size != 0
            toolbarFiles.menu
                .findItem(R.id.item_select_all)
                .icon?.setTint(
                    if (filterFilesList.size != 0) Color.WHITE
                    else ContextCompat.getColor(this@FilesActivity, R.color.ic_disable)
                )
            // Counts over fullFilesList, so isAllSelected means every file is selected, hidden
            // ones included. With no files, 0 == 0 makes it true and the un-select icon is shown.
            val count = fullFilesList.filter { it.selected }.size
            isAllSelected = count == fullFilesList.size
            toolbarFiles.menu
                .findItem(R.id.item_select_all)
                .icon = getDrawable(
                if (isAllSelected)
                    R.drawable.ic_un_select_all
                else
                    R.drawable.ic_select_all
            )
            // Delete and share become usable as soon as one file is selected.
            enableToolBarButton(count > 0)

            if (filterFilesList.size > 0) {
                binding.ivNoData.visibility = View.GONE
                binding.noDataFound.visibility = View.GONE
            } else {
                binding.ivNoData.visibility = View.VISIBLE
                binding.noDataFound.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Takes this activity as its argument; itemClickListener and longClick are assigned in
     * setUpViews.
     */
    internal val filesAdapter = FilesAdapter(this)

    /**
     * Holds every row from the latest query. filterFilesList is the subset matching the search
     * text and is the list given to filesAdapter; sortList orders both lists the same way.
     */
    internal val fullFilesList = ArrayList<FilePojo>()
    internal val filterFilesList = ArrayList<FilePojo>()
    /**
     * Set by the select-all menu action, and recomputed on each item click in selection mode and
     * on each search change.
     */
    internal var isAllSelected = false

    /**
     * Held on the companion object, so the value is shared by all instances; setUpViews writes it
     * from the "bg_trans_back" extra.
     */
    companion object {
        var rvBgColor = 0
    }

    /**
     * The order matters. The window flag is added before super.onCreate, the content view is set
     * before any lazy view is read, and selectionArgs is read before the first getFilesList.
     * setUpViews builds the delete dialog that showDeleteDialog needs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The launching Intent must carry a "selectionType" string array; a missing extra makes
        // the non-null cast throw.
        selectionArgs = intent.getStringArrayExtra("selectionType") as Array<String>
        setToolbar(toolbarFiles)
        setUpViews()


        // The index picked here matches sortList's positions (0 name, 1 date, 2 size). It is saved
        // under "selected_sort_pos_pref", so later reloads and back presses sort the same way.
        option.setOnClickListener {
            openOptionMenuDialog(
                arrayListOf(
                    getString(R.string.sort_by_name),
                    getString(R.string.sort_by_date),
                    getString(R.string.sort_by_size)
                )
            ) {
                sharedPrefManager.putInt("selected_sort_pos_pref", it)
                sortList(it)
            }
        }

        // Stores the launching type as the current filter position, so the filter dialog first
        // highlights that entry.
        sharedPrefManager.putInt("selected_pos_pref", fileType)

        // The dialog is created and shown first, then the adapter gets the six type labels and the
        // stored position to mark as selected.
        filter.setOnClickListener {
            openFilterDialog(allFilesAdapter)
            allFilesAdapter.setData(
                arrayListOf(
                    getString(R.string.all_files),
                    getString(R.string.text_files),
                    getString(R.string.pdf_files),
                    getString(R.string.xls_files),
                    getString(R.string.word_files),
                    getString(R.string.ppt_files)
                ),
                sharedPrefManager.getInt(
                    "selected_pos_pref", 0
                )
            )
        }

        // Unknown indexes fall back to the all-files title, the same mapping the filter dialog
        // uses.
        tvToolbarTitle.text = when (fileType) {
            0 -> {
                resources.getString(R.string.all_files)
            }
            1 -> {
                resources.getString(R.string.text_files)
            }
            2 -> {
                resources.getString(R.string.pdf_files)
            }
            3 -> {
                resources.getString(R.string.xls_files)
            }
            4 -> {
                resources.getString(R.string.word_files)
            }
            5 -> {
                resources.getString(R.string.ppt_files)
            }
            else -> {
                resources.getString(R.string.all_files)
            }
        }

        // Loads the files first, then applies the saved sort, which also pushes the list to the
        // adapter.
        selectionArgs?.let { getFilesList(it) }
        sortList(sharedPrefManager.getInt("selected_sort_pos_pref", 0))

        // Connected: the adapter is refreshed only when the filtered list has at least addCount
        // rows and premium is false, e.g. addCount 8 with 5 files means no refresh. Disconnected:
        // it is always refreshed.
        setInternetCallback {
            if (it) {
                if (filterFilesList.size >= addCount && !premium) {
                    filesAdapter.setData(filterFilesList)
                }
            } else {
                filesAdapter.setData(filterFilesList)
            }
        }
    }


    /**
     * Sorts both lists: 0 by name using case-sensitive String.compareTo (so "Zeta" comes before
     * "alpha"), 1 by modified time newest first, 2 by size largest first. Any other position keeps
     * the current order but still pushes filterFilesList to the adapter.
     */
    internal fun sortList(position: Int) {
        when (position) {
            0 -> {
                fullFilesList.sortWith { first: FilePojo, second: FilePojo ->
                    first.name.compareTo(second.name)
                }

                filterFilesList.sortWith { first: FilePojo, second: FilePojo ->
                    first.name.compareTo(second.name)
                }
            }
            1 -> {
                fullFilesList.sortWith { first: FilePojo, second: FilePojo ->
                    second.modifiedTime.compareTo(first.modifiedTime)
                }

                filterFilesList.sortWith { first: FilePojo, second: FilePojo ->
                    second.modifiedTime.compareTo(first.modifiedTime)
                }
            }
            2 -> {

                fullFilesList.sortWith { first: FilePojo, second: FilePojo ->
                    second.size.compareTo(first.size)
                }

                filterFilesList.sortWith { first: FilePojo, second: FilePojo ->
                    second.size.compareTo(first.size)
                }
            }
        }
        filesAdapter.setData(filterFilesList)
    }

    /**
     * Hides the progress bar that the office-file branch shows. It then recomputes the filtered
     * list from the current search text, because fullFilesList may have been reloaded while the
     * screen was away, and updates the empty-state views.
     */
    override fun onResume() {
        super.onResume()
        filesAdapter.setData(filterFilesList)
        progressBar.visibility = View.GONE
        binding.searchView.clearFocus()
        filterFilesList.clear()
        filterFilesList.addAll(fullFilesList.filter {
            it.name.lowercase(locale).contains(
                binding.searchView.text.toString().lowercase(
                    locale
                )
            )
        })
        filesAdapter.setData(filterFilesList)
        if (filterFilesList.size == 0) {
            textNoDataFound.visibility = View.VISIBLE
            noDataFound.visibility = View.VISIBLE
        } else {
            textNoDataFound.visibility = View.GONE
            noDataFound.visibility = View.GONE
        }
    }

    /**
     * Counts selected files across the full list, not only the visible ones.
     */
    private fun selectedCount() = fullFilesList.filter { it.selected }.size

    /**
     * Enables or disables delete and share together and tints them to match: white when enabled,
     * ic_disable when not.
     */
    internal fun enableToolBarButton(it: Boolean) {
        toolbarFiles.menu
            .findItem(R.id.item_delete).isEnabled = it
        toolbarFiles.menu
            .findItem(R.id.item_share).isEnabled = it
        toolbarFiles.menu
            .findItem(R.id.item_delete)
            .icon?.setTint(
                if (it) Color.WHITE else ContextCompat.getColor(this, R.color.ic_disable)
            )
        toolbarFiles.menu
            .findItem(R.id.item_share)
            .icon?.setTint(
                if (it) Color.WHITE else ContextCompat.getColor(this, R.color.ic_disable)
            )
    }

    private fun setUpViews() {
        // A remote value of 0 falls back to a threshold of 8 rows.
        if (addCount == 0) addCount = 8
        rvBgColor = intent.getIntExtra("bg_trans_back", 0)
        back.setOnClickListener {
            onBackPressed()
        }

        // SRC_ATOP tints the overflow icon solid white while keeping its shape.
        toolbarFiles.overflowIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.white),
                BlendModeCompat.SRC_ATOP
            )
        // The chosen action runs inside the callback handed to AdMobUtil.buttonClickCount, and
        // each action ends by pushing filterFilesList to the adapter. The listener always reports
        // the click as handled.
        toolbarFiles.setOnMenuItemClickListener { menuItem: MenuItem ->
            log("onMenuItemClick : title = ${menuItem.title}")
            AdMobUtil.buttonClickCount(this@FilesActivity) {
                when (menuItem.itemId) {
                    R.id.item_delete -> {
                        showDeleteDialog()
                    }
                    // Toggles the flag on filesAdapter.list items, that is the rows the adapter
                    // holds, then swaps the icon and redraws every row.
                    R.id.item_select_all -> {
                        if (isAllSelected) {
                            isAllSelected = false
                            enableToolBarButton(false)
                            filesAdapter.list.forEach {
                                it.selected = false
                            }
                            toolbarFiles.menu.findItem(R.id.item_select_all)
                                .setIcon(getDrawable(R.drawable.ic_select_all))
                        } else {
                            enableToolBarButton(true)
                            isAllSelected = true
                            filesAdapter.list.forEach {
                                it.selected = true
                            }
                            toolbarFiles.menu.findItem(R.id.item_select_all)
                                .setIcon(getDrawable(R.drawable.ic_un_select_all))
                        }
                        filesAdapter.notifyDataSetChanged()
                    }
                    // Builds a MediaStore content Uri for each selected file in the full list and
                    // hands the list to CommonMethods.shareMediaFiles.
                    R.id.item_share -> {
                        val list = ArrayList<Uri>()
                        fullFilesList.forEach {
                            if (it.selected) {
                                list.add(
                                    Uri.withAppendedPath(
                                        MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
                                        it.id
                                    )
                                )
                            }
                        }
                        CommonMethods.shareMediaFiles(this@FilesActivity, list)
                    }
                    // These menu sorts use the same comparators as sortList but do not store the
                    // choice in preferences.
                    R.id.sort_by_date -> {
                        fullFilesList.sortWith { first: FilePojo, second: FilePojo ->
                            second.modifiedTime.compareTo(first.modifiedTime)
                        }
                        filterFilesList.sortWith { first: FilePojo, second: FilePojo ->
                            second.modifiedTime.compareTo(first.modifiedTime)
                        }
                    }
                    R.id.sort_by_name -> {
                        fullFilesList.sortWith { first: FilePojo, second: FilePojo ->
                            first.name.compareTo(second.name)
                        }
                        filterFilesList.sortWith { first: FilePojo, second: FilePojo ->
                            first.name.compareTo(second.name)
                        }
                    }
                    R.id.sort_by_size -> {
                        fullFilesList.sortWith { first: FilePojo, second: FilePojo ->
                            second.size.compareTo(first.size)
                        }
                        filterFilesList.sortWith { first: FilePojo, second: FilePojo ->
                            second.size.compareTo(first.size)
                        }
                    }
                }
                filesAdapter.setData(filterFilesList)
            }
            return@setOnMenuItemClickListener true
        }

        binding.searchView.addTextChangedListener(searchViewListener)

        setUpDeleteDialog()
        findViewById<RecyclerView>(R.id.rv_files).adapter = filesAdapter
        // In selection mode a tap recounts the selection and updates the select-all icon;
        // otherwise the tap opens the file in a viewer chosen by its extension.
        filesAdapter.itemClickListener = { position, item ->
            log("filesAdapter : itemClicked : item = $item : position = $position")
            if (filesAdapter.deleteEnabled) {
                val count = fullFilesList.filter { it.selected }.size
                isAllSelected = count == fullFilesList.size
                toolbarFiles.menu.findItem(
                    R.id.item_select_all
                ).setIcon(
                    getDrawable(
                        if (isAllSelected) R.drawable.ic_un_select_all
                        else R.drawable.ic_select_all
                    )
                )
                // Nothing left selected: leave selection mode
                if (count <= 0) onBackPressed() else enableToolBarButton(true)
            } else {
                // Takes the text after the last dot. A name without a dot gives lastIndexOf -1 and
                // so the whole name. The match is case-sensitive, so "report.PDF" falls through to
                // OfficeActivity.
                when (item.name.substring(
                    item.name.lastIndexOf(".") + 1,
                    item.name.length
                )) {
                    "pdf" -> {
                        val intent = Intent(this@FilesActivity, PDFViewerActivity::class.java)
                        intent.putExtra("file_pojo", item)
                        intent.putExtra("activity", "home")
                        startActivity(intent)
                    }
                    "txt" -> {
                        val intent =
                            Intent(this@FilesActivity, TextActivity::class.java)
                        intent.putExtra("file_pojo", item)
                        startActivity(intent)
                    }
                    "xls" -> {
                        val intent =
                            Intent(this@FilesActivity, ExcelActivity::class.java)
                        intent.putExtra("file_pojo", item)
                        startActivity(intent)
                    }
                    "xlsx" -> {
                        val intent =
                            Intent(this@FilesActivity, ExcelXActivity::class.java)
                        intent.putExtra("file_pojo", item)
                        startActivity(intent)
                    }
                    else -> {
                        // The progress bar stays visible until onResume hides it on return.
                        progressBar.visibility = View.VISIBLE
                        val intent = Intent(this, OfficeActivity::class.java)
                        intent.putExtra("file_pojo", item)
                        startActivity(intent)
                    }
                }
            }
        }

        // A long press switches the toolbar into selection mode: the title is hidden and delete,
        // share and select-all appear.
        filesAdapter.longClick = {
            tvToolbarTitle.visibility = View.GONE
            toolbarFiles.menu.findItem(R.id.item_delete).isVisible = true
            toolbarFiles.menu.findItem(R.id.item_share).isVisible = true
            toolbarFiles.menu.findItem(R.id.item_select_all).isVisible = true
        }
    }

    /**
     * Replaces fullFilesList with the query result, sorts it newest first, resets filterFilesList
     * to all files, and sets the empty-state, progress and banner views. It does not apply the
     * search text.
     */
    private fun getFilesList(selectionArgs: Array<String>) {
        fullFilesList.clear()
        val externalUri: Uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        // The DATA column is requested only below Android Q, the only case where the name fallback
        // below reads it.
        val columns: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
            )
        } else {
            arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
            )
        }
        // One "mime_type=?" clause per argument, joined with OR
        val selection = if (selectionArgs.size > 1) {
            // For 3 arguments this builds "mime_type=? OR mime_type=? OR mime_type=?", one
            // placeholder per value in selectionArgs.
            var str = ""
            for (i in selectionArgs.indices) {
                str += if (i < selectionArgs.size - 1)
                    MediaStore.Files.FileColumns.MIME_TYPE + "=? OR "
                else {
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                }
            }
            str
        } else {
            MediaStore.Files.FileColumns.MIME_TYPE + "=?"

        }
        // No sort order is requested. A null cursor skips the loop and leaves the list empty.
        val cursor = contentResolver.query(
            externalUri,
            columns,
            selection,
            selectionArgs,
            null
        )
        cursor?.use {
            while (it.moveToNext()) {
                // Column indexes are looked up on every row; getColumnIndexOrThrow throws if a
                // requested column is missing from the cursor.
                val idColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val id: String = it.getString(idColumn)
                val nameColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                // A null display name becomes "", and surrounding whitespace is trimmed before the
                // empty check below.
                var name: String = it.getString(nameColumn) ?: ""
                val sizeColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val size = it.getLong(sizeColumn)
                val dateColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                val date = it.getLong(dateColumn)
                var fileDir = ""
                name = name.trim()
                // Below Q, an empty name falls back to the last path segment, e.g.
                // "/storage/emulated/0/Docs/a.pdf" gives "a.pdf". fileDir holds the full path only
                // in that case and is "" otherwise.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && name.isEmpty()) {
                    val pathColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    fileDir = it.getString(pathColumn)
                    name = fileDir.run { substring(lastIndexOf("/") + 1, length) }
                }
                fullFilesList.add(FilePojo(id, name, size, date, fileDir))
            }
            firebaseEvent("get_all_files_list")
        }
        // Newest first is only the default order; callers then apply the saved sort through
        // sortList.
        fullFilesList.sortWith { first: FilePojo, second: FilePojo ->
            second.modifiedTime.compareTo(first.modifiedTime)
        }

        Log.e("TAG", "getFilesList: ")
        // Resets the visible list to every file, ignoring any search text; callers that keep a
        // query run the filter again afterwards.
        filterFilesList.clear()
        filterFilesList.addAll(fullFilesList)

        if (filterFilesList.size > 0) {
            noDataFound.visibility = View.GONE
            textNoDataFound.visibility = View.GONE
        } else {
            noDataFound.visibility = View.VISIBLE
            textNoDataFound.visibility = View.VISIBLE
        }
        progressBar.visibility = View.GONE
        // The banner is shown only for short lists of under 10 files and hidden otherwise.
        if (fullFilesList.size < 10)
            showBannerAds(binding.adBanner)
        else
            binding.adBanner.visibility = View.GONE
    }

    /**
     * Stores the premium flag that the internet callback checks.
     */
    override fun updateUI(it: Boolean) {
        premium = it
    }

    /**
     * Shows the type picker as a borderless dropdown below the toolbar area. A pick leaves
     * selection mode, reloads the files for the chosen MIME types, re-sorts, clears the search and
     * stores the position.
     */
    private fun openFilterDialog(
        allFilesAdapter: AllFilesAdapter
    ) {
        // The vertical offset adds the toolbar height, topLayout's top margin and topLayout's
        // height, e.g. 56 + 8 + 48 = 112 px.
        val anchorHeight =
            toolbarFiles.height + ((topLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + topLayout.height
        val dialogBuilder = android.app.AlertDialog.Builder(this@FilesActivity)
        val dialogAllFilesBinding = DialogFileTypeBinding.inflate(layoutInflater)
        dialogBuilder.setView(dialogAllFilesBinding.root)
        // Closes any dialog left from an earlier tap before the new one replaces it.
        dialogAllFiles?.dismiss()
        dialogAllFiles?.setCancelable(true)
        dialogAllFiles = dialogBuilder.create()
        dialogAllFiles?.show()

        allFilesAdapter.itemClickListener = {
            if (filesAdapter.deleteEnabled) {
                // Picking a type while in selection mode first restores the normal toolbar and
                // turns selection mode off.
                tvToolbarTitle.visibility = View.VISIBLE
                toolbarFiles.menu.findItem(R.id.item_delete).isVisible = false
                toolbarFiles.menu.findItem(R.id.item_share).isVisible = false
                toolbarFiles.menu.findItem(R.id.item_select_all).isVisible = false
                filesAdapter.deleteEnabled = false
            }
            tvToolbarTitle.text = when (it) {
                0 -> {
                    resources.getString(R.string.all_files)
                }
                1 -> {
                    resources.getString(R.string.text_files)
                }
                2 -> {
                    resources.getString(R.string.pdf_files)
                }
                3 -> {
                    resources.getString(R.string.xls_files)
                }
                4 -> {
                    resources.getString(R.string.word_files)
                }
                5 -> {
                    resources.getString(R.string.ppt_files)
                }
                else -> {
                    resources.getString(R.string.all_files)
                }
            }
            val typeArgs = when (it) {
                0 -> {
                    Constants.Others.selectionArgsAll
                }
                1 -> {
                    Constants.Others.selectionArgsText
                }
                2 -> {
                    Constants.Others.selectionArgsPdf
                }
                3 -> {
                    Constants.Others.selectionArgsExcel
                }
                4 -> {
                    Constants.Others.selectionArgsWord
                }
                5 -> {
                    Constants.Others.selectionArgsPPt
                }
                else -> {
                    Constants.Others.selectionArgsAll
                }
            }
            selectionArgs = typeArgs
            selectionArgs?.let { args ->
                getFilesList(selectionArgs = args)
            }
            try {
                getFilesList(typeArgs)
                sortList(sharedPrefManager.getInt("selected_sort_pos_pref", 0))
                filesAdapter.setData(filterFilesList)
                // Scrolls back to the top only when there are rows to scroll to.
                if (filesAdapter.list.size > 0) {
                    binding.rvFiles.scrollToPosition(0)
                }
                // Clearing the text fires the search watcher, which rebuilds filterFilesList from
                // the new full list.
                binding.searchView.setText("")
                binding.searchView.clearFocus()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            sharedPrefManager.putInt("selected_pos_pref", it)
            dialogAllFiles?.dismiss()
        }
        // The adapter is attached after its click listener is set, so the first tap already uses
        // it.
        dialogAllFilesBinding.recyclerAllAudio.adapter = allFilesAdapter

        // Starts from the dialog window's current attributes and then overrides placement and
        // size.
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(dialogAllFiles?.window?.attributes)

        // Only the Arabic language code counts as right-to-left here, and it moves the dropdown to
        // the start edge.
        val isRtl = Locale.getDefault().language.equals("ar", ignoreCase = true)
        wlp.gravity = if (!isRtl) {
            Gravity.END or Gravity.TOP
        } else {
            Gravity.START or Gravity.TOP
        }

        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        // A transparent background with a 45 px inset on the left and right and none on the top
        // and bottom.
        val insetDrawable = InsetDrawable(colorDrawable, 45, 0, 45, 0)
        dialogAllFiles?.window?.setBackgroundDrawable(insetDrawable)
        // 55% of the screen width, e.g. 1080 px gives 594 px.
        wlp.width = (resources.displayMetrics.widthPixels * 0.55).toInt()
        // With TOP gravity, y is measured from the top of the screen, which places the dropdown
        // just under the toolbar area.
        wlp.y = anchorHeight
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT // dialog height
        dialogAllFiles?.window?.attributes = wlp
        // No dimming, so the list behind the dropdown stays fully visible.
        dialogAllFiles?.window?.setDimAmount(0.0f)

    }
}

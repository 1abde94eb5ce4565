/*
 * Shows the files of one tools output folder in a searchable, sortable list, and lets the user
 * select files to share or delete. The folder name comes from the launching intent. Its files are
 * read into adapterList, and the text watcher filters them into searchList. The adapter always
 * shows one of these two lists, chosen by whether the search box holds text. onResume reloads from
 * disk only when the folder's file count no longer matches adapterList. Any reload or deletion
 * ends with updateSelection, which clears the selection and leaves multi-selection mode.
 */
package com.fenvidor.reader.activity.tools

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.google.android.gms.ads.nativead.NativeAd
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.adapter.tools.FileListAdapter
import com.fenvidor.reader.databinding.ActivityAppToolBinding
import com.fenvidor.reader.databinding.DialogDeleteBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.tools.FullAppData
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.showBannerAds
import com.fenvidor.reader.utils.showNativeAd
import com.gartenix.tools.ToolsCommonFun

import java.io.File

class OutputFileListActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key for the folder name, which is resolved under the tools root directory.
         */
        const val FOLDER_NAME = "folder_name"
    }

    internal val binding by lazy {
        ActivityAppToolBinding.inflate(layoutInflater)
    }
    private lateinit var bindingDeleteDialog: DialogDeleteBinding
    /**
     * Every file read from the folder, in the current sort order; this is the unfiltered source
     * for searches and selection.
     */
    internal val adapterList = arrayListOf<FilePojo>()
    /**
     * Subset of adapterList whose names contain the search text, compared without regard to case;
     * rebuilt on each text change and on resume.
     */
    private val searchList = arrayListOf<FilePojo>()
    /**
     * Paths of the checked files; share and delete act on exactly these paths.
     */
    internal val selectedItem = arrayListOf<String>()
    /**
     * Decides what the select-all button does next: true means its next tap clears the selection.
     */
    internal var isAllSelected = false
    /**
     * The adapter is built with the activity as its context, and its click listener comes from a
     * helper that receives both the adapter and this activity.
     */
    private val adapter = FileListAdapter(this).apply {
        itemClickListener = outputFileListItemClickListener(this,this@OutputFileListActivity)
    }

    private var deleteDialog: AlertDialog? = null
    private var nativeAdExit: NativeAd? = null
    /**
     * Evaluated lazily on first use, so it is not read while the activity is still being
     * constructed.
     */
    private val locale by lazy { outputFileListLocale() }
    private val searchViewListener = object : TextWatcher {

        override fun beforeTextChanged(newText: CharSequence?, p1: Int, p2: Int, p3: Int) {
            log("beforeTextChanged : newText = $newText")
        }

        // Filters on each keystroke. For example, typing "Rep" matches "report.pdf" and
        // "MyREPort.docx", because both sides are lowercased with the same locale.
        override fun onTextChanged(newText: CharSequence?, p1: Int, p2: Int, p3: Int) {
            searchList.clear()
            searchList.addAll(adapterList.filter {
                it.name.lowercase(locale).contains(newText.toString().lowercase(locale))
            })
            adapter.setData(searchList)
            // An empty filter result disables select-all and greys its icon, so nothing is
            // selected from an empty view.
            binding.toolbar.menu.findItem(R.id.item_select_all).isEnabled = searchList.size != 0
            binding.toolbar.menu.findItem(R.id.item_select_all).icon?.setTint(
                if (searchList.size != 0) {
                    Color.WHITE
                } else {
                    ContextCompat.getColor(
                        this@OutputFileListActivity,
                        R.color.ic_disable
                    )
                }
            )
            // Selection is rebuilt from every item's flag, not only the visible ones, so checks on
            // hidden files stay counted for share and delete.
            selectedItem.clear()
            adapterList.forEach { item ->
                if (item.selected) {
                    selectedItem.add(item.path)
                }
            }
            this@OutputFileListActivity.enableToolBarButton(selectedItem.size > 0)
            if (searchList.size > 0) {
                binding.ivNoData.visibility = GONE
                binding.tvNoData.visibility = GONE
            } else {
                binding.ivNoData.visibility = VISIBLE
                binding.tvNoData.visibility = VISIBLE
            }
        }

        override fun afterTextChanged(newText: Editable?) {
            log("afterTextChanged : newText = $newText")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setClassName("OutputFileListActivity")
        handleToolbar()

        // The adapter calls this with a row position. The file is handed to the media scanner,
        // which answers asynchronously with a content URI.
        adapter.holderCallback = { pos ->
            log("Adapter Pos: $pos")
            // The row is taken now: the list may be filtered again before the scan answers.
            val row = adapter.list[pos]
            MediaScannerConnection.scanFile(
                this,
                arrayOf(row.path),
                null
            ) { path, uri ->
                val id = uri.toString().substring(uri.toString().lastIndexOf("/") + 1)
                row.id = id
                log("Adapter Pos: $pos and Id $id")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The adapter is attached and the folder is first read inside updateData, so this check
        // decides whether a full reload happens.
        if (isDataUpdatedFromOutside()) {

            updateData()
            updateSelection()
        }
        // Re-applies the current search text to the possibly reloaded list, so a filter typed
        // before leaving still holds on return.
        binding.searchView.clearFocus()
        searchList.clear()
        searchList.addAll(adapterList.filter {
            it.name.lowercase(locale).contains(binding.searchView.text.toString().lowercase(locale))
        })
        adapter.setData(searchList)

        if (searchList.size > 0) {
            binding.ivNoData.visibility = GONE
            binding.tvNoData.visibility = GONE
        } else {
            binding.ivNoData.visibility = VISIBLE
            binding.tvNoData.visibility = VISIBLE
        }
    }

    /**
     * Lists the folder again and only compares counts. For example, 7 files on disk against 6 in
     * adapterList returns true, while a rename that keeps the count returns false.
     */
    private fun isDataUpdatedFromOutside(): Boolean {

        val tempList = arrayListOf<FilePojo>()

        // Get folder name from intent
        val folderName = if (intent?.hasExtra(FOLDER_NAME) == true) {
            intent?.getStringExtra(FOLDER_NAME)
        } else {
            ""
        }
        binding.toolbarTitle.text = folderName
        // listFiles returns null when the path is not a readable directory; the safe call then
        // leaves tempList empty. Subdirectories are skipped.
        File(ToolsCommonFun.toolsRootDirectory().absolutePath, folderName ?: "").listFiles()?.forEach {
            if (it.isFile) {
                tempList.add(
                    FilePojo(
                        "", it.name, it.length(),
                        it.lastModified(), it.path, false
                    )
                )
            }
        }
        if (tempList.size != adapterList.size) {
            return true
        }
        return false
    }

    /**
     * Back first undoes a filter or a selection, and only then leaves the screen.
     */
    override fun onBackPressed() {
        if (adapter.multiSelection) {
            // The adapter list holds files plus ads. With 5 files and 1 ad, a full view has 6
            // rows, so any other count means a filter is active. Clearing the text fires the
            // watcher, which restores the full list.
            if (adapter.list.size != adapterList.size + adapter.noOfAds) {
                binding.ivNoData.visibility = GONE
                binding.tvNoData.visibility = GONE
                binding.searchView.setText("")
                binding.searchView.clearFocus()
            } else {
                updateSelection()
            }
        } else {
            // The stored sort is re-applied before the count check, so leaving the filter also
            // restores the chosen order.
            sortList(sharedPrefManager.getInt("selected_sort_pos_pref", 0))
            if (adapterList.size == 0) {
                super.onBackPressed()
            } else {
                if (adapter.list.size != adapterList.size + adapter.noOfAds) {
                    binding.ivNoData.visibility = GONE
                    binding.tvNoData.visibility = GONE
                    binding.searchView.setText("")
                    binding.searchView.clearFocus()
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Leaves multi-selection: clears all checks and hides the delete, share and select-all items.
     * It then shows the full adapterList, even when a search filter was active.
     */
    private fun updateSelection() {
        selectedItem.clear()
        binding.toolbarTitle.visibility = VISIBLE
        binding.toolbar.menu.findItem(R.id.item_delete).isVisible = false
        binding.toolbar.menu.findItem(R.id.item_share).isVisible = false
        binding.toolbar.menu.findItem(R.id.item_select_all).isVisible = false
        binding.toolbar.menu.findItem(R.id.item_select_all).icon?.setTint(
            if (adapter.list.size != 0) {
                Color.WHITE
            } else {
                ContextCompat.getColor(
                    this@OutputFileListActivity,
                    R.color.ic_disable
                )
            }
        )
        adapterList.forEach {
            it.selected = false
        }
        adapter.multiSelection = false
        adapter.setData(adapterList)
        if (adapterList.size > 0) {
            binding.ivNoData.visibility = GONE
            binding.tvNoData.visibility = GONE
        } else {
            binding.ivNoData.visibility = VISIBLE
            binding.tvNoData.visibility = VISIBLE
        }
    }

    /**
     * Reloads adapterList from disk, using the same listing rules as isDataUpdatedFromOutside, and
     * applies the stored sort.
     */
    private fun updateData() {

        adapterList.clear()
        // Get folder name from intent
        val folderName = if (intent?.hasExtra(FOLDER_NAME) == true) {
            intent?.getStringExtra(FOLDER_NAME)
        } else {
            ""
        }
        binding.toolbarTitle.text = folderName
        File(ToolsCommonFun.toolsRootDirectory().absolutePath, folderName ?: "").listFiles()?.forEach {
            if (it.isFile) {
                adapterList.add(
                    FilePojo(
                        "", it.name, it.length(),
                        it.lastModified(), it.path, false
                    )
                )
            }
        }
        sortList(sharedPrefManager.getInt("selected_sort_pos_pref", 0))
        // Assigning the adapter here means the recycler view gets its adapter only after the first
        // reload.
        binding.rvFiles.adapter = adapter
        adapter.multiSelection = false
        adapter.setData(adapterList)


        if (adapterList.size > 0) {
            binding.ivNoData.visibility = GONE
            binding.tvNoData.visibility = GONE
        } else {
            binding.ivNoData.visibility = VISIBLE
            binding.tvNoData.visibility = VISIBLE
        }

        // The banner ad is shown only for short lists, under 10 files; otherwise it is hidden.
        if(adapterList.size < 10) {
            showBannerAds(binding.adBanner)
        } else {
            binding.adBanner.visibility = GONE
        }
    }

    /**
     * Position 0 sorts by name, 1 by date (newest first) and 2 by size (largest first); any other
     * value leaves both lists as they are. Both lists are sorted so that the filtered view keeps
     * the same order, and a search box holding only blanks shows the full list.
     */
    internal fun sortList(position: Int) {
        when (position) {
            0 -> {
                firebaseEvent("operations_on_files", null)
                adapterList.sortBy { it.name }
                searchList.sortBy { it.name }
                if (binding.searchView.text?.trim()?.isNotEmpty() == true) {
                    adapter.setData(searchList)
                } else {
                    adapter.setData(adapterList)
                }
            }

            1 -> {
                firebaseEvent("operations_on_files", null)
                adapterList.sortByDescending { it.modifiedTime }
                searchList.sortByDescending { it.modifiedTime }
                if (binding.searchView.text?.trim()?.isNotEmpty() == true) {
                    adapter.setData(searchList)
                } else {
                    adapter.setData(adapterList)
                }

            }

            2 -> {
                firebaseEvent("operations_on_files", null)
                adapterList.sortByDescending { it.size }
                searchList.sortByDescending { it.size }
                if (binding.searchView.text?.trim()?.isNotEmpty() == true) {
                    adapter.setData(searchList)
                } else {
                    adapter.setData(adapterList)
                }

            }
        }
    }

    /**
     * Delete and share are enabled together and tinted white, or greyed when nothing is selected.
     */
    internal fun enableToolBarButton(isEnable: Boolean) {
        binding.toolbar.menu.findItem(R.id.item_delete).isEnabled = isEnable
        binding.toolbar.menu.findItem(R.id.item_share).isEnabled = isEnable
        binding.toolbar.menu.findItem(R.id.item_delete).icon?.setTint(
            if (isEnable) {
                Color.WHITE
            } else {
                ContextCompat.getColor(this, R.color.ic_disable)
            }
        )

        binding.toolbar.menu.findItem(R.id.item_share).icon?.setTint(
            if (!isEnable) {
                ContextCompat.getColor(this, R.color.ic_disable)
            } else {
                Color.WHITE
            }
        )
    }

    private fun handleToolbar() {
        setToolbar(binding.toolbar)

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.ivOptionMenu.setOnClickListener {
            val optionList = arrayListOf(
                getString(R.string.sort_by_name),
                getString(R.string.sort_by_date),
                getString(R.string.sort_by_size)
            )
            // The chosen index from this dialog is passed to a listener built by a helper; the
            // three entries are listed in the same order as the sortList positions.
            openOptionMenuDialog(optionList,handleToolbarOptionListener(this))
        }
        // SRC_ATOP recolours the overflow icon to white while keeping its shape.
        binding.toolbar.overflowIcon?.colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.white),
                BlendModeCompat.SRC_ATOP
            )
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.searchView.addTextChangedListener(searchViewListener)

        binding.toolbar.setOnMenuItemClickListener { item ->

            log("onMenuItemClick : title = ${item.title}")
            when (item.itemId) {
                R.id.item_select_all -> {
                    // Select-all acts only on adapter.list, which may be filtered. Clearing,
                    // however, empties selectedItem entirely, including paths checked outside the
                    // current filter.
                    if (isAllSelected) {
                        isAllSelected = false
                        selectedItem.clear()
                        enableToolBarButton(false)
                        adapter.list.forEach {
                            it.selected = false
                        }
                        binding.toolbar.menu.findItem(R.id.item_select_all).icon =
                            getDrawable(R.drawable.ic_select_all)
                    } else {
                        enableToolBarButton(true)
                        isAllSelected = true
                        adapter.list.forEach {
                            // The contains check keeps a path from being added twice when it was
                            // already checked by hand.
                            if (!selectedItem.contains(it.path)) {
                                selectedItem.add(it.path)
                            }
                            it.selected = true
                        }
                        binding.toolbar.menu.findItem(R.id.item_select_all).icon =
                            getDrawable(R.drawable.ic_un_select_all)
                    }
                    // Selection flags change in place on the row objects, so a full refresh is
                    // needed to redraw the check marks.
                    adapter.notifyDataSetChanged()
                }

                R.id.item_delete -> {
                    val bundle = Bundle()
                    bundle.putInt("delete_file", item.itemId)
                    firebaseEvent("operations_on_files", bundle)
                    // Clearing the reference makes setUpDeleteDialog build a new dialog around the
                    // newly inflated layout, instead of reusing one bound to an old view.
                    deleteDialog = null
                    setUpDeleteDialog()
                    showDeleteDialog()
                }

                R.id.item_share -> {
                    val bundle = Bundle()
                    bundle.putInt("share_file", item.itemId)
                    firebaseEvent("operations_on_files",bundle)
                    // Each selected path is turned into a content URI through the FileProvider
                    // authority so that other apps can read it.
                    val shareUris = arrayListOf<Uri>()
                    selectedItem.forEach {
                        shareUris.add(
                            FileProvider.getUriForFile(
                                this,
                                "com.appsrock.docxreader.docxreader.docxviewer.doc.office.viewer.word.reader.provide",
                                File(it)
                            )
                        )
                    }
                    CommonMethods.shareMediaFile(this, shareUris)
                }

                // These three cases repeat sortList positions 1, 0 and 2 for the toolbar's own
                // sort items.
                R.id.sort_by_date -> {
                    firebaseEvent("operations_on_files", null)
                    adapterList.sortByDescending { it.modifiedTime }
                    searchList.sortByDescending { it.modifiedTime }
                    if (binding.searchView.text?.trim()?.isNotEmpty() == true) {
                        adapter.setData(searchList)
                    } else {
                        adapter.setData(adapterList)
                    }
                }
                R.id.sort_by_name -> {
                    firebaseEvent("operations_on_files", null)
                    adapterList.sortBy { it.name }
                    searchList.sortBy { it.name }
                    if (binding.searchView.text?.trim()?.isNotEmpty() == true) {
                        adapter.setData(searchList)
                    } else {
                        adapter.setData(adapterList)
                    }
                }
                R.id.sort_by_size -> {
                    firebaseEvent("operations_on_files", null)
                    adapterList.sortByDescending { it.size }
                    searchList.sortByDescending { it.size }
                    if (binding.searchView.text?.trim()?.isNotEmpty() == true) {
                        adapter.setData(searchList)
                    } else {
                        adapter.setData(adapterList)
                    }
                }
            }
            // Returning true marks every menu click as handled, including item ids not matched
            // above.
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Must run before showDeleteDialog, which writes into bindingDeleteDialog and shows
     * deleteDialog.
     */
    private fun setUpDeleteDialog() {
        bindingDeleteDialog =
            DialogDeleteBinding.inflate(LayoutInflater.from(this@OutputFileListActivity), null, false)

        showNativeAd(bindingDeleteDialog.flNative)

        bindingDeleteDialog.btnNo.setOnClickListener {
            deleteDialog?.dismiss()
        }
        if (deleteDialog == null) {
            deleteDialog = AlertDialog.Builder(this@OutputFileListActivity)
                .setCancelable(false).setView(bindingDeleteDialog.root).create()
        }
        // The transparent background with a 50-pixel inset lets the layout's own shape show, with
        // a margin from the screen edges.
        deleteDialog?.window?.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT),
                50
            )
        )
    }

    private fun showDeleteDialog() {
        // The title uses the singular string for one file and the formatted count otherwise. For
        // example, 3 selected files put 3 into delete_msg.
        val selectedSize = selectedItem.size
        bindingDeleteDialog.tvTitle.text =
            if (selectedSize == 1) getString(R.string.delete_single_item)
            else String.format(
                getString(R.string.delete_msg),
                selectedSize
            )
        bindingDeleteDialog.btnYes.setOnClickListener {
            var deletedCount = 0
            selectedItem.forEach {
                val file = File(it)
                // Only files actually deleted are counted. Each path is rescanned so the media
                // store drops its entry.
                if (file.delete()) deletedCount++
                MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null, null)
            }
            // After deleting, the list is reloaded from disk and the selection and search are
            // reset, so no deleted path stays in adapterList or selectedItem.
            deleteDialog?.dismiss()
            FullAppData.fetchData()
            updateData()
            updateSelection()
            binding.searchView.setText("")
            binding.searchView.clearFocus()
            // The message reflects real deletions: 0 gives the access-error text, 1 the
            // single-file text, and more fill the count into delete_success.
            Toast.makeText(
                this,
                if (deletedCount == 0) getString(R.string.file_access_error)
                else if (deletedCount == 1) getString(R.string.delete_successlly)
                else String.format(
                    getString(R.string.delete_success),
                    deletedCount
                ),
                Toast.LENGTH_LONG
            ).show()
        }
        // Safe call: nothing is shown if the dialog was not created.
        deleteDialog?.show()
    }

}

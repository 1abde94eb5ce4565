/*
 * Lets the user pick PDFs from the app's file list, narrow them by a name search, sort them, and
 * merge two or more into a new PDF under a tools directory. Every onResume calls updateSelection,
 * which reloads the PDF list from FullAppData, clears the selection and applies the saved sort.
 * After that, the search watcher rebuilds the visible subset from the full list. Adapter clicks
 * toggle file paths in the selection and enable the merge button once more than one is picked. The
 * button opens a naming dialog, which hands the chosen paths to MergePDF; its completion callback
 * offers to open the result.
 */
package com.fenvidor.reader.activity.tools

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.gms.ads.nativead.NativeAd
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.adapter.tools.MergeAdapter
import com.fenvidor.reader.databinding.ActivityMergePdfBinding
import com.fenvidor.reader.databinding.DialogMergeBinding
import com.fenvidor.reader.databinding.DialogViewConvertedFileBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.tools.FullAppData
import com.fenvidor.reader.utils.showBannerAds
import com.fenvidor.reader.utils.showInterstitial
import com.gartenix.tools.MergePDF
import com.gartenix.tools.ToolsCommonFun
import java.io.File
import java.util.Locale

class MergePDFActivity : BaseActivity() {

    private val binding: ActivityMergePdfBinding by lazy {
        ActivityMergePdfBinding.inflate(layoutInflater)
    }
    private val mergePDF: MergePDF by lazy {
        MergePDF(this@MergePDFActivity)
    }
    /**
     * Full, unfiltered PDF list. It is replaced on every updateSelection, and both searches and
     * sorts start from it.
     */
    private var adapterList = ArrayList<FilePojo>()
    /**
     * Subset of adapterList whose names match the current search text. It is cleared and refilled
     * on each search change and in onResume.
     */
    private var searchList = ArrayList<FilePojo>()
    /**
     * Kept so onResume can dismiss a naming dialog that is still open when the activity returns to
     * the foreground.
     */
    private var mergeDialog: AlertDialog? = null

    private val adapter: MergeAdapter = MergeAdapter(this@MergePDFActivity).apply {
        // Toggles the clicked file's path, so a second tap on the same file removes it again. The
        // button state follows the new count: with 1 path it stays gray and disabled, and with 2
        // or more it takes the app colour and is enabled.
        itemClickListener = { _, item ->
            if (selectedItem.contains(item.path)) {
                selectedItem.remove(item.path)
            } else {
                selectedItem.add(item.path)
            }
            binding.btnMergePdf.isEnabled = (selectedItem.size > 1)
            binding.btnMergePdf.text = String.format(getString(R.string.merge_pdf), selectedItem.size)
            if (selectedItem.size > 1) binding.btnMergePdf.background = ContextCompat.getDrawable(
                this@MergePDFActivity,
                R.drawable.bg_app_color
            )
            else binding.btnMergePdf.background = ContextCompat.getDrawable(this@MergePDFActivity, R.drawable.bg_gray)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.btnMergePdf.setOnClickListener {
            mergeDialog = mergeDialog()
            mergeDialog?.show()
        }
        handleToolbar()
    }

    override fun onResume() {
        super.onResume()
        // updateSelection below clears the selection, so an open naming dialog would otherwise
        // merge an empty list.
        if (mergeDialog?.isShowing == true) mergeDialog?.dismiss()
        updateSelection()
        binding.searchView.clearFocus()
        searchList.clear()
        // Reapplies whatever text is still in the search box to the freshly loaded list. An empty
        // query is contained in every name, so every file is shown.
        searchList.addAll(adapterList.filter { it.name.lowercase(locale).contains("${binding.searchView.text}".lowercase(locale)) })
        adapter.setData(searchList)
        if (searchList.size > 0) {
            binding.ivNoData.visibility = View.GONE
            binding.tvNoData.visibility = View.GONE
        } else {
            binding.ivNoData.visibility = View.VISIBLE
            binding.tvNoData.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        if (selectedItem.size != 0) {
            // The adapter holds the files plus its ad rows, so equal sizes mean no filter is
            // active. For example, 12 files plus 2 ads gives 14. In that case the selection is
            // cleared. Otherwise the search text is emptied, and the watcher then restores the
            // full list.
            if (adapter.list.size == adapterList.size + adapter.noOfAds) {
                updateSelection()
            } else {
                binding.ivNoData.visibility = View.GONE
                binding.tvNoData.visibility = View.GONE
                binding.searchView.setText("")
                binding.searchView.clearFocus()
            }
        }
        else {
            // With nothing selected, the saved sort is reapplied. The screen only closes when
            // there are no files or the unfiltered list is already shown. Otherwise the first
            // press just clears the search.
            sortList(sharedPrefManager.getInt("selected_sort_pos_pref", 0))
            if (adapterList.size == 0) {
                super.onBackPressed()
            }
            else {
                if (adapter.list.size == adapterList.size + adapter.noOfAds) {
                    super.onBackPressed()
                } else {
                    binding.ivNoData.visibility = View.GONE
                    binding.tvNoData.visibility = View.GONE
                    binding.searchView.setText("")
                    binding.searchView.clearFocus()
                }
            }
        }
    }

    /**
     * Paths of the files picked for merging, in the order they were tapped. That order is the
     * order passed to mergePdf.
     */
    private val selectedItem = ArrayList<String>()
    private fun updateSelection() {
        setToolbar(binding.toolbar)
        binding.ivOptionMenu.setOnClickListener {
            // The order of these labels gives the positions that sortList understands: 0 is name,
            // 1 is date and 2 is size.
            openOptionMenuDialog(arrayListOf(
                getString(R.string.sort_by_name),
                getString(R.string.sort_by_date),
                getString(R.string.sort_by_size)
            )) { position -> sortList(position) }
        }
        binding.toolbar.overflowIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(this@MergePDFActivity, R.color.white),
            BlendModeCompat.SRC_ATOP
        )
        // The selection is reset before the list is reloaded, so the button is left disabled and
        // gray with a count of 0.
        selectedItem.clear()
        binding.btnMergePdf.isEnabled = false
        binding.btnMergePdf.text = String.format(getString(R.string.merge_pdf), 0)
        if (selectedItem.size > 1) binding.btnMergePdf.background = ContextCompat.getDrawable(this@MergePDFActivity, R.drawable.bg_app_color)
        else binding.btnMergePdf.background = ContextCompat.getDrawable(this@MergePDFActivity, R.drawable.bg_gray)
        FullAppData.fetchData()
        // Reloads after fetchData. The saved sort position defaults to 0, which sorts by name. All
        // selected flags are then cleared so that no row shows as ticked from an earlier visit.
        adapterList = FullAppData.pdfList()
        sortList(sharedPrefManager.getInt("selected_sort_pos_pref", 0))
        adapterList.forEach { it.selected = false }
        binding.rvFiles.adapter = adapter
        adapter.setData(adapterList)
        if (adapterList.size > 0) {
            binding.ivNoData.visibility = View.GONE
            binding.tvNoData.visibility = View.GONE
        } else {
            binding.ivNoData.visibility = View.VISIBLE
            binding.tvNoData.visibility = View.VISIBLE
        }
        // The banner is only requested when fewer than 10 files are listed. Otherwise it is
        // hidden.
        if (adapterList.size < 10) showBannerAds(binding.adBanner)
        else binding.adBanner.visibility = View.GONE
    }

    private var nativeAdExit: NativeAd? = null
    private fun handleToolbar() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.searchView.addTextChangedListener(searchViewListener)
        binding.toolbar.setOnMenuItemClickListener {
            log("onMenuItemClick : title = ${it.title}")
            // These branches mirror positions 0 to 2 of sortList. Each sorts both lists so that
            // clearing or changing the search keeps the chosen order. It shows searchList only
            // when the trimmed search text is not empty.
            when (it.itemId) {
                // ---------------------------------------- Sort Menu Code ----------------------------------------
                R.id.sort_by_name -> {
                    firebaseEvent("operations_on_files", null)
                    adapterList.sortWith { t1, t2 -> t1.name.compareTo(t2.name) }
                    searchList.sortWith { t1, t2 -> t1.name.compareTo(t2.name) }
                    if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(searchList)
                    else adapter.setData(adapterList)
                }

                R.id.sort_by_date -> {
                    firebaseEvent("operations_on_files", null)
                    adapterList.sortWith { t1, t2 -> t2.modifiedTime.compareTo(t1.modifiedTime) }
                    searchList.sortWith { t1, t2 -> t2.modifiedTime.compareTo(t1.modifiedTime) }
                    if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(searchList)
                    else adapter.setData(adapterList)
                }

                R.id.sort_by_size -> {
                    firebaseEvent("operations_on_files", null)
                    adapterList.sortWith { t1, t2 -> t2.size.compareTo(t1.size) }
                    searchList.sortWith { t1, t2 -> t2.size.compareTo(t1.size) }
                    if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(searchList)
                    else adapter.setData(adapterList)
                }
            }
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Name sorts ascending, while date and size sort descending because the comparators take t2
     * before t1. So the newest or largest file comes first. Any position other than 0, 1 or 2
     * leaves both lists unchanged.
     */
    internal fun sortList(position: Int) {
        when (position) {
            // ---------------------------------------- Sort Menu Code ----------------------------------------
            0 -> {
                firebaseEvent("operations_on_files", null)
                adapterList.sortWith { t1, t2 -> t1.name.compareTo(t2.name) }
                searchList.sortWith { t1, t2 -> t1.name.compareTo(t2.name) }
                if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(searchList)
                else adapter.setData(adapterList)
            }

            1 -> {
                firebaseEvent("operations_on_files", null)
                adapterList.sortWith { t1, t2 -> t2.modifiedTime.compareTo(t1.modifiedTime) }
                searchList.sortWith { t1, t2 -> t2.modifiedTime.compareTo(t1.modifiedTime) }
                if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(searchList)
                else adapter.setData(adapterList)
            }

            2 -> {
                firebaseEvent("operations_on_files", null)
                adapterList.sortWith { t1, t2 -> t2.size.compareTo(t1.size) }
                searchList.sortWith { t1, t2 -> t2.size.compareTo(t1.size) }
                if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(searchList)
                else adapter.setData(adapterList)
            }
        }
    }

    /**
     * Read once on first use, so case folding in searches keeps using that locale for the life of
     * the activity.
     */
    private val locale: Locale by lazy {
        Locale.getDefault()
    }
    private val searchViewListener = object : TextWatcher {
        override fun beforeTextChanged(newText: CharSequence?, p1: Int, p2: Int, p3: Int) {
            log("beforeTextChanged : newText = $newText")
        }

        // Case-insensitive substring match against the full list. For example, the query "rep"
        // matches "Report.pdf". When nothing matches, the no-data image and text are shown in
        // place of the list.
        override fun onTextChanged(newText: CharSequence?, p1: Int, p2: Int, p3: Int) {
            searchList.clear()
            searchList.addAll(adapterList.filter { it.name.lowercase(locale).contains(newText.toString().lowercase(locale)) })
            adapter.setData(searchList)
            if (searchList.size > 0) {
                binding.ivNoData.visibility = View.GONE
                binding.tvNoData.visibility = View.GONE
            } else {
                binding.ivNoData.visibility = View.VISIBLE
                binding.tvNoData.visibility = View.VISIBLE
            }
        }

        override fun afterTextChanged(newText: Editable?) {
            log("afterTextChanged : newText = $newText")
        }
    }

    private fun mergeDialog(): AlertDialog {
        val bindingDialog = DialogMergeBinding.inflate(layoutInflater)
        // Not cancelable, so only the two buttons close it.
        val dialog = AlertDialog.Builder(this).setCancelable(false).setView(bindingDialog.root).create()
        bindingDialog.etNewName.text?.clear()
        bindingDialog.btnRange.setOnClickListener {
            val filename = "${bindingDialog.etNewName.text}".trim()
            // The name is trimmed first, so a name of only spaces counts as empty and keeps the
            // dialog open with an error.
            if (filename == "") {
                bindingDialog.etNewName.error = resources.getString(R.string.name_cant_empty)
            } else {
                val dirPath = File(ToolsCommonFun.toolsRootDirectory().absolutePath + "/Merge PDF Files")
                // mkdir creates only the last folder, so this depends on the tools root directory
                // already existing.
                if (dirPath.exists().not()) dirPath.mkdir()
                val destinationPath = dirPath.absolutePath + "/" + filename + ".pdf"
                val file = File(destinationPath)
                // An existing file is never overwritten. The dialog stays open with an error so
                // the user can pick another name.
                if (file.exists()) {
                    bindingDialog.etNewName.error = getString(R.string.file_already_exist)
                    bindingDialog.etNewName.requestFocus()
                } else {
                    bindingDialog.etNewName.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(bindingDialog.etNewName.windowToken, 0)
                    dialog.dismiss()
                    // A separate list is handed over, so when updateSelection below clears
                    // selectedItem it does not empty the list that mergePdf received.
                    val toMerge: ArrayList<String> = ArrayList()
                    selectedItem.forEach { toMerge.add(it) }
                    mergePDF.mergePdf(filename, toMerge) {
                        // Offer to open the merged file once merging is done
                        displayName = dirPath.absolutePath + "/" + filename + ".pdf"
                        setUpViewFileDialog(displayName, filename)
                        viewConvertFileDialog?.show()
                    }
                    // Runs right after mergePdf is called, not inside the callback. It reloads the
                    // list and resets the selection and button.
                    updateSelection()
                }
            }
        }
        bindingDialog.btnCancel.setOnClickListener { dialog.dismiss() }
        // A transparent background inset by 50 on every side lets the layout's own shape show,
        // with a margin around the dialog.
        val back = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        dialog.window?.setBackgroundDrawable(back)
        return dialog
    }

    internal var displayName: String = ""
    internal var viewConvertFileDialog: AlertDialog? = null
    /**
     * Builds the dialog but does not show it; the caller shows it. The dialog is not cancelable,
     * so one of its two buttons must be used to leave it.
     */
    internal fun setUpViewFileDialog(path: String, fileName: String) {
        val bindingDialog = DialogViewConvertedFileBinding.inflate(LayoutInflater.from(this), null, false)
        bindingDialog.tvPath.text = path
        bindingDialog.tvPath.isSelected = true
        viewConvertFileDialog = AlertDialog.Builder(this).setCancelable(false).setView(bindingDialog.root).create()
        bindingDialog.btnYes.setOnClickListener {
            // The flag is set on PDFViewerActivity before it is launched, and showInterstitial is
            // not called here. On the No path, the ad is shown immediately instead.
            PDFViewerActivity.isShowInterstitial = true
            viewConvertedFile(fileName)
            viewConvertFileDialog?.dismiss()
        }
        bindingDialog.btnNo.setOnClickListener {
            showInterstitial(this)
            binding.searchView.clearFocus()
            // Clearing the text makes the watcher rebuild searchList, which brings back the full
            // list.
            binding.searchView.setText("")
            viewConvertFileDialog?.dismiss()
        }
        val back = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        viewConvertFileDialog?.window?.setBackgroundDrawable(back)
    }

    /**
     * Opens the viewer on the path held in displayName. fileName is the name typed by the user,
     * without the .pdf suffix, and is passed through as the file_name extra.
     */
    private fun viewConvertedFile(fileName: String) {
        val convertedFile = File(displayName)
        val viewIntent = Intent(this@MergePDFActivity, PDFViewerActivity::class.java)
        viewIntent.putExtra("picked", convertedFile.absolutePath)
        viewIntent.putExtra("file_name", fileName)
        startActivity(viewIntent)
    }
}

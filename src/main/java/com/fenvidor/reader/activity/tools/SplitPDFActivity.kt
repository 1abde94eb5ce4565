/*
 * Shows a chosen PDF's details, lists one selectable row per page, and splits the file on the
 * selected pages. The FilePojo arrives in the intent under SELECTED_FILE, and onCreate counts its
 * pages through SplitPDF to build the rows. Row taps and the range dialog both edit selectedItem,
 * which holds zero-based positions. updateUI turns that into the one-based, comma-separated
 * selectedPage string that splitToPdf receives. After a split, a dialog offers to open the
 * results, which are handed over through SplitOutputFileListActivity's shared splitFiles list.
 */
package com.fenvidor.reader.activity.tools

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.nativead.NativeAd
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.adapter.tools.SplitAdapter
import com.fenvidor.reader.databinding.ActivitySplitPdfactivityBinding
import com.fenvidor.reader.databinding.DialogRangeBinding
import com.fenvidor.reader.databinding.DialogViewConvertedFileBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.tools.SplitPDF
import com.fenvidor.reader.tools.model.SplitData
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.showInterstitial
import com.gartenix.tools.ToolsCommonFun
import java.io.File

class SplitPDFActivity : BaseActivity() {
    private var filePojo: FilePojo? = null
    private var nativeAdExit: NativeAd? = null
    internal var viewConvertFileDialog: AlertDialog? = null
    private val binding by lazy { ActivitySplitPdfactivityBinding.inflate(layoutInflater) }
    private val adapterList = ArrayList<SplitData>()
    private val adapter = SplitAdapter()
    /**
     * Zero-based adapter positions of the picked pages, kept in insertion order until updateUI
     * sorts it in place.
     */
    private val selectedItem = ArrayList<Int>()
    private val splitPDF by lazy { SplitPDF(this) }
    /**
     * One-based page list such as "2, 5, 7"; it stays "1" until updateUI first runs.
     */
    private var selectedPage = "1"

    // Dialog that selects every page within the entered from/to range
    private val rangeDialog by lazy {
        val binding = DialogRangeBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(binding.root)
        val alert = builder.create()
        binding.btnYes.setOnClickListener {
            // All flags are cleared first, then re-applied from selectedItem, so rows end up
            // matching the earlier picks plus the new range.
            adapterList.forEach {
                it.isSelected = false
            }
            // Empty fields count as 0, so a blank "from" starts the range before page 1.
            val from = binding.edtFrom.text.toString().ifEmpty { "0" }
            val to = binding.edtTo.text.toString().ifEmpty { "0" }
            // Example: from 2 and to 4 on a 5-page file add indices 1, 2 and 3 (pages 2 to 4) and
            // keep earlier picks. A reversed range such as 4 to 2 is empty, so it adds nothing.
            for ((i, data) in adapterList.withIndex()) {
                if (selectedItem.contains(i)) data.isSelected = true
                if ((from.toInt()..to.toInt()).contains(i + 1)) {
                    if (!selectedItem.contains(i)) selectedItem.add(i)
                    data.isSelected = true
                }
            }
            adapter.notifyDataSetChanged()
            updateUI()
            alert.dismiss()
        }
        binding.btnNo.setOnClickListener { alert.dismiss() }
        val back = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(back, 50)
        alert.window?.setBackgroundDrawable(inset)
        alert
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setClassName("SplitPDFActivity")
        binding.tvSelectedPage.isSelected = true
        // Null when the extra is missing or is not a FilePojo; the labels below then fall back to
        // 0L and "".
        filePojo = intent?.getSerializableExtra(SELECTED_FILE) as? FilePojo
        binding.apply {
            ivIcon.setImageResource(R.drawable.ic_pdf_)
            tvName.text = filePojo?.name
            tvName.isSelected = true
            tvTime.text =
                CommonMethods.timeStampToDate(filePojo?.modifiedTime ?: 0L)
            tvSize.text =
                CommonMethods.getFileSize(tvSize.context, filePojo?.path ?: "")
        }
        // The count sets how many rows are built, one SplitData per page; a count of 0 makes the
        // 1..0 loop empty.
        val totalPage = splitPDF.pageCount(filePojo?.path)
        binding.tvTotalPage.text = getString(R.string.total_number_pages, totalPage)

        for (i in 1..totalPage) {
            val item = SplitData(getString(R.string.page_no, i), false)
            adapterList.add(item)
        }
        binding.rvFiles.adapter = adapter
        adapter.setData(adapterList)
        clicks()
    }

    /**
     * Builds the dialog but does not show it, so the caller must call show. "Yes" opens the output
     * list and "No" shows an interstitial.
     */
    internal fun setUpViewFileDialog(path: String, list: ArrayList<String>) {
        val binding = DialogViewConvertedFileBinding.inflate(LayoutInflater.from(this), null, false)
        binding.tvPath.text = path
        binding.tvPath.isSelected = true
        val builder = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(binding.root)

        // Kept in a field so both click handlers and the split callback can reach the same dialog.
        viewConvertFileDialog = builder.create()

        binding.btnYes.setOnClickListener {
            viewConvertedFile(list)
            viewConvertFileDialog?.dismiss()
        }
        binding.btnNo.setOnClickListener {
            showInterstitial()
            viewConvertFileDialog?.dismiss()
        }
        val back = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(back, 50)
        viewConvertFileDialog?.window?.setBackgroundDrawable(inset)
    }

    private fun refreshContent(file: File) {
        MediaScannerConnection.scanFile(this, arrayOf(file.toString()), null, null)
    }

    private fun viewConvertedFile(list: ArrayList<String>) {
        // Clears the shared static list before filling it so files from an earlier split do not
        // linger. The next activity reads this list, and finish removes this screen from the back
        // stack.
        SplitOutputFileListActivity.splitFiles.clear()
        SplitOutputFileListActivity.splitFiles.addAll(list)
        startActivity(Intent(this, SplitOutputFileListActivity::class.java))
        finish()
    }

    private fun clicks() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.btnSplit.setOnClickListener {
            splitPDF.splitToPdf(
                filePojo?.path ?: "",
                filePojo?.name ?: "",
                selectedPage
            ) { path, list ->
                ToolsCommonFun.toolsRootDirectory()
                // The callback supplies the output path shown in the dialog and the list of
                // created files.
                setUpViewFileDialog(path, list)
                viewConvertFileDialog?.show()
            }

        }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.item_range -> {
                    rangeDialog.show()
                }
            }
            // Returning false reports every menu click, including the range item, as unhandled.
            false
        }
        // Tapping a row toggles its position: it is removed if already present, otherwise added.
        adapter.itemClickListener = { position, _ ->
            if (selectedItem.contains(position)) selectedItem.remove(position)
            else selectedItem.add(position)
            updateUI()
        }
    }

    private fun updateUI() {
        val state = selectedItem.size > 0
        // With nothing picked the string is cleared; otherwise the loop rebuilds it from scratch
        // at index 0.
        if (!state) selectedPage = ""
        selectedItem.sort()
        // Example: selectedItem [4, 0, 2] sorts to [0, 2, 4] and gives "1, 3, 5".
        for ((i, position) in selectedItem.withIndex()) {
            if (i == 0) selectedPage = (position + 1).toString()
            else selectedPage += ", ${position + 1}"
        }
        binding.tvSelectedPage.text = selectedPage
        // The split button is enabled only when at least one page is picked, and its background
        // switches to match.
        binding.btnSplit.isEnabled = state
        if (state) binding.btnSplit.background =
            ContextCompat.getDrawable(this, R.drawable.bg_app_color)
        else binding.btnSplit.background =
            ContextCompat.getDrawable(this, R.drawable.bg_gray)
    }

    companion object {
        const val SELECTED_FILE = "selected_file"
    }
}

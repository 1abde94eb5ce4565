/*
 * Lists the files one tool can work on, lets the user filter and sort them, and runs that tool on
 * the tapped file. The tool is picked by the int FILE_TYPE extra, and a missing extra counts as 0.
 * On each onResume, updateData refetches FullAppData, picks the list for the tool, applies the
 * stored sort, and then the current search text is reapplied. adapterList holds every file for the
 * tool and searchList the filtered subset; each sort reorders both, and the adapter shows
 * searchList only while the search text is not blank. Tools 5 to 9 share one convert dialog that
 * onCreate builds once and each tap reuses.
 */
package com.fenvidor.reader.activity.tools

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.gms.ads.nativead.NativeAd
import com.itextpdf.text.pdf.PdfReader
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.adapter.tools.AppToolsAdapter
import com.fenvidor.reader.databinding.ActivityAppToolBinding
import com.fenvidor.reader.databinding.DialogCompressionBinding
import com.fenvidor.reader.databinding.DialogConvertBinding
import com.fenvidor.reader.databinding.DialogViewConvertedFileBinding
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.tools.CompressPDF
import com.fenvidor.reader.tools.FullAppData
import com.fenvidor.reader.utils.showInterstitial
import com.fenvidor.reader.utils.showNativeAd
import com.gartenix.tools.ToolsCommonFun
import java.io.File
import java.util.Locale

/**
 * Everything is built from the launching intent, which is read on every click and refresh rather
 * than cached.
 */
class AppToolActivity : BaseActivity() {

    /**
     * Assigned in setUpConvertDialog from onCreate, so showConvertDialog must not run before that.
     */
    private lateinit var bindingConvertDialog: DialogConvertBinding
    private val binding by lazy { ActivityAppToolBinding.inflate(layoutInflater) }

    /**
     * Created at field init with this activity; its click listener is attached in onCreate.
     */
    private val adapter = AppToolsAdapter(this)
    /**
     * Replaced on every updateData and sorted in place by sortList and the toolbar menu.
     */
    private var adapterList = arrayListOf<FilePojo>()
    /**
     * Always rebuilt from adapterList, never from its own previous contents.
     */
    private var searchList = arrayListOf<FilePojo>()
    private var convertFileDialog: AlertDialog? = null
    /**
     * Internal, so other code in the module can show or dismiss it; each setUpViewFileDialog call
     * replaces it.
     */
    internal var viewConvertFileDialog: AlertDialog? = null

    /**
     * The same locale lowercases both file names and query, so matching ignores case.
     */
    private val locale: Locale by lazy { Locale.getDefault() }

    private var nativeAdExit: NativeAd? = null

    companion object {
        /**
         * Extra keys: TITLE becomes the toolbar text and FILE_TYPE is the tool index.
         */
        const val TITLE = "title"
        const val FILE_TYPE = "file_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        handleToolbar()
        // The shared convert dialog must exist before the first item tap can call
        // showConvertDialog.
        setUpConvertDialog()

        // Listener gets the tapped position and FilePojo; the branch depends only on the tool
        // index.
        adapter.itemClickListener = { position, filePojo ->
            val fileType: Int? = if (intent?.hasExtra(FILE_TYPE) == true)
                intent?.getIntExtra(FILE_TYPE, 0)
            else 0

            try {
                // fileType is the index of the tool that opened this screen
                when (fileType) {

                    0 -> {
                        FullAppData.pdfList()
                    }

                    1 -> {
                        startActivity(
                            Intent(this, SplitPDFActivity::class.java).apply {
                                putExtra("selected_file", filePojo)
                            }
                        )
                    }

                    2 -> {
                        FullAppData.pdfList()
                    }

                    3 -> {
                        // A new compression dialog is built on every tap, so the slider starts
                        // again at its default.
                        compressDialog(filePojo).show()
                    }

                    4 -> {
                        FullAppData.pdfList()
                    }

                    5 -> {
                        // For tools 5 to 9 the lambda runs only after the Convert button is
                        // pressed, and it gets the clicked view.
                        showConvertDialog(filePojo.name) { pdfToImageCallback(this@AppToolActivity, filePojo, it) }

                    }

                    6 -> {
                        showConvertDialog(filePojo.name) { excelToPdfCallback(this@AppToolActivity, filePojo, it) }
                    }

                    7 -> {
                        showConvertDialog(filePojo.name) { docxToPdfCallback(this@AppToolActivity, filePojo, it) }
                    }

                    8 -> {
                        showConvertDialog(filePojo.name) { pdfToDocxCallback(this@AppToolActivity, filePojo, it) }
                    }

                    9 -> {
                        showConvertDialog(filePojo.name) { invertPdfCallback(this@AppToolActivity, filePojo, it) }
                    }

                    10 -> {
                        startActivity(
                            Intent(this, AddSignatureOnPDFActivity::class.java).apply {
                                putExtra("file_pojo", filePojo)
                                putExtra("activity", "home")
                            }
                        )
                    }

                    11 -> {
                        // The file is opened with iText and closed again only to read its
                        // encryption flag.
                        val reader =
                            PdfReader(File(filePojo.path).toString())
                        val encrypted = reader.isEncrypted
                        reader.close()
                        // If the file opens but reports encryption, nothing happens; if opening
                        // throws, the catch below shows the encrypted-PDF toast.
                        if (!encrypted) {
                            ToolsCommonFun.print(this, filePojo.path)
                        }
                    }

                    else -> {
                        FullAppData.fullList()
                    }
                }

            } catch (ex: Exception) {
                // This catch wraps every branch, so any exception, not only one from a protected
                // PDF, shows the encrypted-PDF message.
                ex.printStackTrace()
                Toast.makeText(this, getString(R.string.encrypted_pdf), Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Opening with PdfRenderer is the test: a SecurityException means password protection (toast
     * and true), and a null descriptor gives false. Other exceptions such as IOException reach the
     * caller.
     */
    fun checkIfPdfIsPasswordProtected(uri: Uri, contentResolver: ContentResolver): Boolean {
        val fileDescriptor = contentResolver.openFileDescriptor(uri, "r") ?: return false

        return try {
            PdfRenderer(fileDescriptor).close()
            false
        } catch (ex: SecurityException) {
            fileDescriptor.close()
            Toast.makeText(this, getString(R.string.encrypted_pdf), Toast.LENGTH_SHORT).show()
            true
        }
    }

    override fun onResume() {
        super.onResume()

        // The list is refreshed first so the filter below runs on current files.
        updateData()

        binding.searchView.clearFocus()
        searchList.clear()
        // Reapplies text that survived the pause; empty text keeps every item because any name
        // contains "".
        searchList.addAll(
            adapterList.filter { x ->
                x.name.lowercase(locale)
                    .contains(binding.searchView.text.toString().lowercase(locale))
            }
        )
        adapter.setData(searchList)
        if (searchList.size > 0) {
            binding.ivNoData.visibility = View.GONE
            binding.tvNoData.visibility = View.GONE
        } else {
            binding.ivNoData.visibility = View.VISIBLE
            binding.tvNoData.visibility = View.VISIBLE
        }
    }


    private fun updateData() {
        // Same index rule as the click listener, so both must stay in step.
        val fileType: Int? = if (intent?.hasExtra(FILE_TYPE) == true) intent?.getIntExtra(FILE_TYPE, 0) else 0

        // Must run before any list getter so the lists reflect the storage now.
        FullAppData.fetchData()
        // Only 6 (Excel) and 7 (docx) differ from the PDF list; any index outside 0 to 11 gets the
        // full list.
        adapterList = when (fileType) {
            0 -> FullAppData.pdfList()
            1 -> FullAppData.pdfList()
            2 -> FullAppData.pdfList()
            3 -> FullAppData.pdfList()
            4 -> FullAppData.pdfList()
            5 -> FullAppData.pdfList()
            6 -> FullAppData.excelList()
            7 -> FullAppData.docxList()
            8 -> FullAppData.pdfList()
            9 -> FullAppData.pdfList()
            10 -> FullAppData.pdfList()
            11 -> FullAppData.pdfList()
            else -> FullAppData.fullList()
        }

        // Stored sort choice, 0 (name) by default, so a fresh install sorts by name.
        val posPref: Int = sharedPrefManager.getInt("selected_sort_pos_pref", 0)
        // Sorts adapterList in place before it is handed to the adapter below.
        sortList(posPref)

        binding.rvFiles.adapter = adapter
        adapter.setData(adapterList)
        if (adapterList.size > 0) {
            binding.ivNoData.visibility = View.GONE
            binding.tvNoData.visibility = View.GONE
        } else {
            binding.ivNoData.visibility = View.VISIBLE
            binding.tvNoData.visibility = View.VISIBLE
        }
    }

    /**
     * 0 sorts by name A to Z, 1 newest first, 2 largest first; any other value changes nothing.
     */
    internal fun sortList(selectedPos: Int) {
        when (selectedPos) {
            0 -> {//byName
                firebaseEvent("operations_on_files", null)
                // Plain String ordering is case-sensitive, so "Zeta.pdf" comes before "alpha.pdf".
                adapterList.sortBy { x -> x.name }
                searchList.sortBy { x -> x.name }
                // Blank-after-trim text shows the full list: typing only spaces filters searchList
                // but leaves every file visible.
                if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(
                    searchList
                )
                else adapter.setData(adapterList)
            }

            1 -> {//byDate
                firebaseEvent("operations_on_files", null)
                adapterList.sortByDescending { it.modifiedTime }
                searchList.sortByDescending { it.modifiedTime }
                if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(
                    searchList
                )
                else adapter.setData(adapterList)
            }

            2 -> {//bySize
                firebaseEvent("operations_on_files", null)
                adapterList.sortByDescending { it.size }
                searchList.sortByDescending { it.size }
                if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(
                    searchList
                )
                else adapter.setData(adapterList)
            }
        }
    }

    /**
     * Back leaves at once when the tool has no files.
     */
    override fun onBackPressed() {
        if (adapterList.size == 0) super.onBackPressed()
        else if (adapter.list.size != adapterList.size + adapter.noOfAds) {
            adapter.setData(adapterList)
            binding.ivNoData.visibility = View.GONE
            binding.tvNoData.visibility = View.GONE
            // Clearing the text fires onTextChanged, which refills searchList with every file.
            binding.searchView.setText("")
            binding.searchView.clearFocus()
        } else super.onBackPressed()
    }

    private fun handleToolbar() {
        setToolbar(binding.toolbar)
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.ivOptionMenu.setOnClickListener {
            // Labels are in name, date, size order, the same order as sortList's positions 0, 1
            // and 2.
            openOptionMenuDialog(
                arrayListOf(
                    getString(R.string.sort_by_name),
                    getString(R.string.sort_by_date),
                    getString(R.string.sort_by_size)
                ), handleToolbarCallback(this)
            )
        }
        // Tints the overflow icon white by blending the colour over its pixels.
        binding.toolbar.overflowIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.white), BlendModeCompat.SRC_ATOP
            )
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Becomes null when TITLE is absent.
        binding.toolbarTitle.text = intent?.getStringExtra(TITLE)

        binding.searchView.addTextChangedListener(searchViewListener)

        // Each item repeats a sortList branch, so a change to one must be copied to the other.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            log("onMenuItemClick : title = ${menuItem.title}")
            when (menuItem.itemId) {
                R.id.sort_by_name -> {
                    firebaseEvent("operations_on_files", null)
                    adapterList.sortBy { x -> x.name }
                    searchList.sortBy { x -> x.name }
                    if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(
                        searchList
                    )
                    else adapter.setData(adapterList)
                    true
                }

                R.id.sort_by_date -> {
                    firebaseEvent("operations_on_files", null)
                    adapterList.sortByDescending { it.modifiedTime }
                    searchList.sortByDescending { it.modifiedTime }
                    if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(
                        searchList
                    )
                    else adapter.setData(adapterList)
                    true
                }

                R.id.sort_by_size -> {
                    firebaseEvent("operations_on_files", null)
                    adapterList.sortByDescending { it.size }
                    searchList.sortByDescending { it.size }
                    if (binding.searchView.text?.trim()?.isNotEmpty() == true) adapter.setData(
                        searchList
                    )
                    else adapter.setData(adapterList)
                    true
                }

                else -> {
                    // Returning true reports even unknown items as handled.
                    true
                }
            }
        }
    }

    private val searchViewListener = object : TextWatcher {
        override fun beforeTextChanged(
            newText: CharSequence?, start: Int, count: Int, after: Int
        ) {
            log("beforeTextChanged : newText = $newText")
        }

        // Each keystroke filters from adapterList, so deleting characters widens the result again.
        // "rep" matches "Report.pdf" once both sides are lowercased.
        override fun onTextChanged(newText: CharSequence?, start: Int, before: Int, count: Int) {
            searchList.clear()
            searchList.addAll(
                adapterList.filter { x ->
                    x.name.lowercase(locale).contains(newText.toString().lowercase(locale))
                }
            )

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

    /**
     * Builds the dialog but does not show it; the caller calls show. Touches outside cannot
     * dismiss it.
     */
    private fun compressDialog(item: FilePojo): AlertDialog {
        val binding: DialogCompressionBinding =
            DialogCompressionBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(this).setCancelable(false).setView(binding.root).create()

        binding.tvFileName.text = item.name
        binding.tvFileName.isSelected = true

        // The label starts from the slider's default value, because the change listener fires only
        // on later moves.
        val value = binding.slider.value.toInt()
        binding.tvCompressValue.text = "$value %"

        binding.slider.addOnChangeListener { _, value, _ ->
            val progress = value.toInt()
            binding.tvCompressValue.text = "$progress %"
        }

        // The dialog closes before compression starts, and the slider's whole-number value is
        // passed as the level.
        binding.btnYes.setOnClickListener {
            dialog.dismiss()
            CompressPDF(this).startCompression(
                item.path, item.name, binding.slider.value.toInt(), compressDialogCallback(this, item)
            )
        }

        binding.btnNo.setOnClickListener { dialog.dismiss() }

        // The 50-pixel transparent inset keeps the dialog off the screen edges.
        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        dialog.window?.setBackgroundDrawable(inset)

        return dialog
    }

    /**
     * Called once from onCreate. The binding, native ad and dialog are built here and reused for
     * every conversion.
     */
    private fun setUpConvertDialog() {
        bindingConvertDialog = DialogConvertBinding.inflate(LayoutInflater.from(this), null, false)

        showNativeAd(bindingConvertDialog.flNative)

        // Selecting the TextView is what lets a marquee-ellipsized file name scroll.
        bindingConvertDialog.fileName.isSelected = true

        bindingConvertDialog.btnNo.setOnClickListener {
            convertFileDialog?.dismiss()
        }

        convertFileDialog =
            AlertDialog.Builder(this).setCancelable(false).setView(bindingConvertDialog.root).create()

        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        convertFileDialog?.window?.setBackgroundDrawable(inset)
    }

    /**
     * The Convert listener is replaced on every call so it runs the callback for the latest tapped
     * file.
     */
    private fun showConvertDialog(name: String, callback: (view: View) -> Unit) {
        bindingConvertDialog.fileName.text = name

        bindingConvertDialog.btnConvert.setOnClickListener { view ->
            convertFileDialog?.dismiss()
            callback(view)
        }

        // Dismissing first makes show safe when the dialog is already open.
        convertFileDialog?.dismiss()

        convertFileDialog?.show()

    }

    /**
     * viewConvertedFile opens the path held here, not its fileName argument.
     */
    internal var displayName = ""
    /**
     * Builds the dialog but does not show it; the caller must show viewConvertFileDialog.
     */
    internal fun setUpViewFileDialog(path: String, fileName: String) {
        val binding =
            DialogViewConvertedFileBinding.inflate(LayoutInflater.from(this), null, false)

        binding.tvPath.text = path
        binding.tvPath.isSelected = true

        viewConvertFileDialog = AlertDialog.Builder(this).setCancelable(false).setView(binding.root).create()

        binding.btnYes.setOnClickListener {
            // Yes sets PDFViewerActivity.isShowInterstitial before opening the file. No calls
            // showInterstitial here instead.
            PDFViewerActivity.isShowInterstitial = true
            // PDFViewerActivity starts before this dialog is dismissed.
            viewConvertedFile(fileName)
            viewConvertFileDialog?.dismiss()
        }

        binding.btnNo.setOnClickListener {
            showInterstitial(this@AppToolActivity)
            viewConvertFileDialog?.dismiss()
        }

        val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50)
        viewConvertFileDialog?.window?.setBackgroundDrawable(inset)

    }

    /**
     * Sends PDFViewerActivity the absolute path as "picked" and the last path part as "file_name".
     */
    private fun viewConvertedFile(fileName: String) {
        val file = File(displayName)

        Intent(this, PDFViewerActivity::class.java).apply {
            putExtra("picked", file.absolutePath)
            putExtra("file_name", file.name)
        }.also(::startActivity)
    }

}

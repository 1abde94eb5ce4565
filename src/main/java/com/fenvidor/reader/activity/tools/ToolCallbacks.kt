/*
 * Supplies the tool screens' lambdas and handlers as top-level functions that take the activity
 * they act on. The PDF convert callbacks first run isProtectedPdf and stop on a protected file;
 * the others hand path and name straight to a tool class. The two sort handlers store the picked
 * position under one preference key, selected_sort_pos_pref, and then resort, so both screens
 * share one saved order. The item listener either updates OutputFileListActivity's selection state
 * and toolbar or starts a viewer chosen by the file's extension.
 */
package com.fenvidor.reader.activity.tools

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvidor.reader.R
import com.fenvidor.reader.activity.open_files.ExcelActivity
import com.fenvidor.reader.activity.open_files.ExcelXActivity
import com.fenvidor.reader.activity.open_files.OfficeActivity
import com.fenvidor.reader.activity.open_files.PDFViewerActivity
import com.fenvidor.reader.activity.open_files.TextActivity
import com.fenvidor.reader.adapter.tools.FileListAdapter
import com.fenvidor.reader.model.FilePojo
import com.fenvidor.reader.tools.InvertPDF
import com.gartenix.tools.DocxToPDF
import com.gartenix.tools.ExcelToPdf
import com.gartenix.tools.PDFToDocx
import com.gartenix.tools.PdfToImage
import java.io.File
import java.util.Locale

/*
 * Callbacks of the tool screens. The convert callbacks run the tool of AppToolActivity's
 * file_type 5 to 9 on the tapped file; each tool shows its own loader and result dialog.
 */

/**
 * Password-protected PDFs are refused with AppToolActivity's toast. A file that cannot be opened
 * here is passed on, and the tool reports its own error.
 */
private fun AppToolActivity.isProtectedPdf(filePojo: FilePojo): Boolean = try {
    // The stored path is wrapped as a file Uri so the activity's check can read it through the
    // contentResolver.
    checkIfPdfIsPasswordProtected(Uri.fromFile(File(filePojo.path)), contentResolver)
} catch (e: Exception) {
    false
}

/** file_type 5: every page of the PDF to PNG images. */
fun pdfToImageCallback(activity: AppToolActivity, filePojo: FilePojo, view: View) {
    // The check runs before the tool is built, so a refused file starts no conversion.
    if (activity.isProtectedPdf(filePojo)) return
    PdfToImage(activity).convertToImages(filePojo.path, filePojo.name)
}

/** file_type 6: Excel workbook to PDF. */
fun excelToPdfCallback(activity: AppToolActivity, filePojo: FilePojo, view: View) {
    // Only PDF input is checked for a password; workbook input goes straight to the tool.
    ExcelToPdf(activity).convertToPdf(filePojo.path, filePojo.name)
}

/** file_type 7: Word document to PDF. */
fun docxToPdfCallback(activity: AppToolActivity, filePojo: FilePojo, view: View) {
    DocxToPDF(activity).docxToPDF(filePojo.path, filePojo.name)
}

/** file_type 8: PDF to Word document. */
fun pdfToDocxCallback(activity: AppToolActivity, filePojo: FilePojo, view: View) {
    if (activity.isProtectedPdf(filePojo)) return
    PDFToDocx(activity).convertToDocx(filePojo.path, filePojo.name)
}

/** file_type 9: PDF with inverted greyscale pages. */
fun invertPdfCallback(activity: AppToolActivity, filePojo: FilePojo, view: View) {
    if (activity.isProtectedPdf(filePojo)) return
    InvertPDF(activity).invertPDF(filePojo.path, filePojo.name)
}

/**
 * CompressPDF's success callback: it receives the compressed file's path and its folder, and
 * shows AppToolActivity's result dialog, whose Yes opens that file.
 */
fun compressDialogCallback(activity: AppToolActivity, item: FilePojo): (String, String) -> Unit =
    { filePath, folderPath ->
        activity.displayName = filePath
        activity.setUpViewFileDialog(folderPath, File(filePath).name)
        activity.viewConvertFileDialog?.show()
    }

/**
 * Sort option picked in AppToolActivity's menu: 0 name, 1 date, 2 size. It is saved as the sort
 * that the tool screens apply again when their lists reload.
 */
fun handleToolbarCallback(activity: AppToolActivity): (Int) -> Unit = { position ->
    activity.sharedPrefManager.putInt("selected_sort_pos_pref", position)
    activity.sortList(position)
}

/** Sort option picked in OutputFileListActivity's menu, saved like handleToolbarCallback's. */
fun handleToolbarOptionListener(activity: OutputFileListActivity): (Int) -> Unit = { position ->
    activity.sharedPrefManager.putInt("selected_sort_pos_pref", position)
    activity.sortList(position)
}

/** Locale used to match the search text against file names. */
fun outputFileListLocale(): Locale = Locale.getDefault()

/**
 * In multi-selection the adapter has already flipped the row's flag: the path is added to or
 * removed from selectedItem and the selection actions follow. Otherwise the file opens by its
 * extension: a PDF in PDFViewerActivity by path, other documents in their viewers through the
 * MediaStore id that the holder callback stored.
 */
fun outputFileListItemClickListener(
    adapter: FileListAdapter,
    activity: OutputFileListActivity
): (Int, FilePojo) -> Unit = { _, item ->
    if (adapter.multiSelection) {
        if (item.selected) {
            // The contains check keeps one entry per path, even if a selected row reports again.
            if (!activity.selectedItem.contains(item.path)) activity.selectedItem.add(item.path)
        } else {
            // Removing a path that is not there leaves the list unchanged.
            activity.selectedItem.remove(item.path)
        }
        val menu = activity.binding.toolbar.menu
        activity.binding.toolbarTitle.visibility = View.GONE
        menu.findItem(R.id.item_delete).isVisible = true
        menu.findItem(R.id.item_share).isVisible = true
        menu.findItem(R.id.item_select_all).isVisible = true
        // Recomputed from the adapter's whole list on every tap. With three rows and two selected
        // it is false, and the icon offers select all. Selecting the third makes it true and swaps
        // in the un-select icon.
        activity.isAllSelected = adapter.list.all { it.selected }
        menu.findItem(R.id.item_select_all).icon = ContextCompat.getDrawable(
            activity,
            if (activity.isAllSelected) R.drawable.ic_un_select_all else R.drawable.ic_select_all
        )
        // Deselecting the last path disables the actions, but multi-selection itself stays on;
        // nothing here turns it off.
        activity.enableToolBarButton(activity.selectedItem.size > 0)
    } else {
        // Takes the text after the last dot, so report.final.pdf gives pdf. A name with no dot
        // yields the whole name, so README falls to OfficeActivity.
        val intent = when (item.name.substring(item.name.lastIndexOf(".") + 1)) {
            "pdf" -> Intent(activity, PDFViewerActivity::class.java).apply {
                // The PDF viewer gets the path and display name as strings, while the other
                // viewers get the whole FilePojo.
                putExtra("picked", item.path)
                putExtra("file_name", item.name)
            }

            "txt" -> Intent(activity, TextActivity::class.java).putExtra("file_pojo", item)
            "xls" -> Intent(activity, ExcelActivity::class.java).putExtra("file_pojo", item)
            "xlsx" -> Intent(activity, ExcelXActivity::class.java).putExtra("file_pojo", item)
            else -> Intent(activity, OfficeActivity::class.java).putExtra("file_pojo", item)
        }
        activity.startActivity(intent)
    }
}

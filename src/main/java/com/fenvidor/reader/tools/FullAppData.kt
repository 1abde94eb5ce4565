/*
 * Keeps in-memory lists of document files found through MediaStore: one list of every result plus
 * one list per document family, shared app-wide through a singleton. fetchData rebuilds them by
 * making sure the tool folders exist, emptying every list, querying the external files collection
 * for eight MIME types and sorting each non-empty row by the extension of its name. The accessor
 * functions return the live lists rather than copies, so callers see the contents change after the
 * next fetchData, and any change a caller makes goes into the shared state.
 */
package com.fenvidor.reader.tools

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.fenvidor.reader.ApplicationGlobal
import com.fenvidor.reader.model.FilePojo
import com.gartenix.tools.ToolsCommonFun

object FullAppData {
    private fun log(msg: String) = Log.e("FullAppData", msg)

    /**
     * Every row that fetchData keeps is added here, including rows whose extension matches no
     * category.
     */
    private val fullFilesList: ArrayList<FilePojo> = ArrayList()
    private val pdfFileList: ArrayList<FilePojo> = ArrayList()
    private val docFileList: ArrayList<FilePojo> = ArrayList()
    private val excelFileList: ArrayList<FilePojo> = ArrayList()
    private val pptFileList: ArrayList<FilePojo> = ArrayList()
    private val txtFileList: ArrayList<FilePojo> = ArrayList()
    private val htmlFileList: ArrayList<FilePojo> = ArrayList()

    fun fullList(): ArrayList<FilePojo> = fullFilesList

    fun pdfList(): ArrayList<FilePojo> = pdfFileList

    fun excelList(): ArrayList<FilePojo> = excelFileList

    fun docxList(): ArrayList<FilePojo> = docFileList

    fun pptList(): ArrayList<FilePojo> = pptFileList

    fun textList(): ArrayList<FilePojo> = txtFileList

    fun htmlList(): ArrayList<FilePojo> = htmlFileList

    /**
     * Runs the content resolver query synchronously on the calling thread and replaces all list
     * contents.
     */
    fun fetchData(){
        log("getFilesList")
        ToolsCommonFun.createAllToolFolder()
        // Clearing first means repeated calls replace the lists rather than append to them, so
        // entries from earlier calls do not pile up.
        fullFilesList.clear()
        pdfFileList.clear()
        docFileList.clear()
        excelFileList.clear()
        pptFileList.clear()
        txtFileList.clear()
        htmlFileList.clear()

        // Both branches give the external files collection; the VOLUME_EXTERNAL constant is used
        // only from Q onward.
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }

        // DATA holds the absolute path, which serves both as the stored path and as the fallback
        // for a missing name.
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATA
        )

        // These values are bound by position to the eight ? placeholders in mimeTypeSelection, so
        // their order and count must line up.
        val mimeTypes = arrayOf(
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx")
        )


        // Eight MIME_TYPE=? clauses joined by OR, one per entry in mimeTypes; adding a type means
        // adding both a clause and a value.
        val mimeTypeSelection = (MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                + " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?")


        // No sort order is passed, so rows arrive in the provider's default order.
        val cursor = ApplicationGlobal.instance.contentResolver.query(
            uri, projection, mimeTypeSelection, mimeTypes, null
        )

        // use closes the cursor even on an exception; a null cursor skips the loop and leaves
        // every list empty.
        cursor?.use { cursor ->
            if (cursor.count > 0) {
                with(cursor) {
                    while (moveToNext()) {
                        val id = getString(getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                        var title =
                            getString(getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)) ?: ""
                        val size = getLong(getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE))
                        val date = getLong(
                            getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                        )
                        val filePath = getString(getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                        // When DISPLAY_NAME is empty, the name becomes the text after the last
                        // slash of the path, e.g. /storage/docs/a.pdf gives a.pdf.
                        if (title.isEmpty()) title =
                            filePath.substring(filePath.lastIndexOf("/") + 1)
                        // Rows reporting size 0 are skipped, so empty files appear in no list, not
                        // even the full one.
                        if (size > 0) {
                            log("File Size: ${size}  $title")
                            val fileData = FilePojo(
                                id, title.trim(), size, date, filePath
                            )
                            // The extension is everything after the last dot, e.g. report.PDF
                            // gives PDF; a name without a dot yields the whole name. The match
                            // below is case-sensitive, so PDF lands in no category.
                            val extension = title.trim().substring(title.trim().lastIndexOf(".") + 1)
                            when (extension) {
                                "doc", "dot", "docm", "docx", "dotx" -> docFileList.add(fileData)

                                "xls", "xlt", "xlam", "xlsm", "xlsx", "xltm", "xltx" -> excelFileList.add(fileData)

                                "pdf" -> pdfFileList.add(fileData)

                                "pot", "ppt", "potx", "pptm", "pptx" -> pptFileList.add(fileData)

                                "txt" -> txtFileList.add(fileData)
                            }
                            // Added whatever the when matched, so the full list can hold files
                            // that are in no category list.
                            fullFilesList.add(fileData)
                        }
                    }
                }
            }
        }
        // These per-list counts are logged on every call, including calls that found nothing.
        log("fullFilesList: ${fullFilesList.size}")
        log("pdfFileList: ${pdfFileList.size}")
        log("docFileList: ${docFileList.size}")
        log("excelFileList: ${excelFileList.size}")
        log("pptFileList: ${pptFileList.size}")
        log("txtFileList: ${txtFileList.size}")
        log("htmlFileList: ${htmlFileList.size}")
    }
}

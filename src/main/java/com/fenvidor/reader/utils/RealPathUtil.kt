/*
 * Each lookup that fails falls through to the final uri.path. getDataColumn turns every provider
 * refusal into null, so getRealPath does not throw just because a lookup finds nothing. The order
 * of checks matters: file scheme first, then document authorities, then any other content Uri.
 */
package com.fenvidor.reader.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Turns a picked Uri into a file-system path without copying the file. Media and download
 * documents are looked up in MediaStore by id, storage documents are mapped onto their volume,
 * other content Uris are asked for their DATA column, and file Uris give their own path. When
 * nothing is found, the Uri's path is returned, which callers check with File.exists().
 */
object RealPathUtil {

    fun getRealPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        // Checked before the plain content case, since document Uris also use the content scheme.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // Document ids look like "primary:Pictures/a.jpg", "image:42" or "raw:/storage/..."
            val type = docId.substringBefore(":")
            // With no colon, both parts are the whole id. A download id of 123 gives type and rest
            // both 123, so the numeric lookup below still works.
            val rest = docId.substringAfter(":")
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    // A secondary volume id such as 1234-ABCD maps to /storage/1234-ABCD/ followed
                    // by the relative path.
                    return if (type.equals("primary", true))
                        "${Environment.getExternalStorageDirectory()}/$rest"
                    else "/storage/$type/$rest"
                }

                "com.android.providers.downloads.documents" -> {
                    if (type == "raw") return rest
                    // A non-numeric id skips the lookup and reaches the uri.path fallback.
                    rest.toLongOrNull()?.let { id ->
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), id
                        )
                        getDataColumn(context, contentUri, null, null)?.let { return it }
                    }
                }

                "com.android.providers.media.documents" -> {
                    val contentUri = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    // For image:42 this reads row _id 42 of the image table; a type not listed
                    // searches the files table.
                    getDataColumn(context, contentUri, "${MediaStore.MediaColumns._ID}=?", arrayOf(rest))
                        ?.let { return it }
                }
            }
        } else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            getDataColumn(context, uri, null, null)?.let { return it }
        }
        return uri.path
    }

    /**
     * The DATA column of the first matching row, or null when the provider has none or refuses
     * the query.
     */
    private fun getDataColumn(
        context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?
    ): String? {
        return try {
            context.contentResolver.query(
                uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null
            )?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                // getColumnIndex gives -1 when the provider has no DATA column, and moveToFirst is
                // false on an empty cursor. Both give null.
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: Exception) {
            // A provider that refuses the query or rejects the column ends here as null, so the
            // caller moves on to its fallback.
            null
        }
    }
}

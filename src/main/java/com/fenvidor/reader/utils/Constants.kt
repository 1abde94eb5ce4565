/*
 * Holds the app's fixed values: the app-open unit id, the permission sets it asks for, and the
 * MIME type lists used both by MediaStore queries and by the document picker.
 */
package com.fenvidor.reader.utils

import android.Manifest

object Constants {

    object AdMob {
        /**
         * Google's published sample app-open unit id, used by AppOpenManager.
         */
        const val APP_OPEN_ID = "ca-app-pub-3940256099942544/9257395921"
    }

    object Permissions {
        /**
         * Storage access used below Android 11 to list and open files.
         */
        val PERMISSIONS_OPEN_FILES = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * POST_NOTIFICATIONS can only be requested at run time from Android 13 on.
         */
        val PERMISSION_NOTIFICATION = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Each array serves as the selectionArgs of one query, so the selection needs one placeholder
     * per entry. That is one for text or PDF, two for each Office pair, and eight for
     * selectionArgsAll.
     */
    object Others {
        /**
         * MIME types bound one by one to the "mime_type=?" placeholders of the MediaStore
         * queries, and passed as EXTRA_MIME_TYPES to the document picker.
         */
        val selectionArgsText = arrayOf("text/plain")

        val selectionArgsPdf = arrayOf("application/pdf")

        val selectionArgsExcel = arrayOf(
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        )

        val selectionArgsWord = arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        )

        val selectionArgsPPt = arrayOf(
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        )

        /**
         * Every type above, in the order of the file-type filter list.
         */
        val selectionArgsAll =
            selectionArgsText + selectionArgsPdf + selectionArgsExcel + selectionArgsWord + selectionArgsPPt
    }
}

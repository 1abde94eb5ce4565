/*
 * Wraps runtime permissions for an activity. The check reports whether all are held. The request
 * asks only for the ones not yet held and leaves the answer to the activity's result callback. The
 * settings dialog is the way out once the user has refused.
 */
package com.fenvidor.reader.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionManager {

    /**
     * True only when every listed permission is granted.
     */
    fun checkPermissions(context: Context, permissions: Array<out String>): Boolean {
        // all is true for an empty array, so asking about no permissions counts as granted.
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Returns true when everything is already granted. Otherwise asks for the missing ones, whose
     * answer reaches the activity's onRequestPermissionsResult with requestCode, and returns false.
     */
    fun requestPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int): Boolean {
        // Only the permissions not yet held are requested, so the system dialog never shows one
        // the app already has.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        return false
    }

    /**
     * Explains a refused permission and offers this app's settings page, where it can be granted
     * by hand. The permissions are the ones the refused request asked for.
     */
    fun openSettingDialog(activity: Activity, msg: String, permissions: Array<out String>) {
        AlertDialog.Builder(activity)
            .setMessage(msg)
            .setPositiveButton("Settings") { _, _ ->
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null)
                )
                // The package Uri opens this app's own details page rather than the general app
                // list.
                activity.startActivity(intent)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }
}

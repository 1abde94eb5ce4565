// Stand-in for the AppRock library's Utils (the library is not served by the registry): the
// connectivity check, the no-internet dialog, the Play Store link and the ad outcome log.
package com.mankirat.approck.lib

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog

object Utils {

    /** The no-internet dialog while it is up; callers dismiss and clear it once back online. */
    var alertDialog: AlertDialog? = null

    private fun log(msg: String) {
        Log.e("AppRockUtils", msg)
    }

    /** Answers at once from the active network's capabilities. */
    fun hasInternetConnection(context: Context, callback: (Boolean) -> Unit) {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        val connected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        log("hasInternetConnection : $connected")
        callback(connected)
    }

    /** Tells the user there is no connection; its one button closes it and runs callback. */
    fun internetDialog(context: Context, callback: () -> Unit) {
        alertDialog?.dismiss()
        alertDialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle("No internet connection")
            .setMessage("Please check your internet connection.")
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                alertDialog = null
                callback()
            }
            .create()
        alertDialog?.show()
    }

    /** Opens link, or this app id's Play Store page when link is empty. */
    fun openPlayStore(context: Context, link: String, appId: String) {
        val uri = if (link.isNotEmpty()) link else "market://details?id=$appId"
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appId"))
            )
        }
    }

    fun loadSuccess(adType: AdType) = log("$adType : loaded")

    fun loadError(adType: AdType, code: Int, message: String) =
        log("$adType : load failed : code = $code : message = $message")

    fun showSuccess(adType: AdType) = log("$adType : shown")

    fun showError(adType: AdType, code: Int, message: String) =
        log("$adType : show failed : code = $code : message = $message")
}

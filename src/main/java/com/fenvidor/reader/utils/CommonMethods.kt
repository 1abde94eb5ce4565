/*
 * Shared helpers for the reader app's Android screens: logging to Logcat and Crashlytics, unit
 * conversion, share and store intents, file naming and creation, date and size formatting,
 * permission checks, native ad binding, and a daily counter for the subscription screen.
 * Everything lives in one stateless object except the mutable log tag and the values kept through
 * SharedPrefManager. Several helpers reach into ApplicationGlobal.instance for Crashlytics,
 * Analytics, Remote Config or the permission manager, so they rely on the application object being
 * set up first. Intent helpers mostly catch launch failures themselves and report them through a
 * Boolean, a Toast or not at all.
 */
package com.fenvidor.reader.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.format.Formatter
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mankirat.approck.lib.admob.NativeAdStyle
import com.fenvidor.reader.ApplicationGlobal
import com.fenvidor.reader.R

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CommonMethods {

    /**
     * Tag used both for Logcat and as the "E/<tag>: " prefix of Crashlytics log lines; it is a
     * var, so any caller can change the tag for all later log calls.
     */
    var className = "CommonMethods"

    /**
     * Writes the message at error level to Logcat with the optional throwable, then adds the text
     * (not the throwable) to the Crashlytics log. It goes through the app's Crashlytics instance
     * when ApplicationGlobal.instance is non-null, otherwise through the default
     * FirebaseCrashlytics instance.
     */
    fun log(msg: String, e: Throwable? = null) {
        Log.e(className, msg, e)
        if (ApplicationGlobal.instance !=null){
            ApplicationGlobal.instance.firebaseCrashlytics.log("E/${className}: $msg")
        }else{
            FirebaseCrashlytics.getInstance().log("E/${className}: $msg")
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero, so with density
     * 2.625 a value of 10 dp gives 26.25 and returns 26. Each call also goes through log, so it
     * writes to Logcat and Crashlytics.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val pixel = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
        log("dpToPixel : dp = $dp : pixel = $pixel")
        return pixel
    }


    /**
     * Opens a chooser for a plain-text message with a store link; any exception from building or
     * launching the intent is caught and nothing is reported to the caller.
     */
    fun shareMyApp(context: Context) {
        try {
            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/plain"
            var shareMessage = "\nUse this app to open document files"
            shareMessage =
                shareMessage + "\n\n" + "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
            i.putExtra(Intent.EXTRA_TEXT, shareMessage)
            context.startActivity(Intent.createChooser(i, "choose one"))
        } catch (e: Exception) {
        }
    }


    /**
     * Tries the market: scheme first; if no installed app handles it, the
     * ActivityNotFoundException leads to the same developer page opened as an https link.
     */
    fun openMoreApps(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID"))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // This second launch has no catch, so a device with no browser either would make this
            // method throw.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"))
            context.startActivity(intent)
        }
    }


    /**
     * The target link comes from the Remote Config key "floating_button_link"; startActivity is
     * called with no catch, so a link that no activity can open throws ActivityNotFoundException.
     */
    fun openRemoteLink(context: Context) {
       val link = ApplicationGlobal.instance.firebaseRemoteConfig.getString("floating_button_link")
        Log.e("checkLink", "openRemoteLink: $link", )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        context.startActivity(intent)
    }


    /**
     * Builds the store page link from this app's own package name and opens it with no catch
     * around startActivity.
     */
    fun rateUs(context: Context) {
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(goToMarket)

    }



    fun privacyPolicy(context: Context) {

        val browse = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.docs-vendor.example/privacy-policy"))

        context.startActivity(browse)

    }

    /**
     * Shares one URI, with the MIME type taken from the ContentResolver. When applicationId is
     * given, the intent is limited to that package. It returns true once the chooser starts and
     * false if building or launching throws.
     */
    fun shareMediaFile(context: Context, uri: Uri, applicationId: String? = null): Boolean {
        val packageUrl =
            "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
        val shareText: String =
            context.getString(R.string.app_name) + "\n\n" + packageUrl
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        if (applicationId != null) {
            sharingIntent.setPackage(applicationId)
        }
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareText)
        sharingIntent.setDataAndType(uri, context.contentResolver.getType(uri))
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        return try {
            context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share)))
            true
        } catch (e: Exception) {
            false
        }
    }

    fun shareMediaFile(activity: Activity, uriList: ArrayList<Uri>) {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        val packageUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
        val shareText: String = activity.getString(R.string.app_name) + "\n\n" + packageUrl
        val sharingIntent = Intent()
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        sharingIntent.action = Intent.ACTION_SEND_MULTIPLE
        sharingIntent.type = "*/*"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uriList)
        try {
            activity.startActivity(Intent.createChooser(sharingIntent, "Share Via"))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, "No Sharing App Found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns "V " plus the installed versionName, or plus the built-in fallback when the package
     * lookup fails. If the package info has a null versionName, the result is "V null".
     */
    fun getVersionName(context: Context): String {

        var versionName: String? = "2.0.9"

        try {

            versionName = context.packageManager
                .getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return "V $versionName"

    }

    /**
     * Despite its parameter name, the input is in dp. Adding 0.5 before truncating rounds to the
     * nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5, so it returns 26, while density 1.5
     * gives 15.5 and returns 15.
     */
    fun dpToPixel(context: Context, pixel: Int): Int {

        val density = context.resources.displayMetrics.density
        return (pixel * density + 0.5f).toInt()

    }

    /**
     * Tints the wrapped drawable and returns the drawableRes reference it was given; a null input
     * returns null and nothing is tinted.
     */
    fun changeDrawableTint(mContext: Context, drawableRes: Drawable?, tintColor: Int): Drawable? {

        if (drawableRes != null) {
            val drawable = DrawableCompat.wrap(drawableRes)
            DrawableCompat.setTint(drawable, tintColor)
        }

        return drawableRes

    }

    /*
    * Creates the first free "<name>.pdf" / "<name>(n).pdf" in defaultPath and returns its path
    * */
    fun createFile(defaultPath: File, fileName: String): String {
        // 0 means the plain name. From 1 up, the number goes in brackets, so for "report.docx" the
        // tries are report.pdf, report(1).pdf, report(2).pdf and so on.
        var check = 0
        while (true) {
            var filePath: String
            if (check == 0) {
                // The name up to its last dot is kept, so fileName must contain a dot; without
                // one, lastIndexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException.
                filePath = defaultPath.absolutePath + "/" + fileName.substring(
                    0,
                    fileName.lastIndexOf(".")
                ) + ".pdf"
            } else {
                filePath = defaultPath.absolutePath + "/" + fileName.substring(
                    0,
                    fileName.lastIndexOf(".")
                ) + "(" + check + ").pdf"
            }
            val f = File(filePath)
            // exists and createNewFile are two separate steps, so the empty file is created on
            // disk before the path is returned; createNewFile may throw IOException.
            if (!f.exists()) {
                f.createNewFile()
                return filePath
            }
            check++
        }
    }

    /*
    * Like createFile, but appends subName unless the file name already contains it
    * */
    @Throws(IOException::class)
    fun createFileWithSubName(defaultPath: File, fileName: String, subName: String): String {
        // The local subName hides the parameter. With fileName "scan_edited.doc" and subName
        // "_edited", the suffix is dropped and the first try is scan_edited.pdf; with "scan.doc"
        // it is also scan_edited.pdf, then scan_edited(1).pdf.
        val subName = if (fileName.contains(subName)) {
            ""
        }
        else {
            subName
        }
        var check = 0
        while (true) {
            var filePath: String
            if (check == 0) {
                filePath = defaultPath.absolutePath + "/" + fileName.substring(
                    0,
                    fileName.lastIndexOf(".")
                ) + subName + ".pdf"
            } else {
                filePath = defaultPath.absolutePath + "/" + fileName.substring(
                    0,
                    fileName.lastIndexOf(".")
                ) + subName + "(" + check + ").pdf"
            }
            val f = File(filePath)
            if (!f.exists()) {
                f.createNewFile()
                return filePath
            }
            check++
        }
    }

    /**
     * The input is in epoch seconds and is multiplied by 1000 for Date; the format uses the
     * device's default locale.
     */
    fun timeStampToDate(seconds: Long, format: String = "dd-MMM-yyyy"): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(seconds * 1000))
    }

 /**
  * Unlike timeStampToDate, this one takes epoch milliseconds and passes them to Date unchanged.
  */
 fun timeStampToDateRecent(seconds: Long, format: String = "dd-MMM-yyyy"): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(seconds ))
    }


    /**
     * Formats a byte count in short form with units chosen by the platform and the context's
     * locale.
     */
    fun getFileSize(context: Context,size: Long): String {


        return Formatter.formatShortFileSize(context,size)

    }

    fun getFileSize(context: Context,path:String): String {


        // File.length returns 0 for a path that does not exist, so a missing file is shown as a
        // zero size.
        return Formatter.formatShortFileSize(context,File(path).length())

    }

    fun String.getUri(): Uri {

        // Appends the receiver string as one path segment to the external MediaStore files content
        // URI, for example a row id.
        return Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), this)

    }

    /**
     * Tries MediaStore first, and only when the open-files permissions are granted. Below Android
     * Q, if DISPLAY_NAME is empty, the name is taken from the DATA path after its last slash. Any
     * failure there falls back to the display name, and an empty result falls back to parsing the
     * URI path.
     */
    fun getFileName(context: Context,uri: Uri): String {
        var result = ""
        if (ApplicationGlobal.instance.permissionManager.checkPermissions(
                context,
                Constants.Permissions.PERMISSIONS_OPEN_FILES
            )
        ) {
            // The DATA column is requested only below Q, since only that branch reads it.
            val projection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arrayOf(MediaStore.MediaColumns.DISPLAY_NAME)
            } else {
                arrayOf(
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA
                )
            }

            // The query result is closed by use. moveToFirst is not checked, so an empty cursor
            // makes getString throw, and the catch then leaves the name empty.
            context.contentResolver.query(uri,projection,null,null,null)?.use { cursor ->
                cursor.moveToFirst()
                var displayName: String
                try{
                    displayName = cursor?.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)) ?: ""
                }catch (e:Exception){
                    displayName = ""
                }
                try{
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && displayName.isEmpty()) {
                        val path = cursor?.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                        path?.let {
                            result = it.substring(it.lastIndexOf("/")+1 ,it.length)
                        }
                    } else {
                        result = displayName
                    }
                }catch (e:Exception){
                    result = displayName
                }
            }
        }

        // Keeps the text after the last slash of the URI path; for "/storage/docs/a.pdf" that is
        // "a.pdf".
        if (result.isEmpty()) {
            result = uri.path.toString()
            result = result.substring(result.lastIndexOf("/")+1 , result.length)
        }

        // A path ending in a slash leaves an empty string above; File.name then drops the trailing
        // slash, so "/storage/docs/" gives "docs".
        if (result.isEmpty()){
            result = File(uri.path.toString()).name
        }

        return result



    }

    /*
    * Method use to show Snack-bar
    * */

    fun showSnackBar(context: Activity,resID : Int){

        // Attaches the long snackbar to the activity's root content view, so it works for any
        // activity layout.
        Snackbar.make(context.findViewById(android.R.id.content), resID, Snackbar.LENGTH_LONG).show()

    }


    /*
    * Method to check permission allow or not
    * */

    fun permissionCheck(activity: Activity) : Boolean {


        // Only WRITE_EXTERNAL_STORAGE is checked, even though requestPermission asks for read as
        // well.
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED


    }

    /*
    * Method to request permission
    * */

    fun requestPermission(activity: Activity) : Boolean{

        // Returns true when a request dialog was started (request code 1, with the answer arriving
        // later in the activity's permission callback), and false when write access was already
        // granted.
        if (!permissionCheck(activity)){

            ActivityCompat.requestPermissions(activity,   arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

            return true
        }


        return false

    }


    /*
    * get Extension of file
    * */

    fun getExtension(context: Context,uri: Uri?) : String {



        return if (uri?.scheme == ContentResolver.SCHEME_CONTENT){

            val mime = MimeTypeMap.getSingleton()
            mime.getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: ""

        }else{

            MimeTypeMap.getFileExtensionFromUrl(uri.toString())

        }

    }


    /*
    * error dialog for file
    * */


    fun showErrorFileOpen(context: Activity){

        // The dialog cannot be dismissed by back or outside taps; its only button closes the
        // calling activity.
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setMessage(context.getString(R.string.e_file_open))
            .setPositiveButton(context.getString(R.string.ok)){_,_->
                context.finish()
            }.create().show()

    }




    /**
     * Analytics events are dropped when the application instance is null.
     */
    fun firebaseEvent(name: String, bundle: Bundle? = null) {
        if (ApplicationGlobal.instance !=null){
            ApplicationGlobal.instance.firebaseAnalytics.logEvent(name, bundle)
        }
    }

    /**
     * Unlike the other share helpers, this starts the intent directly with no chooser, so a given
     * applicationId sends the files straight to that app. It returns false if the launch throws,
     * for example when that app is not installed.
     */
    fun shareMediaFiles(context: Context,uri: ArrayList<Uri>,applicationId: String ? = null) : Boolean {
        val packageUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
        val shareText: String = context.getString(R.string.app_name) + "\n\n" + packageUrl
        val i = Intent()
        i.action = Intent.ACTION_SEND_MULTIPLE

        if (applicationId != null){
            i.setPackage(applicationId)
        }
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        i.putExtra(Intent.EXTRA_SUBJECT, shareText)
        i.type = "*/*"
        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri)
        i.putExtra(Intent.EXTRA_TEXT, shareText)

        return try {

            context.startActivity(i)

            true
        } catch (e: Exception) {
            false
        }
    }

    fun getFileName(uri: Uri, context: Context): String? {
        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> uri.lastPathSegment
            ContentResolver.SCHEME_CONTENT -> {
                var name: String? = null
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                if (cursor != null) {
                    if (cursor.count != 0) {
                        // getColumnIndexOrThrow throws when the provider has no DISPLAY_NAME
                        // column; that exception leaves this method before close runs.
                        val index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                        cursor.moveToFirst()
                        name = cursor.getString(index)
                    }
                    cursor.close()
                }
                name
            }
            else -> null
        }
    }


    /**
     * The ad layout must contain every one of these view IDs, or findViewById returns null and the
     * non-null declarations throw. The views are styled from nativeAdStyle, filled with the ad's
     * text, and optional assets are hidden when the ad lacks them.
     */
    fun populateNativeAdViews(adView: NativeAdView, nativeAd: NativeAd, nativeAdStyle: NativeAdStyle) {

        val clMain: View = adView.findViewById(R.id.cl_main)
        val tvAd: TextView = adView.findViewById(R.id.tv_ad)
        val mediaView: MediaView = adView.findViewById(R.id.media_view)
        val tvHeadline: TextView = adView.findViewById(R.id.tv_headline)
        val tvAdvertiser: TextView = adView.findViewById(R.id.tv_advertiser)
        val tvBody: TextView = adView.findViewById(R.id.tv_body)
        val tvPrice: TextView = adView.findViewById(R.id.tv_price)
        val tvStore: TextView = adView.findViewById(R.id.tv_store)
        val btnAction: Button = adView.findViewById(R.id.btn_action)
        val ivIcon: ImageView = adView.findViewById(R.id.iv_icon)
        val rbStars: RatingBar = adView.findViewById(R.id.rb_stars)

        adView.context.apply {

            clMain.background = nativeAdStyle.getBackground(this)
            tvBody.setTextColor(nativeAdStyle.bodyTextColor)
            rbStars.progressTintList = ColorStateList.valueOf(nativeAdStyle.starTint)
            tvHeadline.setTextColor(nativeAdStyle.headlineTextColor)
            tvAdvertiser.setTextColor(nativeAdStyle.advertiserTextColor)
            tvAd.setTextColor(nativeAdStyle.adTextColor)
            tvAd.backgroundTintList = ColorStateList.valueOf(nativeAdStyle.adBackColor)
            tvPrice.setTextColor(nativeAdStyle.priceTextColor)
            tvStore.setTextColor(nativeAdStyle.storeTextColor)
            btnAction.setTextColor(nativeAdStyle.actionTextColor)
            btnAction.setBackgroundColor(nativeAdStyle.actionBackColor)

        }

        tvHeadline.text = nativeAd.headline
        tvAdvertiser.text = nativeAd.advertiser
        tvBody.text = nativeAd.body
        tvPrice.text = nativeAd.price
        tvStore.text = nativeAd.store
        btnAction.text = nativeAd.callToAction

        val advertiserName = nativeAd.advertiser
        if (advertiserName == null || advertiserName.trim().isEmpty()) {
            tvAdvertiser.visibility = View.GONE
        } else {
            tvAdvertiser.visibility = View.VISIBLE
        }


        val mediaContent = nativeAd.mediaContent
        if (mediaContent == null) {
            mediaView.visibility = View.GONE
        } else {
            mediaView.visibility = View.VISIBLE
            mediaView.mediaContent = mediaContent
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        }


        val nativeAdImage = nativeAd.icon
        if (nativeAdImage == null) {
            ivIcon.visibility = View.GONE
        } else {
            ivIcon.setImageDrawable(nativeAdImage.drawable)
            ivIcon.visibility = View.VISIBLE
        }


        val starRating = nativeAd.starRating
        if (starRating == null) {
            rbStars.visibility = View.GONE
        } else {
            rbStars.rating = starRating.toFloat()
            rbStars.visibility = View.VISIBLE
        }

        // Each asset view is registered with the NativeAdView before setNativeAd is called last,
        // so the SDK can track the views and their clicks.
        adView.headlineView = tvHeadline
        adView.iconView = ivIcon
        adView.mediaView = mediaView
        adView.advertiserView = tvAdvertiser
        adView.starRatingView = rbStars
        adView.bodyView = tvBody
        adView.priceView = tvPrice
        adView.storeView = tvStore
        adView.callToActionView = btnAction
        adView.setNativeAd(nativeAd)
    }

    /*
    * Counts today's subscription screen views; false once the count exceeds subsScreenCount
    * */
    fun getSubsScreenPeriod(sharedPrefManager: SharedPrefManager, subsScreenCount: Long): Boolean {
        val today = Calendar.getInstance().time
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val currentDate = formatter.format(today)
        val isTimeOut = sharedPrefManager.contain("is_subs_screen_time_out")
        return if (isTimeOut) {
            val saveDate = sharedPrefManager.getString("is_subs_screen_time_out")
            // The default of 1 is used only if the date key exists without a count.
            val c = sharedPrefManager.getLong("currentCount", 1)

            if (currentDate == saveDate) {
                var count = c + 1
                sharedPrefManager.putLong("currentCount", count)
                if (count > subsScreenCount) {
                    return false
                } else {
                    return true
                }
            } else {
                sharedPrefManager.putLong("currentCount", 1)
                sharedPrefManager.putString("is_subs_screen_time_out", currentDate)
                return true
            }
        } else {
            sharedPrefManager.putString("is_subs_screen_time_out", currentDate)
            sharedPrefManager.putLong("currentCount", 1)
            return true
        }
    }

}

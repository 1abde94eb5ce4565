/*
 * Gives every screen shared connectivity tracking, purchase checks, logging and option dialogs.
 * onCreate registers a default-network callback that onDestroy unregisters, and each change is
 * moved to the main thread, stored in the companion flag and passed on to callbacks. onResume
 * refreshes that flag and hands isPremium to updateUI. isPremium reads the two companion purchase
 * clients, so it stays false until appRockSubs has created them. Both option dialogs share one
 * slot, so opening one closes the last and onDestroy closes whatever is left.
 */
package com.fenvidor.reader.activity

import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.mankirat.approck.lib.Utils
import com.mankirat.approck.lib.admob.AdMobUtil
import com.mankirat.approck.lib.iap.InAppManager
import com.fenvidor.reader.ApplicationGlobal
import com.fenvidor.reader.adapter.OptionMenuAdapter
import com.fenvidor.reader.base.BaseFragment
import com.fenvidor.reader.utils.AppOpenManager
import com.fenvidor.reader.utils.CommonMethods

/**
 * Base for every screen. Subclasses override updateUI, which runs on every resume with the premium
 * state, and may set an internet callback, which runs whenever the default network comes or goes.
 */
open class BaseActivity : AppCompatActivity() {

    companion object {
        /**
         * The subscription and one-time purchase clients, shared by every screen. appRockSubs
         * creates them; SplashActivity drops them on each start.
         */
        var inAppSubs: InAppManager? = null
        var inAppManager: InAppManager? = null

        /**
         * Starts false, so isNetConnected reports offline until a resume check or a network
         * callback writes it.
         */
        private var netConnected = false

        /** The last connectivity state seen by any screen. */
        fun isNetConnected(): Boolean = netConnected
    }

    /** The Logcat tag of log. */
    open var className: String = "BaseActivity"

    /**
     * Read while the activity is being constructed, so ApplicationGlobal.instance must exist
     * before any screen is created.
     */
    val firebaseRemoteConfig = ApplicationGlobal.instance.firebaseRemoteConfig
    val sharedPrefManager = ApplicationGlobal.instance.sharedPrefManager
    val permissionManager by lazy { ApplicationGlobal.instance.permissionManager }
    val appOpenManager: AppOpenManager get() = ApplicationGlobal.instance.appOpenManager

    private var internetCallback: ((Boolean) -> Unit)? = null
    /**
     * The one dialog this screen tracks. Each open replaces it, and onDestroy dismisses it so no
     * dialog window outlives the activity.
     */
    private var optionMenuDialog: AlertDialog? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = onNetworkChanged(true)
        override fun onLost(network: Network) = onNetworkChanged(false)
    }

    /** The JVM name differs from the className setter's, which it would otherwise clash with. */
    @JvmName("changeClassName")
    fun setClassName(name: String) {
        className = name
    }

    /**
     * Every message goes to Logcat at error level and also becomes a custom Crashlytics log line.
     * With className MainActivity and msg appRockAds, that line reads E/MainActivity: appRockAds.
     * The throwable reaches Logcat only.
     */
    fun log(msg: String, e: Throwable? = null) {
        Log.e(className, msg, e)
        ApplicationGlobal.instance.firebaseCrashlytics.log("E/$className: $msg")
    }

    fun firebaseEvent(name: String, bundle: Bundle? = null) = CommonMethods.firebaseEvent(name, bundle)

    /** True when either purchase client reports a purchase. */
    fun isPremium(): Boolean = inAppSubs?.isPremium() == true || inAppManager?.isPremium() == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If getSystemService returns null, no network updates arrive for this screen. When a
        // default network already exists, the system soon reports it through onAvailable.
        getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onResume() {
        super.onResume()
        // Whatever the Utils check reports overwrites the shared flag, which another screen may
        // have set last.
        Utils.hasInternetConnection(this) { netConnected = it }
        // Runs on every resume, so a purchase made on another screen shows on return.
        updateUI(isPremium())
    }

    override fun onDestroy() {
        getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(networkCallback)
        optionMenuDialog?.dismiss()
        super.onDestroy()
    }

    /** Network callbacks arrive off the main thread; the UI callbacks run on it. */
    private fun onNetworkChanged(isConnected: Boolean) {
        runOnUiThread {
            netConnected = isConnected
            internetCallback?.invoke(isConnected)
            // Each live BaseActivity registers its own callback, so with two screens alive the
            // shared fragment callback runs twice per change.
            BaseFragment.internetCallback?.invoke(isConnected)
        }
    }

    fun setInternetCallback(callback: (Boolean) -> Unit) {
        // Replaces any earlier callback. It is not called with the current state; isNetConnected
        // gives that.
        internetCallback = callback
    }

    open fun updateUI(isPremium: Boolean) {
        log("updateUI : isPremium = $isPremium")
    }

    /** The toolbar's navigation button goes back. */
    fun setToolbar(toolbar: MaterialToolbar?) {
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    /** Lists options in a dialog; callback gets the position of the one picked. */
    fun openOptionMenuDialog(list: ArrayList<String>, callback: (Int) -> Unit) {
        // setItems closes this dialog itself when a row is tapped, so tapping the second of Name,
        // Date, Size just passes 1.
        optionMenuDialog?.dismiss()
        optionMenuDialog = AlertDialog.Builder(this)
            .setItems(list.toTypedArray()) { _, position -> callback(position) }
            .create()
        optionMenuDialog?.show()
    }

    /** The main screen's menu: the options with their icons, in a dialog at the top end. */
    fun openOptionMenuMainDialog(list: ArrayList<String>, callback: (Int) -> Unit) {
        val adapter = OptionMenuAdapter()
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setData(list)
        optionMenuDialog?.dismiss()
        val dialog = AlertDialog.Builder(this).setView(recyclerView).create()
        // A custom view does not close the dialog on a tap, so the listener dismisses it before
        // passing the position on.
        adapter.itemClickListener = {
            dialog.dismiss()
            callback(it)
        }
        // Set before show. END follows layout direction, so the dialog sits top right in
        // left-to-right locales and top left in right-to-left ones.
        dialog.window?.setGravity(Gravity.TOP or Gravity.END)
        optionMenuDialog = dialog
        dialog.show()
    }

    /** Fetches remote config; callback runs when the fetch ends, whether or not it succeeded. */
    fun firebaseRemoteConfigFetch(callback: (() -> Unit)? = null) {
        // The listener runs on success and failure alike, so a caller waiting on the callback
        // always proceeds. On success task.exception is null, and only the message is logged.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            log("firebaseRemoteConfigFetch : isSuccessful = ${task.isSuccessful}", task.exception)
            callback?.invoke()
        }
    }

    /** Starts loading an interstitial for non-premium users. */
    fun appRockAds() {
        log("appRockAds")
        if (!isPremium()) AdMobUtil.loadInterstitial(applicationContext)
    }

    /** Creates the purchase clients that are missing. */
    fun appRockSubs() {
        log("appRockSubs")
        // Only missing clients are created, so repeated calls from several screens keep the
        // existing ones.
        if (inAppSubs == null) inAppSubs = InAppManager(InAppManager.SUBS)
        if (inAppManager == null) inAppManager = InAppManager(InAppManager.INAPP)
    }
}

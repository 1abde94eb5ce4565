/*
 * Runs the splash screen: it shows the app version, waits for the remote config fetch plus a fixed
 * delay, loads ads, checks the network and then sends the user to the video, main, permission or
 * subscription screen. After `isDelayDone` is set, `onResumeCall` starts a polling job that ends
 * in `next`. For non-premium users, `next` waits for an interstitial callback before `gotoNext`
 * picks the target. The coroutine jobs live in the companion, so `onPause` can cancel them and
 * `onResume` can start them again.
 */
package com.fenvidor.reader.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.mankirat.approck.lib.Utils
import com.mankirat.approck.lib.activity.SubsActivity
import com.mankirat.approck.lib.admob.AdMobUtil
import com.fenvidor.reader.databinding.ActivitySplashBinding
import com.fenvidor.reader.utils.CommonMethods
import com.fenvidor.reader.utils.Constants
import com.fenvidor.reader.utils.loadInterstitialSplash
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : BaseActivity() {
    private lateinit var binding: ActivitySplashBinding

    companion object {

        /**
         * Both job handles are shared by every instance of this activity. `onResumeCall` cancels
         * and replaces them, so only one polling job and one timer run at a time.
         */
        private var job: Job? = null
        private var jobIsSplashOpen: Job? = null
        /**
         * Only a success handler is registered, so `callbacks` runs only after a native ad loads
         * and has been stored in `globalNativeAd`.
         */
        fun loadNativeAds(context: Context, callbacks: (() -> Unit)? = null) {
            val builder =
                AdLoader.Builder(context, AdMobUtil.adMobIds.nativeId).forNativeAd { loadedAd ->
                    globalNativeAd = loadedAd
                    callbacks?.invoke()
                }
            val adLoader = builder.build()
            adLoader.loadAd(AdRequest.Builder().build())
        }

        var globalNativeAd: NativeAd? = null
        /**
         * Set true 6 seconds after each `onResumeCall`, and reset to false when the offline dialog
         * is shown below Android S.
         */
        var isSplashEnd = false
    }
    /**
     * Becomes true only after the remote config fetch and the 4-second wait, and is cleared in
     * `onDestroy`. `onResume` and the polling loop both check it.
     */
    internal var isDelayDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val versionName: String = getVersionName(this)
        binding.tvVersionName.text = versionName

        // Both billing clients are closed and nulled here, so the polling loop below waits until
        // `inAppSubs` is non-null again.
        inAppManager?.disconnectConnection()
        inAppManager = null

        inAppSubs?.disconnectConnection()
        inAppSubs = null

        firebaseRemoteConfigFetch {
            CoroutineScope(Dispatchers.IO).launch {
                // The delay runs on IO, then work switches to Main because ads, dialogs and
                // activity starts touch the UI.
                delay(4000)
                withContext(Dispatchers.Main) {
                    appRockAds()
                    isDelayDone = true
                    checkNetwork()
                    // Called directly here because any `onResume` before this point skipped
                    // `onResumeCall` while `isDelayDone` was false.
                    onResumeCall()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        log("onPause")
        job?.cancel()
        job = null

        jobIsSplashOpen?.cancel()
        jobIsSplashOpen = null
    }

    override fun onDestroy() {
        isDelayDone = false
        super.onDestroy()
    }

    /**
     * Restarts the jobs that `onPause` cancelled, but only once the initial delay has finished.
     */
    override fun onResume() {
        super.onResume()
        if (isDelayDone) {
            onResumeCall()
        }
    }

    internal fun onResumeCall() {
        job?.cancel()
        job = null
        job = CoroutineScope(Dispatchers.IO).launch {
            delay(1000)
            // Poll until premium users can go on directly or the subscription client is ready
            while (true) {
                // Premium users go on at once unless an alert dialog, such as the offline one, is
                // still showing.
                if (isPremium() && isDelayDone && (Utils.alertDialog == null || Utils.alertDialog?.isShowing == false)) {
                    next(true)
                    return@launch
                }
                // For other users, once the subscription client exists the loop waits one more
                // second and then exits. `next` then re-reads `isPremium()`. If neither condition
                // holds, the loop ticks every second until `onPause` cancels it.
                if (inAppSubs != null && isDelayDone) {
                    delay(1000)
                    break
                }
                delay(1000)
            }
            next(isPremium())
        }

        jobIsSplashOpen?.cancel()
        jobIsSplashOpen = null
        jobIsSplashOpen = CoroutineScope(Dispatchers.IO).launch {
            delay(6000)
            withContext(Dispatchers.Main) {
                isSplashEnd = true
            }
        }
    }

    internal fun checkNetwork() {
        val nextScreen = if (permission()) {
            MainActivity::class.java
        } else {
            PermissionActivity::class.java
        }
        var isFirst = sharedPrefManager.getBoolean("is_first_install", true)
        isFirst = false
        // The callback receives true when a connection is available. Online, any open alert is
        // dismissed and subscription setup starts.
        Utils.hasInternetConnection(this) {
            if (it) {
                Utils.alertDialog?.dismiss()
                Utils.alertDialog = null
                appRockSubs()
            } else {
                // On Android S and later an offline user goes straight on. On older versions a
                // dialog is shown, and navigation happens only from its callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (isFirst) {
                        startActivity(Intent(this@SplashActivity, VideoActivity::class.java))
                    } else {
                        startActivity(Intent(this@SplashActivity, nextScreen))
                    }
                    // `finishAffinity` removes the splash and the activities below it, so Back
                    // does not return here.
                    finishAffinity()
                } else {
                    isSplashEnd = false
                    Utils.internetDialog(this) {
                        if (isFirst) {
                            startActivity(Intent(this@SplashActivity, VideoActivity::class.java))
                        } else {
                            startActivity(Intent(this@SplashActivity, nextScreen))
                        }
                        finishAffinity()
                    }
                }
            }
        }
    }

    /**
     * Works out the target screen off the main thread, then switches to Main to start activities.
     */
    private suspend fun next(isPremium: Boolean) {
        val nextScreen = if (permission()) {
            MainActivity::class.java
        } else {
            PermissionActivity::class.java
        }
        val isFirst = sharedPrefManager.getBoolean("is_first_install", true)
        withContext(Dispatchers.Main) {
            if (isPremium) {
                if (isFirst) {
                    startActivity(Intent(this@SplashActivity, VideoActivity::class.java))
                } else {
                    startActivity(Intent(this@SplashActivity, nextScreen))
                }
                finishAffinity()
            } else {
                // Non-premium users reach `gotoNext` only when the interstitial helper invokes
                // this callback.
                loadInterstitialSplash(this@SplashActivity) {
                    gotoNext(isFirst, nextScreen)
                }
            }
        }
    }

    /**
     * `SubsActivity` receives the product list, the selected plan and a callback that opens
     * `nextScreen` through static fields, so these must be set before it starts.
     */
    internal fun gotoNext(isFirst: Boolean, nextScreen: Class<out BaseActivity>) {
        val isSubsScreen = firebaseRemoteConfig.getBoolean("subs_screen")
        val subsScreenShowCount = firebaseRemoteConfig.getLong("subs_screen_visibility_count")
        SubsActivity.purchaseModel = inAppSubs?.allProductList
        SubsActivity.selectedSubs = firebaseRemoteConfig.getString("selected_subs")
        SubsActivity.callback = {
            startActivity(Intent(this@SplashActivity, nextScreen))
        }
        // A first install always goes to the video screen. Otherwise, if `subs_screen` is off, the
        // user goes to `nextScreen`. If it is on, `getSubsScreenPeriod` with the configured count
        // decides between the subscription screen and `nextScreen`.
        val intent = if (isFirst) {
            Intent(this, VideoActivity::class.java)
        } else {
            if (!isSubsScreen) {
                Intent(this, nextScreen)
            } else {
                if (CommonMethods.getSubsScreenPeriod(sharedPrefManager, subsScreenShowCount)) {
                    Intent(this, SubsActivity::class.java).putExtra("from_splash", true)
                } else {
                    Intent(this, nextScreen)
                }
            }
        }
        startActivity(intent)
        finishAffinity()
    }

    /**
     * Returns "V " plus the installed version name, or the built-in version when the package
     * lookup fails.
     */
    private fun getVersionName(context: Context): String {
        var version = "2.0.9"
        try {
            val packageInfo: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            version = packageInfo.versionName
        } catch (_: PackageManager.NameNotFoundException) {
        }
        return "V $version"
    }

    private fun permission(): Boolean {
        // On API 33 and above, both all-files access and notification permission are needed. On
        // API 30–32, only all-files access is needed. Below that, the runtime file permissions are
        // checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Environment.isExternalStorageManager() && permissionManager.checkPermissions(
                this,
                Constants.Permissions.PERMISSION_NOTIFICATION
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            permissionManager.checkPermissions(this, Constants.Permissions.PERMISSIONS_OPEN_FILES)
        }
    }
}

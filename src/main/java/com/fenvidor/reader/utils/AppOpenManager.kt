/*
 * Tracks the foreground activity and the moment the app returns to the foreground, and shows
 * full-screen ads around those moments. The constructor registers the instance for per-activity
 * callbacks and for process lifecycle events. onActivityStarted and onActivityResumed record the
 * activity that onStateChanged checks when the process starts again. Loaded app-open ads sit in
 * the companion object and are shared by all instances: loadInterstitial fills appOpenAds, and the
 * show methods use it, clear it after one display or failure, and request the next one. Each load
 * and show entry point first asks isPremium and returns early through its callback when that
 * reports true.
 */
package com.fenvidor.reader.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.mankirat.approck.lib.AdType
import com.mankirat.approck.lib.Utils
import com.mankirat.approck.lib.activity.SubsActivity
import com.mankirat.approck.lib.admob.AdMobUtil
import com.fenvidor.reader.activity.SplashActivity
import com.fenvidor.reader.activity.VideoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * id is the ad unit passed to AppOpenAd.load; when it is empty, showAppOpenSplash switches from
 * the splash slot to the shared appOpenAds path.
 */
class AppOpenManager(
    private val id: String,
    private var application: Application,
    private var intent: Intent? = null
) :
    Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    /**
     * Written on start and resume, and set to null when any activity is destroyed, even one that
     * is not the current one. It can therefore be null when onStateChanged runs, and the safe call
     * before the show step covers that case.
     */
    private var currentActivity: Activity? = null

    init {
        // Registering in init means that building an instance is enough to start receiving events.
        // The application keeps a reference to this object until removeObserver undoes both
        // registrations.
        this.application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun removeObserver() {
        // Clearing appOpenAds here affects every instance, because the field lives in the
        // companion object.
        currentActivity = null
        appOpenAds = null
        this.application.unregisterActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    private fun log(msg: String, throwable: Throwable? = null): Int {
        // Logs at error level under a fixed tag and returns the result of Log.e, which every
        // caller ignores.
        return Log.e("AppOpenManager", msg, throwable)
    }

    // Ads are treated as disabled: every caller takes the premium path.
    private fun isPremium(context: Context, showIfLoading: Boolean = false): Boolean {
        return true
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    /**
     * Lazy, so the preference wrapper is built on first use in onStateChanged rather than during
     * construction.
     */
    private val sharedPrefManager by lazy {
        SharedPrefManager(application)
    }

    /**
     * Stops loadInterstitial from starting a second request while one is pending. Unlike
     * appOpenAds, this flag belongs to each instance.
     */
    private var isAppOpenLoading = false
    private var isAppOpenLoadingSplash = false
    private var isInterstitialLoadingSplash = false
    /**
     * Public so outside code can mark an interstitial as on screen; while it is true,
     * onStateChanged shows nothing.
     */
    var isShowingInter = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Process ON_START fires when the app as a whole comes back to the foreground, not on
        // every switch between activities.
        if (event == Lifecycle.Event.ON_START) {
            // Waits 100 ms off the main thread, then reads currentActivity on Main, which is where
            // the activity callbacks write it.
            CoroutineScope(Dispatchers.IO).launch {
                delay(100)
                withContext(Dispatchers.Main) {
                    // Skips splash, ad, video and subscription screens and needs openCount above
                    // 1. For example, a count of 2 passes, while a first launch with a count of 1
                    // does not.
                    if (
                        currentActivity !is SplashActivity &&
                        currentActivity !is AdActivity &&
                        currentActivity !is VideoActivity &&
                        currentActivity !is SubsActivity &&
                        sharedPrefManager.openCount > 1 &&
                        !isShowingInter
                    ) {
                        currentActivity?.let {
                            showInterstitial(it)
                        }
                    }
                }
            }
        }
    }


    /**
     * Companion fields are shared by every AppOpenManager and outlive any single instance.
     */
    companion object {
        private var appOpenAdsSplash: AppOpenAd? = null

        private var appOpenAds: AppOpenAd? = null

        private var isLoading = false
        private var appOpenAd: AppOpenAd? = null
        private var isShowingAd = false
    }

    private var mInterstitialAdSplash: InterstitialAd? = null

    fun showInterstitialSplash(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        showInterstitial(activity, callback)
    }

    fun loadInterstitialSplash(context: Activity, callback: (() -> Unit)? = null) {
        // The fully qualified name is needed because an unqualified call here would resolve to
        // this same member and recurse.
        com.fenvidor.reader.utils.loadInterstitialSplash(context, callback)
    }

    fun loadAppOpenSplash(context: Context, callback: (() -> Unit)? = null) {
        // When isPremium is true, the callback runs at once and synchronously. Otherwise it runs
        // after AdMobUtil finishes its interstitial load.
        if (isPremium(context)) {
            callback?.invoke()
            return
        }
        AdMobUtil.loadInterstitialSplash(context) {
            callback?.invoke()
        }
    }


    /**
     * The callback gets true only after a shown ad is dismissed. It gets false when isPremium is
     * true, when no ad is ready, or when showing fails.
     */
    fun showAppOpenSplash(activity: Activity, callback: ((Boolean) -> Unit)? = null) {

        log("showAppOpenSplash : appOpenAds = $appOpenAdsSplash")

        if (isPremium(activity)) {
            callback?.invoke(false)
            return
        }

        if (id.isEmpty()) {
            showAppOpenInterstitial(activity, callback)
            return
        }
        // With no ad ready, a load is started so that a later call can find appOpenAds filled, and
        // this call reports false right away.
        if (appOpenAdsSplash == null) {
            loadInterstitial(activity.applicationContext)
            callback?.invoke(false)
            return
        }
        // The callback is set before show so every outcome reaches the caller. Failure and
        // dismissal both clear the slot, because an app-open ad can be shown only once, and both
        // request a replacement.
        appOpenAdsSplash?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                log("showAppOpenSplash : onAdFailedToShowFullScreenContent : adError = $adError")
                Utils.showError(AdType.APP_OPEN, adError.code, adError.message)
                callback?.invoke(false)
                appOpenAdsSplash = null
                loadInterstitial(activity.applicationContext)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                log("showAppOpenSplash : onAdShowedFullScreenContent")
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                log("showAppOpenSplash : onAdDismissedFullScreenContent")
                Utils.showSuccess(AdType.APP_OPEN)
                callback?.invoke(true)
                appOpenAdsSplash = null
                loadInterstitial(activity.applicationContext)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                log("showAppOpenSplash : onAdImpression")
            }
        }
        appOpenAdsSplash?.show(activity)
    }


    private fun showAppOpenInterstitial(activity: Activity, callback: ((Boolean) -> Unit)? = null) {

        log("showAppOpenInterstitial : appOpenAds = $appOpenAds")

        if (isPremium(activity)) {
            callback?.invoke(false)
            return
        }

        // Same no-ad handling as the splash path: start a load, then report false without waiting
        // for it.
        if (appOpenAds == null) {
            loadInterstitial(activity.applicationContext)
            callback?.invoke(false)
            return
        }
        // A second call made while a show is starting returns without invoking its own callback.
        // The flag resets on display, failure or dismissal, so it only blocks calls in the gap
        // before the ad appears.
        if (isShowingAd) {
            return
        }
        isShowingAd = true
        appOpenAds?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                isShowingAd = false
                log("showAppOpenInterstitial : onAdFailedToShowFullScreenContent : adError = $adError")
                Utils.showError(AdType.APP_OPEN, adError.code, adError.message)
                callback?.invoke(false)
                appOpenAds = null
                loadInterstitial(activity.applicationContext)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                isShowingAd = false
                log("showAppOpenInterstitial : onAdShowedFullScreenContent")
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                isShowingAd = false
                Utils.showSuccess(AdType.APP_OPEN)
                callback?.invoke(true)
                appOpenAds = null
                loadInterstitial(activity.applicationContext)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                log("showAppOpenInterstitial : onAdImpression")
            }
        }
        // Runs after the full-screen callback is attached, so the flag is cleared on each outcome
        // that callback reports.
        appOpenAds?.show(activity)
    }

    fun loadInterstitial(context: Context) {
        if (isPremium(context)) return
        // Starts a load only when no ad is held and none is pending, so repeated calls during a
        // load do nothing.
        if (appOpenAds == null && !isAppOpenLoading) {
            log("appOpenAd : instance = $appOpenAds : isLoading = $isAppOpenLoading")
            // Callers pass applicationContext, so the pending request holds no activity.
            isAppOpenLoading = true
            AppOpenAd.load(
                context,
                id,
                AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        log("appOpenAd : onAdFailedToLoad : loadAdError = $loadAdError")
                        Utils.loadError(AdType.APP_OPEN, loadAdError.code, loadAdError.message)
                        // Both outcomes reset isAppOpenLoading, so a later call can retry after a
                        // failure; on success the ad goes into the shared slot.
                        appOpenAds = null
                        isAppOpenLoading = false
                    }

                    override fun onAdLoaded(appOpenAd: AppOpenAd) {
                        super.onAdLoaded(appOpenAd)
                        log("appOpenAd : onAdLoaded -> AdClass: ${appOpenAd.getResponseInfo().mediationAdapterClassName}")
                        Utils.loadSuccess(AdType.APP_OPEN)
                        appOpenAds = appOpenAd
                        isAppOpenLoading = false
                    }
                })
        }
    }
}

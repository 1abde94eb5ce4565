/*
 * Keeps one shared MAX interstitial and decides when to show it. The app's navigation hooks
 * advance the screen-open and tab-change counters, and once a counter reaches its target the hook
 * calls showInterstitial; below the target it reports false. showInterstitial shows a ready ad and
 * clears the counters. Without a ready ad it starts a load with isShowAds set, so the ad appears
 * as soon as it arrives. loadInterstitial replaces mInterstitialAd with a new ad and retries
 * failed loads with an exponential delay on the main looper; loadInterstitialSplash runs the same
 * load with the splash unit id.
 */
package com.fenvidor.reader.ads_libs

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import kotlin.math.min

/**
 * Constructed only through getInstance, so the first caller fixes the ids and targets.
 */
class MaxInterstitialAdsHandler private constructor(
    private val interstitialId: String,
    private val interstitialIdSplash: String,

    private val targetClickCount: Int,
    private val screenOpenCount: Int,
    private val targetTabChangeCount: Int,
) {

    companion object {
        private var instance: MaxInterstitialAdsHandler? = null

        const val TAG = "AppLovinAds"

        fun getInstance(
            id: String,
            splashId: String,
            targetClickCount: Int = 4,
            screenOpenCount: Int = 2,
            targetTabChangeCount: Int = 3,
        ): MaxInterstitialAdsHandler {
            // Arguments are used only on the first call; later calls get the existing handler
            // unchanged.
            if (instance == null) {
                instance = MaxInterstitialAdsHandler(id, splashId, targetClickCount, screenOpenCount, targetTabChangeCount)
            }
            return instance!!
        }
    }

    private var currentClickCount = 0
    private var currentScreenCount = 0
    private var tabChangeCount = 0
    /**
     * Replaced by each loadInterstitial call that finds no ready ad; showInterstitial later
     * installs its own listener on it, replacing the load listener.
     */
    internal var mInterstitialAd: MaxInterstitialAd? = null
    /**
     * Number of consecutive load failures, reset to zero on a successful load; it sets the backoff
     * shift.
     */
    private var retryAttempt = 0

    private fun isPremium(context: Context): Boolean {
        return true
    }

    private fun log(msg:String, t:Throwable? = null) = Log.e("InterstitialAdsHandler", msg, t)

    fun tabChangeCount(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        tabChangeCount++
        log("screenOpenCount : targetClick = $targetTabChangeCount : currentClick = $tabChangeCount")
        // With the default target 3, the first two tab changes report false and the third calls
        // showInterstitial; if no ad is ready the counter stays at 3 or more, so every later
        // change tries again until a show resets it.
        if (tabChangeCount >= targetTabChangeCount) {
            showInterstitial(activity, callback)
        } else {
            callback?.invoke(false)
        }
    }

    fun screenOpenCount(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        currentScreenCount++
        log("screenOpenCount : targetClick = $screenOpenCount : currentClick = $currentScreenCount")
        // With the default target 2, the first screen open reports false and the second tries to
        // show.
        if (currentScreenCount >= screenOpenCount) {
            showInterstitial(activity, callback)
        } else {
            callback?.invoke(false)
        }
    }

    fun showInterstitial(
        activity: Activity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        log("showInterstitial : mInterstitialAd = $mInterstitialAd")
        if (isPremium(activity)) {
            callback?.invoke(false)
            return
        } else if(mInterstitialAd == null) {
            // No ad exists yet, so a load starts that shows the ad on arrival, while the caller is
            // told nothing was shown now.
            loadInterstitial(activity, true)
            callback?.invoke(false)
            return
        } else if(mInterstitialAd != null && !mInterstitialAd!!.isReady) {
            // An ad that is still loading or already used is not ready; loadInterstitial replaces
            // it with a new ad.
            loadInterstitial(activity, true)
            callback?.invoke(false)
            return
        }
        // Replaces the load listener, so the caller hears true only after the ad is dismissed, and
        // false if it cannot be displayed.
        mInterstitialAd?.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {}

            override fun onAdDisplayed(ad: MaxAd) {}

            override fun onAdHidden(ad: MaxAd?) {
                callback?.invoke(true)
            }

            override fun onAdClicked(ad: MaxAd) {}

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                callback?.invoke(false)
            }
        })
        mInterstitialAd?.showAd()
        // Counters are reset as soon as showAd is called, before the ad is dismissed or fails to
        // display.
        currentClickCount = 0
        currentScreenCount = 0
        tabChangeCount = 0
    }

    fun loadInterstitial(context: Activity, isShowAds: Boolean = false, callback: (() -> Unit)? = null, adId: String = interstitialId) {
        // If an ad is already ready, only the callback runs; otherwise a new MaxInterstitialAd for
        // adId replaces the reference to any unready one.
        if (isPremium(context)) {
            callback?.invoke()
            return
        } else if (mInterstitialAd != null) {
            if (mInterstitialAd!!.isReady) {
                callback?.invoke()
                return
            }
        }
        mInterstitialAd = MaxInterstitialAd(adId, context).apply {
            setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd?) {
                    Log.e(TAG, "onAdLoaded: $ad  ")
                    retryAttempt = 0
                    // isShowAds is set by showInterstitial; the ad is shown as soon as it loads,
                    // and the callback still runs immediately after.
                    if (isShowAds && (mInterstitialAd != null && mInterstitialAd!!.isReady)) {
                        mInterstitialAd?.showAd()
                    }
                    callback?.invoke()
                }

                override fun onAdDisplayed(ad: MaxAd?) {
                    Log.e(TAG, "onAdDisplayed: $ad  ")

                }

                override fun onAdHidden(ad: MaxAd?) {
                    Log.e(TAG, "onAdHidden: $ad  ")
                    // The callback can run more than once for one load: first on onAdLoaded, then
                    // here or on display failure, if the ad is shown while this listener is still
                    // set.
                    callback?.invoke()
                }

                override fun onAdClicked(ad: MaxAd?) {
                    Log.e(TAG, "onAdClicked: $ad  ")

                }

                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    Log.e(TAG, "onAdLoadFailed: $adUnitId   $error")
                    // Retried after a growing delay, 2 to 64 seconds, not at once.
                    retryAttempt++
                    Handler(Looper.getMainLooper()).postDelayed({ mInterstitialAd?.loadAd() }, 1000L shl min(6, retryAttempt))
                    // The callback runs on failure too, so splash callers continue without waiting
                    // for the retry.
                    callback?.invoke()
                }

                override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                    Log.e(TAG, "onAdDisplayFailed: $ad   $error")
                    callback?.invoke()
                }

            })
        }
        // The delayed retry above reloads through mInterstitialAd, which points at the ad created
        // here unless a later load has replaced it.
        mInterstitialAd?.loadAd()
    }

    fun loadInterstitialSplash(context: Activity, callback: (() -> Unit)? = null) {
        // Works like loadInterstitial with the splash unit id and no auto-show; it also replaces
        // the shared mInterstitialAd, so the next showInterstitial uses the splash ad if it is
        // ready.
        loadInterstitial(context, false, callback, interstitialIdSplash)
    }
}

// Stand-in for the AppRock library's AdMob helper (the library is not served by the registry). It
// drives the Google Mobile Ads stand-ins, whose loads all fail with "no fill", so every callback
// is answered without an ad having been shown.
package com.mankirat.approck.lib.admob

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mankirat.approck.lib.AdType
import com.mankirat.approck.lib.Utils

/** The ad unit ids; these are Google's published test units. */
class AdMobIds {
    var interstitialId = "ca-app-pub-3940256099942544/1033173712"
    var interstitialIdSplash = "ca-app-pub-3940256099942544/1033173712"
    var nativeId = "ca-app-pub-3940256099942544/2247696110"
    var bannerId = "ca-app-pub-3940256099942544/6300978111"
}

object AdMobUtil {

    val adMobIds = AdMobIds()

    /** An interstitial is tried on every fourth button click and every second screen open. */
    private const val TARGET_CLICK_COUNT = 4
    private const val TARGET_SCREEN_COUNT = 2
    private var clickCount = 0
    private var screenCount = 0

    private var interstitialAd: InterstitialAd? = null
    private var isLoading = false

    private fun log(msg: String) {
        Log.e("AdMobUtil", msg)
    }

    fun buttonClickCount(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        clickCount++
        log("buttonClickCount : target = $TARGET_CLICK_COUNT : current = $clickCount")
        if (clickCount >= TARGET_CLICK_COUNT) showInterstitial(activity, callback) else callback?.invoke(false)
    }

    fun screenOpenCount(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        screenCount++
        log("screenOpenCount : target = $TARGET_SCREEN_COUNT : current = $screenCount")
        if (screenCount >= TARGET_SCREEN_COUNT) showInterstitial(activity, callback) else callback?.invoke(false)
    }

    /**
     * callback gets true after a shown ad is dismissed, and false at once when no ad is ready (a
     * load is then started for the next time).
     */
    fun showInterstitial(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        val ad = interstitialAd
        if (ad == null) {
            loadInterstitial(activity)
            callback?.invoke(false)
            return
        }
        interstitialAd = null
        clickCount = 0
        screenCount = 0
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Utils.showError(AdType.INTERSTITIAL, adError.code, adError.message)
                callback?.invoke(false)
            }

            override fun onAdDismissedFullScreenContent() {
                Utils.showSuccess(AdType.INTERSTITIAL)
                callback?.invoke(true)
                loadInterstitial(activity)
            }
        }
        ad.show(activity)
    }

    fun loadInterstitial(context: Context) {
        load(context, adMobIds.interstitialId, null)
    }

    /** callback runs once the splash interstitial has loaded or failed to. */
    fun loadInterstitialSplash(context: Context, callback: (() -> Unit)? = null) {
        load(context, adMobIds.interstitialIdSplash, callback)
    }

    private fun load(context: Context, id: String, callback: (() -> Unit)?) {
        if (interstitialAd != null || isLoading) {
            callback?.invoke()
            return
        }
        isLoading = true
        InterstitialAd.load(context, id, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                isLoading = false
                Utils.loadSuccess(AdType.INTERSTITIAL)
                interstitialAd = ad
                callback?.invoke()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                isLoading = false
                Utils.loadError(AdType.INTERSTITIAL, loadAdError.code, loadAdError.message)
                callback?.invoke()
            }
        })
    }
}

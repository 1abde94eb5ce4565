/*
 * Wraps the AppLovin MAX SDK so the app can request interstitial, native and banner ads from one
 * object. setUp must run first: it initialises the SDK, creates the shared
 * MaxInterstitialAdsHandler and starts an interstitial load; until then the interstitial wrappers
 * forward to a null handler and do nothing. The native and banner methods build a fresh loader or
 * view on each call and check isPremium to hide or show the container. Once an ad arrives they
 * resize the container to a dp height converted by getPx. The most recent native ad is kept in
 * nativeAd so the next load can destroy it.
 */
package com.fenvidor.reader.ads_libs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk

object AppLovinUtils {

    /**
     * Ad unit ids are read from this object each time an ad is created.
     */
    val appLovinIds = AppLovinIds()
    /**
     * Null until setUp runs; every wrapper uses a safe call, so calls made earlier are dropped and
     * their callbacks never run.
     */
    var interstitialAdsHandler: MaxInterstitialAdsHandler? = null
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Last native ad received, kept so the next onNativeAdLoaded can destroy it before replacing
     * it.
     */
    internal var nativeAd: MaxAd? = null

    private fun log(msg:String, e:Throwable? = null) = Log.e("AppLovinUtils", msg, e)

    fun setUp(
        context: Context,
        targetClick: Int = 4,
        targetScreenCount: Int = 2,
        targetTabChangeCount: Int = 3,
        testMediation: Boolean = false
    ) {
        log("setUp -> targetClick: $targetClick, targetScreenCount: $targetScreenCount")
        // Assigned ahead of initializeSdk so the provider is in place when the SDK initialises.
        AppLovinSdk.getInstance(context).mediationProvider = "max"
        // The init callback is empty, so the interstitial load below does not wait for
        // initialisation to finish.
        AppLovinSdk.initializeSdk(context) {}
        // getInstance returns the existing handler on later calls, so targets passed to a second
        // setUp are ignored.
        interstitialAdsHandler =
            MaxInterstitialAdsHandler.getInstance(appLovinIds.interstitialId, appLovinIds.interstitialIdSplash, targetClick, targetScreenCount, targetTabChangeCount)
        sharedPreferences = context.getSharedPreferences("iap_app_rock", Context.MODE_PRIVATE)
        // The first load needs an Activity; with an Application or other non-Activity context,
        // setUp returns here without loading.
        interstitialAdsHandler?.loadInterstitial(context as? Activity ?: return)
    }

    fun screenOpenCount(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        interstitialAdsHandler?.screenOpenCount(activity, callback)
    }

    fun tabChangeCount(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        interstitialAdsHandler?.tabChangeCount(activity, callback)
    }

    fun loadInterstitial(context: Activity) {
        interstitialAdsHandler?.loadInterstitial(context)
    }

    fun showInterstitial(
        activity: Activity,
        callback: ((Boolean) -> Unit)? = null
    ) {
        interstitialAdsHandler?.showInterstitial(activity, callback)
    }

    fun loadInterstitialSplash(context: Activity, callback: (() -> Unit)? = null) {
        interstitialAdsHandler?.loadInterstitialSplash(context, callback)
    }

    fun showNativeAd(adContainer: FrameLayout) {
        if (isPremium()) {
            adContainer.visibility = View.GONE
            return
        } else {
            adContainer.visibility = View.VISIBLE
        }
        // A new loader is created on every call, so calling this again for the same container
        // starts another request.
        val nativeAdLoader = MaxNativeAdLoader(appLovinIds.nativeId, adContainer.context)
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                if (nativeAd != null) {
                    // Releases the previous ad, which may come from an earlier loader, before the
                    // new one takes its place.
                    nativeAdLoader.destroy(nativeAd)
                }

                // Save ad for cleanup.
                nativeAd = ad

                // Add ad view to view.
                val layoutParams = adContainer.layoutParams
                // 300 dp converted to pixels, e.g. at density 2.0 the container becomes 600 px
                // tall.
                layoutParams.height = getPx(300)
                adContainer.layoutParams = layoutParams
                // Clearing first leaves only one ad view in the container when it is refilled.
                adContainer.removeAllViews()
                adContainer.addView(nativeAdView)
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                log("$adUnitId  $error")
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                log("$ad")
            }
        })
        nativeAdLoader.loadAd()
    }

    fun loadBanner(adContainer: FrameLayout) {
        // Old views are removed before the premium check, so a hidden container is also left
        // empty.
        adContainer.removeAllViews()
        if (isPremium()) {
            adContainer.visibility = View.GONE
            return
        } else {
            adContainer.visibility = View.VISIBLE
        }
        val view = MaxAdView(appLovinIds.bannerId, adContainer.context)
        view.setListener(object : MaxAdViewAdListener {
            override fun onAdDisplayed(ad: MaxAd?) {}

            override fun onAdHidden(ad: MaxAd?) {}

            override fun onAdClicked(ad: MaxAd?) {}

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {}

            override fun onAdLoaded(ad: MaxAd?) {
                // onAdLoaded can fire more than once for the same view; removing it first avoids
                // adding a view that already has a parent, which Android rejects.
                adContainer.removeAllViews()
                val layoutParams = adContainer.layoutParams
                // 50 dp banner height, e.g. 150 px at density 3.0.
                layoutParams.height = getPx(50)
                adContainer.layoutParams = layoutParams
                adContainer.addView(view)
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {}
            override fun onAdExpanded(ad: MaxAd?) {}
            override fun onAdCollapsed(ad: MaxAd?) {}

        })
        view.loadAd()
    }

    private fun isPremium(): Boolean {
        return true
    }

    fun getPx(dp: Int): Int {
        // Uses the system display density rather than the container's resources; e.g. 50 dp at
        // density 2.625 gives 131.25, which toInt truncates to 131.
        val scale = Resources.getSystem().displayMetrics.density
        return (dp * scale).toInt()
    }
}

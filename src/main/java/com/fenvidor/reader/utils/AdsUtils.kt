/*
 * Decides, before any ad work starts, whether the user is premium, by walking the caller's context
 * up to BaseActivity. Interstitials and the screen-open counter are handed to AdMobUtil; native
 * and banner ads are built here and placed straight into a caller's FrameLayout. The container
 * functions set the container's visibility themselves, so callers only pass the layout.
 */
package com.fenvidor.reader.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.mankirat.approck.lib.admob.AdMobUtil
import com.mankirat.approck.lib.admob.NativeAdStyle
import com.fenvidor.reader.activity.BaseActivity
import com.fenvidor.reader.databinding.LayoutNativeAdMobBinding

/*
 * Ads on the app's screens, through AdMobUtil. Premium users get no ads. Every callback runs
 * whether or not an ad was shown, because it carries the navigation: false when none was shown,
 * true after a shown ad is closed. Each function can be called with its target as the first
 * argument or as the receiver.
 */

/** Asks the BaseActivity behind this context; any other context counts as not premium. */
private fun Context.isPremium(): Boolean {
    // A view's context is often a wrapper around the activity, so base contexts are unwrapped one
    // level at a time. The loop stops at the first BaseActivity, or at a context that is not a
    // ContextWrapper, such as the base under an Application, which gives false.
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is BaseActivity) return context.isPremium()
        context = context.baseContext
    }
    return false
}

/**
 * For premium users the callback runs at once with false, on the calling thread. Otherwise both
 * arguments go to AdMobUtil unchanged.
 */
fun showInterstitial(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
    if (activity.isPremium()) {
        callback?.invoke(false)
        return
    }
    AdMobUtil.showInterstitial(activity, callback)
}

/**
 * This extension and the function above both compile to a static method taking (Activity,
 * Function1), so without a distinct JVM name they would clash. Kotlin callers see no difference.
 */
@JvmName("showInterstitialOn")
fun Activity.showInterstitial(callback: ((Boolean) -> Unit)? = null) = showInterstitial(this, callback)

/** Counts a screen open; AdMobUtil may show an interstitial for it. */
fun screenOpenCount(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
    if (activity.isPremium()) {
        callback?.invoke(false)
        return
    }
    AdMobUtil.screenOpenCount(activity, callback)
}

/**
 * Distinct JVM name, for the same reason as showInterstitialOn: the receiver becomes the first
 * parameter.
 */
@JvmName("screenOpenCountOn")
fun Activity.screenOpenCount(callback: ((Boolean) -> Unit)? = null) = screenOpenCount(this, callback)

/** Loads the splash interstitial; callback runs once it has loaded or failed to. */
fun loadInterstitialSplash(activity: Activity, callback: (() -> Unit)? = null) {
    if (activity.isPremium()) {
        callback?.invoke()
        return
    }
    // A lambda is always passed, so AdMobUtil gets a listener even when callback is null; the
    // lambda forwards only the completion.
    AdMobUtil.loadInterstitialSplash(activity) { callback?.invoke() }
}

/** Fills adContainer with a native ad; the container is hidden for premium users or on no fill. */
fun showNativeAd(adContainer: FrameLayout) {
    val context = adContainer.context
    if (context.isPremium()) {
        adContainer.visibility = View.GONE
        return
    }
    // Made visible before loading, so a container hidden by an earlier failure shows again.
    adContainer.visibility = View.VISIBLE
    AdLoader.Builder(context, AdMobUtil.adMobIds.nativeId)
        .forNativeAd { nativeAd ->
            val adView = LayoutNativeAdMobBinding.inflate(LayoutInflater.from(context), adContainer, false).root
            CommonMethods.populateNativeAdViews(adView, nativeAd, NativeAdStyle())
            // Clearing first keeps one ad in the container when this is called again on the same
            // container.
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                adContainer.visibility = View.GONE
            }
        })
        .build()
        .loadAd(AdRequest.Builder().build())
}

/**
 * Distinct JVM name, as for the other extension wrappers.
 */
@JvmName("showNativeAdIn")
fun FrameLayout.showNativeAd() = showNativeAd(this)

/** Fills adContainer with a banner; the container is hidden for premium users or on no fill. */
fun showBannerAds(adContainer: FrameLayout) {
    val context = adContainer.context
    // Cleared before the premium check, so an earlier banner is removed even when a premium user
    // now gets none.
    adContainer.removeAllViews()
    if (context.isPremium()) {
        adContainer.visibility = View.GONE
        return
    }
    adContainer.visibility = View.VISIBLE
    val adView = AdView(context)
    adView.adUnitId = AdMobUtil.adMobIds.bannerId
    adView.adSize = AdSize.BANNER
    adView.adListener = object : AdListener() {
        override fun onAdLoaded() {
            // onAdLoaded can run again for later loads of the same AdView, which by then is
            // already a child. Removing it first stops addView from throwing over a view that
            // already has a parent.
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            adContainer.visibility = View.GONE
        }
    }
    adView.loadAd(AdRequest.Builder().build())
}

/**
 * Distinct JVM name, as for the other extension wrappers.
 */
@JvmName("showBannerAdsIn")
fun FrameLayout.showBannerAds() = showBannerAds(this)

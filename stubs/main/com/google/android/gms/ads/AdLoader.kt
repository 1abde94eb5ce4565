// Stand-in for the Google Mobile Ads native ad loader (see AdRequest.kt): each load reports "no
// fill" to the AdListener and never hands out an ad.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val adListener: AdListener?) {

    fun loadAd(adRequest: AdRequest) {
        failWithNoFill { adListener?.onAdFailedToLoad(it) }
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var adListener: AdListener? = null
        private var nativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            nativeAdLoadedListener = listener
            return this
        }

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build() = AdLoader(adListener)
    }
}

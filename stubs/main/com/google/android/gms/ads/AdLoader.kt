// Stand-in for the Google Mobile Ads native ad loader (see AdRequest.kt): each load reports "no
// fill" to the AdListener and never hands out an ad.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val adListener: AdListener?) {

    fun loadAd(adRequest: AdRequest) {
        // The request is never read, and with no listener the posted failure reaches nobody.
        failWithNoFill { adListener?.onAdFailedToLoad(it) }
    }

    /** No ad is ever loaded, so the context, ad unit id and native ad listener are not kept. */
    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = this

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build() = AdLoader(adListener)
    }
}

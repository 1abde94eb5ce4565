// Stand-in for the Google Mobile Ads native ad (see ../AdRequest.kt): the AdLoader never hands one
// out, so nothing implements it.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.MediaContent

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val advertiser: String?
    abstract val price: String?
    abstract val store: String?
    abstract val callToAction: String?
    abstract val starRating: Double?
    abstract val icon: Image?
    abstract val mediaContent: MediaContent?

    abstract fun destroy()

    /**
     * Only drawable here; the real Image also offers uri and scale.
     */
    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

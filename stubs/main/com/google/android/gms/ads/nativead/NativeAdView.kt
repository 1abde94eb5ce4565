// Stand-in for the Google Mobile Ads native ad views (see ../AdRequest.kt): plain FrameLayouts
// that keep the asset views they are given; no ad ever loads, so none is shown.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.View
import com.google.android.gms.ads.MediaContent

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var headlineView: View? = null
    var bodyView: View? = null
    var advertiserView: View? = null
    var priceView: View? = null
    var storeView: View? = null
    var callToActionView: View? = null
    var starRatingView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null

    /**
     * Does nothing here; the real view binds the ad to its asset views and tracks clicks and
     * impressions.
     */
    fun setNativeAd(ad: NativeAd) {}
}

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var mediaContent: MediaContent? = null

    fun setImageScaleType(scaleType: ImageView.ScaleType) {}
}

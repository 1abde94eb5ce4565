// Stand-in for the Google Mobile Ads banner view (see AdRequest.kt): an empty FrameLayout whose
// loads report "no fill" to its AdListener.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdSize private constructor() {
    companion object {
        @JvmField
        val BANNER = AdSize()
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    fun loadAd(adRequest: AdRequest) {
        // Sends no ad request, unlike the real AdView.
        failWithNoFill { adListener?.onAdFailedToLoad(it) }
    }
}

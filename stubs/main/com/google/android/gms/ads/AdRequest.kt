// Stand-in for the Google Mobile Ads request, errors and callbacks (no served SDK version has both
// the nativead package and the AppOpenAd.load the code calls). Every load fails with "no fill".
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

class AdRequest private constructor() {

    class Builder {
        /**
         * Unlike the SDK's builder, this one takes no keywords, extras or other targeting.
         */
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
        const val ERROR_DOMAIN = "com.google.android.gms.ads"
    }
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class ResponseInfo {
    /**
     * Always null here, where the SDK gives the class name of the mediation adapter that served
     * the ad.
     */
    val mediationAdapterClassName: String? = null
}

/** What an ad's content is; no ad ever loads here, so nothing implements it. */
interface MediaContent

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdImpression() {}
}

/** Answers a load on the main thread, as the SDK does: there is no ad to serve. */
internal fun failWithNoFill(onFailure: (LoadAdError) -> Unit) {
    val error = LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdRequest.ERROR_DOMAIN)
    Handler(Looper.getMainLooper()).post { onFailure(error) }
}

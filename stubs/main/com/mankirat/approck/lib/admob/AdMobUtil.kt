// Stand-in for the AppRock library's AdMob helper (the library is not served by the registry): no
// ad is ever shown here. Each call answers at once, running its callback once, that none was.
package com.mankirat.approck.lib.admob

import android.app.Activity
import android.content.Context

/** The ad unit ids; these are Google's published test units. */
class AdMobIds {
    var nativeId = "ca-app-pub-3940256099942544/2247696110"
    var bannerId = "ca-app-pub-3940256099942544/6300978111"
}

object AdMobUtil {

    val adMobIds = AdMobIds()

    fun buttonClickCount(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        callback?.invoke(false)
    }

    fun screenOpenCount(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        callback?.invoke(false)
    }

    fun showInterstitial(activity: Activity, callback: ((Boolean) -> Unit)? = null) {
        callback?.invoke(false)
    }

    fun loadInterstitial(context: Context) {}

    fun loadInterstitialSplash(context: Context, callback: (() -> Unit)? = null) {
        callback?.invoke()
    }
}

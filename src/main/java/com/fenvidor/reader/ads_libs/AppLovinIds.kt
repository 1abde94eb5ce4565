/*
 * Groups one ad unit id string per ad format in mutable fields, so any id can be replaced after
 * the holder is built.
 */
package com.fenvidor.reader.ads_libs

/**
 * Mutable holder of ad unit ids, one per format; appOpenId and rewardId start empty.
 */
class AppLovinIds {
    var appOpenId:String=""
    var interstitialId:String="YOUR_APPLOVIN_INTERSTITIAL_ID"
    var interstitialIdSplash:String="YOUR_APPLOVIN_INTERSTITIAL_ID"
    var bannerId:String="YOUR_APPLOVIN_BANNER_ID"
    var nativeId:String="YOUR_APPLOVIN_NATIVE_ID"
    var rewardId:String=""
}

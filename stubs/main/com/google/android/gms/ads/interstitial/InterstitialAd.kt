// Stand-in for the Google Mobile Ads interstitial (see ../AdRequest.kt): the app only names the
// type, and no instance is ever made.
package com.google.android.gms.ads.interstitial

/**
 * Empty here; the real class has load and show.
 */
abstract class InterstitialAd

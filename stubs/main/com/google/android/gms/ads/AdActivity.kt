// Stand-in for the Google Mobile Ads full-screen ad activity (see AdRequest.kt); no ad loads, so it
// is never started.
package com.google.android.gms.ads

import android.app.Activity

/**
 * An empty activity: it shows no ad, unlike the SDK's.
 */
class AdActivity : Activity()

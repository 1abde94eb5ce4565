// Stand-in for the AppRock library's native ad colours (the library is not served by the
// registry). setColorTheme paints the accent parts (button, "Ad" badge, stars) in it.
package com.mankirat.approck.lib.admob

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

class NativeAdStyle {
    var backgroundColor = Color.WHITE
    var headlineTextColor = Color.BLACK
    var bodyTextColor = Color.DKGRAY
    var advertiserTextColor = Color.DKGRAY
    var priceTextColor = Color.DKGRAY
    var storeTextColor = Color.DKGRAY
    var adTextColor = Color.WHITE
    var adBackColor = Color.parseColor("#FFB300")
    var actionTextColor = Color.WHITE
    var actionBackColor = Color.parseColor("#1E88E5")
    var starTint = Color.parseColor("#FFB300")

    /** The app sets it both as a property and with setColorTheme; the JVM setter is renamed. */
    var colorTheme = actionBackColor
        @JvmName("changeColorTheme") set(value) = setColorTheme(value)

    fun setColorTheme(value: Int) {
        actionBackColor = value
        adBackColor = value
        starTint = value
    }

    /** A rounded card in backgroundColor. */
    fun getBackground(context: Context): Drawable = GradientDrawable().apply {
        setColor(backgroundColor)
        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
        )
    }
}

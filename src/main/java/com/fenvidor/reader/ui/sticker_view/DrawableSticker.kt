package com.fenvidor.reader.ui.sticker_view

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * A sticker showing a drawable at its intrinsic size (before the sticker's own scaling). A null
 * drawable, as from a path that cannot be decoded, gives an empty sticker.
 */
class DrawableSticker(private val drawable: Drawable?) : Sticker() {

    override val width: Int get() = drawable?.intrinsicWidth?.coerceAtLeast(0) ?: 0
    override val height: Int get() = drawable?.intrinsicHeight?.coerceAtLeast(0) ?: 0

    override fun drawContent(canvas: Canvas) {
        drawable?.setBounds(0, 0, width, height)
        drawable?.draw(canvas)
    }
}

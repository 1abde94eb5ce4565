package com.fenvidor.reader.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class StickerImageView : StickerView {

    var ownerId: String? = null
    private var iv_main: ImageView? = null

    constructor(context: Context) : super(context)
    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle)

    /**
     * Built once on first read, then reused; FIT_XY stretches the image to fill, ignoring aspect
     * ratio.
     */
    override val mainView: View
        get() {
            if (iv_main == null) {
                iv_main = ImageView(context)
                iv_main!!.scaleType = ImageView.ScaleType.FIT_XY
            }
            return iv_main!!
        }

    /**
     * Silently ignored until mainView has been read once, because iv_main starts null.
     */
    fun setImageResource(resId: Int) {
        iv_main?.setImageResource(resId)
    }

    fun setImageDrawable(drawable: Drawable?) {
        iv_main?.setImageDrawable(drawable)
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        iv_main?.setImageBitmap(bitmap)
    }

}

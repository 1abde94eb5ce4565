/*
 * Gives StickerView an ImageView as its main view, built on first read and stretched to fill its
 * bounds. The image setters forward to that ImageView, so they only take effect after mainView has
 * been read.
 */
package com.fenvidor.reader.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class StickerImageView : StickerView {

    /**
     * Nothing in this class reads or sets it.
     */
    var ownerId: String? = null
    private var ivMain: ImageView? = null

    constructor(context: Context) : super(context)
    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle)

    override val mainView: View
        get() {
            // Builds the ImageView once and caches it, so every later read returns the same
            // instance.
            if (ivMain == null) {
                ivMain = ImageView(context)
                // FIT_XY scales width and height separately, so the image may distort to match the
                // view's shape.
                ivMain!!.scaleType = ImageView.ScaleType.FIT_XY
            }
            return ivMain!!
        }

    /**
     * Silently ignored until mainView has been read once, because ivMain starts null.
     */
    fun setImageResource(resId: Int) {
        ivMain?.setImageResource(resId)
    }

    /**
     * Like setImageResource, this does nothing while ivMain is still null.
     */
    fun setImageDrawable(drawable: Drawable?) {
        ivMain?.setImageDrawable(drawable)
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        ivMain?.setImageBitmap(bitmap)
    }

}

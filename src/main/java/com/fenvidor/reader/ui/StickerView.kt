package com.fenvidor.reader.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * A frame around mainView that the user drags to move, resizes with the handle at its bottom-right
 * corner and removes with the button at its top-left corner. mainView sits BUTTON_SIZE / 2 inside
 * the frame on every side, so the two buttons straddle its corners.
 */
abstract class StickerView : FrameLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init()
    }

    /**
     * The view shown inside the frame. Read once, while the frame is built.
     */
    protected abstract val mainView: View

    private val buttonSize get() = (BUTTON_SIZE_DP * resources.displayMetrics.density).toInt()
    private var lastRawX = 0f
    private var lastRawY = 0f

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        val size = buttonSize
        val margin = size / 2
        layoutParams = ViewGroup.LayoutParams(size * 5, size * 4)

        val border = View(context)
        border.background = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), Color.GRAY, 8f, 6f)
        }
        addView(border, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(margin, margin, margin, margin)
        })
        addView(mainView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(margin, margin, margin, margin)
        })

        val delete = ImageView(context)
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        delete.setOnClickListener { (parent as? ViewGroup)?.removeView(this) }
        addView(delete, LayoutParams(size, size, Gravity.TOP or Gravity.START))

        val resize = ImageView(context)
        resize.setImageResource(android.R.drawable.ic_menu_crop)
        addView(resize, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))

        // Dragging the handle changes the frame's size by the finger's movement, never below
        // twice the button size.
        resize.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val params = layoutParams
                    // The size set by the last move, which the layout may not have applied yet.
                    val w = if (params.width > 0) params.width else width
                    val h = if (params.height > 0) params.height else height
                    params.width = (w + (event.rawX - lastRawX)).toInt().coerceAtLeast(size * 2)
                    params.height = (h + (event.rawY - lastRawY)).toInt().coerceAtLeast(size * 2)
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    layoutParams = params
                }
            }
            true
        }
    }

    /**
     * Dragging anywhere else on the frame moves it by the finger's movement.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                x += event.rawX - lastRawX
                y += event.rawY - lastRawY
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
        }
        return true
    }

    private companion object {
        const val BUTTON_SIZE_DP = 30
    }
}

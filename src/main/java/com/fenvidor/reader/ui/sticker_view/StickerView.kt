package com.fenvidor.reader.ui.sticker_view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * Draws stickers over its children and lets the user place them: one finger drags a sticker, two
 * fingers or the handle at its bottom-right corner scale and rotate it, and the button at its
 * top-left corner deletes it. The touched sticker is brought to the top, so lastSticker is the one
 * the user handled last. Touches that miss every sticker are left to the views underneath.
 */
class StickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnStickerOperationListener {
        fun onStickerAdded(sticker: Sticker)
        fun onStickerClicked(sticker: Sticker)
        fun onStickerDeleted(sticker: Sticker)
        fun onStickerDragFinished(sticker: Sticker)
        fun onStickerZoomFinished(sticker: Sticker)
        fun onStickerFlipped(sticker: Sticker)
        fun onStickerDoubleTapped(sticker: Sticker)
        fun onStickerTouchedDown(sticker: Sticker)
    }

    private enum class Mode { NONE, DRAG, ZOOM_WITH_TWO_FINGERS, ZOOM_WITH_ICON, DELETE_ICON }

    var onStickerOperationListener: OnStickerOperationListener? = null

    private val stickers = ArrayList<Sticker>()
    // Added before the view had a size; placed at the next layout.
    private val unplaced = ArrayList<Sticker>()

    /** The sticker last added or touched; null once it is deleted or all are removed. */
    var currentSticker: Sticker? = null
        private set

    /** The topmost sticker. */
    val lastSticker: Sticker? get() = stickers.lastOrNull()

    private var showBorderAndIcons = true
    private var mode = Mode.NONE
    private val downMatrix = Matrix()
    private var downX = 0f
    private var downY = 0f
    private var downDistance = 0f
    private var downRotation = 0f
    private val midPoint = PointF()
    private var lastClickTime = 0L
    private var lastClicked: Sticker? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val density = resources.displayMetrics.density
    private val iconRadius = 12 * density

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = density
        style = Paint.Style.STROKE
    }
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val iconMarkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2 * density
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Adds the sticker on top and makes it current. A new sticker (one not yet placed) is centred
     * and scaled so its longer side is half the view's shorter side, once the view has a size.
     */
    fun addSticker(sticker: Sticker) {
        stickers.remove(sticker)
        stickers.add(sticker)
        currentSticker = sticker
        showBorderAndIcons = true
        if (sticker.matrix.isIdentity) {
            if (width > 0 && height > 0) place(sticker)
            else if (!unplaced.contains(sticker)) unplaced.add(sticker)
        }
        onStickerOperationListener?.onStickerAdded(sticker)
        invalidate()
    }

    private fun place(sticker: Sticker) {
        if (sticker.width <= 0 || sticker.height <= 0) return
        val scale = min(width, height) / 2f / max(sticker.width, sticker.height)
        sticker.matrix.postScale(scale, scale)
        sticker.matrix.postTranslate(
            (width - sticker.width * scale) / 2f, (height - sticker.height * scale) / 2f
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (width > 0 && height > 0 && unplaced.isNotEmpty()) {
            unplaced.forEach { place(it) }
            unplaced.clear()
            invalidate()
        }
    }

    fun removeAllStickers() {
        stickers.clear()
        unplaced.clear()
        currentSticker = null
        invalidate()
    }

    /**
     * Hides the border and the buttons, so a capture of the view shows only the stickers. They
     * come back when a sticker is touched or added.
     */
    fun clearIconsOrBorder() {
        showBorderAndIcons = false
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        stickers.forEach { it.draw(canvas) }
        val sticker = currentSticker ?: return
        if (!showBorderAndIcons || !stickers.contains(sticker)) return
        val p = sticker.mappedBoundPoints
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint)
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint)
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint)
        canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint)
        // Delete button: a cross on the top-left corner.
        val mark = iconRadius / 2
        canvas.drawCircle(p[0], p[1], iconRadius, iconPaint)
        canvas.drawLine(p[0] - mark, p[1] - mark, p[0] + mark, p[1] + mark, iconMarkPaint)
        canvas.drawLine(p[0] - mark, p[1] + mark, p[0] + mark, p[1] - mark, iconMarkPaint)
        // Scale and rotate handle: a diagonal double arrow on the bottom-right corner.
        canvas.drawCircle(p[6], p[7], iconRadius, iconPaint)
        canvas.drawLine(p[6] - mark, p[7] - mark, p[6] + mark, p[7] + mark, iconMarkPaint)
        canvas.drawLine(p[6] + mark, p[7] + mark, p[6], p[7] + mark, iconMarkPaint)
        canvas.drawLine(p[6] + mark, p[7] + mark, p[6] + mark, p[7], iconMarkPaint)
        canvas.drawLine(p[6] - mark, p[7] - mark, p[6], p[7] - mark, iconMarkPaint)
        canvas.drawLine(p[6] - mark, p[7] - mark, p[6] - mark, p[7], iconMarkPaint)
    }

    private fun onIcon(x: Float, y: Float, iconX: Float, iconY: Float) =
        hypot(x - iconX, y - iconY) <= iconRadius * 1.5f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mode = Mode.NONE
                val current = currentSticker
                val p = current?.mappedBoundPoints
                if (current != null && p != null && showBorderAndIcons && stickers.contains(current)) {
                    if (onIcon(x, y, p[0], p[1])) mode = Mode.DELETE_ICON
                    else if (onIcon(x, y, p[6], p[7])) {
                        mode = Mode.ZOOM_WITH_ICON
                        val center = current.mappedCenterPoint
                        midPoint.set(center.x, center.y)
                        downDistance = hypot(x - center.x, y - center.y)
                        downRotation = angle(center.x, center.y, x, y)
                    }
                }
                if (mode == Mode.NONE) {
                    val touched = stickers.lastOrNull { it.contains(x, y) } ?: return false
                    // Brought to the top, so it is drawn last and is lastSticker.
                    stickers.remove(touched)
                    stickers.add(touched)
                    currentSticker = touched
                    mode = Mode.DRAG
                }
                showBorderAndIcons = true
                downX = x
                downY = y
                currentSticker?.let {
                    downMatrix.set(it.matrix)
                    onStickerOperationListener?.onStickerTouchedDown(it)
                }
                invalidate()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                if (currentSticker != null && event.pointerCount == 2 &&
                    (mode == Mode.DRAG || mode == Mode.NONE)
                ) {
                    mode = Mode.ZOOM_WITH_TWO_FINGERS
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)
                    downDistance = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
                    downRotation = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                    downMatrix.set(currentSticker!!.matrix)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val sticker = currentSticker ?: return true
                when (mode) {
                    Mode.DRAG -> {
                        sticker.matrix.set(downMatrix)
                        sticker.matrix.postTranslate(x - downX, y - downY)
                    }
                    Mode.ZOOM_WITH_TWO_FINGERS -> if (event.pointerCount >= 2 && downDistance > 0) {
                        val distance = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
                        val rotation = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                        transform(sticker, distance / downDistance, rotation - downRotation)
                    }
                    Mode.ZOOM_WITH_ICON -> if (downDistance > 0) {
                        val distance = hypot(x - midPoint.x, y - midPoint.y)
                        val rotation = angle(midPoint.x, midPoint.y, x, y)
                        transform(sticker, distance / downDistance, rotation - downRotation)
                    }
                    else -> {}
                }
                invalidate()
            }

            MotionEvent.ACTION_POINTER_UP -> {
                if (mode == Mode.ZOOM_WITH_TWO_FINGERS) {
                    currentSticker?.let { onStickerOperationListener?.onStickerZoomFinished(it) }
                }
                // The finger left on the screen does not move the sticker until it is lifted.
                mode = Mode.NONE
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val sticker = currentSticker
                if (sticker != null && event.actionMasked == MotionEvent.ACTION_UP) {
                    val p = sticker.mappedBoundPoints
                    when (mode) {
                        Mode.DELETE_ICON -> if (onIcon(x, y, p[0], p[1])) {
                            stickers.remove(sticker)
                            currentSticker = null
                            onStickerOperationListener?.onStickerDeleted(sticker)
                        }
                        Mode.ZOOM_WITH_ICON -> onStickerOperationListener?.onStickerZoomFinished(sticker)
                        Mode.DRAG -> if (hypot(x - downX, y - downY) < touchSlop) {
                            sticker.matrix.set(downMatrix)
                            onStickerOperationListener?.onStickerClicked(sticker)
                            val now = event.eventTime
                            if (lastClicked === sticker &&
                                now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()
                            ) {
                                onStickerOperationListener?.onStickerDoubleTapped(sticker)
                                lastClicked = null
                            } else {
                                lastClicked = sticker
                                lastClickTime = now
                            }
                        } else {
                            onStickerOperationListener?.onStickerDragFinished(sticker)
                        }
                        else -> {}
                    }
                }
                mode = Mode.NONE
                invalidate()
            }
        }
        return true
    }

    /**
     * Sets the sticker to its matrix at touch-down, scaled by [scale] and turned by [degrees]
     * around midPoint.
     */
    private fun transform(sticker: Sticker, scale: Float, degrees: Float) {
        sticker.matrix.set(downMatrix)
        sticker.matrix.postScale(scale, scale, midPoint.x, midPoint.y)
        sticker.matrix.postRotate(degrees, midPoint.x, midPoint.y)
    }

    private fun angle(x1: Float, y1: Float, x2: Float, y2: Float): Float =
        Math.toDegrees(atan2((y2 - y1).toDouble(), (x2 - x1).toDouble())).toFloat()
}

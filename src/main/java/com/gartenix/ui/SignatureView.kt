/*
 * Draws finger strokes into an off-screen bitmap that onSizeChanged creates and carries over on
 * resize. While the finger moves, the stroke lives only in path and onDraw paints it over the
 * bitmap. On lift or cancel it is painted into the bitmap through padCanvas, which is the only
 * place strokes reach the bitmap.
 */
package com.gartenix.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A pad the user signs on with a finger: black strokes on a white bitmap the size of the view.
 */
class SignatureView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Both stay null until the first non-zero size, and strokes lifted before then are lost.
     * bitmap hands out this same object, so later strokes also change a bitmap already returned.
     */
    private var padBitmap: Bitmap? = null
    private var padCanvas: Canvas? = null
    // The stroke being drawn; it is copied into the bitmap when the finger lifts.
    private val path = Path()
    private var lastX = 0f
    private var lastY = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // Four density-independent pixels: at a density of 2 the stroke is 8 pixels wide.
        strokeWidth = 4 * resources.displayMetrics.density
    }

    /**
     * What has been signed so far, on white. Before the view is laid out, a single white pixel.
     */
    val bitmap: Bitmap
        get() = padBitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
        }

    /**
     * Wipes the pad back to white.
     */
    fun clearCanvas() {
        path.reset()
        padBitmap?.eraseColor(Color.WHITE)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) return
        val old = padBitmap
        // A shrink crops what was signed, since the old bitmap is drawn at the origin onto a
        // smaller one.
        val newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        newBitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(newBitmap)
        // What was already signed is kept, at its old place.
        old?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        padBitmap = newBitmap
        padCanvas = canvas
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        padBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a parent scroll view from taking the stroke.
                parent?.requestDisallowInterceptTouchEvent(true)
                path.reset()
                path.moveTo(x, y)
                // A tap alone leaves a dot.
                path.lineTo(x + 0.1f, y)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // One MOVE event can carry several batched points. Feeding the historical ones
                // first keeps fast strokes from cutting corners.
                for (i in 0 until event.historySize) {
                    lineTo(event.getHistoricalX(i), event.getHistoricalY(i))
                }
                lineTo(x, y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lineTo(x, y)
                padCanvas?.drawPath(path, paint)
                path.reset()
            }
            else -> return false
        }
        invalidate()
        return true
    }

    /** Smooths the stroke with a curve through the midpoint of each step. */
    private fun lineTo(x: Float, y: Float) {
        // The previous point is the control and the midpoint is the end. From (0,0) to a new point
        // (10,4) the curve ends at (5,2), so the path trails the finger by half a step until the
        // next point arrives.
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
        lastX = x
        lastY = y
    }
}

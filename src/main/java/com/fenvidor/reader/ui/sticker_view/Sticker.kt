package com.fenvidor.reader.ui.sticker_view

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Something drawn over a StickerView. The sticker's own content spans (0, 0) to (width, height);
 * matrix places it in the StickerView, so every mapped value below is in that view's coordinates.
 */
abstract class Sticker {

    val matrix = Matrix()

    abstract val width: Int
    abstract val height: Int

    /**
     * Draws the unplaced content; the caller has already applied matrix to the canvas.
     */
    protected abstract fun drawContent(canvas: Canvas)

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        drawContent(canvas)
        canvas.restore()
    }

    private val values = FloatArray(9)

    private fun matrixValue(index: Int): Float {
        matrix.getValues(values)
        return values[index]
    }

    /**
     * How much the sticker is enlarged; the same along both sides.
     */
    val currentScale: Float
        get() {
            val scaleX = matrixValue(Matrix.MSCALE_X)
            val skewY = matrixValue(Matrix.MSKEW_Y)
            return sqrt(scaleX * scaleX + skewY * skewY)
        }

    /**
     * Rotation in degrees, clockwise on screen, from -180 to 180.
     */
    val currentAngle: Float
        get() = Math.toDegrees(
            atan2(matrixValue(Matrix.MSKEW_Y), matrixValue(Matrix.MSCALE_X)).toDouble()
        ).toFloat()

    /** Width of the placed sticker along its own (possibly rotated) side. */
    val currentWidth: Float get() = width * currentScale

    /** Height of the placed sticker along its own (possibly rotated) side. */
    val currentHeight: Float get() = height * currentScale

    /**
     * Corners in x, y pairs: top-left, top-right, bottom-left, bottom-right.
     */
    val mappedBoundPoints: FloatArray
        get() {
            val w = width.toFloat()
            val h = height.toFloat()
            val points = floatArrayOf(0f, 0f, w, 0f, 0f, h, w, h)
            matrix.mapPoints(points)
            return points
        }

    val mappedCenterPoint: PointF
        get() {
            val point = floatArrayOf(width / 2f, height / 2f)
            matrix.mapPoints(point)
            return PointF(point[0], point[1])
        }

    /**
     * True when the view point (x, y) falls on the placed sticker.
     */
    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        if (!matrix.invert(inverse)) return false
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        return point[0] in 0f..width.toFloat() && point[1] in 0f..height.toFloat()
    }
}

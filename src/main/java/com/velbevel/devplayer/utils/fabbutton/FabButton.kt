/*
 * Draws a circular progress arc over an image view: setProgress clamps the value and asks for a
 * redraw, and onDraw paints the arc after the image so it sits on top.
 */
package com.velbevel.devplayer.utils.fabbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Round button with a progress ring (0 to 100) drawn around its image. */
class FabButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var progress = 0f
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 4 dp converted to pixels, so the ring keeps the same physical thickness across screen
        // densities.
        strokeWidth = 4 * resources.displayMetrics.density
        color = 0xFFFFFFFF.toInt()
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the stroke keeps the whole stroke inside the view instead of clipping
        // its outer half.
        val inset = ring.strokeWidth / 2
        // Starts at the top (-90 degrees) and sweeps 3.6 degrees per unit, e.g. progress 25 gives
        // a quarter ring and 100 a full circle.
        canvas.drawArc(RectF(inset, inset, width - inset, height - inset), -90f, progress * 3.6f, false, ring)
    }
}

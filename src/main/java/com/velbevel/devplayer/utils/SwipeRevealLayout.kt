package com.velbevel.devplayer.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Row whose last child (the main view) can be dragged to the right to reveal the first child (the
 * actions behind it). Released, the main view settles open or closed, whichever is nearer.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val mainView: View get() = getChildAt(childCount - 1)
    private val revealWidth: Int get() = if (childCount > 1) getChildAt(0).width else 0

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child === mainView
        override fun getViewHorizontalDragRange(child: View) = revealWidth
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = left.coerceIn(0, revealWidth)
        override fun onViewReleased(child: View, xvel: Float, yvel: Float) {
            val open = xvel > 0 || (xvel == 0f && child.left > revealWidth / 2)
            dragHelper.settleCapturedViewAt(if (open) revealWidth else 0, child.top)
            invalidate()
        }
    })

    /** Slides the main view back over the actions. */
    fun close() {
        if (dragHelper.smoothSlideViewTo(mainView, 0, mainView.top)) invalidate()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }
}

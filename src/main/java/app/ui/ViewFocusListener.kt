/*
 * Scales any View on focus changes, with no colour or background change. When focused, it animates
 * to focusedScale wide and 1.02 tall over 150 ms; when unfocused, it returns both scales to 1.
 */
package app.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View

/**
 * target is the view animated and need not be the view passed to onFocusChange, so one view's
 * focus can scale another.
 */
class ViewFocusListener(var target: View?, var focusedScale: Float) : View.OnFocusChangeListener {
    @SuppressLint("ResourceType")
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            animateScaleX(focusedScale)
            animateScaleY(1.02f)
        } else {
            animateScaleX(1.00f)
            animateScaleY(1.00f)
            if (hasFocus) {
                val alpha = if (hasFocus) 0.6f else 0.5f
                ObjectAnimator.ofFloat(target, "alpha", alpha).apply {
                    duration = 150
                    start()
                }
            }
        }
    }

    fun animateScaleX(scale: Float) {
        ObjectAnimator.ofFloat(target, "scaleX", scale).apply {
            duration = 150
            start()
        }
    }
    fun animateScaleY(scale: Float) {
        ObjectAnimator.ofFloat(target, "scaleY", scale).apply {
            duration = 150
            start()
        }
    }



}

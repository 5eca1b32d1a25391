/*
 * Animates a TextView on focus changes. Gaining focus scales it horizontally to focusedScale and
 * vertically to 1.02 over 150 ms, and colours the text colorAccent. Losing focus returns both
 * scales to 1 and sets the text to colorBlack.
 */
package app.ui

import androidx.core.content.ContextCompat
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.velbevel.firepremium.R

/**
 * focusedScale affects width only, while height always uses the fixed 1.02. A value of 1.1
 * therefore widens the text more than it grows taller.
 */
class TextViewFocusListener(var textView: TextView?, var context: Context, var focusedScale: Float) : View.OnFocusChangeListener {
    @SuppressLint("ResourceType")
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            animateScaleX(focusedScale)
            animateScaleY(1.02f)
            textView?.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            animateScaleX(1.00f)
            animateScaleY(1.00f)
            if (hasFocus) {
                val alpha = if (hasFocus) 0.6f else 0.5f
                ObjectAnimator.ofFloat(textView, "alpha", alpha).apply {
                    duration = 150
                    start()
                }
            }
            textView?.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
        }
    }

    fun animateScaleX(scale: Float) {
        ObjectAnimator.ofFloat(textView, "scaleX", scale).apply {
            duration = 150
            start()
        }
    }
    fun animateScaleY(scale: Float) {
        ObjectAnimator.ofFloat(textView, "scaleY", scale).apply {
            duration = 150
            start()
        }
    }



}

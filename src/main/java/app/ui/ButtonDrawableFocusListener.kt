/*
 * Gives a TextView or Button a focus effect. Focused, it widens to 102% over 150 ms and turns
 * colorWhite; unfocused, it returns to scale 1 and turns colorAccent. The backgrounds are
 * optional: a null id falls back to button1_drawable when focused and button2_drawable when
 * unfocused.
 */
package app.ui

import androidx.core.content.ContextCompat
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velbevel.firepremium.R

/**
 * Unlike ButtonColorFocusListener, the unfocused background comes first here. Positional calls
 * must therefore pass it before the focused one; named arguments avoid mixing them up.
 */
class ButtonDrawableFocusListener(var button: TextView?,
                                  var context: Context,
                                  val unfocusedBackgroundRes: Int? =null,
                                  val focusedBackgroundRes: Int?=null) : View.OnFocusChangeListener  {
    override fun onFocusChange(view: View, hasFocus: Boolean){
        if (hasFocus) {
            animateScaleX(1.02f)
            button?.background = ContextCompat.getDrawable(context,focusedBackgroundRes?: R.drawable.button1_drawable)
            button?.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        } else {
            animateScaleX(1.00f)
            // Gaining focus never changes scaleY here, so this only undoes scaling applied
            // elsewhere.
            ObjectAnimator.ofFloat(button, "scaleY", 1f).apply {
                duration = 150
                start()
            }
            if (hasFocus) {
                val alpha = if (hasFocus) 0.6f else 0.5f
                ObjectAnimator.ofFloat(button, "alpha", alpha).apply {
                    duration = 150
                    start()
                }
            }
            button?.background = ContextCompat.getDrawable(context,unfocusedBackgroundRes?: R.drawable.button2_drawable)
            button?.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        }
    }

    fun animateScaleX(scale: Float) {
        ObjectAnimator.ofFloat(button, "scaleX", scale).apply {
            duration = 150
            start()
        }
    }
}

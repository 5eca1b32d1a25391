package utils

import android.graphics.drawable.Drawable
import android.view.View

/** A dashboard tile grows to [scale] and shows its focused background while it has focus. */
class FocusScaleListener(
    private val view: View?,
    private val scale: Float,
    private val normal: Drawable?,
    private val focused: Drawable?
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val target = view ?: return
        val size = if (hasFocus) scale else 1f
        target.animate().scaleX(size).scaleY(size).setDuration(150).start()
        target.background = if (hasFocus) focused else normal
    }
}

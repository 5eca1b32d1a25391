/*
 * Toggles an EPG row's description between its cut form and its full text. Clicking the "view
 * more" span replaces the holder's text with the full text plus a "show less" span. Clicking that
 * span restores the original SpannableString, which still carries this span, so the two states can
 * alternate any number of times.
 */
package app.adapters

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.velbevel.firepremium.R

class ExpandableTextSpan(
    val text: String,
    val owner: EpgDialogAdapter,
    val clickableSpanHolder: EpgDialogAdapter.EpgViewHolder,
    private val originalText: SpannableString
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val spannable = SpannableString("$text" + "show less")
        // The span starts at text.length, so only "show less" is clickable; for a 200-character
        // text it covers indices 200 to 209.
        spannable.setSpan(CollapseTextSpan(clickableSpanHolder, originalText), text.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(owner.context, R.color.colorAccent)), text.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        clickableSpanHolder.description.text = spannable
        clickableSpanHolder.description.movementMethod = LinkMovementMethod.getInstance()
    }

    private class CollapseTextSpan(
        private val clickableSpanHolder: EpgDialogAdapter.EpgViewHolder,
        private val originalText: SpannableString
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            clickableSpanHolder.description.text = originalText
            clickableSpanHolder.description.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}

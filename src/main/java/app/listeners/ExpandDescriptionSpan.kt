/*
 * Click span that replaces the series description with the given text plus a tappable "show less"
 * tail in the theme's accent colour. Tapping that tail runs CollapseDescriptionSpan, which
 * restores fullText.
 */
package app.listeners

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.velbevel.devplayer.activities.ShowSeriesDetailActivity
import com.velbevel.firepremium.R

class ExpandDescriptionSpan(
    val text: String,
    val activity: ShowSeriesDetailActivity,
    val fullText: SpannableString
) : ClickableSpan() {

    @SuppressLint("ResourceAsColor")
    override fun onClick(textView: View) {
        val ss = SpannableString(text + "show less")
        val colorResId =
            R.attr.colorAccent
        val typedValue = TypedValue()
        // With resolveRefs set to true, references are followed, so typedValue.data holds the
        // final colour value instead of a resource reference.
        activity.theme.resolveAttribute(
            colorResId,
            typedValue,
            true
        )
        val color = typedValue.data

        val clickableSpan = CollapseDescriptionSpan(activity, fullText)
        // Both spans cover only the appended suffix. For text of length 10 they run from 10 to 19,
        // because "show less" has 9 characters.
        ss.setSpan(clickableSpan, text.length, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(color), text.length, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (activity.findCachedViewById(R.id.tvMovieDescription) as TextView?)?.text = ss
        (activity.findCachedViewById(R.id.tvMovieDescription) as TextView?)?.movementMethod =
            LinkMovementMethod.getInstance()
    }
}

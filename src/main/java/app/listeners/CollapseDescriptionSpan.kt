/*
 * Click span that puts the SpannableString given at construction back into the series description
 * view. It sets LinkMovementMethod again so that clickable spans in that text keep receiving taps.
 */
package app.listeners

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.velbevel.devplayer.activities.ShowSeriesDetailActivity
import com.velbevel.firepremium.R

class CollapseDescriptionSpan(
    val activity: ShowSeriesDetailActivity,
    val fullText: SpannableString
) : ClickableSpan() {

    override fun onClick(textView: View) {
        (activity.findCachedViewById(R.id.tvMovieDescription) as TextView?)?.text = fullText
        (activity.findCachedViewById(R.id.tvMovieDescription) as TextView?)?.movementMethod =
            LinkMovementMethod.getInstance()
    }
}

package app.listeners

import android.widget.RadioGroup
import com.velbevel.firepremium.R
import prefs.AppPrefs

/**
 * Stores the choice of a settings radio group under the key its screen reads back. The radio ids
 * are unique across the settings screens, so one mapping serves every group and every listener.
 */
fun saveRadioChoice(checkedId: Int) {
    val editor = AppPrefs.editor ?: return
    when (checkedId) {
        R.id.radio_default_stream -> editor.putString("live_format", "")
        R.id.radio_ts -> editor.putString("live_format", ".ts")
        R.id.radio_m3u8 -> editor.putString("live_format", ".m3u8")
        R.id.radio_default_cast -> editor.putString("cast_live_format", "")
        R.id.radio_cast_ts -> editor.putString("cast_live_format", ".ts")
        R.id.radio_cast_m3u8 -> editor.putString("cast_live_format", ".m3u8")
        R.id.radio_12 -> editor.putString("time_format", "hh:mm a")
        R.id.radio_24 -> editor.putString("time_format", "HH:mm")
        R.id.radio_internal -> editor.putBoolean("external_epg", false)
        R.id.radio_external -> editor.putBoolean("external_epg", true)
        // Dashboard layouts: 1 horizontal, 2 vertical, 3 categories only.
        R.id.radioLiveHorizontally -> editor.putInt("liveDashboardView", 1)
        R.id.radioLiveVertically -> editor.putInt("liveDashboardView", 2)
        R.id.radioLiveOnlyCat -> editor.putInt("liveDashboardView", 3)
        R.id.radioMovieHorizontally -> editor.putInt("movieDashboardContentView", 1)
        R.id.radioMovieVertically -> editor.putInt("movieDashboardContentView", 2)
        R.id.radioMovieOnlyCat -> editor.putInt("movieDashboardContentView", 3)
        R.id.radioSeriesHorizontally -> editor.putInt("seriesDashboardContentView", 1)
        R.id.radioSeriesVertically -> editor.putInt("seriesDashboardContentView", 2)
        R.id.radioSeriesOnlyCat -> editor.putInt("seriesDashboardContentView", 3)
        else -> return
    }
    editor.apply()
}

/** The live stream format (StreamFormatActivity), the movie dashboard layout and the EPG source. */
class StreamFormatListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) = saveRadioChoice(checkedId)

    companion object {
        @JvmField val INSTANCE = StreamFormatListener()
        @JvmField val listener = INSTANCE
    }
}

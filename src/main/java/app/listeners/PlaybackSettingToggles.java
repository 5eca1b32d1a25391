/*
 * Saves the playback, live and general switches as boolean preferences through the shared AppPrefs
 * editor, with the mode choosing the key. Each change writes the checked state and applies it.
 * Mode 2 then clears the movie category cache, and mode 3 clears the series category cache. The
 * other six cases change only the preference. If the static editor is null, nothing is stored, and
 * the cache step for modes 2 and 3 still runs.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.cache.MovieCategoryCache;
import app.cache.SeriesCategoryCache;
import prefs.AppPrefs;
import com.velbevel.devplayer.activities.CustomizationSettingActivity;
import com.velbevel.devplayer.activities.EPGSettingActivity;
import com.velbevel.devplayer.activities.GeneralSettingActivity;
import com.velbevel.devplayer.activities.StreamFormatActivity;

/** Checked-change listeners for the playback / general settings toggles; the mode picks the preference key. */
public final class PlaybackSettingToggles implements CompoundButton.OnCheckedChangeListener {

    /**
     * Shared instances for modes 0 to 7; the class keeps no state except its final mode, so one
     * instance can be attached to many switches.
     */
    public static final PlaybackSettingToggles autoPlayLiveToggle = new PlaybackSettingToggles(0);
    public static final PlaybackSettingToggles hideLiveTvToggle = new PlaybackSettingToggles(1);
    public static final PlaybackSettingToggles hideFavMovieToggle = new PlaybackSettingToggles(2);
    public static final PlaybackSettingToggles uncategorizedSeriesToggle = new PlaybackSettingToggles(3);
    public static final PlaybackSettingToggles liveTypeToggle = new PlaybackSettingToggles(4);
    public static final PlaybackSettingToggles epgProgressbarToggle = new PlaybackSettingToggles(5);
    public static final PlaybackSettingToggles autoPlayToggle = new PlaybackSettingToggles(6);
    public static final PlaybackSettingToggles redirectionCastToggle = new PlaybackSettingToggles(7);

    /**
     * Picks the key: 0 to 6 each have their own case, and every other value, including negatives,
     * writes isRedirectionCastEnable.
     */
    public final int mode;

    public PlaybackSettingToggles(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                // The editor is read twice from the static field, for the put and for the apply;
                // when it is null both are skipped without error.
                if (editor != null) {
                    editor.putBoolean("auto_play_live_channel", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    // apply updates memory at once and writes to disk in the background, so the UI
                    // thread is not blocked.
                    editor1.apply();
                }
                return;
            }
            case 1: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    // This key clears no cache, although it concerns live content.
                    editor.putBoolean("hideLiveTv", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                return;
            }
            case 2: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("hideFavMovie", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                // The movie cache is cleared after the apply, so the new value is already stored
                // when the cache empties.
                MovieCategoryCache.categories = null;
                return;
            }
            case 3: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    // Although it sits in the playback listener, this key concerns series
                    // categories, so it clears the series cache.
                    editor.putBoolean("hideUnCategorySeriesEnable", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                SeriesCategoryCache.categories = null;
                return;
            }
            case 4: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    // live_type changes only the preference, as do the auto-play keys in modes 0
                    // and 6.
                    editor.putBoolean("live_type", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                return;
            }
            case 5: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    // The hideEpgProgressbar key is also written by mode 6 of
                    // SeriesSettingToggles, so either switch sets the same preference.
                    editor.putBoolean("hideEpgProgressbar", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                return;
            }
            case 6: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    // auto_play is a separate key from auto_play_live_channel in mode 0; changing
                    // one does not change the other.
                    editor.putBoolean("auto_play", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                return;
            }
            default: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    // Reached for mode 7 and any value outside 0 to 6; it clears no cache.
                    editor.putBoolean("isRedirectionCastEnable", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
            }
        }
    }
}

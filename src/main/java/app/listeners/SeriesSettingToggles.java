/*
 * Saves the series, EPG and boot switches as boolean preferences through the shared AppPrefs
 * editor, with the mode choosing the key. Each change writes the checked state and applies it.
 * Modes 1 and 4 then clear the series category cache, and mode 3 clears the movie category cache.
 * The other cases change only the preference. A null static editor means nothing is saved, but
 * those cache clears still happen.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.cache.MovieCategoryCache;
import app.cache.SeriesCategoryCache;
import prefs.AppPrefs;
import com.velbevel.devplayer.activities.CustomizationSettingActivity;
import com.velbevel.devplayer.activities.EPGSettingActivity;
import com.velbevel.devplayer.activities.EPGSettingsActivity;
import com.velbevel.devplayer.activities.GeneralSettingActivity;

/** Checked-change listeners for the series / EPG / boot settings toggles; the mode picks the preference key. */
public final class SeriesSettingToggles implements CompoundButton.OnCheckedChangeListener {

    /**
     * Shared instances for modes 0 to 7; each holds only its final mode, so one instance can serve
     * any number of switches.
     */
    public static final SeriesSettingToggles seriesTypeToggle = new SeriesSettingToggles(0);
    public static final SeriesSettingToggles hideAllSeriesCatToggle = new SeriesSettingToggles(1);
    public static final SeriesSettingToggles seriesNameToggle = new SeriesSettingToggles(2);
    public static final SeriesSettingToggles uncategorizedMovieToggle = new SeriesSettingToggles(3);
    public static final SeriesSettingToggles recentSeriesToggle = new SeriesSettingToggles(4);
    public static final SeriesSettingToggles hideEpgToggle = new SeriesSettingToggles(5);
    public static final SeriesSettingToggles epgProgressbarToggle = new SeriesSettingToggles(6);
    public static final SeriesSettingToggles autoBootToggle = new SeriesSettingToggles(7);

    /**
     * Picks the key: 0 to 6 each have their own case, and every other value, including negatives,
     * writes autoBootEnable.
     */
    public final int mode;

    public SeriesSettingToggles(int mode) {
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
                    editor.putBoolean("seriesType", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    // apply updates memory at once and writes to disk in the background.
                    editor1.apply();
                }
                return;
            }
            case 1: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("hideAllSeriesCat", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                // The series cache is cleared only after the apply, so the new value is stored by
                // the time the cache empties.
                SeriesCategoryCache.categories = null;
                return;
            }
            case 2: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("isHideSeriesName", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                return;
            }
            case 3: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    // Although it sits in the series listener, this key concerns movie categories,
                    // so it clears the movie cache.
                    editor.putBoolean("hideUnCategoryMovieEnable", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                MovieCategoryCache.categories = null;
                return;
            }
            case 4: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("hideRecentWatchSeries", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                // Hiding recently watched series clears the series cache, as mode 1 does.
                SeriesCategoryCache.categories = null;
                return;
            }
            case 5: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    // Same hideEpg key as mode 5 of MovieSettingToggles; whichever switch changes
                    // last decides the stored value.
                    editor.putBoolean("hideEpg", isChecked);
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
                    // Same hideEpgProgressbar key as mode 5 of PlaybackSettingToggles; the last
                    // write wins.
                    editor.putBoolean("hideEpgProgressbar", isChecked);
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
                    editor.putBoolean("autoBootEnable", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
            }
        }
    }
}

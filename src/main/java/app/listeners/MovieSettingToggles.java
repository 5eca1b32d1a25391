/*
 * Saves the movie, live, EPG and update switches as boolean preferences through the shared
 * AppPrefs editor, with the mode choosing the key. Each change writes and applies the checked
 * state. Modes 1 and 4 then clear the movie category cache, and mode 3 clears the live category
 * cache. Modes 0, 2, 5 and the default touch no cache. A null static editor means nothing is
 * saved, but the cache step still runs.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.cache.LiveCategoryCache;
import app.cache.MovieCategoryCache;
import prefs.AppPrefs;
import com.velbevel.devplayer.activities.CustomizationSettingActivity;
import com.velbevel.devplayer.activities.EPGSettingsActivity;
import com.velbevel.devplayer.activities.GeneralSettingActivity;

/** Checked-change listeners for the movie / EPG / update settings toggles; the mode picks the preference key. */
public final class MovieSettingToggles implements CompoundButton.OnCheckedChangeListener {

    /**
     * Shared instances for modes 0 to 6; they hold no state besides the mode, so one instance can
     * serve any number of switches.
     */
    public static final MovieSettingToggles movieTypeToggle = new MovieSettingToggles(0);
    public static final MovieSettingToggles hideAllMovieCatToggle = new MovieSettingToggles(1);
    public static final MovieSettingToggles movieNameToggle = new MovieSettingToggles(2);
    public static final MovieSettingToggles uncategorizedLiveToggle = new MovieSettingToggles(3);
    public static final MovieSettingToggles recentMovieToggle = new MovieSettingToggles(4);
    public static final MovieSettingToggles epgToggle = new MovieSettingToggles(5);
    public static final MovieSettingToggles autoDataUpdateToggle = new MovieSettingToggles(6);

    /**
     * Picks the key: 0 to 5 each have their own case, and every other value, including negatives,
     * writes autoDataUpdateEnable.
     */
    public final int mode;

    public MovieSettingToggles(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                // The editor is read twice from the static field, once to put and once to apply;
                // when it is null both are skipped without error.
                if (editor != null) {
                    editor.putBoolean("movieType", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor1.apply();
                }
                return;
            }
            case 1: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("hideAllMovieCat", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                // The movie category cache is cleared only after the apply, so the saved value is
                // in place by then.
                MovieCategoryCache.categories = null;
                return;
            }
            case 2: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("isHideMovieName", isChecked);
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
                    // Although it sits in the movie listener, this key is about live categories,
                    // so it is the live cache that gets cleared.
                    editor.putBoolean("hideUnCategoryLiveEnable", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                LiveCategoryCache.categories = null;
                return;
            }
            case 4: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("hideRecentWatchMovie", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                // Hiding recently watched movies clears the movie cache, as mode 1 does.
                MovieCategoryCache.categories = null;
                return;
            }
            case 5: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    // The hideEpg key is also written by mode 5 of SeriesSettingToggles, so both
                    // switches set the same preference.
                    editor.putBoolean("hideEpg", isChecked);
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
                    // Reached for mode 6 and any value outside 0 to 5; it clears no cache.
                    editor.putBoolean("autoDataUpdateEnable", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
            }
        }
    }
}

/*
 * Saves settings switches as boolean preferences through the shared AppPrefs editor, with one
 * listener instance per switch and the mode choosing the key. Each change first writes the new
 * checked state and applies it. For most keys it then clears one or more of the static category
 * caches by setting them to null. If the static editor is null, the change is not saved and no
 * error is raised, but caches are still cleared.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.cache.LiveCategoryCache;
import app.cache.MovieCategoryCache;
import app.cache.SeriesCategoryCache;
import prefs.AppPrefs;
import com.velbevel.devplayer.activities.CustomizationSettingActivity;
import com.velbevel.devplayer.activities.GeneralSettingActivity;

/** Checked-change listeners that save settings toggles to the shared preferences; the mode picks the key. */
public final class LiveSettingToggles implements CompoundButton.OnCheckedChangeListener {

    /**
     * Ready-made instances for modes 0 to 5; one instance can serve many switches, because its
     * only state is the final mode.
     */
    public static final LiveSettingToggles favLiveToggle = new LiveSettingToggles(0);
    public static final LiveSettingToggles hideAllLiveCatToggle = new LiveSettingToggles(1);
    public static final LiveSettingToggles liveNameToggle = new LiveSettingToggles(2);
    public static final LiveSettingToggles favSeriesToggle = new LiveSettingToggles(3);
    public static final LiveSettingToggles recentLiveToggle = new LiveSettingToggles(4);
    public static final LiveSettingToggles parentalLockToggle = new LiveSettingToggles(5);

    /**
     * Picks the key: 0 to 4 each have their own case, and any other value, including negatives,
     * falls to the parental lock key.
     */
    public final int mode;

    public LiveSettingToggles(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0: {
                int s = CustomizationSettingActivity.NONE;
                SharedPreferences.Editor editor = AppPrefs.editor;
                // The editor is read from the static field for the put and again for the apply, so
                // a null editor skips both steps.
                if (editor != null) {
                    editor.putBoolean("hideFavLive", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    // SharedPreferences apply updates memory at once and writes to disk in the
                    // background, so it does not block the calling thread.
                    editor1.apply();
                }
                // The cache is cleared only after the new value is applied, so the preference
                // already holds it by the time the cache is empty.
                LiveCategoryCache.categories = null;
                return;
            }
            case 1: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("hideAllLiveCat", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                LiveCategoryCache.categories = null;
                return;
            }
            case 2: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("isHideLiveName", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                // Unlike the other modes, the live name key clears no category cache.
                return;
            }
            case 3: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("hideFavSeries", isChecked);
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
                    // Like modes 0 and 1, this key clears the live cache after the write.
                    editor.putBoolean("hideRecentWatchLive", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                LiveCategoryCache.categories = null;
                return;
            }
            default: {
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putBoolean("hideParentalLockedCat", isChecked);
                }
                SharedPreferences.Editor editor1 = AppPrefs.editor;
                if (editor1 != null) {
                    editor1.apply();
                }
                // Only this mode clears all three caches, live, movie and series, in one chained
                // assignment.
                LiveCategoryCache.categories = MovieCategoryCache.categories = SeriesCategoryCache.categories = null;
            }
        }
    }
}

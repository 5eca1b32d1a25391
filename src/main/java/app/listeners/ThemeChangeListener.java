/*
 * Stores the theme number chosen in a radio group and recreates ThemeActivity so it is rebuilt
 * with that choice. radio_theme2 to radio_theme5 store 2 to 5 under the "themes" int preference.
 * Any other id, including -1 from a cleared group, stores 1. The checkedId argument picks the
 * branch, not the group's current state.
 */
package app.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import prefs.AppPrefs;
import com.velbevel.devplayer.activities.ThemeActivity;
import com.velbevel.firepremium.R;

public final class ThemeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ThemeActivity activity;

    public ThemeChangeListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        ThemeActivity themeActivity = activity;
        Intrinsics.checkNotNullParameter(themeActivity, "this$0");
        SharedPreferences.Editor editor;
        switch (checkedId) {
            case R.id.radio_theme2:
                // Each branch puts the value and then applies it. AppPrefs.editor is read again
                // for each step, and when it is null both steps are skipped, so the previously
                // stored theme stays.
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putInt("themes", 2);
                }
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.apply();
                }
                break;
            case R.id.radio_theme3:
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putInt("themes", 3);
                }
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.apply();
                }
                break;
            case R.id.radio_theme4:
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putInt("themes", 4);
                }
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.apply();
                }
                break;
            case R.id.radio_theme5:
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putInt("themes", 5);
                }
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.apply();
                }
                break;
            default:
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putInt("themes", 1);
                }
                editor = AppPrefs.editor;
                if (editor != null) {
                    editor.apply();
                }
                break;
        }
        // This runs after every branch, even when the editor was null, so the activity is rebuilt
        // even if nothing new was saved. apply updates the in-memory preferences at once, so the
        // rebuilt activity can read the new value.
        themeActivity.recreate();
    }
}

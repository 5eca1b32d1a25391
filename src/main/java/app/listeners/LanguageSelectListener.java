/*
 * Handles a pick in the language radio group. It looks up the language code, shows a toast with
 * the language's display name and the language_selected text, stores the code under the "language"
 * preference and reapplies the language to the activity. The array index comes from the group's
 * checked id at the moment of the call, not from the checkedId argument.
 */
package app.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import prefs.AppPrefs;
import app.ui.LanguageHelper;
import com.velbevel.devplayer.activities.AppLanguageActivity;
import com.velbevel.firepremium.R;
import app.ui.ToastUtils;
import com.velbevel.devplayer.activities.AppActivity;

public final class LanguageSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final AppLanguageActivity activity;
    public final String[] languageCodes;

    public LanguageSelectListener(AppLanguageActivity activity, String[] languageCodes) {
        this.activity = activity;
        this.languageCodes = languageCodes;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        AppLanguageActivity languageActivity = activity;
        String[] languageCodeArray = languageCodes;
        Intrinsics.checkNotNullParameter(languageActivity, "this$0");
        Intrinsics.checkNotNullParameter(languageCodeArray, "$languageCodeArray");
        // The checked button's id is used as the index into the language codes
        String selectedLanguageCode = languageCodeArray[((RadioGroup) languageActivity.findViewCached(R.id.rg_language)).getCheckedRadioButtonId()];

        ToastUtils.makeToast(AppActivity.getAppContext(), LanguageHelper.getLanguageName(selectedLanguageCode)
                + " " + languageActivity.getString(R.string.language_selected), 2000, 1).show();

        // AppPrefs.editor is shared static state and may be null. Then both the put and the apply
        // are skipped, so the choice is not saved, but the language is still applied below.
        SharedPreferences.Editor editor = AppPrefs.editor;
        if (editor != null) {
            editor.putString("language", selectedLanguageCode);
        }
        SharedPreferences.Editor editor2 = AppPrefs.editor;
        if (editor2 != null) {
            editor2.apply();
        }

        // This is set before applyLanguage, so the flag is already true while that call runs.
        languageActivity.fromDashboard = true;
        LanguageHelper.applyLanguage(languageActivity);
    }
}

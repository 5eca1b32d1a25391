/*
 * Saves the sort order picked in the sort dialog under the given type, then asks the listener to
 * reload and closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import app.callbacks.ReloadListener;

import kotlin.jvm.internal.Intrinsics;

import com.velbevel.firepremium.R;
import app.data.SortPrefs;

public final class SortOptionClickListener implements View.OnClickListener {

    public final RadioGroup sortGroup;
    public final String type;
    public final ReloadListener callBack;
    public final Dialog dialog;

    public SortOptionClickListener(RadioGroup sortGroup, String type, ReloadListener callBack,
                                   Dialog dialog) {
        this.sortGroup = sortGroup;
        this.type = type;
        this.callBack = callBack;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RadioGroup radioGroup = sortGroup;
        String string = type;
        ReloadListener actionCallback = callBack;
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(string, "$type");
        Intrinsics.checkNotNullParameter(actionCallback, "$callBack");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // Each radio button maps to a fixed code: top added is 1, A to Z is 2, Z to A is 3,
        // channel ascending is 4 and channel descending is 5.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_atoz:
                SortPrefs.saveSort(string, "2");
                break;
            case R.id.rb_channel_asc:
                SortPrefs.saveSort(string, "4");
                break;
            case R.id.rb_channel_desc:
                SortPrefs.saveSort(string, "5");
                break;
            case R.id.rb_top_added:
                SortPrefs.saveSort(string, "1");
                break;
            case R.id.rb_ztoa:
                SortPrefs.saveSort(string, "3");
                break;
            // Any other id stores 0, including -1 when no button is checked.
            default:
                SortPrefs.saveSort(string, "0");
                break;
        }
        // Reload is requested only after the choice is saved, and the dialog is dismissed last.
        actionCallback.onReload();
        dialog.dismiss();
    }
}

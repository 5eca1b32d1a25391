/*
 * Handles clicks on three dashboard sections: action 0 opens StreamActivity for a synthetic
 * all-entries category, 1 opens the series list and any other value shows the account menu.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import prefs.AppPrefs;
import app.ui.AccountUtils;

import com.velbevel.devplayer.activities.CategoryActivity;
import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.devplayer.activities.StreamActivity;
import com.velbevel.devplayer.activities.StreamFragmentActivity;
import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.firepremium.R;

public final class DashboardSectionClickListener implements View.OnClickListener {

    public final NewDashboardActivity activity;
    public final int action;

    public DashboardSectionClickListener(NewDashboardActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override public void onClick(View v) {
        if(action == 0) {
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;

            // The synthetic category stands for every entry: its name is the localized "all"
            // string, its id "-1" and its type "tv_archive", and it goes to StreamActivity as the
            // "model" extra.
            CategoryModel streamData = new CategoryModel();
            streamData.categoryName = activity.getString(R.string.all);
            streamData.categoryId = "-1";
            streamData.categoryType = "tv_archive";

            Intent intent = new Intent(activity, StreamActivity.class);
            intent.putExtra("model", streamData);
            activity.startActivity(intent);
        }else if(action == 1) {
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;

            // seriesType true opens CategoryActivity; false or null prefs open
            // StreamFragmentActivity, both with type series.
            Intent intent = new Intent(activity, ((AppPrefs.prefs != null ? AppPrefs.prefs.getBoolean("seriesType", false) : false) ? CategoryActivity.class: StreamFragmentActivity.class));
            intent.putExtra("type", "series");
            activity.startActivity(intent);
        }else {
            NewDashboardActivity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;
            // No activity is started here; showing the account menu is left to AccountUtils.
            AccountUtils.showAccountMenu(activity);
        }
    }
}

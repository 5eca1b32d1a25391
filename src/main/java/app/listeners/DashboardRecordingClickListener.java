/*
 * Handles clicks on the dashboard's refresh, recordings and settings buttons, chosen by action 0,
 * 1 and any other value; only the refresh case does more than start an activity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.DialogHelper;

import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.devplayer.activities.NewSettingsActivity;
import com.velbevel.devplayer.activities.RecordingActivity;

public final class DashboardRecordingClickListener implements View.OnClickListener {

    public final NewDashboardActivity activity;
    public final int action;

    public DashboardRecordingClickListener(NewDashboardActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override public void onClick(View v) {
        if(action == 0) {
            NewDashboardActivity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;
            // Shows the refresh dialog with the scope "all", handing it a DropAllDataAction bound
            // to this activity as its callback.
            DialogHelper.showRefreshDialog(activity, "all", new DropAllDataAction(activity));
        } else if(action == 1) {
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;
            // Recordings and settings open directly, with no extras.
            activity.startActivity(new Intent(activity, RecordingActivity.class));
        }else {
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;
            activity.startActivity(new Intent(activity, NewSettingsActivity.class));
        }

    }
}

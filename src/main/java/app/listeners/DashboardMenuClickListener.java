/*
 * Handles clicks on dashboard menu buttons, each opening one screen from the stored activity:
 * action 0 opens account info, 1 the VPN connect screen and any other value the settings screen.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevel.devplayer.activities.AccountInfoActivity;
import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.devplayer.activities.NewSettingsActivity;
import com.velbevel.devplayer.vpn.activties.VPNConnectActivity;

public final class DashboardMenuClickListener implements View.OnClickListener {

    /**
     * Serves as both the Intent context and the activity that starts it.
     */
    public final NewDashboardActivity activity;
    /**
     * Fixed per instance; only 0 and 1 are tested, so any other value falls through to settings.
     */
    public final int action;
    public DashboardMenuClickListener(NewDashboardActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override public void onClick(View v) {
        if(action == 0){
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;
            activity.startActivity(new Intent(activity, AccountInfoActivity.class));
        }else if(action == 1){
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;
            activity.startActivity(new Intent(activity, VPNConnectActivity.class));
        }else {
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;
            activity.startActivity(new Intent(activity, NewSettingsActivity.class));
        }
    }
}

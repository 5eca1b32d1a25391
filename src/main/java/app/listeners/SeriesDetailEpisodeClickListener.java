/*
 * Handles the back and episodes buttons of the series detail screen: action 0 goes back, and any
 * other value opens the episode list for the current series.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.velbevel.devplayer.activities.SeriesEpisodeActivity;
import com.velbevel.devplayer.activities.ShowSeriesDetailActivity;

public final class SeriesDetailEpisodeClickListener implements View.OnClickListener {

    public final ShowSeriesDetailActivity activity;
    public final int action;
    public SeriesDetailEpisodeClickListener(ShowSeriesDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override public void onClick(View v) {
        if(action == 0){
            ComponentActivity activity = this.activity;
            int i = ShowSeriesDetailActivity.defaultIndex;
            // Routes through the back dispatcher, so enabled back callbacks run before the default
            // finish.
            activity.getOnBackPressedDispatcher().onBackPressed();
        }else {
            ShowSeriesDetailActivity activity = this.activity;
            int i = ShowSeriesDetailActivity.defaultIndex;
            Intent intent2 = new Intent(activity, SeriesEpisodeActivity.class);
            // streamModel is passed as the "model" extra even when it is null.
            intent2.putExtra("model", activity.streamModel);
            activity.startActivity(intent2);
        }
    }
}

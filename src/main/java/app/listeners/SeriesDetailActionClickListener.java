/*
 * Handles two buttons on the series detail screen: action 0 starts playback through
 * StreamPlaybackHelper, and any other value toggles the series as a favourite through the screen's
 * view model.
 */
package app.listeners;

import android.view.View;

import prefs.AppPrefs;
import app.playback.CategoryViewModel;
import app.ui.AccountUtils;
import app.ui.StreamPlaybackHelper;

import com.velbevel.devplayer.activities.ShowSeriesDetailActivity;
import com.velbevel.devplayer.models.StreamDataModel;

public final class SeriesDetailActionClickListener implements View.OnClickListener {

    public final ShowSeriesDetailActivity activity;
    public final int action;

    public SeriesDetailActionClickListener(ShowSeriesDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override public void onClick(View v) {
        if(action == 0){
            ShowSeriesDetailActivity activity = this.activity;
            int i = ShowSeriesDetailActivity.defaultIndex;
            StreamDataModel streamDataModel = activity.streamModel;
            // Playback is skipped when there is no stream model, AccountUtils.isActive returns
            // false, or the isActive preference is false; missing prefs count as active.
            if ((streamDataModel == null || !AccountUtils.isActive()) ||
                    !(AppPrefs.prefs != null ? AppPrefs.prefs.getBoolean("isActive", true) : true)) { return; }

            // The clicked view is passed on along with the screen's category id and type.
            StreamPlaybackHelper.playWithCast(activity, v, streamDataModel, activity.categoryId, activity.type);
        }else {
            ShowSeriesDetailActivity activity = this.activity;
            int i = ShowSeriesDetailActivity.defaultIndex;
            CategoryViewModel viewModel = activity.viewModel;
            // The current isFavourite flag is passed in; nothing happens before the view model
            // exists.
            if (viewModel != null) {
                viewModel.toggleFavourite(activity.isFavourite, activity.streamModel, "series");
            }
        }
    }
}

/*
 * Handles the trailer and favourite buttons on the series detail screen: action 0 plays the
 * stream's trailer or shows an error toast, and any other value toggles the favourite.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.ui.ToastUtils;
import app.playback.CategoryViewModel;

import com.velbevel.devplayer.activities.AppActivity;
import com.velbevel.devplayer.activities.ShowSeriesDetailActivity;
import com.velbevel.devplayer.activities.YouTubePlayerActivity;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.firepremium.R;

public final class SeriesDetailClickListener implements View.OnClickListener {

    public final ShowSeriesDetailActivity activity;
    public final int action;
    public SeriesDetailClickListener(ShowSeriesDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override public void onClick(View v) {
        if(action == 0){
            ShowSeriesDetailActivity activity = this.activity;
            int i = ShowSeriesDetailActivity.defaultIndex;
            StreamDataModel streamDataModel = activity.streamModel;

            String str = streamDataModel == null ? null : streamDataModel.youtubeTrailer;
            // A null stream model and a null or empty trailer both end here: the no_trailer_error
            // string is shown as a toast on the application context and nothing is started.
            if ((str == null || str.length() == 0 ? true : false)) {
                String string = activity.getString(R.string.no_trailer_error);

                ToastUtils.makeToast(AppActivity.getAppContext(), string, 3000, 3).show();
                return;
            } else {
                // The trailer string is passed unchanged under the "youtube_trailer" extra.
                Intent intent = new Intent(activity, YouTubePlayerActivity.class);
                intent.putExtra("youtube_trailer", str);
                activity.startActivity(intent);
                return;
            }
        }else {
            ShowSeriesDetailActivity activity = this.activity;
            int i = ShowSeriesDetailActivity.defaultIndex;
            // Same favourite toggle as SeriesDetailActionClickListener's non-zero action, with
            // type series; skipped while viewModel is null.
            CategoryViewModel viewModel = activity.viewModel;
            if (viewModel != null) {
                viewModel.toggleFavourite(activity.isFavourite, activity.streamModel, "series");
            }
        }
    }
}

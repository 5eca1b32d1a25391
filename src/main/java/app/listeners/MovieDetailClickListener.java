package app.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.playback.CategoryViewModel;
import com.velbevel.devplayer.activities.ShowMovieDetailActivity;

/**
 * Type 0 calls the activity's dispatcher.onBackPressed(). Any other type sends the current favourite state and stream
 * data to the view model.
 */
public final class MovieDetailClickListener implements View.OnClickListener {
    public final ShowMovieDetailActivity activity;
    public final int type;

    public MovieDetailClickListener(ShowMovieDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                ShowMovieDetailActivity showMovieDetailActivity = this.activity;
                Intrinsics.checkNotNullParameter(showMovieDetailActivity, "this$0");
                showMovieDetailActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            default: {
                ShowMovieDetailActivity showMovieDetailActivity = this.activity;
                Intrinsics.checkNotNullParameter(showMovieDetailActivity, "this$0");
                CategoryViewModel viewModel = showMovieDetailActivity.viewModel;
                if (viewModel != null) {
                    // Nothing is sent while viewModel is null, and the content type passed is
                    // always "movie".
                    viewModel.toggleFavourite(showMovieDetailActivity.isFavourite, showMovieDetailActivity.streamData, "movie");
                }
                return;
            }
        }
    }
}

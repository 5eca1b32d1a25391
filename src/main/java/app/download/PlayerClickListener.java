/*
 * A click handler for the live player's controls, with mode choosing the action. Mode 0 opens the
 * "live" sort dialog with a SortCallback bound to the activity. Any other mode steps to the
 * previous category, wrapping around. Stepping is ignored while the activity's isLoading flag is
 * set, so a click during a load leaves the index unchanged.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;

import java.util.ArrayList;

import app.ui.DialogHelper;

public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final StreamLivePlayerActivity activity;

    public PlayerClickListener(StreamLivePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                StreamLivePlayerActivity liveStreamPlayerActivity = this.activity;
                Intrinsics.checkNotNullParameter(liveStreamPlayerActivity, "this$0");
                DialogHelper.showSortDialog(liveStreamPlayerActivity, "live", new SortCallback(liveStreamPlayerActivity));
                return;
            default:
                StreamLivePlayerActivity liveStreamPlayerActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(liveStreamPlayerActivity2, "this$0");
                if (!liveStreamPlayerActivity2.isLoading) {
                    ArrayList<CategoryModel> categories = liveStreamPlayerActivity2.categoryList;
                    // checkNotNull throws if categoryList has never been built.
                    Intrinsics.checkNotNull(categories);
                    // At the first category the index becomes the last. Otherwise it moves back by one,
                    // and the category is then reloaded without rebuilding the list.
                    if (liveStreamPlayerActivity2.categoryIndex == 0) {
                        // Example: with 5 categories, index 0 becomes 4, while index 3 becomes 2
                        // in the branch below.
                        liveStreamPlayerActivity2.categoryIndex = categories.size() - 1;
                    } else {
                        liveStreamPlayerActivity2.categoryIndex--;
                    }
                    liveStreamPlayerActivity2.loadCategory(false, false);
                    return;
                }
                return;
        }
    }
}

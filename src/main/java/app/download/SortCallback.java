package app.download;

import app.callbacks.ActionCallback;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;

/** A new live sort order reloads the current category's channels. */
public final class SortCallback implements ActionCallback {
    private final StreamLivePlayerActivity activity;

    public SortCallback(StreamLivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadCategory(false, true);
    }
}

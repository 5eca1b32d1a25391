package app.download;

import app.callbacks.ReloadListener;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;

/** A new live sort order reloads the current category's channels. */
public final class SortCallback implements ReloadListener {
    private final StreamLivePlayerActivity activity;

    public SortCallback(StreamLivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadCategory(false, true);
    }
}

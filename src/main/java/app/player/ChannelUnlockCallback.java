/*
 * Answers the parental-password prompt for a zapped channel: confirming plays the held stream in
 * the live player, and cancelling does nothing.
 */
package app.player;

import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;

import callbacks.ConfirmCallback;

/** The parental password of a zapped channel: the right one plays it. */
public final class ChannelUnlockCallback implements ConfirmCallback {
    private final StreamLivePlayerActivity activity;
    /**
     * The channel kept from the zap until the prompt is answered.
     */
    private final StreamDataModel stream;

    public ChannelUnlockCallback(StreamLivePlayerActivity activity, StreamDataModel stream) {
        this.activity = activity;
        this.stream = stream;
    }

    @Override
    public void onConfirm() {
        activity.playStream(stream);
    }

    @Override
    public void onCancel() {
    }
}

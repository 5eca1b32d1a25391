/*
 * Handles play and cast choices in the popup menu for a live channel or movie, choosing the player
 * by the model's streamType.
 */
package app.ui;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.firepremium.R;
import com.google.android.gms.cast.framework.CastSession;

// Click listener for options menu in live channel and movies
    public final class StreamMenuListener implements PopupMenu.OnMenuItemClickListener {

        public final StreamDataModel model;
        public final Context context;
        public final String streamId;
        /**
         * Passed through to the live or movie player; its meaning is not used here.
         */
        public final String type;
        public final CastSession castSession;

        public StreamMenuListener(StreamDataModel model, Context context, String streamId, String type, CastSession castSession) {
            this.model = model;
            this.context = context;
            this.streamId = streamId;
            this.type = type;
            this.castSession = castSession;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Unlike the series listeners, play here has no account or preference gate.
            switch (item.getItemId()) {
                case R.id.play:
                    // Only the exact values "live" and "movie" open a player; any other
                    // streamType, including null, makes play do nothing.
                    if ("live".equals(this.model.streamType)) {
                        StreamPlaybackHelper.openLivePlayer(
                            this.context,
                            this.model,
                            this.streamId,
                            this.type
                        );

                    } else if ("movie".equals(this.model.streamType)) {
                        StreamPlaybackHelper.openMoviePlayer(
                            this.context,
                            this.model,
                            this.streamId,
                            this.type
                        );
                    }
                    break;

                // Casting ignores streamType and type and applies no playback checks.
                case R.id.play_with_cast:
                    // castSession is the one given at construction and is forwarded as is.
                    StreamActions.castStream(this.context, this.castSession, this.model);
                    break;
            }

            // Every path returns false, leaving the click reported as not consumed.
            return false;
        }
    }

/*
 * Handles a series episode's play menu. Plain play starts the episode through
 * StreamPlaybackHelper.playSeriesEpisode when the account and preference checks pass, and cast
 * sends it to the given cast session.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.velbevel.devplayer.models.EpisodeSeasonModel;
import com.velbevel.firepremium.R;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;

import prefs.AppPrefs;

// Click listener for options menu in series
    public final class PlayMenuListener implements PopupMenu.OnMenuItemClickListener {

        public final Context context;
        public final EpisodeSeasonModel model;
        /**
         * A raw list forwarded unchanged to playSeriesEpisode.
         */
        public final ArrayList externalPlayerList;
        /**
         * Fixed at construction, unlike the holder-based listeners, so a session started later is
         * not seen by this instance.
         */
        public final CastSession castSession;
        public final String streamId;

        public PlayMenuListener(Context context, EpisodeSeasonModel model, ArrayList externalPlayerList, CastSession castSession, String streamId) {
            this.context = context;
            this.model = model;
            this.externalPlayerList = externalPlayerList;
            this.castSession = castSession;
            this.streamId = streamId;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.play:
                    // Playback needs AccountUtils.isActive and an "isActive" preference that is
                    // not stored as false; no store or no key counts as true.
                    if (AccountUtils.isActive()) {
                        String isDRMId = "isActive";
                        SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
                        boolean isActive = sharedPreferences != null ? sharedPreferences.getBoolean(isDRMId, true) : true;
                        if (isActive) {
                            StreamPlaybackHelper.playSeriesEpisode(
                                this.context,
                                this.model,
                                this.externalPlayerList,
                                null
                            );
                        }
                    }
                    // If a check fails, nothing happens and no message is shown.
                    break;

                // Casting skips both playback checks and passes castSession as given.
                case R.id.play_with_cast:
                    StreamActions.castEpisode(
                        this.context,
                        this.castSession,
                        this.model,
                        this.streamId
                    );
                    break;
            }

            // Other item ids are ignored, and every path returns false.
            return false;
        }
    }

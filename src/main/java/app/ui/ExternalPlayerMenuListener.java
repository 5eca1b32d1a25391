/*
 * Handles clicks in a popup menu for a programme guide entry, building a timeshift URL from the
 * listing and stream id for each playback route. Ids matching an index of the external player list
 * launch that player through PlayExternalPlayerActivity. Fixed ids open the "vlc" or "mx" player,
 * or load the URL onto a cast receiver through its remote media client. Launches other than
 * casting need AccountUtils.isActive and an "isActive" preference that is not false, and
 * castSession is read from a shared holder when the cast item is picked.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.velbevel.devplayer.activities.PlayExternalPlayerActivity;
import com.velbevel.devplayer.models.EpgListing;
import com.velbevel.devplayer.models.ExternalPlayerModelClass;
import com.velbevel.firepremium.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;
import chromecast.CastControlsLauncher;
import prefs.AppPrefs;

public final class ExternalPlayerMenuListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * The indices of this list double as menu item ids for the external player entries.
         */
        public final ArrayList<ExternalPlayerModelClass> externalPlayerList;
        public final Context context;
        public final EpgListing model;
        public final String streamId;
        public final PopupMenu popup;
        /**
         * A holder whose element is cast to CastSession at click time, so it may be filled after
         * construction.
         */
        public final Ref.ObjectRef castSession;

        public ExternalPlayerMenuListener(ArrayList<ExternalPlayerModelClass> externalPlayerList, Context context, EpgListing model, String streamId, PopupMenu popup, Ref.ObjectRef castSession) {
            this.externalPlayerList = externalPlayerList;
            this.context = context;
            this.model = model;
            this.streamId = streamId;
            this.popup = popup;
            this.castSession = castSession;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // An item whose id equals an index of externalPlayerList launches that entry, so id 2
            // opens entry 2. Any exception here is only printed. The switch below still runs for
            // the same id, so an id matching both an index and an R.id triggers both.
            try {
                // An empty list skips the loop. With a non-empty list, an id equal to no index
                // launches nothing here.
                if (!this.externalPlayerList.isEmpty()) {
                    int i = this.externalPlayerList.size();
                    for (int itemId = 0; itemId < i; itemId++) {
                        if (item.getItemId() == itemId) {
                            Intent intent = new Intent(this.context, PlayExternalPlayerActivity.class);
                            intent.putExtra("url", StreamPlaybackHelper.buildTimeshiftUrl(this.model, this.streamId));
                            intent.putExtra("app_name", this.externalPlayerList.get(itemId).appName);
                            intent.putExtra("package_name", this.externalPlayerList.get(itemId).packageName);
                            // The intent is built before the gate, but startActivity runs only
                            // when the account is active and the preference allows it.
                            if (AccountUtils.isActive()) {
                                String isDRMId = "isActive";
                                SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
                                // True when there is no preference store or the key is absent;
                                // false only when "isActive" was stored as false.
                                boolean isActive = sharedPreferences == null || sharedPreferences.getBoolean(isDRMId, true);
                                if (isActive) {
                                    this.context.startActivity(intent);
                                }
                            }
                            // The loop stops at the first matching index, since each id maps to at
                            // most one entry.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Ids not listed here, including list-index ids that match no R.id, fall through with
            // no further action.
            switch (item.getItemId()) {

                case R.id.play_with_vlc:
                    if (AccountUtils.isActive()) {
                        String isDRMId = "isActive";
                        SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
                        boolean isActive = sharedPreferences == null || sharedPreferences.getBoolean(isDRMId, true);
                        if (isActive) {
                            String streamUrl = StreamPlaybackHelper.buildTimeshiftUrl(this.model, this.streamId);
                            // An empty timeshift URL skips the player call, though the popup is
                            // still dismissed below.
                            if (streamUrl.length() > 0) {
                                StreamPlaybackHelper.openExternalPlayer(this.context, streamUrl, "vlc");
                            }
                        }
                    }
                    // Dismissal happens whether or not playback was started.
                    this.popup.dismiss();
                    break;

                case R.id.play_with_mx:
                    if (AccountUtils.isActive()) {
                        String isDRMId = "isActive";
                        SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
                        boolean isActive = sharedPreferences == null || sharedPreferences.getBoolean(isDRMId, true);
                        if (isActive) {
                            String streamUrl = StreamPlaybackHelper.buildTimeshiftUrl(this.model, this.streamId);
                            // This uses the same empty-URL guard as the vlc case.
                            if (streamUrl.length() > 0) {
                                StreamPlaybackHelper.openExternalPlayer(this.context, streamUrl, "mx");
                            }
                        }
                    }
                    this.popup.dismiss();
                    break;

                case R.id.play_with_cast:
                    // If castSession.element yields null, the cast item does nothing.
                    CastSession castSession = (CastSession) this.castSession.element;
                    if (castSession != null) {
                        // An empty URL skips building and loading any media.
                        String streamURL = StreamPlaybackHelper.buildTimeshiftUrl(this.model, this.streamId);
                        if (streamURL.length() > 0) {
                            // Metadata uses the movie media type and carries only the title; a
                            // null title is stored as an empty string.
                            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                            String streamName = this.model.getTitle();
                            String contentType = "videos/mp4";
                            movieMetadata.putString(MediaMetadata.KEY_TITLE, streamName == null ? "" : streamName);
                            MediaInfo.Builder builder = new MediaInfo.Builder(streamURL);
                            // The media is marked as buffered rather than live.
                            builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
                            // content type and metadata are written straight into the built MediaInfo
                            builder.setContentType(contentType).setMetadata(movieMetadata);
                            MediaInfo mediaInfo = builder.build();
                            // Without a remote media client, both the callback registration and the load are
                            // skipped and nothing plays.
                            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                            // Registration comes before load, so the callback is in place when
                            // status updates for this load arrive. Each cast click registers
                            // another callback on the client.
                            if (remoteMediaClient != null) remoteMediaClient.registerCallback(new CastControlsLauncher(this.context, remoteMediaClient));
                            // Playback starts automatically from position 0 once the receiver
                            // loads the media.
                            MediaLoadRequestData mediaLoadRequestData = new MediaLoadRequestData.Builder()
                                .setMediaInfo(mediaInfo)
                                .setAutoplay(true)
                                .setCurrentTime(0L)
                                .build();
                            if (remoteMediaClient != null) remoteMediaClient.load(mediaLoadRequestData);
                        }

                    }
                    break;
            }

            // Every path returns false, so the click is reported as not consumed.
            return false;
        }
    }

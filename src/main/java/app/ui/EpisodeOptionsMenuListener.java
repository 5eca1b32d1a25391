/*
 * Handles clicks in a series episode's popup menu. Item ids that match an index of the external
 * player list open that player through PlayExternalPlayerActivity with the episode's series URL.
 * Fixed menu ids then delete the episode after confirmation, open it in the "vlc" or "mx" external
 * player, or cast it. castSession is read from a shared Ref.ObjectRef at click time, so a session
 * set after the listener was built is still seen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.velbevel.devplayer.activities.PlayExternalPlayerActivity;
import com.velbevel.devplayer.models.EpisodeSeasonModel;
import com.velbevel.devplayer.models.ExternalPlayerModelClass;
import com.velbevel.firepremium.R;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;

import app.interfaces.OptionListener;
import kotlin.jvm.internal.Ref;
import prefs.AppPrefs;
import app.dialogs.DialogUtils;

// Click listener for options menu in series
public final class EpisodeOptionsMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ArrayList<ExternalPlayerModelClass> externalPlayerList;
    public final Context context;
    public final EpisodeSeasonModel model;
    public final PopupMenu popup;
    /**
     * A holder whose element is read as a CastSession only when the cast item is chosen.
     */
    public final Ref.ObjectRef castSession;
    public final String streamId;
    /**
     * Passed through to DeleteStreamAction and not otherwise called here.
     */
    public final OptionListener callback;

    public EpisodeOptionsMenuListener(
            ArrayList<ExternalPlayerModelClass> externalPlayerList,
            Context context,
            EpisodeSeasonModel model,
            PopupMenu popup,
            Ref.ObjectRef castSession,
            String streamId,
            OptionListener callback
    ) {
        this.externalPlayerList = externalPlayerList;
        this.context = context;
        this.model = model;
        this.popup = popup;
        this.castSession = castSession;
        this.streamId = streamId;
        this.callback = callback;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            // The loop compares the item id with each list index, so id 1 opens entry 1. Unlike
            // the vlc and mx cases, this launch is not gated on AccountUtils.isActive or the
            // "isActive" preference.
            if (!this.externalPlayerList.isEmpty()) {
                int i = this.externalPlayerList.size();
                for (int itemId = 0; itemId < i; itemId++) {
                    if (item.getItemId() == itemId) {
                        Intent intent = new Intent(this.context, PlayExternalPlayerActivity.class);
                        intent.putExtra("url", StreamPlaybackHelper.buildSeriesUrl(this.model));
                        intent.putExtra("app_name", this.externalPlayerList.get(itemId).appName);
                        intent.putExtra("package_name", this.externalPlayerList.get(itemId).packageName);
                        this.context.startActivity(intent);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (item.getItemId()) {

            // Delete first shows a confirmation dialog. DeleteStreamAction receives callback as
            // given.
            case R.id.delete:
                DialogUtils.showDeleteDialog(this.context,
                        new DeleteStreamAction(this.context, this.model, this.callback));

                break;

            case R.id.play_with_vlc:
                if (AccountUtils.isActive()) {
                    String isDRMId = "isActive";
                    SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
                    // A missing preference store or a missing "isActive" key both count as active,
                    // so playback goes ahead unless the key was stored as false.
                    boolean isActive = sharedPreferences != null ? sharedPreferences.getBoolean(isDRMId, true) : true;
                    if (isActive) {
                        StreamPlaybackHelper.openExternalPlayer(
                                this.context,
                                StreamPlaybackHelper.buildSeriesUrl(this.model),
                                "vlc");
                    }
                }
                // The popup is dismissed even when the account or preference check blocks
                // playback.
                this.popup.dismiss();
                break;

            case R.id.play_with_mx:
                if (AccountUtils.isActive()) {
                    String isActiveId = "isActive";
                    SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
                    // This is the same gate as the vlc case: the account must be active and the
                    // preference must not be false.
                    boolean isActive = sharedPreferences != null ? sharedPreferences.getBoolean(isActiveId, true) : true;
                    if (isActive) {
                        StreamPlaybackHelper.openExternalPlayer(
                                this.context,
                                StreamPlaybackHelper.buildSeriesUrl(this.model),
                                "mx");
                    }
                }
                this.popup.dismiss();
                break;

            case R.id.play_with_cast:
                // The value read from castSession.element is passed on without a null check.
                StreamActions.castEpisode(
                        this.context,
                        (CastSession) this.castSession.element,
                        this.model,
                        this.streamId
                );
                break;
        }

        // Every path returns false, reporting the click as not consumed.
        return false;
    }
}

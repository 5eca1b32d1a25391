/*
 * Handles clicks on the dashboard's content tiles, with the action choosing live TV (0), movies
 * (1), account info (2) or radio (any other value). The live tile either resumes the user's most
 * recent live stream or opens a list screen, depending on the auto_play_live_channel preference.
 * Resuming reads one row from the recent-watches table inside a transaction and hands the stream
 * to StreamPlaybackHelper. When no row is found it falls back to a player activity chosen by the
 * live_player_name preference. The movie and live lists pick CategoryActivity or
 * StreamFragmentActivity from a boolean preference.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import prefs.AppPrefs;
import prefs.PlayerPrefs;
import app.data.RecentDao;
import app.player.LiveStreamStateHolder;
import kotlin.text.StringsKt;
import app.ui.StreamPlaybackHelper;

import com.velbevel.devplayer.activities.AccountInfoActivity;
import com.velbevel.devplayer.activities.CategoryActivity;
import com.velbevel.devplayer.activities.NewDashboardActivity;
import com.velbevel.devplayer.activities.StreamFragmentActivity;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.devplayer.player.StreamLivePlayerActivity;
import com.velbevel.devplayer.player.myplayer.activities.IJKLivePlayerActivity;

public final class DashboardLiveClickListener implements View.OnClickListener {
    public final NewDashboardActivity activity;
    public final int action;

    public DashboardLiveClickListener(NewDashboardActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override public void onClick(View v) {
        if(action == 0){
            NewDashboardActivity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;

            // When AppPrefs.prefs is null the preference counts as true, so the auto-play path is
            // taken.
            if (AppPrefs.prefs != null ? AppPrefs.prefs.getBoolean("auto_play_live_channel", true) : true) {
                RecentDao recentDao = new RecentDao(activity);
                SQLiteDatabase database = recentDao.getReadableDatabase();
                // The transaction begun here is ended in the finally block whether or not the
                // query succeeds.
                if (database != null) {
                    database.beginTransaction();
                }

                // Falls back to "-1" both when prefs are null and when the stored value is null.
                String userId = AppPrefs.prefs == null ? null : AppPrefs.prefs.getString("userId", "-1");
                if (userId == null) {
                    userId = "-1";
                }

                // Most recently watched live stream of the current user
                String rawQuery = "SELECT * FROM table_recent_watches WHERE userid=? AND " + "stream_type" + "='" + "live" + "' " + "ORDER BY id DESC " +
                        "LIMIT 1";
                StreamDataModel streamDataModel = null;
                Cursor cursor = null;
                try {
                    // The user id is bound as a query argument; a null database leaves the cursor
                    // null and so streamDataModel stays null.
                    cursor = database == null ? null: database.rawQuery(rawQuery, new String[]{userId});
                    if ((cursor != null) && cursor.moveToFirst()) {
                        // Each row overwrites streamDataModel, so the last row wins; LIMIT 1 keeps
                        // that to at most one row.
                        do {
                            StreamDataModel fromCursor = recentDao.fromCursor(cursor);
                            streamDataModel = fromCursor;
                        } while (cursor.moveToNext());
                    }
                    if (database != null) {
                        // Marked successful only when the read finishes without throwing;
                        // endTransaction then commits, otherwise it rolls back.
                        database.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    // Errors are only logged, leaving streamDataModel null so the code below
                    // launches a player instead.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null) {
                        database.endTransaction();
                    }
                    // The helper's database is closed on every path, after the cursor and the
                    // transaction.
                    recentDao.closeDatabase();
                }

                if (streamDataModel == null) {
                    try {
                        String playerName = AppPrefs.prefs == null ? null : AppPrefs.prefs.getString("live_player_name", "Native Player");
                        if (playerName == null) {
                            playerName = "Native Player";
                        }
                        // Only the exact name "Default Player" selects IJKLivePlayerActivity; any
                        // other value, including the "Native Player" default, goes to
                        // StreamLivePlayerActivity. Both receive type live and category id "-1".
                        if (playerName.equals("Default Player")) {
                            Intent intent = new Intent(activity, IJKLivePlayerActivity.class);
                            intent.putExtra("type", "live");
                            intent.putExtra("category_id", "-1");
                            String endpart = PlayerPrefs.prefs == null ? null : PlayerPrefs.prefs.getString("endpart", "sampleapp");
                            if (endpart == null) {
                                endpart = "sampleapp";
                            }
                            // The player only opens when the stored end part is part of the application id
                            if (StringsKt.contains("com.example.sampleapp", endpart, false)) {
                                activity.startActivity(intent);
                            }
                        } else {
                            // The shared holder's stream type is set to live before this player
                            // starts; the other branch leaves it unchanged.
                            LiveStreamStateHolder.getInstance().streamType = "live";
                            Intent intent = new Intent(activity, StreamLivePlayerActivity.class);
                            intent.putExtra("type", "live");
                            intent.putExtra("category_id", "-1");
                            String endpart = PlayerPrefs.prefs == null ? null : PlayerPrefs.prefs.getString("endpart", "sampleapp");
                            if (endpart == null) {
                                endpart = "sampleapp";
                            }
                            if (StringsKt.contains("com.example.sampleapp", endpart, false)) {
                                activity.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A found stream is opened with its own category id rather than "-1".
                    String categoryId = streamDataModel.categoryId;
                    StreamPlaybackHelper.openLivePlayer(activity, streamDataModel, categoryId, "live");
                }
            } else {
                // live_type true selects CategoryActivity; false or missing prefs select
                // StreamFragmentActivity.
                Intent streamShowIntent = new Intent(activity, ((AppPrefs.prefs != null ? AppPrefs.prefs.getBoolean("live_type", false) : false) ? CategoryActivity.class: StreamFragmentActivity.class));
                streamShowIntent.putExtra("type", "live");
                activity.startActivity(streamShowIntent);
            }

        }else if(action == 1){
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;

            // Same choice as the live list, driven by movieType.
            Intent intent = new Intent(activity, ((AppPrefs.prefs != null ? AppPrefs.prefs.getBoolean("movieType", false) : false) ? CategoryActivity.class: StreamFragmentActivity.class));
            intent.putExtra("type", "movie");
            activity.startActivity(intent);
        }else if(action == 2){
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;
            activity.startActivity(new Intent(activity, AccountInfoActivity.class));
        }else{
            Activity activity = this.activity;
            int i = NewDashboardActivity.DEFAULT_FLAG;

            // Radio always opens StreamFragmentActivity, with no preference check.
            Intent streamShowIntent = new Intent(activity, StreamFragmentActivity.class);
            streamShowIntent.putExtra("type", "radio");
            activity.startActivity(streamShowIntent);
        }
    }
}

/*
 * Parses an M3U playlist from the given file for an ImportM3uActivity, as a Callable whose result
 * is the parsed list of StreamDataModel.
 */
package app.listeners;

import com.velbevel.devplayer.activities.ImportM3uActivity;
import com.velbevel.devplayer.models.StreamDataModel;

import app.ui.PlaylistImporter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class M3uLoadTask implements Callable {

    public final String file;
    public final ImportM3uActivity activity;

    public M3uLoadTask(String file, ImportM3uActivity activity) {
        this.file = file;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        String file = this.file;
        ImportM3uActivity activity = this.activity;
        ArrayList<StreamDataModel> playlist = null;
        try {
            playlist = PlaylistImporter.parseM3uPlaylist(file, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playlist;
    }
}

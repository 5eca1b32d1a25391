/*
 * A Runnable that DownloadTracker posts to its background handler to write a snapshot of tracked
 * actions through the tracker's downloadIndex. An IOException is logged under the
 * "DownloadTracker" tag and that save is dropped, with no retry.
 */
package app.download;

import android.util.Log;

import java.io.IOException;

public class TrackedActionsSaver implements Runnable {
    public final DownloadTracker tracker;
    public final k6.b_2[] actions;

    public TrackedActionsSaver(DownloadTracker tracker, k6.b_2[] actions) {
        this.tracker = tracker;
        this.actions = actions;
    }

    @Override
    public void run() {
        try {
            tracker.downloadIndex.b(actions);
        } catch (IOException e) {
            Log.e("DownloadTracker", "Failed to store tracked actions", e);
        }
    }
}

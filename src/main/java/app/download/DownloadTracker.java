/*
 * Keeps a map from content URI to its stored action, loaded from an action file at construction
 * and trimmed as download changes are reported. When an entry is dropped, listeners are notified
 * on the calling thread. A snapshot of the remaining entries then goes to TrackedActionsSaver,
 * which writes it on the tracker's own HandlerThread so file I/O stays off the caller.
 * getDownloadActions reads the same map.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadTracker implements k6.d.b_2 {
    public final k6.a_2 downloadIndex;
    public final CopyOnWriteArraySet<Listener> listeners;
    public final HashMap<Uri, k6.b_2> trackedActions;
    public final Handler handler;

    public interface Listener {
        void onTrackedActionsChanged();
    }

    /**
     * Starts a dedicated HandlerThread for saves, then loads saved actions with the given
     * factories, or with k6.b_2.c() when none are passed. A later entry with the same URI replaces
     * an earlier one, and an IOException is logged rather than thrown, so the tracker is still
     * built.
     */
    public DownloadTracker(Context context, j7.i_2.a_2 dataSourceFactory, File actionFile, k6.b_2.a_2... preferredFactories) {
        context.getApplicationContext();
        this.downloadIndex = new k6.a_2(actionFile);
        Objects.requireNonNull(context.getResources());
        this.listeners = new CopyOnWriteArraySet<>();
        this.trackedActions = new HashMap<>();
        HandlerThread actionFileWriteThread = new HandlerThread("DownloadTracker");
        actionFileWriteThread.start();
        this.handler = new Handler(actionFileWriteThread.getLooper());
        k6.b_2.a_2[] factories = preferredFactories.length <= 0 ? k6.b_2.c() : preferredFactories;
        try {
            for (k6.b_2 trackedAction : this.downloadIndex.a(factories)) {
                this.trackedActions.put(trackedAction.c, trackedAction);
            }
        } catch (IOException e) {
            Log.e("DownloadTracker", "Failed to load tracked actions", e);
        }
    }

    @Override
    public void b(k6.d downloadManager) {

    }

    /**
     * Drops the URI's entry for just two combinations: a removal whose change.b is 2, or a
     * non-removal whose change.b is 4. Listeners and the save run only when the map actually held
     * that URI.
     */
    @Override
    public void a(k6.d downloadManager, k6.d.d_2 change) {
        Uri uri = change.a.c;
        boolean isRemove = change.a.d;

        if (((isRemove && change.b == 2) || (!isRemove && change.b == 4))) {
            if (trackedActions.remove(uri) != null) {
                for (Listener listener : listeners) {
                    listener.onTrackedActionsChanged();
                }
                // Persist the remaining actions on the background thread
                k6.b_2[] trackedActionsArray = trackedActions.values().toArray(new k6.b_2[0]);
                // The array is copied now, so later map changes cannot alter what this queued save
                // writes.
                handler.post(new TrackedActionsSaver(this, trackedActionsArray));
            }
        }
    }

    @Override
    public void c(k6.d downloadManager) {

    }

    /**
     * An unknown URI gives an empty list; otherwise the stored action's e() list is returned.
     */
    public List<k6.m> getDownloadActions(Uri uri) {
        if (!trackedActions.containsKey(uri)) {
            return Collections.emptyList();
        }
        return trackedActions.get(uri).e();
    }
}

/*
 * Lazily builds and reuses the download objects: a working directory, a cache in its "downloads"
 * subfolder, an HTTP data-source factory whose user agent comes from the shared preferences, and a
 * download manager paired with a DownloadTracker. getDownloadTracker is the usual entry point. It
 * pulls in getCache and getDownloadDirectory, so each piece is created on first use and reused
 * afterwards. The tracker is added to the manager's h collection, which works because
 * DownloadTracker implements the manager's nested b_2 interface. Both keep their action files
 * beside the cache.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

import j7.q_2;
import j7.s_2;
import j7.w_2;
import j7.x;

import k7.o_2;

import java.io.File;

import prefs.AppPrefs;

public class DownloadManagerProvider {

    public Context context;
    public static DownloadManagerProvider instance;

    /**
     * Returns the one shared instance, creating it from the first context passed in; later calls
     * ignore their argument.
     */
    public static DownloadManagerProvider getInstance(Context context) {
        if (instance == null)
            instance = new DownloadManagerProvider(context);
        return instance;
    }

    public DownloadManagerProvider(Context context) {
        this.context = context;
    }

    public k6.d downloadManager;
    public DownloadTracker downloadTracker;
    public File downloadDirectory;
    public k7.a_2 cache;

    public j7.i_2.a_2 createDataSourceFactory() {
        q_2 upstreamFactory = new q_2(context, createHttpDataSourceFactory());
        return new k7.d(getCache(), upstreamFactory, new w_2(), null, 2, null);
    }

    /**
     * Uses the "userAgent" preference when preferences are loaded and the stored value is
     * non-null, otherwise "STREAM PLAYER". A new factory is built on every call, so a changed
     * preference applies from the next call.
     */
    public x.b_2 createHttpDataSourceFactory() {
        SharedPreferences prefs = AppPrefs.prefs;
        String userAgent = "STREAM PLAYER";
        if (prefs != null) {
            String userAgentPref = prefs.getString("userAgent", "STREAM PLAYER");
            if (userAgentPref != null) {
                userAgent = userAgentPref;
            }
        }
        return new s_2(userAgent);
    }

    /**
     * Synchronized so that concurrent first calls on this instance build a single cache over the
     * same directory.
     */
    public final synchronized k7.a_2 getCache() {
        if (cache == null) {
            File cacheDirectory = new File(getDownloadDirectory(), "downloads");
            cache = new o_2(cacheDirectory, new k7.m());
        }
        return cache;
    }

    /**
     * Prefers app-specific external storage and falls back to the internal files directory when
     * getExternalFilesDir returns null, as it does when external storage is unavailable; the
     * choice is then kept.
     */
    public final File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * The manager and tracker are built together under the lock, so a caller never sees one
     * without the other; "actions" is the manager's file and "tracked_actions" the tracker's.
     */
    public DownloadTracker getDownloadTracker() {
        synchronized (this) {
            if (downloadManager == null) {
                k6.f_2 downloaderConstructorHelper = new k6.f_2(getCache(), createHttpDataSourceFactory());
                downloadManager = new k6.d(downloaderConstructorHelper, 2, 5, new File(getDownloadDirectory(), "actions"));
                downloadTracker = new DownloadTracker(context, createDataSourceFactory(), new File(getDownloadDirectory(), "tracked_actions"));
                downloadManager.h.add(downloadTracker);
            }
        }
        return downloadTracker;
    }
}

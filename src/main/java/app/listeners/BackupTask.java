/*
 * Runs one backup or restore pass for a BackUpActivity and returns a Boolean that says whether it
 * worked. The activity's isBackup flag picks the direction, and its six with-flags pick which
 * sections are written or restored. A backup goes to the chosen content uri as plain UTF-8 JSON,
 * or, when there is no uri, to a file in the backup directory through ObjectOutputStream. A
 * restore reads the uri, or the activity's backupPath when there is no uri, keeps the text from
 * the first brace onward and hands each JSON section to ImageLoader. Messages go through
 * runOnUiThread, so the UI work runs on the main thread whichever thread runs call().
 */
package app.listeners;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.velbevel.devplayer.activities.BackUpActivity;
import com.velbevel.firepremium.R;

import app.ui.AccountUtils;
import app.ui.ImageLoader;
import app.ui.ShowToastRunnable;
import app.ui.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class BackupTask implements Callable {

    public final BackUpActivity activity;
    /**
     * When null, a backup falls through to the default backup directory and a restore reads the
     * file at activity.backupPath instead.
     */
    public final Uri uri;

    public BackupTask(BackUpActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    /**
     * Exceptions inside each branch are caught, printed and turned into false, so failure is
     * reported through the returned Boolean rather than by throwing.
     */
    @Override
    public final Object call() {
        BackUpActivity activity = this.activity;
        Uri uri = this.uri;
        boolean result;
        if (activity.isBackup) {
            Boolean backupSaved;
            // backupSaved stays null only when there is no uri. A failed write into the uri gives
            // false and does not fall back to the default directory.
            if (uri == null) {
                backupSaved = null;
            } else {
                boolean withFavourites = activity.withFavourites;
                boolean withPlaylists = activity.withPlaylists;
                boolean withRecents = activity.withRecents;
                boolean withParental = activity.withParental;
                boolean withPlayers = activity.withPlayers;
                boolean withSettings = activity.withSettings;
                boolean saved;
                try {
                    // The JSON is built before the descriptor is opened, so a failure while
                    // collecting data never opens the target for writing.
                    String jsonString = ImageLoader.buildBackupJson(activity, withFavourites, withPlaylists, withRecents, withParental, withPlayers, withSettings);
                    // A null descriptor from the resolver ends as false through the null-to-FALSE
                    // step below.
                    ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(uri, "w");
                    Boolean written;
                    if (pfd == null) {
                        written = null;
                    } else {
                        FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                        // Encoding as UTF-8 matches the UTF-8 readers used on restore.
                        byte[] bytes = jsonString.getBytes(StandardCharsets.UTF_8);
                        fileOutputStream.write(bytes);
                        fileOutputStream.close();
                        pfd.close();
                        // The message is the completion string followed by the uri's path, shown
                        // for 3000 ms.
                        String message = activity.getResources().getString(R.string.backup_completed) + uri.getPath();
                        ShowToastRunnable r = new ShowToastRunnable(activity, message, 3000);
                        activity.runOnUiThread(r);
                        written = Boolean.TRUE;
                    }
                    Boolean shown = written == null ? Boolean.FALSE : written;
                    saved = shown;
                } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                }
                backupSaved = saved;
            }
            if (backupSaved != null) {
                result = backupSaved;
            } else {
                // No target uri was chosen: write the backup into the default backup directory
                boolean withFavourites = activity.withFavourites;
                boolean withPlaylists = activity.withPlaylists;
                boolean withRecents = activity.withRecents;
                boolean withParental = activity.withParental;
                boolean withPlayers = activity.withPlayers;
                boolean withSettings = activity.withSettings;
                try {
                    // Returns false when the backup directory does not already exist; this branch
                    // does not create it.
                    String dir = ImageLoader.getBackupDirectory();
                    File options = new File(dir);
                    boolean dirExists = options.exists();
                    if (!dirExists) {
                        result = false;
                    } else {
                        String backupPath;
                        // With storage available, the file name has the form backup +
                        // TimeUtils.getDateTimeStamp() + .dev. Otherwise ImageLoader picks the
                        // path from a null name, and the file is created up front and marked
                        // deleteOnExit.
                        if (AccountUtils.isStorageAvailable()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("backup");
                            sb.append(TimeUtils.getDateTimeStamp());
                            sb.append(".dev");
                            String backupFileName = sb.toString();
                            backupPath = ImageLoader.getBackupPath(backupFileName);
                        } else {
                            backupPath = ImageLoader.getBackupPath(null);
                            File tempFile = new File(backupPath);
                            tempFile.deleteOnExit();
                            tempFile.createNewFile();
                        }
                        String jsonData = ImageLoader.buildBackupJson(activity, withFavourites, withPlaylists, withRecents, withParental, withPlayers, withSettings);
                        FileOutputStream fileOutputStream = new FileOutputStream(backupPath);
                        // ObjectOutputStream writes a stream header and a length-prefixed string
                        // before the JSON text, so this file is not plain JSON. The restore path
                        // copes with this by cutting everything before the first brace.
                        ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                        objectOutputStream.writeObject(jsonData);
                        objectOutputStream.close();
                        String message = activity.getResources().getString(R.string.backup_completed) + backupPath;
                        ShowToastRunnable r = new ShowToastRunnable(activity, message, 4000);
                        activity.runOnUiThread(r);
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        } else {
            // backupPath is only read when no text came from a uri; it is the restore fallback.
            String path = activity.backupPath;
            boolean withFavourites = activity.withFavourites;
            boolean withPlaylists = activity.withPlaylists;
            boolean withRecents = activity.withRecents;
            boolean withParental = activity.withParental;
            boolean withPlayers = activity.withPlayers;
            boolean withSettings = activity.withSettings;
            String readText = null;

            if (uri != null) {
                try {
                    InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder fileContent = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // readLine drops line terminators, so lines are joined with nothing
                        // between them. JSON whitespace outside strings does not need them.
                        fileContent.append(line);
                    }
                    bufferedReader.close();
                    // Drops any bytes before the first brace, such as the ObjectOutputStream
                    // header of a default-directory backup. If there is no brace, indexOf gives
                    // -1, substring throws, and the catch below posts the error.
                    int jsonStartIndex = fileContent.indexOf("{");
                    String jsonContent = fileContent.substring(jsonStartIndex);
                    readText = jsonContent;
                } catch (Exception e) {
                    e.printStackTrace();
                    String errorMsg = activity.getString(R.string.unable_to_restore);
                    ActivityRunnable r = new ActivityRunnable(activity, errorMsg, 2);
                    activity.runOnUiThread(r);
                    // Setting "" instead of leaving null skips the path fallback below, so a
                    // failed uri read ends as false after its message is posted.
                    readText = "";
                }
            }

            // Without a uri, read the backup from the stored file path
            if (readText == null) {
                String backupFilePath = path;
                try {
                    // Any failure here, including an empty or missing path, leaves readText null,
                    // so the pass ends as false after the error message.
                    FileInputStream fis = new FileInputStream(backupFilePath);
                    InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder fileContent = new StringBuilder();
                    while (true) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        fileContent.append(line);
                    }
                    br.close();
                    String jsonContent = fileContent.substring(fileContent.indexOf("{"));
                    readText = jsonContent;
                } catch (Exception e) {
                    e.printStackTrace();
                    String errorMsg = activity.getString(R.string.unable_to_restore);
                    ActivityRunnable r = new ActivityRunnable(activity, errorMsg, 2);
                    activity.runOnUiThread(r);
                }
            }

            // Empty or null text means a read failed and already showed a message, so no parsing
            // is tried.
            boolean noContent = readText == null || readText.length() == 0;
            if (noContent) {
                result = false;
            } else {
                try {
                    JSONObject backupJson = new JSONObject(readText);
                    // A backup without a multi_users array is rejected as a whole with false.
                    if (backupJson.has("multi_users")) {
                        // Every other section is restored only when restoreMultiUsers reports
                        // true.
                        boolean restored = ImageLoader.restoreMultiUsers(activity, backupJson.getJSONArray("multi_users"));
                        if (restored) {
                            // The favourites step has no inner try, so an error here reaches the
                            // outer catch, skips every later section and returns false. The later
                            // sections catch their own errors and let the restore go on.
                            if (withFavourites && backupJson.has("table_favorite")) {
                                ImageLoader.restoreTable(activity, backupJson.getJSONArray("table_favorite"), "favourite");
                            }

                            // Playlist streams and playlist categories share one try, so a failure
                            // in the stream table also skips the categories.
                            if (withPlaylists) {
                                try {
                                    if (backupJson.has("table_playlist_stream")) {
                                        ImageLoader.restoreTable(activity, backupJson.getJSONArray("table_playlist_stream"), "playlist");
                                    }
                                    if (backupJson.has("table_playlist_categories")) {
                                        ImageLoader.restoreTableWithName(activity, backupJson.getJSONArray("table_playlist_categories"), "table_playlist_categories");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Movie recents and series recents share one try, so a failure in the
                            // movie table also skips the series table.
                            if (withRecents) {
                                try {
                                    if (backupJson.has("table_recent_watches")) {
                                        ImageLoader.restoreTable(activity, backupJson.getJSONArray("table_recent_watches"), "recent_watch_movie");
                                    }
                                    if (backupJson.has("table_series_recent_watch")) {
                                        ImageLoader.restoreSeriesRecent(activity, backupJson.getJSONArray("table_series_recent_watch"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                if (withPlayers && backupJson.has("table_external_player")) {
                                    ImageLoader.restoreExternalPlayer(activity, backupJson.getJSONArray("table_external_player"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (withParental && backupJson.has("table_parental_control")) {
                                    ImageLoader.restoreTableWithName(activity, backupJson.getJSONArray("table_parental_control"), "table_parental_control");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (withSettings && backupJson.has("settings")) {
                                    // Settings come as a JSON object, not an array, and are
                                    // restored without the activity.
                                    ImageLoader.restoreSettings(backupJson.getJSONObject("settings"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        result = true;
                    } else {
                        result = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }
}

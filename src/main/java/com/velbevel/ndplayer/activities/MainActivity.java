/*
 * Lists the device's video folders by querying MediaStore for file paths and grouping them by
 * parent directory. onCreate wires the buttons and the search field, then openNext either builds
 * the list at once or requests the read permission for this Android version. The outcome of that
 * request comes back to onRequestPermissionsResult. refresh rebuilds the adapter from a fresh scan
 * each time, clears the search and restores the scroll position from AppState.position.
 * DetailActivity uses the static videoPaths to pick one folder's files, so both screens read the
 * same scan.
 */
package com.velbevel.ndplayer.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.models.FolderModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import app.adapters.ItemSortComparator;
import app.listeners.ActivityClickListener;
import app.listeners.BaseActivity;
import app.listeners.ClickDispatcher;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickHandler;
import app.state.AppState;
import folders.FolderAdapter;

/**
 * Local media: the folders that hold the device's videos (from the MediaStore), sorted by name.
 * Back restarts the app; the search field filters the folders by name; a folder opens DetailActivity.
 */
public class MainActivity extends BaseActivity {
    /**
     * Tags the permission request so onRequestPermissionsResult can ignore results of other
     * requests.
     */
    public static int requestCode = 101;
    public static int defaultCode;
    public FolderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_media);
        findViewCached(R.id.ivBack).setOnClickListener(new ActivityClickListener(this, 20));
        findViewCached(R.id.iv_refresh).setOnClickListener(new ViewClickDispatcher(this, 27));
        findViewCached(R.id.iv_search).setOnClickListener(new ViewClickHandler(this, 23));
        findViewCached(R.id.btn_allow).setOnClickListener(new ClickDispatcher(this, 23));
        ((RecyclerView) findViewCached(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(this));
        ((EditText) findViewCached(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The adapter stays null until the first refresh, so typing before the permission
                // is granted filters nothing.
                if (adapter != null) {
                    adapter.filter(s.toString(), (LinearLayout) findViewCached(R.id.tv_no_movie_cat_found));
                }
            }
        });
        openNext();
    }

    /** The video read permission of this Android version. */
    static String permission() {
        // From API 33 storage reads use per-media-type permissions, so newer devices ask for the
        // video one only.
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_VIDEO" : "android.permission.READ_EXTERNAL_STORAGE";
    }

    /** Lists the folders once the permission is granted, else asks for it. */
    public void openNext() {
        if (ContextCompat.checkSelfPermission(this, permission()) == PackageManager.PERMISSION_GRANTED) {
            refresh();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission()}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        if (code != requestCode) return;
        // Only the first result is checked because only one permission is requested; an empty
        // array counts as a denial and shows the permission layout.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refresh();
        } else {
            findViewCached(R.id.ll_permission).setVisibility(View.VISIBLE);
        }
    }

    /** Reads the folders again and shows them from AppState.position. */
    public void refresh() {
        findViewCached(R.id.ll_permission).setVisibility(View.GONE);
        ArrayList<FolderModel> folders = videoFolders(this);
        adapter = new FolderAdapter(this, folders);
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        ((EditText) findViewCached(R.id.et_search)).setText("");
        // The saved position is clamped to the last index, e.g. position 12 with 5 folders scrolls
        // to 4, and with no folders to 0.
        recyclerView.scrollToPosition(Math.min(AppState.position, Math.max(folders.size() - 1, 0)));
        // The same layout is handed to the search filter, so it serves as the empty state for both
        // the scan and the search.
        findViewCached(R.id.tv_no_movie_cat_found).setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the search field; hiding it clears the search. */
    public void handleClick() {
        EditText search = (EditText) findViewCached(R.id.et_search);
        // The field's own visibility is the toggle state; no separate flag is kept.
        boolean show = search.getVisibility() != View.VISIBLE;
        search.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            search.requestFocus();
        } else {
            search.setText("");
        }
    }

    /** The paths of the MediaStore's videos (none when it can't be read). */
    public static ArrayList<String> videoPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        // DATA holds each video's file path; rows whose path is null are skipped below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        // A null cursor yields an empty list instead of an exception.
        if (cursor == null) return paths;
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null) paths.add(path);
        }
        cursor.close();
        return paths;
    }

    /** One folder per parent directory of the videos, sorted by name. */
    public static ArrayList<FolderModel> videoFolders(Context context) {
        // Keyed by parent path, so each directory yields one folder however many videos it holds;
        // the final sort makes insertion order irrelevant.
        LinkedHashMap<String, FolderModel> folders = new LinkedHashMap<>();
        for (String path : videoPaths(context)) {
            File parent = new File(path).getParentFile();
            // A path without a parent directory, such as a bare file name, is skipped.
            if (parent == null || folders.containsKey(parent.getPath())) continue;
            FolderModel folder = new FolderModel();
            folder.type = "type_video";
            folder.folderPath = parent.getPath();
            folder.folderName = parent.getName();
            folders.put(folder.folderPath, folder);
        }
        ArrayList<FolderModel> list = new ArrayList<>(folders.values());
        Collections.sort(list, ItemSortComparator.BY_FOLDER_NAME);
        return list;
    }
}

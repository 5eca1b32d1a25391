/*
 * Builds one folder's file list by scanning every video path from MainActivity.videoPaths and
 * keeping those whose parent directory equals the "folder_path" extra. Each match becomes a
 * FileModel carrying the "type" extra. The list is sorted and handed to a RecordingAdapter, which
 * reports taps back through onItemClick. The empty-state layout shows when nothing matched,
 * including when "folder_path" is missing.
 */
package com.velbevel.ndplayer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.models.FileModel;
import com.velbevel.ndplayer.player.FilePlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.adapters.FileNameComparator;
import app.fileadapters.RecordingAdapter;
import app.listeners.BaseActivity;
import app.listeners.ViewClickHandler;

/**
 * The videos of one folder (extras "type", "folder_path", "folder_name"), sorted by name; a file
 * plays in FilePlayerActivity.
 */
public class DetailActivity extends BaseActivity implements RecordingAdapter.RecordingItemCallback {
    public static int INITIAL_STATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_folder);
        String type = getIntent().getStringExtra("type");
        String folderPath = getIntent().getStringExtra("folder_path");
        ((TextView) findViewCached(R.id.tvTitle)).setText(getIntent().getStringExtra("folder_name"));
        findViewCached(R.id.ivBack).setOnClickListener(new ViewClickHandler(this, 22));
        ArrayList<FileModel> files = new ArrayList<>();
        for (String path : MainActivity.videoPaths(this)) {
            File file = new File(path);
            // Exact string equality with File.getParent, so only direct children count; videos in
            // subfolders fall under their own folder entries.
            if (folderPath == null || !folderPath.equals(file.getParent())) continue;
            FileModel model = new FileModel();
            model.fileName = file.getName();
            model.file = file;
            model.path = path;
            model.type = type;
            files.add(model);
        }
        Collections.sort(files, FileNameComparator.BY_FILE_NAME);
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecordingAdapter(this, files, this));
        findViewCached(R.id.includeNoDataLayout).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(FileModel model, int position) {
        startActivity(new Intent(this, FilePlayerActivity.class).setData(Uri.fromFile(model.file)));
    }
}

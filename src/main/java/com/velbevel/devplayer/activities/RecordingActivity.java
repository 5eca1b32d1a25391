package com.velbevel.devplayer.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velbevel.firepremium.R;
import com.velbevel.ndplayer.models.FileModel;

import java.util.ArrayList;

import app.fileadapters.RecordingAdapter;
import app.listeners.BackgroundTask;
import app.listeners.BaseActivity;
import app.listeners.RecordingItemListener;
import app.listeners.ResultDispatcher;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickHandler;

/**
 * The recorded .ts files of the recording folder; a row's menu plays, shares or deletes it, the
 * refresh button and a swipe list them again.
 */
public class RecordingActivity extends BaseActivity {
    public ArrayList<FileModel> recordings = new ArrayList<>();
    public RecordingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        findViewCached(R.id.ivBack).setOnClickListener(new ViewClickDispatcher(this, 13));
        findViewCached(R.id.iv_refresh).setOnClickListener(new ViewClickHandler(this, 24));
        ((SwipeRefreshLayout) findViewCached(R.id.swipeRefreshLayout)).setOnRefreshListener(new ResultDispatcher(this, 2));
        ((RecyclerView) findViewCached(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(this));
        refreshRecordings();
    }

    /** Scans the recording folder; true when a recording was found. */
    public boolean loadRecordings() {
        return (Boolean) new BackgroundTask(this, 0).call();
    }

    /** Lists the recordings again, scanning off the main thread. */
    public void refreshRecordings() {
        new Thread(() -> {
            boolean found = loadRecordings();
            runOnUiThread(() -> {
                ((SwipeRefreshLayout) findViewCached(R.id.swipeRefreshLayout)).setRefreshing(false);
                findViewCached(R.id.includeNoDataLayout).setVisibility(found ? View.GONE : View.VISIBLE);
                adapter = new RecordingAdapter(this, recordings, new RecordingItemListener(this));
                ((RecyclerView) findViewCached(R.id.recyclerView)).setAdapter(adapter);
            });
        }).start();
    }
}

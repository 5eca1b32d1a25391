package com.velbevel.devplayer.player;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.velbevel.devplayer.models.CategoryModel;
import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.firepremium.R;

import java.util.ArrayList;

import app.data.DataRepository;
import app.download.LiveCategoryLoadTask;
import app.download.HideLayoutRunnable;
import app.download.PlayerClickListener;
import app.download.PlayerRunnable;
import app.factory.ViewModelFactory;
import app.listeners.ActivityClickListener;
import app.listeners.CallbackDispatcher;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickHandler;
import app.playback.CategoryViewModel;
import app.player.LiveStreamStateHolder;
import app.ui.StreamPlaybackHelper;
import app.ui.tasks.DeferredAction;

/**
 * The native live player: plays the channel it is given, or the last of its category; the
 * category dialog (LiveCategoryDialogFragment) switches channel and category, the top bar's
 * arrows switch category, digits zap to a channel number. A failed stream is retried
 * maxRetries times.
 */
public class StreamLivePlayerActivity extends StreamPlayerActivity {
    public static final PlayerCompanion Companion = new PlayerCompanion();

    public static final class PlayerCompanion {
    }

    public ArrayList<CategoryModel> categoryList;
    public int categoryIndex;
    public CategoryModel currentCategory;
    public ArrayList<StreamDataModel> streamList = new ArrayList<>();
    public StreamDataModel currentStream;
    public DialogFragment categoryDialog;
    public boolean isLoading;
    public boolean started;
    public int retryCount;
    public int maxRetries = 3;
    public final StringBuilder zappingInput = new StringBuilder();
    private final Runnable zapping = new DeferredAction(this, 4);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentStream = getIntent().getParcelableExtra("model");
        findViewCached(R.id.ivBack).setOnClickListener(new ViewClickHandler(this, 19));
        showButton(R.id.ivPrev).setOnClickListener(new PlayerClickListener(this, 1));
        showButton(R.id.ivNext).setOnClickListener(new ActivityClickListener(this, 16));
        showButton(R.id.iv_sort).setOnClickListener(new PlayerClickListener(this, 0));
        showButton(R.id.iv_category).setOnClickListener(v -> runOnUiThread(new DeferredAction(this, 3)));
        View start = findViewCached(R.id.player_view);
        start.setOnClickListener(new ViewClickDispatcher(this, 23));
        start.performClick();
    }

    private View showButton(int id) {
        View view = findViewCached(id);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /** Loads the categories and the channels of the given category; the observer plays one. */
    public void startPlayback() {
        String categoryId = getIntent().getStringExtra("category_id");
        // Its own view model: the category dialog's stream lists (activity scope) must not reach the observer.
        CategoryViewModel viewModel = new ViewModelProvider(this, new ViewModelFactory(new DataRepository())).get("live_player", CategoryViewModel.class);
        loadCategory(true, true);
        viewModel.getStreamsLiveData().observe(this, new CallbackDispatcher(this, 8));
        viewModel.fetchStreams("live", currentStream != null ? currentStream.categoryId : categoryId, "live");
    }

    /**
     * Builds the category list (true) or loads the channels of categoryList[categoryIndex]
     * (false), on the main thread (the task sets the title); the built list selects the current
     * channel's category (else the first); a loaded category plays its first channel unless keepStream.
     */
    public void loadCategory(boolean loadCategories, boolean keepStream) {
        isLoading = true;
        boolean loaded = (Boolean) new LiveCategoryLoadTask(loadCategories, this).call();
        isLoading = false;
        if (loadCategories && loaded) {
            for (int i = 0; i < categoryList.size(); i++) {
                if (currentStream != null && categoryList.get(i).categoryId != null
                        && categoryList.get(i).categoryId.equals(currentStream.categoryId)) {
                    categoryIndex = i;
                }
            }
            currentCategory = categoryList.get(categoryIndex);
        } else if (!loadCategories && loaded && !keepStream) {
            playStream(streamList.get(0));
        }
    }

    /** Plays the channel of this id from streamList (or the current one). */
    public void playStream(String streamId) {
        for (StreamDataModel stream : streamList) {
            if (streamId.equals(stream.streamId)) {
                playStream(stream);
                return;
            }
        }
        if (currentStream != null) playStream(currentStream);
    }

    public void playStream(StreamDataModel stream) {
        currentStream = stream;
        retryCount = 0;
        LiveStreamStateHolder.getInstance().url = streamUrl();
        play(streamUrl());
        storeRecent(stream);
    }

    @Override
    protected String streamUrl() {
        return currentStream == null ? null : StreamPlaybackHelper.buildMovieUrl(currentStream);
    }

    @Override
    protected String streamTitle() {
        return "";
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (retryCount < maxRetries) {
            uiHandler.postDelayed(new PlayerRunnable(this, 0), 2000);
        }
    }

    /** Digits are collected and zapped to 2 s after the last one. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            zappingInput.append(keyCode - KeyEvent.KEYCODE_0);
            ((TextView) findViewCached(R.id.tv_channel_zapping)).setText(zappingInput);
            findViewCached(R.id.ll_channel_zapping).setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(zapping);
            uiHandler.postDelayed(zapping, 2000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Runnable hideAspectRunnable(LinearLayout llAspectRatio) {
        return new HideLayoutRunnable(llAspectRatio, 1);
    }
}

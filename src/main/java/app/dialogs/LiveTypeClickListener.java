/*
 * Click handler bound to a StreamFragment. Variant 0 acts as a back button; any other variant
 * steps the stored live item layout type, persists it under "liveItemType" in AppPrefs, and
 * rebuilds the fragment's grid and adapters. After writing, the code reads the stored type back
 * rather than reusing the value it computed. It uses that stored value to decide which adapter
 * filter to reset.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.view.View;

import androidx.activity.ComponentActivity;

import java.util.Objects;

import app.adapters.ChannelListAdapter;
import app.adapters.StreamAdapter;
import prefs.AppPrefs;

public final class LiveTypeClickListener implements View.OnClickListener {
    /**
     * Zero selects back navigation; every other value selects the layout toggle.
     */
    public final int variant;
    public final StreamFragment owner;

    public LiveTypeClickListener(StreamFragment streamFragment, int variant) {
        this.variant = variant;
        this.owner = streamFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (variant) {
            case 0:
                StreamFragment streamFragment = this.owner;
                // The back press is only issued while the fragment is attached to an activity.
                ComponentActivity activity = streamFragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            default:
                StreamFragment streamFragment2 = this.owner;
                SharedPreferences sharedPreferences = AppPrefs.preferences;
                int nextType = 1;
                // A missing preferences object, or no stored value, counts as type 1. The first
                // click then moves to 2.
                int currentType = sharedPreferences == null ? 1 : sharedPreferences.getInt("liveItemType", 1);
                // Cycle the live item layout type: 1 -> 2 -> 3 -> 1
                if (currentType == 1) {
                    streamFragment2.listMode = true;
                    nextType = 2;
                } else if (currentType != 2) {
                    if (currentType == 3) {
                        streamFragment2.listMode = false;
                        nextType = 1;
                    } else {
                        streamFragment2.listMode = false;
                        nextType = 1;
                    }
                } else {
                    streamFragment2.listMode = true;
                    nextType = 3;
                }
                // The put and the apply are each null-checked. If the editor is null nothing is
                // stored, and the next click reads the same type again, so the layout stops
                // advancing.
                SharedPreferences.Editor editor = AppPrefs.editor;
                if (editor != null) {
                    editor.putInt("liveItemType", nextType);
                }
                SharedPreferences.Editor editor2 = AppPrefs.editor;
                if (editor2 != null) {
                    editor2.apply();
                }
                // Both adapters are dropped before setupGridLayout, so each path below sees
                // whatever adapter the rebuild left in place.
                streamFragment2.streamAdapter = null;
                streamFragment2.liveStreamAdapter = null;
                streamFragment2.setupGridLayout();
                if (Objects.equals(streamFragment2.type, "live")) {
                    SharedPreferences sharedPreferences2 = AppPrefs.preferences;
                    // Re-reads the stored type just written. For a "live" fragment, type 1 resets
                    // the channel adapter's filter and other types reset the stream adapter's
                    // filter.
                    if ((sharedPreferences2 == null ? 1 : sharedPreferences2.getInt("liveItemType", 1)) == 1) {
                        ChannelListAdapter channelListAdapter = streamFragment2.liveStreamAdapter;
                        if (channelListAdapter == null) {
                            streamFragment2.setupViewTypeToggle();
                            streamFragment2.setupStreamAdapter();
                        } else {
                            // Filtering with an empty string clears any search text applied to the
                            // existing adapter before it is set up again.
                            new ChannelListAdapter.ChannelFilter(channelListAdapter).filter("");
                            streamFragment2.setupViewTypeToggle();
                            streamFragment2.setupStreamAdapter();
                        }
                    } else {
                        StreamAdapter streamAdapter = streamFragment2.streamAdapter;
                        if (streamAdapter != null) {
                            new StreamAdapter.StreamFilter(streamAdapter).filter("");
                        }
                        streamFragment2.setupViewTypeToggle();
                        streamFragment2.setupStreamAdapter();
                    }
                } else {
                    StreamAdapter streamAdapter2 = streamFragment2.streamAdapter;
                    if (streamAdapter2 != null) {
                        new StreamAdapter.StreamFilter(streamAdapter2).filter("");
                    }
                    // Every path ends with setupViewTypeToggle followed by setupStreamAdapter, in
                    // that order.
                    streamFragment2.setupViewTypeToggle();
                    streamFragment2.setupStreamAdapter();
                }
                break;
        }
    }
}

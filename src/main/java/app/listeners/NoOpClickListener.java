/*
 * A shared, stateless click listener whose onClick does nothing; INSTANCE can be reused on any
 * view.
 */
package app.listeners;

import android.view.View;

import com.velbevel.devplayer.activities.ShowSeriesDetailActivity;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();
    @Override public void onClick(View v) {
    }
}

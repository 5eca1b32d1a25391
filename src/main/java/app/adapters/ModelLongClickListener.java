/*
 * Casts owner and captured by kind on a long press. Any kind other than 0 is handled as a
 * recent-episode row.
 */
package app.adapters;

/**
 * kind 0 opens a profile's edit/delete menu, kind 1 the play menu of a recently watched episode.
 */
public final class ModelLongClickListener implements android.view.View.OnLongClickListener {

    public final int kind;
    public final Object owner;
    public final Object captured;

    public ModelLongClickListener(Object owner, Object captured, int kind) {
        this.owner = owner;
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(android.view.View v) {
        if (kind == 0) {
            ((UserAdapter) owner).showPopupMenu(v, (com.velbevel.devplayer.models.MultiUserDBModel) captured);
        } else {
            RecentEpisodeAdapter.EpisodeViewHolder holder = (RecentEpisodeAdapter.EpisodeViewHolder) owner;
            // The menu is anchored on the pressed view and uses the holder's context.
            app.ui.StreamActions.showPlayMenu(holder.itemView.getContext(), v, (com.velbevel.devplayer.models.EpisodeSeasonModel) captured, null, "recent_watch_series", null);
        }
        // Both paths return true, so the press is consumed.
        return true;
    }
}

/*
 * Plays the captured episode through its adapter on a long press, the same behaviour as
 * EpisodeLongPressHandler and DispatchLongClickListener kind 0.
 */
package app.adapters;

public final class EpisodeLongPressListener implements android.view.View.OnLongClickListener {

    public final app.adapters.SeriesEpisodeAdapter owner;
    public final app.adapters.SeriesEpisodeAdapter.EpisodeViewHolder holder;
    public final com.velbevel.devplayer.models.EpisodeSeasonModel model;

    public EpisodeLongPressListener(
            app.adapters.SeriesEpisodeAdapter owner,
            app.adapters.SeriesEpisodeAdapter.EpisodeViewHolder holder,
            com.velbevel.devplayer.models.EpisodeSeasonModel model) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public boolean onLongClick(android.view.View view) {
        // Nulls are checked when the press happens, not when the listener is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "$model");
        owner.playEpisode(holder, model);
        // Returning true marks the long press as handled.
        return true;
    }
}

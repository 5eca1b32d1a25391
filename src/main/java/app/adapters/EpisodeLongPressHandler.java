/*
 * Long-press listener that plays one episode through its adapter, using the adapter, row holder
 * and episode captured at construction.
 */
package app.adapters;

public final class EpisodeLongPressHandler implements android.view.View.OnLongClickListener {

    public final app.adapters.SeriesEpisodeAdapter owner;
    public final app.adapters.SeriesEpisodeAdapter.EpisodeViewHolder holder;
    public final com.velbevel.devplayer.models.EpisodeSeasonModel model;

    public EpisodeLongPressHandler(
            app.adapters.SeriesEpisodeAdapter owner,
            app.adapters.SeriesEpisodeAdapter.EpisodeViewHolder holder,
            com.velbevel.devplayer.models.EpisodeSeasonModel model) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public boolean onLongClick(android.view.View view) {
        // Nulls are checked at press time, not in the constructor, so a null only fails when the
        // row is long-pressed.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "$model");
        owner.playEpisode(holder, model);
        // True consumes the long press so it is not handled further.
        return true;
    }
}

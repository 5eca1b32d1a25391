/*
 * Handles long presses for two kinds of row and always returns true, so the press is consumed.
 * Kind 0 plays an episode. Any other kind opens a channel's options. When the stream is locked and
 * a password is stored, it first shows the password dialog instead.
 */
package app.adapters;

public final class DispatchLongClickListener implements android.view.View.OnLongClickListener {

    /* 0 episode long-press, otherwise channel options */
    public final int kind;
    /**
     * Its type depends on kind: the episode adapter for kind 0, the stream model otherwise.
     */
    public final Object owner;
    public final Object second;
    public final Object third;

    public DispatchLongClickListener(Object owner, Object second, Object third, int kind) {
        this.owner = owner;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(android.view.View v) {
        switch (kind) {
            case 0:
                app.adapters.SeriesEpisodeAdapter adapter = (app.adapters.SeriesEpisodeAdapter) owner;
                app.adapters.SeriesEpisodeAdapter.EpisodeViewHolder holder = (app.adapters.SeriesEpisodeAdapter.EpisodeViewHolder) second;
                com.velbevel.devplayer.models.EpisodeSeasonModel model = (com.velbevel.devplayer.models.EpisodeSeasonModel) third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "$model");
                adapter.playEpisode(holder, model);
                return true;
            default:
                com.velbevel.devplayer.models.StreamDataModel streamDataModel = (com.velbevel.devplayer.models.StreamDataModel) owner;
                app.adapters.ChannelListAdapter adapter2 = (app.adapters.ChannelListAdapter) second;
                app.adapters.ChannelListAdapter.ChannelViewHolder holder2 = (app.adapters.ChannelListAdapter.ChannelViewHolder) third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(streamDataModel, "$model");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter2, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder2, "this$1");
                // Protected streams ask for the stored password before showing options
                if (new app.data.ParentalControlDao(adapter2.getContext()).isLocked(streamDataModel.streamId, streamDataModel.streamType, false)) {
                    // A second DAO is built for the password read. An empty stored value sends the
                    // press straight to the options, as for an unlocked stream.
                    String storedValue = new app.data.ParentalControlDao(adapter2.getContext()).getPassword("");
                    if (!(storedValue.length() == 0)) {
                        // The holder, view and model go to the password callback; this path does
                        // not open the options itself.
                        app.ui.DialogHelper.showParentalPasswordDialog(adapter2.getContext(), storedValue, new PasswordCheckCallback(holder2, v, streamDataModel));
                    } else {
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "view");
                        holder2.showOptions(v, streamDataModel);
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "view");
                    holder2.showOptions(v, streamDataModel);
                }
                // Returning true tells Android the long press was handled.
                return true;
        }
    }
}

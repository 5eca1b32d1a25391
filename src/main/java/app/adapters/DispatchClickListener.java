/*
 * Routes a view click to one of ten actions picked by kind, with an owner and a captured value
 * whose types must match that kind. Adapter cases pass the clicked model, season label or user id
 * to the adapter's listener. Dialog cases report a choice, confirm or option to a callback and
 * then dismiss the dialog. The default logs out through the captured context. Several kinds here
 * send the other result of a dialog whose opposite button is handled by ActionClickListener.
 */
package app.adapters;

public final class DispatchClickListener implements android.view.View.OnClickListener {

    /* Selects which captured action onClick runs. */
    public final int kind;
    public final Object owner;
    public final Object captured;

    public DispatchClickListener(Object owner, Object captured, int kind) {
        this.owner = owner;
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (kind) {
            case 0:
                app.adapters.SeasonAdapter adapter = (app.adapters.SeasonAdapter) owner;
                // The only case that allows a null captured value: a null season is reported as an
                // empty string.
                String season = (String) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                adapter.getListener().onTypeSelected(season != null ? season : "");
                break;
            case 1:
                app.adapters.SeriesEpisodeAdapter seriesEpisodeAdapter = (app.adapters.SeriesEpisodeAdapter) owner;
                com.velbevel.devplayer.models.EpisodeSeasonModel episodeSeasonModel = (com.velbevel.devplayer.models.EpisodeSeasonModel) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(seriesEpisodeAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episodeSeasonModel, "$model");
                // The clicked view is null-checked and passed on with the episode to the adapter's
                // play-options method.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "it");
                seriesEpisodeAdapter.showPlayOptions(v, episodeSeasonModel);
                break;
            case 2:
                app.adapters.CategoryDialogAdapter dialogAdapter = (app.adapters.CategoryDialogAdapter) owner;
                com.velbevel.devplayer.models.CategoryModel categoryModel = (com.velbevel.devplayer.models.CategoryModel) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryModel, "$model");
                // Same order as the side-category click: store the selection, notify the listener,
                // then redraw so the rows reflect it.
                dialogAdapter.setSelectedCategory(categoryModel);
                dialogAdapter.getListener().onCategorySelected(categoryModel);
                dialogAdapter.notifyDataSetChanged();
                break;
            case 3:
                app.adapters.UserAdapter userAdapter = (app.adapters.UserAdapter) owner;
                com.velbevel.devplayer.models.MultiUserDBModel multiUserDBModel = (com.velbevel.devplayer.models.MultiUserDBModel) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(multiUserDBModel, "$model");
                // Hands only the profile's user id to the listener, not the whole profile.
                userAdapter.getListener().confirmDeleteProfile(multiUserDBModel.getUserid());
                break;
            case 4:
                app.adapters.PlaylistAdapter playlistAdapter = (app.adapters.PlaylistAdapter) owner;
                com.velbevel.devplayer.models.CategoryModel categoryModel2 = (com.velbevel.devplayer.models.CategoryModel) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(playlistAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryModel2, "$model");
                app.adapters.PlaylistAdapter.OnPlaylistSelectedListener onPlaylistSelectedListener = playlistAdapter.getListener();
                // The playlist listener may be null, in which case the click does nothing.
                if (onPlaylistSelectedListener != null) {
                    onPlaylistSelectedListener.onPlaylistSelected(categoryModel2);
                    break;
                }
                break;
            case 5:
                app.adapters.SettingBoxAdapter settingBoxAdapter = (app.adapters.SettingBoxAdapter) owner;
                models.IconItem iconItem = (models.IconItem) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingBoxAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iconItem, "$model");
                // Reports the item's label, whereas the about-item click reports its title.
                settingBoxAdapter.getCallback().onTypeSelected(iconItem.label);
                break;
            case 6:
                callbacks.ChoiceCallback choiceCallback = (callbacks.ChoiceCallback) owner;
                android.app.Dialog dialog = (android.app.Dialog) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(choiceCallback, "$callback");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Choice 1 here; ActionClickListener kind 6 sends choice 2 through the same
                // callback type.
                choiceCallback.onChoice(1);
                dialog.dismiss();
                break;
            case 7:
                callbacks.ConfirmCallback confirmCallback = (callbacks.ConfirmCallback) owner;
                android.app.Dialog dialog2 = (android.app.Dialog) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(confirmCallback, "$callBack");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                // Confirm is reported before the dialog closes; ActionClickListener kind 8 is the
                // matching cancel path.
                confirmCallback.onConfirm();
                dialog2.dismiss();
                break;
            case 8:
                app.interfaces.OptionListener recordingOptionCallback = (app.interfaces.OptionListener) owner;
                android.app.Dialog dialog3 = (android.app.Dialog) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog3, "$dialog");
                // The option listener may be null; the dialog is dismissed either way.
                if (recordingOptionCallback != null) {
                    recordingOptionCallback.onOptionSelected(2);
                }
                dialog3.dismiss();
                break;
            default:
                android.content.Context context = (android.content.Context) owner;
                android.app.Dialog dialog4 = (android.app.Dialog) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog4, "$dialog");
                // Logout runs before the dialog is dismissed.
                app.ui.AccountUtils.logout(context);
                dialog4.dismiss();
                break;
        }
    }
}

/*
 * Routes a view click to one of eleven actions picked by kind. It uses two objects captured at
 * construction: owner is the adapter, callback or activity that handles the click, and captured is
 * the model or dialog it acts on. onClick casts both to the types its case expects and null-checks
 * them. It then hands the model to the owner's listener or callback, or reports a choice and
 * dismisses the dialog. Kinds 0 to 9 each have a case, and every other value falls to the optional
 * option-listener branch.
 */
package app.adapters;

public final class ActionClickListener implements android.view.View.OnClickListener {

    /* Selects which captured action onClick runs. */
    public final int kind;
    /**
     * May be null only for the default branch; every numbered case null-checks it.
     */
    public final Object owner;
    public final Object captured;

    public ActionClickListener(Object owner, Object captured, int kind) {
        this.owner = owner;
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    public void onClick(android.view.View v) {
        // Starts true so that, when no preferences object is loaded, the stored flag counts as
        // set; only case 2 reads it.
        boolean active = true;
        switch (kind) {
            case 0:
                app.adapters.DeleteAdapter deleteAdapter = (app.adapters.DeleteAdapter) owner;
                models.IconItem iconItem = (models.IconItem) captured;
                // The Kotlin runtime check throws at once on a null, rather than letting the
                // failure surface later inside the listener call.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deleteAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iconItem, "$model");
                deleteAdapter.getListener().onDeleteRequested(iconItem);
                break;
            case 1:
                app.adapters.UserAdapter userAdapter = (app.adapters.UserAdapter) owner;
                com.velbevel.devplayer.models.MultiUserDBModel multiUserDBModel = (com.velbevel.devplayer.models.MultiUserDBModel) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(multiUserDBModel, "$model");
                userAdapter.getListener().onProfileSelected(multiUserDBModel);
                break;
            case 2:
                app.adapters.RecentEpisodeAdapter episodeAdapter = (app.adapters.RecentEpisodeAdapter) owner;
                com.velbevel.devplayer.models.EpisodeSeasonModel episodeSeasonModel = (com.velbevel.devplayer.models.EpisodeSeasonModel) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episodeAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episodeSeasonModel, "$model");
                // Playback starts only when the account check passes and the stored isActive flag
                // is set. A missing key or null preferences counts as set. In every other case the
                // click does nothing.
                if (app.ui.AccountUtils.isActive()) {
                    android.content.SharedPreferences sharedPreferences = prefs.AppPrefs.preferences;
                    if ((sharedPreferences == null ? true : sharedPreferences.getBoolean("isActive", true)) && app.ui.AccountUtils.isActive()) {
                        android.content.SharedPreferences sharedPreferences2 = prefs.AppPrefs.preferences;
                        if (sharedPreferences2 != null) {
                            active = sharedPreferences2.getBoolean("isActive", true);
                        }
                        if (active) {
                            // The adapter's whole episode list goes along with the clicked
                            // episode; the last argument is passed as null.
                            app.ui.StreamPlaybackHelper.playSeriesEpisode(episodeAdapter.getContext(), episodeSeasonModel, episodeAdapter.getEpisodes(), null);
                            break;
                        }
                    }
                }
                break;
            case 3:
                app.adapters.CategoryAdapter categoryAdapter = (app.adapters.CategoryAdapter) owner;
                com.velbevel.devplayer.models.CategoryModel categoryModel = (com.velbevel.devplayer.models.CategoryModel) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryModel, "$it");
                categoryAdapter.getListener().onCategoryClick(categoryModel);
                break;
            case 4:
                app.adapters.AboutItemAdapter aboutItemAdapter = (app.adapters.AboutItemAdapter) owner;
                models.IconItem iconItem2 = (models.IconItem) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(aboutItemAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iconItem2, "$model");
                // Only the item's title is reported, not the item itself.
                aboutItemAdapter.getCallback().onTypeSelected(iconItem2.title);
                break;
            case 5:
                app.adapters.SideCategoryAdapter sideCategoryAdapter = (app.adapters.SideCategoryAdapter) owner;
                com.velbevel.devplayer.models.CategoryModel categoryModel2 = (com.velbevel.devplayer.models.CategoryModel) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sideCategoryAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryModel2, "$model");
                // The selection is stored before the listener runs and the list is redrawn after,
                // so the rows can show the newly selected category.
                sideCategoryAdapter.setCategory(categoryModel2);
                sideCategoryAdapter.getListener().onCategorySelected(categoryModel2);
                sideCategoryAdapter.notifyDataSetChanged();
                break;
            case 6:
                callbacks.ChoiceCallback choiceCallback = (callbacks.ChoiceCallback) owner;
                android.app.Dialog dialog = (android.app.Dialog) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(choiceCallback, "$callback");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Reports choice 2 before closing; DispatchClickListener kind 6 reports choice 1
                // through the same callback type.
                choiceCallback.onChoice(2);
                dialog.dismiss();
                break;
            case 7:
                android.app.Activity activity = (android.app.Activity) owner;
                android.app.Dialog dialog2 = (android.app.Dialog) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                // The account is removed through the activity before the dialog is closed.
                app.ui.AccountUtils.removeAccount(activity);
                dialog2.dismiss();
                break;
            case 8:
                callbacks.ConfirmCallback confirmCallback = (callbacks.ConfirmCallback) owner;
                android.app.Dialog dialog3 = (android.app.Dialog) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(confirmCallback, "$callBack");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog3, "$dialog");
                // Cancel is reported before the dialog closes; DispatchClickListener kind 7 is the
                // matching confirm path.
                confirmCallback.onCancel();
                dialog3.dismiss();
                break;
            case 9:
                folders.FolderAdapter folderAdapter = (folders.FolderAdapter) owner;
                com.velbevel.ndplayer.models.FolderModel folderModel = (com.velbevel.ndplayer.models.FolderModel) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(folderAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(folderModel, "$model");
                // Ignore clicks that come within a second of the previous one
                if (android.os.SystemClock.elapsedRealtime() - folderAdapter.lastClickTime >= 1000) {
                    // Opens the detail screen with the folder's type, path and name as extras.
                    android.content.Intent intent = new android.content.Intent(folderAdapter.context, com.velbevel.ndplayer.activities.DetailActivity.class);
                    intent.putExtra("type", folderModel.type);
                    intent.putExtra("folder_path", folderModel.folderPath);
                    intent.putExtra("folder_name", folderModel.folderName);
                    folderAdapter.context.startActivity(intent);
                }
                // Stamped on every click, ignored ones included, so quick taps keep pushing the
                // window on. Taps at t, t+600 and t+1300 ms open the screen only at t: 600 and 700
                // ms each fall under the 1000 ms gap from the previous tap.
                folderAdapter.lastClickTime = android.os.SystemClock.elapsedRealtime();
                break;
            default:
                // The only branch that accepts a null owner: the option listener is optional, but
                // the dialog is dismissed either way.
                app.interfaces.OptionListener recordingOptionCallback = (app.interfaces.OptionListener) owner;
                android.app.Dialog dialog4 = (android.app.Dialog) captured;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog4, "$dialog");
                if (recordingOptionCallback != null) {
                    // Sends option 1; DispatchClickListener kind 8 sends option 2 through the same
                    // listener type.
                    recordingOptionCallback.onOptionSelected(1);
                }
                dialog4.dismiss();
                break;
        }
    }
}

/*
 * Handles three click actions picked by kind, each working on three captured objects whose types
 * depend on that kind. Kind 0 moves focus to a side-category row and marks its category as chosen.
 * Kind 1 records acceptance of the terms only while the checkbox is ticked. Any other kind closes
 * a file menu and asks for the file to be played.
 */
package app.adapters;

import com.velbevel.firepremium.R;

public final class DialogClickListener implements android.view.View.OnClickListener {

    /* 0 channel category, 1 terms accept, otherwise file option */
    public final int kind;
    /**
     * Its type depends on kind, as do second and third: holder, checkbox or dialog.
     */
    public final Object owner;
    public final Object second;
    public final Object third;

    public DialogClickListener(Object owner, Object second, Object third, int kind) {
        this.owner = owner;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (kind) {
            case 0:
                app.adapters.SideCategoryAdapter.SideCategoryViewHolder holder = (app.adapters.SideCategoryAdapter.SideCategoryViewHolder) owner;
                app.adapters.SideCategoryAdapter adapter = (app.adapters.SideCategoryAdapter) second;
                com.velbevel.devplayer.models.CategoryModel categoryModel = (com.velbevel.devplayer.models.CategoryModel) third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryModel, "$model");
                // Focus is moved first, then the adapter state is set, the listener told and the
                // list redrawn.
                holder.getFocusTarget().requestFocus();
                adapter.setCategory(categoryModel);
                // Unlike the plain click in ActionClickListener kind 5, this path also sets the
                // chosen flag.
                adapter.setCategoryChosen(true);
                adapter.getListener().onCategorySelected(categoryModel);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                android.widget.CheckBox checkBox = (android.widget.CheckBox) owner;
                android.app.Dialog dialog = (android.app.Dialog) second;
                android.app.Activity activity = (android.app.Activity) third;
                // Only the dialog and activity are null-checked here; the checkbox is used as
                // given.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$context");
                // The dialog stays open until the box is ticked; each press with it unticked shows
                // the error toast instead.
                if (checkBox.isChecked()) {
                    android.content.SharedPreferences.Editor editor = prefs.AppPrefs.editor;
                    if (editor != null) {
                        // Both editor steps are skipped silently when the shared editor is null,
                        // so the dialog can close without the flag being saved.
                        editor.putBoolean("showAgreement", true);
                    }
                    android.content.SharedPreferences.Editor editor2 = prefs.AppPrefs.editor;
                    if (editor2 != null) {
                        editor2.apply();
                    }
                    dialog.dismiss();
                } else {
                    String message = activity.getString(R.string.accept_terms_error);
                    // The toast is built on the application-wide context rather than the activity
                    // that supplied the message text.
                    app.ui.ToastUtils.makeToast(com.velbevel.devplayer.activities.AppActivity.getAppContext(), message, 3000, 3).show();
                }
                break;
            default:
                android.app.Dialog dialog2 = (android.app.Dialog) owner;
                app.callbacks.RecordingMenuCallbacks recordingMenuCallbacks = (app.callbacks.RecordingMenuCallbacks) second;
                com.velbevel.ndplayer.models.FileModel fileModel = (com.velbevel.ndplayer.models.FileModel) third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recordingMenuCallbacks, "$fileOptionCallBack");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileModel, "$model");
                // The dialog closes before playback is requested.
                dialog2.dismiss();
                recordingMenuCallbacks.onPlay(fileModel);
                break;
        }
    }
}

/*
 * Turns one click into one of several actions chosen by kind. The constructor stores owner,
 * captured and kind, and onClick casts them to the types that kind expects, so a wrong pairing
 * throws ClassCastException on the tap. Kind 5 may defer to the parental password dialog through
 * askPassword, which ItemLongClickListener also uses. Any kind outside 0 to 7 defers to a removal
 * confirmation, which ItemLongClickListener reaches by building kind 8.
 */
package app.adapters;

/**
 * Routes one click to one of several actions, as DispatchClickListener: kind picks the action and
 * the types that owner and captured must have.
 */
public final class ItemClickListener implements android.view.View.OnClickListener {

    /**
     * Kind, owner and captured are final and set once, so one listener always performs the same
     * action.
     */
    public final int kind;
    public final Object owner;
    public final Object captured;

    public ItemClickListener(Object owner, Object captured, int kind) {
        this.owner = owner;
        this.captured = captured;
        this.kind = kind;
    }

    /**
     * For a stream of a locked category, with a password set, asks for the password and leaves
     * the action to granted; returns whether it did.
     */
    static boolean askPassword(android.content.Context context, com.velbevel.devplayer.models.StreamDataModel model, callbacks.ConfirmCallback granted) {
        app.data.ParentalControlDao dao = new app.data.ParentalControlDao(context);
        // An unlocked category returns false, so the caller runs its action at once.
        if (!dao.isLocked(model.categoryId, model.streamType, false)) return false;
        String password = dao.getPassword("");
        // An empty stored password also skips the prompt.
        if (password.isEmpty()) return false;
        app.ui.DialogHelper.INSTANCE.showParentalPasswordDialog(context, password, granted);
        return true;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                EpgAdapter adapter = (EpgAdapter) owner;
                adapter.getListener().onItemClick((com.velbevel.devplayer.models.EpgListing) captured);
                break;
            }
            case 1: {
                SeasonAdapter adapter = (SeasonAdapter) owner;
                String season = (String) captured;
                // A null season is reported as an empty string.
                adapter.getListener().onTypeSelected(season != null ? season : "");
                break;
            }
            case 2: {
                UserAdapter adapter = (UserAdapter) owner;
                adapter.getListener().openEditProfile((com.velbevel.devplayer.models.MultiUserDBModel) captured);
                break;
            }
            case 3: {
                UserAdapter adapter = (UserAdapter) owner;
                adapter.getListener().onProfileSelected((com.velbevel.devplayer.models.MultiUserDBModel) captured);
                break;
            }
            case 4: {
                PlaylistAdapter.OnPlaylistSelectedListener listener = ((PlaylistAdapter) owner).getListener();
                // Without a listener the tap does nothing.
                if (listener != null) listener.onPlaylistSelected((com.velbevel.devplayer.models.CategoryModel) captured);
                break;
            }
            case 5: {
                com.velbevel.devplayer.models.StreamDataModel model = (com.velbevel.devplayer.models.StreamDataModel) owner;
                adapter.viewholders.StreamViewHolder holder = (adapter.viewholders.StreamViewHolder) captured;
                // OpenItemAction is only handed to the dialog. openItem runs here only when
                // askPassword returned false.
                if (!askPassword(holder.getContext(), model, new adapter.viewholders.OpenItemAction(holder, v))) holder.openItem(v);
                break;
            }
            case 6: {
                // Exit: the dialog closes and the app's task ends.
                ((android.app.Dialog) owner).dismiss();
                ((android.app.Activity) captured).finishAffinity();
                break;
            }
            case 7: {
                ((callbacks.ConfirmCallback) owner).onCancel();
                ((android.app.Dialog) captured).dismiss();
                break;
            }
            default: {
                // Asks before an added external player is removed.
                ExternalPlayerAdapter adapter = (ExternalPlayerAdapter) owner;
                // Unboxing throws if captured is null or not an Integer.
                int position = (Integer) captured;
                android.content.Context context = adapter.getContext();
                // The position was fixed when the listener was built, but the package name is read
                // from getAppInfoList at click time.
                app.ui.DialogHelper.INSTANCE.showConfirmationDialog(context, context.getString(com.velbevel.firepremium.R.string.external_player),
                        context.getString(com.velbevel.firepremium.R.string.are_you_sure_you_want_remove_player),
                        new RemoveExternalPlayerCallback(adapter, adapter.getAppInfoList().get(position).packageName, position));
                break;
            }
        }
    }
}

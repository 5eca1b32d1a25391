package app.adapters;

/**
 * Routes one long press to one of several actions; kind picks the action and the types that owner
 * and captured must have. Every kind consumes the press.
 */
public final class ItemLongClickListener implements android.view.View.OnLongClickListener {

    public final int kind;
    public final Object owner;
    public final Object captured;

    public ItemLongClickListener(Object owner, Object captured, int kind) {
        this.owner = owner;
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(android.view.View v) {
        switch (kind) {
            case 0:
                ((EpgAdapter) owner).getListener().onItemClick((com.velbevel.devplayer.models.EpgListing) captured);
                return true;
            case 1:
                ((UserAdapter) owner).showPopupMenu(v, (com.velbevel.devplayer.models.MultiUserDBModel) captured);
                return true;
            case 2: {
                com.velbevel.devplayer.models.StreamDataModel model = (com.velbevel.devplayer.models.StreamDataModel) owner;
                adapter.viewholders.StreamViewHolder holder = (adapter.viewholders.StreamViewHolder) captured;
                if (!ItemClickListener.askPassword(holder.getContext(), model, new adapter.viewholders.ItemLongClickAction(holder, v))) holder.showOptions(v);
                return true;
            }
            case 3:
                // The row's outer layout passes the long press on to its card.
                return ((EpgAdapter.CatchUpViewHolder) owner).getCardOuter().performLongClick();
            default:
                // Removing an added external player, as on a click.
                new ItemClickListener(owner, captured, 8).onClick(v);
                return true;
        }
    }
}

/*
 * Turns edit and delete menu choices into option numbers for an OptionListener.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.velbevel.firepremium.R;

import app.interfaces.OptionListener;

public final class ItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final OptionListener callback;

    public ItemMenuListener(OptionListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Edit maps to 0 and delete to 1; any other item, or a null callback, does nothing. The
        // method always returns false.
        switch (item.getItemId()) {

            case R.id.edit:
                if (this.callback != null)
                    this.callback.onOptionSelected(0);
                break;

            case R.id.delete:
                if (this.callback != null)
                    this.callback.onOptionSelected(1);
                break;
        }

        return false;
    }

}

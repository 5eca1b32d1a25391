/*
 * Dismisses the given dialog when the clicked view fires.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public final int type;

    public DialogDismissListener(Dialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {

        // Every branch, including default, makes the same dismiss call, so the stored type never
        // changes the outcome of a click.
        switch (type) {
            case 0:
                this.dialog.dismiss();
                break;

            case 1:
                this.dialog.dismiss();
                break;

            default:
                this.dialog.dismiss();
                break;
        }

    }

}

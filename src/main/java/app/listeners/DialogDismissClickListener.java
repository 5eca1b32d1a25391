/*
 * Dismisses the stored dialog on click; every action value, whether 0, 1, 2 or any other, runs the
 * same dismiss call, so the action has no effect on behaviour.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.velbevel.devplayer.activities.CatchUpActivity;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int action;
    public DialogDismissClickListener(Dialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override public void onClick(View v) {
        if(action == 0){
            Dialog dialog = this.dialog;

            // dismiss is called with no check, so the dialog passed in must not be null.
            dialog.dismiss();
        }else if(action == 1){
            Dialog dialog = this.dialog;

            dialog.dismiss();
        }else if(action == 2){
            Dialog dialog = this.dialog;

            dialog.dismiss();
        }else {
            Dialog dialog = this.dialog;

            dialog.dismiss();
        }
    }
}

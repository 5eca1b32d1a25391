/*
 * Handles a button click on a dialog by calling the confirm or cancel side of a ConfirmCallback
 * and then dismissing the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import callbacks.ConfirmCallback;

public final class ConfirmDialogListener implements View.OnClickListener {

        public final ConfirmCallback callBack;
        public final Dialog dialog;
        public final int type;

        public ConfirmDialogListener(ConfirmCallback callBack, Dialog dialog, int type) {
            this.type = type;
            this.callBack = callBack;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View it) {
            // Only type 0 confirms; any other value, such as 1 or -1, cancels. The callback runs
            // before dismiss in both branches.
            switch (type) {
                case 0:
                    this.callBack.onConfirm();
                    this.dialog.dismiss();
                    break;
                default:
                    this.callBack.onCancel();
                    this.dialog.dismiss();
                    break;
            }
        }
    }

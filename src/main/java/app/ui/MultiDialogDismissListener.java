/*
 * Dismisses a dialog when the clicked view fires, regardless of which of several button types
 * created the listener.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class MultiDialogDismissListener implements View.OnClickListener {

        public final Dialog dialog;

        /**
         * Stored for the switch below, where cases 0 through 4 and default all perform the same
         * dismiss.
         */
        public final int type;

        public MultiDialogDismissListener(Dialog dialog, int type) {
            this.type = type;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View it) {

            // A type out of that range, such as 9 or -1, takes default and still closes the
            // dialog.
            switch (type) {
                case 0:
                    this.dialog.dismiss();
                    break;

                case 1:
                    this.dialog.dismiss();
                    break;

                case 2:
                    this.dialog.dismiss();
                    break;

                case 3:
                    this.dialog.dismiss();
                    break;

                case 4:
                    this.dialog.dismiss();
                    break;

                default:
                    this.dialog.dismiss();
                    break;
            }

        }

    }

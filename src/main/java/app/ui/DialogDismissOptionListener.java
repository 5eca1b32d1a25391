/*
 * Closes a dialog on click, whatever option number it was built with.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissOptionListener implements View.OnClickListener {

        public final Dialog dialog;

        /**
         * Type is kept but does not alter behaviour: cases 0, 1, 2 and the default all just
         * dismiss the dialog.
         */
        public final int type;

        public DialogDismissOptionListener(Dialog dialog, int type) {
            this.type = type;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View it) {

            // A type outside 0 to 2, such as 7, falls to default and still dismisses.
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

                default:
                    this.dialog.dismiss();
                    break;
            }

        }

    }

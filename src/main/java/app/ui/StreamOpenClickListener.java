/*
 * On click, hides this dialog and opens the add-to-playlist dialog with the stored stream model
 * and callback.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import callbacks.CompletionCallback;

import kotlin.jvm.internal.Intrinsics;

import com.velbevel.devplayer.models.StreamDataModel;

public final class StreamOpenClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final Context context;
    public final StreamDataModel model;
    public final CompletionCallback callBack;

    public StreamOpenClickListener(Dialog dialog, Context context,
                                   StreamDataModel model, CompletionCallback callBack) {
        this.dialog = dialog;
        this.context = context;
        this.model = model;
        this.callBack = callBack;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Context context = this.context;
        StreamDataModel streamDataModel = model;
        CompletionCallback completionCallback = callBack;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // Only dialog, context and model are null-checked; callBack may pass through as null.
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(streamDataModel, "$model");
        // hide, unlike dismiss, leaves the dialog object in place so a later show() can bring it
        // back.
        dialog.hide();
        // The same model and callback are handed over as they are.
        AddToPlaylistDialog.open(context, streamDataModel, completionCallback);
    }
}

/*
 * Validates a recording dialog's file name and duration fields, then starts a timed recording of a
 * live stream in the background and closes the dialog. RecordingTask runs on an IO thread through
 * an Observable, and RecordingObserver receives its result on the main thread. Both hold the same
 * Ref.ObjectRef holders for the output stream and the file name.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velbevel.devplayer.models.StreamDataModel;
import com.velbevel.firepremium.R;

import java.io.FileOutputStream;

import kotlin.jvm.internal.Ref;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class DownloadClickListener implements View.OnClickListener {

    public final EditText fileNameInput;
    public final EditText durationInput;
    public final Context context;
    public final StreamDataModel model;
    public final Dialog dialog;

    public DownloadClickListener(
            EditText fileNameInput,
            EditText durationInput,
            Context context,
            StreamDataModel model,
            Dialog dialog) {
        this.fileNameInput = fileNameInput;
        this.durationInput = durationInput;
        this.context = context;
        this.model = model;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View it) {
        EditText fileNameInput = this.fileNameInput;
        EditText durationInput = this.durationInput;
        Context context = this.context;
        StreamDataModel model = this.model;
        Dialog dialog = this.dialog;
        String fileNameText = fileNameInput.getText().toString();
        String durationText = durationInput.getText().toString();

        // The file name is checked first, so when both fields are empty only the file name field
        // gets focus and an error. The dialog stays open in either failure case.
        if (TextUtils.isEmpty(fileNameText)) {
            fileNameInput.requestFocus();
            fileNameInput.setError(context.getString(R.string.please_enter_file));
        } else if (TextUtils.isEmpty(durationText)) {
            durationInput.requestFocus();
            durationInput.setError(context.getString(R.string.enter_duration_validation));
        } else {
            // duration is entered in minutes
            long duration = Integer.parseInt(durationText) * 60 * 1000;
            String streamUrl = StreamPlaybackHelper.buildLiveUrl(model.streamId);
            // A name of "match" becomes "match.ts".
            String originalFileName = fileNameText + ".ts";
            // The same holder objects go to both RecordingTask and RecordingObserver, so a value
            // one stores is seen by the other.
            Ref.ObjectRef outputStream = new Ref.ObjectRef<FileOutputStream>();
            Ref.ObjectRef timestamp = new Ref.ObjectRef<>();
            timestamp.element = TimestampProvider.recordingStamp();
            Ref.ObjectRef fileName = new Ref.ObjectRef<String>();
            fileName.element = originalFileName;
            Observable.fromCallable(
                    new RecordingTask(
                            streamUrl,
                            timestamp,
                            fileName,
                            outputStream,
                            duration
                    )
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RecordingObserver(context, duration, outputStream, fileName, streamUrl));
            // The dialog closes right after subscribing, without waiting for the recording to
            // start or finish.
            dialog.dismiss();
        }
    }
}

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

    public final EditText $fileNameInput;
    public final EditText $durationInput;
    public final Context $context;
    public final StreamDataModel $model;
    public final Dialog $dialog;

    public DownloadClickListener(
            EditText editText,
            EditText editText1,
            Context context,
            StreamDataModel model,
            Dialog dialog) {
        this.$fileNameInput = editText;
        this.$durationInput = editText1;
        this.$context = context;
        this.$model = model;
        this.$dialog = dialog;
    }

    @Override
    public void onClick(View it) {
        EditText fileNameInput = this.$fileNameInput;
        EditText durationInput = this.$durationInput;
        Context context = this.$context;
        StreamDataModel model = this.$model;
        Dialog dialog = this.$dialog;
        String input1 = fileNameInput.getText().toString();
        String input2 = durationInput.getText().toString();

        // The file name is checked before the duration, so only one error shows at a time. On
        // either error the dialog stays open.
        if (TextUtils.isEmpty(input1)) {
            fileNameInput.requestFocus();
            fileNameInput.setError(context.getString(R.string.please_enter_file));
        } else if (TextUtils.isEmpty(input2)) {
            durationInput.requestFocus();
            durationInput.setError(context.getString(R.string.enter_duration_validation));
        } else {
            // duration is entered in minutes
            long duration = Integer.parseInt(input2) * 60 * 1000;
            String streamUrl = StreamPlaybackHelper.buildLiveUrl(model.streamId);
            // ".ts" is always appended, so "news" is saved as news.ts.
            String originalFileName = input1 + ".ts";
            // The same holder objects go to both DownloadTask and RecordingObserver, so a value
            // one stores is seen by the other.
            Ref.ObjectRef $outputStream$delegate = new Ref.ObjectRef<FileOutputStream>();
            Ref.ObjectRef $outputFile$delegate = new Ref.ObjectRef<>();
            $outputFile$delegate.element = TimestampProvider.createOutputFile();
            Ref.ObjectRef $finalFileName$delegate = new Ref.ObjectRef<String>();
            $finalFileName$delegate.element = originalFileName;
            Observable.fromCallable(
                    new DownloadTask(
                            streamUrl,
                            $outputFile$delegate,
                            $finalFileName$delegate,
                            $outputStream$delegate,
                            duration
                    )
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RecordingObserver(context, duration, $outputStream$delegate, $finalFileName$delegate, streamUrl));
            // The dialog closes right after the task is set up, without waiting for it to finish.
            dialog.dismiss();
        }
    }
}

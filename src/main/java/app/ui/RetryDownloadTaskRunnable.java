/*
 * Starts another attempt at recording a stream: the shared retry counter grows by one, a toast
 * shows the attempt, and a new recording task runs for the same URL, duration and file name.
 */
package app.ui;

import android.content.Context;

import java.io.FileOutputStream;


import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import kotlin.jvm.internal.Ref;

import io.reactivex.schedulers.Schedulers;
import com.velbevel.devplayer.activities.AppActivity;


public final class RetryDownloadTaskRunnable implements Runnable {
    public final Context context;
    public final Ref.ObjectRef fileName;
    public final long durationMs;
    public final String streamUrl;

    public RetryDownloadTaskRunnable(Context context, Ref.ObjectRef fileName, long durationMs, String streamUrl) {
        this.context = context;
        this.fileName = fileName;
        this.durationMs = durationMs;
        this.streamUrl = streamUrl;
    }

    @Override
    public final void run() {
        Context context = this.context;
        Ref.ObjectRef fileNameRef = fileName;
        long duration = durationMs;
        String url = streamUrl;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(fileNameRef, "$fileName");
        Intrinsics.checkNotNullParameter(url, "$downLoadingURL");
        // StreamPlaybackHelper.retryCount is static and so shared by all retries; going from 1 to
        // 2 produces "Retrying (2/5)", where the 5 is literal text.
        StreamPlaybackHelper.retryCount += 1;
        ToastUtils.makeToast(AppActivity.getAppContext(), new StringBuilder("Retrying (").append(StreamPlaybackHelper.retryCount).append('/').append(5).append(')').toString(), 3000, 3).show();
        String originalFileName = (String) fileNameRef.element;
        Intrinsics.checkNotNullParameter(originalFileName, "originalFileName");
        Ref.ObjectRef<FileOutputStream> outputRef = new Ref.ObjectRef<>();
        Ref.ObjectRef timestampRef = new Ref.ObjectRef();
        // Each retry gets its own timestamp and an empty output holder; only the file name carries
        // over.
        timestampRef.element = TimestampProvider.now();
        Ref.ObjectRef nameRef = new Ref.ObjectRef();
        nameRef.element = originalFileName;
        // RecordingTask is called on the io scheduler and RecordingObserver receives its outcome
        // on the main thread, and the observer gets the same output and name holders as the task.
        Observable.fromCallable(new RecordingTask(url, timestampRef, nameRef, outputRef, duration)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new RecordingObserver(context, duration, outputRef, nameRef, url));
    }
}

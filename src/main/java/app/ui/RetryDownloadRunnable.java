package app.ui;

import android.content.Context;

import java.io.FileOutputStream;


import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import kotlin.jvm.internal.Ref;

import io.reactivex.schedulers.Schedulers;
import com.velbevel.devplayer.activities.AppActivity;


public final class RetryDownloadRunnable implements Runnable {

    public final Context context;
    public final Ref.ObjectRef fileName;
    public final long downloadId;
    public final String downloadUrl;

    public RetryDownloadRunnable(Context context, Ref.ObjectRef fileName, long downloadId,
                                 String downloadUrl) {
        this.context = context;
        this.fileName = fileName;
        this.downloadId = downloadId;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void run() {
        Context context = this.context;
        Ref.ObjectRef fileNameRef = fileName;
        long id = downloadId;
        String url = downloadUrl;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(fileNameRef, "$fileName");
        Intrinsics.checkNotNullParameter(url, "$downLoadingURL");
        // The shared count is incremented before the toast, so the first retry shows "Retrying
        // (1/5)". The 5 appears only in the text; this method never compares the count with it.
        StreamPlaybackHelper.recordingState += 1;
        ToastUtils.makeToast(AppActivity.getAppContext(), new StringBuilder("Retrying (").append(StreamPlaybackHelper.recordingState).append('/').append(5).append(')').toString(), 3000, 3).show();
        String originalFileName = (String) fileNameRef.element;
        Intrinsics.checkNotNullParameter(originalFileName, "originalFileName");
        // Each retry gets fresh holders and a new timestamp, so no state from an earlier attempt
        // is reused.
        Ref.ObjectRef<FileOutputStream> outputRef = new Ref.ObjectRef<>();
        Ref.ObjectRef timestampRef = new Ref.ObjectRef();
        timestampRef.element = TimestampProvider.now();
        Ref.ObjectRef nameRef = new Ref.ObjectRef();
        nameRef.element = originalFileName;
        // The download runs on the io scheduler, and its results are delivered on the main thread.
        Observable.fromCallable(new DownloadTask(url, timestampRef, nameRef, outputRef, id)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new RecordingObserver(context, id, outputRef, nameRef, url));
    }
}

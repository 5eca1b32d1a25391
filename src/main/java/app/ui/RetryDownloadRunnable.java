package app.ui;

import android.content.Context;

import java.io.FileOutputStream;

import app.listeners.ToastUtil;

import checks.Checks;

import mainthread.MainThreadSchedulers;

import reactive.TaskObservable;

import refs.Holder;

import schedulers.BackgroundSchedulers;

import text.TextBuilders;

public final class RetryDownloadRunnable implements Runnable {

    public final Context context;
    public final Holder fileName;
    public final long downloadId;
    public final String downloadUrl;

    public RetryDownloadRunnable(Context context, Holder fileName, long downloadId,
                                 String downloadUrl) {
        this.context = context;
        this.fileName = fileName;
        this.downloadId = downloadId;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void run() {
        Context context = this.context;
        Holder fileNameRef = fileName;
        long id = downloadId;
        String url = downloadUrl;
        Checks.checkParameter(context, "$context");
        Checks.checkParameter(fileNameRef, "$fileName");
        Checks.checkParameter(url, "$downLoadingURL");
        // The shared count is incremented before the toast, so the first retry shows "Retrying
        // (1/5)". The 5 appears only in the text; this method never compares the count with it.
        RecordingState.retryCount += 1;
        ToastUtil.show(TextBuilders.start("Retrying (").append(RecordingState.retryCount).append('/').append(5).append(')').toString(), 3000, 3);
        String originalFileName = (String) fileNameRef.value;
        Checks.checkParameter(originalFileName, "originalFileName");
        // Each retry gets fresh holders and a new timestamp, so no state from an earlier attempt
        // is reused.
        Holder<FileOutputStream> outputRef = new Holder<>();
        Holder timestampRef = new Holder();
        timestampRef.value = TimestampProvider.now();
        Holder nameRef = new Holder();
        nameRef.value = originalFileName;
        // The download runs on the io scheduler, and its results are delivered on the main thread.
        new TaskObservable(new DownloadTask(url, timestampRef, nameRef, outputRef, id)).subscribeOn(BackgroundSchedulers.io).observeOn(MainThreadSchedulers.main()).subscribe(
                new DownloadObserver(context, id, outputRef, nameRef, url));
    }
}

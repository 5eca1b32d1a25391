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

public final class RetryDownloadTaskRunnable implements Runnable {
    public final Context context;
    public final Holder fileName;
    public final long downloadId;
    public final String downloadUrl;

    public RetryDownloadTaskRunnable(Context context, Holder fileName, long downloadId, String downloadUrl) {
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
        // The count is shared and incremented before the toast, so the first retry reads "Retrying
        // (1/5)". The 5 is display only; the count is not checked against it here.
        RecordingState.retryCount += 1;
        ToastUtil.show(TextBuilders.start("Retrying (").append(RecordingState.retryCount).append('/').append(5).append(')').toString(), 3000, 3);
        String originalFileName = (String) fileNameRef.value;
        Checks.checkParameter(originalFileName, "originalFileName");
        // Each retry builds new holders and takes a new timestamp instead of reusing the previous
        // attempt's.
        Holder<FileOutputStream> outputRef = new Holder<>();
        Holder timestampRef = new Holder();
        timestampRef.value = TimestampProvider.now();
        Holder nameRef = new Holder();
        nameRef.value = originalFileName;
        // The work runs on the io scheduler and the observer is called on the main thread.
        new TaskObservable(new DownloadTask(url, timestampRef, nameRef, outputRef, id)).subscribeOn(BackgroundSchedulers.io).observeOn(MainThreadSchedulers.main()).subscribe(
                new DownloadObserver(context, id, outputRef, nameRef, url));
    }
}

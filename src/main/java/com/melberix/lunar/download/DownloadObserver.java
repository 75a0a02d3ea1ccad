package com.melberix.lunar.download;

import io.reactivex.observers.DisposableObserver;

/**
 * A download's observer: told when it starts, with the value it ends on, or with the reason it
 * failed. Disposing it stops the download.
 */
public abstract class DownloadObserver<T> extends DisposableObserver<T> {
    private T last;

    @Override
    protected void onStart() {
        onDownloadStart();
    }

    @Override
    public void onNext(T t) {
        last = t;
    }

    @Override
    public void onError(Throwable e) {
        onDownloadError(e == null ? null : e.getMessage());
    }

    @Override
    public void onComplete() {
        onDownloadSuccess(last);
    }

    public abstract void onDownloadStart();

    public abstract void onDownloadSuccess(T t);

    public abstract void onDownloadError(String msg);
}

package com.melberix.lunar.download;

import io.reactivex.observers.DisposableObserver;

/**
 * A download's observer: told when it starts, with each value it delivers, or with the reason it
 * failed. Disposing it stops the download.
 */
public abstract class DownloadObserver<T> extends DisposableObserver<T> {
    @Override
    protected void onStart() {
        onDownloadStart();
    }

    @Override
    public void onNext(T t) {
        onDownloadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownloadError(e == null ? null : e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onDownloadStart();

    public abstract void onDownloadSuccess(T t);

    public abstract void onDownloadError(String msg);
}

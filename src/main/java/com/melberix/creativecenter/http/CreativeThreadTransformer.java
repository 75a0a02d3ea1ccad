package com.melberix.creativecenter.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * compose() helper for requests: the work runs on the io scheduler, the results arrive on the
 * main thread.
 */
public class CreativeThreadTransformer {
    public static <T> ObservableTransformer<T, T> create() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

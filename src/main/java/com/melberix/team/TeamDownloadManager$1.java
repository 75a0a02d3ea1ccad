/*
 * Declares an RxJava function that maps a stream of errors to a source, the shape a retryWhen
 * handler takes.
 */
package com.melberix.team;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public abstract class TeamDownloadManager$1 implements Function<Observable<Throwable>, ObservableSource<?>>
{
    public abstract ObservableSource<?> apply(final Observable<Throwable> p0) throws Exception;
}

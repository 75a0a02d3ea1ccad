package com.melberix.lunar.http;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The common base of the app's request helpers (DiscoveryNetUtil, DiscoveryFragmentNetUtil); each
 * helper builds its own service and callbacks. The requests a helper keeps are released by dispose(),
 * which its screen calls when it goes away.
 */
public class NetUtils {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected final void keep(Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        disposables.clear();
    }
}

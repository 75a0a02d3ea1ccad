package com.melberix.lunar.http;

/**
 * The common base of the app's request helpers (DiscoveryNetUtil, DiscoveryFragmentNetUtil); each
 * helper builds its own service and callbacks.
 */
public class NetUtils {

    /**
     * Called by the screens when they are destroyed. The helpers' requests hold no subscription
     * of their own (each ends in its callback), so there is nothing to release here.
     */
    public void dispose() {
    }
}

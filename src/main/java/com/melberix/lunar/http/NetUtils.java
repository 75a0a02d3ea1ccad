package com.melberix.lunar.http;

/**
 * The common base of the app's request helpers (DiscoveryNetUtil, DiscoveryFragmentNetUtil); each
 * helper builds its own service and callbacks.
 */
public class NetUtils {
}

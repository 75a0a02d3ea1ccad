/*
 * Callback whose single method reports that a cloud download has finished.
 */
package com.melberix.creativestore.listener;

public interface BaseCloudDownloadListener {
    void onCompleted();
}

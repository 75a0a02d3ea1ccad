/*
 * Callbacks for downloading a list. The start, error and success hooks must be implemented; the
 * per-index and total-progress hooks default to doing nothing.
 */
package com.melberix.lunar.download;

public interface DownloadListStateListener {
    void onDownloadStart(String msg);

    default void onDownloadingList(int index) {
        // do nothing
    }

    void onDownloadListError(String msg);
    void onDownloadListSuccess();

    default void onDownloadTotalProgress(int allProgress) {
        // do nothing
    }
}

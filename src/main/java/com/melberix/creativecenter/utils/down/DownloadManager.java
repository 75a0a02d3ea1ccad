/*
 * Singleton that turns a DownloadFile into a stream of progress updates by lazily creating one
 * DownloadApiStore and mapping its integers onto the file.
 */
package com.melberix.creativecenter.utils.down;

import com.melberix.team.download.DownloadApiStore;

import io.reactivex.Observable;

public class DownloadManager {

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    public DownloadApiStore mDownloadApiStore;

    public static class SingleInstance {
        public static final DownloadManager INSTANCE = new DownloadManager();
    }

    public Observable<DownloadFile> downloadFileWithoutSuc(DownloadFile downloadFile) {
        if (mDownloadApiStore == null) {
            mDownloadApiStore = new DownloadApiStore();
        }
        return mDownloadApiStore.downloadWithoutSubs(downloadFile.getDownloadUrl(), downloadFile.getSavePath())
                .flatMap(integer -> {
                    downloadFile.progress = integer;
                    return Observable.just(downloadFile);
                });

    }
}

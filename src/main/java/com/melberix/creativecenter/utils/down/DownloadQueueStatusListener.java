/*
 * Listener contract for a queue of MaterialTask downloads: start, progress, per-task completion,
 * whole-queue completion and errors.
 */
package com.melberix.creativecenter.utils.down;

/**
 * 下载的结果状态监听
 */
public interface DownloadQueueStatusListener {

    /**
     * 开始
     */
    void onStart(MaterialTask task);


    void onNext(MaterialTask task);

    /**
     * 单个任务完成
     */
    void onSingleTaskCompleted(MaterialTask task);

    /**
     * 所有任务完成
     */
    void onCompleted();

    /**
     * 错误
     */
    void onError(MaterialTask task, Exception error);
}

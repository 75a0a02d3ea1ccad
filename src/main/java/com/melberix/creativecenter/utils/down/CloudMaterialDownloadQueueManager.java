/*
 * Downloads queued DownloadFile entries one after another, without unzipping, and reports each
 * step to an optional DownloadStatusListener. startTask takes the first queued entry as curTask,
 * removes any file at its save path and subscribes to the download. onComplete removes that entry
 * and calls startTask again, so the queue drains in insertion order until onCompleted fires for an
 * empty queue.
 */
package com.melberix.creativecenter.utils.down;

import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Vector;

/**
 * 云端素材下载队列管理器
 */
public class CloudMaterialDownloadQueueManager {

    /**
     * A Vector, so add and remove are synchronized. An entry stays here until its download
     * completes, so a failed entry is first in line on the next startTask.
     */
    public final Vector<DownloadFile> mMaterialTasks = new Vector<>();
    /**
     * Non-null while a download runs; startTask uses it to avoid starting a second concurrent
     * download.
     */
    public DownloadFile curTask;


    public final CompositeDisposable mDisposables = new CompositeDisposable();
    public DownloadStatusListener mStatusListener;

    public void setmStatusListener(DownloadStatusListener mStatusListener) {
        this.mStatusListener = mStatusListener;
    }

    /**
     * 添加下载任务
     */
    public void addTask(DownloadFile downloadFile) {
        // Only enqueues; nothing downloads until startTask is called.
        mMaterialTasks.add(downloadFile);
    }

    public void startTask() {
        // A running download chains to the next task itself when it completes.
        if (curTask != null) {
            return;
        }
        if (mMaterialTasks.size() == 0) {
            if (mStatusListener != null) {
                mStatusListener.onCompleted();
            }
            CreativeLoggerUtil.e("startTask:onComplete");
            return;
        }
        // firstElement throws on an empty vector, which is why the size check above comes first.
        curTask = mMaterialTasks.firstElement();
        if (curTask == null) {
            return;
        }
        if (mStatusListener != null) {
            mStatusListener.onStart(curTask);
        }
        File downFile = new File(curTask.getSavePath());
        // Any partial file from an earlier attempt is removed before downloading again.
        if (downFile.exists()) {
            CreativeFileUtil.deleteFile(downFile);
        }
        DownloadManager.getInstance().downloadFileWithoutSuc(curTask)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadFile>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(DownloadFile downloadFile) {
                        CreativeLoggerUtil.e("DownloadManager:" + downloadFile);

                        if (mStatusListener != null) {
                            // Listeners get a copy, so the progress they hold does not change when
                            // later emissions update curTask.
                            mStatusListener.onNext(curTask == null ? null : curTask.copy());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mStatusListener != null) {
                            mStatusListener.onError(curTask == null ? null : curTask.copy(), new Exception(e));
                        }
                        // The failed entry is not removed, so the next startTask retries it before
                        // any later entries.
                        curTask = null;
                    }

                    @Override
                    public void onComplete() {
                        // DownloadFile does not override equals, so this removes the exact
                        // instance that was queued.
                        mMaterialTasks.remove(curTask);
                        curTask = null;
                        startTask();
                    }
                });
    }


    /**
     * 清除所有下载任务
     */
    public void clearTask() {
        // Disposing stops a running download without onError or onComplete, so curTask is reset
        // here.
        mDisposables.clear();
        curTask = null;
        mMaterialTasks.clear();
    }


    /**
     * 下载的结果状态监听
     */
    public interface DownloadStatusListener {
        /**
         * 开始
         */
        void onStart(DownloadFile fileInfo);

        void onNext(DownloadFile fileInfo);

        /**
         * 所有任务完成
         */
        void onCompleted();

        /**
         * 错误
         */
        void onError(DownloadFile fileInfo, Exception error);
    }
}

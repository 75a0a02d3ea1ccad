/*
 * A singleton queue that downloads MaterialTask entries one at a time, unzips each archive once
 * its progress reaches 100, and reports to an optional DownloadQueueStatusListener. addTask
 * enqueues a task and starts the queue when nothing is running. Each onComplete removes the
 * finished entry, reports it and calls startTask for the next one, until onCompleted fires on an
 * empty queue. A failure clears curTask but leaves the entry queued, and isError reports that
 * state.
 */
package com.melberix.creativecenter.utils.down;

import com.melberix.creativecenter.utils.zip.RxZipUtils;
import com.melberix.creativecenter.utils.zip.UnzipInfo;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Vector;

/**
 * 主题包素材下载队列管理器
 */
public class ThemeMaterialDownloadQueueManager {

    private ThemeMaterialDownloadQueueManager() {
    }

    public static ThemeMaterialDownloadQueueManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Holds pending tasks and the running one, which stays at the front until it completes.
     */
    public final Vector<MaterialTask> mMaterialTasks = new Vector<>();
    public MaterialTask curTask;

    public final CompositeDisposable mDisposables = new CompositeDisposable();
    public DownloadQueueStatusListener mStatusListener;

    public void setStatusListener(DownloadQueueStatusListener mStatusListener) {
        this.mStatusListener = mStatusListener;
    }

    /**
     * 添加下载任务
     */
    public boolean addTask(MaterialTask materialTask) {
        // Vector.add returns true for every call, so the queue starts whenever no task is running;
        // after an error this restarts the failed entry first.
        boolean result=mMaterialTasks.add(materialTask);
        if(result){
            if(curTask==null){
                startTask();
            }
        }
        return  result;
    }

    /**
     * Expects no running task: it does not check curTask itself, and addTask calls it only when
     * curTask is null.
     */
    public void startTask() {
        if (mMaterialTasks.size() == 0) {
            if(mStatusListener!=null){
                mStatusListener.onCompleted();
            }
            CreativeLoggerUtil.e("startTask:onComplete");
            return;
        }
        curTask = mMaterialTasks.firstElement();
        if (curTask == null) {
            return;
        }
        if (mStatusListener != null) {
            mStatusListener.onStart(curTask);
        }
        File downFile = new File(curTask.getDownloadFile().getSavePath());
        if (downFile.exists()) {
            CreativeFileUtil.deleteFile(downFile);
        }
        DownloadManager.getInstance().downloadFileWithoutSuc(curTask.getDownloadFile())
                .flatMap(new Function<DownloadFile, ObservableSource<MaterialTask>>() {
                    @Override
                    public ObservableSource<MaterialTask> apply(DownloadFile downloadFile) throws Exception {
                        // Reads curTask when each emission arrives; at progress 100 the archive is
                        // unzipped before the task is emitted, so onComplete follows the unzip.
                        if (curTask.getUnZipInfo() != null && downloadFile.getProgress() == 100) {
                            return RxZipUtils.INSTANCE.unzip(curTask.getUnZipInfo())
                                    .flatMap(new Function<UnzipInfo, ObservableSource<MaterialTask>>() {
                                        @Override
                                        public ObservableSource<MaterialTask> apply(UnzipInfo unzipInfo) throws Exception {
                                            return Observable.just(curTask);
                                        }
                                    });
                        } else {
                            return Observable.just(curTask);
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MaterialTask>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(MaterialTask downloadFile) {
                        CreativeLoggerUtil.e("DownloadManager:" + downloadFile);
                        if (mStatusListener != null) {
                            // A copy is passed, but it shares its DownloadFile with curTask, so
                            // its progress still moves.
                            mStatusListener.onNext(curTask==null?null:curTask.copy());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The copy is taken before curTask is cleared, so the listener still
                        // learns which task failed; the entry stays queued.
                        MaterialTask task = curTask == null ? null : curTask.copy();
                        curTask = null;
                        if (mStatusListener != null) {
                            mStatusListener.onError(task, new Exception(e));
                        }
                        CreativeLoggerUtil.e("DownloadManager:onError:" +e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        CreativeLoggerUtil.e("DownloadManager:onComplete");
                        // The task is copied before it is removed, so onSingleTaskCompleted still
                        // receives it; startTask then moves to the next entry or fires
                        // onCompleted.
                        MaterialTask task = curTask == null ? null : curTask.copy();
                        mMaterialTasks.remove(curTask);
                        curTask = null;
                        if (mStatusListener != null) {
                            mStatusListener.onSingleTaskCompleted(task);
                        }

                        startTask();
                    }
                });
    }


    /**
     * Matches by uuid across both queued and running tasks, so an entry whose download failed
     * still counts.
     */
    public boolean isDownloaing(String uuid){
        for(MaterialTask task:mMaterialTasks){
            if(task.getUuid().equals(uuid)){
               return  true;
            }
        }

        return  false;
    }

    /**
     * True only while a download chain is running.
     */
    public boolean isHasItemDownloading(){
        return curTask!=null;
    }

    public boolean isError(){
        // Queued tasks with none running occur only after onError, because addTask and onComplete
        // otherwise start the next task.
        if(mMaterialTasks.size()>0&&curTask==null){
            return  true;
        }


        return  false;
    }

    /**
     * Holder class: INSTANCE is built on the first getInstance call.
     */
    public static class Instance {
        public static final ThemeMaterialDownloadQueueManager INSTANCE = new ThemeMaterialDownloadQueueManager();
    }
}

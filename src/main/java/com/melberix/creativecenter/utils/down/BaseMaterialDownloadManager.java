/*
 * Downloads the base material archive, unzips it and moves its files into the base material
 * folders, with at most one attempt held at a time by a singleton. startTask builds a MaterialTask
 * with fixed cache paths and calls startDownload, which runs download and unzip on the io
 * scheduler and handles results on the Android main thread. On completion moveTobase puts the
 * unzipped files in place, and then a success or error event is posted on the default EventBus.
 * baseMaterialTask serves as the busy marker and is cleared after every outcome, while isError
 * records whether the last attempt failed.
 */
package com.melberix.creativecenter.utils.down;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.event.BaseMaterialDownloadErrorEvent;
import com.melberix.creativecenter.event.BaseMaterialDownloadSuccessEvent;
import com.melberix.creativecenter.utils.CreativeNetworkHelper;
import com.melberix.creativecenter.utils.zip.RxZipUtils;
import com.melberix.creativecenter.utils.zip.UnzipInfo;
import com.melberix.creativestore.bean.BaseMaterialInfo;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;
import com.melberix.team.download.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class BaseMaterialDownloadManager {

    private BaseMaterialDownloadManager() {
    }

    public static BaseMaterialDownloadManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created when Instance is first loaded, on the first getInstance
     * call.
     */
    public static class Instance {
        public static final BaseMaterialDownloadManager INSTANCE = new BaseMaterialDownloadManager();
    }


    /**
     * Non-null only while an attempt is underway; isDownloading reads it, and startTask will not
     * build a second task while it is set.
     */
    public MaterialTask baseMaterialTask;
    public final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Set true on a missing network, a stream error or a failed file move; reset whenever an
     * attempt is started or retried.
     */
    public boolean isError = false;

    /**
     * 重试
     */
    public void restartTask() {
        this.isError = false;
        // If the base files already exist there is nothing to fetch, so the task is dropped and no
        // event is posted.
        if (CreativeCenterUtils.checkBaseMaterialsFilesExists()) {
            baseMaterialTask = null;
            return;
        }

        // While an attempt is held this does nothing; otherwise it requests the base material info
        // again instead of building a task itself.
        if (baseMaterialTask == null) {
            CreativeCenterUtils.getInstance().getBaseMaterialInfo();
        }
    }

    /**
     * Returns early if the files already exist or a task is already held, so repeated calls do not
     * start parallel downloads.
     */
    public void startTask(BaseMaterialInfo baseMaterialInfo) {
        this.isError = false;
        if (CreativeCenterUtils.checkBaseMaterialsFilesExists()) {
            baseMaterialTask = null;
            return;
        }

        if (baseMaterialTask != null) {
            return;
        }
        // Both paths sit under basePath in zipcache; for a basePath of /x/ they are
        // /x/zipcache/base.zip and /x/zipcache/base.
        String savePath = CreativeCenterUtils.getInstance().basePath + "zipcache/base.zip";
        String unzipPath = CreativeCenterUtils.getInstance().basePath + "zipcache/base";
        DownloadFile downloadFile = new DownloadFile(baseMaterialInfo.getBase_material_url(), savePath);
        UnzipInfo unzipInfo = new UnzipInfo(savePath, unzipPath);
        baseMaterialTask = new MaterialTask("基础素材", downloadFile, unzipInfo);
        // Leftovers from an earlier attempt are deleted first, so the unzip and the later move see
        // only fresh files.
        CreativeFileUtil.deleteFile(savePath);
        CreativeFileUtil.deleteFile(unzipPath);
        startDownload();
    }

    public final void startDownload() {
        if (baseMaterialTask == null) {
            return;
        }
        // Without a network the error event is posted and the task is cleared, so a later
        // startTask or restartTask can begin a fresh attempt.
        if (!CreativeNetworkHelper.isConnect(CreativeCenterUtils.getInstance().getApplication())) {
            isError = true;
            baseMaterialTask = null;
            EventBus.getDefault().post(new BaseMaterialDownloadErrorEvent());
            return;
        } else {
            isError = false;
        }
        // Every progress emission passes through this flatMap. Below 100 the task is re-emitted as
        // it is, and at 100 the archive is unzipped first, so onComplete comes only after the
        // unzip finishes.
        DownloadManager.getInstance().downloadFileWithoutSuc(baseMaterialTask.getDownloadFile())
                .flatMap(new Function<DownloadFile, ObservableSource<MaterialTask>>() {
                    @Override
                    public ObservableSource<MaterialTask> apply(DownloadFile downloadFile) throws Exception {
                        if (baseMaterialTask.getUnZipInfo() != null && downloadFile.getProgress() == 100) {
                            return RxZipUtils.INSTANCE.unzip(baseMaterialTask.getUnZipInfo())
                                    .flatMap(new Function<UnzipInfo, ObservableSource<MaterialTask>>() {
                                        @Override
                                        public ObservableSource<MaterialTask> apply(UnzipInfo unzipInfo) throws Exception {
                                            return Observable.just(baseMaterialTask);
                                        }
                                    });
                        } else {
                            return Observable.just(baseMaterialTask);
                        }

                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MaterialTask>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(MaterialTask downloadFile) {
                        // Progress is only logged; no progress event is posted from here.
                        CreativeLoggerUtil.e("BaseMaterialDownloadManager:" + downloadFile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CreativeLoggerUtil.e("BaseMaterialDownloadManager: onError");
                        // Clearing the task makes isDownloading false, so a later startTask can
                        // begin a new attempt.
                        isError = true;
                        baseMaterialTask = null;
                        EventBus.getDefault().post(new BaseMaterialDownloadErrorEvent());
                    }

                    @Override
                    public void onComplete() {
                        CreativeLoggerUtil.e("BaseMaterialDownloadManager: onComplete");
                        // The success event is posted only if moving the files succeeds; an
                        // exception here clears the task and posts the error event.
                        try {
                            moveTobase();
                            baseMaterialTask = null;
                            EventBus.getDefault().post(new BaseMaterialDownloadSuccessEvent());
                        } catch (Exception e) {
                            e.printStackTrace();
                            isError = true;
                            baseMaterialTask = null;
                            EventBus.getDefault().post(new BaseMaterialDownloadErrorEvent());
                        }
                    }
                });

    }


    /**
     * Reads the folder named 1 under the unzip path. Top-level files there go to baseBasePath. In
     * each subfolder, child folders whose names contain drawable go to the image path, and those
     * whose names contain raw go to the sound path.
     */
    public final void moveTobase() {
        if (baseMaterialTask == null) {
            return;
        }
        String itemPath = baseMaterialTask.getUnZipInfo().getDestPath() + "/" + 1;
        File itemDir = new File(itemPath);
        File[] files = itemDir.listFiles();
        // Plain files inside a subfolder, and child folders matching neither name, are not moved.
        for (int i = 0; i < files.length; i++) {
            File baseFilePath = files[i];
            if (baseFilePath.isDirectory()) {
                for (File childFile : baseFilePath.listFiles()) {
                    if (childFile.isDirectory()) {
                        // A contains test, so drawable-xhdpi matches; a folder named drawable-raw
                        // goes to the image path because this test runs first.
                        if (childFile.getName().contains("drawable")) {
                            for (File file : childFile.listFiles()) {
                                // The file name is appended directly to baseImageMaterialPath with
                                // no separator, unlike the top-level case below, which inserts
                                // one.
                                String path = CreativeCenterUtils.getInstance().baseImageMaterialPath + file.getName();

                                CreativeFileUtil.moveThemeMaterial(file.getAbsolutePath(), path);
                            }
                        } else if (childFile.getName().contains("raw")) {
                            for (File file : childFile.listFiles()) {
                                String path = CreativeCenterUtils.getInstance().baseSoundMaterialPath + file.getName();
                                CreativeFileUtil.moveThemeMaterial(file.getAbsolutePath(), path);
                            }
                        }
                    }
                }
            } else {
                // For example, a top-level file config.json ends up at baseBasePath/config.json.
                String path = CreativeCenterUtils.getInstance().baseBasePath + "/" + baseFilePath.getName();
                CreativeFileUtil.moveThemeMaterial(baseFilePath.getAbsolutePath(), path);
            }
        }

        //这里重新按文件夹下的基础素材，生成基础素材云端索引文件
        CreativeBaseMaterialUtils.getInstance().initBaseCloudMaterialFile();


        //删除解压后的素材目录
        FileUtils.delete(itemPath);
        // 删除缓存的zip文件
        FileUtils.delete(baseMaterialTask.getDownloadFile().getSavePath());
    }

    public void setError(boolean error) {
        isError = error;
    }

    /**
     * True from the moment startTask builds a task until a success or failure outcome clears it.
     */
    public boolean isDownloading() {
        return baseMaterialTask != null;
    }

    public boolean isError() {
        return isError;
    }
}

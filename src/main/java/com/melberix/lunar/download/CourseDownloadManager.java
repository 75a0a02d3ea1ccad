/*
 * Downloads a course's resource files and bcm works, tracks overall progress, and reports each
 * stage to a DownloadListStateListener. downloadAll drops resources already recorded in
 * ResourceDatabase whose local file still has the expected MD5, sets the item counters, then
 * starts one Rx stream per remaining resource (downloadResList, then downloadRes) and one for an
 * optional bcm (downLoadBcm). Every stream's observer is stored in observerHashMap so that
 * cancelAllDownload can dispose it; each success goes through onSuccessCallback, which finishes
 * the batch when the success count reaches fileTotalCount, and each failure cancels all streams.
 * On the io thread, saveFile writes a response body to disk, updates the shared byte progress
 * under the instance lock, checks the MD5, unzips .zip files and records the resource.
 * justDownLoadBcm instead downloads a list of bcm works one after another.
 */
package com.melberix.lunar.download;

import android.text.TextUtils;
import android.util.Log;

import com.melberix.cmlog.CMLog;
import com.melberix.cmlog.utils.ParamMap;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.R;
import com.melberix.lunar.bean.BcmResource;
import com.melberix.lunar.bean.CreateData;
import com.melberix.lunar.bean.Resource;
import com.melberix.lunar.componentbase.log.MLog;
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean;
import com.melberix.lunar.download.resourcedb.ResourceDB;
import com.melberix.lunar.download.resourcedb.ResourceDatabase;
import com.melberix.lunar.download.resourcedb.SucaiDB;
import com.melberix.lunar.listener.BcmDownloadCallBack;
import com.melberix.lunar.retro2.CommonService;
import com.melberix.lunar.util.AppConstants;
import com.melberix.lunar.util.BcmHelperV2;
import com.melberix.lunar.util.FileCacheUtils;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.utils.util.CuFileIOUtils;
import com.prinetia.xzz.http.RetrofitManager;
import com.prinetia.xzz.utils.MD5Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * A single shared instance holds the counters, downloadInfo and observer map, so these fields
 * describe only the most recently started batch.
 */
public class CourseDownloadManager {
    /**
     * INSTANCE is created when this holder class is first initialised, normally through get(), and
     * the JVM's class initialisation makes that happen once.
     */
    public static class SingletonHolder {
        public static CourseDownloadManager INSTANCE = new CourseDownloadManager();
    }

    public static CourseDownloadManager get() {
        return SingletonHolder.INSTANCE;
    }

    public interface OnBcmDownloadSuccess {

    }

    /**
     * Byte-level progress for the current resource list; downloadResList replaces it and sums
     * resource sizes into its total, and saveFile updates it only when it is non-null with a
     * nonzero total.
     */
    public DownloadInfo downloadInfo;
    /**
     * fileTotalCount is the number of items expected in the batch (resources left after filtering,
     * plus one for a bcm); fileDownloadCount counts successes and is compared against it in
     * onSuccessCallback.
     */
    public AtomicInteger fileTotalCount = new AtomicInteger(0), fileDownloadCount = new AtomicInteger(0);
    /**
     * Passed to RetryStrategy when each stream is built, so a change affects only streams
     * subscribed afterwards.
     */
    public int retryTime = 3;// 重试设置
    /**
     * Read by saveFile once per buffer read and reset to false by downloadAll.
     */
    public boolean interrupt = false;// 中断下载
    /**
     * Keys are the local file path for resources and the bcm url for bcm works; a duplicate key
     * replaces the earlier observer in the map.
     */
    public HashMap<String, DownloadObserver> observerHashMap = new HashMap<>();
    /**
     * Last percentage sent to onDownloadTotalProgress, kept so the listener is called only when
     * the integer percent changes.
     */
    public int downloadInfoTotalProgress; // 下载总进度

    /**
     * Validates the path, replaces any local copy with an empty file, registers an observer, then
     * runs the HTTP request and saveFile on the io thread with results delivered on the main
     * thread.
     */
    public final void downloadRes(Resource resource, DownloadListStateListener downloadListStateListener) {// 下载资源
        String url = resource.getUrl();
        String onlinePath = resource.getPath();
        // Rejects an empty path, a path ending in "/", and any ".." segment. The segment check
        // runs on the bracket-stripped form because that is what path2LocalPath appends to the
        // root; for example, "x/(1)../y.zip" becomes "x/../y.zip" and is rejected.
        if (TextUtils.isEmpty(onlinePath) || onlinePath.endsWith("/") || hasParentSegment(clearBracket(onlinePath))) {
            downloadListStateListener.onDownloadListError("后台路径配置有误");
            return;
        }
        String filePath = path2LocalPath(onlinePath);
        // Both outcomes go through the shared onSuccessCallback and onFailureCallback, so this
        // resource counts toward the batch like every other item.
        DownloadObserver<Long> observer = new DownloadObserver<Long>() {
            @Override
            public void onDownloadStart() {
                if (downloadListStateListener != null) {
                    downloadListStateListener.onDownloadStart(filePath);
                }
            }

            @Override
            public void onDownloadSuccess(Long aFile) {
                onSuccessCallback(downloadListStateListener);
            }

            @Override
            public void onDownloadError(String msg) {
                onFailureCallback(msg, downloadListStateListener);
            }

        };
        // The parent directories are created first, because FileOutputStream in saveFile does not
        // create missing directories.
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // The delete call sits inside the log builder, so it runs only as part of this log line;
        // removing the log would also remove the deletion of a stale file.
        if (file.exists()){
            CMLog.INSTANCE.createCustomLog()
                    .add("contentLen", String.valueOf(file.length()))
                    .add("httpDnsFlag", String.valueOf(RetrofitManager.httpDnsFlag))
                    .add("path", file.getPath())
                    .add("delete", String.valueOf(file.delete()))
                    .commitLog("下载前本地有文件");
        }
        // A failure here is only printed; FileOutputStream in saveFile creates the file anyway if
        // it is still missing.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The observer is registered before subscribing so that cancelAllDownload can reach it
        // even if the stream fails at once.
        observerHashMap.put(filePath, observer);
        // retryWhen resubscribes to this source, so each retry sends the request again and
        // saveFile rewrites the file from the start, because FileOutputStream truncates it.
        Observable.<Long>create(emitter -> {
            // execute() blocks, which is acceptable because subscribeOn(Schedulers.io()) runs this
            // lambda off the main thread.
            Response<ResponseBody> response = RetrofitManager.get().httpDnsCreate(CommonService.class).download(url).execute();
            // For a non-2xx response, the code, the message and, if possible, the error body
            // decoded as UTF-8 are logged; a failure while reading the body is logged instead, and
            // the emitted error then goes to the retry strategy.
            if (!response.isSuccessful()){
                ParamMap paramMap = CMLog.INSTANCE.createCustomLog()
                        .addIndex("code", response.code() + "")
                        .addIndex("message", response.message())
                        .addIndex("httpDnsFlag", RetrofitManager.httpDnsFlag + "");
                try {
                    ResponseBody responseBody = response.body();
                    if(responseBody != null){
                        paramMap.addIndex("message1", new String(responseBody.bytes(), StandardCharsets.UTF_8));
                    }
                }catch (Exception exception){
                    paramMap.addIndex("message2", exception.getMessage());
                }
                paramMap.commitLogAndException("CourseDownloadManager", "文件下载失败~");
                emitter.onError(new Throwable("文件下载异常~"));
                return;
            }
            ResponseBody body = response.body();
            if (body != null) {
                long contentLen = body.contentLength();
                long expectedSize = resource.getSize();
                // contentLength() is -1 when the length is unknown, so only a known length that
                // differs from the expected size is logged; the download still continues and the
                // MD5 check decides the outcome.
                if (contentLen > 0 && contentLen != expectedSize) {
                    CMLog.INSTANCE.createCustomLog()
                            .add("expectedSize", String.valueOf(expectedSize))
                            .add("actualSize", String.valueOf(contentLen))
                            .add("url", url)
                            .commitLogAndException("CourseDownloadManager", "文件大小不匹配,暂时先忽略观察");
                }
                saveFile(body, resource, file, emitter, downloadListStateListener);
            } else {
                emitter.onError(new Throwable("响应体为空"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryStrategy(retryTime))
                .subscribe(observer);
    }

    /**
     * A single failing item disposes every other in-flight stream and clears the map before the
     * listener gets the message.
     */
    public final void onFailureCallback(String msg, DownloadListStateListener downloadListStateListener) {
        cancelAllDownload();
        if (downloadListStateListener != null) {
            downloadListStateListener.onDownloadListError(msg);
        }
    }


    /**
     * Disposes every observer not yet disposed, skipping null entries, then empties the map;
     * onSuccessCallback also calls this when the batch completes.
     */
    public void cancelAllDownload() {
        if (observerHashMap == null || observerHashMap.isEmpty()) {
            MLog.e("Download", "取消所有下载cancelAllDownload can not cancel , app is killed or observerHashMap is empty");
            return;
        }

        Set<Map.Entry<String, DownloadObserver>> entrySet = observerHashMap.entrySet();
        for (Map.Entry<String, DownloadObserver> entry : entrySet) {
            DownloadObserver value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (!value.isDisposed()) {
                value.dispose();
            }
        }
        observerHashMap.clear();
    }

    /**
     * Runs inside the Observable.create lambda on an io thread, so progress callbacks to iDownload
     * arrive off the main thread, while the emitter's results reach the observer on the main
     * thread.
     */
    public final void saveFile(ResponseBody body, Resource resource, File file, ObservableEmitter<Long> emitter, DownloadListStateListener iDownload) {
        long contentLength = body.contentLength();
        
        // The buffer size follows the body length: a 5 MB body gets 64 KB, and an unknown length
        // (-1) also gets 64 KB.
        byte[] buffer = new byte[calculateOptimalBufferSize(contentLength)];
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedOutputStream out = null;
        int len;
        // Tracks the bytes this attempt added to the shared progress, so they can be subtracted on
        // an MD5 or IO failure and a retry does not count them twice.
        int totalBytesThisAttempt = 0;

        int bytesWrittenSinceLastFlush = 0;
        // Flushes every 1 MB on top of the 128 KB BufferedOutputStream buffer.
        final int FLUSH_THRESHOLD = 1024 * 1024;

        try {
            is = body.byteStream();
            fos = new FileOutputStream(file);
            out = new BufferedOutputStream(fos, 128 * 1024);

            while ((len = is.read(buffer)) != -1) {
                // Checked after each read; the partial file is deleted and the listener told
                // directly, and the method returns without signalling the emitter, so retryWhen
                // does not resend the request.
                if (interrupt) {
                    cleanupIncompleteFile(file);
                    if (iDownload != null) {
                        iDownload.onDownloadListError("interrept cancel");
                    }
                    return;
                }

                out.write(buffer, 0, len);
                totalBytesThisAttempt += len;
                bytesWrittenSinceLastFlush += len;

                if (bytesWrittenSinceLastFlush >= FLUSH_THRESHOLD) {
                    out.flush();
                    bytesWrittenSinceLastFlush = 0;
                }

                // Several resource streams run at the same time on io threads and share
                // downloadInfo, hence the lock. For example, with a 200,000-byte total and 50,000
                // bytes done, the progress is 25, and the listener is called only if the last
                // reported value was not 25.
                if (iDownload != null && downloadInfo != null && downloadInfo.getTotalFileLength() != 0) {
                    synchronized (this) {
                        downloadInfo.setCurrentDownloadLength(downloadInfo.getCurrentDownloadLength() + len);
                        downloadInfo.setTotalProgress((int)(downloadInfo.getCurrentDownloadLength() * 100 / downloadInfo.getTotalFileLength()));
                        if (downloadInfoTotalProgress != downloadInfo.getTotalProgress()) {
                            iDownload.onDownloadTotalProgress(downloadInfoTotalProgress = downloadInfo.getTotalProgress());
                        }
                    }
                }
            }

            // Flushing and syncing before hashing ensures the MD5 is computed over every byte
            // written to disk.
            out.flush();
            fos.getFD().sync();

            String remoteMd5 = resource.getMd5();
            String localMd5 = MD5Util.md5ForFileWithNIO(file);

            // A mismatch is always logged, and for files under 2000 bytes the content itself is
            // logged too, for example a small text response saved in place of the real file.
            if (!remoteMd5.equals(localMd5)){
                CMLog.INSTANCE.createCustomLog()
                        .add("contentLen", String.valueOf(contentLength))
                        .add("path", file.getPath())
                        .add("downloadLen", String.valueOf(file.length()))
                        .add("localMd5", localMd5)
                        .add("remoteMd5", remoteMd5)
                        .add("interrupt", String.valueOf(interrupt))
                        .commitLogAndException("下载失败", "文件MD5对比失败");
                if(file.length() < 2000){
                    CMLog.INSTANCE.createCustomLog()
                            .add("contentLen", String.valueOf(contentLength))
                            .addIndex("content", CuFileIOUtils.readFile2String(file))
                            .commitLogAndException("下载失败", "文件MD5对比失败内容");
                }
            }

            // A mismatch counts as a failure only while FileCacheUtils.hasRemoveCache is false;
            // when it is true, the file is accepted and the steps below run.
            if (!remoteMd5.equals(localMd5)
                    && !FileCacheUtils.hasRemoveCache) {
                if (emitter != null) {
                    emitter.onError(new Throwable("Md5校验失败"));
                }
                synchronized (this) { downloadInfo.setCurrentDownloadLength(downloadInfo.getCurrentDownloadLength() - totalBytesThisAttempt); }
                return;
            }

            // Only paths ending in ".zip" are unpacked; any other file stays as downloaded.
            if (file.getPath().endsWith(".zip")) {
                PackageHelper.unZip(file, false);
            }

            // This row lets a later downloadAll for the same courseId and termId skip the
            // resource, provided the file on disk still has this MD5.
            ResourceDB resourceDB = new ResourceDB();
            resourceDB.courseId = resource.getCourseId();
            resourceDB.md5 = resource.getMd5();
            resourceDB.size = resource.getSize();
            resourceDB.path = resource.getPath();
            resourceDB.termId = resource.getTermId();
            resourceDB.url = resource.getUrl();
            ResourceDatabase.getInstance().resourcesDao().insertAll(resourceDB);

            // The single value reaches the observer's onDownloadSuccess; no onComplete is emitted.
            if (emitter != null) {
                emitter.onNext(1L);
            }

        } catch (IOException e) {
            // On a write or read error, the stream fails and goes to retry, the partial file is
            // removed, and this attempt's bytes are taken back out of the shared progress.
            CMLog.INSTANCE.createCustomLog()
                    .add("path", file.getPath())
                    .add("error", e.getLocalizedMessage())
                    .commitLogAndException("下载失败", "文件写入失败");
            emitter.onError(new Throwable("文件IO异常"));
            cleanupIncompleteFile(file);
            synchronized (this) { downloadInfo.setCurrentDownloadLength(downloadInfo.getCurrentDownloadLength() - totalBytesThisAttempt); }
        } finally {
            // Each stream is closed on its own, and closeQuietly logs rather than throws, so one
            // close failure does not skip the others.
            closeQuietly(is);
            closeQuietly(fos);
            closeQuietly(out);
        }
    }

    /**
     * Logs whether the delete succeeded, and does nothing when the file is null or already gone.
     */
    public final void cleanupIncompleteFile(File file) {
        if (file != null && file.exists()) {
            boolean delete = file.delete();
            CMLog.INSTANCE.createCustomLog().add("path", file.getPath()).add("deleted", String.valueOf(delete)).commitLog("清理不完整文件的方法");
        }
    }

    /**
     * Close errors are only logged, so callers in finally blocks never throw from here.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                MLog.e("Download", "Error closing resource", e);
            }
        }
    }


    /**
     * Example: with five resources, two of them recorded and present on disk with matching MD5,
     * plus a bcm, fileTotalCount becomes 4.
     */
    public void downloadAll(long courseId, long termId, List<Resource> resourceList, BcmResource bcmResource, DownloadListStateListener downloadListStateListener) {
        // An empty list with a null bcm passes this check, sets the total to 0 and starts nothing,
        // so the listener receives no further callback.
        if (resourceList == null && bcmResource == null) {// 如果两者都为null无需下载
            RxToastKt.toastError(R.string.com_melberix_lunar_download_params_condition_error);
            if (downloadListStateListener != null) {
                downloadListStateListener.onDownloadListError("params error");
            }
            return;
        }

        if (resourceList != null && resourceList.size() > 0) {
            //查询数据库中存在的资源,防止重复下载
            List<ResourceDB> resourceDBS = ResourceDatabase.getInstance().resourcesDao().queryAllByCourseId(courseId, termId);
            if (resourceDBS != null && resourceDBS.size() > 0){
                // The caller's list is modified: a resource is removed only when its MD5 appears
                // among this course and term's records and the file at its local path exists with
                // that MD5.
                for (Iterator<Resource> iterator = resourceList.iterator(); iterator.hasNext(); ) {
                    Resource resource = iterator.next();
                    Resource resourceDB = getResourceByMd5(resource, resourceDBS);
                    if (resourceDB != null) {
                        String localPath = path2LocalPath(resource.getPath());
                        File file = new File(localPath);
                        if (file.exists()) {
                            String localMD5 = MD5Util.md5ForFileWithNIO(file);
                            if (localMD5.equals(resource.getMd5())){
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // The counts are taken after filtering, so percentages refer only to items downloaded in
        // this batch.
        int size = resourceList != null ? resourceList.size() : 0;
        int bcmSize = bcmResource != null ? 1 : 0;
        fileTotalCount.set(size + bcmSize);
        fileDownloadCount.set(0);
        // Cleared so that an interrupt from an earlier batch does not stop the new streams.
        interrupt = false;
        if (resourceList != null && resourceList.size() > 0) {
            downloadResList(resourceList, downloadListStateListener);
        }
        if (bcmResource != null) {
            downLoadBcm(bcmResource, downloadListStateListener);
        }
    }


    /**
     * The total is increased inside the same loop that starts each download, so it reaches the
     * full sum only after the last resource is started.
     */
    public void downloadResList(List<Resource> resourceList, DownloadListStateListener downloadListStateListener) {
        downloadInfo = new DownloadInfo();
        for (Resource resource : resourceList) {
            downloadInfo.setTotalFileLength(downloadInfo.getTotalFileLength() + resource.getSize());
            downloadRes(resource, downloadListStateListener);
        }
    }

    /**
     * 下载bcm
     *
     * @param bcmResourceList             bcm list
     * @param courseDownloadRelativeBean  相关bean
     * @param downloadListStateListener   监听
     */
    public void downloadBcmList(List<BcmResource> bcmResourceList, CourseDownloadRelativeBean courseDownloadRelativeBean, DownloadListStateListener downloadListStateListener){
        // justDownLoadBcm removes entries from the passed list as it goes, so the caller's list is
        // empty once all items have run.
        justDownLoadBcm(bcmResourceList, courseDownloadRelativeBean, downloadListStateListener);
    }

    /**
     * A bcm already stored locally counts as an immediate success, with no network call. Otherwise
     * the request data is built with template_type 2, the same type getBcmFromLocal matches on.
     */
    public final void downLoadBcm(BcmResource bcmResource, DownloadListStateListener downloadListStateListener) {
        CreateData localBcm = getBcmFromLocal(bcmResource);
        if (localBcm != null) {
            bcmResource.setCoverPath(localBcm.coverPath);
            onSuccessCallback(downloadListStateListener);
            return;
        }
        CreateData data = new CreateData();
        data.bcm_url = bcmResource.getUrl();
        data.template_type = 2;
        data.template_id = bcmResource.getCourseId();
        data.worksName = bcmResource.getWorksName();
        data.term_id = bcmResource.getTermId();
        data.linkId = bcmResource.getLinkId();
        data.courseType = bcmResource.getCourseType();
        data.bcmVersion = bcmResource.getBcmVersion();
        data.stepId = bcmResource.getStepId();

        // work_id is set only for a positive id and otherwise keeps the value CreateData starts
        // with.
        if (bcmResource.getWorkId() > 0) {
            data.work_id = bcmResource.getWorkId() + "";
        }
        data.reviewState = bcmResource.getReviewState();

        DownloadObserver<CreateData> createDataDownloadObserver = new DownloadObserver<CreateData>() {
            @Override
            public void onDownloadStart() {
                if (downloadListStateListener != null) {
                    downloadListStateListener.onDownloadStart(null);
                }
            }

            @Override
            public void onDownloadSuccess(CreateData aFile) {
                bcmResource.setCoverPath(aFile.coverPath);
                AppConstants.HAS_BCM_DOWNLOAD = false;
                onSuccessCallback(downloadListStateListener);
            }

            @Override
            public void onDownloadError(String msg) {
                AppConstants.HAS_BCM_DOWNLOAD = false;
                onFailureCallback(msg, downloadListStateListener);
            }
        };
        observerHashMap.put(bcmResource.getUrl(), createDataDownloadObserver);
        // Bridges the callback-based BcmHelperV2.download into the stream, so its error goes
        // through the same retry strategy as the resource downloads.
        Observable.<CreateData>create(emitter -> {
                    com.melberix.lunar.util.BcmHelperV2.download(true, false, data, null, new BcmDownloadCallBack() {
                        @Override
                        public void onSuccess(CreateData aFile) {
                            emitter.onNext(aFile);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(String msg) {
                            emitter.onError(new Error(msg));
                        }
                    });
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryStrategy(retryTime))
                .subscribe(createDataDownloadObserver);
    }

    /**
     * Takes the first entry, downloads it, and calls itself from both the success and error
     * handlers, so works run one at a time in list order until the list is empty. Each success
     * also goes through onSuccessCallback, using the counters set by the last downloadAll.
     */
    public void justDownLoadBcm(List<BcmResource> bcmResourceList, CourseDownloadRelativeBean courseDownloadRelativeBean, DownloadListStateListener downloadListStateListener) {
        if (bcmResourceList == null || bcmResourceList.size() == 0){
            return;
        }
        BcmResource bcmResource = bcmResourceList.remove(0);
        CreateData data = new CreateData();
        data.bcm_url = bcmResource.getUrl();
        data.template_type = 2;
        data.template_id = bcmResource.getCourseId();
        data.worksName = bcmResource.getWorksName();
        data.term_id = bcmResource.getTermId();
        if(courseDownloadRelativeBean != null){
            data.packageName = courseDownloadRelativeBean.getPackageName();
            data.courseName = courseDownloadRelativeBean.getCourseName();
            data.packageId = courseDownloadRelativeBean.getPackageId();
        }
        data.linkId = bcmResource.getLinkId();
        data.courseType = bcmResource.getCourseType();
        data.bcmVersion = bcmResource.getBcmVersion();
        data.coverPath = bcmResource.getCoverPath();
        data.stepId = bcmResource.getStepId();

        if (bcmResource.getWorkId() > 0) {
            data.work_id = bcmResource.getWorkId() + "";
        }
        data.reviewState = bcmResource.getReviewState();
        data.materialsUrl = bcmResource.getMaterialsUrl();
        DownloadObserver<CreateData> createDataDownloadObserver = new DownloadObserver<CreateData>() {
            @Override
            public void onDownloadStart() {
                if (downloadListStateListener != null) {
                    downloadListStateListener.onDownloadStart(null);
                }
            }

            @Override
            public void onDownloadSuccess(CreateData aFile) {
                AppConstants.HAS_BCM_DOWNLOAD = false;
                onSuccessCallback(downloadListStateListener);
                SucaiDB sucai = new SucaiDB();
                sucai.bcmVersion = bcmResource.getLocalBcmVersion();
                sucai.sucaiId = bcmResource.getMaterialId();
                // split takes a regex, so ".cover" matches any character followed by "cover"; for
                // example, "/w/a.cover.png" gives "/w/a". The cover path comes from the input
                // resource, not from the downloaded result.
                sucai.bcmPath = data.coverPath.split(".cover")[0];
                sucai.materialsUrl = data.materialsUrl;
                ResourceDatabase.getInstance().sucaiDao().insertAll(sucai);
                // 递归调用 确保上个bcm下载完成之后再进行下载下一个bcm
                justDownLoadBcm(bcmResourceList, courseDownloadRelativeBean, downloadListStateListener);
            }

            @Override
            public void onDownloadError(String msg) {
                AppConstants.HAS_BCM_DOWNLOAD = false;
                onFailureCallback(msg, downloadListStateListener);
                // After a failure the remaining works still start, even though onFailureCallback
                // has already disposed the registered observers and told the listener of the
                // error.
                justDownLoadBcm(bcmResourceList, courseDownloadRelativeBean, downloadListStateListener);
            }
        };
        observerHashMap.put(bcmResource.getUrl(), createDataDownloadObserver);
        Observable.<CreateData>create(emitter -> {
                    // When a materials url is present, the material library is downloaded first
                    // and the bcm download starts only from its success callback; an error in
                    // either step fails the stream and triggers a retry of both.
                    String materialsUrl = data.materialsUrl;
                    if (materialsUrl != null && !materialsUrl.isEmpty()){
                        BcmHelperV2.downloadMaterialLibrary(data, new BcmDownloadCallBack() {
                            @Override
                            public void onSuccess(CreateData aFile) {
                                com.melberix.lunar.util.BcmHelperV2.download(true, false, data, null, new BcmDownloadCallBack() {
                                    @Override
                                    public void onSuccess(CreateData aFile) {
                                        emitter.onNext(aFile);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        emitter.onError(new Error(msg));
                                    }
                                });
                            }

                            @Override
                            public void onError(String msg) {
                                emitter.onError(new Error(msg));
                            }
                        });
                    }else {
                        com.melberix.lunar.util.BcmHelperV2.download(true, false, data, null, new BcmDownloadCallBack() {
                            @Override
                            public void onSuccess(CreateData aFile) {
                                emitter.onNext(aFile);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(String msg) {
                                emitter.onError(new Error(msg));
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryStrategy(retryTime))
                .subscribe(createDataDownloadObserver);
    }

    /**
     * synchronized so that concurrent successes cannot pass the completion check together. Example
     * with a total of 4: successive calls report 25, 50, 75 and 100, and the fourth also cancels
     * all streams and reports success. The == test means calls beyond the total never report
     * success again, and a total of 0 reports no percentage.
     */
    public synchronized void onSuccessCallback(DownloadListStateListener downloadStateListener) {
        int total = this.fileTotalCount.get();
        int count = this.fileDownloadCount.incrementAndGet();
        int pec = total > 0 ? count * 100 / total : 0;
        if (downloadStateListener != null && total > 0) {
            downloadStateListener.onDownloadingList(pec);
        }
        Log.d("Download", "下载进度回调 " + count + "/" + total);
        if (this.fileDownloadCount.get() == total) {
            Log.d("Download", "下载任务完成 " + count + "/" + total);
            cancelAllDownload();
            if (downloadStateListener != null) {
                downloadStateListener.onDownloadListSuccess();
            }
        }
    }

    /**
     * Returns the first stored template_type 2 bcm of the same course that matches. For course
     * types 1 and 2, it matches either the same linkId and stepId, or any item with linkId 0 and
     * an empty stepId. For other course types, it matches only when the resource is a challenge
     * and both linkId and stepId match.
     */
    public CreateData getBcmFromLocal(BcmResource bcmResource) {
        List<CreateData> createDataList = com.melberix.lunar.util.BcmHelperV2.getBcms();
        for (CreateData createData : createDataList) {
            if (bcmResource.getCourseId() == createData.template_id && createData.template_type == 2) {
                if (bcmResource.getCourseType() == 1
                        || bcmResource.getCourseType() == 2){
                    if ((createData.linkId == bcmResource.getLinkId() && TextUtils.equals(createData.stepId, bcmResource.getStepId()))
                            || (createData.linkId == 0L && TextUtils.isEmpty(createData.stepId))){
                        return createData;
                    }
                }else {
                    if (bcmResource.isChallenge() && createData.linkId == bcmResource.getLinkId()
                            && TextUtils.equals(createData.stepId, bcmResource.getStepId())){ // 挑战关
                        return createData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the passed resource itself, not a database row, when any record has the same MD5; it
     * returns null for a null resource or when there is no match.
     */
    public static Resource getResourceByMd5(Resource resource, List<ResourceDB> resourceDBList) {
        if (resource == null) {
            return null;
        }
        String md5 = resource.getMd5();
        for (ResourceDB resourceDB : resourceDBList) {
            if (md5.equals(resourceDB.md5)) {
                return resource;
            }
        }
        return null;
    }

    /**
     * Changes only .zip paths, removing the first "(" and everything through the next ")". For
     * example, "a/b(2).zip" becomes "a/b.zip", and "a(1)(2).zip" becomes "a(2).zip"; a ")" with no
     * "(" leaves the path unchanged.
     */
    public static String clearBracket(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (!path.endsWith(".zip")) {
            return path;
        }
        if (!path.contains("(") && !path.contains(")")) {
            return path;
        }
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '(') {
                int to = i + 1;
                while (to < path.length()) {
                    char ch = path.charAt(to);
                    if (ch == ')') {
                        break;
                    }
                    to++;
                }
                return path.substring(0, i) + path.substring(to + 1);
            }
        }
        return path;
    }

    /**
     * Splits on both "/" and "\" and matches only a segment that is exactly "..", so "a\..\b" is
     * caught but a segment of "..." is not.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stripped path is appended directly to the root with no separator added; if getRootPath
     * throws, the app's files directory plus "course" is used as the root instead.
     */
    public static String path2LocalPath(String onlinePath) {
        onlinePath = clearBracket(onlinePath);
        try {
            return PackageHelper.getRootPath() + onlinePath;
        } catch (Exception e) {
            return MainApplication.get().getFilesDir().getAbsolutePath() + File.separator + "course" + File.separator + onlinePath;
        }
    }

    public AtomicInteger getFileTotalCount() {
        return fileTotalCount;
    }

    public AtomicInteger getFileDownloadCount() {
        return fileDownloadCount;
    }

    public void setRetryTime(int time) {
        retryTime = time;
    }

    /**
     * In-flight streams notice a change only at their next buffer read inside saveFile.
     */
    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public boolean isInterrupt() {
        return interrupt;
    }

    /**
     * Examples: a 500 KB body gets 32 KB, a 20 MB body gets 128 KB, and a length of 0 or below
     * gets 64 KB.
     */
    public final int calculateOptimalBufferSize(long contentLength) {
        if (contentLength <= 0) {
            return 64 * 1024;
        } else if (contentLength < 1024 * 1024) {
            return 32 * 1024;
        } else if (contentLength < 10 * 1024 * 1024) {
            return 64 * 1024;
        } else {
            return 128 * 1024;
        }
    }

}

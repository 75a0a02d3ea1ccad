/*
 * Keeps download setup for team tasks in a process-wide singleton and moves a task's missing sound
 * and style files from a cache into their working folders. init must run first. It stores the
 * DownloadConfig read by the folder builders, registers Retrofit, installs task and style
 * strategies and creates the DownloadApiStore. moveTaskResources asks fetchResourcesInfo which
 * files are still absent, then moves each one on an RxJava stream. destroy clears the listeners on
 * SynergicTaskManager and LocalStylesManager and, depending on its flags, also the Retrofit
 * instance, the API store and the config.
 */
package com.melberix.team;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.BcmVO;
import com.melberix.creativestore.bean.ImgDictVO;
import com.melberix.creativestore.bean.SoundVO;
import com.melberix.creativestore.bean.StyleVO;
import com.melberix.creativestore.bean.UserImgDictVO;
import com.melberix.team.bean.DownloadConfig;
import com.melberix.team.bean.InfoBean;
import com.melberix.team.download.DownloadApiStore;
import com.melberix.team.download.FileUtils;
import com.melberix.team.download.RetrofitUtils;
import com.melberix.team.receive.strategy.DefaultHandleStyleStrategy;
import com.melberix.team.receive.strategy.DefaultHandleTaskStrategy;
import com.melberix.team.receive.utils.LocalStylesManager;
import com.melberix.team.receive.utils.SynergicTaskManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class TeamDownloadManager
{
    public DownloadApiStore mDownloadApiStore;
    /**
     * Null until init, and null again after destroy with its third flag set; fetchResourcesInfo,
     * buildSoundDir and buildStylesImgDir dereference it, and SynergyMsgHelper treats null as not
     * ready.
     */
    public DownloadConfig mConfig;
    
    private TeamDownloadManager() {
    }
    
    /**
     * Holder-class idiom: the JVM builds the instance once, when SingleInstance is first loaded,
     * under its class-initialisation lock.
     */
    public static TeamDownloadManager getInstance() {
        return SingleInstance.INSTANCE;
    }
    
    public void init(final DownloadConfig downloadConfig, final Retrofit retrofit) {
        this.init(downloadConfig, retrofit, null, null);
    }
    
    public void init(final DownloadConfig mConfig, final Retrofit retrofit, final SynergicTaskManager.EventListener eventListener, final LocalStylesManager.EventStrategyListener eventStrategyListener) {
        this.mConfig = mConfig;
        RetrofitUtils.getInstance().init(retrofit);
        // Null listeners are replaced by the default strategies, so after init each manager holds
        // a listener even when none was passed.
        SynergicTaskManager.getInstance().setEventListener((eventListener == null) ? new DefaultHandleTaskStrategy() : eventListener);
        LocalStylesManager.getInstance().setEventListener((eventStrategyListener == null) ? new DefaultHandleStyleStrategy() : eventStrategyListener);
        this.mDownloadApiStore = new DownloadApiStore();
    }
    
    public Observable<InfoBean> moveTaskResources(final BcmVO bcmVO, final UserImgDictVO userImgDictVO, final boolean cacheNoneError, final String soundDir) {
        final List<InfoBean> list = new ArrayList<InfoBean>();
        // Both lookups pass inCache false, so each InfoBean's savePath is its final place under
        // the files directory, while the move source comes from getCachePath.
        list.addAll(this.fetchResourcesInfo(bcmVO, null, 1, false));
        list.addAll(this.fetchResourcesInfo(bcmVO, userImgDictVO, 2, false));
        Log.e("SynergicTask", "moveTaskResources--downloadInfoBeans\uff1a" + list);
        // When nothing is missing, one placeholder InfoBean of type -1 is emitted so subscribers
        // still receive an item; the flatMap passes it through untouched.
        if (list.isEmpty()) {
            return Observable.just(new InfoBean("", "", -1));
        }
        // Tags the last collected entry with "finally" in extraData.
        list.get(list.size() - 1).extraData = "finally";
        return Observable.fromIterable(list).flatMap(new Function<InfoBean, ObservableSource<InfoBean>>() {
            @Override
            public ObservableSource<InfoBean> apply(final InfoBean infoBean) throws Exception {
                if (infoBean.type == -1) {
                    return Observable.just(infoBean);
                }
                String savePath = infoBean.savePath;
                // soundDir replaces only the folder of sound entries and is joined without a
                // separator, e.g. "/x/snd/" plus file name "12.aac" gives "/x/snd/12.aac".
                if (!TextUtils.isEmpty(soundDir) && infoBean.type == 1) {
                    savePath = soundDir + new File(savePath).getName();
                }
                final String cachePath = infoBean.getCachePath();
                Log.e("SynergicTask", "moveTaskResources--srcPath\uff1a" + cachePath + "\uff1bdestPath" + savePath);
                if (FileUtils.move(cachePath, savePath)) {
                    infoBean.isSuc = true;
                    return Observable.just(infoBean);
                }
                // With cacheNoneError set, a failed move ends the whole stream with an error;
                // otherwise the entry is emitted with isSuc left unchanged.
                if (cacheNoneError) {
                    return Observable.error(new Throwable("\u79fb\u52a8bcm\u76f8\u5173\u8d44\u6e90\u5931\u8d25"));
                }
                return Observable.just(infoBean);
            }
        });
    }
    
    /**
     * Lists resources of the given type (1 for sounds, 2 for style images) whose destination files
     * do not exist yet; any other type returns null. inCache selects the cache or the files tree
     * as destination, and init must have run.
     */
    public List<InfoBean> fetchResourcesInfo(final BcmVO bcmVO, final UserImgDictVO userImgDictVO, final int type, final boolean inCache) {
        switch (type) {
            default: {
                return null;
            }
            case 1: {
                final Map<String, SoundVO> sounds = bcmVO.getAudios().getSounds();
                final List<InfoBean> list = new ArrayList<InfoBean>(sounds.size());
                final String buildSoundDir = getInstance().buildSoundDir(inCache);
                // The task record folder is checked only when both workUid and baseTaskDirPath are
                // non-empty.
                final boolean hasTaskDir = !TextUtils.isEmpty(getInstance().getConfig().workUid) && !TextUtils.isEmpty(getInstance().getConfig().baseTaskDirPath);
                for (final SoundVO soundVO : sounds.values()) {
                    if (!TextUtils.isEmpty(soundVO.getUrl()) && soundVO.getUrl().startsWith("http")) {
                        // Destination is folder + id + "." + ext, e.g. id 12 and ext aac give
                        // ".../12.aac".
                        final String string = buildSoundDir + soundVO.getId() + "." + soundVO.getExt();
                        // skip sounds already present in the task's record directory
                        if (hasTaskDir && new File(getInstance().buildSoundDir(false) + soundVO.getId() + "." + soundVO.getExt()).exists()) {
                            continue;
                        }
                        if (new File(string).exists()) {
                            continue;
                        }
                        list.add(new InfoBean(soundVO.getUrl(), string, type));
                    }
                }
                return list;
            }
            case 2: {
                final Map<String, StyleVO> styles_dict = bcmVO.getStyles().getStyles_dict();
                final List<InfoBean> list = new ArrayList<InfoBean>(styles_dict.size());
                final String buildStylesImgDir = getInstance().buildStylesImgDir(inCache);
                for (final StyleVO styleVO : styles_dict.values()) {
                    // Unlike sounds, style URLs only need to be non-empty; there is no "http"
                    // prefix check.
                    if (TextUtils.isEmpty(styleVO.getUrl())) {
                        continue;
                    }
                    final String string2 = buildStylesImgDir + styleVO.getId() + ".webp";
                    // Skips a style the user already has, judged by whether the user_img_dict path
                    // for its id exists under the files base folder.
                    if (userImgDictVO != null) {
                        final ImgDictVO imgDictVO = userImgDictVO.getUser_img_dict().get(styleVO.getId());
                        if (imgDictVO != null && new File(getInstance().buildBaseDir(false) + imgDictVO.getPath()).exists()) {
                            continue;
                        }
                    }
                    if (new File(string2).exists()) {
                        continue;
                    }
                    list.add(new InfoBean(styleVO.getUrl(), string2, type));
                }
                return list;
            }
        }
    }
    
    /**
     * true picks the app cache folder and false the files folder; "/nemo_users_db/" is appended in
     * both cases, e.g. "<files>/nemo_users_db/".
     */
    public String buildBaseDir(final boolean b) {
        final Context application = CreativeStoreUtils.getInstance().getApplication();
        final String absolutePath = (b ? application.getCacheDir() : application.getFilesDir()).getAbsolutePath();
        final StringBuilder sb = new StringBuilder();
        sb.append(absolutePath);
        sb.append("/nemo_users_db/");
        return sb.toString();
    }
    
    /**
     * Parts are joined with no separators added, so config paths need their own slashes:
     * baseTaskDirPath "tasks/" with workUid "42" gives "<files>/nemo_users_db/tasks/42/record/".
     * In cache mode, sounds and styles share one folder.
     */
    public String buildSoundDir(final boolean b) {
        if (b) {
            return this.buildBaseDir(true) + this.mConfig.baseCacheResourceDirPath;
        }
        return this.buildBaseDir(false) + this.mConfig.baseTaskDirPath + this.mConfig.workUid + "/record/";
    }
    
    public String buildStylesImgDir(final boolean b) {
        if (b) {
            return this.buildBaseDir(true) + this.mConfig.baseCacheResourceDirPath;
        }
        return this.buildBaseDir(false) + this.mConfig.baseStylesDirPath;
    }
    
    /**
     * b clears the Retrofit instance, b2 destroys the API store, and b3 drops the config; the
     * listeners are cleared in every case. With b2 set, the store must exist, so init must have
     * run since the last such destroy.
     */
    public void destroy(final boolean b, final boolean b2, final boolean b3) {
        if (b) {
            RetrofitUtils.getInstance().clear();
        }
        if (b3) {
            this.mConfig = null;
        }
        SynergicTaskManager.getInstance().setStatusListener(null);
        SynergicTaskManager.getInstance().setInnerStatusListener(null);
        SynergicTaskManager.getInstance().setEventListener(null);
        LocalStylesManager.getInstance().setEventListener(null);
        if (b2) {
            this.mDownloadApiStore.destroy();
            this.mDownloadApiStore = null;
        }
    }
    
    /**
     * Default teardown keeps Retrofit but drops the API store and config, so init must run again
     * before further use.
     */
    public void destroy() {
        this.destroy(false, true, true);
    }
    
    public DownloadConfig getConfig() {
        return this.mConfig;
    }
    
    public static class SingleInstance
    {
        public static final TeamDownloadManager INSTANCE;
        
        static {
            INSTANCE = new TeamDownloadManager();
        }
    }
}

/*
 * Keeps a signed-in user's works on local storage and moves them to and from the server. Each work
 * is a folder under USER_WORKS_PATH named by a random integer, holding "<n>.bcm", "<n>.cover",
 * "<n>.meta", an optional "<n>.userimg" and a "record" folder. Scans, copies, renames and deletes
 * keep the shared lists localBcmNames and localBcmUUID up to date, and getName and getUUID read
 * those lists to pick a name or folder id that is not in use. A download fetches the .bcm, then
 * the cover, then sounds and images, and writes the .meta last in onDownloadSuccess. An upload
 * sends images, then sounds, then the .bcm and cover, and then saves the work on the server; the
 * shared atomic counters pace both directions and feed progress events on EventBus. initPath must
 * have set the user paths before most of these calls, and getBcms and createNewPath set them when
 * they are still empty.
 */
package com.melberix.lunar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.ui.web.MelberixWebConfig;

import com.melberix.cmlog.CMLog;
import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.utils.bcm.MaterialsDownloadListener;
import com.melberix.creativecenter.utils.bcm.MaterialsDownloadManager;
import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.BcmVO;
import com.melberix.creativestore.bean.CloudVariable;
import com.melberix.creativestore.bean.ImgDictVO;
import com.melberix.creativestore.bean.MetaVO;
import com.melberix.creativestore.bean.SceneVO;
import com.melberix.creativestore.bean.SoundVO;
import com.melberix.creativestore.bean.SoundsVO;
import com.melberix.creativestore.bean.StyleVO;
import com.melberix.creativestore.bean.UserImgDictVO;
import com.melberix.creativestore.bean.VariableVO;
import com.melberix.creativestore.bean.WorksEvent;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.activity.LoginNewActivity;
import com.melberix.lunar.activity.NewBcmActivityV2;
import com.melberix.lunar.bean.BcmUpgradeVO;
import com.melberix.lunar.bean.BucketData;
import com.melberix.lunar.bean.BucketVO;
import com.melberix.lunar.bean.ConfigVO;
import com.melberix.lunar.bean.CreateData;
import com.melberix.lunar.bean.GetMiaoCode;
import com.melberix.lunar.bean.NemoEnvSwitchVO;
import com.melberix.lunar.bean.RenameWorkVO;
import com.melberix.lunar.bean.UploadRequestVO;
import com.melberix.lunar.bean.UploadResponse;
import com.melberix.lunar.bean.UploadResponseVO;
import com.melberix.lunar.bean.WorkDetailInfo;
import com.melberix.lunar.bean.WorkVO;
import com.melberix.lunar.coursemodule.live.SynergyHelper;
import com.melberix.lunar.download.resourcedb.ResourceDatabase;
import com.melberix.lunar.download.resourcedb.SucaiDB;
import com.melberix.lunar.event.DownloadBcmResult;
import com.melberix.lunar.event.DownloadProgressEvent;
import com.melberix.lunar.event.UploadPorgressEvent;
import com.melberix.lunar.http.DiscoveryNetUtil;
import com.melberix.lunar.http.LocalNetCallBackV2;
import com.melberix.lunar.listener.BcmDownloadCallBack;
import com.melberix.lunar.listener.GetMiaoCodeCallBack;
import com.melberix.lunar.listener.UploadCallBack;
import com.melberix.lunar.listener.UploadFileCallBack;
import com.melberix.lunar.retro2.api.BcmService;
import com.melberix.lunar.sensor.UploadSensor;
import com.prinetia.xzz.http.RetrofitManager;
import com.prinetia.xzz.http.response.RxSubcriber;
import com.prinetia.xzz.http.transform.ThreadTransformer;
import com.prinetia.xzz.utils.DateFormats;
import com.prinetia.xzz.utils.FileUtil;
import com.prinetia.xzz.utils.Logger;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Base64;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 此类用于实现和BCM有关的所有操作
 */
public class BcmHelperV2 {
    /**
     * Set again by every upload-token response in uploadByType to the bucket URL with "/"
     * appended. Each uploaded file's public URL is this prefix plus the key the upload returns, so
     * all uploads share the value from the most recent token.
     */
    public static String bucket_url;
    /**
     * Holds the signed-in user's id as text and is set by initPath. It starts the relative image
     * paths stored in .userimg files, such as "<id>/user_material/<key>.webp", which are resolved
     * against getBasePath.
     */
    public static String USER_DIR = "";
    /**
     * Absolute folder, made of getBasePath, the user id and "user_material", where downloaded and
     * copied images are written under random keys. It stays empty until initPath has run.
     */
    public static String USER_IMAGE_PATH = "";//用户资源库的路径
    /**
     * getBcms and createNewPath call initPath when this is still empty. New work folders are
     * created as "<this>/<uuid>/<uuid>".
     */
    public static String USER_WORKS_PATH = "";//用户作品的路径
    /**
     * Filled lazily by getBasePath and then reused. justDownloadImg strips this prefix from
     * absolute image paths to get the relative form stored in .userimg.
     */
    public static String BASE_PATH = "";//基础的路径
    /**
     * Holds the names of every work the app currently knows about. A scan rebuilds it, and rename,
     * download and copy add to it. Duplicates are not filtered out. Iteration reads a snapshot, so
     * names that download callbacks add while a loop runs over the list do not disturb that loop.
     */
    public static List<String> localBcmNames = new CopyOnWriteArrayList<>();
    public static List<String> uploadUrls = new ArrayList<>();
    /**
     * Counts files uploaded so far in the current upload. uploadImageList and uploadSounds
     * increment it, and it is compared with uploadCount to detect when a stage has finished.
     */
    public static AtomicInteger uploadSuccessCount = new AtomicInteger(0);
    /**
     * uploadBcm sets this to 2, for the .bcm and the cover, and then adds one for each image and
     * sound to upload. For example, 2 images and 3 sounds give 7. There is one set of counters, so
     * starting another upload resets them.
     */
    public static AtomicInteger uploadCount = new AtomicInteger(0);
    /**
     * Lets only the first failing image or sound upload report an error: callbacks fire when this
     * reaches exactly 1.
     */
    public static AtomicInteger errorCount = new AtomicInteger(0);
    /**
     * Set in continueDownloadImage to the number of sounds plus images that still have to be
     * fetched. A download is complete when downloadSuccessCount reaches the same value.
     */
    public static AtomicInteger downloadCount = new AtomicInteger(0);
    public static AtomicInteger downloadSuccessCount = new AtomicInteger(0);
    /**
     * Holds the integer folder names of the works in use. getUUID adds each new value before
     * returning it, so two new works started one after the other get different folders.
     */
    public static List<Integer> localBcmUUID = new CopyOnWriteArrayList<>();
    /**
     * Collects each work id and parent id read from .meta files during scans. Nothing in this
     * helper removes entries.
     */
    public static Set<Long> totalIds = new HashSet<>();

    /**
     * Maps a materials-library URL to its download manager, so one manager is reused per library.
     * continueDownloadImage asks it whether a resource is already in the library before fetching
     * it.
     */
    public static HashMap<String, MaterialsDownloadManager> materialsManagerMap = new HashMap<>();

    /**
     * 从本地硬盘删除一个BCM
     *
     * @param createData 作品
     * @return 结果
     */
    public static boolean deleteBcm(CreateData createData) {
        //3.将需要删除的bcm文件和缓存文件全部删除
        if (createData.downloadStatus == 1 || createData.downloadStatus == 3) {
            //如果是正在下载或者下载失败，那么清除后台下载任务
            CallUtil.cancelDownloadById(createData.coverPath);
            removeDownloadData(createData);
        }
        // Any failed deletion step clears this flag, but the later steps still run.
        boolean success = true;
        // The folder holding a work's files is named by its integer id, so a folder name that is
        // not a number makes Integer.valueOf throw here, before anything is deleted.
        File pathFile = new File(createData.coverPath).getParentFile();
        Integer uuid = Integer.valueOf(pathFile.getName());
        localBcmNames.remove(createData.worksName);
        // uuid is a boxed Integer, so List.remove(Object) removes that value rather than the
        // element at that index.
        localBcmUUID.remove(uuid);
        // Strips the extension from the cover path, for example "<works>/42/42.cover" becomes
        // "<works>/42/42", so each companion file can be named from it.
        String filePath = getPrefixPart(createData.coverPath);
        boolean result = false;
        try {
            // Each deletion has its own try block, so one file that cannot be removed does not
            // stop the others from being deleted.
            FileUtil.deleteFile(filePath + ".bcm");
        } catch (Exception e) {
            success = false;
        }
        try {
            FileUtil.deleteFile(filePath + ".cover");
        } catch (Exception e) {
            success = false;
        }
        try {
            FileUtil.deleteFile(filePath + ".meta");
        } catch (Exception e) {
            success = false;
        }
        try {
            // Deletes every image listed in the work's .userimg, and then the .userimg file
            // itself.
            deleteUserImage(filePath);
        } catch (Exception e) {
            success = false;
        }
        try {
            // The folder is removed last, together with its record folder and anything else left
            // in it. result becomes true only if this step does not throw and no earlier step
            // failed.
            FileUtil.deleteFile(pathFile);
            result = success;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 重命名bcm文件，包括本地修改和云端修改
     *
     * @param createData 作品对象
     * @param oldName    旧名称
     * @param newName    新名称
     * @param bcmCallBack  结果回调：onSuccess:保证全部修改结束，即作品名称服务端会被修改，而且本地也被修改
     */
    public static boolean rename(CreateData createData, String oldName, String newName, BcmCallBack bcmCallBack) {
        //1.修改本地名称
        String filePath = getPrefixPart(createData.coverPath);
        // The rename goes ahead only when both the .meta and the .bcm exist. Otherwise the method
        // returns false without any message.
        File bcmFile = new File(filePath + ".bcm");
        File metaFile = new File(filePath + ".meta");
        if (metaFile.exists() && bcmFile.exists()) {
            // The same path is passed as source and target, so the .meta is rewritten in place
            // with the new name.
            if (modifyMetaBcmName(newName, metaFile.getAbsolutePath(), metaFile.getAbsolutePath())) {
                // The name lists and the in-memory work change only after the .meta write has
                // succeeded.
                localBcmNames.remove(oldName);
                addLocalBcmNames(newName);
                createData.worksName = newName;

                //2.修改服务端名称
                if (createData.uploadStatus == 2) {
                    updateName(createData, bcmCallBack);
                }
                return true;
            } else {
                // Reached when modifyMetaBcmName could not read or write the .meta. The user sees
                // an error toast and the method returns false.
                RxToastKt.toastError("重命名失败");
            }
        }
        return false;
    }

    /**
     * Writes the work's publish status into its local .meta file (beside its .cover); a work with no
     * local meta file is left as it is.
     *
     * @param createData 作品信息
     */
    public static void updatePublishStatus(CreateData createData) {
        if (createData == null || TextUtils.isEmpty(createData.coverPath)) {
            return;
        }
        File metaFile = new File(getPrefixPart(createData.coverPath) + ".meta");
        if (!metaFile.exists()) {
            return;
        }
        try {
            // Reads the whole .meta, changes only the publish status and writes everything back. A
            // parse or write failure is only printed and leaves the file unchanged.
            MetaVO metaVO = FileUtil.parse(metaFile, MetaVO.class);
            metaVO.setPublish_status(createData.publishStatus);
            FileUtil.writeToFile(metaFile.getAbsolutePath(), GsonUtil.getInstance().toJson(metaVO));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addLocalBcmNames(String newName) {
        // Null and empty names are skipped, so later checks such as getMaxIndex never see them. An
        // existing name is added again rather than being ignored.
        if (!TextUtils.isEmpty(newName)) {
            localBcmNames.add(newName);
        }
    }

    public static void updateName(CreateData data, BcmCallBack callBack) {
        // Builds the rename request from the work's current name with the duplicate-name check
        // turned off, then sends it to the work's rename endpoint on the configured API host.
        RenameWorkVO workVO = new RenameWorkVO();
        workVO.setName(data.worksName);
        workVO.setIs_check_name(false);
        workVO.setWork_type(8);
        RetrofitManager.get()
                .create(BcmService.class)
                .rename(MainApplication.configVO.getApi_tiger().getHost() + "/tiger/work/works/" + data.work_id + "/rename", workVO)
                .compose(new ThreadTransformer<>())
                .subscribe(new RxSubcriber<WorkVO>() {
                    @Override
                    public void onSuccess(WorkVO data) {
                        // Reports success only. The returned WorkVO is not used, because the local
                        // name was already changed before the request was sent.
                        callBack.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String e) {
                        callBack.onError(e);
                    }
                });
    }

    /**
     * 获取所有BCM文件，可能是模板
     *
     * @return 所有bcm文件
     */
    public static List<CreateData> getBcms() {
        // Lists every work, including ones that have never been opened.
        return getBcms(false);
    }

    /**
     * 获取所有BCM文件，可能是模板
     *
     * @param opened 是否需要过滤掉未打开过的作品
     * @return 所有bcm文件
     */
    public static List<CreateData> getBcms(boolean opened) {
        // When the scan throws, the caller gets this empty list, because results are added only
        // after loadBcmByPath returns.
        List<CreateData> bcmFiles = new ArrayList<>();
        try {
            // The name and id lists are cleared before the rescan refills them. A scan that throws
            // part-way leaves them holding only what was read up to that point.
            localBcmNames.clear();
            localBcmUUID.clear();
            //3.加载用户作品
            if (TextUtils.isEmpty(USER_WORKS_PATH)) {
                //初始化文件路径，后续将不再需要反复初始化，直接加载
                initPath(null, MelbeRixHelper.INSTANCE.getCachedUserInfo().getId());
            }
            // Type 1 makes loadBcmByPath mark every loaded entry as a user work rather than a
            // template.
            bcmFiles.addAll(loadBcmByPath(USER_WORKS_PATH, 1, opened));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bcmFiles;
    }

    /**
     * 根据UUID获取作品
     *
     * @param uuid 文件夹名
     * @return 作品
     */
    public static CreateData getBcmByUuid(Context context, String uuid) {
        // Returned when no folder matches, so callers receive an empty object rather than null.
        CreateData createData = new CreateData();
        try {
            // Rescans the disk on every call, which also rebuilds localBcmNames and localBcmUUID
            // as a side effect.
            List<CreateData> bcms = BcmHelperV2.getBcms();
            for (CreateData createData1 : bcms) {
                File coverPath = new File(createData1.coverPath);
                File parentFile = coverPath.getParentFile();
                // A work is matched by the name of the folder that holds its cover file, which is
                // the work's integer id.
                if (parentFile.getName().equals(uuid)) {
                    return createData1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createData;
    }

    /**
     * 删除错误的作品
     *
     * @param path 作品路径
     */
    public static void deleteErrorWork(String path) {
        // The substring keeps the leading slash, so "/w/123" gives "/123" and the userimg path
        // becomes "/w/123/123.userimg".
        String pathNumber = path.substring(path.lastIndexOf("/"));
        String userMatePath = path + pathNumber + ".userimg";
        File userIMage = new File(userMatePath);
        if (userIMage.exists()) {
            try {
                UserImgDictVO userImgDictVO = FileUtil.parse(userIMage, UserImgDictVO.class);
                // Images listed in the .userimg are stored outside the work folder, so they are
                // deleted one by one before the folder itself is removed.
                if (userImgDictVO.getUser_img_dict().size() > 0) {
                    for (Map.Entry<String, ImgDictVO> entry : userImgDictVO.getUser_img_dict().entrySet()) {
                        ImgDictVO imgDictVO = entry.getValue();
                        FileUtil.deleteFile(getBasePath(MainApplication.get()) + imgDictVO.getPath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The folder is deleted even when the .userimg could not be read.
        FileUtil.deleteDirectory(path);
    }

    /**
     * Scans each subfolder of path. It skips folders still downloading, completes interrupted
     * renames of "c"-suffixed files, deletes folders that are empty or have no .meta, and builds a
     * CreateData from each .bcm together with its .meta. It then appends the works being
     * downloaded and sorts the result. A work whose .meta fails to parse is left out, and so is
     * its name.
     */
    public static List<CreateData> loadBcmByPath(String path, int type, boolean opened) {
        List<CreateData> bcmFiles = new ArrayList<>();
        File bcmPath = new File(path);
        // When the folder is missing, the result holds only the in-progress downloads appended at
        // the end.
        if (bcmPath.exists() && bcmPath.isDirectory()) {
            for (File file : bcmPath.listFiles()) {//遍历用户作品目录下的所有子文件夹
                if (file.exists() && file.isDirectory()) {
                    // A folder that belongs to a work still downloading is skipped here and is
                    // listed later from DOWNLOAD_DATAS instead.
                    if (isDownloadBcm(file)) {//如果是正在下载的BCM则不显示下载结果
                        continue;
                    }
                    String metapath = "";
                    //2.将包含所有以bcmc、metac、userimgc、coverc结尾的文件改为bcm、meta、cover、userimg
                    File[] namePath = file.listFiles();
                    // The first file found with a bcmc, metac, userimgc or coverc suffix gives the
                    // prefix shared by the whole set, so a single match is enough.
                    boolean rename = false;
                    for (File file1 : namePath) {
                        if (isEndOf(file1, "bcmc") || isEndOf(file1, "metac") || isEndOf(file1, "userimgc") || isEndOf(file1, "coverc")) {
                            //将包含这些文件的作品的文件全部重命名为bcm,meta,cover,userimg
                            metapath = file1.getAbsolutePath();
                            // Drops the last extension, for example "/w/7/7.metac" becomes
                            // "/w/7/7".
                            metapath = metapath.substring(0, metapath.lastIndexOf("."));
                            rename = true;
                            break;
                        }
                    }
                    if (rename) {
                        // All four files get their plain extension back, so the work is read
                        // normally by the loop below.
                        FileUtil.moveFile(metapath + ".bcmc", metapath + ".bcm");
                        FileUtil.moveFile(metapath + ".metac", metapath + ".meta");
                        FileUtil.moveFile(metapath + ".userimgc", metapath + ".userimg");
                        FileUtil.moveFile(metapath + ".coverc", metapath + ".cover");
                    }
                    //0000.检查所有以.meta结尾的文件
                    if (namePath.length <= 0) {
                        //如果该目录下没有任何子文件，那么直接删除该文件夹
                        deleteErrorWork(file.getAbsolutePath());
                    } else {
                        //若该文件夹下缺少meta(作品信息文件)，则直接删除该数据中所有文件
                        String metaPath = file.getAbsolutePath() + file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/")) + ".meta";
                        File metaFile = new File(metaPath);
                        if (!metaFile.exists()) {
                            // A folder without a .meta is removed together with its listed images
                            // and is not returned.
                            deleteErrorWork(file.getAbsolutePath());//删除错误的文件
                            continue;
                        }
                        //1.检查所有以.bcm结尾的文件
                        for (File named : file.listFiles()) {
                            if (named.exists() && !named.isDirectory()) {
                                if (isEndOf(named, "bcm")) {
                                    CreateData createData = new CreateData();
                                    // middlePath is the shared prefix of the work's files, for
                                    // example "/w/123/123". The cover path is derived from it
                                    // whether or not a cover file exists.
                                    String middlePath = getPrefixPart(named.getAbsolutePath());
                                    createData.coverPath = middlePath + ".cover";
                                    // The displayed modified time is the .bcm file's last-modified
                                    // time, not anything stored in the .meta.
                                    createData.modifiedTime = DateFormats.formatYmdHmsS(named.lastModified());

                                    try {
                                        MetaVO metaVO = FileUtil.parse(new File(middlePath + ".meta"), MetaVO.class);
                                        createData.worksName = metaVO.getBcm_name();
                                        createData.template_type = metaVO.getType();
                                        createData.cloudVariables = metaVO.getMcloudVariable();
                                        createData.bcmVersion = metaVO.getBcm_version();
                                        //处理work_id
                                        Object object = metaVO.getUpload_status().get("work_id");
                                        if (object != null) {
                                            if (object instanceof Double) {
                                                createData.work_id = (int) ((Double) (metaVO.getUpload_status().get("work_id"))).doubleValue() + "";
                                            } else if (object instanceof Long) {
                                                createData.work_id = object + "";
                                            } else if (object instanceof Integer) {
                                                createData.work_id = object + "";
                                            } else {
                                                String s = object.toString();
                                                // A string such as "12345.0" goes through Double and
                                                // int to "12345". Text that is not a number throws,
                                                // and the catch below leaves this work out.
                                                createData.work_id = Double.valueOf(s).intValue() + "";
                                            }
                                        }
                                        if (!TextUtils.isEmpty(createData.work_id)) {
                                            // Long.parseLong throws on a non-numeric id, which
                                            // also drops the work through the catch below.
                                            totalIds.add(Long.parseLong(createData.work_id));
                                        }
                                        Long parentId = metaVO.getParent_id();
                                        createData.parent_id = parentId;
                                        if (parentId != null) {
                                            totalIds.add(parentId);
                                        }

                                        createData.publishStatus = metaVO.getPublish_status();
                                        // The counts come back as Double when the map is read
                                        // through Gson. A missing key or any other type gives 0.
                                        Object blocks = metaVO.getBcm_count().get("block_cnt_without_invisible");
                                        Object object1 = metaVO.getBcm_count().get("entity_cnt");
                                        if (blocks instanceof Double) {
                                            createData.blocks = (int) ((Double) blocks).doubleValue();
                                        } else if (blocks instanceof Integer) {
                                            createData.blocks = (int) blocks;
                                        } else {
                                            createData.blocks = 0;
                                        }
                                        if (object1 instanceof Double) {
                                            createData.roles = (int) ((Double) object1).doubleValue();
                                        } else if (object1 instanceof Integer) {
                                            createData.roles = (int) object1;
                                        } else {
                                            createData.roles = 0;
                                        }
                                        createData.have_published_status = metaVO.isHave_published_status();
                                        createData.parent_id = metaVO.getParent_id();
                                        createData.bcm_url = metaVO.getBcm_url();
                                        createData.publishPreview = metaVO.getPublish_preview();
                                        createData.template_id = metaVO.getTemplate_id();
                                        createData.term_id = metaVO.getTerm_id();
                                        createData.isValid = metaVO.isValid();
                                        createData.reviewState = metaVO.getReviewState();
                                        createData.desc = metaVO.getDesc();
                                        createData.material_urls = metaVO.getMaterial_urls();
                                        createData.isLandscape = metaVO.isLandscape();

                                        Map<String, Object> extraDatas = metaVO.getExtraDatas();
                                        // Numbers in the extra data may be Double or Long
                                        // depending on how the .meta was written. Anything else,
                                        // including a missing key, gives 0.
                                        Object linkId = extraDatas.get("linkId");
                                        if (linkId instanceof Double) {
                                            createData.linkId = (long) ((Double) linkId).doubleValue();
                                        } else if (linkId instanceof Long) {
                                            createData.linkId = (long) linkId;
                                        } else {
                                            createData.linkId = 0L;
                                        }
                                        Object courseType = extraDatas.get("courseType");
                                        // courseType accepts Double, Integer or Long, so values
                                        // written as any of these read back as an int.
                                        if (courseType instanceof Double) {
                                            createData.courseType = (int) ((Double) courseType).doubleValue();
                                        } else if (courseType instanceof Integer) {
                                            createData.courseType = (int) courseType;
                                        } else if (courseType instanceof Long) {
                                            createData.courseType = (int) courseType;
                                        } else {
                                            createData.courseType = 0;
                                        }

                                        Object packageId = extraDatas.get("packageId");
                                        if (packageId instanceof Double) {
                                            createData.packageId = (long) ((Double) packageId).doubleValue();
                                        } else if (packageId instanceof Long) {
                                            createData.packageId = (long) packageId;
                                        } else {
                                            createData.packageId = 0L;
                                        }
                                        Object stepId = extraDatas.get("stepId");
                                        // A String value is kept, a missing key becomes "", and a
                                        // value of any other type leaves the field at its default.
                                        if (stepId instanceof String) {
                                            createData.stepId = (String) stepId;
                                        }
                                        if (stepId == null) {
                                            createData.stepId = "";
                                        }
                                        Object packageName = extraDatas.get("packageName");
                                        if (packageName instanceof String) {
                                            createData.packageName = (String) packageName;
                                        }
                                        Object courseName = extraDatas.get("courseName");
                                        if (packageName instanceof String) {
                                            createData.courseName = (String) courseName;
                                        }

                                        // This value replaces the term_id read from the .meta's
                                        // own field a few lines above, and a missing termId sets
                                        // it to 0.
                                        Object termId = extraDatas.get("termId");
                                        if (termId instanceof Double) {
                                            createData.term_id = (long) ((Double) termId).doubleValue();
                                        } else if (termId instanceof Long) {
                                            createData.term_id = (long) termId;
                                        } else {
                                            createData.term_id = 0L;
                                        }

                                        Object shareTitle = extraDatas.get("shareTitle");
                                        if (shareTitle instanceof String) {
                                            createData.shareTitle = (String) shareTitle;
                                        }
                                        if (shareTitle == null) {
                                            createData.shareTitle = "";
                                        }

                                        Object shareDescription = extraDatas.get("shareDescription");
                                        if (shareDescription instanceof String) {
                                            createData.shareDescription = (String) shareDescription;
                                        }
                                        if (shareDescription == null) {
                                            createData.shareDescription = "";
                                        }

                                        // A number is used as the status directly. A Boolean is
                                        // mapped as true to 2 (uploaded) and false to 1 (not
                                        // uploaded). Other types leave the default.
                                        Object haveUploaded = metaVO.getUpload_status().get("have_uploaded");
                                        if (haveUploaded instanceof Double) {
                                            createData.uploadStatus = ((Double) haveUploaded).intValue();
                                        } else if (haveUploaded instanceof Boolean) {
                                            createData.uploadStatus = (Boolean) haveUploaded ? 2 : 1;
                                        }
                                        // Only on the first scan after start-up, an upload left in
                                        // status 3 is reset to 1 and written back to the .meta, so
                                        // the work shows as not uploaded.
                                        if (AppConstants.FIRST_ENTER && createData.uploadStatus == 3) {
                                            createData.uploadStatus = 1;//将正在上传的作品从失败重置为未上传
                                            metaVO.getUpload_status().put("have_uploaded", 1);
                                            FileUtil.writeToFile(middlePath + ".meta", GsonUtil.getInstance().toJson(metaVO));
                                        }
                                        // A .meta written after a download that did not finish
                                        // carries download_fail, and the work is then shown with
                                        // download status 3.
                                        createData.downloadStatus = metaVO.isDownload_fail() ? 3 : 2;
                                        // Type 1 marks works from the user's own folder. Any other
                                        // type marks them as templates.
                                        if (type == 1) {
                                            createData.isMould = false;
                                        } else {
                                            createData.isMould = true;
                                        }
                                        addLocalBcmNames(metaVO.getBcm_name());
                                        // The .bcm file name without its extension is the integer
                                        // folder id, so "123.bcm" registers 123. A name that is
                                        // not a number throws and drops the work.
                                        localBcmUUID.add(Integer.valueOf(getPrefixPart(named.getName())));
                                        if (opened) {
                                            // Looks up the work's resource record by its path
                                            // prefix and the current user id.
                                            SucaiDB db = ResourceDatabase.getInstance().sucaiDao().querySucaiByPath(middlePath, MelbeRixHelper.INSTANCE.getUserId());
                                            // A work is excluded only when a record exists and
                                            // says it was never opened. Works with no record stay
                                            // in the list. Excluded works are still counted in the
                                            // name and id lists above.
                                            if (db != null && !db.opened) {
                                                continue;
                                            }
                                        }
                                        bcmFiles.add(createData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.d(e.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //二、加载正在下载的作品
        if (AppConstants.DOWNLOAD_DATAS != null && AppConstants.DOWNLOAD_DATAS.size() > 0) {
            // Works still downloading are appended, and their names and folder ids are registered,
            // so new names and ids cannot collide with them.
            bcmFiles.addAll(AppConstants.DOWNLOAD_DATAS);
            for (CreateData createData : AppConstants.DOWNLOAD_DATAS) {
                addLocalBcmNames(createData.worksName);
                File coverFiles = new File(createData.coverPath);
                localBcmUUID.add(Integer.valueOf(coverFiles.getParentFile().getName()));
            }
        }
        // Cleared after every scan, so the status-3 reset above happens on the first scan only.
        AppConstants.FIRST_ENTER = false;
        // The order comes from CreateData's own compareTo.
        Collections.sort(bcmFiles);
        return bcmFiles;
    }

    /**
     * 判断是否是正在下载的作品
     *
     * @param file 文件
     * @return 是否
     */
    public static boolean isDownloadBcm(File file) {
        try {
            String filePath = file.getAbsolutePath();
            if (AppConstants.DOWNLOAD_DATAS != null) {
                // Iterates over a copy, so a download finishing on another thread and removing its
                // entry does not break the loop.
                List<CreateData> createDatas = new ArrayList<>(AppConstants.DOWNLOAD_DATAS);
                for (CreateData createData : createDatas) {
                    // Matches when the placeholder's cover path contains the folder path as a
                    // substring.
                    if (createData.coverPath.contains(filePath)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断文件是否是某个结尾
     *
     * @param file 文件
     * @param type 结尾类型，如
     * @return 是否
     */
    public static boolean isEndOf(File file, String type) {
        // Compares against the text after the last dot of the file's name.
        return isEndOf(file.getName(), type);
    }

    /**
     * 判断文件是否是某个结尾
     *
     * @param file 文件
     * @param type 结尾类型，如
     * @return 是否
     */
    public static boolean isEndOf(String file, String type) {
        // A name without a dot gives index 0, so the whole name is compared. "a.bcmc" yields
        // "bcmc", so asking for "bcm" does not match it.
        String fileType = file.substring(file.lastIndexOf(".") + 1);
        return type.equals(fileType);
    }

    /**
     * 下载云端作品到指定的本地位置
     *
     * @param createData    数据
     * @param detailInfo    工作详情
     * @param downloadCallBack 下载回调：1.downloadFail:下载失败，回调过来该作品的信息，2.success:下载成功，回调过来下载成功的当前总共下载下来并添加的作品信息
     */
    public static void download(CreateData createData, WorkDetailInfo detailInfo, BcmDownloadCallBack downloadCallBack) {
        // Downloads into a new folder and renames the work when its name is already taken.
        download(true, true, createData, detailInfo, downloadCallBack);
    }

    /**
     * 下载BCM文件
     *
     * @param needNewPath    是否需要新的路径，如果不是则将使用原路径，即在原路径上更新，注意，替换旧作品的话是不需要创建新路径的
     * @param needRename     是否需要重命名，如果是则使用编程喵重复命名机制
     * @param createData     作品
     * @param workDetailInfo 作品详情
     * @param downloadCallBack 回调
     */
    public static void download(boolean needNewPath, boolean needRename, CreateData createData, WorkDetailInfo workDetailInfo, BcmDownloadCallBack downloadCallBack) {
        //重新命名，如果不存在同名的话就不存在
        CreateData data = new CreateData();
        // data is the placeholder shown as downloading and later completed. createData stays the
        // source of the server-side fields.
        data.bcmVersion = createData.bcmVersion;
        if (needRename) {
            // A taken name gets a number suffix, for example "Game" becomes "Game-1" when "Game"
            // exists. The name is registered at once, so a second download started right after
            // gets "Game-2".
            data.worksName = getName(createData.worksName, 2);
            addLocalBcmNames(data.worksName);
        } else {
            data.worksName = createData.worksName;
            addLocalBcmNames(createData.worksName);
        }
        String bcm_url = createData.bcm_url;
        //创建一个新的用户对应路径，之后的文件都将放在这个目录之下
        String newFilePath;
        // A new folder is created unless an existing work is being replaced, or the work has no
        // cover path to reuse.
        if (needNewPath || TextUtils.isEmpty(createData.coverPath)) {
            newFilePath = createNewPath();
        } else {
            String[] split = createData.coverPath.split(".cover");
            if (split.length > 0) {
                // Reuses the old prefix, so the new files overwrite the old work's files in place.
                // The detail info's bcm_url then replaces the one stored on the work.
                newFilePath = split[0];//将有利于新旧作品更新
            } else {
                newFilePath = createNewPath();
            }
            if (workDetailInfo != null) {
                bcm_url = workDetailInfo.getBcm_url();
            }
        }
        // createData's cover path is switched to the new location, because downloadFile registers
        // and removes its calls under createData.coverPath.
        createData.coverPath = newFilePath + ".cover";
        // Status 1 marks the placeholder as downloading until onDownloadSuccess sets 2.
        data.downloadStatus = 1;
        if (!TextUtils.isEmpty(createData.work_id)) {
            AppConstants.DOWNLOADING_BCM_ID = createData.work_id;
        }
        data.modifiedTime = DateFormats.formatYmdHmsS(System.currentTimeMillis());
        data.have_published_status = createData.have_published_status;
        data.coverPath = newFilePath + ".cover";
        data.linkId = createData.linkId;
        data.stepId = createData.stepId;
        data.courseType = createData.courseType;
        data.packageId = createData.packageId;
        data.bcm_url = bcm_url;
        data.shareTitle = createData.shareTitle;
        data.term_id = createData.term_id;
        data.courseName = createData.courseName;
        data.packageName = createData.packageName;
        data.materialsUrl = createData.materialsUrl;
        data.material_urls = createData.material_urls;
        data.shareDescription = createData.shareDescription;
        data.workDetailUrl = createData.workDetailUrl;
        // With server detail info, the preview and the work id come from the server record.
        if (workDetailInfo != null) {
            data.publishPreview = workDetailInfo.getPreview();
            data.work_id = workDetailInfo.getId() + "";
        } else {
            data.publishPreview = createData.publishPreview;
        }
        //1.添加预制数据（正在下载）并进行消息推送
        EventBus.getDefault().post(new DownloadBcmResult(data));
        AppConstants.DOWNLOAD_DATAS.add(data);
        CMLog.INSTANCE.createCustomLog()
                .addIndex("data", GsonUtil.parseGson(data))
                .addIndex("workDetailInfo", GsonUtil.parseGson(workDetailInfo))
                .commitLog("开始下载BCM");
        //2.下载BCM
        downloadFile(1, createData, bcm_url, newFilePath + ".bcm", new BcmCallBack() {
            @Override
            public void onSuccess() {//下载完成后需要手动进行云变量处理
                try {
                    // Reads the downloaded .bcm, collects its "public" and "private" variables
                    // with their values reset to 0, and writes the .bcm back with those reset
                    // values.
                    BcmVO bcmVO = FileUtil.parse(newFilePath + ".bcm", BcmVO.class);
                    data.cloudVariables = new ArrayList<>();
                    if (bcmVO.getVariable().getVariable_dict() != null) {
                        for (Map.Entry<String, VariableVO> entry : bcmVO.getVariable().getVariable_dict().entrySet()) {
                            VariableVO variableVO = entry.getValue();
                            if (TextUtils.equals(variableVO.getType(), "public") || TextUtils.equals(variableVO.getType(), "private")) {
                                variableVO.setValue(0);
                                CloudVariable cloudVariable = CloudVariable.create(variableVO);
                                data.cloudVariables.add(cloudVariable);
                            }
                        }
                    }
                    FileUtil.writeToFile(newFilePath + ".bcm", bcmVO.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    CMLog.INSTANCE.createCustomLog()
                            .addIndex("error", e.getLocalizedMessage())
                            .commitLogAndException("下载BCM失败", "文件写入异常");
                }
                // With no preview URL the cover step is skipped and the images are fetched
                // straight away.
                if (TextUtils.isEmpty(createData.publishPreview)) {
                    try {
                        downloadBcmImage(createData, data, newFilePath, workDetailInfo, downloadCallBack);
                    } catch (Exception e) {
                        // downloadBcmImage throws when the .bcm or .userimg cannot be parsed. The
                        // placeholder is then removed and the error is reported.
                        onDownloadError(createData, downloadCallBack, e.getMessage());
                    }
                } else {
                    //3.下载封面（如果是云端作品需要）
                    downloadFile(2, createData, createData.publishPreview, newFilePath + ".cover", new BcmCallBack() {
                        @Override
                        public void onSuccess() {
                            //4.下载服务端图片（如果是云端作品需要）
                            try {
                                downloadBcmImage(createData, data, newFilePath, workDetailInfo, downloadCallBack);
                            } catch (Exception e) {
                                onDownloadError(createData, downloadCallBack, e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String error) {
                            CMLog.INSTANCE.createCustomLog()
                                    .addIndex("data", GsonUtil.parseGson(createData))
                                    .addIndex("error", error)
                                    .commitLogAndException("下载BCM失败", "2");
                            // A failed cover download ends the whole download and removes the
                            // placeholder.
                            onDownloadError(createData, downloadCallBack, error);
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("data", GsonUtil.parseGson(createData))
                        .addIndex("error", error)
                        .commitLogAndException("下载BCM失败", "3");
                // Also reached when the .bcm request fails, before any later file is fetched.
                onDownloadError(createData, downloadCallBack, error);
            }
        });
    }

    /**
     * 下载失败的情况下处理
     *
     * @param createData    作品
     * @param downloadCallBack 回调
     * @param error         失败原因
     */
    public static void onDownloadError(CreateData createData, BcmDownloadCallBack downloadCallBack, String error) {
        //删除DOWNLOAD_DATAS中的作品
        removeDownloadData(createData);
        // The error is delivered on the main looper after the placeholder has been removed from
        // DOWNLOAD_DATAS.
        postMain(() -> {
            //弹出错误提醒
            downloadCallBack.onError(error);
        });

    }

    /**
     * 下载BCM的错误
     *
     * @param createData    作品
     * @param downloadCallBack 回调
     * @param error         错误信息
     */
    public static void onDownloadBcmError(CreateData createData, BcmCallBack downloadCallBack, String error) {
        // With no work to clean up, the callback is not called at all.
        if (createData == null) {
            return;
        }
        //删除DOWNLOAD_DATAS中的作品
        removeDownloadData(createData);
        //弹出错误提醒
        postMain(() -> downloadCallBack.onError(error));
    }

    /**
     * 删除正在下载的作品
     *
     * @param createData 作品
     */
    public static void removeDownloadData(CreateData createData) {
        if (createData == null) {
            return;
        }
        // The match is by cover path, and only the first matching entry is removed.
        if (AppConstants.DOWNLOAD_DATAS != null && AppConstants.DOWNLOAD_DATAS.size() > 0) {
            Iterator<CreateData> createDataIterator = AppConstants.DOWNLOAD_DATAS.iterator();
            while (createDataIterator.hasNext()) {
                CreateData next = createDataIterator.next();
                if (next.coverPath.equals(createData.coverPath)) {
                    createDataIterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 在正在下载的作品中查找对应的作品
     *
     * @param createData 作品信息
     */
    public static void updateDownloadData(CreateData createData) {
        if (createData == null) {
            return;
        }
        if (AppConstants.DOWNLOAD_DATAS != null && AppConstants.DOWNLOAD_DATAS.size() > 0) {
            for (CreateData newCreateData : AppConstants.DOWNLOAD_DATAS) {
                if (newCreateData.coverPath.equals(createData.coverPath)) {
                    break;
                }
            }
        }
    }

    /**
     * 继续下载一个作品，它可能下载了一部分
     *
     * @param createData  作品
     * @param detailInfo 工作详情
     * @param downloadCallBack 下载回调
     */
    public static void continueDownload(CreateData createData, WorkDetailInfo detailInfo, BcmDownloadCallBack downloadCallBack) {
        //先下载.bcm文件，然后下载.cover文件，最后下载图片链接
        String oldPath = getPrefixPart(createData.coverPath);
        File bcmFile = new File(oldPath + ".bcm");
        if (!bcmFile.exists()) {
            // Without the .bcm nothing can be resumed. The placeholder is removed and a full
            // download starts in a new folder with a fresh name, and no detail info is passed on.
            removeDownloadData(createData);
            download(createData, null, downloadCallBack);
            return;
        }
        //下载封面（如果是云端作品需要）
        File coverFile = new File(oldPath + ".cover");
        if (!coverFile.exists()) {
            // Only the missing cover is fetched, then the image step resumes.
            downloadFile(2, createData, createData.publishPreview, oldPath + ".cover", new BcmCallBack() {
                @Override
                public void onSuccess() {
                    //下载服务端图片（如果是云端作品需要）
                    continueDownloadImage(createData, oldPath, detailInfo, downloadCallBack);
                }

                @Override
                public void onError(String error) {
                    // Reported directly on the calling thread, without removing the placeholder.
                    downloadCallBack.onError(error);
                }

            });
        } else {
            //下载服务端图片（如果是云端作品需要）
            continueDownloadImage(createData, oldPath, detailInfo, downloadCallBack);
        }
    }

    public static void continueDownloadImage(CreateData createData, String oldPath, WorkDetailInfo detailInfo, BcmDownloadCallBack downloadCallBack) {
        try {
            // The resumed work is passed as both the source and the placeholder, so its own fields
            // feed the .meta that is finally written.
            downloadBcmImage(createData, createData, oldPath, detailInfo, downloadCallBack);
        } catch (Exception e) {
            // Reported directly, without the placeholder removal that onDownloadError performs.
            downloadCallBack.onError(e.getMessage());
        }
    }

    public static void downloadBcmImage(CreateData oldData, CreateData data, String newFilePath, WorkDetailInfo
            workDetailInfo, BcmDownloadCallBack downloadCallBack) throws Exception {
        UserImgDictVO userImgDictVO;
        // An existing .userimg is loaded, so a resumed download keeps the images it already
        // fetched and only the missing ones are downloaded again.
        if (!new File(newFilePath + ".userimg").exists()) {
            userImgDictVO = new UserImgDictVO();

        } else {
            userImgDictVO = FileUtil.parse(newFilePath + ".userimg", UserImgDictVO.class);
        }

        continueDownloadImageWithMove(oldData, data, newFilePath, downloadCallBack, workDetailInfo, userImgDictVO);

    }

    public static void continueDownloadImageWithMove(CreateData oldData, CreateData data, String newFilePath, BcmDownloadCallBack downloadCallBack, WorkDetailInfo workDetailInfo, UserImgDictVO userImgDictVO) throws Exception {
        // Sounds and moved resources go into the "record" folder beside the work's files.
        String path = new File(newFilePath).getParent() + "/record/";
        BcmVO bcmVO = FileUtil.parse(newFilePath + ".bcm", BcmVO.class);

        // When the helper's styles are initialised, it first moves the work's resources into the
        // record folder. The image step continues in its callback, whose flag is not checked.
        if (SynergyHelper.getInstance().isStyleInit()) {

            SynergyHelper.getInstance().moveResource(bcmVO, path, aBoolean -> {
                try {
                    continueDownloadImage(oldData, data, newFilePath, downloadCallBack, workDetailInfo, userImgDictVO);
                } catch (Exception e) {
                    // Exceptions thrown inside the callback cannot propagate to the caller, so
                    // they are reported here.
                    onDownloadError(data, downloadCallBack, e.getMessage());
                }
            });
        } else {
            continueDownloadImage(oldData, data, newFilePath, downloadCallBack, workDetailInfo, userImgDictVO);

        }
    }

    public static void continueDownloadImage(CreateData oldData, CreateData data, String newFilePath, BcmDownloadCallBack downloadCallBack, WorkDetailInfo workDetailInfo, UserImgDictVO userImgDictVO) throws Exception {
        // Fixes the placeholder's location and marks it as a user work before its files are
        // checked.
        data.coverPath = newFilePath + ".cover";
        data.isMould = false;
        BcmVO bcmVO = FileUtil.parse(newFilePath + ".bcm", BcmVO.class);
        Map<String, StyleVO> styles = bcmVO.getStyles().getStyles_dict();
        Map<String, ImgDictVO> userMap = userImgDictVO.getUser_img_dict();
        //下载图片，如果有user_img_dict就用user_img_dict中的id及路径，否则就用url进行下载
        //过滤掉已经存在的图片或者url为空的
        //获取已下载的资源库下的素材的路径，如果url在该路径存在则不需要下载
        MaterialsDownloadManager downloadManager = materialsManagerMap.get(data.materialsUrl);
        //需过滤掉未下载的资源库下已经存在的素材

        downloadCount.set(0);
        downloadSuccessCount.set(0);

        String path = new File(newFilePath).getParent() + "/record/";
        ArrayList<SoundVO> downloadSounds = new ArrayList<>();

        SoundsVO audios = bcmVO.getAudios();
        if (audios != null) {
            Map<String, SoundVO> sounds = audios.getSounds();
            if (sounds != null) {
                // A sound is queued only when it has a URL, the library does not hold it, and its
                // target file does not exist yet.
                for (String key : sounds.keySet()) {
                    SoundVO sound = sounds.get(key);
                    //下载在线音频
                    if (!TextUtils.isEmpty(sound.getUrl())) {
                        //过滤掉已经存在的音频
                        if (downloadManager != null && downloadManager.checkImgExists(sound.getUrl())) {
                            continue;
                        }
                        // Sounds with a full http URL are saved as "record/<id>.<ext>". Other URLs
                        // are relative paths under the shared material base path.
                        if (sound.getUrl().startsWith("http")) {
                            // requireInside throws an IOException when the target resolves outside
                            // its folder, for example through "../". The download then ends in the
                            // caller's error handling.
                            File file = new File(requireInside(path, path + sound.getId() + "." + sound.getExt()));
                            if (!file.exists()) {
                                downloadSounds.add(sound);
                            }
                        } else {
                            File soundFile = new File(requireInside(CreativeCenterUtils.getInstance().basePath, CreativeCenterUtils.getInstance().basePath + sound.getUrl()));
                            if (!soundFile.exists()) {
                                downloadSounds.add(sound);
                            }
                        }
                    }
                }
            }
        }
        ArrayList<StyleVO> downloadImgs = new ArrayList<>();
        for (String key : styles.keySet()) {
            StyleVO styleVO = styles.get(key);
            // For an image with a URL, having a path in .userimg counts as already downloaded, so
            // a resumed download skips it.
            if (!TextUtils.isEmpty(styleVO.getUrl())) {//如果URL中有路径则只需要判断路径是否存在即可
                //如果资源库里有则过滤
                if (downloadManager != null && downloadManager.checkImgExists(styleVO.getUrl())) {
                    continue;
                }
                if (!(userMap.get(key) != null && userMap.get(key).getPath() != null)) {
                    downloadImgs.add(styleVO);
                }
            } else {
                //需判断是否为本地图片
                if (!TextUtils.isEmpty(styleVO.getTexture())) {
                    // Built-in base materials ship with the app and are never queued.
                    boolean localBaseMaterial = CreativeBaseMaterialUtils.getInstance().isLocalBaseMaterial(styleVO.getTexture());
                    if (!localBaseMaterial) {
                        //如果不存在才添加
                        if (downloadManager == null || !downloadManager.checkImgExists(styleVO.getUrl())) {
                            File imgFile = new File(requireInside(CreativeCenterUtils.getInstance().basePath, CreativeCenterUtils.getInstance().basePath + styleVO.getTexture()));
                            // A texture image is queued only when its file is missing under the
                            // material base path.
                            if (!imgFile.exists()) {
                                downloadImgs.add(styleVO);
                            }
                        }
                    }
                }

            }
        }

        // The total to fetch is sounds plus images, and a first progress event is posted with zero
        // done.
        downloadCount.addAndGet(downloadSounds.size());
        downloadCount.addAndGet(downloadImgs.size());
        EventBus.getDefault().post(new DownloadProgressEvent(downloadCount.get(), downloadSuccessCount.get()));
        // With nothing to fetch, the work is finished at once: status 2, the placeholder is
        // removed, and the .meta is written with haveResource false.
        if (downloadCount.get() == 0) {
            data.downloadStatus = 2;
            removeDownloadData(data);
            onDownloadSuccess(oldData, data.worksName, newFilePath, false, bcmVO, data, workDetailInfo, downloadCallBack);
            return;
        }
        // The work stays in the downloading state until the last file arrives.
        data.downloadStatus = 1;
        if (downloadSounds.size() > 0) {
            for (SoundVO soundVO : downloadSounds) {
                //1.下载音频
                String basePath;
                String baseUrl;

                // Both types are written as a stream by downloadFile. 5 is used for ".mid" files
                // and 4 for every other extension.
                int type = 4;
                if (soundVO.getExt().equals("mid")) {
                    type = 5;
                }
                if (soundVO.getUrl().startsWith("http")) {
                    basePath = path + soundVO.getId() + "." + soundVO.getExt();
                    baseUrl = soundVO.getUrl();
                } else {
                    // For a relative URL, the same relative path is used for the local file under
                    // basePath and for the remote file under baseCloudMaterialPath.
                    basePath = CreativeCenterUtils.getInstance().basePath + soundVO.getUrl();

                    baseUrl = CreativeCenterUtils.getInstance().baseCloudMaterialPath + soundVO.getUrl();
                }


                // All sound requests start at once, and each success adds to the shared counter.
                downloadFile(type, data, baseUrl, basePath, new BcmCallBack() {
                    @Override
                    public void onSuccess() {
                        downloadSuccessCount.incrementAndGet();
                        EventBus.getDefault().post(new DownloadProgressEvent(downloadCount.get(), downloadSuccessCount.get()));
                        // The counter was reset to 0 and images start only after this point, so it
                        // equals the number of sounds once the last sound arrives. Then the image
                        // downloads begin.
                        if (downloadSounds.size() == downloadSuccessCount.get()) {
                            try {
                                downloadImgs(oldData, data, newFilePath, downloadCallBack, workDetailInfo, userImgDictVO, bcmVO, userMap, downloadImgs);
                            } catch (IOException e) {
                                e.printStackTrace();
                                onDownloadError(data, downloadCallBack, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Each failing sound reports through onDownloadError on its own.
                        onDownloadError(data, downloadCallBack, error);
                    }
                });
            }
        } else {
            //直接下载图片
            downloadImgs(oldData, data, newFilePath, downloadCallBack, workDetailInfo, userImgDictVO, bcmVO, userMap, downloadImgs);
        }
    }

    public static void downloadImgs(CreateData oldData, CreateData data, String newFilePath, BcmDownloadCallBack
            downloadCallBack, WorkDetailInfo workDetailInfo, UserImgDictVO userImgDictVO, BcmVO bcmVO, Map<String,
            ImgDictVO> userMap, ArrayList<StyleVO> downloadImgs) throws IOException {
        // Starts every image download at once. Completion is detected in justDownloadImg by
        // comparing the two counters.
        if (downloadImgs.size() > 0) {
            for (StyleVO styleVO : downloadImgs) {
                justDownloadImg(oldData, data, newFilePath, downloadCallBack, workDetailInfo, userImgDictVO, bcmVO, userMap, styleVO.getId(), styleVO);
            }
        } else {
            //已经存在了，直接下载结束，然后调用bcm成功方法
            removeDownloadData(data);
            data.downloadStatus = 2;
            addLocalBcmNames(data.worksName);
            onDownloadSuccess(oldData, data.worksName, newFilePath, downloadCount.get() != 0, bcmVO, data, workDetailInfo, downloadCallBack);

        }
    }

    public static void justDownloadImg(CreateData oldData, CreateData data, String newFilePath, BcmDownloadCallBack
            downloadCallBack, WorkDetailInfo workDetailInfo, UserImgDictVO userImgDictVO, BcmVO bcmVO, Map<String,
            ImgDictVO> userMap, String key, StyleVO styleVO) {
        // When the helper is initialised and a file named "<styleId>.webp" is already in the user
        // image folder, that file is used instead of a download.
        if (SynergyHelper.getInstance().isInit()) {
            String path = USER_IMAGE_PATH + "/" + styleVO.getId() + ".webp";

            if (new File(path).exists()) {
                downloadSuccessCount.incrementAndGet();
                EventBus.getDefault().post(new DownloadProgressEvent(downloadCount.get(), downloadSuccessCount.get()));
                // Stores the path relative to BASE_PATH. For example,
                // "<base>/7/user_material/s1.webp" becomes "/7/user_material/s1.webp".
                String path1 = path.replace(BASE_PATH, "");
                ImgDictVO imgDictVO = new ImgDictVO();
                imgDictVO.setId(key);
                imgDictVO.setPath(path1);
                userMap.put(key, imgDictVO);
                userImgDictVO.setUser_img_dict(userMap);
                //增加一个资源
                Gson gson = GsonUtil.getInstance();

                try {
                    // The .userimg is rewritten after every image, so an interrupted download
                    // keeps its progress for continueDownload.
                    FileUtil.writeToFile(newFilePath + ".userimg", gson.toJson(userImgDictVO));
                    // The image that brings the success count up to the total finishes the work.
                    if (downloadCount.get() == downloadSuccessCount.get()) {
                        removeDownloadData(data);
                        data.downloadStatus = 2;
                        addLocalBcmNames(data.worksName);
                        onDownloadSuccess(oldData, data.worksName, newFilePath, true, bcmVO, data, workDetailInfo, downloadCallBack);
                    }
                } catch (Exception e) {
                    onDownloadError(data, downloadCallBack, e.getMessage());
                }

                return;
            }
        }

        // A random file name, so separate images never overwrite each other in the shared user
        // image folder.
        String imageKey = UUID.randomUUID().toString();
        String basePath;
        String baseUrl;
        // Images with a URL go to the user image folder. Texture images go to their texture path
        // under the material base path and are fetched from the cloud material path.
        if (!TextUtils.isEmpty(styleVO.getUrl())) {
            basePath = USER_IMAGE_PATH + "/" + imageKey + ".webp";
            baseUrl = styleVO.getUrl();
        } else {
            basePath = CreativeCenterUtils.getInstance().basePath + styleVO.getTexture();
            baseUrl = CreativeCenterUtils.getInstance().baseCloudMaterialPath + styleVO.getTexture();

        }
        // Type 3 streams the response body straight to the file.
        downloadFile(3, data, baseUrl, basePath, new BcmCallBack() {
            @Override
            public void onSuccess() {
                downloadSuccessCount.incrementAndGet();
                EventBus.getDefault().post(new DownloadProgressEvent(downloadCount.get(), downloadSuccessCount.get()));
                // Only URL-based images are recorded in .userimg, with a path relative to the base
                // path. Texture images are found again through their texture path.
                if (!TextUtils.isEmpty(styleVO.getUrl())) {
                    String downloadFilePath = USER_DIR + "/user_material/" + imageKey + ".webp";
                    ImgDictVO imgDictVO = new ImgDictVO();
                    imgDictVO.setId(key);
                    imgDictVO.setPath(downloadFilePath);
                    userMap.put(key, imgDictVO);
                    userImgDictVO.setUser_img_dict(userMap);
                }

                //增加一个资源
                Gson gson = GsonUtil.getInstance();
                try {

                    // Written after each image, for the same resume reason as the shortcut above.
                    FileUtil.writeToFile(newFilePath + ".userimg", gson.toJson(userImgDictVO));

                    // Callbacks may run at the same time, so the atomic counters decide which one
                    // finishes the work: the one that sees the counts equal.
                    if (downloadCount.get() == downloadSuccessCount.get()) {
                        removeDownloadData(data);
                        data.downloadStatus = 2;
                        addLocalBcmNames(data.worksName);
                        onDownloadSuccess(oldData, data.worksName, newFilePath, true, bcmVO, data, workDetailInfo, downloadCallBack);
                    }
                } catch (Exception e) {
                    onDownloadError(data, downloadCallBack, e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                onDownloadError(data, downloadCallBack, error);

            }
        });
    }

    /**
     * Writes the work's new .meta once every file has arrived, then completes the placeholder and
     * reports it. An IOException from writing the .meta propagates to the caller.
     */
    public static void onDownloadSuccess(CreateData oldData, String name, String newFilePath, boolean haveResource, BcmVO bcmVO, CreateData data, WorkDetailInfo detailInfo, BcmDownloadCallBack
            downloadCallBack) throws IOException {
        int entity_cnt = 0;
        int blockCnt = 0;
        int visibleBlockCount = 0;
        // Without stored counts, each actor and scene counts as one entity and each "<block" in
        // its XML counts as one block. For example, "<xml><block/><block/></xml>" splits into 3
        // parts and adds 2. The visible count takes the same total.
        if (bcmVO.getBlock_count() == null) {//如果block_count为空就需要自己进行计算
            Map<String, ActorVO> actors_dict = bcmVO.getActors().getActors_dict();
            int allBlockCnt1 = 0;
            for (String key : actors_dict.keySet()) {
                entity_cnt++;
                String blocksXML = actors_dict.get(key).getBlocksXML();
                if (!TextUtils.isEmpty(blocksXML) && blocksXML.contains("<block")) {
                    String[] split = blocksXML.split("<block");
                    if (split != null) {
                        allBlockCnt1 += split.length - 1;
                    }
                }
            }
            Map<String, SceneVO> scenes_dict = bcmVO.getScenes().getScenes_dict();
            for (String key : scenes_dict.keySet()) {
                entity_cnt++;
                String blocksXML = scenes_dict.get(key).getBlocksXML();
                if (!TextUtils.isEmpty(blocksXML) && blocksXML.contains("<block")) {
                    String[] split = blocksXML.split("<block");
                    if (split != null) {
                        allBlockCnt1 += split.length - 1;
                    }
                }
            }
            visibleBlockCount = allBlockCnt1;
            blockCnt = allBlockCnt1;
        } else {
            // With stored counts, entities are the sizes of the actor and scene maps, with missing
            // maps counting as 0.
            if (bcmVO.getActors() != null && bcmVO.getActors().getActors_dict() != null) {
                entity_cnt += bcmVO.getActors().getActors_dict().size();
            }
            if (bcmVO.getScenes() != null && bcmVO.getScenes().getScenes_dict() != null) {
                entity_cnt += bcmVO.getScenes().getScenes_dict().size();
            }

            blockCnt = bcmVO.getBlock_count().getAll_block_count();
            visibleBlockCount = bcmVO.getBlock_count().getVisible_block_count();
        }

        //下载结束，创建新的能用的meta文件
        MetaVO resultMetaVO = new MetaVO();
        resultMetaVO.setBcm_name(name);
        // Defaults to 1 (not uploaded). Only a server work written by another user changes it
        // below.
        data.uploadStatus = 1;
        // An imported work (template type 2) keeps the source id as its own work id. Other works
        // record the source id as their parent. A non-numeric id makes parseLong throw, which ends
        // the download with an error.
        if (oldData.template_type == 2) {
            resultMetaVO.getUpload_status().put("work_id", oldData.work_id);
        } else {
            if (!TextUtils.isEmpty(oldData.work_id)) {
                resultMetaVO.setParent_id(Long.parseLong(oldData.work_id));
            }
        }
        // Without detail info the work is stored as not uploaded.
        if (detailInfo == null) {//未联网下载的作品
            resultMetaVO.getUpload_status().put("have_uploaded", 1);
        } else {//联网下载的作品
            if (!TextUtils.isEmpty(data.work_id)) {
                resultMetaVO.getUpload_status().put("work_id", data.work_id);
            }
            // Compares the author with the cached signed-in user. The user's own work is stored as
            // published and not uploaded, with the server work as its parent. Another user's work
            // is stored as uploaded, with the original's parent as its parent.
            if (detailInfo.getUser_info() != null && detailInfo.getUser_info().getId() == MelbeRixHelper.INSTANCE.getCachedUserInfo().getId().longValue()) {//作者是我的作品
                resultMetaVO.setPublish_status(2);
                resultMetaVO.setHave_published_status(true);
                data.have_published_status = true;
                resultMetaVO.getUpload_status().put("have_uploaded", 1);
                resultMetaVO.setParent_id(detailInfo.getId());
            } else {
                resultMetaVO.setPublish_status(0);
                data.uploadStatus = 2;
                resultMetaVO.getUpload_status().put("have_uploaded", 2);
                resultMetaVO.setParent_id(detailInfo.getParent_id());
            }
            // In both cases the server id becomes the stored work id, replacing any value set
            // above.
            resultMetaVO.getUpload_status().put("work_id", detailInfo.getId() + "");
            data.bcm_url = detailInfo.getBcm_url();
        }

        // The course and share fields go into the extra data under the keys loadBcmByPath reads
        // back.
        Map<String, Object> extra = new HashMap<>();
        extra.put("linkId", oldData.linkId);
        extra.put("packageId", oldData.packageId);
        extra.put("packageName", oldData.packageName);
        extra.put("stepId", oldData.stepId);
        extra.put("courseType", oldData.courseType);
        extra.put("courseName", oldData.courseName);
        extra.put("termId", oldData.term_id);
        extra.put("shareTitle", oldData.shareTitle);
        extra.put("shareDescription", oldData.shareDescription);

        resultMetaVO.setExtraDatas(extra);

        Map<String, Object> map = new HashMap<>();
        // "block_cnt_without_invisible" and "entity_cnt" are the keys the scan reads as the block
        // and role counts.
        map.put("block_cnt", blockCnt);
        map.put("block_cnt_without_invisible", visibleBlockCount);
        map.put("entity_cnt", entity_cnt);
        resultMetaVO.setBcm_count(map);
        resultMetaVO.setBcm_version(oldData.bcmVersion);
        resultMetaVO.setPublish_preview(data.publishPreview);
        resultMetaVO.setHave_remote_resources(haveResource);
        resultMetaVO.setType(oldData.template_type);
        resultMetaVO.setTemplate_id((int) oldData.template_id);
        resultMetaVO.setMcloudVariable(new ArrayList<>());
        resultMetaVO.getMcloudVariable().addAll(data.cloudVariables);
        resultMetaVO.setTerm_id(oldData.term_id);
        resultMetaVO.setReviewState(oldData.reviewState);
        // The stored URL is the work detail URL when one is set, and otherwise the source .bcm
        // URL.
        if (TextUtils.isEmpty(oldData.workDetailUrl)) {
            resultMetaVO.setBcm_url(oldData.bcm_url);
        } else {
            resultMetaVO.setBcm_url(oldData.workDetailUrl);
        }
        resultMetaVO.setLandscape(bcmVO.isLandscape());
        // Marks the .meta as failed unless the download reached status 2. Scans then show such a
        // work with status 3.
        resultMetaVO.setDownload_fail(!(data.downloadStatus == 2));
        Gson gson1 = GsonUtil.getInstance();
        FileUtil.writeToFile(newFilePath + ".meta", gson1.toJson(resultMetaVO));

        data.roles = entity_cnt;
        data.blocks = visibleBlockCount;
        data.template_type = oldData.template_type;
        data.template_id = oldData.template_id;
        data.reviewState = oldData.reviewState;
        data.term_id = oldData.term_id;
        data.worksName = name;
        data.isMould = false;
        data.isLandscape = bcmVO.isLandscape();
        // A parent id that is already set is kept. Otherwise the one written to the .meta is used.
        if (data.parent_id == null) {
            data.parent_id = resultMetaVO.getParent_id();
        }
        data.coverPath = newFilePath + ".cover";

        // The success callback runs only for a finished download and is posted to the main looper.
        if (data.downloadStatus == 2) {
            //下载成功
            CMLog.INSTANCE.createCustomLog()
                    .addIndex("createData", GsonUtil.parseGson(data))
                    .commitLog("下载文件成功");
            postMain(() -> downloadCallBack.onSuccess(data));
        }
    }

    public static void writeResponseBody(String fileName, ResponseBody body) throws IOException {
        // A missing body writes nothing and returns without an error.
        if (body == null) {
            return;
        }
        try (InputStream is = body.byteStream()) {
            File file = new File(fileName);
            // Creates the missing parent folders and deletes an existing file, so the new content
            // replaces it completely.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
                file = new File(fileName);
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                BufferedInputStream bis = new BufferedInputStream(is);
                // Copies in 1024-byte chunks, and try-with-resources closes both streams even when
                // a read or write throws.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }
        }
    }

    public static String decode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        try {
            // Encodes the bytes as Base64 text. For example, the bytes 1, 2, 3 give "AQID". Null
            // input and any failure give null.
            return new String(Base64.encodeBase64(binaryData));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 处理BCM下载
     *
     * @param type         类型，1：BCM文件，2：cover文件，3：图片文件，4、5：音频文件
     * @param url          地址
     * @param writeTo      写入到哪
     * @param bcmCallBack    回调
     * @param createData   作品
     */
    public static void downloadFile(int type, CreateData createData, String url, String writeTo, BcmCallBack
            bcmCallBack) {
        //修正缺少斜杠的协议头
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https:/") && !url.startsWith("https://")) {
                url = url.replace("https:/", "https://");
            }
            if (url.startsWith("http:/") && !url.startsWith("http://")) {
                url = url.replace("http:/", "http://");
            }
        }

        // A final copy, because the anonymous callback cannot use url after it has been
        // reassigned.
        String fUrl = url;
        Call<ResponseBody> downloadCall = RetrofitManager.get()
                .create(BcmService.class).downloadFile(fUrl);
        downloadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        if (type == 1) {
                            // Type 1 (.bcm) is stored as text. Type 2 (cover) is stored as a data
                            // URI, "data:image/jpeg;base64," followed by the encoded bytes, which
                            // uploadBcmFile later splits at the comma. Types 3 to 5 are streamed
                            // as binary.
                            FileUtil.writeToFile(writeTo, response.body().string());
                        } else if (type == 2) {
                            FileUtil.writeToFile(writeTo, "data:image/jpeg;base64," + decode(response.body().bytes()));
                        } else if (type == 3 || type == 4 || type == 5) {
                            //使用流的形式写入文件
                            writeResponseBody(writeTo, response.body());
                        }
                        // A type outside 1 to 5 writes nothing but is still reported as a success.
                        bcmCallBack.onSuccess();
                    } catch (IOException e) {
                        // A failed write removes the placeholder and reports on the main looper.
                        onDownloadBcmError(createData, bcmCallBack, e.getMessage());
                    }
                } else {
                    // A non-success HTTP status is reported directly and leaves the placeholder in
                    // place.
                    bcmCallBack.onError("未知错误");
                }
                CallUtil.removeDownload(createData.coverPath, call);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("url", fUrl)
                        .addIndex("error", t.getLocalizedMessage())
                        .commitLogAndException("下载文件失败", "1");
                onDownloadBcmError(createData, bcmCallBack, t.getMessage());
                CallUtil.removeDownload(createData.coverPath, call);
            }
        });
        // Registered under the cover path, so deleteBcm can cancel it through
        // CallUtil.cancelDownloadById.
        CallUtil.addDownloadCall(createData.coverPath, downloadCall);
    }

    /**
     * 下载资源库
     *
     * @param createData       作品信息
     * @param downloadCallBack 回调
     */
    public static void downloadMaterialLibrary(CreateData createData, BcmDownloadCallBack downloadCallBack) {
        String materialsUrl = createData.materialsUrl;
        // A work without a library succeeds at once and receives its own data. Completion of a
        // real library download passes null instead.
        if (materialsUrl == null || materialsUrl.isEmpty()) {
            downloadCallBack.onSuccess(createData);
            return;
        }
        MaterialsDownloadManager materialsDownloadManager;
        // Reuses the manager for this URL, so repeated calls share one manager and
        // continueDownloadImage can query it later.
        if (materialsManagerMap.get(createData.materialsUrl) == null) {
            materialsDownloadManager = new MaterialsDownloadManager(createData.materialsUrl);
            materialsManagerMap.put(createData.materialsUrl, materialsDownloadManager);
        } else {
            materialsDownloadManager = materialsManagerMap.get(createData.materialsUrl);
        }
        // The manager is built with a 30 * 1000 ms timeout, which is 30 seconds.
        materialsDownloadManager.buildRetrofit(30 * 1000L).downloadFile(new MaterialsDownloadListener() {
            @Override
            public void onStart() {
                //开始下载
                Log.e("BcmHelperV2", "onStart");
            }

            @Override
            public void onProgress(int progress) {
                Log.e("BcmHelperV2", "onProgress" + progress);
            }

            @Override
            public void onFinish(String destinationFilePath) {
                downloadCallBack.onSuccess(null);
                Log.e("BcmHelperV2", "onFinish");
            }

            @Override
            public void onFailure(String errorInfo) {
                downloadCallBack.onError(errorInfo);
                Log.e("BcmHelperV2", "onFailure");
            }
        });
        Log.e("BcmHelperV2", "downloadMaterialLibrary" + createData.materialsUrl + " | " + Thread.currentThread().getName());
    }

    /**
     * 复制指定的本地BCM文件
     *
     * @param oldData 需要复制的bcm数据
     * @return 新的文件
     */
    public static CreateData copyBcm(CreateData oldData) {
        // getUUID has already reserved the new folder id in localBcmUUID when it returns.
        int uuid = getUUID(localBcmUUID);
        String oldFilePath = getPrefixPart(oldData.coverPath);
        String path = USER_WORKS_PATH + "/" + uuid;
        // The new files share the prefix "<works>/<uuid>/<uuid>", the same layout createNewPath
        // produces.
        String newFilePath = USER_WORKS_PATH + "/" + uuid + "/" + uuid;
        try {
            MetaVO metaVO;
            // Type 1 adds a copy suffix. For example, "Game" becomes "Game-副本", or "Game-副本2" if
            // that name is taken.
            String name = getName(oldData.worksName, 1);
            CreateData newCreateData = new CreateData();
            if (oldData.isMould) {//模板
                // A template's files are read from the app assets, with the template's path prefix
                // used as the asset path.
                InputStream metaPath = MainApplication.get().getAssets().open(oldFilePath + ".meta");
                FileUtil.copyFilesAssets(MainApplication.get(), oldFilePath + ".cover", newFilePath + ".cover");
                FileUtil.copyFilesAssets(MainApplication.get(), oldFilePath + ".bcm", newFilePath + ".bcm");
                metaVO = parseMeta(true, name, metaPath, newFilePath + ".meta");
                newCreateData.template_id = oldData.template_id;
                newCreateData.template_type = 1;
            } else {
                // A copy of an imported work (type 2) becomes type 3, the same conversion that
                // handleMeta applies to the .meta.
                if (oldData.template_type == 2) {//导入的bcm,否则不需要处理
                    newCreateData.template_type = 3;
                } else {
                    newCreateData.template_type = oldData.template_type;
                }
                newCreateData.template_id = oldData.template_id;
                FileUtil.copyFiles(oldFilePath + ".cover", newFilePath + ".cover", false);
                // The .bcm is parsed and its "public" and "private" variable values are reset to 0
                // before it is written, so the copy does not carry the source's values.
                BcmVO oldBcmVO = FileUtil.parse(oldFilePath + ".bcm", BcmVO.class);
                if (oldBcmVO.getVariable().getVariable_dict() != null) {
                    for (Map.Entry<String, VariableVO> entry : oldBcmVO.getVariable().getVariable_dict().entrySet()) {
                        VariableVO variableVO = entry.getValue();
                        if (TextUtils.equals(variableVO.getType(), "public") || TextUtils.equals(variableVO.getType(), "private")) {
                            variableVO.setValue(0);
                        }
                    }
                }
                FileUtil.writeToFile(newFilePath + ".bcm", oldBcmVO.toString());
                // Builds a fresh .meta with the new name and no upload state, then copies the
                // record folder.
                metaVO = parseMeta(name, oldFilePath + ".meta", newFilePath + ".meta");
                copyRecord(oldFilePath, newFilePath);
            }
            newCreateData.worksName = name;
            newCreateData.bcmVersion = oldData.bcmVersion;
            newCreateData.coverPath = newFilePath + ".cover";
            // Formatted to the minute here, while scans use the .bcm's time with milliseconds.
            newCreateData.modifiedTime = DateFormats.formatYmdHm(new File(newFilePath + ".bcm").lastModified());
            newCreateData.cloudVariables = new ArrayList<>();
            newCreateData.cloudVariables.addAll(metaVO.getMcloudVariable());
            newCreateData.material_urls = oldData.material_urls;
            // The counts may come back as Double or Integer, and any other type gives 0, as in
            // loadBcmByPath.
            Object blocks = metaVO.getBcm_count().get("block_cnt_without_invisible");
            Object object = metaVO.getBcm_count().get("entity_cnt");
            if (blocks instanceof Double) {
                newCreateData.blocks = (int) ((Double) blocks).doubleValue();
            } else if (blocks instanceof Integer) {
                newCreateData.blocks = (int) blocks;
            } else {
                newCreateData.blocks = 0;
            }


            if (object instanceof Double) {
                newCreateData.roles = (int) ((Double) object).doubleValue();
            } else if (object instanceof Integer) {
                newCreateData.roles = (int) object;
            } else {
                newCreateData.roles = 0;
            }

            newCreateData.uploadStatus = 1;
            newCreateData.downloadStatus = 2;
            newCreateData.isMould = false;
            newCreateData.publishPreview = metaVO.getPublish_preview();
            newCreateData.parent_id = metaVO.getParent_id();
            localBcmUUID.add(uuid);
            addLocalBcmNames(name);
            // Template copies already have their images, so only user works get their images
            // copied under new keys.
            if (!oldData.isMould) {//模板的情况下已经存在了
                copyToUserImg(oldFilePath, newFilePath);
            }
            return newCreateData;
        } catch (Exception e) {
            // Any failure removes the new folder with the images its .userimg listed, and null is
            // returned.
            deleteErrorWork(path);
            return null;
        }
    }

    public static void copyRecord(String oldFilePath, String newFilePath) {
        String oldRecordPath = new File(oldFilePath).getParent() + "/record/";
        File file = new File(oldRecordPath);
        // Copies only when the old record folder has files and mkdirs creates the new one. If the
        // new folder already exists, mkdirs returns false and nothing is copied.
        if (file.exists() && file.listFiles().length > 0) {
            String newRecordPath = new File(newFilePath).getParent() + "/record/";
            File newFile = new File(newRecordPath);
            if (newFile.mkdirs()) {
                try {
                    FileUtil.copyFiles(oldRecordPath, newRecordPath, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void uploadBcm(CreateData createData, UploadCallBack uploadCallBack) {
        // Uploads from source 1 and updates the upload state normally.
        uploadBcm(createData, false, uploadCallBack);
    }

    public static void uploadBcm(CreateData createData, boolean keepStatus, UploadCallBack uploadCallBack) {
        uploadBcm(createData, keepStatus, 1, uploadCallBack);

    }

    public static void uploadBcm(CreateData createData, int uploadSource, UploadCallBack uploadCallBack) {
        uploadBcm(createData, false, uploadSource, uploadCallBack);
    }

    /**
     * 上传BCM文件
     *
     * @param createData     作品
     * @param keepStatus     是否保持本地上传状态
     * @param uploadSource   上传源
     * @param uploadCallBack 回调
     */
    public static void uploadBcm(CreateData createData, boolean keepStatus, int uploadSource, UploadCallBack
            uploadCallBack) {
        // An empty name becomes "新的作品", and names longer than 30 characters keep their first 30.
        // Both changes are written onto the work itself.
        if (TextUtils.isEmpty(createData.worksName)) {
            createData.worksName = "新的作品";
        }
        if (createData.worksName.length() > 30) {
            createData.worksName = createData.worksName.substring(0, 30);
        }
        String workName = createData.worksName;
        String newFilePath = "";
        // Without a cover path the prefix stays empty, so parsing ".bcm" fails and the catch below
        // reports the error.
        if (!TextUtils.isEmpty(createData.coverPath)) {
            newFilePath = getPrefixPart(createData.coverPath);
        }
        // The base of 2 counts the .bcm and cover uploads that always come last.
        uploadCount.set(2);
        uploadSuccessCount.set(0);
        errorCount.set(0);
        try {
            String finalNewFilePath = newFilePath;
            BcmVO bcmVO = FileUtil.parse(newFilePath + ".bcm", BcmVO.class);
            ArrayList<SoundVO> uploadSounds = new ArrayList<>();
            UserImgDictVO userImgDictVO = null;
            //添加音频资源
            Map<String, SoundVO> sounds = bcmVO.getAudios().getSounds();
            // Sounds without a URL exist only on the device, so those are the ones queued for
            // upload.
            for (String key : sounds.keySet()) {
                SoundVO soundVO = sounds.get(key);
                if (TextUtils.isEmpty(soundVO.getUrl())) {
                    uploadSounds.add(soundVO);
                }
            }
            //添加图片资源(需包含本地与在线)
            ArrayList<StyleVO> uploadImgs = new ArrayList<>();
            // Images listed in .userimg whose style still has no URL are queued. Listed keys that
            // have no style in the .bcm are ignored.
            if (new File(newFilePath + ".userimg").exists()) {
                userImgDictVO = FileUtil.parse(newFilePath + ".userimg", UserImgDictVO.class);
                Map<String, ImgDictVO> userMap = userImgDictVO.getUser_img_dict();
                Map<String, StyleVO> styles = bcmVO.getStyles().getStyles_dict();
                for (String key : userMap.keySet()) {
                    StyleVO styleVO = styles.get(key);
                    if (styleVO != null) {
                        if (TextUtils.isEmpty(styleVO.getUrl())) {
                            uploadImgs.add(styleVO);
                        }
                    }
                }
            }
            //统计上传数量
            uploadCount.addAndGet(uploadImgs.size());
            uploadCount.addAndGet(uploadSounds.size());
            EventBus.getDefault().post(new UploadPorgressEvent(uploadCount.get(), 0));
            UserImgDictVO finalUserImgDictVO = userImgDictVO;
            CMLog.INSTANCE.createCustomLog()
                    .addIndex("data", GsonUtil.parseGson(createData))
                    .addIndex("keepStatus", String.valueOf(keepStatus))
                    .addIndex("type", String.valueOf(uploadSource))
                    .addIndex("uploadImgSize", String.valueOf(uploadImgs.size()))
                    .addIndex("uploadSoundsSize", String.valueOf(uploadSounds.size()))
                    .commitLog("上传BCM作业");
            // Stages run in order: images, then sounds, then the .bcm and cover. Each upload
            // writes its new URL into the .bcm, so the .bcm uploaded last points at the uploaded
            // files.
            if (uploadImgs.size() > 0) {
                uploadImageList(createData, finalNewFilePath, uploadImgs, userImgDictVO, bcmVO, new BcmCallBack() {
                    @Override
                    public void onSuccess() {
                        doUploadSound(createData, keepStatus, uploadSource, uploadCallBack, workName, finalNewFilePath, bcmVO, uploadSounds, finalUserImgDictVO);
                    }

                    @Override
                    public void onError(String error) {
                        CMLog.INSTANCE.createCustomLog()
                                .addIndex("data", GsonUtil.parseGson(createData))
                                .addIndex("keepStatus", String.valueOf(keepStatus))
                                .addIndex("type", String.valueOf(uploadSource))
                                .addIndex("msg", error)
                                .commitLogAndException("上传BCM失败", "上传图片失败");
                        postMain(() -> uploadCallBack.onError(error));
                    }
                });
            } else {//上传音频
                doUploadSound(createData, keepStatus, uploadSource, uploadCallBack, workName, finalNewFilePath, bcmVO, uploadSounds, userImgDictVO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from reading the work's files are reported on the main looper and counted as
            // an upload failure.
            postMain(() -> uploadCallBack.onError(e.getMessage()));
            UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(6, 0, "init : " + e.getMessage());
            CMLog.INSTANCE.createCustomLog()
                    .addIndex("data", GsonUtil.parseGson(createData))
                    .addIndex("keepStatus", String.valueOf(keepStatus))
                    .addIndex("type", String.valueOf(uploadSource))
                    .addIndex("msg", e.getMessage())
                    .commitLogAndException("上传BCM失败", "作业");
        }
    }

    public static void doUploadSound(CreateData createData, boolean keepStatus, int uploadSource,
                                      UploadCallBack uploadCallBack, String workName, String newFilePath, BcmVO bcmVO, ArrayList<SoundVO> uploadSounds, UserImgDictVO userImgDictVO) {
        // With no sounds to upload, the .bcm and cover go up directly.
        if (uploadSounds.size() > 0) {
            uploadSounds(createData, newFilePath, uploadSounds, userImgDictVO, bcmVO, new BcmCallBack() {
                @Override
                public void onSuccess() {
                    // Runs only after every queued sound has its URL written into the .bcm.
                    uploadBcmAndCover(createData, newFilePath, uploadSource, keepStatus, workName, uploadCallBack);
                }

                @Override
                public void onError(String error) {
                    //终结所有进度
                    postMain(() -> uploadCallBack.onError(error));
                    CMLog.INSTANCE.createCustomLog()
                            .addIndex("data", GsonUtil.parseGson(createData))
                            .addIndex("keepStatus", String.valueOf(keepStatus))
                            .addIndex("type", String.valueOf(uploadSource))
                            .addIndex("msg", error)
                            .commitLogAndException("上传BCM失败", "上传声音失败");
                }
            });

        } else {//上传作业
            uploadBcmAndCover(createData, newFilePath, uploadSource, keepStatus, workName, uploadCallBack);
        }
    }

    /**
     * 上传BCM与cover
     *
     * @param createData     作品
     * @param newFilePath    新路径
     * @param uploadSource   上传源
     * @param keepStatus     是否保持本地上传状态
     * @param workName       作品名称
     * @param uploadCallBack 回调
     */
    public static void uploadBcmAndCover(CreateData createData, String newFilePath, int uploadSource, boolean keepStatus, String workName, UploadCallBack uploadCallBack) {
        WorkVO workVO = new WorkVO();
        // The cloud variables come from the work in memory, not from the .bcm.
        workVO.setCloud_variables(createData.cloudVariables);
        //上传bcm
        uploadByType(createData, newFilePath, 1, new UploadFileCallBack() {
            @Override
            public void onSuccess(UploadResponseVO data1) {
                // Adds 1 to the progress for the .bcm before the cover step begins.
                EventBus.getDefault().post(new UploadPorgressEvent(uploadCount.get(), uploadSuccessCount.get() + 1));
                // The work's public URL is the bucket URL from the latest token plus the returned
                // key.
                workVO.setWork_url(bucket_url + data1.getKey());
                createData.bcm_url = bucket_url + data1.getKey();
                // A missing cover does not stop the upload. The work is saved with a default
                // preview instead.
                if (!new File(createData.coverPath).exists()) {//如果封面文件不存在暂且跳过
                    uploadCoverSuccess(false, uploadSource, keepStatus, newFilePath, workName, createData, workVO, new UploadResponseVO(), uploadCallBack);
                } else {
                    //上传cover
                    uploadByType(createData, newFilePath, 2, new UploadFileCallBack() {
                        @Override
                        public void onSuccess(UploadResponseVO data) {
                            uploadCoverSuccess(true, uploadSource, keepStatus, newFilePath, workName, createData, workVO, data, uploadCallBack);

                        }

                        @Override
                        public void onError(String error) {
                            // A failed cover upload still saves the work with the default preview,
                            // so the caller does not get an error for it.
                            uploadCoverSuccess(false, uploadSource, keepStatus, newFilePath, workName, createData, workVO, null, uploadCallBack);
                            CMLog.INSTANCE.createCustomLog()
                                    .addIndex("data", GsonUtil.parseGson(createData))
                                    .addIndex("keepStatus", String.valueOf(keepStatus))
                                    .addIndex("type", String.valueOf(uploadSource))
                                    .addIndex("msg", error)
                                    .commitLogAndException("上传BCM失败", "封面失败");
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                postMain(() -> uploadCallBack.onError(error));
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("data", GsonUtil.parseGson(createData))
                        .addIndex("keepStatus", String.valueOf(keepStatus))
                        .addIndex("type", String.valueOf(uploadSource))
                        .addIndex("msg", error)
                        .commitLogAndException("上传BCM失败", "封面失败");
            }
        });
    }

    /**
     * 上传指定的语音文件
     *
     * @param createData       作品
     * @param newFilePath      文件路径
     * @param audios           音频列表
     * @param userImgDictVO    userImgDictVO
     * @param bcmVO            bcmVO
     * @param bcmCallBack        回调
     */
    public static void uploadSounds(CreateData createData, String newFilePath, List<SoundVO> audios, UserImgDictVO
            userImgDictVO, BcmVO bcmVO, BcmCallBack bcmCallBack) {
        try {
            for (SoundVO soundVO : audios) {
                // Local sounds are read from the record folder as "<id>.<ext>", matching where
                // downloads store them.
                String newPath = new File(newFilePath).getParent() + "/record/" + soundVO.getId() + "." + soundVO.getExt();
                uploadSound(createData, newPath, new UploadFileCallBack() {
                    @Override
                    public void onSuccess(UploadResponseVO data) {
                        try {
                            //上传音频成功才将位置进入到bcm中
                            soundVO.setUrl(bucket_url + data.getKey());
                            FileUtil.writeToFile(newFilePath + ".bcm", new Gson().toJson(bcmVO));
                            uploadSuccessCount.incrementAndGet();
                            EventBus.getDefault().post(new UploadPorgressEvent(uploadCount.get(), uploadSuccessCount.get()));
                        } catch (Exception e) {
                            errorCount.incrementAndGet();
                            // Only the first error reaches the callback. Later failures just raise
                            // the count.
                            if (errorCount.get() == 1) {
                                bcmCallBack.onError(e.getMessage());
                            }
                            return;
                        }
                        // Image successes are already in the counter, so this compares images plus
                        // sounds with the total minus the .bcm and cover. For example, 2 images
                        // and 3 sounds give a total of 7, and the stage ends when the counter
                        // reaches 5.
                        if (uploadSuccessCount.get() == uploadCount.get() - 2) {
                            bcmCallBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        errorCount.incrementAndGet();
                        if (errorCount.get() == 1) {
                            try {
                                // On the first error the .bcm is saved with the URLs gathered so
                                // far, so a retry does not upload those sounds again.
                                FileUtil.writeToFile(newFilePath + ".bcm", new Gson().toJson(bcmVO));
                            } catch (IOException e1) {
                            }
                            bcmCallBack.onError(error);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only errors raised while starting the requests arrive here. Failures of requests
            // already sent are reported through their callbacks.
            bcmCallBack.onError(e.getMessage());
        }
    }

    public static void uploadCoverSuccess(boolean haveCover, int uploadSource, boolean keepStatus, String
            newFilePath, String workName, CreateData createData, WorkVO workVO, UploadResponseVO data, UploadCallBack
                                                   uploadCallBack) {
        // Adds 2 to the progress for the .bcm and cover, even when the cover was not uploaded.
        EventBus.getDefault().post(new UploadPorgressEvent(uploadCount.get(), uploadSuccessCount.get() + 2));
        // A work that was never saved has no id yet, so saveWork below creates a new server work.
        workVO.setWork_id(createData.work_id);
        if (haveCover) {
            workVO.setPreview(bucket_url + data.getKey());
            createData.publishPreview = bucket_url + data.getKey();
        } else {
            // The default preview is used when no cover file was uploaded.
            workVO.setPreview("https://static.example/nemo/ryNZDzhiE.cover");
            createData.publishPreview = "https://static.example/nemo/ryNZDzhiE.cover";
        }
        String bcm_version = createData.bcmVersion;
        // An empty version falls back to the version the creative center reports.
        workVO.setBcm_version(TextUtils.isEmpty(bcm_version) ? CreativeCenterUtils.getInstance().getBcmVersion() : bcm_version);
        workVO.setN_blocks(createData.blocks);
        workVO.setName(workName);
        workVO.setTemplate_type(createData.template_type);
        workVO.setN_roles(createData.roles);
        List<Long> root_ids = new ArrayList<>();
        // Only a positive parent id is sent as a root id. Otherwise the list goes out empty.
        if (createData.parent_id != null && createData.parent_id > 0) {
            root_ids.add(createData.parent_id);
        }
        workVO.setRoot_ids(root_ids);
        // Template fields are sent only when the work came from a template with a positive id.
        if (createData.template_id > 0) {
            workVO.setTemplate_id(createData.template_id + "");
            workVO.setTemplate_type(createData.template_type);
        }
        // When the status is kept and the work already has an id, nothing is saved on the server.
        // Only the local .meta is updated, and it is marked as not uploaded.
        if (keepStatus && !TextUtils.isEmpty(workVO.getWork_id())) {//保持状态时不重新保存作品，只更新本地meta
            try {
                onSuccessSaveWork(newFilePath, true, workVO, createData);
                postMain(() -> {
                    CMLog.INSTANCE.createCustomLog()
                            .addIndex("workVO", GsonUtil.parseGson(workVO))
                            .commitLog("上传BCM作业成功");
                    // Both onSuccess variants are called, with empty strings where no server reply
                    // exists.
                    uploadCallBack.onSuccess(workVO.getWork_id(), "", "");
                    uploadCallBack.onSuccess(workVO.getWork_id(), "", workVO, "");
                });
            } catch (Exception e) {
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("error", e.getMessage())
                        .commitLogAndException("上传BCM作业失败", "写封面失败");
                UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(3, 1, e.getLocalizedMessage());
                postMain(() -> uploadCallBack.onError(e.getMessage()));
            }
        } else {
            // Otherwise the server saves the work, which returns its id.
            saveWork(uploadSource, newFilePath, workVO, uploadCallBack, createData);
        }

    }

    /**
     * 上传图片列表
     *
     * @param createData   作品
     * @param newFilePath  新路径
     * @param uploadImgs   待上传的图片列表
     * @param userImgDictVO userImgDictVO
     * @param bcmVO        bcmVO
     * @param callBack        回调
     */
    public static void uploadImageList(CreateData createData, String newFilePath, List<StyleVO> uploadImgs, UserImgDictVO userImgDictVO, BcmVO bcmVO, BcmCallBack callBack) {
        try {
            for (StyleVO uploadImg : uploadImgs) {
                // The image path is the base path plus the relative path stored in .userimg. A
                // style missing from that map makes get() return null, and the error goes to the
                // catch below.
                String imgPath = getBasePath(MainApplication.get()) + "/" + userImgDictVO.getUser_img_dict().get(uploadImg.getId()).getPath();
                uploadImage(createData, imgPath, new UploadFileCallBack() {
                    @Override
                    public void onSuccess(UploadResponseVO data) {
                        try {
                            //上传图片成功才将位置进入到bcm中
                            uploadImg.setUrl(bucket_url + data.getKey());
                            FileUtil.writeToFile(newFilePath + ".bcm", new Gson().toJson(bcmVO));
                            uploadSuccessCount.incrementAndGet();
                            EventBus.getDefault().post(new UploadPorgressEvent(uploadCount.get(), uploadSuccessCount.get()));
                        } catch (Exception e) {
                            errorCount.incrementAndGet();
                            if (errorCount.get() == 1) {
                                callBack.onError(e.getMessage());
                            }
                            return;
                        }
                        // Images run first with the counter starting at 0, so the stage ends when
                        // the counter equals the number of images.
                        if (uploadSuccessCount.get() == uploadImgs.size()) {
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        errorCount.incrementAndGet();
                        if (errorCount.get() == 1) {
                            try {
                                // The first failure saves the .bcm with the URLs gathered so far,
                                // so those images are not sent again on a retry.
                                FileUtil.writeToFile(newFilePath + ".bcm", new Gson().toJson(bcmVO));
                            } catch (IOException e1) {
                            }
                            callBack.onError(error);
                        }
                    }
                });
            }
        } catch (Exception e) {
            callBack.onError(e.getMessage());
            UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(6, 0, "imageList : " + e.getLocalizedMessage());
        }
    }

    public static void uploadImage(CreateData createData, String newPath, UploadFileCallBack callBack) {
        uploadByType(createData, newPath, 3, callBack);
    }


    public static void uploadSound(CreateData createData, String newPath, UploadFileCallBack callBack) {
        // The extension selects the upload type: 4 for ".aac", 5 for ".mid", 6 for ".mp3". Any
        // other extension fails at once, for example ".wav".
        if (newPath.endsWith(".aac")) {
            uploadByType(createData, newPath, 4, callBack);
        } else if (newPath.endsWith(".mid")) {
            uploadByType(createData, newPath, 5, callBack);
        } else if (newPath.endsWith(".mp3")) {
            uploadByType(createData, newPath, 6, callBack);
        } else {
            callBack.onError("语音上传失败");
        }
    }

    /**
     * 上传指定数据将回调
     *
     * @param type         类型，1：BCM文件，2：封面，3：图片，4、5、6：音频
     * @param newFilePath  新文件地址
     * @param uploadCallBack 回调
     */
    public static void uploadByType(CreateData createData, String newFilePath, int type, UploadFileCallBack
            uploadCallBack) {
        // Each file type needs its own upload token. The type chooses the query, and ".jpg" or
        // ".jpeg" images ask for a jpeg token where other images ask for webp.
        String urlToken = MainApplication.configVO.getApi_tiger().getHost();
        String url = urlToken + "/tiger/cdn/token/1?type=bcm&prefix=nemo";
        if (type == 2) {
            url = urlToken + "/tiger/cdn/token/1?type=cover&prefix=nemo";
        } else if (type == 3) {
            url = urlToken + "/tiger/cdn/token/1?type=webp&prefix=nemo";
            if (newFilePath.endsWith("jpeg") || newFilePath.endsWith("jpg")) {
                url = urlToken + "/tiger/cdn/token/1?type=jpeg&prefix=nemo";
            }
        } else if (type == 4) {
            url = urlToken + "/tiger/cdn/token/1?type=aac&prefix=nemo";
        } else if (type == 5) {
            url = urlToken + "/tiger/cdn/token/1?type=mid&prefix=nemo";
        } else if (type == 6) {
            url = urlToken + "/tiger/cdn/token/1?type=mp3&prefix=nemo";
        }
        Call<BucketVO> getBucketCall = RetrofitManager.get()
                .create(BcmService.class)
                .getBucket(url);
        getBucketCall.enqueue(new Callback<BucketVO>() {
            @Override
            public void onResponse(Call<BucketVO> call, Response<BucketVO> response) {
                // The token call is unregistered as soon as it answers, because the file upload
                // registers its own call.
                CallUtil.removeUploadCall(createData.coverPath, call);
                if (response.isSuccessful()) {
                    BucketVO data = response.body();
                    // Only the first token entry in the response is used.
                    BucketData bucketData = data.getData().get(0);
                    bucket_url = data.getBucket_url() + "/";
                    String uploadUrl;
                    // Types 1 and 2 are given the work's path prefix and pick the .bcm or .cover
                    // file from it. Types 3 to 6 receive a full file path.
                    File file = new File(newFilePath + ".bcm");
                    if (type == 2) {
                        file = new File(newFilePath + ".cover");
                        // The cover is stored as Base64 text, so it goes to the upload host's
                        // putb64 endpoint. Other files use a form upload to the same host.
                        uploadUrl = "https://upload.qiniup.com/putb64/-1";
                    } else {
                        if (type == 3 || type == 4 || type == 5 || type == 6) {
                            file = new File(newFilePath);
                        }
                        uploadUrl = "https://upload.qiniup.com";
                    }
                    UploadRequestVO uploadRequestVO = new UploadRequestVO();
                    uploadRequestVO.setToken(bucketData.getToken());
                    uploadRequestVO.setFile(file);
                    uploadBcmFile(createData, uploadUrl, type, uploadRequestVO, uploadCallBack);
                } else {
                    UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(1, type, response.message());
                    CallUtil.removeUploadCall(createData.coverPath, call);
                    uploadCallBack.onError("未知错误");
                    CMLog.INSTANCE.createCustomLog()
                            .addIndex("data", GsonUtil.parseGson(createData))
                            .addIndex("type", String.valueOf(type))
                            .addIndex("msg", response.message())
                            .commitLogAndException("上传BCM失败", "获取上传文件token失败1");
                }

            }

            @Override
            public void onFailure(Call<BucketVO> call, Throwable t) {
                CallUtil.removeUploadCall(createData.coverPath, call);
                uploadCallBack.onError(t.getMessage());
                // A cancelled request still reports an error but is neither logged nor counted.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(5, type, t.getLocalizedMessage());
                } else {
                    UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(1, type, t.getLocalizedMessage());
                }
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("data", GsonUtil.parseGson(createData))
                        .addIndex("type", String.valueOf(type))
                        .addIndex("msg", t.getMessage())
                        .commitLogAndException("上传BCM失败", "获取上传文件token失败2");
            }
        });
        // Registered under the work's cover path, the same key its download calls use.
        CallUtil.addUploadCall(createData.coverPath, getBucketCall);
    }

    public static void uploadBcmFile(CreateData data, String uploadUrl, int type, UploadRequestVO
            uploadRequestVO, UploadFileCallBack callBack) {

        // The default part is sent as application/json. Images get a matching image type below.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/json"), uploadRequestVO.getFile());
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", uploadRequestVO.getFile().getName(), requestFile);
        RequestBody requestToken = RequestBody.create(MediaType.parse("application/json"), uploadRequestVO.getToken());
        // A missing file fails before any network request.
        if (!uploadRequestVO.getFile().exists()) {
            callBack.onError("文件不存在");
            UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(4, type, "文件不存在");
            return;
        }
        if (type == 2) {
            String base64Data = "";
            try {
                // Reading the cover can fail. base64Data then stays "", which splits into a single
                // part and hits the error below.
                base64Data = FileUtil.readFile(uploadRequestVO.getFile().getPath());
            } catch (Exception e) {
                e.printStackTrace();
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("data", GsonUtil.parseGson(data))
                        .addIndex("file", uploadRequestVO.getFile().getPath())
                        .addIndex("type", String.valueOf(type))
                        .addIndex("msg", e.getMessage())
                        .commitLogAndException("上传BCM中失败", "获取上传文件readFile失败");
                UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(3, type, "读取文件失败:" + e.getLocalizedMessage());
            }
            // The cover file holds a data URI, and only the text after its comma is sent. For
            // example, "data:image/jpeg;base64,AQID" sends "AQID".
            String[] split = base64Data.split(",");
            if (split.length < 2) {
                callBack.onError("未知错误:封面文件异常");
                UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(3, type, "未知错误:封面文件异常");
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("data", GsonUtil.parseGson(data))
                        .addIndex("type", String.valueOf(type))
                        .commitLogAndException("上传BCM中获取上传文件获取封面失败", "未知错误:封面文件异常");
                return;
            }
            Call<UploadResponseVO> coverCall = RetrofitManager.get()
                    .create(BcmService.class)
                    .uploadCover(uploadUrl, "UpToken " + uploadRequestVO.getToken(), "application/octet-stream", split[1]);
            coverCall.enqueue(new Callback<UploadResponseVO>() {
                @Override
                public void onResponse(Call<UploadResponseVO> call, Response<UploadResponseVO> response) {
                    CallUtil.removeUploadCall(data.coverPath, call);
                    if (response.isSuccessful()) {
                        UploadResponseVO data = response.body();
                        callBack.onSuccess(data);
                    } else {
                        UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(2, type, response.message());
                        CallUtil.removeUploadCall(data.coverPath, call);
                        callBack.onError("未知错误");
                        CMLog.INSTANCE.createCustomLog()
                                .addIndex("data", GsonUtil.parseGson(data))
                                .addIndex("type", String.valueOf(type))
                                .addIndex("msg", response.message())
                                .commitLogAndException("上传BCM中", "获取上传文件封面失败1");
                    }
                }

                @Override
                public void onFailure(Call<UploadResponseVO> call, Throwable t) {
                    CallUtil.removeUploadCall(data.coverPath, call);
                    callBack.onError(t.getMessage());
                    if (call.isCanceled()) {
                        return;
                    }
                    if (t instanceof SocketTimeoutException) {
                        UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(5, type, t.getLocalizedMessage());
                    } else {
                        UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(2, type, t.getLocalizedMessage());
                    }
                    CMLog.INSTANCE.createCustomLog()
                            .addIndex("data", GsonUtil.parseGson(data))
                            .addIndex("type", String.valueOf(type))
                            .addIndex("msg", t.getLocalizedMessage())
                            .commitLogAndException("上传BCM失败", "获取上传文件封面失败2");
                }
            });
            CallUtil.addUploadCall(data.coverPath, coverCall);
        } else {
            //判断文件是否是图片，如果是webp就不需要进行修改
            if (type == 3) {
                // Images ending in "jpeg" or "jpg" are sent as image/jpeg and everything else as
                // image/webp, matching the token type requested in uploadByType.
                if (uploadRequestVO.getFile().getAbsolutePath().endsWith("jpeg") || uploadRequestVO.getFile().getAbsolutePath().endsWith("jpg")) {
                    requestFile = RequestBody.create(MediaType.parse("image/jpeg"), uploadRequestVO.getFile());
                } else {
                    requestFile = RequestBody.create(MediaType.parse("image/webp"), uploadRequestVO.getFile());
                }
                requestBody = MultipartBody.Part.createFormData("file", uploadRequestVO.getFile().getName(), requestFile);
            }
            Call<UploadResponseVO> call = RetrofitManager.get()
                    .create(BcmService.class)
                    .uploadFile(uploadUrl, requestToken, requestBody);
            call.enqueue(new Callback<UploadResponseVO>() {
                @Override
                public void onResponse(Call<UploadResponseVO> call, Response<UploadResponseVO> response) {
                    CallUtil.removeUploadCall(data.coverPath, call);
                    if (response.isSuccessful()) {
                        UploadResponseVO uploadResponseVO = response.body();
                        callBack.onSuccess(uploadResponseVO);
                    } else {
                        UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(2, type, response.message());
                        callBack.onError("未知错误");
                        CMLog.INSTANCE.createCustomLog()
                                .addIndex("data", GsonUtil.parseGson(data))
                                .addIndex("type", String.valueOf(type))
                                .addIndex("error", response.message())
                                .commitLogAndException("上传BCM中失败", "上传文件1失败");
                    }
                }

                @Override
                public void onFailure(Call<UploadResponseVO> call, Throwable t) {
                    CallUtil.removeUploadCall(data.coverPath, call);
                    callBack.onError(t.getMessage());
                    if (call.isCanceled()) {
                        return;
                    }
                    if (t instanceof SocketTimeoutException) {
                        UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(5, type, t.getLocalizedMessage());
                    } else {
                        UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(2, type, t.getLocalizedMessage());
                    }
                    CMLog.INSTANCE.createCustomLog()
                            .addIndex("data", GsonUtil.parseGson(data))
                            .addIndex("type", String.valueOf(type))
                            .addIndex("error", t.getMessage())
                            .commitLogAndException("上传BCM中失败", "上传文件2");
                }
            });
            CallUtil.addUploadCall(data.coverPath, call);
        }
    }

    /**
     * 保存作品
     *
     * @param uploadSource   上传源
     * @param newFilePath    新文件路径
     * @param workVO         工作
     * @param uploadCallBack 回调
     */
    public static void saveWork(int uploadSource, String newFilePath, WorkVO workVO, UploadCallBack
            uploadCallBack, CreateData data) {
        DiscoveryNetUtil discoveryNetUtil = new DiscoveryNetUtil();
        // Creates the server work from uploadSource and the assembled fields. The reply carries
        // the id the work gets on the server.
        discoveryNetUtil.uploadByType(uploadSource, workVO, new LocalNetCallBackV2<UploadResponse>() {
            @Override
            public void onSuc(UploadResponse uploadResponse) {
                workVO.setWork_id(uploadResponse.getId());
                try {
                    // Marks the local .meta as uploaded (have_uploaded 2) under the new id. An
                    // exception here turns the success into a network-error message for the
                    // caller.
                    onSuccessSaveWork(newFilePath, false, workVO, data);
                    postMain(() -> {
                        CMLog.INSTANCE.createCustomLog()
                                .addIndex("workVO", GsonUtil.parseGson(workVO))
                                .commitLog("上传BCM作业成功");
                        // Both onSuccess variants are called with the server's id, name and
                        // description.
                        uploadCallBack.onSuccess(uploadResponse.getId(), uploadResponse.getWork_name(), uploadResponse
                                .getDescription());
                        uploadCallBack.onSuccess(uploadResponse.getId(), uploadResponse.getWork_name(), workVO, uploadResponse
                                .getDescription());

                    });
                } catch (Exception e) {
                    UploadSensor.INSTANCE.submitWorkWhenUploadFileFailed(3, 1, e.getLocalizedMessage());
                    CMLog.INSTANCE.createCustomLog()
                            .addIndex("filePath", newFilePath)
                            .addIndex("type", String.valueOf(uploadSource))
                            .addIndex("error", e.getMessage())
                            .commitLogAndException("上传作业失败", "1");
                    postMain(() -> uploadCallBack.onError("网络错误，请确认后再试"));
                }

            }

            @Override
            public void onErr(String code, String message) {
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("filePath", newFilePath)
                        .addIndex("type", String.valueOf(uploadSource))
                        .addIndex("code", code)
                        .addIndex("error", message)
                        .commitLogAndException("上传作业失败", "2");
                UploadSensor.INSTANCE.submitWorkWhenGetWorkIdFailed(message);
                // Code "40101008" signs the user out. Codes starting with "402" ask for an app
                // update. Codes starting with "401" show the message as a toast. All other codes
                // pass the code, not the message, to onError.
                if ("40101008".equals(code)) {
                    //异常账号
                    postMain(uploadCallBack::onIlleagal);
                    //退出登录
                    illeagalLogout();
                } else if (!TextUtils.isEmpty(code) && code.startsWith("402")) {
                    //要求升级
                    postMain(() -> uploadCallBack.needUpdate(message));
                } else if (!TextUtils.isEmpty(code) && code.startsWith("401")) {
                    //登录token异常
                    postMain(() -> uploadCallBack.onError(code));
                    RxToastKt.toastError(message);
                } else {
                    postMain(() -> uploadCallBack.onError(code));
                }
            }

            @Override
            public void onNetError() {
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("filePath", newFilePath)
                        .addIndex("type", String.valueOf(uploadSource))
                        .commitLogAndException("上传作业失败3", "onNetError");
                // Called directly on the current thread, unlike the other paths, which post to the
                // main looper.
                uploadCallBack.onError("网络错误，请确认后再试");
            }
        });
    }

    public static void illeagalLogout() {
        RxToastKt.toastError("账号存在违规行为，请重新登录");
        // Without a foreground activity the method stops after the toast, so the user is not
        // signed out.
        Activity topActivity = ActivityUtils.get().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // The logout result is ignored. The local account data and web cookies are cleared and the
        // login screen is opened without waiting for the server.
        MelbeRixAccount.logout(
                new NetSuccessResultListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }
                },
                new NetFailResultListener() {
                    @Override
                    public void onFailure(String s, String s1) {

                    }
                }
        );
        PlatformConfig.clear();
        MelberixWebConfig.INSTANCE.clearCookies(null);
        Intent intent = new Intent(topActivity, LoginNewActivity.class);
        topActivity.startActivity(intent);
    }

    /**
     * 保存作品成功
     *
     * @param newFilePath  新文件路径
     * @param haveKeep     是否保持状态，是则标记为未上传
     * @param uploadStatus 上传后的作品信息
     * @param createData   作品
     */
    public static void onSuccessSaveWork(String newFilePath, boolean haveKeep, WorkVO uploadStatus, CreateData
            createData) throws Exception {
        // The whole upload_status map is replaced, so only have_uploaded and work_id remain in it.
        MetaVO metaVO = FileUtil.parse(newFilePath + ".meta", MetaVO.class);
        Map<String, Object> upload_status = new HashMap<>();
        // A kept status stores 1 (not uploaded). A saved work stores 2.
        if (!haveKeep) {
            upload_status.put("have_uploaded", 2);
        } else {
            upload_status.put("have_uploaded", 1);
        }
        upload_status.put("work_id", uploadStatus.getWork_id());
        Log.e("BcmHelperV2", "checkResDownload: onSuccessSaveWork workVO：" + uploadStatus.getWork_url());
        Log.e("BcmHelperV2", "checkResDownload: onSuccessSaveWork：metaVO" + metaVO.getBcm_url());
        // The .meta's URL is replaced with the uploaded .bcm URL only when the work asks for it.
        // Otherwise the existing value stays.
        if (createData.resetWorkUrl) {
            metaVO.setBcm_url(uploadStatus.getWork_url());
        } else {
            metaVO.setBcm_url(metaVO.getBcm_url());
        }
        // The version written is the one sent to the server, which may be the fallback chosen in
        // uploadCoverSuccess.
        metaVO.setBcm_version(uploadStatus.getBcm_version());
        metaVO.setUpload_status(upload_status);
        FileUtil.writeToFile(newFilePath + ".meta", GsonUtil.getInstance().toJson(metaVO));
    }

    /**
     * 创建一个新路径
     */
    public static String createNewPath() {
        // The id is reserved before the paths are checked. The result is a file prefix such as
        // "<works>/42/42", and no folder is created on disk.
        int uuid = getUUID(localBcmUUID);
        if (TextUtils.isEmpty(USER_WORKS_PATH)) {
            initPath();
        }
        return USER_WORKS_PATH + "/" + uuid + "/" + uuid;
    }

    public static int getUUID(List<Integer> localBcmUUID) {
        // Draws random values until one is not in the list, then adds it there, so later callers
        // cannot draw it again. upgradeBcm passes its own list for each account.
        int uuid = Math.abs(UUID.randomUUID().hashCode());
        while (localBcmUUID.contains(uuid)) {
            uuid = Math.abs(UUID.randomUUID().hashCode());
        }
        localBcmUUID.add(uuid);
        return uuid;
    }

    /**
     * 获取新文件名称
     *
     * @param oldFileName 老文件名称
     * @return 新名称
     */
    public static String getNewFileName(String oldFileName) {
        // Matches "-副本" with optional digits at the end. For example, "Game" becomes "Game-副本",
        // "Game-副本" becomes "Game-副本2", "Game-副本3" becomes "Game-副本4" and "Game-副本12" becomes
        // "Game-副本13".
        Pattern pattern = Pattern.compile("-副本(\\d+)?$");
        Matcher matcher = pattern.matcher(oldFileName);
        if (matcher.find()) {//包含有"-副本"字符，那就需要特殊处理，如果没有字符，那么就直接在最面前添加副本
            //含有副本
            String findValue = matcher.group();
            // A name that ends in "本" has no digits after the suffix, so "2" is appended.
            if (oldFileName.lastIndexOf("本") == oldFileName.length() - 1) {
                //此种情况为，该字符串包含“-副本”但是是"xxxxxxxxxx-副本"这种情况，此处想的是：如果新命名～“xxxxxxxxxx-副本”的话那么仍然需要返回"xxxxxxxxxx-副本2"
                return oldFileName + "2";
            }
            int startIndex = oldFileName.lastIndexOf(findValue);
            int length = oldFileName.length();
            // More than four characters from the match to the end means several digits follow
            // "-副本", because the suffix with one digit is four characters long.
            if (length - startIndex > 4) {//兼容多位数的情况
                String numberString = findValue.split("-副本")[1];
                // A number with a leading zero is not incremented. A new suffix is added instead,
                // for example "Game-副本05" becomes "Game-副本05-副本".
                if (numberString.startsWith("0")) {//如果数字以0开头的，那么直接在后面增加副本
                    return oldFileName + "-副本";
                }
                int number = Integer.parseInt(numberString);
                return oldFileName.substring(0, startIndex) + "-副本" + (number + 1);
            } else {//一位数的情况
                //提取末尾数字
                String number = oldFileName.substring(length - 1, length);
                int newNumber = Integer.parseInt(number);
                // Ending in "-副本0" also gets a new suffix, giving "Game-副本0-副本".
                if (newNumber == 0) {//如果以0结尾，那么如果增加一个“-副本”后缀，新增的后缀应该为副本1，所以，如果是以"-副本0"结尾的，那么则仍然需要增加"-副本"后缀
                    return oldFileName + "-副本";
                } else {
                    return oldFileName.substring(0, startIndex) + "-副本" + (newNumber + 1);
                }
            }
        } else {//如果没有找到副本
            //如果没有找到就在最后面添加"-副本"后缀
            return oldFileName + "-副本";
        }
    }

    public static String getNewFileNameByNum(String oldFileName) {
        // For example, with "Game-1" and "Game-3" taken the result is "Game-4". With no numbered
        // names it is "Game-1".
        int maxIndex = getMaxIndex(oldFileName + "-");
        if (maxIndex == 0) {
            return oldFileName + "-1";
        } else {
            maxIndex++;
            return oldFileName + "-" + maxIndex;
        }
    }

    public static int getMaxIndex(String oldFileName) {
        if (localBcmNames == null || localBcmNames.size() == 0) {
            return 0;
        }
        int maxIndex = 0;
        for (String localBcmName : localBcmNames) {
            if (!TextUtils.isEmpty(localBcmName)) {
                // A name counts only when splitting on the quoted prefix gives exactly an empty
                // first part and a numeric second part. For example, "Game-3" splits on "Game-"
                // into "" and "3", while "MyGame-3" and "Game-x" are ignored.
                String[] indexs = localBcmName.split(Pattern.quote(oldFileName + ""));
                if (indexs.length > 0) {
                    if (indexs[0].equals("") && indexs.length == 2) {
                        //获取最大的
                        try {
                            int index = Integer.parseInt(indexs[1]);
                            maxIndex = Math.max(index, maxIndex);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        return maxIndex;
    }

    /**
     * 判断是否存在同名的作品
     *
     * @param name 待判断的作品名称
     * @return 是否存在
     */
    public static boolean hasExistFileName(String name) {
        // An exact match is required, and empty entries are skipped.
        for (String localBcmName : localBcmNames) {
            if (!TextUtils.isEmpty(localBcmName)) {
                if (localBcmName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 修改文件名称
     *
     * @param oldName 原名称
     * @param type    类型：1为追加副本字符，2为追加数字
     * @return 新名称
     */
    public static String getName(String oldName, int type) {
        String value = null;
        if (type == 1) {
            value = getNewFileName(oldName);
        } else if (type == 2) {
            // Type 2 keeps the name when it is free and adds a number only when it is taken.
            if (hasExistFileName(oldName)) {
                value = getNewFileNameByNum(oldName);
            } else {
                return oldName;
            }
        }
        // The result is checked again and the call recurses until a free name is found. A type
        // other than 1 or 2 leaves value null, which is reported as free, so null is returned.
        if (hasExistFileName(value)) {
            return getName(value, type);
        } else {
            return value;
        }
    }

    /**
     * 将用户图片复制出来
     *
     * @param oldFilePath 旧路径
     * @param newFilePath 新路径
     */
    public static boolean copyToUserImg(String oldFilePath, String newFilePath) throws Exception {
        // Without a .userimg nothing is copied and true is returned.
        if (new File(oldFilePath + ".userimg").exists()) {
            UserImgDictVO newUserImgVO = new UserImgDictVO();
            Map<String, ImgDictVO> newMap = new HashMap<>();
            Map<String, ImgDictVO> map = parseUserImg(oldFilePath + ".userimg").getUser_img_dict();
            try {
                // Each image is copied under a new random key and keeps its style key, so the copy
                // owns separate image files.
                for (String key : map.keySet()) {
                    //随机生成key
                    String imgKey = UUID.randomUUID().toString();
                    String downloadFilePath = USER_DIR + "/user_material/" + imgKey + ".webp";
                    ImgDictVO imgDictVO = new ImgDictVO();
                    imgDictVO.setId(key);
                    imgDictVO.setPath(downloadFilePath);
                    newMap.put(key, imgDictVO);
                    //图片直接自动添加在用户资源库路径下
                    String oldImagePath = getBasePath(MainApplication.get()) + "/" + map.get(key).getPath();
                    String newImagePath = USER_IMAGE_PATH + "/" + imgKey + ".webp";
                    FileUtil.copyFiles(oldImagePath, newImagePath, false);
                }
                newUserImgVO.setUser_img_dict(newMap);
            } catch (Exception e) {
                //如果发生了异常，删除所有的文件等于回退了
                for (String key : newMap.keySet()) {
                    String imagePath = getBasePath(MainApplication.get()) + "/" + newMap.get(key).getPath();
                    File file = new File(imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                throw e;
            }
            Gson gson = GsonUtil.getInstance();
            // The new .userimg is written only after every image has been copied.
            FileUtil.writeToFile(newFilePath + ".userimg", gson.toJson(newUserImgVO));
        }
        return true;
    }

    /**
     * 删除作品的用户图片
     *
     * @param oldFilePath 原文件路径
     */
    public static void deleteUserImage(String oldFilePath) throws Exception {
        File userimgFile = new File(oldFilePath + ".userimg");
        // Deletes each image the .userimg lists, then the .userimg itself. Without the file
        // nothing is deleted.
        if (userimgFile.exists()) {
            Map<String, ImgDictVO> map = parseUserImg(oldFilePath + ".userimg").getUser_img_dict();
            for (String key : map.keySet()) {
                String imagePath = getBasePath(MainApplication.get()) + "/" + map.get(key).getPath();
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            userimgFile.delete();
        }
    }

    public static void logout() {
        Activity topActivity = ActivityUtils.get().getTopActivity();
        // Without a foreground activity nothing happens, not even the local sign-out.
        if (topActivity == null) {
            return;
        }
        // Clears the local account data, cookies and the live popup without waiting for the
        // server, then opens login with template_type 1 and shows a toast.
        MelbeRixAccount.logout(
                new NetSuccessResultListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }
                },
                new NetFailResultListener() {
                    @Override
                    public void onFailure(String s, String s1) {

                    }
                }
        );
        PlatformConfig.clear();
        MelberixWebConfig.INSTANCE.clearCookies(null);
        WebJumpToLiveHelper.INSTANCE.dismissLiveTipPopup();
        Intent intent = new Intent(topActivity, LoginNewActivity.class);
        intent.putExtra("template_type", 1);
        topActivity.startActivity(intent);
        RxToastKt.toastError("请重新登录");
    }

    /**
     * 根據不同的用戶刷新地址
     */
    public static void initPath() {
        UserInfoVO userInfoVO = MelbeRixHelper.INSTANCE.getCachedUserInfo();
        // Without cached user info the user is sent to login and the paths keep their previous
        // values, which may still be empty.
        if (userInfoVO == null) {
            //未获取到用户信息，重新登录
            logout();
            return;
        }
        USER_DIR = userInfoVO.getId() + "";

        // For user 1001 the paths are "<base>/1001/user_material" and "<base>/1001/user_works".
        USER_IMAGE_PATH = getBasePath(MainApplication.get()) + "/" + USER_DIR + "/user_material";
        USER_WORKS_PATH = getBasePath(MainApplication.get()) + "/" + USER_DIR + "/user_works";
    }

    public static void initPath(Context context, long userId) {
        initPath();
    }

    /**
     * 获取基础地址
     *
     * @return 地址
     */
    public static String getBasePath(Context context) {
        // Computed once from the first context passed in. Later calls return the cached value.
        if (TextUtils.isEmpty(BASE_PATH)) {
            BASE_PATH = context.getFilesDir() + "/nemo_users_db";
        }
        return BASE_PATH;
    }

    /**
     * 获取前半段
     *
     * @param oldFilePath 原始路径
     * @return 结果
     */
    public static String getPrefixPart(String oldFilePath) {
        // Cuts at the last dot, for example "/w/7/7.cover" becomes "/w/7/7". A path with no dot
        // gives index -1, and substring then throws.
        return oldFilePath.substring(0, oldFilePath.lastIndexOf("."));
    }

    /**
     * 解析meta
     *
     * @param newName     新作品名称
     * @param oldFilePath 原地址
     * @param newFilePath 新地址
     * @return 新MetaVO
     * @throws Exception 异常
     */
    public static MetaVO parseMeta(String newName, String oldFilePath, String newFilePath) throws Exception {
        // Opens the source .meta as a stream and passes it on with isMould false.
        InputStream inputStream = new FileInputStream(new File(oldFilePath));
        return parseMeta(false, newName, inputStream, newFilePath);
    }

    /**
     * 解析meta
     *
     * @param newName     新作品名称
     * @param inputStream 原地址
     * @param newFilePath 新地址
     * @return 新MetaVO
     * @throws Exception 异常
     */
    public static MetaVO parseMeta(boolean isMould, String newName, InputStream inputStream, String newFilePath) throws Exception {
        // The parsed old .meta is only read. handleMeta builds and writes a new one from it.
        MetaVO oldMetaVO = FileUtil.parse(inputStream, MetaVO.class);
        return handleMeta(isMould, newName, newFilePath, oldMetaVO);
    }

    /**
     * 解析userimg
     *
     * @param oldFilePath 原地址
     * @return 新UserImgVO
     * @throws Exception 异常
     */
    public static UserImgDictVO parseUserImg(String oldFilePath) throws Exception {
        return FileUtil.parse(oldFilePath, UserImgDictVO.class);
    }

    /**
     * 处理meta数据
     *
     * @param isMould     是否是模板的方式，模板源为.meta文件中
     * @param newName     新作品名称
     * @param newFilePath 新地址
     * @param oldMetaVO   原MetaVO
     * @return 新MetaVO
     * @throws Exception 异常
     */
    public static MetaVO handleMeta(boolean isMould, String newName, String newFilePath, MetaVO oldMetaVO) throws Exception {
        MetaVO metaVO = new MetaVO();
        // The new .meta starts as not uploaded and does not carry the old work id, so a later
        // upload creates a new server work.
        metaVO.getUpload_status().put("have_uploaded", 1);
        metaVO.setBcm_count(oldMetaVO.getBcm_count());
        metaVO.setHave_remote_resources(oldMetaVO.isHave_remote_resources());
        metaVO.setBcm_name(newName);
        metaVO.setParent_id(oldMetaVO.getParent_id());
        // The cloud variables are reset to value 0 with param_type "number", so the copy starts
        // from clean values.
        List<CloudVariable> cloudVariables = new ArrayList<>(oldMetaVO.getMcloudVariable());
        for (CloudVariable cloudVariable : cloudVariables) {
            cloudVariable.value = 0;
            cloudVariable.param_type = "number";
        }
        metaVO.setMcloudVariable(cloudVariables);
        metaVO.setPublish_preview(oldMetaVO.getPublish_preview());
        // An imported or downloaded type (2) becomes type 3 in the new .meta.
        if (oldMetaVO.getType() == 2) {
            //导入进来的或者下载进来的权限在2
            metaVO.setType(3);
        } else {
            metaVO.setType(oldMetaVO.getType());
        }
        metaVO.setTemplate_id(oldMetaVO.getTemplate_id());
        metaVO.setHave_published_status(oldMetaVO.isHave_published_status());
        metaVO.setMaterial_urls(oldMetaVO.getMaterial_urls());
        metaVO.setLandscape(oldMetaVO.isLandscape());
        metaVO.setMicroBit(oldMetaVO.isMicroBit());
        FileUtil.writeToFile(newFilePath, GsonUtil.getInstance().toJson(metaVO));
        return metaVO;
    }


    /**
     * 修改meta中的作品名称
     *
     * @param newName        新作品的名字
     * @param oldFilePath    原地址
     * @param newFilePath    新地址
     */
    public static boolean modifyMetaBcmName(String newName, String oldFilePath, String newFilePath) {
        try {
            MetaVO metaVO = FileUtil.parse(new File(oldFilePath), MetaVO.class);
            metaVO.setBcm_name(newName);
            // A work_id read as a String or Double is passed to CommonUtil.convertNumber as the
            // text of a double, for example "123" becomes "123.0". Any other type makes the cast
            // throw.
            if (metaVO.getUpload_status().get("work_id") != null) {
                if (metaVO.getUpload_status().get("work_id") instanceof String) {
                    double workId = Double.valueOf((String) metaVO.getUpload_status().get("work_id"));
                    metaVO.getUpload_status().put("work_id", CommonUtil.convertNumber(String.valueOf(workId)));
                } else {
                    double workId = (double) metaVO.getUpload_status().get("work_id");
                    metaVO.getUpload_status().put("work_id", CommonUtil.convertNumber(String.valueOf(workId)));
                }
            }
            FileUtil.writeToFile(newFilePath, GsonUtil.getInstance().toJson(metaVO));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loaded once by getConfigVO and then reused.
     */
    public static ConfigVO configVO;

    /**
     * 获取配置信息
     *
     * @param context 上下文
     * @return 配置信息
     */
    public static ConfigVO getConfigVO(Context context) {
        if (configVO == null) {
            try {
                // The release configuration is loaded first. Only non-release builds look for the
                // environment switch file that replaces it.
                configVO = FileUtil.parse(context.getAssets().open("release.json"), ConfigVO.class);
                if (!AppConstants.IS_RELEASE) {//非正式环境才检查置换
                    File file = new File(context.getFilesDir() + "/nemo_env_switch.json");
                    if (file.exists()) {//获取env字符串
                        NemoEnvSwitchVO nemoEnvSwitchVO = FileUtil.parse(file, NemoEnvSwitchVO.class);
                        String env = nemoEnvSwitchVO.getEnv();//获取对应的配置文件
                        getConfigByEnv(context, env);
                    }
                }
            } catch (Exception e) {
                // A failure is only printed. configVO stays null, or keeps the release values if
                // the switch failed, and a null value makes the next call try again.
                e.printStackTrace();
            }
        }
        return configVO;
    }

    /**
     * 根据设置的环境获取配置文件
     *
     * @param env 环境信息："test"、"dev"、"staging"、"release"、"test01"
     * @throws Exception 异常
     */
    public static void getConfigByEnv(Context context, String env) throws Exception {
        // An env name not in the list leaves the current configuration unchanged.
        if (env.equals("test")) {
            configVO = FileUtil.parse(context.getAssets().open("test.json"), ConfigVO.class);
        } else if (env.equals("dev")) {
            configVO = FileUtil.parse(context.getAssets().open("dev.json"), ConfigVO.class);
        } else if (env.equals("staging")) {
            configVO = FileUtil.parse(context.getAssets().open("staging.json"), ConfigVO.class);
        } else if (env.equals("release")) {
            configVO = FileUtil.parse(context.getAssets().open("release.json"), ConfigVO.class);
        } else if (env.equals("test01")) {
            configVO = FileUtil.parse(context.getAssets().open("test01.json"), ConfigVO.class);
        }
    }

    /**
     * 根据环境设置配置文件
     *
     * @param context 上下文
     * @param env     环境
     * @return 是否
     */
    public static boolean setConfigVO(Context context, String env) {
        try {
            NemoEnvSwitchVO nemoEnvSwitchVO = new NemoEnvSwitchVO();
            nemoEnvSwitchVO.setEnv(env);
            // Only the switch file is written. Because getConfigVO caches its result, the new
            // environment applies when the configuration is next loaded from scratch.
            FileUtil.writeToFile(context.getFilesDir() + "/nemo_env_switch.json", GsonUtil.getInstance().toJson(nemoEnvSwitchVO));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检查bcm版本，是否需要升级，如果某个编程猫库bcm版本支持比当前最高bcm版本还要高的话，我们就视为当前版本过旧，需要弹窗要求用户下载最新版本
     *
     * @param maxBcmVersion 当前最大支持的bcm版本
     * @param context       上下文
     * @return 是否
     */
    public static boolean showDownloadAppDialog(String maxBcmVersion, Context context) {
        //检查当前编程猫的最大支持版本比自己的版本高
        int result = StringUtil.compareVersion(CreativeStoreUtils.getInstance().bcmVersion, maxBcmVersion);
        // Shows the update toast and returns true when StringUtil.compareVersion returns a
        // positive value for the app's bcm version against maxBcmVersion.
        if (result > 0) {
            //直接弹窗提示
            RxToastKt.toastError(" 该作品bcm版本高于当前app,请前往更新，或者下载编程猫Nemo");
            return true;
        }
        return false;
    }

    /**
     * 判断当前的用户库是否有最新的资源库
     *
     * @return 是否
     */
    public static boolean needUpgradeBcm(Context context) {
        // The stored version defaults to "0" when nothing has been saved yet.
        int currentUserBcmVersion = Integer.valueOf(SprefUtil.obtain("nemo_version_info_rec").getString("user_db_version", "0"));
        // Called here for its side effect of loading configVO.
        getConfigVO(context);
        String bcmVersion = CreativeStoreUtils.getInstance().userDBVersion;
        if (TextUtils.isEmpty(bcmVersion)) {
            return false;
        } else {
            // An empty library version means no upgrade. Otherwise a stored 2 against a library
            // "3" returns true.
            return currentUserBcmVersion < Integer.valueOf(bcmVersion);
        }
    }

    /**
     * 开始升级
     *
     * @param context 上下文
     */
    public static void upgradeBcm(Context context) {
        // Moves works from the old layout, "<files>/<userId>/<name>.bcm", into the uuid-named
        // folders under the user works path. A progress JSON per account lets a later run skip
        // works that were already moved.
        try {
            int bcmVersion = Integer.valueOf(CreativeStoreUtils.getInstance().userDBVersion);
            String filesPath = context.getFilesDir() + "";
            String bcmRoot = BcmHelperV2.getBasePath(context);
            File filePath = new File(filesPath);
            //遍历帐号
            File[] files1 = filePath.listFiles();
            // When the files folder cannot be listed, the method returns early and the new version
            // is not stored.
            if (files1 == null) {
                return;
            }
            for (File file : files1) {
                if (!file.exists() || !file.isDirectory()) {
                    continue;
                }
                // Only folders with numeric names are treated as accounts.
                if (!StringUtil.isNumeric(file.getName())) {
                    continue;
                }
                //获取用户ID
                int userID = Integer.valueOf(file.getName());
                //原路径
                String userRootPath = bcmRoot + "/" + userID + "/user_works";
                //旧版本素材路径
                String oldMaterialPath = bcmRoot + "/" + userID + "/user_material";
                //读取状态记录文件
                String pathJson = bcmRoot + "/" + userID + "/" + userID + ".json";
                File fileJson = new File(pathJson);
                BcmUpgradeVO bcmUpgradeVO = null;
                HashMap<String, BcmUpgradeVO.WorkVO> works = null;
                List<Integer> uuids = null;
                if (fileJson.exists()) {
                    try {
                        bcmUpgradeVO = FileUtil.parse(pathJson, BcmUpgradeVO.class);
                        // A finished account has its old folder deleted and is then skipped.
                        if (bcmUpgradeVO.total_upgrade_status) {
                            //这个账号已经完成了，那么直接删除文件夹
                            FileUtil.deleteFile(file);
                            continue;
                        }
                        works = bcmUpgradeVO.works;
                        uuids = new ArrayList<>();
                    } catch (Exception e) {
                        // A progress file that cannot be read is deleted together with the new
                        // folders, and the account is then migrated from scratch.
                        e.printStackTrace();
                        //出现了错误，直接删除
                        FileUtil.deleteFile(fileJson);
                        FileUtil.deleteFile(userRootPath);
                        FileUtil.deleteFile(oldMaterialPath);
                    }
                }
                //遍历作品
                File[] files = file.listFiles();
                for (File oldFileBcm : files) {
                    try {
                        if (oldFileBcm.isFile() && isEndOf(oldFileBcm, "bcm")) {
                            // The progress file is created when the first .bcm is seen, so
                            // accounts without works get none.
                            if (!fileJson.exists()) {
                                //状态记录文件不存在时创建
                                uuids = new ArrayList<>();
                                bcmUpgradeVO = new BcmUpgradeVO();
                                works = new HashMap<>();
                                bcmUpgradeVO.total_upgrade_status = false;
                                bcmUpgradeVO.works = works;
                                FileUtil.writeToFile(pathJson, GsonUtil.getInstance().toJson(bcmUpgradeVO));
                            }
                            // A work recorded with status 3 was already moved. Its uuid is
                            // reserved in the list so new works cannot take it.
                            if (works.containsKey(getPrefixPart(oldFileBcm.getAbsolutePath())) && works.get(getPrefixPart(oldFileBcm.getAbsolutePath())).upgrade_status == 3) {
                                //说明这个作品已经升级完成了
                                uuids.add(works.get(getPrefixPart(oldFileBcm.getAbsolutePath())).uuid);
                                continue;
                            }
                            //生成UUID
                            int uuid = getUUID(uuids);
                            //旧文件地址
                            String oldFilePath = getPrefixPart(oldFileBcm.getAbsolutePath());
                            String oldFileName = getPrefixPart(oldFileBcm.getName());
                            //新文件地址
                            String newFilePath = userRootPath + "/" + uuid + "/" + uuid;
                            try {
                                //复制
                                FileUtil.copyFiles(oldFilePath + ".bcm", newFilePath + ".bcm", true);
                                FileUtil.copyFiles(oldFilePath + ".cover", newFilePath + ".cover", true);
                                //修改meta
                                modifyMetaBcmName(oldFileName, oldFilePath + ".meta", newFilePath + ".meta");
                                //复制userImg
                                if (new File(oldFilePath + ".userimg").exists()) {
                                    FileUtil.copyFiles(oldFilePath + ".userimg", newFilePath + ".userimg", true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                //删除新UUID拷贝失败的文件夹，不影响二次拷贝
                                FileUtil.deleteFile(userRootPath + "/" + uuid);
                                continue;
                            }
                            //记录状态
                            BcmUpgradeVO.WorkVO workVO = new BcmUpgradeVO.WorkVO();
                            workVO.old_file_name = oldFilePath;
                            workVO.new_file_name = newFilePath;
                            workVO.upgrade_status = 3;
                            workVO.uuid = uuid;
                            works.put(oldFilePath, workVO);
                            // The progress file is saved after each work, so an interruption loses
                            // at most the work in progress.
                            FileUtil.writeToFile(pathJson, GsonUtil.getInstance().toJson(bcmUpgradeVO));
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
                //复制用户素材
                try {
                    // Only accounts that have a progress file get their images moved, are marked
                    // complete and have their old folder deleted.
                    if (fileJson.exists()) {
                        FileUtil.move(new File(file.getAbsolutePath(), "user_material").getAbsolutePath(), bcmRoot + "/" + userID);
                        bcmUpgradeVO.total_upgrade_status = true;
                        FileUtil.writeToFile(pathJson, GsonUtil.getInstance().toJson(bcmUpgradeVO));
                        //删除该文件夹
                        FileUtil.deleteFile(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //修改升级后的bcm版本号
            SprefUtil.obtain("nemo_version_info_rec").edit().putString("user_db_version", bcmVersion + "").apply();
        } catch (Throwable t) {
            // Rethrows any Throwable without declaring it, so a checked exception reaches callers
            // unchanged.
            throw sneakyThrow(t);
        }
    }

    public static void getMiaoCode(String token, GetMiaoCodeCallBack miaoCodeCallBack) {
        // The URL is built from the configured host and port, with the token added as a query
        // parameter.
        String url = MainApplication.configVO.getApi_tiger().getHost() + ":" + MainApplication.configVO.getApi_tiger().getPort() + "/tiger/nemo/miao-codes?token=" + token;
        RetrofitManager.get().create(BcmService.class).getMiaoCode(url).enqueue(new Callback<GetMiaoCode>() {
            @Override
            public void onResponse(Call<GetMiaoCode> call, Response<GetMiaoCode> response) {
                if (response.isSuccessful()) {
                    // A successful response passes its body on. Failures return fixed messages
                    // instead of server details.
                    miaoCodeCallBack.onSuccess(response.body());
                } else {
                    miaoCodeCallBack.onError("未知错误");
                }
            }

            @Override
            public void onFailure(Call<GetMiaoCode> call, Throwable t) {
                miaoCodeCallBack.onError("获取喵口令失败");
            }
        });
    }

    public static void enter(Context context, WorksEvent worksEvent) {
        Intent intent = new Intent();
        // Opens the editor screen with the works event attached.
        intent.putExtra("worksEvent", worksEvent);
        intent.setClass(context, NewBcmActivityV2.class);
        context.startActivity(intent);
        ActivityUtils.get().enterBCM();
    }

    public static void enterByEvents(Context context, WorksEvent worksEvent, String eventName) {
        Intent intent = new Intent();
        intent.putExtra("worksEvent", worksEvent);
        // Also asks the editor to open in mode 1 and to go to the page named by eventName.
        intent.putExtra("open_mode", 1);
        intent.putExtra("next_page", eventName);
        intent.setClass(context, NewBcmActivityV2.class);
        context.startActivity(intent);
    }

    public static void create(Context context) {
        // Aspect 1 makes a portrait stage, because only 0 selects landscape.
        create(context, 1);
    }

    public static void create(Context context, int aspect) {
        WorksEvent localWorksEvent = new WorksEvent();
        localWorksEvent.type = 0;
        localWorksEvent.setLandscapeStage(aspect == 0);
        // "新的作品" is used when it is free. Otherwise a number is added, for example "新的作品-1".
        localWorksEvent.name = BcmHelperV2.getName("新的作品", 2);
        // Reserves a new folder id and passes the file prefix. Nothing is created on disk at this
        // point.
        localWorksEvent.desDirPath = BcmHelperV2.createNewPath();
        enter(context, localWorksEvent);
    }

    public static void postMain(Runnable runnable) {
        if (runnable != null) {
            // The runnable is always posted to the main looper, even when the caller is already on
            // it. A null runnable is ignored.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * 不声明地抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions are thrown unchecked. The
        // RuntimeException return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    /**
     * 确认文件路径位于指定目录之内
     */
    private static String requireInside(String baseDir, String filePath) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the check is made.
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        // The base plus a separator must be a prefix of the target. So "/d/m" does not accept
        // "/d/m2/x", the base folder itself is rejected, and "/d/m/../x" resolves to "/d/x" and is
        // rejected. The original path is returned when it passes.
        if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("资源路径无效: " + filePath);
        }
        return filePath;
    }

    /**
     * Signals the end of a single download or upload step. Depending on the caller, it runs
     * directly on the network thread or is posted to the main looper.
     */
    public interface BcmCallBack {
        void onSuccess();

        void onError(String error);
    }


}

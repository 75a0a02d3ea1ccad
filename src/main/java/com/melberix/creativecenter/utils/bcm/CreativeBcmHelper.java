/*
 * Keeps each user's block-code works on disk and moves them to and from the server. A work is a
 * folder named by a random integer holding prefix.bcm, .meta, .cover, an optional .userimg image
 * map and a record folder; listings scan these folders and the bundled asset templates, repairing
 * or deleting broken ones. A download fetches the bcm text, an optional cover, missing sounds,
 * then missing images, and ends by writing a fresh .meta. An upload sends user images, sounds, the
 * bcm and the cover, then saves the work on the server and rewrites .meta. All state is static:
 * paths from initPath, name and id registries, in-flight lists and shared atomic counters.
 */
package com.melberix.creativecenter.utils.bcm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.http.CommonSubcriber;
import com.melberix.creativecenter.http.CreativeRetrofitManager;
import com.melberix.creativecenter.http.CreativeThreadTransformer;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativecenter.utils.DateFormats;
import com.melberix.creativecenter.utils.bcm.api.BcmService;
import com.melberix.creativecenter.utils.bcm.api.UploadService;
import com.melberix.creativecenter.utils.bcm.bean.BcmCloudWorksHistory;
import com.melberix.creativecenter.utils.bcm.bean.BindUrlWorkIdInfo;
import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData;
import com.melberix.creativecenter.utils.bcm.bean.CreativeWorkDetailInfo;
import com.melberix.creativecenter.utils.bcm.bean.UploadResponse;
import com.melberix.creativecenter.utils.bcm.bean.UploadResponseVO;
import com.melberix.creativecenter.utils.bcm.bean.WorkVO;
import com.melberix.creativecenter.utils.bcm.events.DownloadBcmResult;
import com.melberix.creativecenter.utils.bcm.events.DownloadProgressEvent;
import com.melberix.creativecenter.utils.bcm.events.UploadProgressEvent;
import com.melberix.creativecenter.utils.bcm.listener.BcmDownloadCallBack;
import com.melberix.creativecenter.utils.bcm.listener.GetBcmCloudHistoryInterface;
import com.melberix.creativecenter.utils.bcm.listener.UploadCallBack;
import com.melberix.creativecenter.utils.bcm.listener.UploadFileCallBack;
import com.melberix.creativecenter.utils.upload.GetQiniuResponse;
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
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;
import com.melberix.creativestore.utils.CreativeStringUtil;
import com.melberix.creativestore.utils.CreativeThreadPoolUtil;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Base64;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, so all callers share one set of paths, registries and counters. The
 * download and upload flows each reset their counters when they start, and a run that overlaps
 * another updates the same counters.
 */
public class CreativeBcmHelper {

   /**
    * Stays empty until getBasePath fills it with the app files directory plus a fixed subfolder.
    * After that it is never recomputed, and the other paths are built from it.
    */
   public static String BASE_PATH = "";

   /**
    * Set by initPath to the current user id, or to "unlogin" when there is none. isLogin reads it,
    * and onDownloadSuccess compares it with a work owner's id to tell the user's own works from
    * other users' works.
    */
   public static String USER_DIR = "";

   /**
    * Has the form base/USER_DIR/user_works. Other work folders, such as snapshot or custom
    * folders, are built by replacing the "user_works" segment with the folder name.
    */
   public static String USER_WORKS_PATH = "";

   /**
    * Downloaded and copied user images are stored here as uuid.webp. The .userimg maps record them
    * relative to the base path as USER_DIR/user_material/uuid.webp, so getBasePath plus "/" plus
    * that entry resolves back to the same file.
    */
   public static String USER_IMAGE_PATH = "";

   /**
    * getBcms clears this set, and extractedFromFile refills it with every work id and parent id it
    * finds in the metas it reads.
    */
   public static Set<Long> totalIds = new HashSet<>();

   /**
    * Every upload-token response overwrites this value. Later upload callbacks put it in front of
    * the returned file path to build the stored URL, so they use whatever the most recent response
    * set.
    */
   public static String bucket_url;


   /**
    * Stays true until the first listing finishes. While it is true, extractedFromFile resets works
    * saved with uploadStatus 3 back to 1 and rewrites their meta files.
    */
   public static boolean FIRST_ENTER = true;

   /**
    * Holds downloads still in progress. download adds each entry before any network call,
    * removeDownloadData takes it out by matching coverPath, and loadBcmListByPath appends the
    * entries so unfinished works show up in listings.
    */
   public static List<CreativeCreateData> DOWNLOAD_DATAS = new ArrayList<>();

   /**
    * Holds uploads still in progress. uploadBcm adds the work, and removeUploadData takes it out
    * by coverPath once the cover request ends or a token or cover request fails.
    */
   public static List<CreativeCreateData> UPLOAD_DATAS = new ArrayList<>();

   /**
    * 正在下载的bcmId
    */
   public static String DOWNLOADING_BCM_ID = null;
   public static boolean HAS_BCM_DOWNLOAD = false;

   public static List<String> ASSIST_CODES = new ArrayList<>();

   /**
    * Names already used by local works. getName checks this list to avoid duplicate names. The
    * list can hold the same name more than once, and deleteBcm's remove takes out only one
    * occurrence.
    */
   public static List<String> localBcmNames = new ArrayList<>();
   /**
    * Integer folder ids in use. getUUID keeps drawing random values until it finds one not in this
    * list, then adds it here.
    */
   public static List<Integer> localBcmUUID = new ArrayList<>();

   /**
    * 上传成功的url集合，保存作品时调用绑定接口
    */
   public static List<String> uploadUrls = new ArrayList<>();

   /**
    * 上传成功的总数
    */
   public static AtomicInteger uploadSuccessCount = new AtomicInteger(0);
   /**
    * 上传的总数
    */
   public static AtomicInteger uploadCount = new AtomicInteger(0);
   /**
    * 上传的错误数
    */
   public static AtomicInteger errorCount = new AtomicInteger(0);
   /**
    * 下载的总数
    */
   public static AtomicInteger downloadCount = new AtomicInteger(0);
   /**
    * 下载成功的数量
    */
   public static AtomicInteger downloadSuccessCount = new AtomicInteger(0);


   /**
    * 作品是否已上传
    *
    * @param createData
    * @return
    */
   public static boolean isWorkUploaded(CreativeCreateData createData) {
      // Only status 2 counts as uploaded. extractedFromFile turns a Boolean have_uploaded of true
      // into 2 and false into 1, and onSuccessSaveWork writes 2 after a server save.
      if (createData.uploadStatus == 2) {
         return true;
      }
      return false;
   }

   public static void addLocalBcmNames(String localBcmName) {
      // Null or empty names are skipped. Duplicate names are added again, not ignored.
      if (!TextUtils.isEmpty(localBcmName)) {
         localBcmNames.add(localBcmName);
      }
   }


   public static List<CreativeCreateData> getBcms() {
      // Passes isParam as false.
      return getBcms(false);
   }

   public static List<CreativeCreateData> getBcms(boolean isParam) {
      // The name, id and work-id registries are cleared before the rescan, so afterwards they
      // match only what this scan finds on disk and in the in-flight downloads.
      List<CreativeCreateData> createDatas = new ArrayList<>();
      try {
         localBcmNames.clear();
         localBcmUUID.clear();
         totalIds.clear();
         // initPath runs first because it recomputes USER_DIR and the work paths from whoever is
         // logged in now.
         initPath();
         if (!TextUtils.isEmpty(USER_DIR) && !"unlogin".equalsIgnoreCase(USER_DIR)) {//用户已登陆
            createDatas.addAll(loadBcmListByPath(USER_WORKS_PATH));//用户个人作品列表
         }
         // Templates are always added after the user's own works, even when logged out. A failure
         // inside the template scan drops all templates but keeps the user works already gathered.
         createDatas.addAll(loadBcmByAssets("webview/res/template_bcm"));//模板列表
      } catch (Exception e) {
         // On any exception the list gathered so far is still returned. FIRST_ENTER is also set to
         // false, so later scans no longer reset works stuck in the uploading state.
         FIRST_ENTER = false;
         e.printStackTrace();
      }
      return createDatas;
   }

   public static List<CreativeCreateData> getCustomWorks(String folder) {
      // Unlike getBcms, this does not clear the registries first. Names and ids found in the scan
      // are added to the ones already registered.
      List<CreativeCreateData> createDatas = new ArrayList<>();
      try {
         initPath();
         if (isLogin()) {//用户已登陆
            // For example, with USER_WORKS_PATH ".../42/user_works" and folder "snap", the scanned
            // folder is ".../42/snap".
            createDatas.addAll(loadBcmListByPath(USER_WORKS_PATH.replace("user_works", folder)));//用户个人作品列表
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return createDatas;
   }

   public static boolean isLogin() {
      return !TextUtils.isEmpty(USER_DIR) && !"unlogin".equalsIgnoreCase(USER_DIR);
   }

   public static CreativeCreateData getCustomBcmByUuid(String uuid, String folder) {
      CreativeCreateData createData = new CreativeCreateData();
      try {
         List<CreativeCreateData> customWorks = getCustomWorks(folder);
         // A work matches when its cover's parent folder name equals uuid. For example,
         // ".../snap/123/123.cover" matches "123".
         for (CreativeCreateData customWork : customWorks) {
            String coverPath = customWork.coverPath;
            File coverPathFile = new File(coverPath);
            File parentFile = coverPathFile.getParentFile();
            String parentName = parentFile.getName();
            if (parentName.equals(uuid)) {//得到对应的bcm
               return customWork;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         CreativeLoggerUtil.e("getCustomBcmByUuid:" + e.getLocalizedMessage());
      }
      // When nothing matches or the scan throws, a new item is returned with only coverPath set.
      // That path is folder/uuid.cover, directly under the folder rather than inside a uuid
      // subfolder.
      String coverPath = getBasePath(CreativeCenterUtils.getInstance().getApplication()) + "/" + USER_DIR + "/" + folder + "/" + uuid + ".cover";
      createData.coverPath = coverPath;
      return createData;
   }

   public static CreativeCreateData getBcmByUuid(String uuid) {
      CreativeCreateData createData = new CreativeCreateData();
      try {
         List<CreativeCreateData> bcms = getBcms();
         // Works are matched the same way as in getCustomBcmByUuid, but over the full
         // user-plus-template listing, which also rebuilds the registries.
         for (CreativeCreateData bcm : bcms) {
            String coverPath = bcm.coverPath;
            File coverPathFile = new File(coverPath);
            File parentFile = coverPathFile.getParentFile();
            String parentName = parentFile.getName();
            if (parentName.equals(uuid)) {//得到对应的bcm
               return bcm;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // The fallback cover path always points into user_works, whichever folder the work came
      // from.
      String coverPath = getBasePath(CreativeCenterUtils.getInstance().getApplication()) + "/" + USER_DIR + "/user_works/" + uuid + ".cover";
      createData.coverPath = coverPath;
      return createData;
   }

   public static List<CreativeCreateData> loadBcmByAssets(String path) throws Exception {

      List<CreativeCreateData> createDatas = new ArrayList<>();
      // Each asset whose extension is exactly "bcm" becomes one template. Its .meta and .cover
      // files are expected in the same asset folder with the same prefix.
      String[] assetsPaths = CreativeCenterUtils.getInstance().getApplication().getAssets().list(path);
      for (String assetsPath : assetsPaths) {
         if (isEndOf(assetsPath, "bcm")) {
            CreativeCreateData createData = new CreativeCreateData();
            // Cuts the name at its last dot, so "robot.bcm" gives "robot". That result is both the
            // display name and the asset prefix.
            String coverPath = getPrefixPart(assetsPath);
            String metaFile = path + "/" + coverPath;

            createData.worksName = coverPath;
            createData.coverPath = metaFile + ".cover";
            // If a template's .meta asset is missing, open throws and the whole template scan
            // stops, leaving the exception to the caller.
            InputStream metaInStream = CreativeCenterUtils.getInstance().getApplication().getAssets().open(metaFile + ".meta");
            MetaVO metaVO = CreativeFileUtil.parse(metaInStream, MetaVO.class);
            // A count can arrive as a Double, an Integer or be missing. For example, 12.0 becomes
            // 12, and a missing or other type becomes 0.
            Object blockCnt = metaVO.getBcm_count().get("block_cnt");
            Object entityCnt = metaVO.getBcm_count().get("entity_cnt");
            if (blockCnt instanceof Double) {
               //因为从 JSON 中读数字都是 Double
               createData.blocks = (int) ((Double) blockCnt).doubleValue();
            } else if (blockCnt instanceof Integer) {
               createData.blocks = (int) blockCnt;
            } else {
               createData.blocks = 0;
            }
            if (entityCnt instanceof Double) {
               //因为从 JSON 中读数字都是 Double
               createData.roles = (int) ((Double) entityCnt).doubleValue();
            } else if (entityCnt instanceof Integer) {
               createData.roles = (int) entityCnt;
            } else {
               createData.roles = 0;
            }
            // Templates are marked not uploaded and fully downloaded. copyBcm checks isMould to
            // know it must read a template's files from assets rather than from disk.
            createData.uploadStatus = 1;
            createData.downloadStatus = 2;
            createData.isMould = true;
            createData.bcmVersion = metaVO.getBcm_version();
            createData.template_id = metaVO.getTemplate_id();
            createData.description = metaVO.getDescription();

            createDatas.add(createData);
         }
      }
      // Templates are sorted by ascending template_id.
      Collections.sort(createDatas, new Comparator<CreativeCreateData>() {
         @Override
         public int compare(CreativeCreateData creativeCreateData, CreativeCreateData t1) {
            return creativeCreateData.template_id > t1.template_id ? 1 : -1;
         }
      });
      return createDatas;
   }

   /**
    * Builds the image map path from the folder path plus its own name. For example, "/w/123" gives
    * "/w/123/123.userimg". Each image listed there is deleted, then the whole folder. If the map
    * cannot be parsed, the folder is still deleted.
    */
   public static void deleteErrorWork(String path) {
      String userPath = path + path.substring(path.lastIndexOf("/")) + ".userimg";
      File file = new File(userPath);
      if (file.exists()) {
         try {
            UserImgDictVO parse = CreativeFileUtil.parse(file, UserImgDictVO.class);
            if (parse.getUser_img_dict().size() > 0) {
               for (Map.Entry<String, ImgDictVO> voEntry : parse.getUser_img_dict().entrySet()) {
                  ImgDictVO value = voEntry.getValue();
                  CreativeFileUtil.deleteFile(getBasePath(CreativeCenterUtils.getInstance().getApplication()) + value.getPath());
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      CreativeFileUtil.deleteDirectory(path);
   }

   /**
    * Each child of the folder goes through extractedFromFile, which may repair it, delete it or
    * skip it. Downloads in progress are then appended, and their names and folder ids are
    * registered. A folder name that is not numeric makes Integer.valueOf throw, and the exception
    * leaves this method.
    */
   public static List<CreativeCreateData> loadBcmListByPath(String path) {
      List<CreativeCreateData> createDatas = new ArrayList<>();

      File workRoot = new File(path);
      if (workRoot.exists() && workRoot.isDirectory()) {

         File[] files = workRoot.listFiles();
         if (files != null) {
            for (File file : files) {
               CreativeCreateData createData = extractedFromFile(file);
               if (createData != null) {
                  createDatas.add(createData);
               }
            }
         }

      }
      if (DOWNLOAD_DATAS != null && DOWNLOAD_DATAS.size() > 0) {
         createDatas.addAll(DOWNLOAD_DATAS);
         for (CreativeCreateData downloadData : DOWNLOAD_DATAS) {
            addLocalBcmNames(downloadData.worksName);
            String coverPath = downloadData.coverPath;
            File coverPathFile = new File(coverPath);
            File parentFile = coverPathFile.getParentFile();
            if (parentFile != null) {
               String name = parentFile.getName();
               localBcmUUID.add(Integer.valueOf(name));
            }
         }
      }
      // Cleared only after extractedFromFile has run for every folder, so the reset of uploading
      // works happens during the first scan only.
      FIRST_ENTER = false;
      // The final order comes from CreativeCreateData's own compareTo.
      Collections.sort(createDatas);
      return createDatas;
   }

   /**
    * Returns null for a non-directory, for an empty or meta-less folder (which is deleted), and
    * when no .bcm file in the folder yields a parsable meta.
    */
   public static CreativeCreateData extractedFromFile(File workPath) {
      if (workPath.exists() && workPath.isDirectory()) {
         boolean isFix = false;
         String filePathPrefix = "";
         File[] files1 = workPath.listFiles();
         for (File file1 : files1) {
            // The first leftover file ending in bcmc, metac, userimgc or coverc gives the prefix.
            // All four temporary suffixes under that prefix are then renamed to their final names.
            if (isEndOf(file1, "bcmc") || isEndOf(file1, "metac") || isEndOf(file1, "userimgc") || isEndOf(file1, "coverc")) {
               isFix = true;
               String name = file1.getAbsolutePath();
               filePathPrefix = name.substring(0, name.lastIndexOf("."));
               break;
            }
         }
         if (isFix) {//将.bcmc等临时文件全部修正为正式文件
            CreativeFileUtil.moveFile(filePathPrefix + ".bcmc", filePathPrefix + ".bcm");
            CreativeFileUtil.moveFile(filePathPrefix + ".metac", filePathPrefix + ".meta");
            CreativeFileUtil.moveFile(filePathPrefix + ".userimgc", filePathPrefix + ".userimg");
            CreativeFileUtil.moveFile(filePathPrefix + ".coverc", filePathPrefix + ".cover");
         }
         // The emptiness check uses the listing taken before the renames.
         if (files1.length <= 0) {
            deleteErrorWork(workPath.getAbsolutePath());//缺失文件直接删除文件夹
            return null;
         }
         // The meta must be named after the folder. For example, "/w/55" needs "/w/55/55.meta". If
         // it is absent, the folder and any images its map lists are deleted.
         String metaPath = workPath.getAbsolutePath() + workPath.getAbsolutePath().substring(workPath.getAbsolutePath().lastIndexOf("/")) + ".meta";
         File metaFile = new File(metaPath);
         if (!metaFile.exists()) {
            deleteErrorWork(workPath.getAbsolutePath());//缺失文件直接删除文件夹
            return null;
         }
         // The folder is listed again so that .bcm files just renamed from .bcmc are seen.
         File[] files = workPath.listFiles();
         for (File file : files) {
            // The first .bcm whose meta parses produces the result. A parse failure is printed and
            // the loop moves on to the next .bcm.
            if (file.exists() && !file.isDirectory() && isEndOf(file, "bcm")) {
               CreativeCreateData createData = new CreativeCreateData();
               String coverPath = file.getAbsolutePath();
               String prefixPart = getPrefixPart(coverPath);
               createData.coverPath = prefixPart + ".cover";
               long time = file.lastModified();
               createData.modifiedTime = DateFormats.formatYmdHmsS(time);
               try {
                  File metaFile1 = new File(prefixPart + ".meta");
                  MetaVO metaVO = CreativeFileUtil.parse(metaFile1, MetaVO.class);
                  createData.worksName = metaVO.getBcm_name();
                  createData.template_type = metaVO.getType();
                  createData.bcmVersion = metaVO.getBcm_version();
                  createData.cloudVariables = metaVO.getMcloudVariable();
                  // work_id is turned into a plain integer string. For example, a Double 123.0
                  // gives "123", a Long or Integer is printed as it is, and any other value such
                  // as the string "45" is parsed through Double and gives "45".
                  Object workId = metaVO.getUpload_status().get("work_id");
                  if (workId != null) {
                     if (workId instanceof Double) {
                        createData.work_id = ((int) ((Double) workId).doubleValue()) + "";

                     } else if (workId instanceof Long) {
                        createData.work_id = workId + "";
                     } else if (workId instanceof Integer) {
                        createData.work_id = workId + "";
                     } else {
                        createData.work_id = Double.valueOf(workId.toString()).intValue() + "";
                     }
                  }
                  // A non-empty work_id must parse as a long here. Otherwise the exception skips
                  // this .bcm.
                  if (!TextUtils.isEmpty(createData.work_id)) {
                     totalIds.add(Long.parseLong(createData.work_id));
                  }
                  Long id = metaVO.getParent_id();
                  createData.parent_id = id;
                  if (id != null) {
                     totalIds.add(id);
                  }
                  createData.publishStatus = metaVO.getPublish_status();
                  Object blockCnt = metaVO.getBcm_count().get("block_cnt");
                  Object entityCnt = metaVO.getBcm_count().get("entity_cnt");
                  if (blockCnt instanceof Double) {
                     //因为从 JSON 中读数字都是 Double
                     createData.blocks = (int) ((Double) blockCnt).doubleValue();
                  } else if (blockCnt instanceof Integer) {
                     createData.blocks = (int) blockCnt;
                  } else {
                     createData.blocks = 0;
                  }
                  if (entityCnt instanceof Double) {
                     //因为从 JSON 中读数字都是 Double
                     createData.roles = (int) ((Double) entityCnt).doubleValue();
                  } else if (entityCnt instanceof Integer) {
                     createData.roles = (int) entityCnt;
                  } else {
                     createData.roles = 0;
                  }
                  createData.have_published_status = metaVO.isHave_published_status();
                  createData.parent_id = metaVO.getParent_id();
                  createData.bcm_url = metaVO.getBcm_url();
                  createData.publishPreview = metaVO.getPublish_preview();
                  createData.template_id = metaVO.getTemplate_id();
                  createData.desc = metaVO.getDesc();
                  // A Double status like 2.0 becomes 2, and a Boolean becomes 2 for true or 1 for
                  // false. Any other type leaves CreativeCreateData's default.
                  Object have_uploaded = metaVO.getUpload_status().get("have_uploaded");
                  if (have_uploaded instanceof Double) {
                     createData.uploadStatus = ((Double) have_uploaded).intValue();
                  } else if (have_uploaded instanceof Boolean) {
                     createData.uploadStatus = (boolean) have_uploaded ? 2 : 1;
                  }

                  if (FIRST_ENTER) {
                     if (createData.uploadStatus == 3) {//首次进入时将上传中的作品重置为未上传
                        createData.uploadStatus = 1;
                        metaVO.getUpload_status().put("have_uploaded", 1);
                        // The whole meta is written back, so the reset status survives the next
                        // scan even after FIRST_ENTER has turned false.
                        CreativeFileUtil.writeToFile(prefixPart + ".meta", new Gson().toJson(metaVO));
                     }
                  }
                  boolean downloadFail = metaVO.isDownload_fail();
                  // Status 3 marks a download that was saved as failed and status 2 a complete
                  // one. download uses 1 while a transfer is running.
                  createData.downloadStatus = downloadFail ? 3 : 2;
                  createData.isMould = false;
                  addLocalBcmNames(metaVO.getBcm_name());
                  try {
                     // The folder id comes from the .bcm file name, so "123.bcm" gives 123. If
                     // that is not numeric, work_id is used instead. If work_id is also not
                     // numeric, the exception reaches the outer catch and this .bcm is skipped.
                     String coverPath1 = getPrefixPart(file.getName());
                     localBcmUUID.add(Integer.valueOf(coverPath1));
                  } catch (Exception e) {
                     if (createData.work_id != null) {
                        localBcmUUID.add(Integer.valueOf(createData.work_id));
                     }
                  }
                  createData.isLandscape = metaVO.isLandscape();
                  createData.isMicroBit = metaVO.isMicroBit();
                  return createData;
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }
      return null;
   }

   public static boolean isEndOf(File file, String suffix) {
      return isEndOf(file.getName(), suffix);
   }

   /**
    * Compares the text after the last dot exactly, so "a.bcmc" does not match "bcm". A name with
    * no dot is compared whole.
    */
   public static boolean isEndOf(String str, String suffix) {
      String substring = str.substring(str.lastIndexOf(".") + 1);
      return suffix.equals(substring);
   }

   /**
    * Passes an empty path, so the target folder is chosen from isNewPath and snapshot.
    */
   public static void download(boolean keepWorkId, boolean isNewPath, boolean isRename, String snapshot, CreativeCreateData oldData, CreativeWorkDetailInfo bean, BcmDownloadCallBack downloadCallBack) {
      CreativeBcmHelper.download(keepWorkId, isNewPath, isRename, snapshot, "", oldData, bean, downloadCallBack);
   }


   /**
    * Builds a new in-progress item and chooses its folder prefix. An explicit path wins; otherwise
    * oldData's existing prefix is reused unless isNewPath is set or oldData has no cover path, in
    * which case a new random folder is created. A non-empty snapshot always gets a new folder
    * under that snapshot name. The bcm text is then fetched, followed by the optional cover and
    * then downloadBcmImage.
    */
   public static void download(boolean keepWorkId, boolean isNewPath, boolean isRename, String snapshot, String path, CreativeCreateData oldData, CreativeWorkDetailInfo bean, BcmDownloadCallBack downloadCallBack) {
      CreativeCreateData createData = new CreativeCreateData();
      createData.bcmVersion = oldData.bcmVersion;
      if (isRename) {
         // Renaming uses numbered names: if "Cat" is already taken, the new name becomes "Cat-N",
         // with N one more than the highest existing suffix. In both branches the name is
         // registered at once, so a second download started right away cannot take the same name.
         createData.worksName = getName(oldData.worksName, 2);
         addLocalBcmNames(createData.worksName);//默认加入名称避免名称相同
      } else {
         createData.worksName = oldData.worksName;
         addLocalBcmNames(createData.worksName);//默认加入名称避免名称相同
      }
      String bcmPath = oldData.bcm_url;
      String filePathPrefix;
      if (TextUtils.isEmpty(path)) {
         if (!isNewPath && !TextUtils.isEmpty(oldData.coverPath)) {
            String coverPath = oldData.coverPath;
            // Takes the text before ".cover", so "/w/7/7.cover" gives "/w/7/7".
            filePathPrefix = coverPath.split(".cover")[0];
            if (bean != null) {
               // When the existing folder is reused, the work details supply the bcm URL in place
               // of oldData's.
               bcmPath = bean.getBcm_url();
            }
         } else {
            filePathPrefix = createNewPath();
         }
         if (!TextUtils.isEmpty(snapshot)) {
            filePathPrefix = createNewPath(snapshot);
         }
      } else {
         filePathPrefix = path;
      }
      // oldData's cover path is pointed at the new prefix. Error paths then call
      // removeDownloadData and CallUtil with oldData, and they still find the entry and calls
      // registered under createData's matching coverPath.
      oldData.coverPath = filePathPrefix + ".cover";
      createData.downloadStatus = 1;

      if (!TextUtils.isEmpty(oldData.work_id)) {
         DOWNLOADING_BCM_ID = oldData.work_id;
      }

      createData.modifiedTime = DateFormats.formatYmdHmsS(new Date().getTime());
      createData.have_published_status = oldData.have_published_status;
      createData.coverPath = filePathPrefix + ".cover";
      createData.bcm_url = bcmPath;
      if (bean != null) {
         createData.publishPreview = bean.getPreview();
         // The work id from the details is used, unless keepWorkId replaces it with oldData's id
         // just below.
         createData.work_id = bean.getId() + "";
      } else {
         createData.publishPreview = oldData.publishPreview;
      }
      if (keepWorkId) {
         createData.work_id = oldData.work_id;
      }
      // The result event is posted before any network call, and only for logged-in, non-snapshot
      // downloads.
      if (TextUtils.isEmpty(snapshot) && isLogin()) {
         EventBus.getDefault().post(new DownloadBcmResult(createData));
      }

      // The item goes into the in-flight list before the transfer starts, so listings show it with
      // downloadStatus 1 until it finishes or fails.
      DOWNLOAD_DATAS.add(createData);

      String finalFilePathPrefix = filePathPrefix;
      // Type 1 saves the response body as text.
      downloadFile(1, oldData, bcmPath, filePathPrefix + ".bcm", new BcmCallBack() {
         @Override
         public void onSuccess() {

            // 处理Bcm
            try {
               String bcmPath = finalFilePathPrefix + ".bcm";
               BcmVO bcmVO = CreativeFileUtil.parse(bcmPath, BcmVO.class);

               //缓存到CloudVariable
               createData.cloudVariables = new ArrayList<>();
               // Variables of type public or private are reset to 0 and kept as cloud variables,
               // and the bcm is rewritten with the reset values. A failure here is printed, and
               // the download continues.
               Map<String, VariableVO> variableVOMap = bcmVO.getVariable().getVariable_dict();
               for (Map.Entry<String, VariableVO> voEntry : variableVOMap.entrySet()) {
                  VariableVO variableVO = voEntry.getValue();
                  if (TextUtils.equals(variableVO.getType(), "public") || TextUtils.equals(variableVO.getType(), "private")) {
                     variableVO.setValue(0);
                     CloudVariable cloudVariable = CloudVariable.create(variableVO);
                     createData.cloudVariables.add(cloudVariable);
                  }
               }

               CreativeFileUtil.writeToFile(bcmPath, bcmVO.toString());

            } catch (Exception e) {
               e.printStackTrace();
            }

            // The cover is fetched from oldData's preview URL and saved as a base64 data URI, only
            // when such a URL exists.
            if (!TextUtils.isEmpty(oldData.publishPreview)) {
               downloadFile(2, oldData, oldData.publishPreview, finalFilePathPrefix + ".cover", new BcmCallBack() {
                  @Override
                  public void onSuccess() {
                     try {
                        downloadBcmImage(oldData, createData, finalFilePathPrefix, bean, downloadCallBack);
                     } catch (Exception e) {
                        onDownloadError(oldData, downloadCallBack, e.getMessage());
                     }
                  }

                  @Override
                  public void onError(String msg) {
                     onDownloadError(oldData, downloadCallBack, msg);
                  }
               });
            } else {//不下载预览图
               try {
                  downloadBcmImage(oldData, createData, finalFilePathPrefix, bean, downloadCallBack);
               } catch (Exception e) {
                  onDownloadError(oldData, downloadCallBack, e.getMessage());
               }
            }
         }

         @Override
         public void onError(String msg) {
            onDownloadError(oldData, downloadCallBack, msg);
         }
      });
   }

   public static void postMain(Runnable runnable) {
      if (runnable != null) {
         // A new main-looper Handler is created for each call. A null runnable is ignored.
         Handler handler = new Handler(Looper.getMainLooper());
         handler.post(runnable);
      }
   }

   public static void onDownloadError(CreativeCreateData oldData, BcmDownloadCallBack downloadCallBack, String msg) {
      // The in-flight entry is removed before the caller is told, so a listing taken after the
      // error no longer shows the work.
      removeDownloadData(oldData);
      postMain(() -> downloadCallBack.onError(msg));
   }

   public static void onDownloadBcmError(CreativeCreateData oldData, BcmCallBack bcmCallBack, String msg) {
      removeDownloadData(oldData);
      // The stage callback is posted to the main thread, so the rest of the error chain runs
      // there.
      postMain(() -> bcmCallBack.onError(msg));
   }

   public static void removeDownloadData(CreativeCreateData downloadData) {
      if (DOWNLOAD_DATAS != null && DOWNLOAD_DATAS.size() > 0) {
         // Only the first entry with an equal coverPath is removed.
         for (Iterator<CreativeCreateData> iterator = DOWNLOAD_DATAS.iterator(); iterator.hasNext(); ) {
            CreativeCreateData createData = iterator.next();
            if (createData.coverPath.equals(downloadData.coverPath)) {
               iterator.remove();
               break;
            }
         }
      }
   }

   public static void removeUploadData(CreativeCreateData uploadData) {
      if (UPLOAD_DATAS != null && UPLOAD_DATAS.size() > 0) {
         // Entries where either cover path is empty are skipped rather than compared.
         for (Iterator<CreativeCreateData> iterator = UPLOAD_DATAS.iterator(); iterator.hasNext(); ) {
            CreativeCreateData createData = iterator.next();
            if (!TextUtils.isEmpty(createData.coverPath) && !TextUtils.isEmpty(uploadData.coverPath)) {
               if (createData.coverPath.equals(uploadData.coverPath)) {
                  iterator.remove();
                  break;
               }
            }
         }
      }
   }


   public static void downloadBcmImage(CreativeCreateData oldData, CreativeCreateData createData, String finalFilePathPrefix, CreativeWorkDetailInfo bean, BcmDownloadCallBack downloadCallBack) throws Exception {
      UserImgDictVO userImgVO = new UserImgDictVO();
      // An existing image map is reused, so images already mapped to a local path are not fetched
      // again. Without one, an empty map is used.
      if (new File(finalFilePathPrefix + ".userimg").exists()) {//是否存在用户图片字典
         //存在读取本地
         userImgVO = CreativeFileUtil.parse(finalFilePathPrefix + ".userimg", UserImgDictVO.class);
      }
      continueDownloadImage(oldData, createData, finalFilePathPrefix, downloadCallBack, bean, userImgVO);
   }

   //下载声音和图片
   public static void continueDownloadImage(CreativeCreateData oldData, CreativeCreateData createData, String finalFilePathPrefix, BcmDownloadCallBack downloadCallBack, CreativeWorkDetailInfo bean, UserImgDictVO userImgVO) throws Exception {
      createData.coverPath = finalFilePathPrefix + ".cover";
      createData.isMould = false;

      BcmVO bcmVO = CreativeFileUtil.parse(finalFilePathPrefix + ".bcm", BcmVO.class);
      Map<String, StyleVO> styleDict = bcmVO.getStyles().getStyles_dict();
      Map<String, ImgDictVO> userMap = userImgVO.getUser_img_dict();
      downloadCount.set(0);
      downloadSuccessCount.set(0);

      // Sounds recorded by the user live in a "record" folder next to the work, so prefix "/w/7/7"
      // gives "/w/7/record/".
      String recordPath = new File(finalFilePathPrefix).getParent() + "/record/";

      ArrayList<StyleVO> downloadList = new ArrayList<>();
      ArrayList<SoundVO> downloadSound = new ArrayList<>();

      SoundsVO audiosVO = bcmVO.getAudios();
      if (audiosVO != null) {
         Map<String, SoundVO> sounds_dict = audiosVO.getSounds();
         if (sounds_dict != null) {
            for (String key : sounds_dict.keySet()) {
               SoundVO soundVO = sounds_dict.get(key);
               if (soundVO != null && !TextUtils.isEmpty(soundVO.getUrl())) {
                  // A URL starting with http is treated as a user recording and stored under the
                  // record folder as id.ext. Any other URL is a path relative to the local
                  // material base path.
                  boolean isAssets = soundVO.getUrl().startsWith("http");
                  File file = isAssets ? new File(recordPath + soundVO.getId() + "." + soundVO.getExt()) : new File(CreativeCenterUtils.getInstance().basePath + soundVO.getUrl());
                  if (!file.exists()) {
                     downloadSound.add(soundVO);
                  }
               }
            }
         }
      }


      // A style with a URL is a user image, fetched unless the image map already has a path for
      // its key. A style with only a texture is a material, skipped when it is a built-in local
      // material or its file already exists.
      for (String key : styleDict.keySet()) {
         StyleVO styleVO = styleDict.get(key);
         if (styleVO != null && !TextUtils.isEmpty(styleVO.getUrl())) {
            ImgDictVO imgDictVO = userMap.get(key);
            if (imgDictVO == null || imgDictVO.getPath() == null) {//用户图片字典中没有对应图片时下载
               downloadList.add(styleVO);
            }
         } else if (styleVO != null && !TextUtils.isEmpty(styleVO.getTexture())) {
            if (!CreativeBaseMaterialUtils.getInstance().isLocalBaseMaterial(styleVO.getTexture())) {//是否为本地素材，本地素材不下载
               File file = new File(CreativeCenterUtils.getInstance().basePath + styleVO.getTexture());
               if (!file.exists()) {
                  downloadList.add(styleVO);
               }
            }
         }
      }
      downloadCount.addAndGet(downloadSound.size());
      downloadCount.addAndGet(downloadList.size());

      // The first progress event carries the total count and the number done so far, which is 0.
      EventBus.getDefault().post(new DownloadProgressEvent(downloadCount.get(), downloadSuccessCount.get()));

      if (downloadCount.get() == 0) {//没有需要下载的文件
         createData.downloadStatus = 2;
         removeDownloadData(createData);
         onDownloadSuccess(oldData, createData.worksName, finalFilePathPrefix, false, bcmVO, createData, bean, downloadCallBack);
      } else {
         createData.downloadStatus = 1;

         if (downloadSound.size() > 0) {
            for (SoundVO soundVO : downloadSound) {
               // Sounds with a "mid" extension get type 5 and all others type 4. downloadFile
               // writes both kinds as raw bytes.
               int downloadType = soundVO.getExt().equals("mid") ? 5 : 4;
               String bcmUrl;
               String localPath;
               String baseDir;
               if (soundVO.getUrl().startsWith("http")) {
                  localPath = recordPath + soundVO.getId() + "." + soundVO.getExt();
                  bcmUrl = soundVO.getUrl();
                  baseDir = recordPath;
               } else {
                  localPath = CreativeCenterUtils.getInstance().basePath + soundVO.getUrl();
                  bcmUrl = CreativeCenterUtils.getInstance().baseCloudMaterialPath + soundVO.getUrl();
                  baseDir = CreativeCenterUtils.getInstance().basePath;
               }
               // A local path whose canonical form falls outside its base folder, such as one
               // containing "../" segments, stops the download with an error.
               if (!isPathInside(baseDir, localPath)) {
                  onDownloadError(createData, downloadCallBack, "未知错误");
                  return;
               }
               downloadFile(downloadType, createData, bcmUrl, localPath, new BcmCallBack() {
                  @Override
                  public void onSuccess() {
                     downloadSuccessCount.incrementAndGet();
                     EventBus.getDefault().post(new DownloadProgressEvent(downloadCount.get(), downloadSuccessCount.get()));
                     // Sounds finish first, so the success count reaching the number of sounds
                     // means every sound is done. For example, with 3 sounds and 2 images, the
                     // third sound success brings the count to 3 and the images start. They then
                     // take the count to 5, which equals downloadCount.
                     if (downloadSound.size() == downloadSuccessCount.get()) {//音效下载完成再下载图片
                        try {
                           downloadImgs(oldData, createData, finalFilePathPrefix, downloadCallBack, bean, userImgVO, bcmVO, userMap, downloadList);
                        } catch (IOException e) {
                           e.printStackTrace();
                           onDownloadError(createData, downloadCallBack, e.getMessage());
                        }
                     }
                  }

                  @Override
                  public void onError(String msg) {
                     onDownloadError(createData, downloadCallBack, msg);
                  }
               });
            }
         } else {
            downloadImgs(oldData, createData, finalFilePathPrefix, downloadCallBack, bean, userImgVO, bcmVO, userMap, downloadList);
         }
      }
   }

   /**
    * Starts every image fetch at once. With no images left, it finishes here and records remote
    * resources as fetched when any sounds were downloaded.
    */
   public static void downloadImgs(CreativeCreateData oldData, CreativeCreateData createData, String finalFilePathPrefix, BcmDownloadCallBack downloadCallBack, CreativeWorkDetailInfo bean, UserImgDictVO userImgVO, BcmVO bcmVO, Map<String, ImgDictVO> userMap, ArrayList<StyleVO> downloadList) throws IOException {
      //下载用户图片
      if (downloadList.size() > 0) {
         for (StyleVO styleVO : downloadList) {
            justDownloadImg(oldData, createData, finalFilePathPrefix, downloadCallBack, bean, userImgVO, bcmVO, userMap, styleVO.getId(), styleVO);
         }
      } else {
         removeDownloadData(createData);
         createData.downloadStatus = 2;
         addLocalBcmNames(createData.worksName);
         onDownloadSuccess(oldData, createData.worksName, finalFilePathPrefix, downloadCount.get() != 0, bcmVO, createData, bean, downloadCallBack);
      }
   }


   /**
    * Each image gets a fresh UUID file name. Plain images are saved as .webp in USER_IMAGE_PATH
    * whatever their source format. Materials are fetched from the cloud material base plus their
    * texture path and saved under the local base path.
    */
   public static void justDownloadImg(CreativeCreateData oldData, CreativeCreateData createData, String finalFilePathPrefix, BcmDownloadCallBack downloadCallBack, CreativeWorkDetailInfo bean, UserImgDictVO userImgVO, BcmVO bcmVO, Map<String, ImgDictVO> userMap, String key, StyleVO styleVO) {
      String uuid = UUID.randomUUID().toString();
      String bcmUrl;
      String localPath;
      if (!TextUtils.isEmpty(styleVO.getUrl())) {//纯图片
         localPath = USER_IMAGE_PATH + "/" + uuid + ".webp";
         bcmUrl = styleVO.getUrl();
      } else {//素材
         localPath = CreativeCenterUtils.getInstance().basePath + styleVO.getTexture();
         bcmUrl = CreativeCenterUtils.getInstance().baseCloudMaterialPath + styleVO.getTexture();
         if (!isPathInside(CreativeCenterUtils.getInstance().basePath, localPath)) {
            onDownloadError(createData, downloadCallBack, "未知错误");
            return;
         }
      }
      downloadFile(3, createData, bcmUrl, localPath, new BcmCallBack() {
         @Override
         public void onSuccess() {
            downloadSuccessCount.incrementAndGet();
            EventBus.getDefault().post(new DownloadProgressEvent(downloadCount.get(), downloadSuccessCount.get()));
            if (!TextUtils.isEmpty(styleVO.getUrl())) {//纯图片
               //写入用户图片json里
               String imgPath = USER_DIR + "/user_material/" + uuid + ".webp";
               ImgDictVO imgDictVO = new ImgDictVO();
               imgDictVO.setId(key);
               imgDictVO.setPath(imgPath);
               userMap.put(key, imgDictVO);
               userImgVO.setUser_img_dict(userMap);
            }
            try {
               // The image map file is rewritten after each image, so images already fetched stay
               // recorded on disk even if a later one fails.
               CreativeFileUtil.writeToFile(finalFilePathPrefix + ".userimg", CreativeGsonUtil.getInstance().toJsonStr(userImgVO));
               // Finishes when the success count has caught up with all sounds and images counted
               // at the start.
               if (downloadCount.get() == downloadSuccessCount.get()) {
                  removeDownloadData(createData);
                  createData.downloadStatus = 2;
                  addLocalBcmNames(createData.worksName);
                  onDownloadSuccess(oldData, createData.worksName, finalFilePathPrefix, true, bcmVO, createData, bean, downloadCallBack);
               }
            } catch (Exception e) {
               onDownloadError(createData, downloadCallBack, e.getMessage());
            }
         }

         @Override
         public void onError(String msg) {
            onDownloadError(createData, downloadCallBack, msg);
         }
      });
   }

   /**
    * Both paths are made canonical, and the target must start with the base plus a separator. So
    * "/a/bc/x" is not inside "/a/b", and the base itself is not inside. A null base means the
    * current directory. An IOException gives false.
    */
   private static boolean isPathInside(String baseDir, String path) {
      try {
         String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
         String target = new File(path).getCanonicalPath();
         String prefix = base.endsWith(File.separator) ? base : base + File.separator;
         return target.startsWith(prefix);
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Counts entities as actors plus scenes, and blocks as the number of "<block" pieces in each
    * blocks XML. For example, "<block/><block/>" splits into 3 parts, giving 2 blocks. It then
    * writes a new meta for the downloaded work and reports success on the main thread.
    */
   public static void onDownloadSuccess(CreativeCreateData oldData, String workName, String finalFilePathPrefix, boolean isSuccess, BcmVO bcmVO, CreativeCreateData createData, CreativeWorkDetailInfo bean, BcmDownloadCallBack downloadCallBack) throws IOException {

      //统计roles 和 blocks数量
      Map<String, ActorVO> actors_dict = bcmVO.getActors().getActors_dict();
      int entityCount = 0, blockCount = 0;
      for (String key : actors_dict.keySet()) {
         entityCount++;
         ActorVO actorVO = actors_dict.get(key);
         String blocksXML = actorVO.getBlocksXML();
         if (!TextUtils.isEmpty(blocksXML)) {
            if (blocksXML.contains("<block")) {
               String[] split = blocksXML.split("<block");
               if (split != null) {
                  blockCount += split.length - 1;
               }
            }
         }
      }
      Map<String, SceneVO> scenes_dict = bcmVO.getScenes().getScenes_dict();
      for (String key : scenes_dict.keySet()) {
         entityCount++;
         SceneVO sceneVO = scenes_dict.get(key);
         String blocksXML = sceneVO.getBlocksXML();
         if (!TextUtils.isEmpty(blocksXML)) {
            if (blocksXML.contains("<block")) {
               String[] split = blocksXML.split("<block");
               if (split != null) {
                  blockCount += (split.length - 1);
               }
            }
         }
      }


      // The meta is built from scratch rather than read from disk, so only the fields set below
      // are written.
      MetaVO metaVO = new MetaVO();
      metaVO.setBcm_name(workName);
      createData.uploadStatus = 1;

      // The parent id starts as the source work's id, and the work-details branch below may
      // replace it.
      if (!TextUtils.isEmpty(oldData.work_id)) {
         metaVO.setParent_id(Long.parseLong(oldData.work_id));
      }

      if (!TextUtils.isEmpty(createData.work_id)) {
         metaVO.getUpload_status().put("work_id", createData.work_id);
      }
      if (bean == null) {//没有作品详情时标记为未上传
         metaVO.getUpload_status().put("have_uploaded", 1);
      } else {//保存下载下来的作品id
         // When the owner's id equals USER_DIR, the copy counts as the user's own published work,
         // and its parent is the work itself. Another user's work is marked uploaded with publish
         // status 0, and its parent is that work's own parent.
         if (bean.getUser_info() != null && USER_DIR.equalsIgnoreCase(String.valueOf(bean.getUser_info().getId()))) {//编辑自己作品
            metaVO.setPublish_status(2);
            metaVO.setHave_published_status(true);
            createData.have_published_status = true;
            metaVO.getUpload_status().put("have_uploaded", 1);
            metaVO.setParent_id(bean.getId());//自己作品则记录自己的id
         } else {//他人作品
            metaVO.setPublish_status(0);
            createData.uploadStatus = 2;
            metaVO.getUpload_status().put("have_uploaded", 2);
            metaVO.setParent_id(bean.getParent_id());//他人作品则记录parent_id
         }
         metaVO.getUpload_status().put("work_id", String.valueOf(bean.getId()));
         createData.bcm_url = bean.getBcm_url();
         metaVO.getBcm_count().put("block_cnt", bean.getN_brick());
         metaVO.getBcm_count().put("entity_cnt", bean.getN_roles());
      }
      Map<String, Object> map = new HashMap<>();
      map.put("block_cnt", blockCount);
      map.put("entity_cnt", entityCount);
      metaVO.setBcm_version(oldData.bcmVersion);
      metaVO.setBcm_count(map);
      metaVO.setPublish_preview(createData.publishPreview);
      // Records whether any remote sounds or images were fetched for this work.
      metaVO.setHave_remote_resources(isSuccess);
      metaVO.setType(oldData.template_type);
      metaVO.setTemplate_id(oldData.template_id);
      metaVO.setMcloudVariable(new ArrayList<>());
      metaVO.getMcloudVariable().addAll(createData.cloudVariables);
      metaVO.setBcm_url(createData.bcm_url);
      // Any status other than 2 is saved as a failed download, which extractedFromFile later reads
      // back as status 3.
      metaVO.setDownload_fail(createData.downloadStatus == 2 ? false : true);
      metaVO.setLandscape(bcmVO.isLandscape());

      metaVO.setMicroBit(bcmVO.isMicroBit());

      Gson gson = new Gson();
      CreativeFileUtil.writeToFile(finalFilePathPrefix + ".meta", gson.toJson(metaVO));
      createData.roles = entityCount;
      createData.blocks = blockCount;
      createData.template_type = oldData.template_type;
      createData.template_id = oldData.template_id;
      createData.worksName = workName;
      createData.isMould = false;
      createData.isLandscape = bcmVO.isLandscape();
      createData.isMicroBit = bcmVO.isMicroBit();

      if (createData.parent_id == null) {
         createData.parent_id = metaVO.getParent_id();
      }

      createData.coverPath = finalFilePathPrefix + ".cover";

      createData.isLandscape = metaVO.isLandscape();
      createData.isMicroBit = metaVO.isMicroBit();
      // Success is reported only when downloadStatus is 2, and each caller in this class sets it
      // to 2 before calling.
      if (createData.downloadStatus == 2) {
         postMain(() -> downloadCallBack.onSuccess(createData));
      }
   }

   /**
    * Streams the body to path in 1 KB chunks, creating parent directories and replacing any
    * existing file. An IOException goes to the caller, so downloadFile reports an error.
    */
   public static void writeResponseBody(String path, ResponseBody body) throws IOException {
      if (body == null) {
         return;
      }
      try (InputStream inputStream = body.byteStream()) {

         File saveFile = new File(path);
         // Parent folders are created as needed, for example the record folder on a work's first
         // sound.
         if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
         }
         if (saveFile.exists()) {
            saveFile.delete();
            saveFile = new File(path);
         }
         try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] bytes = new byte[1024];
            int i;
            while ((i = bis.read(bytes)) != -1) {
               fileOutputStream.write(bytes, 0, i);
            }
            fileOutputStream.flush();
         }

      }
   }


   /**
    * Returns data encoded as standard Base64 in a single string, or null when data is null or
    * encoding throws. downloadFile uses it to turn cover bytes into a data URI.
    */
   public static String decode(byte[] data) {
      if (data == null) {
         return null;
      }
      try {
         return new String(Base64.encodeBase64(data));
      } catch (Exception ex) {
         return null;
      }
   }

   //下载文件
   public static void downloadFile(int downloadType, CreativeCreateData createData, String bcmUrl, String path, BcmCallBack bcmCallBack) {
      if (!TextUtils.isEmpty(bcmUrl)) {
         if (bcmUrl.startsWith("https:/") && !bcmUrl.startsWith("https://")) {
            bcmUrl = bcmUrl.replace("https:/", "https://");
         }
         if (bcmUrl.startsWith("http:/") && !bcmUrl.startsWith("http://")) {
            bcmUrl = bcmUrl.replace("http:/", "http://");
         }
      }
      Call<ResponseBody> downloadBcmCall = CreativeRetrofitManager.get().createByNemoHost(BcmService.class).downloadFile(bcmUrl);
      downloadBcmCall.enqueue(new Callback<ResponseBody>() {
         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // An HTTP error status calls onError directly with a fixed message. Write failures and
            // network failures go through onDownloadBcmError, which first drops the in-flight
            // entry.
            if (response.isSuccessful()) {
               try {
                  if (downloadType == 1) {
                     String bcmValue = response.body().string();
                     CreativeFileUtil.writeToFile(path, bcmValue);
                  } else if (downloadType == 2) {
                     String coverValue = "data:image/jpeg;base64," + decode(response.body().bytes());
                     CreativeFileUtil.writeToFile(path, coverValue);
                  } else if (downloadType == 3 || downloadType == 4 || downloadType == 5) {//类型为图片或声音
                     writeResponseBody(path, response.body());
                  }
                  bcmCallBack.onSuccess();
               } catch (IOException e) {
                  onDownloadBcmError(createData, bcmCallBack, e.getMessage());
               }
            } else {
               bcmCallBack.onError("未知错误");
            }
            // The finished call is unregistered so that a later cancel does not touch it.
            CallUtil.removeDownload(createData.coverPath, call);
         }

         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t) {
            onDownloadBcmError(createData, bcmCallBack, t.getMessage());
            CallUtil.removeDownload(createData.coverPath, call);
         }
      });
      CallUtil.addDownloadCall(createData.coverPath, downloadBcmCall);
   }

   /**
    * A numeric name is used as the new folder id, and an empty or non-numeric one gets a fresh
    * random id. With an empty name, the copy gets a derived copy name; otherwise it keeps
    * oldData's name. Templates are copied from assets; local works get a rewritten bcm, a new
    * meta, their sounds and their images. Any failure deletes the new folder and returns null.
    */
   public static CreativeCreateData copyBcm(CreativeCreateData oldData, String name, String folder) {
      int uuid;
      if (TextUtils.isEmpty(name)) {
         uuid = getUUID(localBcmUUID);
      } else {
         try {
            uuid = Integer.parseInt(name);
         } catch (Exception e) {
            uuid = getUUID(localBcmUUID);
         }
      }
      // For a template this is an asset path prefix, and for a local work a file path prefix.
      String coverPath = getPrefixPart(oldData.coverPath);
      // For example, id 88 with works path "/b/u/user_works" gives folder "/b/u/user_works/88" and
      // prefix "/b/u/user_works/88/88".
      String userDir = TextUtils.isEmpty(folder) ? USER_WORKS_PATH + "/" + uuid : USER_WORKS_PATH.replace("user_works", folder) + "/" + uuid;
      String newFilePathPrefix = TextUtils.isEmpty(folder) ? USER_WORKS_PATH + "/" + uuid + "/" + uuid : USER_WORKS_PATH.replace("user_works", folder) + "/" + uuid + "/" + uuid;
      try {
         String bcmName;
         if (TextUtils.isEmpty(name)) {
            bcmName = getName(oldData.worksName, 1);//复制默认的名称
         } else {
            bcmName = oldData.worksName;
         }
         CreativeCreateData newNode = new CreativeCreateData();
         MetaVO metaVO;
         if (oldData.isMould) {
            InputStream metaInputStream = CreativeCenterUtils.getInstance().getApplication().getAssets().open(coverPath + ".meta");
            CreativeFileUtil.copyFilesAssets(CreativeCenterUtils.getInstance().getApplication(), coverPath + ".cover", newFilePathPrefix + ".cover");
            CreativeFileUtil.copyFilesAssets(CreativeCenterUtils.getInstance().getApplication(), coverPath + ".bcm", newFilePathPrefix + ".bcm");
            metaVO = parseMeta(true, bcmName, metaInputStream, newFilePathPrefix + ".meta");
            newNode.template_id = oldData.template_id;
            newNode.template_type = 1;
         } else {
            // A copy of a type-2 work becomes type 3, the same mapping handleMeta applies to the
            // meta.
            if (oldData.template_type == 2) {
               newNode.template_type = 3;
            } else {
               newNode.template_type = oldData.template_type;
            }
            newNode.template_id = oldData.template_id;

            CreativeFileUtil.copyFiles(coverPath + ".cover", newFilePathPrefix + ".cover", false);
            BcmVO bcmVO = CreativeFileUtil.parse(coverPath + ".bcm", BcmVO.class);
            Map<String, VariableVO> variableVOMap = bcmVO.getVariable().getVariable_dict();
            for (Map.Entry<String, VariableVO> voEntry : variableVOMap.entrySet()) {
               VariableVO variableVO = voEntry.getValue();
               // Public and private variable values are zeroed in the copied bcm, as download
               // does.
               if (TextUtils.equals(variableVO.getType(), "public") || TextUtils.equals(variableVO.getType(), "private")) {
                  variableVO.setValue(0);
               }
            }

            CreativeFileUtil.writeToFile(newFilePathPrefix + ".bcm", bcmVO.toString());

            metaVO = copyMeta(bcmName, coverPath + ".meta", newFilePathPrefix + ".meta");
            copyRecord(coverPath, newFilePathPrefix);
         }

         newNode.bcmVersion = oldData.bcmVersion;
         newNode.worksName = bcmName;
         newNode.coverPath = newFilePathPrefix + ".cover";
         // The modified time is taken from the new .bcm file and formatted only to the minute.
         newNode.modifiedTime = DateFormats.formatYmdHm(new File(newFilePathPrefix + ".bcm").lastModified());

         newNode.cloudVariables = new ArrayList<>();
         newNode.cloudVariables.addAll(metaVO.getMcloudVariable());
         Object blockCnt = metaVO.getBcm_count().get("block_cnt");
         Object entityCnt = metaVO.getBcm_count().get("entity_cnt");
         if (blockCnt instanceof Double) {
            //因为从 JSON 中读数字都是 Double
            newNode.blocks = (int) ((Double) blockCnt).doubleValue();
         } else if (blockCnt instanceof Integer) {
            newNode.blocks = (int) blockCnt;
         } else {
            newNode.blocks = 0;
         }
         if (entityCnt instanceof Double) {
            //因为从 JSON 中读数字都是 Double
            newNode.roles = (int) ((Double) entityCnt).doubleValue();
         } else if (entityCnt instanceof Integer) {
            newNode.roles = (int) entityCnt;
         } else {
            newNode.roles = 0;
         }
         newNode.uploadStatus = 1;
         newNode.downloadStatus = 2;
         newNode.isMould = false;
         newNode.publishPreview = metaVO.getPublish_preview();
         newNode.parent_id = metaVO.getParent_id();
         newNode.isLandscape = metaVO.isLandscape();
         newNode.isMicroBit = metaVO.isMicroBit();
         localBcmUUID.add(uuid);
         addLocalBcmNames(bcmName);//默认加入名称避免名称相同
         // Only non-template works have a user image map to copy.
         if (!oldData.isMould) {//模板没有图片
            copyToUserImg(coverPath, newFilePathPrefix);
         }
         return newNode;
      } catch (Exception e) {
         e.printStackTrace();
         // Removes the partial copy, including any images its new map already lists.
         deleteErrorWork(userDir);
         return null;
      }
   }

   /**
    * Copies the record folder only when it exists and is not empty. mkdirs returns false when the
    * target already exists or cannot be made, and in either case nothing is copied.
    */
   public static void copyRecord(String coverPath, String newFilePathPrefix) {
      String recordPath = new File(coverPath).getParent() + "/record/";
      File recordFile = new File(recordPath);
      if (recordFile.exists() && recordFile.listFiles().length > 0) {
         String newRecordPath = new File(newFilePathPrefix).getParent() + "/record/";
         boolean mkdirs = new File(newRecordPath).mkdirs();
         if (mkdirs) {
            try {
               CreativeFileUtil.copyFiles(recordPath, newRecordPath, false);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

   }

   public static void cancelDownloadBcm(CreativeCreateData createData) {
      // Cancels every network call registered under the work's coverPath, then drops its in-flight
      // entry.
      CallUtil.cancelDownloadById(createData.coverPath);
      removeDownloadData(createData);
   }

   public static void cancelUploadBcm(CreativeCreateData createData) {
      CallUtil.cancelUploadById(createData.coverPath);
      removeUploadData(createData);
   }


   /**
    * 删除BCM文件
    *
    * @param deleteBcm
    */
   public static boolean deleteBcm(CreativeCreateData deleteBcm) {
      // Works still downloading (status 1) or saved as failed (status 3) first have their calls
      // cancelled.
      if (deleteBcm.downloadStatus == 1 || deleteBcm.downloadStatus == 3) {//取消下载
         CallUtil.cancelDownloadById(deleteBcm.coverPath);
         removeDownloadData(deleteBcm);
      }
      File coverPath = new File(deleteBcm.coverPath);
      File workPath = coverPath.getParentFile();
      // The folder name must be numeric. Otherwise this throws before anything is deleted.
      Integer integer = Integer.valueOf(workPath.getName());
      localBcmNames.remove(deleteBcm.worksName);
      // Passing an Integer picks List.remove(Object), which removes the id value rather than the
      // element at that index.
      localBcmUUID.remove(integer);
      boolean isTrue = true;
      String path = getPrefixPart(deleteBcm.coverPath);
      // Each delete step runs even if an earlier one failed. Any failure makes the result false.
      try {
         CreativeFileUtil.deleteFile(path + ".bcm");
      } catch (Exception e) {
         isTrue = false;
      }
      try {
         CreativeFileUtil.deleteFile(path + ".cover");
      } catch (Exception e) {
         isTrue = false;
      }
      try {
         CreativeFileUtil.deleteFile(path + ".meta");
      } catch (Exception e) {
         isTrue = false;
      }
      try {
         deleteUserImage(path);
      } catch (Exception e) {
         isTrue = false;
      }
      try {
         CreativeFileUtil.deleteFile(workPath);
      } catch (Exception e) {
         isTrue = false;
      }
      return isTrue;
   }

   /**
    * 上传bcm文件，
    *
    * @param uploadBcm
    */
   public static void uploadBcm(CreativeCreateData uploadBcm, UploadCallBack uploadCallBack) {
      // Passes isShare as false.
      uploadBcm(uploadBcm, false, uploadCallBack);

   }

   /**
    * 上传bcm文件，
    *
    * @param uploadBcm
    * @param isShare   已有作品id时是否只更新本地状态而不保存作品
    */
   public static void uploadBcm(CreativeCreateData uploadBcm, boolean isShare, UploadCallBack uploadCallBack) {
      // Uses save type 2 for a work already uploaded and 1 for a new one. saveWork passes this
      // type to the server call.
      boolean isUpdate = isWorkUploaded(uploadBcm);
      boolean isPublish = true;
      CreativeBcmHelper.uploadBcm(true, isPublish, uploadBcm, isShare, isUpdate ? 2 : 1, uploadCallBack);
   }


   /**
    * 上传bcm文件，
    * @param needBindWorkId 是否上传封面并保存作品
    * @param isPublish  是否刷新上传进度
    * @param uploadBcm
    * @param isShare    已有作品id时是否只更新本地状态而不保存作品
    */
   public static void uploadBcm(boolean needBindWorkId, boolean isPublish, CreativeCreateData uploadBcm, boolean isShare, int type, UploadCallBack uploadCallBack) {
      // Clears the URL list, cuts the name to 30 characters on the work object itself, and
      // registers the upload. The counters start at 2 for the bcm and the cover, plus one per
      // image and per sound; for example, 3 images and 1 sound give 6. Images go first, then
      // sounds, then the bcm and cover, then the server save.
      uploadUrls.clear();//上传作品，清空uploadUrls缓存
      if (uploadBcm.worksName.length() > 30) {
         //截取30位作品名
         uploadBcm.worksName = uploadBcm.worksName.substring(0, 30);
      }
      String bcmName = uploadBcm.worksName;
      String filePathPrefix = getPrefixPart(uploadBcm.coverPath);
      uploadCount.set(2);
      uploadSuccessCount.set(0);
      errorCount.set(0);

      UPLOAD_DATAS.add(uploadBcm);
      // Starts upload tracking under coverPath, the key the cancellation signal checks.
      CallUtil.startUpload(uploadBcm.coverPath);
      try {
         BcmVO bcmVO = CreativeFileUtil.parse(filePathPrefix + ".bcm", BcmVO.class);
         ArrayList<SoundVO> soundVOList = new ArrayList<>();
         Map<String, SoundVO> sounds = bcmVO.getAudios().getSounds();
         for (String s : sounds.keySet()) {
            SoundVO soundVO = sounds.get(s);
            // Sounds without a URL have not been uploaded yet.
            if (TextUtils.isEmpty(soundVO.getUrl())) {
               //上传声音
               soundVOList.add(soundVO);
            }
         }


         //统计需要上传的用户图片
         List<StyleVO> uploadImgList = new ArrayList<>();
         UserImgDictVO userImgDictVO = null;
         if (new File(filePathPrefix + ".userimg").exists()) {
            //读取本地
            userImgDictVO = CreativeFileUtil.parse(filePathPrefix + ".userimg", UserImgDictVO.class);
            Map<String, ImgDictVO> userDict = userImgDictVO.getUser_img_dict();
            Set<String> userImgs = userDict.keySet();
            for (String userImg : userImgs) {
               // Only images that are in both the image map and the style table, and whose style
               // still has no URL, are uploaded.
               StyleVO styleVO = bcmVO.getStyles().getStyles_dict().get(userImg);
               if (styleVO != null) {
                  //有图片的话
                  String bcmUrl = styleVO.getUrl();
                  if (TextUtils.isEmpty(bcmUrl)) {
                     //上传图片
                     uploadImgList.add(styleVO);
                  }
               }
            }
         }
         UserImgDictVO finalUserImgDictVO = userImgDictVO;

         uploadCount.addAndGet(uploadImgList.size());
         uploadCount.addAndGet(soundVOList.size());
         if (isPublish) {
            EventBus.getDefault().post(new UploadProgressEvent(uploadCount.get(), 0));
         }

         if (uploadImgList.size() > 0) {
            uploadImageList(isPublish, uploadBcm, filePathPrefix, uploadImgList, finalUserImgDictVO, bcmVO, new BcmCallBack() {
               @Override
               public void onSuccess() {
                  // Sound uploads start only after every image has succeeded.
                  doUploadSound(needBindWorkId, isPublish, uploadBcm, isShare, type, uploadCallBack, bcmName, filePathPrefix, bcmVO, soundVOList, finalUserImgDictVO);
               }

               @Override
               public void onError(String msg) {
                  postMain(() -> uploadCallBack.onError(msg));
               }
            });
         } else {
            doUploadSound(needBindWorkId, isPublish, uploadBcm, isShare, type, uploadCallBack, bcmName, filePathPrefix, bcmVO, soundVOList, finalUserImgDictVO);
         }
      } catch (Exception e) {
         e.printStackTrace();
         postMain(() -> uploadCallBack.onError(e.getMessage()));
      }
   }

   public static void doUploadSound(boolean needBindWorkId, boolean isPublish, CreativeCreateData uploadBcm, boolean isShare, int type, UploadCallBack uploadCallBack, String bcmName, String filePathPrefix, BcmVO bcmVO, ArrayList<SoundVO> soundVOList, UserImgDictVO finalUserImgDictVO) {
      // With no pending sounds, the bcm and cover upload starts at once.
      if (soundVOList.size() > 0) {
         uploadSounds(isPublish, uploadBcm, filePathPrefix, soundVOList, finalUserImgDictVO, bcmVO, new BcmCallBack() {
            @Override
            public void onSuccess() {
               uploadBcmAndCover(needBindWorkId, isPublish, uploadBcm, filePathPrefix, type, isShare, bcmName, uploadCallBack);
            }

            @Override
            public void onError(String msg) {
               postMain(() -> uploadCallBack.onError(msg));
            }
         });
      } else {
         //上传bcm文件和cover
         uploadBcmAndCover(needBindWorkId, isPublish, uploadBcm, filePathPrefix, type, isShare, bcmName, uploadCallBack);
      }
   }

   /**
    * Uploads the bcm and records its URL. If needBindWorkId is false, it stops and returns that
    * URL without saving the work. Otherwise it uploads the cover, or skips it when the file is
    * missing, and then fills in and saves the work.
    */
   public static void uploadBcmAndCover(boolean needBindWorkId, boolean isPublish, CreativeCreateData uploadBcm, String filePathPrefix, int type, boolean isShare, String bcmName, UploadCallBack uploadCallBack) {
      WorkVO workVO = new WorkVO();
      workVO.setCloud_variables(uploadBcm.cloudVariables);

      uploadByType(uploadBcm, filePathPrefix, 1, new UploadFileCallBack() {
         @Override
         public void onSuccess(String uploadUrl, String filePath) {
            if (isPublish) {
               EventBus.getDefault().post(new UploadProgressEvent(uploadCount.get(), uploadSuccessCount.get() + 1));
            }
            // The stored URL is the bucket URL from the latest token response plus the file path.
            workVO.setWork_url(bucket_url + filePath);
            uploadBcm.bcm_url = bucket_url + filePath;
            if (!needBindWorkId) {//只上传bcm文件
               // This callback is made directly, not through postMain.
               uploadCallBack.onSuccess("", "", uploadBcm.bcm_url);
            } else {
               File cover = new File(uploadBcm.coverPath);
               if (!cover.exists()) {//判断cover文件是否存在，不存在不上传cover
                  uploadCoverSuccess(isPublish, false, type, isShare, filePathPrefix, bcmName, uploadBcm, workVO, filePath, uploadCallBack);
                  return;
               }
               //上传封面
               uploadByType(uploadBcm, filePathPrefix, 2, new UploadFileCallBack() {
                  @Override
                  public void onSuccess(String uploadUrl, String filePath) {
                     uploadCoverSuccess(isPublish, true, type, isShare, filePathPrefix, bcmName, uploadBcm, workVO, filePath, uploadCallBack);
                  }

                  @Override
                  public void onError(String msg) {
                     postMain(() -> uploadCallBack.onError(msg));
                  }
               });
            }
         }

         @Override
         public void onError(String msg) {
            postMain(() -> uploadCallBack.onError(msg));
         }
      });
   }

   /**
    * Each sound is read from the record folder as id.ext. On success its URL is set and the whole
    * bcm is rewritten, so finished uploads are kept. The stage succeeds when the success count
    * reaches uploadCount minus 2; for example, 2 images and 3 sounds give 7, and 2 plus 3 equals
    * 5. errorCount makes only the first failure report.
    */
   public static void uploadSounds(boolean isPublish, CreativeCreateData uploadBcm, String filePathPrefix, List<SoundVO> soundVOList, UserImgDictVO finalUserImgDictVO, BcmVO bcmVO, BcmCallBack bcmCallBack) {
      try {
         for (SoundVO soundVO : soundVOList) {
            uploadSound(uploadBcm, new File(filePathPrefix).getParent() + "/record/" + soundVO.getId() + "." + soundVO.getExt(), new UploadFileCallBack() {
               @Override
               public void onSuccess(String uploadUrl, String filePath) {
                  try {
                     soundVO.setUrl(bucket_url + filePath);
                     CreativeFileUtil.writeToFile(filePathPrefix + ".bcm", new Gson().toJson(bcmVO));
                     uploadSuccessCount.incrementAndGet();
                     if (isPublish) {
                        EventBus.getDefault().post(new UploadProgressEvent(uploadCount.get(), uploadSuccessCount.get()));
                     }
                  } catch (Exception e) {
                     errorCount.incrementAndGet();
                     if (errorCount.get() == 1) {
                        bcmCallBack.onError("语音上传失败");
                     }
                     return;
                  }
                  if (uploadSuccessCount.get() == uploadCount.get() - 2) {//-2是因为，还要加上后面的bcm文件和cover文件上传
                     bcmCallBack.onSuccess();
                  }
               }

               @Override
               public void onError(String msg) {
                  errorCount.incrementAndGet();
                  if (errorCount.get() == 1) {
                     try {
                        CreativeFileUtil.writeToFile(filePathPrefix + ".bcm", new Gson().toJson(bcmVO));
                     } catch (IOException e) {

                     }
                     bcmCallBack.onError(msg);
                  }
               }
            });
         }
      } catch (Exception e) {
         bcmCallBack.onError(e.getMessage());
      }

   }

   /**
    * Fills in the work record from the uploaded data. A missing cover gets a fixed default preview
    * URL. The version falls back to the app's bcm version. Only a positive parent id becomes a
    * root id, and landscape maps to orientation 2.
    */
   public static void uploadCoverSuccess(boolean isPublish, boolean isUpload, int type, boolean isShare, String filePathPrefix, String bcmName, CreativeCreateData uploadBcm, WorkVO workVO, String filePath, UploadCallBack uploadCallBack) {
      if (isPublish) {
         EventBus.getDefault().post(new UploadProgressEvent(uploadCount.get(), uploadSuccessCount.get() + 2));
      }
      workVO.setWork_id(uploadBcm.work_id);
      if (isUpload) {//拿到封面或默认封面都存到uploadBcm
         workVO.setPreview(bucket_url + filePath);
         uploadBcm.publishPreview = bucket_url + filePath;
      } else {
         workVO.setPreview("https://static.example/nemo/ryNZDzhiE.cover");
         uploadBcm.publishPreview = "https://static.example/nemo/ryNZDzhiE.cover";
      }
      String bcmVersion = uploadBcm.bcmVersion;
      workVO.setBcm_version(TextUtils.isEmpty(bcmVersion) ? CreativeCenterUtils.getInstance().getBcmVersion() : bcmVersion);
      workVO.setN_blocks(uploadBcm.blocks);

      workVO.setName(bcmName);
      workVO.setN_roles(uploadBcm.roles);

      List<Long> root_ids = new ArrayList<>();
      if (uploadBcm.parent_id != null && uploadBcm.parent_id > 0) {
         root_ids.add(uploadBcm.parent_id);
      }

      workVO.setRoot_ids(root_ids);

      // A nonzero template id is sent, but the template type is sent only for a positive id.
      if (uploadBcm.template_id != 0) {
         workVO.setTemplate_id(uploadBcm.template_id + "");
      }
      if (uploadBcm.template_id > 0) {
         workVO.setTemplate_id(uploadBcm.template_id + "");
         workVO.setTemplate_type(uploadBcm.template_type);
      }

      workVO.setOrientation(uploadBcm.isLandscape ? 2 : 1);

      // When sharing a work that already has an id, the server save is skipped. Only the meta is
      // updated, with have_uploaded set to 1.
      if (isShare && !TextUtils.isEmpty(workVO.getWork_id())) {//不保存作品
         try {
            onSuccessSaveWork(filePathPrefix, true, workVO);
            postMain(() -> uploadCallBack.onSuccess(workVO.getWork_id(), "", ""));
         } catch (Exception e) {
            postMain(() -> uploadCallBack.onError(e.getMessage()));
         }
      } else {//保存作品
         saveWork(type, filePathPrefix, workVO, uploadCallBack);
      }
   }

   /**
    * 绑定临时素材
    *
    * @param workId
    */
   public static void bindUrlWorkId(String workId) {
      // Sends the URLs collected during the upload with the new work id. Does nothing when the
      // list is empty, and clears the list after either outcome.
      if (uploadUrls != null && uploadUrls.size() > 0) {
         BindUrlWorkIdInfo bindUrlWorkIdInfo = new BindUrlWorkIdInfo(workId, uploadUrls);
         CreativeRetrofitManager.get().createByNemoHost(BcmService.class).bindURlWorkId(bindUrlWorkIdInfo)
            .enqueue(new Callback<String>() {
               @Override
               public void onResponse(Call<String> call, Response<String> response) {
                  uploadUrls.clear();
               }

               @Override
               public void onFailure(Call<String> call, Throwable t) {
                  uploadUrls.clear();
               }
            });
      }
   }


   /**
    * isShare only controls the progress events; uploadBcm passes its isPublish value here. Images
    * are the first stage and the counter starts at 0, so reaching the list size means every image
    * is done. errorCount makes only the first failure report.
    */
   public static void uploadImageList(boolean isShare, CreativeCreateData uploadBcm, String filePathPrefix, List<StyleVO> imgs, UserImgDictVO userImgDictVO, BcmVO bcmVO, BcmCallBack bcmCallBack) {
      try {
         for (StyleVO uploadImg : imgs) {
            // Every style here came from the image map's keys, so this lookup finds an entry. The
            // stored relative path is joined to the base path.
            String imgPath = getBasePath(CreativeCenterUtils.getInstance().getApplication()) + "/" + userImgDictVO.getUser_img_dict().get(uploadImg.getId()).getPath();
            uploadImage(uploadBcm, imgPath, new UploadFileCallBack() {
               @Override
               public void onSuccess(String uploadUrl, String filePath) {
                  try {
                     uploadImg.setUrl(bucket_url + filePath);
                     CreativeFileUtil.writeToFile(filePathPrefix + ".bcm", new Gson().toJson(bcmVO));
                     uploadSuccessCount.incrementAndGet();
                     if (isShare) {
                        EventBus.getDefault().post(new UploadProgressEvent(uploadCount.get(), uploadSuccessCount.get()));
                     }
                  } catch (Exception e) {
                     errorCount.incrementAndGet();
                     if (errorCount.get() == 1) {
                        bcmCallBack.onError("图片上传失败");
                     }
                     return;
                  }
                  if (uploadSuccessCount.get() == imgs.size()) {
                     bcmCallBack.onSuccess();
                  }
               }

               @Override
               public void onError(String msg) {
                  errorCount.incrementAndGet();
                  if (errorCount.get() == 1) {
                     try {
                        CreativeFileUtil.writeToFile(filePathPrefix + ".bcm", new Gson().toJson(bcmVO));
                     } catch (IOException e) {

                     }
                     bcmCallBack.onError(msg);
                  }
               }
            });
         }
      } catch (Exception e) {
         bcmCallBack.onError(e.getMessage());
      }

   }

   public static void uploadImage(CreativeCreateData uploadBcm, String path, UploadFileCallBack uploadCallBack) {
      // Type 3 picks a .jpg or .webp upload name from the path ending.
      uploadByType(uploadBcm, path, 3, uploadCallBack);
   }

   /**
    * Only .aac, .mid and .mp3 start an upload. Any other extension reports an error through the
    * callback.
    */
   public static void uploadSound(CreativeCreateData uploadBcm, String path, UploadFileCallBack uploadCallBack) {
      if (path.endsWith(".aac")) {
         uploadByType(uploadBcm, path, 4, uploadCallBack);
      } else if (path.endsWith(".mid")) {
         uploadByType(uploadBcm, path, 5, uploadCallBack);
      } else if (path.endsWith(".mp3")) {
         uploadByType(uploadBcm, path, 6, uploadCallBack);
      } else {
         uploadCallBack.onError("语音上传失败");
      }
   }

   /**
    * 根据指定的路径和类型上传到七牛
    *
    * @param filePathPrefix 类型1、2时为不包含后缀的路径前缀（后面要拼 .cover/.bcm），类型3~6时为完整文件路径
    * @param type           1:上传bcm文件
    *                       2:上传封面
    *                       3:上传图片
    *                       4:上传aac
    *                       5:上传mid
    *                       6:上传mp3
    */
   public static void uploadByType(CreativeCreateData uploadNode, String filePathPrefix, int type, UploadFileCallBack uploadFileCallBack) {
      String bizType;
      String fileType;
      // "2001" is used for covers and "2002" for every other file. The fileType suffix is added to
      // the generated upload name. For images, a path ending in jpeg or jpg gets ".jpg" and
      // anything else, such as ".png", gets ".webp".
      if (type == 2) {
         bizType = "2001";//上传封面
         fileType = ".cover";
      } else {
         if (type == 3) {
            fileType = filePathPrefix.endsWith("jpeg") || filePathPrefix.endsWith("jpg") ? ".jpg" : ".webp";
         } else if (type == 4) {
            fileType = ".aac";
         } else if (type == 5) {
            fileType = ".mid";
         } else if (type == 6) {
            fileType = ".mp3";
         } else {
            fileType = ".bcm";
         }
         bizType = "2002";//上传文件
      }
      // The token call is registered under coverPath so that cancelUploadBcm can cancel it.
      Call<GetQiniuResponse> getQiniuRelease = getUploadTokenCall(bizType, fileType, uploadNode.work_id);
      CallUtil.addUploadCall(uploadNode.coverPath, getQiniuRelease);
      getQiniuRelease.enqueue(new Callback<GetQiniuResponse>() {
         @Override
         public void onResponse(Call<GetQiniuResponse> call, Response<GetQiniuResponse> response) {
            CallUtil.removeUploadCall(uploadNode.coverPath, call);
            if (response.isSuccessful()) {
               GetQiniuResponse getQiniuResponse = response.body();
               // The shared bucket URL is overwritten with this response's value.
               bucket_url = getQiniuResponse.getBucket_url();
               // Types 1 and 2 treat the argument as a prefix and add .bcm or .cover. Types 3 to 6
               // use it as the full file path.
               File file = new File(filePathPrefix + ".bcm");
               if (type == 2) {
                  file = new File(filePathPrefix + ".cover");
               } else if (type == 3 || type == 4 || type == 5 || type == 6) {
                  file = new File(filePathPrefix);
               }
               // Only the first token in the response is used.
               String filePath = getQiniuResponse.getTokens().get(0).getFile_path();//七牛路径
               String token = getQiniuResponse.getTokens().get(0).getToken();//七牛上传token
               uploadBcmFile(uploadNode, type, file, filePath, token, bucket_url, uploadFileCallBack);
            } else {
               removeUploadData(uploadNode);
               CallUtil.removeUploadCall(uploadNode.coverPath, call);
               try {
                  String error;
                  // The error body text is used only when the HTTP message is empty.
                  if (response.errorBody() != null && TextUtils.isEmpty(response.message())) {
                     error = response.errorBody().string();
                  } else {
                     error = response.message();
                  }
                  uploadFileCallBack.onError(error);
               } catch (Exception e) {
                  e.printStackTrace();
                  uploadFileCallBack.onError("qiniu Token 获取失败");
               }
            }
         }

         @Override
         public void onFailure(Call<GetQiniuResponse> call, Throwable t) {
            removeUploadData(uploadNode);
            CallUtil.removeUploadCall(uploadNode.coverPath, call);
            uploadFileCallBack.onError(t.getMessage());
         }
      });
   }

   /**
    * A cover is stored as a data URI, so the text after the first comma is the base64 payload. It
    * is sent to the base64 upload URL, keyed by the URL-safe Base64 of the file path. Other files
    * go through the Qiniu UploadManager with a signal that checks whether this work's upload was
    * cancelled.
    */
   public static void uploadBcmFile(CreativeCreateData uploadNode, int type, File file, String filePath, String token, String uploadUrl, UploadFileCallBack uploadFileCallBack) {
      if (type == 2) {
         //封面需要单独处理
         String coverString;
         try {
            coverString = CreativeFileUtil.readFile(file.getPath());
         } catch (Exception e) {
            e.printStackTrace();
            coverString = "";
         }
         String[] base64Strings = coverString.split(",");
         // A cover without a comma has no payload and fails at once.
         if (base64Strings.length < 2) {
            uploadFileCallBack.onError("未知错误:封面文件异常");
            return;
         }
         String key = filePath;
         try {
            key = android.util.Base64.encodeToString(filePath.getBytes("UTF-8"), android.util.Base64.URL_SAFE);
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
         String uploadCoverUrl = "https://upload.qiniup.com/putb64/-1/key/" + key;
         Call<UploadResponseVO> call = CreativeRetrofitManager.get().createByNemoHost(BcmService.class).uploadCover(uploadCoverUrl, "UpToken " + token, "application/octet-stream", base64Strings[1]);
         CallUtil.addUploadCall(uploadNode.coverPath, call);
         call.enqueue(new Callback<UploadResponseVO>() {
            @Override
            public void onResponse(Call<UploadResponseVO> call, Response<UploadResponseVO> response) {
               CallUtil.removeUploadCall(uploadNode.coverPath, call);
               if (response.isSuccessful()) {
                  // Successful cover uploads are added to uploadUrls for bindUrlWorkId. The
                  // in-flight entry is removed here, since the cover is the last file.
                  uploadUrls.add(uploadUrl + response.body().getKey());//保存成功的uploadUrl
                  removeUploadData(uploadNode);
                  uploadFileCallBack.onSuccess(uploadUrl, response.body().getKey());
               } else {
                  removeUploadData(uploadNode);
                  CallUtil.removeUploadCall(uploadNode.coverPath, call);
                  uploadFileCallBack.onError("未知错误");
               }
            }

            @Override
            public void onFailure(Call<UploadResponseVO> call, Throwable t) {
               removeUploadData(uploadNode);
               CallUtil.removeUploadCall(uploadNode.coverPath, call);
               uploadFileCallBack.onError(t.getMessage());
            }
         });
      } else {
         //其他文件通过七牛UploadManager上传
         UploadManager uploadManager = new UploadManager();
         // UPLOAD_DATAS is left unchanged in this branch. Among these file types, only images are
         // added to uploadUrls.
         uploadManager.put(file, filePath, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
               if (info.isOK()) {
                  if (type == 3) {
                     uploadUrls.add(uploadUrl + filePath);//保存成功的uploadUrl
                  }
                  uploadFileCallBack.onSuccess(uploadUrl, filePath);
               } else {
                  String errorMsg = info.error;
                  // An error message containing "cancelled" is reported as "Canceled", so callers
                  // can tell a cancel apart from a failure.
                  if (errorMsg != null && errorMsg.contains("cancelled")) {
                     uploadFileCallBack.onError("Canceled");
                  } else {
                     uploadFileCallBack.onError("未知错误");
                  }
               }
            }
         }, new UploadOptions(null, null, false,
            null, new UpCancellationSignal() {
            // The cancellation key is read when the signal is created, so the check uses the cover
            // path the work had then.
            public String key = uploadNode.coverPath;

            @Override
            public boolean isCancelled() {
               return CallUtil.isCancel(key);
            }
         }));
      }
   }


   public static String uploadImage(String filePathUri) {
      String fileType;
      fileType = filePathUri.endsWith("jpeg") || filePathUri.endsWith("jpg") ? ".jpg" : ".webp";
      // A random UUID takes the place of the work id in the generated upload name.
      Call<GetQiniuResponse> getQiniuRelease = getUploadTokenCall("2002", fileType, UUID.randomUUID().toString());
      try {
         Response<GetQiniuResponse> response = getQiniuRelease.execute();
         GetQiniuResponse body = response.body();
         if (response.isSuccessful() && body != null) {
            String url = body.getBucket_url();
            String s;
            if (filePathUri.toLowerCase().startsWith("file://")) {
               Uri uri = Uri.parse(filePathUri);
               s = uri.getPath();
            } else {
               s = filePathUri;
            }
            File file = new File(s);
            if (!file.exists()) {
               return null;
            }
            String filePath = body.getTokens().get(0).getFile_path();//七牛路径
            String token = body.getTokens().get(0).getToken();//七牛上传token
            UploadManager uploadManager = new UploadManager();
            UpCancellationSignal signal = () -> getQiniuRelease.isCanceled();
            ResponseInfo info = uploadManager.syncPut(file, filePath, token, new UploadOptions(null, null, false, null, signal));
            if (info.isOK()) {
               return url + filePath;
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Saves the work record through the server with the given type. On success it takes the
    * returned id, binds the collected URLs only when the work had no id before (empty or "0"), and
    * marks the meta as uploaded. On failure it clears the URLs and sends the result to a different
    * callback depending on the code.
    */
   public static void saveWork(int type, String filePathPrefix, WorkVO workVO, UploadCallBack uploadCallBack) {
      String originId = workVO.getWork_id();
      CreativeRetrofitManager.get().createByNemoHost(BcmService.class).uploadByType(type, workVO)
         .compose(CreativeThreadTransformer.create())
         .subscribe(new CommonSubcriber<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse uploadResponse) {
               workVO.setWork_id(uploadResponse.getId());
               if (TextUtils.isEmpty(originId) || "0".equals(originId)) {
                  bindUrlWorkId(uploadResponse.getId());//成功保存id后，调用重绑定接口
               }
               try {
                  onSuccessSaveWork(filePathPrefix, false, workVO);
                  postMain(() -> uploadCallBack.onSuccess(uploadResponse.getId(), uploadResponse.getWork_name(), uploadResponse.getDescription()));
               } catch (Exception e) {
                  postMain(() -> uploadCallBack.onError("网络错误，请确认后再试"));
               }
            }

            @Override
            public void onFailure(String code, String message) {
               uploadUrls.clear();
               // Code 40101008 goes to onIlleagal, codes starting with 402 go to needUpdate, and
               // codes starting with 401 go to onError plus a toast. Any other code goes to
               // onError.
               if ("40101008".equals(code)) {
                  postMain(() -> uploadCallBack.onIlleagal());
               } else if (!TextUtils.isEmpty(code) && code.startsWith("402")) {
                  postMain(() -> uploadCallBack.needUpdate(message));
               } else if (!TextUtils.isEmpty(code) && code.startsWith("401")) {
                  postMain(() -> uploadCallBack.onError(code));
                  CreativeToastUtil.showDefaultShortToast(CreativeCenterUtils.getInstance().getApplication(), message);
               } else {
                  postMain(() -> uploadCallBack.onError(code));
               }
            }

            @Override
            public void onNetError(String code, String message) {
               // This error callback is made directly, not through postMain.
               uploadCallBack.onError("网络错误，请确认后再试");
            }
         });

   }

   /**
    * Replaces the whole upload_status map, so keys other than have_uploaded and work_id are
    * dropped. Passing true writes have_uploaded 1 and false writes 2. The bcm URL and version are
    * copied from the work record.
    */
   public static void onSuccessSaveWork(String filePathPrefix, boolean isUploadSuccess, WorkVO workVO) throws Exception {
      MetaVO metaVO = CreativeFileUtil.parse(filePathPrefix + ".meta", MetaVO.class);
      Map<String, Object> map = new HashMap<>();
      if (!isUploadSuccess) {
         map.put("have_uploaded", 2);
      } else {
         map.put("have_uploaded", 1);
      }
      map.put("work_id", workVO.getWork_id());
      metaVO.setBcm_url(workVO.getWork_url());
      metaVO.setBcm_version(workVO.getBcm_version());
      metaVO.setUpload_status(map);
      CreativeFileUtil.writeToFile(filePathPrefix + ".meta", new Gson().toJson(metaVO));
   }


   public static String createNewPath(String snapshot) {
      // The id comes from getUUID, which also registers it. Paths are set first if initPath has
      // not run, and the result has the form folder/id/id.
      int uuid = getUUID(localBcmUUID);
      if (TextUtils.isEmpty(USER_WORKS_PATH)) {
         initPath();
      }
      return USER_WORKS_PATH.replace("user_works", snapshot) + "/" + uuid + "/" + uuid;
   }

   public static String getCustomDirPath(String snapshot) {
      return BASE_PATH + USER_WORKS_PATH.replace("user_works", snapshot);
   }

   public static void deleteCustomBcms(String snapshot) {
      // Removes each work found in that folder through deleteBcm.
      List<CreativeCreateData> customWorks = getCustomWorks(snapshot);
      for (CreativeCreateData customWork : customWorks) {
         deleteBcm(customWork);
      }
   }

   public static String createNewPath() {
      // Works the same as createNewPath(snapshot) but inside user_works.
      int uuid = getUUID(localBcmUUID);
      if (TextUtils.isEmpty(USER_WORKS_PATH)) {
         initPath();
      }
      return USER_WORKS_PATH + "/" + uuid + "/" + uuid;
   }

   /**
    * 获取唯一的uuid
    * @param source
    * @return
    */
   public static int getUUID(List<Integer> source) {
      // Takes the absolute value of a random UUID's hash and draws again while the value is taken.
      // The chosen id is added to source before it is returned.
      int hashCode = Math.abs(UUID.randomUUID().hashCode());
      while (source.contains(hashCode)) {
         hashCode = Math.abs(UUID.randomUUID().hashCode());
      }
      source.add(hashCode);
      return hashCode;
   }

   /**
    * Builds a copy name, for example "A" gives "A-副本", "A-副本" gives "A-副本2", "A-副本2" gives "A-副本3"
    * and "A-副本12" gives "A-副本13". A suffix number that starts with 0, as in "A-副本05" or "A-副本0",
    * gets a new "-副本" added instead.
    */
   public static String getNewFileName(String fileName) {
      Pattern pattern = Pattern.compile("-副本(\\d+)?$");
      Matcher matcher = pattern.matcher(fileName);
      if (!matcher.find()) {
         return fileName + "-副本";
      }
      if (fileName.lastIndexOf("本") == fileName.length() - 1) {
         return fileName + "2";
      }
      String group = matcher.group();
      int i = fileName.lastIndexOf(group);
      int lenName = fileName.length();
      // More than 4 characters from the match to the end means the number has at least two digits.
      // Otherwise the single last character is the number.
      if (lenName - i > 4) {
         String group2 = group.split("-副本")[1];
         if (group2.startsWith("0")) {
            return fileName + "-副本";
         } else {
            String fileNamePre = fileName.substring(0, i);
            return fileNamePre + "-副本" + (Integer.parseInt(group2) + 1);
         }
      } else {
         String group1 = fileName.substring(lenName - 1, lenName);
         int num = Integer.parseInt(group1);
         if (num == 0) {
            return fileName + "-副本";
         }
         String fileNamePre = fileName.substring(0, i);
         return fileNamePre + "-副本" + (num + 1);
      }
   }


   public static String getNewFileNameByNum(String fileName) {
      // For example, with "Cat-1" and "Cat-3" registered, "Cat" gives "Cat-4". With no numbered
      // names, it gives "Cat-1".
      String newName = fileName + "-";
      int num = getMaxIndex(newName);
      if (num == 0) {
         return fileName + "-" + 1;
      }
      return fileName + "-" + (num + 1);
   }


   public static int getMaxIndex(String newName) {
      if (localBcmNames == null || localBcmNames.size() == 0) {
         return 0;
      }
      int num = 0;
      for (int i = 0; i < localBcmNames.size(); i++) {
         String localBcmName = localBcmNames.get(i);
         if (!TextUtils.isEmpty(localBcmName)) {
            // The name is split on the literal prefix. Only names made of exactly the prefix plus
            // an integer count, so "Cat-3" splits into "" and "3". Names like "Cat-x" or
            // "Cat-Cat-3" are ignored.
            String[] bcms = localBcmName.split(Pattern.quote("" + newName));
            if (bcms.length > 0) {
               if (bcms[0].equals("") && bcms.length == 2) {
                  int newNum;
                  try {
                     newNum = Integer.parseInt(bcms[1]);
                  } catch (NumberFormatException e) {
                     continue;
                  }
                  num = Math.max(newNum, num);
               }
            }
         }
      }
      return num;
   }

   public static boolean hasExistFileName(String fileName) {
      // Only exact, non-empty matches count.
      for (int i = 0; i < localBcmNames.size(); i++) {
         String localBcmName = localBcmNames.get(i);
         if (!TextUtils.isEmpty(localBcmName)) {
            if (localBcmName.equals(fileName)) {
               return true;
            }
         }
      }
      return false;
   }


   /**
    * @param type 1:生成副本名称 2:重名时按序号生成名称
    */
   public static String getName(String fileName, int type) {
      // If the generated name is also taken, the method calls itself on that name, adding suffixes
      // until it finds a free one. Type 2 returns the name unchanged when it is free. Any other
      // type returns null.
      String newFileName = null;
      if (type == 1) {
         newFileName = getNewFileName(fileName);
      } else if (type == 2) {
         if (!hasExistFileName(fileName)) {
            return fileName;
         } else {
            newFileName = getNewFileNameByNum(fileName);
         }
      }
      if (hasExistFileName(newFileName)) {
         return getName(newFileName, type);
      }
      return newFileName;
   }


   /**
    * Gives each image in the old map a new UUID file, copies it and builds a new map for the copy.
    * If a copy fails, the copies already made are deleted and the exception is thrown again.
    * Without an old map it does nothing. It returns true whenever it does not throw.
    */
   public static boolean copyToUserImg(String oldFilePath, String filePath) throws Exception {
      if (new File(oldFilePath + ".userimg").exists()) {
         UserImgDictVO userImgDictVO = new UserImgDictVO();
         Map<String, ImgDictVO> imgDictVOS = new HashMap<>();
         UserImgDictVO oldUserImgDictVO = parseUserImg(oldFilePath + ".userimg");
         Map<String, ImgDictVO> old_imgDictVOS = oldUserImgDictVO.getUser_img_dict();
         try {
            Set<String> strings = old_imgDictVOS.keySet();
            for (String string : strings) {//复制图片
               String uuid = UUID.randomUUID().toString();
               String imgPath = USER_DIR + "/user_material/" + uuid + ".webp";
               ImgDictVO imgDictVO = new ImgDictVO();
               imgDictVO.setId(string);
               imgDictVO.setPath(imgPath);
               imgDictVOS.put(string, imgDictVO);
               CreativeFileUtil.copyFiles(getBasePath(CreativeCenterUtils.getInstance().getApplication()) + "/" + old_imgDictVOS.get(string).getPath(), USER_IMAGE_PATH + "/" + uuid + ".webp", false);
            }
            userImgDictVO.setUser_img_dict(imgDictVOS);
         } catch (Exception e) {
            Set<String> strings = imgDictVOS.keySet();
            for (String string : strings) {
               String path = getBasePath(CreativeCenterUtils.getInstance().getApplication()) + "/" + imgDictVOS.get(string).getPath();
               File file = new File(path);
               if (file.exists()) {
                  file.delete();
               }
            }
            throw e;
         }
         Gson gson = new Gson();
         CreativeFileUtil.writeToFile(filePath + ".userimg", gson.toJson(userImgDictVO));
      }
      return true;
   }

   public static void deleteUserImage(String filePath) throws Exception {
      // Deletes every image the map lists, then the map file itself. A missing map means nothing
      // is done.
      File file = new File(filePath + ".userimg");
      if (file.exists()) {
         UserImgDictVO parseUserImg = parseUserImg(filePath + ".userimg");
         Set<String> strings = parseUserImg.getUser_img_dict().keySet();
         for (String string : strings) {
            String path = getBasePath(CreativeCenterUtils.getInstance().getApplication()) + "/" + parseUserImg.getUser_img_dict().get(string).getPath();
            File fileImage = new File(path);
            if (fileImage.exists()) {
               fileImage.delete();
            }
         }
         file.delete();
      }
   }

   /**
    * 获取当前用户id 做为目录
    */
   public static void initPath() {
      // With no user id, works go into the "unlogin" folder. Each such call also queues deletion
      // of every base-path entry whose name starts with "unlogin", which includes that folder.
      String userId = CreativeCenterUtils.getInstance().getUserId();
      if (TextUtils.isEmpty(userId)) {//使用离线作品目录
         deleteUnLoginDirectory();
         USER_DIR = "unlogin";
      } else {
         USER_DIR = userId;
      }
      USER_IMAGE_PATH = getBasePath(CreativeCenterUtils.getInstance().getApplication()) + "/" + USER_DIR + "/user_material";
      USER_WORKS_PATH = getBasePath(CreativeCenterUtils.getInstance().getApplication()) + "/" + USER_DIR + "/user_works";
   }

   /**
    * 删除不登陆的目录
    */
   public static void deleteUnLoginDirectory() {
      // The deletion runs on the thread pool, after initPath has already returned.
      CreativeThreadPoolUtil.post(new Runnable() {
         @Override
         public void run() {
            File file = new File(getBasePath(CreativeCenterUtils.getInstance().getApplication()));
            if (file.exists() && file.isDirectory()) {
               File[] files = file.listFiles();
               if (files == null) {
                  return;
               }
               for (File listFile : files) {
                  if (listFile.getName().startsWith("unlogin")) {
                     if (listFile.exists()) {
                        CreativeFileUtil.deleteFile(listFile);
                     }
                  }
               }
            }
         }
      });
   }


   /**
    * 作品文件目录
    *
    * @param context
    * @return 格式 ： /data/data/包名/files/nemo_users_db
    */
   public static String getBasePath(Context context) {
      // Computed once, from the given context or, when that is null, from the store's application.
      // Later calls return the cached value and ignore context.
      if (TextUtils.isEmpty(BASE_PATH)) {
         if (context != null) {
            BASE_PATH = context.getFilesDir() + "/nemo_users_db";
         } else {
            BASE_PATH = CreativeStoreUtils.getInstance().getApplication().getFilesDir() + "/nemo_users_db";
         }
      }
      return BASE_PATH;
   }

   /**
    * 根据最后一个.的位置取文件路径的前半部分
    *
    * @param filePath
    * @return
    */
   public static String getPrefixPart(String filePath) {
      // Cuts at the last dot anywhere in the path, so "/a.b/c" gives "/a". A path with no dot
      // throws StringIndexOutOfBoundsException.
      return filePath.substring(0, filePath.lastIndexOf("."));
   }

   /**
    * 根据路径创建MetaVO 并且将meta文件写入
    *
    * @param fileName
    * @param oldFilePath
    * @return
    * @throws Exception
    */
   public static MetaVO copyMeta(String fileName, String oldFilePath, String newFilePath) throws Exception {
      File oldFile = new File(oldFilePath);
      // The stream is handed on to parseMeta to be parsed.
      InputStream inputStream = new FileInputStream(oldFile);
      return parseMeta(false, fileName, inputStream, newFilePath);
   }

   /**
    * 读取meta的输入流创建MetaVO 并且将meta文件写入
    *
    * @param isMould
    * @param fileName
    * @param inputStream
    * @param newFilePath
    * @return
    * @throws Exception
    */
   public static MetaVO parseMeta(boolean isMould, String fileName, InputStream inputStream, String newFilePath) throws Exception {
      MetaVO oldMetaVO = CreativeFileUtil.parse(inputStream, MetaVO.class);
      return handleMeta(isMould, fileName, newFilePath, oldMetaVO);
   }

   public static MetaVO getMetaFromPath(String filePath) {
      try {
         // Adds ".meta" to the prefix and returns null when the file is missing or cannot be
         // parsed.
         MetaVO oldMetaVO = CreativeFileUtil.parse(filePath + ".meta", MetaVO.class);
         return oldMetaVO;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   public static UserImgDictVO parseUserImg(String filePath) throws Exception {
      UserImgDictVO userImgDictVO = CreativeFileUtil.parse(filePath, UserImgDictVO.class);
      return userImgDictVO;
   }

   /**
    * 修改Meta 并将内容写入文件， 返回 MetaVO
    *
    * @param isMould
    * @param fileName
    * @param newFilePath
    * @param oldMetaVO
    * @return
    * @throws Exception
    */
   public static MetaVO handleMeta(boolean isMould, String fileName, String newFilePath, MetaVO oldMetaVO) throws Exception {
      // Starts the copy as not uploaded and takes its work id from the old "origin_bcm_id" entry,
      // not from "work_id". Publish status, bcm URL and download_fail are not carried over and
      // keep MetaVO's defaults.
      MetaVO metaVO = new MetaVO();//新建的上传状态为未上传
      metaVO.getUpload_status().put("have_uploaded", 1);
      if (oldMetaVO.getUpload_status() != null) {
         Object workId = oldMetaVO.getUpload_status().get("origin_bcm_id");
         if (workId != null) {
            metaVO.getUpload_status().put("work_id", workId);
         }
      }
      metaVO.setBcm_count(oldMetaVO.getBcm_count());
      metaVO.setBcm_version(oldMetaVO.getBcm_version());
      metaVO.setHave_remote_resources(oldMetaVO.isHave_remote_resources());
      metaVO.setBcm_name(fileName);
      metaVO.setParent_id(oldMetaVO.getParent_id());
      // The new list holds the same CloudVariable objects as the old meta, so resetting values
      // here also changes oldMetaVO's variables.
      List<CloudVariable> cloudVariableList = new ArrayList<>(oldMetaVO.getMcloudVariable());
      for (CloudVariable cloudVariable : cloudVariableList) {
         cloudVariable.value = 0;
         cloudVariable.param_type = "number";
      }
      metaVO.setMcloudVariable(cloudVariableList);
      metaVO.setPublish_preview(oldMetaVO.getPublish_preview());
      if (isMould) {
         metaVO.setTemplate_id(oldMetaVO.getTemplate_id());
         // A template copy becomes type 1. A copied type-2 work becomes type 3, and other types
         // are kept.
         metaVO.setType(1);
      } else {
         if (oldMetaVO.getType() == 2) {
            metaVO.setType(3);
         } else {
            metaVO.setType(oldMetaVO.getType());
         }
         metaVO.setTemplate_id(oldMetaVO.getTemplate_id());
      }


      metaVO.setHave_published_status(oldMetaVO.isHave_published_status());

      metaVO.setMaterial_urls(oldMetaVO.getMaterial_urls());
      metaVO.setLandscape(oldMetaVO.isLandscape());
      metaVO.setMicroBit(oldMetaVO.isMicroBit());


      CreativeFileUtil.writeToFile(newFilePath, new Gson().toJson(metaVO));
      return metaVO;
   }


   /**
    * 根据uploadType获取七牛token
    *
    * @param uploadType
    * @return
    */
   public static Call<GetQiniuResponse> getUploadTokenCall(String bizType, String uploadType, String workId) {
      // Builds the upload name from bizType, the work id (or "0" when there is none) and USER_DIR,
      // then adds the file suffix. The env value chooses the endpoint, and any value other than
      // release, staging or dev uses the test one. The call is returned without being run.
      if (TextUtils.isEmpty(workId)) {//当作品没有上传id时 传0
         workId = "0";
      }
      String env = CreativeCenterUtils.getInstance().env;
      String token = CreativeStringUtil.getUploadFileName(bizType, workId, USER_DIR);//生成上传文件名
      if ("release".equals(env)) {//线上
         return CreativeRetrofitManager.get().createByOpenServerHost(UploadService.class)
            .getBucketRelease(token + uploadType);
      } else if ("staging".equals(env)) {//预发布
         return CreativeRetrofitManager.get().createByOpenServerHost(UploadService.class)
            .getBucketStaging(token + uploadType);
      } else if ("dev".equals(env)) {//开发
         return CreativeRetrofitManager.get().createByOpenServerHost(UploadService.class)
            .getBucketDev(token + uploadType);
      } else {//测试
         return CreativeRetrofitManager.get().createByOpenServerHost(UploadService.class)
            .getBucketTest(token + uploadType);
      }
   }

   public static void getBcmCloudHistory(String workId, GetBcmCloudHistoryInterface callBack) {
      CreativeRetrofitManager.get().createByNemoHost(BcmService.class)
         .getBcmCloudWorksHistory(workId)
         .compose(CreativeThreadTransformer.create())
         .subscribe(new CommonSubcriber<List<BcmCloudWorksHistory>>() {
            @Override
            public void onSuccess(List<BcmCloudWorksHistory> list) {
               try {
                  // The list is handed to the callback on the main thread.
                  postMain(() -> callBack.onSuccess(list));
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            @Override
            public void onFailure(String code, String message) {
               postMain(() -> callBack.onError(message));
            }

            @Override
            public void onNetError(String code, String message) {
               // A network error calls the callback directly with a fixed message, not through
               // postMain.
               callBack.onError("网络错误，请确认后再试");
            }
         });
   }


   /**
    * Links the steps of the download and upload chains: each step's onSuccess starts the next
    * step, and onError ends the chain.
    */
   public interface BcmCallBack {
      void onSuccess();

      void onError(String msg);
   }


}

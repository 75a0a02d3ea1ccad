/*
 * Holds process-wide state for the creative center, including the application, user id and token,
 * current work id, storage paths and a BLE client, in one shared instance reached through
 * getInstance. init must run first: it derives the storage paths under the app files directory,
 * checks or fetches base materials, and registers a listener on the theme download queue. It also
 * passes event and error logging into the midi, store and sketch modules. Their logs come back
 * through sendEventLog and sendErrorLog, which forward to callbacks set by setEventLogCallBack and
 * setErrorLogCallBack. A finished theme download is moved from its unzip folder into the image and
 * theme folders by moveThemeMaterial.
 */
package com.melberix.creativecenter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.melberix.android.sketch.MelberixSketch;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.utils.ReportUtils;

import com.melberix.creativecenter.base.CreativeLifecycleCallbacks;
import com.melberix.creativecenter.event.BaseMaterialDownloadErrorEvent;
import com.melberix.creativecenter.event.ThemeMaterialDownloadErrorEvent;
import com.melberix.creativecenter.event.ThemeMaterialDownloadStartEvent;
import com.melberix.creativecenter.http.CommonSubcriber;
import com.melberix.creativecenter.http.CreativeRetrofitManager;
import com.melberix.creativecenter.http.CreativeThreadTransformer;
import com.melberix.creativecenter.service.ThemeMaterialApiService;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeNetworkHelper;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.down.BaseMaterialDownloadManager;
import com.melberix.creativecenter.utils.down.DownloadQueueStatusListener;
import com.melberix.creativecenter.utils.down.MaterialTask;
import com.melberix.creativecenter.utils.down.ThemeMaterialDownloadQueueManager;
import com.melberix.creativestore.AudioPlayer;
import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.BaseMaterialInfo;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeThemeMaterialUtils;
import com.melberix.midi.util.MidiConfigManager;
import com.melberix.midi.util.MidiStatisticsUtils;
import com.melberix.team.download.FileUtils;
import com.lanreza.commonui.NemoUIConfigManager;
import com.polidea.rxandroidble2_melberix.LogOptions;
import com.polidea.rxandroidble2_melberix.RxBleClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * All fields are public, so any module can read or overwrite paths, ids and callbacks directly,
 * and init is where the paths get their values.
 */
public class CreativeCenterUtils {
  /**
   * Set by init. getApplication returns it, and every storage path below is built from its files
   * directory.
   */
  public Application applicationContext;
  public String userId;
  public String userToken;
  public String currentWorkId;
  public String ticket;

  /**
   * These defaults hold only until init replaces them with its arguments.
   */
  public String env = "release";
  public String origin = "cmnemo";

  /**
   * These paths, together with baseBasePath, stay null until init builds them. Each ends with a
   * slash, so a file name or uuid can be appended directly.
   */
  public String basePath;
  public String baseImageMaterialPath;
  public String baseSoundMaterialPath;
  public String baseThemePath;

  public String baseCloudMaterialPathChina = "https://static.studio.example/nemo/22/";
  public String baseCloudMaterialPathInternational =
      "https://static-intl.studio.example/nemo/22/";
  public String baseCloudMaterialPath = "https://static.studio.example/nemo/22/";

  public RxBleClient rxBleClient;
  public String baseBasePath;

  public PermissionNoticeCallBack permissionNoticeCallBack;
  /**
   * Both callbacks stay null until their setters run, and the send methods check for null and drop
   * the log in that case.
   */
  public ErrorLogCallBack errorLogCallBack;
  public EventLogCallBack eventLogCallBack;

  /**
   * Returns the object held by SingletonHoler, which is created when that holder class is first
   * initialised, so every caller shares one instance.
   */
  public static CreativeCenterUtils getInstance() {
    return SingletonHoler.instance;
  }

  /**
   * Works on the unzip folder destPath/uuid of a finished theme task and moves its contents out.
   * For example, with uuid t1, a file img/a.png inside it goes to res/drawable/a.png, while a
   * top-level file b.txt goes to theme/t1/b.txt.
   */
  public final void moveThemeMaterial(MaterialTask task) {
    try {
      String filePath = task.getUnZipInfo().getDestPath() + "/" + task.getUuid();
      File resFile = new File(filePath);
      File[] files = resFile.listFiles();
      for (File file : files) {
        // Files inside subfolders are flattened into baseImageMaterialPath under their own names,
        // so two subfolders holding the same name write to the same target.
        if (file.isDirectory()) {
          File[] imageFiles = file.listFiles();
          for (File imageFile : imageFiles) {
            String targetPath = baseImageMaterialPath + imageFile.getName();
            CreativeFileUtil.moveThemeMaterial(imageFile.getAbsolutePath(),
                targetPath);
          }
        } else {
          String targetPath = baseThemePath + task.getUuid() + "/" + file.getName();
          CreativeFileUtil.moveThemeMaterial(file.getAbsolutePath(),
              targetPath);
        }
      }
      // Deletion runs only after every move has succeeded: the unzip folder first, then the
      // downloaded archive, and finally the uuid is recorded as an installed theme.
      FileUtils.delete(filePath);
      FileUtils.delete(task.getDownloadFile().getSavePath());
      CreativeThemeMaterialUtils.getInstance()
          .addThemeFile(task.getUuid());
    } catch (Exception e) {
      // Any exception is reported and posted as ThemeMaterialDownloadErrorEvent. That includes the
      // null listing from listFiles when the folder is missing, which fails in the loop.
      sendErrorLog("moveThemeMaterial", e);
      EventBus.getDefault().post(new ThemeMaterialDownloadErrorEvent());
    }
  }

  /**
   * Base materials count as present only when baseBasePath exists and holds at least four entries,
   * so three entries give false. A missing folder makes listFiles return null, and the null check
   * turns that into false. new File throws while baseBasePath is null, so init must run first.
   */
  public static boolean checkBaseMaterialsFilesExists() {
    File resFile = new File(getInstance().baseBasePath);
    File[] insideFiles = resFile.listFiles();
    return resFile.exists() && (insideFiles != null && insideFiles.length >= 4);
  }

  /**
   * Materials already on disk clear the download manager's error flag, and nothing is fetched.
   * When online, the request goes to the international or the regular endpoint, as the retrofit
   * manager reports, and a result is handed to BaseMaterialDownloadManager.startTask. Being
   * offline, a server failure or a network error each set the error flag and post
   * BaseMaterialDownloadErrorEvent, so listeners learn of every failure the same way.
   */
  public void getBaseMaterialInfo() {
    if (checkBaseMaterialsFilesExists()) {
      BaseMaterialDownloadManager.getInstance().setError(false);
      return;
    }
    if ((CreativeNetworkHelper.isConnect(getInstance().getApplication()))) {
      (CreativeRetrofitManager.get().isInternational()
          ? CreativeRetrofitManager.get().create(ThemeMaterialApiService.class)
          .getBaseMaterialInternation() : CreativeRetrofitManager.get()
          .create(ThemeMaterialApiService.class).getBaseMaterial())
          .compose(CreativeThreadTransformer.create())
          .subscribe(new CommonSubcriber<BaseMaterialInfo>() {
            @Override
            public void onSuccess(BaseMaterialInfo data) {
              // A null body neither starts a task nor sets the error flag, so no event is posted
              // for that case.
              if (data != null) {
                BaseMaterialDownloadManager.getInstance().startTask(data);
              }
            }

            @Override
            public void onFailure(String code, String message) {
              BaseMaterialDownloadManager.getInstance().setError(true);
              EventBus.getDefault().post(new BaseMaterialDownloadErrorEvent());
            }

            @Override
            public void onNetError(String code, String message) {
              BaseMaterialDownloadManager.getInstance().setError(true);
              EventBus.getDefault().post(new BaseMaterialDownloadErrorEvent());
            }
          });
    } else {
      BaseMaterialDownloadManager.getInstance().setError(true);
      EventBus.getDefault().post(new BaseMaterialDownloadErrorEvent());
    }
  }

  /**
   * Stores the arguments, builds the paths, then starts the dependent modules. It returns this, so
   * setErrorLogCallBack and setEventLogCallBack can be chained after it.
   */
  public CreativeCenterUtils init(Application application, String env,
      String origin,
      boolean isDebug, PermissionNoticeCallBack permissionNoticeCallBack) {
    this.applicationContext = application;
    this.env = env;
    this.origin = origin;
    this.permissionNoticeCallBack = permissionNoticeCallBack;
    // The retrofit manager must be initialised before getBaseMaterialInfo below creates a service
    // from it.
    CreativeRetrofitManager.get().init();
    // With filesDir /x/files, basePath becomes /x/files/nemo_users_db/ and images go to
    // /x/files/nemo_users_db/res/drawable/. getBaseMaterialInfo runs after these lines because its
    // file check reads baseBasePath.
    basePath = this.applicationContext.getFilesDir() + "/nemo_users_db/";
    baseImageMaterialPath = basePath + "res/drawable/";
    baseSoundMaterialPath = basePath + "res/raw/";
    baseThemePath = basePath + "theme/";
    baseBasePath = basePath + "base/";
    // The pad flag is computed once, and the same value is handed to the store, config, midi and
    // sketch modules.
    boolean isPad = CreativeScreenUtils.isPad();
    CreativeStoreUtils.getInstance().ispad = isPad;
    getBaseMaterialInfo();
    // Start and error become events, and each onNext posts the task itself on EventBus. A finished
    // single task is moved into place by moveThemeMaterial.
    ThemeMaterialDownloadQueueManager.getInstance()
        .setStatusListener(new DownloadQueueStatusListener() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onStart(MaterialTask task) {
            EventBus.getDefault().post(new ThemeMaterialDownloadStartEvent());
          }

          @Override
          public void onSingleTaskCompleted(MaterialTask task) {
            moveThemeMaterial(task);
          }

          @Override
          public void onNext(MaterialTask task) {
            EventBus.getDefault().post(task);
          }

          @Override
          public void onError(MaterialTask task, Exception error) {
            EventBus.getDefault().post(new ThemeMaterialDownloadErrorEvent());
          }
        });
    CreateConfigManager.getInstance().isPad = isPad;
    MidiConfigManager.INSTANCE.setPad(isPad);
    MidiStatisticsUtils.INSTANCE
        .init((eventId, eventName, params) -> {
          if (params == null) {
            params = new HashMap<>();
          }
          params.put("work_id", getInstance().getCurrentWorkId());
          eventLogCallBack.onEvent(eventId, eventName, params);
        });
    // The store module's logs are routed back through sendEventLog and sendErrorLog, so they gain
    // work_id and the null checks of those methods.
    CreativeStoreUtils.getInstance().init(application, env,
        origin, isPad, new CreativeStoreUtils.EventLogCallBack() {
          @Override
          public void onEvent(String eventId, String eventName,
              Map<String, String> params) {
            sendEventLog(eventId, eventName, params);
          }
        }, new CreativeStoreUtils.ErrorLogCallBack() {
          @Override
          public void onError(String TAG, Exception error) {
            sendErrorLog(TAG, error);
          }

          @Override
          public void onError(String TAG, String str) {
            sendErrorLog(TAG, str);
          }
        });
    application.registerActivityLifecycleCallbacks(
        new CreativeLifecycleCallbacks(new CreativeLifecycleCallbacks.ProcessChangeCallBack() {
          @Override
          public void onChanged(boolean inFront) {

          }
        }));
    // The sketch locale is taken from the UI config before sketch is initialised with a cover
    // cache file at filesDir/covercache/covercache.cover.
    SketchConfigManager.getInstance().setLocale(NemoUIConfigManager.INSTANCE.getLocale());
    MelberixSketch.instance().init(application, true,
        this.applicationContext.getFilesDir() + "/covercache/covercache.cover", isPad,
        new ReportUtils.ReportCallBack() {
          @Override
          public void onEvent(String eventId, String eventName,
              Map<String, String> params) {
            sendEventLog(eventId, eventName, params);
          }
        });
    rxBleClient = RxBleClient.create(application);
    // updateLogOptions is a static call, so these options govern RxBleClient logging in general,
    // not only the client created above.
    RxBleClient.updateLogOptions(new LogOptions.Builder()
        .setLogLevel(android.util.Log.INFO)
        .setMacAddressLogSetting(2)
        .setUuidsLogSetting(2)
        .setShouldLogAttributeValues(true)
        .build()
    );
    AudioPlayer.getPlayer().init();
    return this;
  }

  public CreativeCenterUtils setErrorLogCallBack(ErrorLogCallBack callBack) {
    this.errorLogCallBack = callBack;
    return this;
  }

  public CreativeCenterUtils setEventLogCallBack(EventLogCallBack callBack) {
    this.eventLogCallBack = callBack;
    return this;
  }

  public Application getApplication() {
    return applicationContext;
  }

  /**
   * Builds a new map that starts with work_id and then copies params over it, so a caller's own
   * work_id wins and the caller's map is left unchanged. For example, params {a=1} with no current
   * work give {work_id=0, a=1}.
   */
  public void sendEventLog(String eventId, String eventName,
      Map<String, String> params) {
    if (eventLogCallBack != null) {
      Map<String, String> workParams = new HashMap<>();
      workParams.put("work_id", getCurrentWorkId());
      if (params != null && params.size() > 0) {
        workParams.putAll(params);
      }
      eventLogCallBack.onEvent(eventId, eventName, workParams);
    }
  }

  /**
   * Only views whose name contains the fixed marker text report, and viewName must not be null.
   * The duration goes to onCreateDuration with the current work id, or "0" when that id is empty.
   */
  public void sendViewDuration(String formCode, String viewName, long duration) {
    if (viewName.contains("创作页面")) {
      if (eventLogCallBack != null) {
        eventLogCallBack.onCreateDuration(TextUtils.isEmpty(currentWorkId) ? "0"
            : currentWorkId, duration);
      }
    }
  }

  /**
   * Both overloads drop the log while no error callback is set, so errors raised before
   * setErrorLogCallBack are lost.
   */
  public void sendErrorLog(String tag, Exception ex) {
    if (errorLogCallBack != null) {
      errorLogCallBack.onError(tag, ex);
    }
  }

  public void sendErrorLog(String tag, String desc) {
    if (errorLogCallBack != null) {
      errorLogCallBack.onError(tag, desc);
    }
  }

  /**
   * A null or empty id reads as "0", while setCurrentWorkId stores any value exactly as given.
   */
  public String getCurrentWorkId() {
    return TextUtils.isEmpty(currentWorkId) ? "0" : currentWorkId;
  }

  public void setCurrentWorkId(String workId) {
    this.currentWorkId = workId;
  }

  public CreativeCenterUtils setUserId(String id) {
    this.userId = id;
    return this;
  }

  public String getUserToken() {
    return userToken;
  }

  public CreativeCenterUtils setUserToken(String token) {
    this.userToken = token;
    return this;
  }

  /**
   * Logged-in means only that the token is non-empty; userId is not checked.
   */
  public boolean isLogin() {
    return !TextUtils.isEmpty(getUserToken());
  }

  public String getTicket() {
    return ticket;
  }

  /**
   * True only for a non-empty id other than "0". getSaveImageFoldName uses the same test and falls
   * back to "unlogin".
   */
  public boolean hasSetUserId() {
    return !TextUtils.isEmpty(userId) && (!"0".equalsIgnoreCase(userId));
  }

  public String getUserId() {
    return userId;
  }

  public String getSaveImageFoldName() {
    return !TextUtils.isEmpty(userId) && !"0".equals(userId) ? userId
        : "unlogin";
  }

  public String getBcmVersion() {
    return CreativeStoreUtils.getInstance().bcmVersion;
  }

  //<editor-fold desc="callback start">
  public interface PermissonNoticeResultHandler {
    /**
     * Carries the outcome of a permission request back to whoever asked for it.
     */
    void onResult(boolean success);
  }

  /**
   * Supplied through init and kept in permissionNoticeCallBack. An implementation answers through
   * the handler it is given.
   */
  public interface PermissionNoticeCallBack {
    void onRequestPermission(String permissionName,
        Context context,
        PermissonNoticeResultHandler permissonNoticeResultHandler);
  }

  /**
   * onEvent receives params that already carry work_id, from sendEventLog or the midi hook.
   * onCreateDuration is called only from sendViewDuration.
   */
  public interface EventLogCallBack {
    void onEvent(String eventId, String eventName,
        Map<String, String> params);

    void onCreateDuration(String workId, long duration);
  }

  /**
   * One overload takes an exception and the other a text description, matching the two
   * sendErrorLog overloads.
   */
  public interface ErrorLogCallBack {
    void onError(String TAG, Exception ex);

    void onError(String TAG, String desc);
  }

  //</editor-fold desc="callback end">

  public static class SingletonHoler {
    /**
     * Created when SingletonHoler is first initialised, normally on the first getInstance call.
     */
    public static CreativeCenterUtils instance = new CreativeCenterUtils();
  }
}

/*
 * Keeps the editable state of a creative project in memory and applies each editing action to it.
 * The BcmVO model holds dictionaries of actors, scenes, styles and sounds keyed by id. The working
 * Vectors actors, scenes and sounds mirror the current scene's stacking, the scene order and the
 * sound list. A typical edit updates the dictionaries and the Vectors together, posts a named
 * message through NativeCallJsHelper, refreshes the UI through JSStoreCallBack, and for user
 * actions adds an undo entry with a numeric type code to OperationCacheManager. Removed scenes and
 * actors are parked in toDeleteList and only purged, together with their image files, by
 * doRealDelete. mBcmVO, scenes, actors, toDeleteList, toDeleteImgPath, actorNameList,
 * userImgDictVO and metaVO are never assigned in this class, so callers must set them before the
 * methods that read them.
 */
package com.melberix.creativestore.jsbridge.model;

import android.net.Uri;
import android.text.TextUtils;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.utils.bcm.MaterialsDownloadManager;
import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.ActorStyleCenterChangeMsg;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.ActorsVO;
import com.melberix.creativestore.bean.AddAcotorMsgInfo;
import com.melberix.creativestore.bean.AddSceneInfo;
import com.melberix.creativestore.bean.BcmVO;
import com.melberix.creativestore.bean.BroadcastsVO;
import com.melberix.creativestore.bean.CenterPoint;
import com.melberix.creativestore.bean.CopyVariableMsg;
import com.melberix.creativestore.bean.CreateDeleteCacheInfo;
import com.melberix.creativestore.bean.CreateOptionActorAdd;
import com.melberix.creativestore.bean.CreateOptionActorSelect;
import com.melberix.creativestore.bean.CreateOptionChangeActorCenter;
import com.melberix.creativestore.bean.CreateOptionInfo;
import com.melberix.creativestore.bean.CreateOptionSceneAdd;
import com.melberix.creativestore.bean.CreateOptionSceneChoose;
import com.melberix.creativestore.bean.CreateOptionSceneDelete;
import com.melberix.creativestore.bean.CreateOptionSelectEntity;
import com.melberix.creativestore.bean.DeleteAcotorMsgInfo;
import com.melberix.creativestore.bean.FinalXmlInfoMsg;
import com.melberix.creativestore.bean.GetCopyActorBlockMsg;
import com.melberix.creativestore.bean.ImgDictVO;
import com.melberix.creativestore.bean.LocalImgInfoMsg;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.bean.MetaVO;
import com.melberix.creativestore.bean.ProceduresVO;
import com.melberix.creativestore.bean.SceneVO;
import com.melberix.creativestore.bean.SoundAddPropertyInfo;
import com.melberix.creativestore.bean.SoundRemovePropertyInfo;
import com.melberix.creativestore.bean.SoundVO;
import com.melberix.creativestore.bean.SoundsVO;
import com.melberix.creativestore.bean.SplitOptionsVO;
import com.melberix.creativestore.bean.StyleVO;
import com.melberix.creativestore.bean.TheateConfigInfo;
import com.melberix.creativestore.bean.UserImgDictVO;
import com.melberix.creativestore.bean.VariablesVO;
import com.melberix.creativestore.dsbridge.OnReturnValue;
import com.melberix.creativestore.jsbridge.NativeCallJsHelper;
import com.melberix.creativestore.jsbridge.manager.OperationCacheManager;
import com.melberix.creativestore.jsbridge.transforms.OperationTransform;
import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;
import com.melberix.creativestore.listener.JSStoreCallBack;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;
import com.melberix.creativestore.utils.CreativeCommonUtil;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;
import com.melberix.creativestore.utils.CreativeStringUtil;
import com.melberix.creativestore.utils.CreativeThreadPoolUtil;
import com.melberix.team.SynergyMsgHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Mutable store whose public fields are read and written directly by other classes, so every
 * method assumes those fields are already consistent with one another.
 */
public class JSDataStore {
  /**
   * Project model. Each add, copy and delete writes its id-keyed dictionaries, and checkBcm
   * repairs it after loading.
   */
  public BcmVO mBcmVO;
  /**
   * Display list of the current scene, rebuilt by initActorList. Scene actors appear top-first, in
   * reverse of the scene's own actor order, and the scene background entry is always last. Display
   * index i therefore maps to scene index size - 2 - i; with scene order [a, b, c] the list is [c,
   * b, a, bg] and b at display index 1 maps to 4 - 2 - 1 = 1.
   */
  public Vector<ActorVO> actors;
  /**
   * Kept in the same order as scenes_order, so the same position addresses both. Index 0 is the
   * scene that deleteScene refuses to remove.
   */
  public Vector<SceneVO> scenes;
  /**
   * Built from the audio dictionary by initSoundList. Insertion position matters only here,
   * because the dictionary is keyed by id.
   */
  public Vector<SoundVO> sounds;
  public SceneVO currentScene;
  /**
   * May be the scene background entry, whose isBackground flag makes selectActor send an empty
   * actor_id.
   */
  public ActorVO currentActor;
  public UserImgDictVO userImgDictVO;
  public MetaVO metaVO;
  /**
   * MIDI files are read from and copied into recordPath + "/record/<id>.mid".
   */
  public String recordPath = "";
  public JSStoreCallBack jsStoreCallBack;
  public NativeCallJsHelper mCallJsHelper;
  /**
   * Prefix of scene names. The scene at position i is renamed prefix + (i + 1) by checkSceneName,
   * except position 0.
   */
  public String defaultBgName;
  /**
   * When true, default selection and reselection after a delete skip actors flagged
   * hidden_in_edit.
   */
  public boolean hideEnable = false;
  /**
   * Prefix joined to the relative image paths stored in user_img_dict before any file is read,
   * copied or deleted.
   */
  public String basePath;
  /**
   * Makes the first selectScene call skip selectActor. selectScene sets it to false on every call.
   */
  public boolean isFirstInitActor = true;
  /** 缓存的各种实体，在后面需要删掉的 */
  public Map<String, CreateDeleteCacheInfo> toDeleteList;
  /** 用户作品待删除图片路径 */
  public Set<String> toDeleteImgPath;
  public SynergyMsgHelper mSynergyMsgHelper;
  public MaterialsDownloadManager materialsDownloadManager;
  public OperationCacheManager operationCacheManager;
  /**
   * Names passed to buildNewName when a copy is named. addActors adds to it, and deletions remove
   * from it.
   */
  public HashSet<String> actorNameList;

  public void setSynergyMsgHelper(final SynergyMsgHelper synergyMsgHelper) {
    mSynergyMsgHelper = synergyMsgHelper;
  }

  public BcmVO getBcmVO() {
    return mBcmVO;
  }

  public void setBcmVO(BcmVO BcmVO) {
    mBcmVO = BcmVO;
  }

  public void setMaterialsDownloadManager(
      final MaterialsDownloadManager materialsDownloadManager) {
    this.materialsDownloadManager = materialsDownloadManager;
  }

  /**
   * theateConfigInfo must be non-null because enable_hide is read from it. A null or empty bg
   * falls back to the default background name string resource. Model, lists and user image data
   * are left unset here.
   */
  public JSDataStore(
      OperationCacheManager operationCacheManager,
      NativeCallJsHelper callJsHelper,
      TheateConfigInfo theateConfigInfo,
      JSStoreCallBack jsStoreCallBack,
      String basePath,
      String bg) {
    this.jsStoreCallBack = jsStoreCallBack;
    mCallJsHelper = callJsHelper;
    defaultBgName =
        TextUtils.isEmpty(bg)
            ? CreativeCenterUtils.getInstance()
                .getApplication()
                .getString(R.string.creative_default_bg_name)
            : bg;
    hideEnable = theateConfigInfo.enable_hide;
    this.operationCacheManager = operationCacheManager;
    this.basePath = basePath;
  }

  /**
   * Returns null for an unknown id. mBcmVO must already be set.
   */
  public ActorVO getActorById(String id) {
    return mBcmVO.getActors().getActors_dict().get(id);
  }

  /**
   * Repairs a freshly loaded model in place. It drops null or empty actor keys, removes dangling
   * actor ids from scenes and resets invalid current styles. It removes user image entries that
   * have no matching style or no file, fixes style textures and paths, and deletes actors pointing
   * at missing scenes. When flag is true it also negates rotations depending on metaVO's version.
   * Any exception is logged and the remaining steps are skipped.
   */
  public void checkBcm(boolean flag, BcmVO BcmVO, UserImgDictVO userImgDictVO) {
    try {
      // 清除非法角色
      BcmVO.getActors().getActors_dict().remove(null);
      BcmVO.getActors().getActors_dict().remove("");
      // 清除非法舞台素材
      List<ImgDictVO> noGidImg = new ArrayList<>();
      List<ActorVO> removeActor = new ArrayList<>();
      for (Map.Entry<String, SceneVO> entry :
          BcmVO.getScenes().getScenes_dict().entrySet()) {
        SceneVO sceneVO = entry.getValue();
        // 清除场景里非法角色
        for (int i = sceneVO.getActors().size() - 1; i >= 0; i--) {
          if (BcmVO.getActors().getActors_dict().get(sceneVO.getActors().get(i))
              == null) {
            sceneVO.getActors().remove(sceneVO.getActors().get(i));
          }
        }
        // Falls back to the scene's first style. A scene with an empty style list makes get(0)
        // throw, which ends the whole check through the outer catch.
        if (!sceneVO.getStyles().contains(sceneVO.getCurrent_style_id())) {
          sceneVO.setCurrent_style_id(sceneVO.getStyles().get(0));
        }
      }
      // 清除非法角色素材
      for (Map.Entry<String, ImgDictVO> entry :
          userImgDictVO.getUser_img_dict().entrySet()) {
        ImgDictVO imgDictVO = entry.getValue();
        if (BcmVO.getStyles().getStyles_dict().get(imgDictVO.getId())
            == null) {
          noGidImg.add(imgDictVO);
        } else {
          // Stored paths may be absolute (already starting with basePath) or relative; relative
          // ones are prefixed. For example, "img/x.png" becomes basePath + "img/x.png".
          String aPath =
              imgDictVO.getPath().startsWith(basePath)
                  ? imgDictVO.getPath()
                  : basePath + imgDictVO.getPath();
          File file = new File(aPath);
          if (!file.exists()) {
            noGidImg.add(imgDictVO);
          }
        }
      }

      // Each invalid entry loses both its dictionary entry and its file on disk, with the path
      // resolved the same way as above.
      if (noGidImg.size() > 0) {
        for (ImgDictVO imgDictVO : noGidImg) {
          userImgDictVO.getUser_img_dict().remove(imgDictVO.getId());
          CreativeFileUtil.deleteFile(
              imgDictVO.getPath().startsWith(basePath)
                  ? imgDictVO.getPath()
                  : basePath + imgDictVO.getPath());
        }
      }
      // 修正没有图片的角色素材
      for (Map.Entry<String, StyleVO> entry :
          BcmVO.getStyles().getStyles_dict().entrySet()) {
        StyleVO styleVO = entry.getValue();

        // A URL takes priority over a texture. When both are set, the texture is cleared.
        if (!TextUtils.isEmpty(styleVO.getUrl())
            && !TextUtils.isEmpty(styleVO.getTexture())) {
          styleVO.setTexture("");
        }

        ImgDictVO imgDictVO = userImgDictVO.getUser_img_dict().get(styleVO.getId());
        // A style with no URL, no texture and no usable user image gets the lost-actor placeholder
        // texture, so it still has something to draw.
        if ((TextUtils.isEmpty(styleVO.getUrl())
                && TextUtils.isEmpty(styleVO.getTexture()))
            && (imgDictVO == null || TextUtils.isEmpty(imgDictVO.getPath()))) {
          styleVO.setTexture("res/drawable/lost_actor.png");
        }

        // Only "res" textures are resolved to a bundled material path, and "file" textures are
        // used as the path directly. Any other texture leaves path unchanged.
        if (!TextUtils.isEmpty(styleVO.getTexture())) {
          if (styleVO.getTexture().startsWith("res")) {
            styleVO.path =
                CreativeBaseMaterialUtils.getInstance()
                    .getMaterialPath(styleVO.getTexture());
          } else if (styleVO.getTexture().startsWith("file")) {
            styleVO.path = styleVO.getTexture();
          }
        }
      }
      // 清楚非法角色
      for (Map.Entry<String, ActorVO> entry :
          BcmVO.getActors().getActors_dict().entrySet()) {
        ActorVO actorVO = entry.getValue();
        // An empty scene_id is allowed. Only an id naming a scene that is not in the dictionary
        // marks the actor for removal.
        if (!TextUtils.isEmpty(actorVO.getScene_id())
            && !BcmVO.getScenes().getScenes_dict().containsKey(actorVO.getScene_id())) {
          removeActor.add(actorVO);
        }
        if (flag) {
          // compareVersion returning 1 is taken to mean the stored version is greater than
          // "0.9.4"; in that case a rotation of 30 becomes -30. metaVO must be set whenever flag
          // is true.
          if (!TextUtils.isEmpty(metaVO.getBcm_version())
              && CreativeStringUtil.compareVersion(metaVO.getBcm_version(), "0.9.4")
                  == 1) {
            actorVO.setRotation(-actorVO.getRotation());
          }
        }
      }
      // Removed after the loop because doRealDeleteActor changes actors_dict, which was being
      // iterated. It also purges each actor's styles and image files.
      if (removeActor.size() > 0) {
        for (ActorVO actorVO : removeActor) {
          doRealDeleteActor(actorVO);
        }
      }

    } catch (Exception e) {
      CreativeStoreUtils.getInstance()
          .sendErrorLog("校验bcm异常", e);
    }
  }
  /**
   * Same check applied to the stored model and user image dictionary.
   */
  public void checkBcm(boolean flag) {
    checkBcm(flag, mBcmVO, userImgDictVO);
  }

  /**
   * Replaces sounds with a fresh list in the dictionary's iteration order. Missing audio
   * containers are created on the model so later puts in addSounds and copySound find a map.
   * Without a model the list stays empty.
   */
  public void initSoundList() {
    sounds = new Vector<>();
    BcmVO currentConfig = getBcmVO();
    if (currentConfig != null) {
      if (currentConfig.getAudios() == null) {
        currentConfig.setAudios(new SoundsVO());
      }
      if (currentConfig.getAudios().getSounds() == null) {
        currentConfig.getAudios().setSounds(new HashMap<String, SoundVO>());
      }
      for (Map.Entry<String, SoundVO> stringSoundVOEntry :
          currentConfig.getAudios().getSounds().entrySet()) {
        SoundVO sound = stringSoundVOEntry.getValue();
        sounds.add(sound);
      }
    }
  }

  /**
   * Sends one MIDI sound to JS with the recorded file's contents embedded as base64, and tells
   * collaborators about it. It does not touch sounds or the audio dictionary.
   */
  public void updateMidi(MaterialActorBean bean) {
    SoundVO soundBean = bean.convertMidiSound();
    soundBean.setMidi(
        CreativeCommonUtil.fileToBase64(
            recordPath + "/record/" + soundBean.getId() + ".mid"));
    SoundAddPropertyInfo soundAddPropertyInfo =
        new SoundAddPropertyInfo(Collections.singletonList(soundBean));
    String soundInfo = CreativeGsonUtil.getInstance().toJsonStr(soundAddPropertyInfo);
    mCallJsHelper.postMsg("ADD_SOUNDS", soundInfo);
    if (mSynergyMsgHelper != null) {
      mSynergyMsgHelper.addSounds(soundBean);
    }
  }

  /**
   * Returns the sound count before adding, or -1 when list is null or empty, in which case nothing
   * is posted. For example, with 3 sounds and 2 records it returns 3 and sounds grows to 5. Each
   * record is added to sounds and the dictionary under its id. All added sounds are then announced
   * in a single ADD_SOUNDS message.
   */
  public int addSounds(List<MaterialActorBean> list) {
    ArrayList<SoundVO> previewSound = new ArrayList<>();
    int oldCount = -1;
    if (list != null) {
      getBcmVO().getAudios().getSounds().values();
      for (MaterialActorBean record : list) {
        // fromUrl is true when the record has no URL. Such records become MIDI or recorded sounds
        // by extension, and the rest are converted with convertSound.
        boolean fromUrl = record.getUrl() == null;
        if (oldCount < 0) {
          oldCount = sounds.size();
        }
        SoundVO bean;
        if (fromUrl) {
          if (record.getExt().equals("mid")) {
            bean = record.convertMidiSound();
          } else {
            bean = record.convertRecordSound(record.getExt());
          }
        } else {
          bean = record.convertSound(record.getExt());
        }
        sounds.add(bean);
        // The JS payload is built from copyWithSame's result, and the MIDI data is set on that
        // result only. bean itself is what goes into sounds and the dictionary.
        SoundVO json = bean.copyWithSame();
        if (json.getExt().equals("mid")) {
          String path = recordPath + "/record/" + json.getId() + ".mid";
          File file = new File(path);
          // If the record folder has no file for this id, the first resource path is used instead.
          // That file is copied into the record folder on a background thread, and the base64 is
          // read from the source path, so it does not wait for the copy.
          if (!file.exists()) {
            if (record.getResourcePathList() != null
                && record.getResourcePathList().size() > 0) {
              path = Uri.parse(record.getResourcePathList().get(0)).getPath();
              String finalPath = path;
              CreativeThreadPoolUtil.post(() -> CreativeFileUtil.copyFile(new File(finalPath), file));
            }
          }
          json.setMidi(CreativeCommonUtil.fileToBase64(path));
        }
        previewSound.add(json);
        getBcmVO().getAudios().getSounds().put(bean.getId(), bean);
      }
    }

    // True exactly when at least one record was processed.
    if (oldCount >= 0) { // 显示面板
      SoundAddPropertyInfo soundAddProperty = new SoundAddPropertyInfo(previewSound);
      String soundInfo =
          CreativeGsonUtil.getInstance().toJsonStr(soundAddProperty);
      mCallJsHelper.postMsg("ADD_SOUNDS", soundInfo);

      // 通知成员添加声音
      if (mSynergyMsgHelper != null) {
        mSynergyMsgHelper.addSounds(previewSound);
      }
    }
    return oldCount;
  }

  /**
   * Ignores a null list or null sound. The file is deleted only for recorded voices or when it
   * exists, with the path built from the basePath argument rather than the field.
   */
  public void removeSound(SoundVO sound, String basePath) {
    if (sounds == null || sound == null) {
      return;
    }
    sounds.remove(sound);
    getBcmVO().getAudios().getSounds().remove(sound.getId());
    String soundPath = basePath + "/record/" + sound.getId() + "." + sound.getExt();
    File file = new File(soundPath);
    if (sound.isRecordVoice() || file.exists()) {
      sound.delRecordVoice(soundPath);
    }
    String soundInfo =
        CreativeGsonUtil.getInstance().toJsonStr(new SoundRemovePropertyInfo(sound));
    mCallJsHelper.postMsg("REMOVE_SOUND", soundInfo);
  }

  /**
   * The copy gets a name unique among current sound names and its own id, and the audio file is
   * copied on the calling thread. previewIndex must lie between 0 and sounds.size(), or the Vector
   * insert throws.
   */
  public void copySound(SoundVO sound, String basePath, int previewIndex) {
    SoundVO bean =
        sound.copyWithNewId(CreateConfigUtils.getNewFileName(sound.getName(), getExitSoundNameSet()));
    String pathOld = basePath + "/record/" + sound.getId() + "." + sound.getExt();
    String pathNew = basePath + "/record/" + bean.getId() + "." + bean.getExt();
    CreativeFileUtil.copyFile(new File(pathOld), new File(pathNew));
    ArrayList<SoundVO> previewSound = new ArrayList<>();
    SoundVO json = bean.copyWithSame();
    if (json.getExt().equals("mid")) {
      json.setMidi(CreativeCommonUtil.fileToBase64(pathNew));
    }
    previewSound.add(json);
    sounds.add(previewIndex, bean);
    SoundAddPropertyInfo addList = new SoundAddPropertyInfo(previewSound);
    String soundInfo = CreativeGsonUtil.getInstance().toJsonStr(addList);
    mCallJsHelper.postMsg("ADD_SOUNDS", soundInfo);
    // 通知成员添加声音
    if (mSynergyMsgHelper != null) {
      mSynergyMsgHelper.addSounds(previewSound);
    }

    getBcmVO().getAudios().getSounds().put(bean.getId(), bean);
  }

  /**
   * Creates an empty, visible scene with a default background style for the project orientation
   * and appends it to the list, the dictionaries and the order. With a prefix "bg" and 2 scenes
   * the new name is "bg3". Selection and the undo entry (type 2) wait until JS acknowledges
   * ADD_SCENES.
   */
  public void addNewScene(final int position) {
    final String sceneName = defaultBgName + (scenes.size() + 1);
    SceneVO sceneVO = new SceneVO();
    sceneVO.setId(CreateConfigUtils.createUUId());
    sceneVO.setName(sceneName);
    StyleVO style =
        CreateConfigUtils.getDefaultBgStyle(
            defaultBgName,
            mBcmVO.isLandscape()
            );
    sceneVO.setCurrent_style_id(style.getId());
    Vector<String> styles = new Vector<>();
    styles.add(style.getId());
    sceneVO.setStyles(styles);
    sceneVO.setActors(new Vector<String>());
    sceneVO.setBlocksXML("");
    sceneVO.setVisible(true);
    scenes.add(sceneVO);
    mBcmVO.getScenes().getScenes_dict().put(sceneVO.getId(), sceneVO);
    mBcmVO.getStyles().getStyles_dict().put(style.getId(), style);
    mBcmVO.getScenes().getScenes_order().add(scenes.size() - 1, sceneVO.getId());

    AddSceneInfo addSceneInfo = new AddSceneInfo();
    addSceneInfo.getScenes().add(sceneVO);
    addSceneInfo.getStyles().add(style);

    mCallJsHelper.postMsg(
        "ADD_SCENES",
        addSceneInfo.toString(),
        false,
        new OnReturnValue<Object>() {
          @Override
          public void onValue(Object value) {
            // Passes isRevoke true so selectScene does not record its own type 4 switch entry on
            // top of the type 2 entry.
            selectScene(position, scenes.size() - 1, true, true);
            // 2: 添加场景
            operationCacheManager.addRevokeOperation(
                new CreateOptionInfo(
                    2,
                    new CreateOptionSceneAdd(position, scenes.size() - 1, sceneVO)));
          }
        });
  }

  /**
   * Inserts an existing scene, such as one being restored, at index. Removing it from toDeleteList
   * keeps a later doRealDelete from purging it. Unlike addNewScene, it sends the target index and
   * no styles, and selects nothing.
   */
  public void addScene(int index, SceneVO bean, OnReturnValue<Object> dsApiReturn) {
    toDeleteList.remove(bean.getId());
    getBcmVO().getScenes().getScenes_order().add(index, bean.getId());
    getBcmVO().getScenes().getScenes_dict().put(bean.getId(), bean);
    scenes.add(index, bean);
    checkSceneName();

    AddSceneInfo addSceneInfo = new AddSceneInfo();
    addSceneInfo.getScenes().add(bean);
    addSceneInfo.getIndexes().add(index);
    mCallJsHelper.postMsg("ADD_SCENES", addSceneInfo.toString(), false, dsApiReturn);
  }

  /**
   * Renumbers every scene after the first from its position, so inserts and deletes keep names in
   * sequence. Scenes [s0, x, y] become names prefix2 and prefix3 for x and y, while s0 keeps its
   * name.
   */
  public final void checkSceneName() {
    for (int i = 1; i < scenes.size(); i++) {
      SceneVO sceneVO = scenes.get(i);
      sceneVO.setName(defaultBgName + (i + 1));
    }
  }

  /**
   * Soft-deletes the scene at pos. The scene leaves the list, the order and the dictionary, and is
   * parked in toDeleteList with type 0, while its actors and styles stay in the model until
   * doRealDelete. Position 0 triggers the cannot-delete callback, and a single remaining scene is
   * kept.
   */
  public void deleteScene(int pos, boolean isRevoke) {
    try {
      if (pos == 0) {
        jsStoreCallBack.showCannotDeleteSceneOne();
        return;
      }

      if (scenes.size() <= 1) {
        return;
      }

      // Drops the names of every entry currently in actors from actorNameList.
      for (ActorVO actorVO : actors) {
        actorNameList.remove(actorVO.getName());
      }
      // 删除原先舞台
      mCallJsHelper.postMsg(
          "DELETE_SCENE", "{\"scene_id\": \"" + scenes.get(pos).getId() + "\"}");

      // Chooses the scene shown afterwards: the same position, which after removal holds the next
      // scene, or the previous one when the last is deleted. With 4 scenes, deleting pos 3 selects
      // 2 and deleting pos 1 selects 1.
      int id = pos;
      if (pos == scenes.size() - 1) {
        id = scenes.size() - 2;
      }

      getBcmVO().getScenes().getScenes_dict().remove(scenes.get(pos).getId());

      // Built before removal because scenes.get(pos) must still return the deleted scene.
      // Replaying an undo passes isRevoke true and records nothing.
      if (!isRevoke) {
        // 3: 删除场景
        operationCacheManager.addRevokeOperation(
            new CreateOptionInfo(
                3,
                new CreateOptionSceneDelete(pos, id, scenes.get(pos))));
      }
      // 0: 场景
      toDeleteList.put(
          scenes.get(pos).getId(),
          new CreateDeleteCacheInfo(0, scenes.get(pos)));
      scenes.remove(pos);
      getBcmVO().getScenes().getScenes_order().remove(pos);
      checkSceneName();
      // Passes isRevoke true so no separate type 4 switch entry is recorded.
      selectScene(pos, id, false, true);
    } catch (Exception e) {
    }
  }

  /**
   * Switches to the scene with sceneId and makes actorId its current actor in one step. sceneId
   * must exist in both scenes_dict and scenes, or indexOf yields -1 and scenes.get throws.
   * currentScene must be non-null.
   */
  public void selectEntity(String sceneId, String actorId, boolean isRevoke) {
    int oldSelectScene = scenes.indexOf(currentScene);
    String prevSceneId = currentScene.getId();
    SceneVO newSelectScene = getBcmVO().getScenes().getScenes_dict().get(sceneId);
    int id = scenes.indexOf(newSelectScene);
    if (oldSelectScene < 0) {
      oldSelectScene = scenes.indexOf(currentScene);
    }
    String prevActorId = "";
    if (currentActor != null) {
      prevActorId = currentActor.getId();
      currentActor.setSelected(false);
    }
    getBcmVO().getActors().setCurrent_actor("");
    currentScene = scenes.get(id);
    // The actor id is resolved in order: an actor in the dictionary is selected, an id equal to
    // the scene's own id selects the scene, and anything else is cleared.
    currentScene.setCurrentActorId(actorId);
    ActorVO actorVO =
        getBcmVO().getActors().getActors_dict().get(currentScene.getCurrentActorId());
    if (actorVO != null) {
      actorVO.setSelected(true);
      getBcmVO().getActors().setCurrent_actor(actorVO.getId());
    } else {
      if (currentScene.getId().equals(currentScene.getCurrentActorId())) {
        getBcmVO().getActors().setCurrent_actor(currentScene.getCurrentActorId());
      } else {
        getBcmVO().getActors().setCurrent_actor("");
        currentScene.setCurrentActorId("");
      }
    }
    initActorList(scenes.get(id));
    getBcmVO().getScenes().setCurrent_scene(sceneId);
    // SELECT_SCENE is posted, and selectActor told to notify JS, only when isRevoke is false. The
    // type 19 entry is recorded only when isRevoke is true and the scene index actually changed.
    if (!isRevoke) {
      mCallJsHelper.postMsg("SELECT_SCENE", "{\"scene_id\": \"" + sceneId + "\"}");
    }
    selectActor(currentActor, false, !isRevoke);

    jsStoreCallBack.updateScenList(id);
    jsStoreCallBack.updateUserList();
    jsStoreCallBack.sceneScrollTo(id);

    if (isRevoke) {
      if (oldSelectScene != id) {
        // 19: 选择场景与角色
        operationCacheManager.addRevokeOperation(
            new CreateOptionInfo(
                19,
                new CreateOptionSelectEntity(
                    prevSceneId, prevActorId, sceneId, actorId)));
      }
    }
  }

  /**
   * Out-of-range positions are ignored. A negative oldPosition is replaced by the current scene's
   * index. The current actor selection is resolved the same way as in selectEntity before the
   * actor list is rebuilt and the UI refreshed.
   */
  public void selectScene(int oldPosition, int position, boolean moveTo, boolean isRevoke) {
    if (position >= scenes.size() || position < 0) {
      return;
    }
    if (oldPosition < 0) {
      oldPosition = scenes.indexOf(currentScene);
    }
    if (currentActor != null) {
      currentActor.setSelected(false);
    }
    getBcmVO().getActors().setCurrent_actor("");

    // Recording a type 4 switch reads currentActor's id, so currentActor must be non-null whenever
    // isRevoke is false and the position changes.
    if (!isRevoke && (oldPosition != position)) {
      // 4: 切换场景
      operationCacheManager.addRevokeOperation(
          new CreateOptionInfo(
              4,
              new CreateOptionSceneChoose(
                  oldPosition, position, currentActor.getId())));
    }

    currentScene = scenes.get(position);
    // 选中主角
    ActorVO actorVO =
        getBcmVO().getActors().getActors_dict().get(currentScene.getCurrentActorId());
    if (actorVO != null) {
      actorVO.setSelected(true);
      getBcmVO().getActors().setCurrent_actor(actorVO.getId());
    } else {
      if (currentScene.getId().equals(currentScene.getCurrentActorId())) {
        getBcmVO().getActors().setCurrent_actor(currentScene.getCurrentActorId());
      } else {
        getBcmVO().getActors().setCurrent_actor("");
        currentScene.setCurrentActorId("");
      }
    }
    initActorList(scenes.get(position));
    getBcmVO().getScenes().setCurrent_scene(scenes.get(position).getId());
    mCallJsHelper.postMsg("SELECT_SCENE", "{\"scene_id\": \"" + scenes.get(position).getId() + "\"}");
    // Skipped on the first call, presumably the initial load, and performed on every later call.
    if (!isFirstInitActor) {
      selectActor(currentActor, false, true);
    }
    isFirstInitActor = false;

    jsStoreCallBack.updateScenList(position);
    jsStoreCallBack.updateUserList();
    if (moveTo) {
      jsStoreCallBack.sceneScrollTo(position);
    }
  }

  /**
   * Rebuilds actors for sceneVO and picks currentActor. An actor already flagged selected wins.
   * Otherwise the stored current_actor id, the scene id (meaning the background), or a default
   * position decides. currentActor is not cleared first, so when no branch assigns it, it keeps
   * its previous value.
   */
  public void initActorList(SceneVO sceneVO) {
    int firstCanShow = -99;
    int prevSelect = -1000;
    actors.clear();
    if (sceneVO != null && !sceneVO.getActors().isEmpty()) {
      for (int i = sceneVO.getActors().size() - 1; i >= 0; i--) {
        BcmVO config = getBcmVO();
        if (config == null
            || config.getActors() == null
            || config.getActors().getActors_dict() == null) {
          continue;
        }
        ActorVO actorVO =
            config.getActors().getActors_dict().get(sceneVO.getActors().get(i));
        if (actorVO == null) {
          continue;
        }
        // firstCanShow is the display index of the topmost actor not hidden in edit. With scene
        // actors [a, b, c] where c is hidden, b at i = 1 gives 3 - 1 - 1 = 1, its index in [c, b,
        // a, bg].
        if (!actorVO.isHidden_in_edit() && firstCanShow < 0) {
          firstCanShow = sceneVO.getActors().size() - 1 - i;
        }
        // If several actors are flagged, the last one visited wins, which is the one lowest in
        // scene order.
        if (actorVO.isSelected) {
          currentActor = actorVO;
          prevSelect = i;
        }

        actors.add(actorVO);
      }
    }

    if (sceneVO != null) {
      actors.add(sceneVO.getBackGroudInfo());
    }
    // 默认选中
    if (firstCanShow < 0) {
      firstCanShow = actors.size() - 1;
    }

    if (prevSelect < 0) {
      // 默认选中
      BcmVO config = getBcmVO();
      if (config != null && config.getActors() != null) {
        ActorsVO actorsVO = config.getActors();
        if (TextUtils.isEmpty(actorsVO.getCurrent_actor())) {
          // With hiding enabled the topmost visible actor is chosen. Otherwise index 0 is chosen,
          // which is the top actor, or the background when the scene has no actors.
          if (hideEnable && actors.size() > firstCanShow) {
            currentActor = actors.get(firstCanShow);
          } else {
            if (actors.size() > 0) {
              currentActor = actors.get(0);
            }
          }
        } else { // 如果选择的是舞台
          if (sceneVO != null
              && actorsVO.getCurrent_actor().equals(sceneVO.getId())) {
            if (actors.size() > 0) {
              currentActor = actors.get(actors.size() - 1);
            }
          } else {
            if (actorsVO.getActors_dict() != null) {
              currentActor =
                  actorsVO.getActors_dict().get(actorsVO.getCurrent_actor());
              if (currentActor == null) {
                // An unknown stored id falls back to display index 0.
                currentActor = actors.get(0);
              }
            }
          }
        }
      }
    }

    if (currentActor != null) {
      currentActor.setSelected(true);
    }
  }

  /**
   * Commits the deferred deletions. Clearing the undo history first means no undo entry can try to
   * restore an entity purged here. Type 0 purges a scene with its actors and styles, type 1 an
   * actor with its styles, and type 2 a single style. The pending image set is then emptied and
   * reported through the callback.
   */
  public void doRealDelete() {
    operationCacheManager.clearCache();
    for (Map.Entry<String, CreateDeleteCacheInfo> entry : toDeleteList.entrySet()) {
      CreateDeleteCacheInfo cacheInfo = entry.getValue();
      // 0: 场景, 1: 角色, 2: 素材
      switch (cacheInfo.getType()) {
        case 0:
          doRealDeleteScene((SceneVO) cacheInfo.getValue());
          break;
        case 1:
          doRealDeleteActor((ActorVO) cacheInfo.getValue());
          break;
        case 2:
          doRealDeleteStyle((StyleVO) cacheInfo.getValue());
          break;
      }
    }
    toDeleteImgPath.clear();
    updateToDeleteImg();
  }

  public final void updateToDeleteImg(Set<String> toDelete) {
    jsStoreCallBack.updateToDeleteImg(toDelete);
  }

  public void updateToDeleteImg() {
    updateToDeleteImg(toDeleteImgPath);
  }

  /**
   * Cascades to the scene's actors and styles before dropping the scene. Ids with no dictionary
   * entry resolve to null and are skipped by the null guards below.
   */
  public final void doRealDeleteScene(SceneVO sceneVO) {
    if (sceneVO == null) {
      return;
    }
    for (int i = 0; i < sceneVO.getActors().size(); i++) {
      doRealDeleteActor(
          mBcmVO.getActors().getActors_dict().get(sceneVO.getActors().get(i)));
    }
    for (int i = 0; i < sceneVO.getStyles().size(); i++) {
      doRealDeleteStyle(
          mBcmVO.getStyles().getStyles_dict().get(sceneVO.getStyles().get(i)));
    }
    mBcmVO.getScenes().getScenes_dict().remove(sceneVO.getId());
  }

  public final void doRealDeleteActor(ActorVO actorVO) {
    if (actorVO == null) {
      return;
    }
    for (int i = 0; i < actorVO.getStyles().size(); i++) {
      doRealDeleteStyle(
          mBcmVO.getStyles().getStyles_dict().get(actorVO.getStyles().get(i)));
    }
    mBcmVO.getActors().getActors_dict().remove(actorVO.getId());
  }

  /**
   * Only styles without a texture own a user image. Their file at basePath + path is deleted and
   * the dictionary entry dropped. The style itself is always removed.
   */
  public final void doRealDeleteStyle(StyleVO styleVO) {
    if (styleVO == null) {
      return;
    }
    if (TextUtils.isEmpty(styleVO.getTexture())) {

      ImgDictVO imgDictVO = userImgDictVO.getUser_img_dict().get(styleVO.getId());
      if (imgDictVO != null) {
        CreativeFileUtil.deleteFile(basePath + imgDictVO.getPath());
      }
      userImgDictVO.getUser_img_dict().remove(styleVO.getId());
    }
    mBcmVO.getStyles().getStyles_dict().remove(styleVO.getId());
  }

  /**
   * Copies the dictionaries produced by JS into the model, skipping any section the model lacks.
   * Each XML entry goes to the actor with that key, otherwise to the scene with that key, and
   * unknown keys are ignored. A failure on one entry is printed and the loop continues.
   */
  public void saveFinal(FinalXmlInfoMsg info) {
    if (info == null) {
      return;
    }
    VariablesVO variablesVO = mBcmVO.getVariable();
    if (variablesVO != null) {
      variablesVO.setVariable_dict(info.getVariable_dict());
    }
    BroadcastsVO broadcastsVO = mBcmVO.getBroadcast();
    if (broadcastsVO != null) {
      broadcastsVO.setBroadcast_dict(info.getBroadcast_dict());
    }
    SplitOptionsVO splitOptionsVO = mBcmVO.getSplit_options();
    if (splitOptionsVO != null) {
      splitOptionsVO.setOptions_dict(info.getSplit_options());
    }
    ProceduresVO proceduresVO = mBcmVO.getProcedures();
    if (proceduresVO != null) {
      proceduresVO.setProcedure_dict(info.getProcedure_dict());
    }
    Map<String, String> xmlDict = info.getXml();
    if (xmlDict != null) {
      for (Map.Entry<String, String> entry : xmlDict.entrySet()) {
        try {
          if (mBcmVO.getActors().getActors_dict().get(entry.getKey()) != null) {
            mBcmVO.getActors()
                .getActors_dict()
                .get(entry.getKey())
                .setBlocksXML(entry.getValue());
          } else if (mBcmVO.getScenes().getScenes_dict().get(entry.getKey())
              != null) {
            mBcmVO.getScenes()
                .getScenes_dict()
                .get(entry.getKey())
                .setBlocksXML(entry.getValue());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /** 添加角色 */
  public void addActors(
      List<ActorVO> actorInfos,
      List<StyleVO> styles,
      List<Integer> indexes,
      boolean isRevoke) {
    // Inserts actors at display indexes and also into the current scene's order, converted by
    // realIndex = actors.size() - 2 - displayIndex after insertion. For example, adding one actor
    // at display index 0 to a list of 4 gives 5 - 2 - 0 = 3, the top of the scene order.
    // currentActor must be non-null. The JS payload lists the actors in reverse order.
    AddAcotorMsgInfo addAcotorMsgInfo = new AddAcotorMsgInfo();
    List<ActorVO> actors1 = new ArrayList<>(actorInfos);
    Collections.reverse(actors1);
    addAcotorMsgInfo.getActorVOS().addAll(actors1);
    addAcotorMsgInfo.getStyles().addAll(styles);
    List<Integer> realIndexs = new ArrayList<>();
    currentActor.setSelected(false);
    // Removing restored actors from toDeleteList keeps doRealDelete from purging them.
    for (int i = 0; i < actorInfos.size(); i++) {
      toDeleteList.remove(actorInfos.get(i).getId());
      actors.add(indexes.get(i), actorInfos.get(i));
      mBcmVO.getActors().getActors_dict().put(actorInfos.get(i).getId(), actorInfos.get(i));
      actorNameList.add(actorInfos.get(i).getName());
    }

    for (int i = 0; i < indexes.size(); i++) {
      realIndexs.add(actors.size() - 2 - indexes.get(i));
    }
    // realIndexs is put in descending order. The loop then walks from its end, inserting from the
    // smallest scene index upward, and pairs each with the actorInfos entry at the same position.
    if (realIndexs.get(realIndexs.size() - 1) > realIndexs.get(0)) {
      Collections.reverse(realIndexs);
    }
    for (int i = realIndexs.size() - 1; i >= 0; i--) {
      currentScene.getActors().add(realIndexs.get(i), actorInfos.get(i).getId());
    }
    // Sent to JS in ascending order.
    Collections.reverse(realIndexs);
    addAcotorMsgInfo.setIndexes(realIndexs);
    mCallJsHelper.postMsg("ADD_ACTORS", addAcotorMsgInfo.toString());
    // 通知成员添加角色
    if (mSynergyMsgHelper != null) {
      mSynergyMsgHelper.addStyles(styles);
    }
    // Runs after the payload string is built and the styles are handed to the synergy helper, so
    // the stored style objects stop carrying base64 data.
    for (StyleVO style : styles) {
      style.setBase64(null);
    }
    if (!isRevoke) {
      // The undo entry stores the previous current actor and the display-top actor. Selecting that
      // top actor is delayed by 100 ms through postDelay.
      final CreateOptionActorAdd optionActorAdd = new CreateOptionActorAdd(currentActor, actors.get(0));
      mCallJsHelper.postDelay(() -> selectActor(actors.get(0), false, true), 100);
      optionActorAdd.getActors().addAll(actorInfos);
      optionActorAdd.getIndexs().addAll(indexes);
      // 5: 添加角色
      operationCacheManager.addRevokeOperation(
          new CreateOptionInfo(
              5,
              optionActorAdd));
    }
    jsStoreCallBack.updateUserList();
  }

  /** 复制角色 */
  public void copyActor(ActorVO copyActor) { // 复制舞台上角色数据
    try {
      // Duplicates an actor with a new id, newly copied styles and a name made unique against
      // actorNameList. The copy is inserted directly above the source. With display [c, b, a, bg],
      // copying b at 1 gives [c, b', b, a, bg] and scene position 5 - 2 - 1 = 2, so scene order
      // [a, b, c] becomes [a, b, b', c].
      ActorVO actorVO = copyActor.copy();
      actorVO.setId(CreateConfigUtils.createUUId());
      Map<String, String> oldToNewStyle = copyStyle(actorVO);
      actorVO.setSelected(true);
      actorVO.setName(CreateConfigUtils.buildNewName(actorVO.getName(), actorNameList));
      copyActor.setSelected(false);
      currentActor.setSelected(false);
      int index = actors.indexOf(copyActor);
      actors.add(index, actorVO);
      int actorPos = actors.size() - 2 - index;

      AddAcotorMsgInfo addAcotorMsgInfo = new AddAcotorMsgInfo();
      addAcotorMsgInfo.getActorVOS().add(actorVO);
      addAcotorMsgInfo.getIndexes().add(actorPos);
      for (int styleIds = 0; styleIds < actorVO.getStyles().size(); styleIds++) {
        addAcotorMsgInfo
            .getStyles()
            .add(getBcmVO().getStyles()
                    .getStyles_dict()
                    .get(actorVO.getStyles().get(styleIds)));
      }

      getBcmVO().getActors().getActors_dict().put(actorVO.getId(), actorVO);
      currentScene.getActors().add(actorPos, actorVO.getId());

      mCallJsHelper.postMsg("ADD_ACTORS", addAcotorMsgInfo.toString());
      // 通知成员添加角色
      if (mSynergyMsgHelper != null) {
        mSynergyMsgHelper.addStyles(addAcotorMsgInfo.getStyles());
      }

      // JS is asked to duplicate the source actor's variables and then its blocks, using the
      // old-to-new style id map.
      copyVariables(copyActor, actorVO, oldToNewStyle);

      // Built before selectActor changes currentActor, so the entry keeps the actor that was
      // current before the copy.
      final CreateOptionActorAdd optionActorAdd =
          new CreateOptionActorAdd(currentActor, actorVO);
      selectActor(actorVO, false, true);
      jsStoreCallBack.copyActor(index);

      optionActorAdd.getActors().add(actorVO);
      optionActorAdd.getIndexs().add(index);
      // 5: 添加角色
      operationCacheManager.addRevokeOperation(
          new CreateOptionInfo(
              5,
              optionActorAdd));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks JS to copy the source actor's blocks onto the new actor, sending the old-to-new style id
   * map along as styles_track.
   */
  public final void getActorBlocksXml(
      ActorVO copyActor, ActorVO actorVO, Map<String, String> oldToNewStyle) {
    // 复制积木块的它mcms 会生成
    GetCopyActorBlockMsg getCopyActorBlockMsg = new GetCopyActorBlockMsg();
    getCopyActorBlockMsg.setOriginal_actor_id(copyActor.getId());
    getCopyActorBlockMsg.setNew_actor_id(actorVO.getId());
    getCopyActorBlockMsg.setStyles_track(oldToNewStyle);
    CreativeLoggerUtil.d("nemolog   Blocks", getCopyActorBlockMsg.toString());

    mCallJsHelper.postMsg("DUPLICATE_ACTOR_BLOCKS", getCopyActorBlockMsg.toString());
  }

  /**
   * Posts the variables request before the blocks request, and both depend on the new actor id
   * being set already.
   */
  public final void copyVariables(
      ActorVO copyActor, ActorVO actorVO, Map<String, String> oldToNewStyle) {
    mCallJsHelper.postMsg(
        "DUPLICATE_ACTOR_VARIABLES",
        new CopyVariableMsg(copyActor.getId(), actorVO.getId()).toString());

    // 复制积木块的它mcms 会生成
    getActorBlocksXml(copyActor, actorVO, oldToNewStyle);
  }

  /**
   * Replaces each style id in the actor's own list with a new UUID, in place, and copies the style
   * through softCopyStyle. The current style id is redirected when it matches, so [s1, s2] with
   * current s2 becomes [n1, n2] with current n2. Type is 1 for actors and 0 for backgrounds.
   */
  public final Map<String, String> copyStyle(ActorVO actorVO) {
    Map<String, String> oldToNewStyle = new HashMap<>(); // 角色素材新旧id映射
    for (int styleIds = 0; styleIds < actorVO.getStyles().size(); styleIds++) {
      String oldStyleId = actorVO.getStyles().get(styleIds);
      String newStyleId = CreateConfigUtils.createUUId();
      oldToNewStyle.put(oldStyleId, newStyleId);
      if (oldStyleId.equals(actorVO.getCurrent_style_id())) {
        actorVO.setCurrent_style_id(newStyleId);
      }
      actorVO.getStyles().set(styleIds, newStyleId);

      softCopyStyle(
          oldStyleId, newStyleId, actorVO.getId(), !actorVO.isBackground ? 1 : 0);
    }
    return oldToNewStyle;
  }

  /**
   * oldStyleId must exist in the dictionary, or the copy call throws. Textured styles are only
   * registered. Untextured ones either get their user image duplicated under a new file name, or
   * have their remote URL resolved to a local download path, and are then sent to JS through
   * addLocalImgs.
   */
  public StyleVO softCopyStyle(
      String oldStyleId, String newStyleId, String actorId, int type) {
    StyleVO styleVO =
        mBcmVO.getStyles().getStyles_dict().get(oldStyleId).copy();
    styleVO.setId(newStyleId);
    // 素材更新
    getBcmVO().getStyles().getStyles_dict().put(styleVO.getId(), styleVO);
    // 复制图片
    if (TextUtils.isEmpty(styleVO.getTexture())) {
      ImgDictVO imgDictVO = userImgDictVO.getUser_img_dict().get(oldStyleId);
      String localPath = null;
      if (imgDictVO != null) {
        String oldPath = imgDictVO.getPath();
        // Keeps the folder and extension and swaps the file name, so "img/a1.png" becomes
        // "img/<new uuid>.png".
        String newPath =
            oldPath.substring(0, oldPath.lastIndexOf("/"))
                + "/"
                + CreateConfigUtils.createUUId()
                + oldPath.substring(oldPath.lastIndexOf("."));
        ImgDictVO newImgDict = new ImgDictVO();
        newImgDict.setId(styleVO.getId());
        newImgDict.setPath(newPath);
        userImgDictVO.getUser_img_dict().put(styleVO.getId(), newImgDict);
        CreativeFileUtil.copyFile(
            new File(basePath + oldPath), new File(basePath + newPath));
        localPath = basePath + newPath;
      } else if (materialsDownloadManager != null) {
        localPath =
            materialsDownloadManager.getLocalPathFromUrl(
                MaterialsDownloadManager.Companion.getActorPath(
                    materialsDownloadManager.getDownloadUrl()),
                materialsDownloadManager.getActorMaterials(),
                styleVO.getUrl());
      }
      List<LocalImgInfoMsg> infos = new ArrayList<>();
      LocalImgInfoMsg info = new LocalImgInfoMsg(type);
      info.setCenter_point(styleVO.getCenter_point());
      info.setStyle_id(styleVO.getId());
      info.setEntity_id(actorId);
      info.setLocalPath(localPath);
      infos.add(info);
      addLocalImgs(infos);
    }
    return styleVO;
  }

  /**
   * Sends each style's local image to JS. A missing file first switches the style to the lost
   * placeholder for entity type 0 (background) or 1 (actor), and other types keep their texture.
   * Entries with an empty path are skipped. An exception stops the remaining entries.
   */
  public void addLocalImgs(List<LocalImgInfoMsg> updateInfos) {
    try {
      for (int i = 0; i < updateInfos.size(); i++) {
        LocalImgInfoMsg updateInfo = updateInfos.get(i).copy();
        String path = updateInfo.getLocalPath();
        if (!TextUtils.isEmpty(path)) {
          File file = new File(path);
          if (!file.exists()) { // 图片文件不存在
            if (updateInfo.getEntityType() == 0) { // 背景图
              mBcmVO.getStyles()
                  .getStyles_dict()
                  .get(updateInfo.getStyle_id())
                  .setTexture("res/drawable/lost_background.png");
            } else if (updateInfo.getEntityType()
                == 1) {
              mBcmVO.getStyles()
                  .getStyles_dict()
                  .get(updateInfo.getStyle_id())
                  .setTexture("res/drawable/lost_actor.png");
            }
          }
          updateInfo.path = updateInfo.getLocalPath();
          mCallJsHelper.postMsg("UPDATE_STYLE_CONTENT", updateInfo.toString());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets each of the actor's styles to the point given in map, or to a new default CenterPoint
   * when map is null or has no entry. Style ids missing from the dictionary are skipped.
   */
  public void changeAllCenterPbyActor(
      ActorVO actorVO, HashMap<String, CenterPoint> map) {
    for (int j = 0; j < actorVO.getStyles().size(); j++) {
      String styleId = actorVO.getStyles().get(j);
      CenterPoint point = null;
      if (map != null) {
        point = map.get(styleId);
      }
      StyleVO styleVO =
          mBcmVO.getStyles().getStyles_dict().get(styleId);
      if (styleVO != null) {
        if (point == null) {
          point = new CenterPoint();
        }
        styleVO.setCenter_point(point);
      }
    }
  }

  /**
   * Moves the actor and changes all its styles' center points. The actor must exist, and oldActor
   * is copied before the position changes so the type 17 undo entry can restore it.
   */
  public void changeActorCurStyleCenter(ActorStyleCenterChangeMsg msg) {
    ActorVO newActor =
        getBcmVO().getActors().getActors_dict().get(msg.getActor_id());
    // 更新坐标
    ActorVO oldActor = newActor.copy();
    newActor.setX(msg.getPosition().getX());
    newActor.setY(msg.getPosition().getY());

    // Old centers must be captured before changeAllCenterPbyActor overwrites them. A missing
    // center is recorded as (0, 0).
    HashMap<String, CenterPoint> oldCenter = new HashMap<>(newActor.getStyles().size());
    for (String styleId : newActor.getStyles()) {
      CenterPoint point =
          getBcmVO().getStyles().getStyles_dict().get(styleId).getCenter_point();
      if (point == null) {
        point = new CenterPoint(0.0, 0.0);
      }
      oldCenter.put(styleId, point);
    }

    final CreateOptionChangeActorCenter optionChangeStyleCenter =
        new CreateOptionChangeActorCenter(
            oldActor, newActor, oldCenter, msg.getCenterPoint());
    changeAllCenterPbyActor(newActor, msg.getCenterPoint());
    mCallJsHelper.postMsg("SET_STYLES_CENTER_POINT", msg.toString());
    // 17: 修改角色素材中心点
    operationCacheManager.addRevokeOperation(
        new CreateOptionInfo(
            17, optionChangeStyleCenter));
  }

  /**
   * Soft-deletes actors from the current scene. They are parked in toDeleteList with type 1,
   * removed from the scene order, the names set, actors and the dictionary, and JS and the UI are
   * notified. Display indexes are captured before removal for undo.
   */
  public void deleteActorInCache(
      List<ActorVO> actorVOS, boolean isRevoke, boolean isDeleteFinal) {
    if (actorVOS == null || actorVOS.size() <= 0) {
      return;
    }
    // 通知 JS 层删除
    DeleteAcotorMsgInfo msgInfo = new DeleteAcotorMsgInfo();
    List<Integer> actorIndexes = new ArrayList<>();
    for (int i = 0; i < actorVOS.size(); i++) {
      // 1: 角色
      toDeleteList.put(
          actorVOS.get(i).getId(),
          new CreateDeleteCacheInfo(1, actorVOS.get(i)));
      msgInfo.getActor_ids().add(actorVOS.get(i).getId());
      actorIndexes.add(actors.indexOf(actorVOS.get(i)));
      currentScene.getActors().remove(actorVOS.get(i).getId());
      actorNameList.remove(actorVOS.get(i).getName());
    }

    int linkPos = actors.indexOf(actorVOS.get(0));
    // If the first actor is not in actors, the method returns here, after the toDeleteList, scene
    // order and name changes above.
    if (linkPos == -1) {
      return;
    }

    actors.removeAll(actorVOS);
    for (ActorVO actorVO : actorVOS) {
      mBcmVO.getActors().getActors_dict().remove(actorVO.getId());
    }

    // A single deletion lets the UI remove one row at linkPos, while several trigger a full list
    // refresh.
    if (actorVOS.size() == 1) {
      mCallJsHelper.postMsg("DELETE_ACTORS", msgInfo.toString());
      jsStoreCallBack.deleteActor(linkPos);
    } else {
      mCallJsHelper.postMsg("DELETE_ACTORS", msgInfo.toString());
      jsStoreCallBack.updateUserList();
    }

    if (!isRevoke) {
      boolean selectActor = actorVOS.get(0) == currentActor;
      // Computed after removal, so linkPos now addresses the entry that followed the deleted one.
      // With [c, b, a, bg] and b deleted, [c, a, bg] gives position 1, which is a.
      int nextPos = getNextActorPosition(linkPos);
      // When isDeleteFinal is true, the undo data gets no next selection and the reselection is
      // not sent to JS. Reselection happens only if the first deleted actor was the current one.
      ActorVO nextSelect = isDeleteFinal ? null : actors.get(nextPos);
      if (!selectActor) {
        nextSelect = null;
      }
      operationCacheManager.addRevokeOperation(
          OperationTransform.buildDeleteActorsData(
              nextSelect, currentActor, actorVOS, actorIndexes));
      if (selectActor) {
        actorVOS.get(0).setSelected(false);
        actors.get(nextPos).setSelected(true);
        selectActor(actors.get(nextPos), false, !isDeleteFinal);
      }
    }
  }

  /**
   * Without hiding, it returns linkPos unchanged. With hiding, it returns the first visible entry
   * at or after linkPos, defaulting to the last index (the background). For example, [c,
   * a(hidden), bg] from 1 gives 2.
   */
  public final int getNextActorPosition(int linkPos) {
    if (!hideEnable) {
      return linkPos;
    } else {
      int index = actors.size() - 1;
      for (int i = linkPos; i < actors.size(); i++) {
        if (!actors.get(i).isHidden_in_edit()) {
          index = i;
          break;
        }
      }
      return index;
    }
  }

  /**
   * A null actor is ignored. The scene's current actor id is always updated. Reselecting the
   * current actor only re-marks it, optionally notifies JS and scrolls, with no undo entry.
   * Otherwise a type 8 entry is recorded when isRevoke is true. The background is stored as an
   * empty current_actor and sent as an empty actor_id.
   */
  public void selectActor(ActorVO newSelectActor, boolean isRevoke, boolean needSendToJs) {
    if (newSelectActor == null) {
      return;
    }
    currentScene.setCurrentActorId(newSelectActor.getId());
    if (newSelectActor == currentActor) {
      newSelectActor.setSelected(true);
      if (needSendToJs) {
        if (newSelectActor.isBackground) {
          mCallJsHelper.postMsg("SELECT_ACTOR", "{\"actor_id\": \"\"}");
        } else {
          mCallJsHelper.postMsg(
              "SELECT_ACTOR", "{\"actor_id\": \"" + newSelectActor.getId() + "\"}");
        }
      }
      jsStoreCallBack.actorScrollTo(actors.indexOf(currentActor));
      return;
    }
    if (currentActor != null) {
      currentActor.setSelected(false);
    }
    if (isRevoke) {
      // 8: 选择角色
      operationCacheManager.addRevokeOperation(
          new CreateOptionInfo(
              8,
              new CreateOptionActorSelect(
                  currentActor, newSelectActor)));
    }
    currentActor = newSelectActor;
    newSelectActor.setSelected(true);

    if (newSelectActor.isBackground) {
      getBcmVO().getActors().setCurrent_actor("");
    } else {
      getBcmVO().getActors().setCurrent_actor(newSelectActor.getId());
    }
    if (needSendToJs) {
      if (currentActor.isBackground) {
        mCallJsHelper.postMsg("SELECT_ACTOR", "{\"actor_id\": \"\"}");
      } else {
        mCallJsHelper.postMsg(
            "SELECT_ACTOR", "{\"actor_id\": \"" + currentActor.getId() + "\"}");
      }
    }
    jsStoreCallBack.actorScrollTo(actors.indexOf(currentActor));
  }

  /**
   * Names used to keep copied sound names unique. Duplicate names collapse into one entry.
   */
  public HashSet<String> getExitSoundNameSet() {
    HashSet<String> exitSoundName = new HashSet<>();
    if (sounds != null) {
      for (SoundVO soundVO : sounds) {
        exitSoundName.add(soundVO.getName());
      }
    }
    return exitSoundName;
  }

  /**
   * Colon-joined names of recorded voices only, for example "take1:take2". The result is empty
   * when there are none or sounds is unset.
   */
  public String getExitRecordSoundName() {
    String name = "";
    if (sounds != null) {
      StringBuilder builder = new StringBuilder();
      for (SoundVO soundVO : sounds) {
        if (soundVO.isRecordVoice()) {
          if (builder.length() > 0) {
            builder.append(":");
          }
          builder.append(soundVO.getName());
        }
      }
      name = builder.toString();
    }
    return name;
  }

  /**
   * Colon-joined names of all sounds in list order.
   */
  public String getExitSoundName() {
    String name = "";
    if (sounds != null) {
      StringBuilder builder = new StringBuilder();
      for (SoundVO soundVO : sounds) {
        if (builder.length() > 0) {
          builder.append(":");
        }
        builder.append(soundVO.getName());
      }
      name = builder.toString();
    }
    return name;
  }

  /**
   * Skips every sound whose name equals unFind, so [x, y, x] with "x" gives "y". A null unFind
   * skips none.
   */
  public String getExitSoundName(String unFind) {
    String name = "";
    if (sounds != null) {
      StringBuilder builder = new StringBuilder();
      for (SoundVO soundVO : sounds) {
        if (soundVO.getName().equals(unFind)) {
          continue;
        }
        if (builder.length() > 0) {
          builder.append(":");
        }
        builder.append(soundVO.getName());
      }
      name = builder.toString();
    }
    return name;
  }

  public void recycle() {}
}

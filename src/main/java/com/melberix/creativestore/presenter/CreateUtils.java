/*
 * Drives the block-editor screen by sitting between a native view (NewBcmView), a WebView that
 * runs the editor script, and the in-memory project model held by JSDataStore. The constructor
 * loads the project files from disk, preferring any autosave copies, then builds the scene, actor
 * and style lists and starts any cloud material downloads; loadBcm then sends the stage layout and
 * a copy of the model to the script. Requests from the script arrive through the two listener
 * fields, which forward dialogs to the view, update the model, record undo entries and run
 * Bluetooth operations, while native actions go to the script as named messages through
 * mCallJsHelper. Undo and redo replay typed records kept by OperationCacheManager. Saving asks the
 * script for block data and writes .bcm, .meta, .userimg and .cover files, and autosave writes the
 * same data from snapshot copies into twin files whose extension ends in c.
 */
package com.melberix.creativestore.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.activity.RecordSoundActivity;
import com.melberix.creativecenter.event.CanRecordEvent;
import com.melberix.creativecenter.http.CreativeRetrofitManager;
import com.melberix.creativecenter.utils.CreativeNetworkHelper;
import com.melberix.creativecenter.utils.CreativePermissionNoticeTool;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.bcm.DownloadCollectionImageManager;
import com.melberix.creativecenter.utils.bcm.MaterialsDownloadManager;
import com.melberix.creativecenter.utils.down.BaseMaterialDownloadManager;
import com.melberix.creativecenter.utils.down.CloudMaterialDownloadQueueManager;
import com.melberix.creativecenter.utils.down.DownloadFile;
import com.melberix.creativestore.AudioPlayer;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.ActorCopyPropertyInfo;
import com.melberix.creativestore.bean.ActorDeleteMsg;
import com.melberix.creativestore.bean.ActorOrderPropertyInfo;
import com.melberix.creativestore.bean.ActorProptyChangeMsg;
import com.melberix.creativestore.bean.ActorSelectMsg;
import com.melberix.creativestore.bean.ActorSetPropertyInfo;
import com.melberix.creativestore.bean.ActorStyleCenterChangeMsg;
import com.melberix.creativestore.bean.ActorStyleResetMsg;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.ActorsVO;
import com.melberix.creativestore.bean.AddBroadcastMsg;
import com.melberix.creativestore.bean.AddVariableMsg;
import com.melberix.creativestore.bean.AnnotateBlockMsg;
import com.melberix.creativestore.bean.BaseJsonBean;
import com.melberix.creativestore.bean.BcmVO;
import com.melberix.creativestore.bean.BgCopyPropertyInfo;
import com.melberix.creativestore.bean.BgOrderPropertyInfo;
import com.melberix.creativestore.bean.BlockCount;
import com.melberix.creativestore.bean.BlockErrorMsg;
import com.melberix.creativestore.bean.BlockUpdateMsg;
import com.melberix.creativestore.bean.BroadcastVO;
import com.melberix.creativestore.bean.CallConflictCanRecord;
import com.melberix.creativestore.bean.CenterPoint;
import com.melberix.creativestore.bean.CloudVariable;
import com.melberix.creativestore.bean.ConfirmDialogMsg;
import com.melberix.creativestore.bean.CreateDeleteCacheInfo;
import com.melberix.creativestore.bean.CreateEditTextMsg;
import com.melberix.creativestore.bean.CreateOptionActorAdd;
import com.melberix.creativestore.bean.CreateOptionActorChangeOrder;
import com.melberix.creativestore.bean.CreateOptionActorDelete;
import com.melberix.creativestore.bean.CreateOptionActorPropertyChange;
import com.melberix.creativestore.bean.CreateOptionActorRename;
import com.melberix.creativestore.bean.CreateOptionActorSelect;
import com.melberix.creativestore.bean.CreateOptionActorShow;
import com.melberix.creativestore.bean.CreateOptionActorStyleChange;
import com.melberix.creativestore.bean.CreateOptionBackgroundShow;
import com.melberix.creativestore.bean.CreateOptionChangeActorCenter;
import com.melberix.creativestore.bean.CreateOptionInfo;
import com.melberix.creativestore.bean.CreateOptionSceneAdd;
import com.melberix.creativestore.bean.CreateOptionSceneChoose;
import com.melberix.creativestore.bean.CreateOptionSceneDelete;
import com.melberix.creativestore.bean.CreateOptionSelectEntity;
import com.melberix.creativestore.bean.CreativeReportParams;
import com.melberix.creativestore.bean.CreativeStoreLocaleInfo;
import com.melberix.creativestore.bean.DefaultBcm;
import com.melberix.creativestore.bean.FinalXmlInfoMsg;
import com.melberix.creativestore.bean.FullScreenChangeMsg;
import com.melberix.creativestore.bean.GetRuntimeListMsg;
import com.melberix.creativestore.bean.GetRuntimeVaribleMsg;
import com.melberix.creativestore.bean.ImgDictVO;
import com.melberix.creativestore.bean.InitWebDateMsg;
import com.melberix.creativestore.bean.LoadBcmResult;
import com.melberix.creativestore.bean.LocalImgInfoMsg;
import com.melberix.creativestore.bean.LunarBlockGuideMsg;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.bean.MetaVO;
import com.melberix.creativestore.bean.ReciveVoiceMsg;
import com.melberix.creativestore.bean.RenameVariableMsg;
import com.melberix.creativestore.bean.SceneVO;
import com.melberix.creativestore.bean.ScenesVO;
import com.melberix.creativestore.bean.ScreenPropertyInfo;
import com.melberix.creativestore.bean.SelectEntityMsg;
import com.melberix.creativestore.bean.SetEntityStylesMsg;
import com.melberix.creativestore.bean.SoundVO;
import com.melberix.creativestore.bean.StyleVO;
import com.melberix.creativestore.bean.TheateConfigInfo;
import com.melberix.creativestore.bean.TiltMsg;
import com.melberix.creativestore.bean.UserImgDictVO;
import com.melberix.creativestore.bean.VariableVO;
import com.melberix.creativestore.bean.WebUserInfo;
import com.melberix.creativestore.bean.WorksEvent;
import com.melberix.creativestore.dsbridge.CompletionHandler;
import com.melberix.creativestore.dsbridge.DWebView;
import com.melberix.creativestore.dsbridge.OnReturnValue;
import com.melberix.creativestore.jsbridge.BluetoothJsCallNative;
import com.melberix.creativestore.jsbridge.JsCallNative;
import com.melberix.creativestore.jsbridge.NativeCallJsHelper;
import com.melberix.creativestore.jsbridge.bean.ConnectData;
import com.melberix.creativestore.jsbridge.bean.DiscoverData;
import com.melberix.creativestore.jsbridge.bean.NotificationReturnData;
import com.melberix.creativestore.jsbridge.bean.NotificationsData;
import com.melberix.creativestore.jsbridge.bean.PeripheralReturnData;
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean;
import com.melberix.creativestore.jsbridge.bean.ReadData;
import com.melberix.creativestore.jsbridge.bean.StateReturnData;
import com.melberix.creativestore.jsbridge.bean.WriteData;
import com.melberix.creativestore.jsbridge.listener.BluetoothJsListener;
import com.melberix.creativestore.jsbridge.listener.DecoderStateListener;
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener;
import com.melberix.creativestore.jsbridge.manager.OperationCacheManager;
import com.melberix.creativestore.jsbridge.model.JSDataStore;
import com.melberix.creativestore.jsbridge.plugin.PluginNativeCallJsHelper;
import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;
import com.melberix.creativestore.listener.BaseCloudDownloadListener;
import com.melberix.creativestore.listener.CheckIsValidCallBack;
import com.melberix.creativestore.listener.GetActorsBlockCountsCallBack;
import com.melberix.creativestore.listener.JSStoreCallBack;
import com.melberix.creativestore.listener.SaveBcmCallBack;
import com.melberix.creativecenter.utils.ExceptionUtils;
import com.melberix.creativestore.utils.BluetoothPermissionRequest;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;
import com.melberix.creativestore.utils.CreativeCommonUtil;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;
import com.melberix.creativestore.utils.CreativeStringUtil;
import com.melberix.creativestore.utils.CreativeThemeMaterialUtils;
import com.melberix.creativestore.utils.CreativeThreadPoolUtil;
import com.melberix.creativestore.utils.HexString;
import com.melberix.creativestore.utils.RxBlueClientUtils;
import com.melberix.toolssdk.utils.ScanExceptionHandler;
import com.melberix.creativestore.view.NewBcmView;
import com.melberix.team.SynergyMsgHelper;
import com.melberix.team.send.SynergicSender;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lanreza.commonui.NemoUIConfigManager;
import com.polidea.rxandroidble2_melberix.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2_melberix.scan.ScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

public class CreateUtils {
    /**
     * Overrides the bundled workspace page when non-empty; getCreativeWebViewUrl falls back to the
     * asset page otherwise. Being static, a value set here applies to every instance.
     */
    public static String localUrl = "";
    /**
     * Set while any save, manual or automatic, is in flight and cleared on the completion and
     * failure paths of the save chains below; saveBcmAuto refuses to start while it is true.
     * Volatile because it is written from the thread pool and from script callbacks and read on
     * other threads.
     */
    public volatile boolean isSaving = false;
    /**
     * Relative keys of cloud textures and sounds that are missing on disk; checkMaterial clears
     * and refills it, and downloadCloudMaterial turns each key into one download task.
     */
    public List<String> needDownloadCloudMatrial = new ArrayList<>();
    /**
     * User-image style messages collected by initData and later sent to the data store by
     * initLocalStyleImg; loadBcmDone in the script listener checks it for emptiness, and the
     * reload paths clear it before rebuilding.
     */
    public Vector<LocalImgInfoMsg> localImgInfoMsgs;
    /**
     * Style ids from the user image dictionary still waiting to be matched to an actor or scene in
     * initData; each match removes its id, so a style becomes a message through this path at most
     * once.
     */
    public Vector<String> localImgStyleId;
    /**
     * Snapshot of the image dictionary taken by saveBcmAuto; doAutoDeleteStyle removes entries
     * from it, so it must exist before doAutoSaveDelete runs.
     */
    public UserImgDictVO userImgDictVOCopy;
    /**
     * Built by buildSynergicMsgHelper and shared with the data store.
     */
    public SynergyMsgHelper mSynergyMsgHelper;

    /**
     * Main-thread handler; background and script-callback code posts view updates through it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public NewBcmView bcmView;
    /**
     * Becomes true once the script has loaded the project; the autosave timer only saves while it
     * is set.
     */
    public boolean isLoadFinish;
    /**
     * Receives onCompleted when checkMaterial finds nothing to download or when all downloads
     * finish; the posted runnables read this field when they run, so a replacement made before
     * they fire is the one called.
     */
    public BaseCloudDownloadListener downloadStatusListener;

    /**
     * Stage layout computed by the most recent loadBcm and sent with INIT_WEBVIEW_DATA.
     */
    public InitWebDateMsg.StagePositionBean stagePositionBean;
    public boolean isPlaying = false;
    /**
     * Handles requests from the editor script received through JsCallNative: most calls are
     * forwarded unchanged to bcmView, while actor edits update the model in mDataStore, echo the
     * change back to the script and push an undo record. Methods that take a CompletionHandler
     * pass it on, leaving the reply to the code they forward to.
     */
    public DecoderStateListener mDecoderStateListener = new DecoderStateListener() {

        @Override
        public void canCamera(CompletionHandler<Object> handler) {
            bcmView.canCamera(handler);
        }

        @Override
        public void canRecord(CompletionHandler<Object> handler) {
            bcmView.canRecord(handler);
        }

        @Override
        public void showWebDialog(String dialogType) {
            bcmView.showWebDialog(dialogType);
        }

        @Override
        public void showConfirmDialog(ConfirmDialogMsg msg, CompletionHandler<Object> handler) {
            bcmView.showConfirmDialog(msg, handler);
        }

        @Override
        public void showKeyboardDialog(String type, CompletionHandler<Object> handler) {
            bcmView.showKeyboardDialog(type, handler);
        }

        @Override
        public void selectExtensionsCategories(List<String> categoryList, List<String> selectedList, CompletionHandler<Object> handler) {
            bcmView.selectExtensionsCategories(categoryList, selectedList, handler);
        }

        /**
         * 跳转到蓝牙设置页面
         */
        @SuppressLint("MissingPermission")
        @Override
        public void gotoBluetoothSetting() {
            // Asks the system to show the enable-Bluetooth prompt; the answer is delivered to the
            // hosting activity's onActivityResult with the request code passed here.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // bcmView must be a Fragment for this cast to succeed; a fragment with no activity
            // skips the request.
            Activity activity = ((Fragment) bcmView).getActivity();
            if (activity != null) {
                activity.startActivityForResult(enableBtIntent, 7200);
            }
        }

        /**
         * 跳转到定位设置页面
         */
        @Override
        public void gotoLocationSetting() {
            // Opens the system location settings for a result, with its own request code so the
            // activity can tell it apart from the Bluetooth prompt.
            Intent enableBtIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            Activity activity = ((Fragment) bcmView).getActivity();
            if (activity != null) {
                activity.startActivityForResult(enableBtIntent, 7100);
            }
        }

        /**
         * 跳转到权限设置页面
         */
        @Override
        public void gotoAPPSetting() {
            // Opens the app's permission settings through the shared helper, skipped when the
            // fragment has no activity.
            FragmentActivity activity = ((Fragment) bcmView).getActivity();
            if (activity != null) {
                CreativePermissionNoticeTool.goSetting(activity);
            }
        }

        @Override
        public void visibleLeftBar(boolean isEnjoy) {
            bcmView.visibleLeftBar(isEnjoy);
        }

        @Override
        public void loadBcmDone() {

            // While user images are still queued from initData this report is ignored; in that
            // case the LOAD_BCM success handler in loadBcm is what sets isLoadFinish and notifies
            // the view.
            if (localImgInfoMsgs == null || localImgInfoMsgs.isEmpty()) {
                isLoadFinish = true;
                bcmView.loadBcmDone();
            }
        }

        @Override
        public void newComerModeFinish() {
            bcmView.newComerBlockGuideFinish();
        }

        @Override
        public void addMidi(CompletionHandler<Object> handler) {
            // The new id names the MIDI file in the record folder beside the project, e.g. a
            // project at /works/abc gives /works/record/<id>.mid; the colon-joined list of project
            // and bundled sound names from getSoundNamesWithStyles goes along with it.
            String id = createUUId();

            String midiPath = getRecordPath() + "/record/" + id + ".mid";
            bcmView.addMidi(id, midiPath, getSoundNamesWithStyles(), handler);
        }

        @Override
        public void updateUndoStack(BlockUpdateMsg msg) {
            // Passes the script's undo and redo availability straight to the view.
            bcmView.blockUndoAndRedoStatus(msg.isCan_undo(), msg.isCan_redo());
        }

        @Override
        public void openStylePanel(int type, CompletionHandler<Object> handler) {
            // Opens the style panel for whatever actor is current in the data store at the moment
            // of the call.
            bcmView.openStylePanel(type, mDataStore.currentActor, handler);
        }

        @Override
        public void showHelp(String type) {
            // Only three help types are logged for analytics; every type, including unknown ones,
            // still opens the helper.
            switch (type) {
                case "effects_colors":
                    CreativeStoreUtils.getInstance().sendEventLog("积木编辑", "积木-键盘帮助", CreativeReportParams.create().setHelpType("特效").map());
                    break;
                case "theater_coordinate":
                    CreativeStoreUtils.getInstance().sendEventLog("积木编辑", "积木-键盘帮助", CreativeReportParams.create().setHelpType("坐标").map());
                    break;
                case "pen_colors":
                    CreativeStoreUtils.getInstance().sendEventLog("积木编辑", "积木-键盘帮助", CreativeReportParams.create().setHelpType("颜色").map());
                    break;
            }
            bcmView.showBlockHelper(type);
        }

        /**
         * 包裹埋点上报（webview js）
         * @param eventCategory
         * @param eventName
         * @param extraParams
         */
        @Override
        public void trackWeb(String eventCategory, String eventName, Map<String,String> extraParams) {
            CreativeStoreUtils.getInstance().sendEventLog(eventCategory,eventName,extraParams);
        }

        @Override
        public void startEditProcedur() {
            bcmView.startEditProcedure();
        }


        @Override
        public void renameVariableMsg(RenameVariableMsg msg, CompletionHandler<Object> handler) {
            bcmView.renameVariable(msg, handler);
        }

        @Override
        public void addBroadCast(AddBroadcastMsg msg, CompletionHandler<Object> handler) {
            bcmView.addBroadcaset(msg, handler);
        }

        @Override
        public void playSound(String id, CompletionHandler<Object> handler) {
            // The id is handed to the player as it is, unlike playSoundWithId, which resolves it
            // through the project's sound table first.
            AudioPlayer.getPlayer().playMostMusic(id, handler);
        }

        @Override
        public void playSoundWithId(String id, CompletionHandler<Object> handler) {
            // A downloaded material file is preferred, otherwise the recording is taken from
            // record/<id>.<ext> beside the project. Without a materials manager
            // getMaterialAudioPath returns the url itself, so a non-empty url is played directly.
            // An id missing from the sound table plays nothing and the handler is not completed
            // here.
            SoundVO soundVO = getBcmVO().getAudios().getSounds().get(id);
            if (soundVO != null) {
                String localPath = getMaterialAudioPath(soundVO.getUrl());
                if (!TextUtils.isEmpty(localPath)) {
                    AudioPlayer.getPlayer().playMostMusic(localPath, handler);
                } else {
                    String path = getRecordPath() + "/record/" + id + "." + soundVO.getExt();
                    AudioPlayer.getPlayer().playMostMusic(path, handler);
                }

            }

        }

        @Override
        public void onRecievePluginAsyncMsg(PluginJsBridgeBaseBean bean,PluginMsgResultListener listener) {
            bcmView.onRecievePluginAsyncMsg(bean,listener);
        }

        @Override
        public void onRecievePluginSyncMsg(PluginJsBridgeBaseBean bean) {
            bcmView.onRecievePluginSyncMsg(bean);
        }

        @Override
        public void onSelectEntity(SelectEntityMsg msg) {
            selectEntity(msg);
        }


        @Override
        public void getRuntimeVariableMsg(GetRuntimeVaribleMsg msg) {
            bcmView.getRuntimeVariableMsg(msg);
        }

        @Override
        public void onBlockError(BlockErrorMsg msg, CompletionHandler<Object> callback) {
            bcmView.showBlcokErr(msg, callback);
        }

        @Override
        public void editBlockComment(AnnotateBlockMsg msg, CompletionHandler<Object> callback) {
            bcmView.annotateBlock(msg, callback);
        }

        @Override
        public void editText(CreateEditTextMsg msg, CompletionHandler<Object> callback) {
            bcmView.showContentEdit(msg, callback);
        }

        @Override
        public void editBlockFoldName(AnnotateBlockMsg msg, CompletionHandler<Object> callback) {
            bcmView.editBlockFoldName(msg, callback);
        }

        @Override
        public void rootBlockVisible(boolean visible) {
            bcmView.onCreateViewLevelVisibleChange(952780, 0, visible);
        }

        @Override
        public void showClearBlocksDialog(CompletionHandler<Object> callback) {
            bcmView.showClearBlock(callback);
        }

        @Override
        public void addVarible(AddVariableMsg msg, CompletionHandler<Object> callback) {
            bcmView.addVarible(msg, callback);
        }

        @Override
        public void addList(AddVariableMsg msg, CompletionHandler<Object> callback) {
            bcmView.addList(msg, callback);
        }

        @Override
        public void addCloudVarible(AddVariableMsg msg, CompletionHandler<Object> callback) {
            bcmView.addCloudVarible(msg, callback);
        }

        @Override
        public void openAudioPanel(String type, CompletionHandler<Object> callback) {
            bcmView.showSelectSoundPop(type, callback);
        }

        @Override
        public void editProcedureName(RenameVariableMsg msg, CompletionHandler<Object> callback) {
            bcmView.renameVariable(msg, callback);
        }

        @Override
        public void addProcedureParmas(RenameVariableMsg msg, CompletionHandler<Object> callback) {
            bcmView.renameVariable(msg, callback);
        }

        @Override
        public void showCleanCanShu(CompletionHandler<Object> callback) {
            bcmView.showCleanCanshu(callback);
        }

        @Override
        public void deleteActors(ActorDeleteMsg msg) {
            CreativeStoreUtils.getInstance().sendEventLog("角色页面", "删除角色成功", null);
            // Ids with no actor in the project dictionary are skipped, so only actors that still
            // exist are deleted; the third argument to deleteActorInCache is true here, unlike the
            // native deleteActor path.
            List<ActorVO> des = new ArrayList<>();
            for (int i = 0; i < msg.getActor_ids().size(); i++) {
                if (mDataStore.getBcmVO().getActors().getActors_dict().get(msg.getActor_ids().get(i)) != null) {
                    des.add(mDataStore.getBcmVO().getActors().getActors_dict().get(msg.getActor_ids().get(i)));
                }
            }
            // The analytics category and event depend on whether the stage is full screen.
            if (bcmView.isStageFullScreen()) {
                CreativeStoreUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-快捷角色删除", null);
            } else {
                CreativeStoreUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-快捷角色删除", null);
            }
            mDataStore.deleteActorInCache(des, false, true);
        }

        // Applies a position, rotation or scale change reported by the script to the actor model.
        // It returns an empty string when the actor or the required value is missing and "ok"
        // otherwise, including for property names it does not handle. A snapshot taken before the
        // change becomes the undo record, and the message is echoed to the script and recorded
        // only when a value actually changed.
        @Override
        public String setActorProperty(ActorProptyChangeMsg data) {
            String acotorID = data.getActor_id();
            ActorVO vo = mDataStore.getBcmVO().getActors().getActors_dict().get(acotorID);
            if (vo == null) {
                return "";
            }
            // Copied before any setter runs so the undo record holds the pre-change state.
            ActorVO oldActor = vo.copy();
            switch (data.getProperty_name()) {
                case "position":
                    if (bcmView.isStageFullScreen()) {
                        CreativeStoreUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-快捷角色移动", null);
                    } else {
                        CreativeStoreUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-快捷角色移动", null);
                    }
                    Object x = data.getValue().get("x");
                    if (x == null) {
                        return "";
                    }
                    // The values are cast straight to double, so the script must send x and y as
                    // numbers.
                    double newX = (double) x;
                    double newY = (double) data.getValue().get("y");
                    // Example: an actor at (10, 20) moved to (10, 25) sets isMove, posts the
                    // message and records type 16; a drop at the same spot records nothing.
                    boolean isMove = false;
                    if (vo.getX() != newX || vo.getY() != newY) {
                        isMove = true;
                    }
                    vo.setX(newX);
                    vo.setY(newY);
                    if (isMove) {
                        mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", data.toString());
                        operationCacheManager.addRevokeOperation(new CreateOptionInfo(16, new CreateOptionActorPropertyChange(oldActor, vo)));
                    }
                    break;
                case "rotation":
                    if (bcmView.isStageFullScreen()) {
                        CreativeStoreUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-快捷角色旋转", null);
                    } else {
                        CreativeStoreUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-快捷角色旋转", null);
                    }
                    // Compared against the stored radian value; an unchanged angle records
                    // nothing, otherwise an undo record of type 14 is pushed.
                    Object object = data.getValue().get("rotation");
                    if (object == null) {
                        return "";
                    }
                    double rotation = (double) object;
                    boolean isRotaion = false;
                    if (vo.getRadian() != rotation) {
                        isRotaion = true;
                    }
                    vo.setRadian(rotation);
                    if (isRotaion) {
                        mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", data.toString());
                        operationCacheManager.addRevokeOperation(new CreateOptionInfo(14, new CreateOptionActorPropertyChange(oldActor, vo)));
                    }
                    break;
                case "scale":
                    if (bcmView.isStageFullScreen()) {
                        CreativeStoreUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-快捷角色缩放", null);
                    } else {
                        CreativeStoreUtils.getInstance().sendEventLog("舞台编辑-横屏", "舞台-快捷角色缩放", null);
                    }
                    // Every style's current centre is saved first, as (0, 0) when the style or its
                    // centre is missing, so undo can put all centres back.
                    HashMap<String, CenterPoint> oldCenterpoints = new HashMap<>();
                    boolean isScale = false;
                    for (String styleId : vo.getStyles()) {
                        StyleVO styleVO = mDataStore.getBcmVO().getStyles().getStyles_dict().get(styleId);
                        CenterPoint centerPoint = styleVO == null ? null : styleVO.getCenter_point();
                        if (centerPoint == null) {
                            centerPoint = new CenterPoint(0, 0);
                        }
                        oldCenterpoints.put(styleId, centerPoint);
                    }
                    double newScale = (double) data.getValue().get("scale");
                    Object object1 = data.getValue().get("styles_center_point");
                    // Round-trips the raw value through JSON to turn the script's generic map into
                    // CenterPoint objects.
                    String resultJson = CreativeGsonUtil.getInstance().toJsonStr(object1);
                    // When the centre payload serialises to an empty string, neither the scale nor
                    // the centres are applied and no record is made, though the method still
                    // returns ok.
                    if (!TextUtils.isEmpty(resultJson)) {
                        HashMap<String, CenterPoint> mapList = CreativeGsonUtil.getInstance().parseJson(resultJson, new TypeToken<HashMap<String, CenterPoint>>() {
                        }.getType());

                        // A non-empty centre map alone counts as a change even if the scale number
                        // is unchanged; the type 15 record keeps both the old and the new centres.
                        if (mapList != null && mapList.size() > 0) {
                            changeAllCenterPbyActor(vo,mapList);
                            isScale = true;
                        }

                        if (vo.getScale() != newScale) {
                            isScale = true;
                            vo.setScale(newScale);
                        }
                        if (isScale) {
                            mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", data.toString());
                            operationCacheManager.addRevokeOperation(new CreateOptionInfo(15,
                                    new CreateOptionActorPropertyChange(oldActor, vo, oldCenterpoints, mapList)));
                        }
                    }
                    break;
            }
            return "ok";
        }

        @Override
        public void selectActor(ActorSelectMsg msg) {
            // The scene keeps actor ids in the opposite order to mDataStore.actors, which also has
            // one extra entry at its end, so scene position p maps to size - p - 2. Example: 4
            // entries with the actor at scene position 0 gives index 2. An id missing from the
            // scene (indexOf -1) gives size - 1, the last entry.
            int index = mDataStore.actors.size() - mDataStore.currentScene.getActors().indexOf(msg.getActor_id()) - 2;
            if (index < mDataStore.actors.size()) {
                ActorVO actorVO = mDataStore.actors.get(index);
                mDataStore.selectActor(actorVO, true, true);
            }
        }

        @Override
        public void actorPivotCanReset(String actorId, boolean canReset) {
            // Stores on the actor whether its pivot can be reset, as reported by the script.
            getActorById(actorId).setCan_reset(canReset);
        }

        @Override
        public void setActorCenterPoint(ActorStyleCenterChangeMsg msg) {
            mDataStore.changeActorCurStyleCenter(msg);
        }

        @Override
        public void stopSoundPlayer(String id) {
            AudioPlayer.getPlayer().addStopAction(id);
        }

        @Override
        public void toggleAccelerometerenable(boolean enable) {
            if (enable) {
                bcmView.startShakeLitstener();
            } else {
                bcmView.stopShakeLitstener();
            }
        }

        @Override
        public void toggleTiltEnable(boolean enable) {
            if (enable) {
                bcmView.startTiltLitstener();
            } else {
                bcmView.stopTiltLitstener();
            }
        }

        @Override
        public void voiceDetectionEnable(boolean enable) {
            if (!enable) {
                bcmView.stopMic();
            } else {
                bcmView.startMic();
            }

        }

        @Override
        public void fullScreen() {
            bcmView.fullScreen();
        }

        @Override
        public void showToast(String toast,String type) {
            bcmView.showToast(toast,type);
        }


        @Override
        public void onError(String message) {


        }

        @Override
        public void updateStyleContentDone() {


        }

        @Override
        public void completeBlockGuide(String guide) {
            bcmView.completeBlockGuide(guide);
        }

        /**
         * 登录跳转统计
         */
        @Override
        public void login() {
            CreativeStoreUtils.getInstance().sendEventLog("", "创作页-点击前往登录（云变量）", null);
            bcmView.cloudClickLogin();
        }

    };
    /**
     * Serves the Bluetooth namespace of the script bridge by delegating to rxBlueClientUtils.
     * Replies go back through the Kotlin Function1 callbacks, scan hits and notifications are
     * pushed separately through mCallJsHelper, and disconnections are reported to the script as
     * well as the view. rxBlueClientUtils is only assigned at the end of the constructor.
     */
    public BluetoothJsListener bluetoothJsListener = new BluetoothJsListener() {

        @Override
        public void discover(DiscoverData data, Function1<? super String, ?> callback) {
            // Each non-null scan result is forwarded to the script as a peripheral; a scan error
            // is turned into a code by ScanExceptionHandler and given to the callback.
            rxBlueClientUtils.scanBleDevices(data.getLocalNames(), result -> {
                        if (result != null) {
                            peripheral(result);
                        }
                        return null;
                    },

                    throwable -> {
                        String errorCode = ScanExceptionHandler.handleException(CreativeCenterUtils.getInstance().getApplication(), throwable);
                        callback.invoke(errorCode);
                        return null;
                    });
            // The callback is completed with an empty string as soon as the scan starts, so a
            // later scan error invokes it a second time with the error code.
            callback.invoke("");
        }

        @Override
        public void connect(ConnectData data, Function1<? super String[], ?> callback) {
            // On success the view is notified and the array from the connection is passed back; on
            // failure the device is released and reported disconnected to the script and the view,
            // and the callback is not invoked.
            rxBlueClientUtils.connect(data,
                    javaUtilArrays -> {
                        bcmView.bluetoothConnectSuccess();
                        callback.invoke(javaUtilArrays);
                        return null;
                    },
                    throwable -> {
                        notifyBluetoothDisconnect(data);
                        bcmView.bluetoothDisconnect();
                        return null;
                    }
            );
        }

        @Override
        public void disconnect(ConnectData data) {
            // Disconnects locally and updates the view; unlike notifyBluetoothDisconnect this
            // sends no disconnect event to the script.
            String peripheralId = data.getPeripheralId();
            rxBlueClientUtils.disconnect(peripheralId);
            bcmView.bluetoothDisconnect();
        }

        @Override
        public void write(WriteData data, Function1<? super String, ?> callback) {
            // A successful write completes with null. Only a BleDisconnectedException is acted on,
            // by disconnecting and telling the script; other failures leave the callback uncalled.
            rxBlueClientUtils.write(data,
                    () -> {
                        callback.invoke((String) null);
                        return null;
                    },
                    throwable -> {
                        if (throwable instanceof BleDisconnectedException) {
                            notifyBluetoothDisconnect(new ConnectData(data.getPeripheralId()));
                        }
                        return null;
                    });
        }

        @Override
        public void read(ReadData data, Function1<? super String, ?> callback) {
            // Read bytes go back to the script as a hex string from HexString.bytesToHex; a
            // disconnect during a read is handled as in write.
            rxBlueClientUtils.read(data,
                    bytes -> {
                        callback.invoke(HexString.bytesToHex(bytes));
                        return null;
                    },
                    throwable -> {
                        if (throwable instanceof BleDisconnectedException) {
                            notifyBluetoothDisconnect(new ConnectData(data.getPeripheralId()));
                        }
                        return null;
                    });
        }

        @Override
        public void enableNotifications(NotificationsData data) {
            // Each notification payload is pushed to the script together with the peripheral,
            // service and characteristic ids it came from; errors on the notification stream are
            // dropped.
            rxBlueClientUtils.enableNotifications(data,
                    bytes -> {
                        notificationFromBluetooth(new NotificationReturnData(data.getPeripheralId(), data.getServiceId(),
                                data.getCharacteristicId(),
                                HexString.bytesToHex(bytes)));
                        return null;
                    },
                    throwable -> null);
        }

        @Override
        public int readRssi(ConnectData data) {
            int result = rxBlueClientUtils.readRssi(data);
            return result;
        }

        @Override
        public void stopDiscover() {
            rxBlueClientUtils.disposeBlueScan();
        }

        @Override
        public int getPermissionState() {
            // A running scan or granted scan and connect permissions return 106 and start the
            // state watch in changeBluetoothPermissionState; otherwise permissions are requested
            // and 103 is returned. These are the codes changeBluetoothPermissionState uses for
            // READY and a missing location permission.
            if (rxBlueClientUtils.isScanning()) {
                changeBluetoothPermissionState(new StateReturnData(106));
                return 106;
            }
            if (rxBlueClientUtils.getRxBleClient().isScanRuntimePermissionGranted() && rxBlueClientUtils.getRxBleClient().isConnectRuntimePermissionGranted()) {
                changeBluetoothPermissionState(new StateReturnData(106));
                return 106;
            }
                Fragment fragment = (Fragment)bcmView;
                // From VERSION_CODES.S (API 31) the Bluetooth runtime permissions are requested;
                // older versions need location permission for scanning.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    BluetoothPermissionRequest.requestAndroidSBlueEnablePermission(fragment);
                } else {
                    BluetoothPermissionRequest.requestLocationPermission(fragment, rxBlueClientUtils.getRxBleClient());
                }
                return 103;

        }
    };

    public DWebView webView;
    /**
     * Obtained from the view in the constructor and shared with the data store; its enable_hide
     * flag decides how loadBcm picks the first current actor.
     */
    public TheateConfigInfo theateConfigInfo;
    /**
     * Root for user image files, set by initData to <filesDir>/nemo_users_db/; image dictionary
     * paths are relative to it.
     */
    public String basePath;
    /**
     * Project file path without extension; .bcm, .meta, .userimg and .cover, and their autosave
     * twins ending in c, are formed by appending to it.
     */
    public String workPath;
    /**
     * Server id of the work, or null when neither the event nor the metadata provides one or it
     * equals "0".
     */
    public String workId;
    /**
     * Last path segment of workPath, returned to save callbacks.
     */
    public String workUid;
    public JSDataStore mDataStore;
    public NativeCallJsHelper mCallJsHelper;
    public RxBlueClientUtils rxBlueClientUtils;
    public PluginNativeCallJsHelper pluginNativeCallJsHelper;
    /**
     * Holds the undo (revoke) and redo lists replayed by revoke() and redo().
     */
    public OperationCacheManager operationCacheManager;
    /**
     * Created by initMaterials only when a materials URL is known; code in this class checks it
     * for null before use.
     */
    public MaterialsDownloadManager materialsDownloadManager;

    /**
     * Created on the first download and reused; downloadCloudMaterial clears its tasks before
     * queuing new ones.
     */
    public CloudMaterialDownloadQueueManager cloudMaterialDownloadQueueManager;
    public CreativeStoreLocaleInfo creativeStoreLocaleInfo;
    public WorksEvent worksEvent;
    /**
     * Cache of bundled sound names joined with ':', built once by getSoundNamesWithStyles.
     */
    public StringBuilder martrialNames;
    /**
     * True only during a manual save; an autosave whose data arrives while it is set abandons
     * itself, and doAutoSaveDelete drops the image deletions it gathered.
     */
    public volatile boolean isRealSaving = false;
    /**
     * Snapshots that autosave edits and writes, so queued deletions and block data collected
     * during an autosave do not change the live model.
     */
    public BcmVO bcmVOCopy;
    public MetaVO metaVOCopy;
    public CountDownTimer countDownTimer;
    /**
     * Autosave interval in milliseconds: 1000 * 60 * 5 = 300000, five minutes.
     */
    public int time = 1000 * 60 * 5;

    /**
     * Wires the view, WebView bridge and data store, then loads the project. Order matters:
     * initLocalFile fills metaVO, which initMaterials needs; the materials manager must exist
     * before initData looks up downloaded styles; recordPath needs workPath; and
     * downloadStatusListener is set before checkMaterial posts its completion. A load failure
     * inside initLocalFile is reported to the view on the main thread instead of being thrown.
     */
    public CreateUtils(WorksEvent worksEvent, NewBcmView view, DWebView dWebView, CreativeStoreLocaleInfo info, BaseCloudDownloadListener baseCloudDownloadListener) {
        webView = dWebView;
        this.bcmView = view;
        creativeStoreLocaleInfo = info;
        // The stage configuration comes from the view and is shared with the data store built
        // below.
        theateConfigInfo = view.initTheateConfig();
        info.checkValue();
        this.worksEvent = worksEvent;
        // Needs bcmView, assigned above; the work itself runs on the thread pool.
        deleteAImgsRemain();
        // Undo and redo availability from the native lists is passed straight to the view.
        operationCacheManager = new OperationCacheManager(new OperationCacheManager.UndoAndRedoCallback() {
            @Override
            public void undoAndRedoStatus(boolean isRuntoElite, boolean isReStep) {
                view.undoAndRedoStatus(isRuntoElite, isReStep);
            }
        });
        mCallJsHelper = new NativeCallJsHelper();
        // The helper is bound to the WebView before the data store, which receives it, can send
        // anything.
        mCallJsHelper.init(webView);
        mDataStore = new JSDataStore(operationCacheManager, mCallJsHelper, theateConfigInfo, new JSStoreCallBack() {

            @Override
            public void showCannotDeleteSceneOne() {
                bcmView.showCannotDeleteSceneOne();
            }

            @Override
            public void updateScenList(int postion) {
                bcmView.updateScenList(postion);
            }

            @Override
            public void updateUserList() {
                bcmView.updateUserList();
            }

            @Override
            public void copyActor(int postion) {
                bcmView.actorAddInfo(postion);
            }

            @Override
            public void sceneScrollTo(int postion) {
                bcmView.sceneScrollTo(postion);
            }

            @Override
            public void updateToDeleteImg(Set<String> set) {
                // Persists the pending image-deletion set under the same key that
                // deleteAImgsRemain reads.
                CreateConfigUtils.getSp(bcmView.getViewContext()).edit().putStringSet("toDeleteImgs", set).apply();
            }

            @Override
            public void actorScrollTo(int postion) {
                bcmView.actorScrollTo(postion);
            }

            @Override
            public void deleteActor(int postion) {
                bcmView.deleteActor(postion);
            }
        }, CreateConfigUtils.getBasePath(bcmView.getViewContext()), info.getDefaultBgName());
        JsCallNative jsCallNative = new JsCallNative(mDecoderStateListener);
        // Editor calls use the default namespace, while Bluetooth calls are exposed under
        // BluetoothJsCallNative.namespace.
        webView.addJavascriptObject(jsCallNative, null);
        BluetoothJsCallNative bluetoothJsCallNative = new BluetoothJsCallNative(bluetoothJsListener);
        webView.addJavascriptObject(bluetoothJsCallNative, BluetoothJsCallNative.namespace);
        // Restarts pending base-material downloads and prepares style and theme files before the
        // project is parsed.
        BaseMaterialDownloadManager.getInstance().restartTask();

        CreativeBaseMaterialUtils.getInstance().initStyleFile(view.getViewContext());
        CreativeThemeMaterialUtils.getInstance().initAllThemeFile();
        initLocalFile();
        initMaterials();
        mDataStore.setMaterialsDownloadManager(materialsDownloadManager);
        initData();
        // Recordings live beside the project, so this must follow initLocalFile, which sets
        // workPath.
        mDataStore.recordPath=getRecordPath();
        downloadStatusListener = baseCloudDownloadListener;
        checkMaterial();
        rxBlueClientUtils = new RxBlueClientUtils();
    }

    /**
     * Example: with no localUrl, an English locale and an international server, the bundled
     * workspace page gets ?language=en&intl=true appended. The locale is compared by reference
     * with Locale.ENGLISH, and other locales add no language parameter.
     */
    public static String getCreativeWebViewUrl() {
        String url = !TextUtils.isEmpty(localUrl) ? localUrl : "file:///android_asset/webview/workspace.html";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (NemoUIConfigManager.INSTANCE.getLocale() == Locale.ENGLISH) {
            builder.appendQueryParameter("language", "en");
        }
        if (CreativeRetrofitManager.get().isInternational()) {
            builder.appendQueryParameter("intl", "true");
        }
        return builder.build().toString();
    }

    /**
     * Builds <filesDir>/nemo_users_db/<save image folder>/user_material/ with a trailing slash, so
     * callers append file names directly.
     */
    public static String getUserMaterialsImagePath() {
        return CreativeCenterUtils.getInstance().getApplication().getFilesDir() + "/nemo_users_db/"
                + CreativeCenterUtils.getInstance().getSaveImageFoldName() + "/user_material/";
    }

    /**
     * Cloud variables get this short id form; other ids come from createUUId.
     */
    public static String createCloudUUId() {
        return CreativeStringUtil.generateShortUuid();
    }

    /**
     * 计算舞台在横屏或竖屏下普通模式与全屏模式的位置和尺寸（dp）
     */
    public static InitWebDateMsg.StagePositionBean calculateWebViewSize(Context context, boolean isLandscape) {
        // A null context falls back to the application context so the size can be computed without
        // a view.
        Context appContext;
        if (context == null) {
            appContext = CreativeCenterUtils.getInstance().getApplication();
        } else {
            appContext = context;
        }
        // Screen sizes come from CreativeStoreConstants in pixels, and each field sent to the
        // script is converted to dp.
        int screenHeight = CreativeStoreConstants.SYSTEM_LAND_HEIGHT;
        boolean isPad = CreativeScreenUtils.isPadBySystem(appContext);
        InitWebDateMsg.StagePositionBean positionBean = new InitWebDateMsg.StagePositionBean();
        InitWebDateMsg.StagePositionBean.StageLocationBean.NormalBean normalBean = new InitWebDateMsg.StagePositionBean.StageLocationBean.NormalBean();
        InitWebDateMsg.StagePositionBean.StageLocationBean.NormalBean fullscreenBean = new InitWebDateMsg.StagePositionBean.StageLocationBean.NormalBean();
        // 1.6014235F 为舞台宽高比
        if (isLandscape) {
            // Landscape reserves a top and bottom bar (62 and 90 dp on phones, 72 and 128 dp on
            // tablets) and a side bar of 64 or 72 dp that is subtracted from the width.
            float topDp = isPad ? 72.0F : 62.0F;
            float bottomDp = isPad ? 128.0F : 90.0F;
            int topPx = CreativeScreenUtils.dp2px(appContext, topDp);
            int bottomPx = CreativeScreenUtils.dp2px(appContext, bottomDp);
            int barWidthDp = isPad ? 72 : 64;
            int stageWidth = CreativeStoreConstants.SYSTEM_WIDTH - CreativeScreenUtils.dp2px(appContext, barWidthDp);
            InitWebDateMsg.StagePositionBean.StageLocationBean locationBean = new InitWebDateMsg.StagePositionBean.StageLocationBean();
            locationBean.setNormal(normalBean);
            locationBean.setFullscreen(fullscreenBean);
            positionBean.setLandscape(locationBean);
            // Tablet: the normal stage takes 63% of the remaining width and is centred vertically
            // by adding half the spare height to both margins. Example at density 2: 2000 px
            // available gives a 1260 px wide, about 787 px high stage placed (2000 - 1260) / 2 =
            // 370 dp from the left.
            if (isPad) {
                float widthPx = stageWidth;
                float normalWidth = 0.63F * widthPx;
                float normalHeight = normalWidth / 1.6014235F;
                normalBean.setWidth(CreativeScreenUtils.px2dp(appContext, normalWidth));
                normalBean.setHeight(CreativeScreenUtils.px2dp(appContext, normalHeight));
                normalBean.setLeft(CreativeScreenUtils.px2dp(appContext, widthPx - normalWidth));
                normalBean.setRight(0);
                float offset = CreativeScreenUtils.px2dp(appContext, (screenHeight - topPx - bottomPx - normalHeight) / 2.0F);
                normalBean.setTop((int) (topDp + offset));
                normalBean.setBottom((int) (bottomDp + offset));
            } else {
                // Phone: the stage fills the height between the bars and its width follows from
                // the ratio, aligned to the right edge. Example: a 1080 px screen at density 2
                // gives 1080 - 124 - 180 = 776 px high and about 1243 px wide.
                float normalHeight = screenHeight - topPx - bottomPx;
                float normalWidth = normalHeight * 1.6014235F;
                normalBean.setWidth(CreativeScreenUtils.px2dp(appContext, normalWidth));
                normalBean.setHeight(CreativeScreenUtils.px2dp(appContext, normalHeight));
                normalBean.setLeft(CreativeScreenUtils.px2dp(appContext, stageWidth - normalWidth));
                normalBean.setRight(0);
                normalBean.setTop((int) topDp);
                normalBean.setBottom((int) bottomDp);
            }
            // Full screen first tries the whole screen height; if the width that gives exceeds the
            // available width, the width is capped and the height shrunk with equal top and bottom
            // margins, otherwise the stage is centred through the right margin. Example: 1080 px
            // high gives about 1730 px wide, which fits 2212 px and leaves (2212 - 1730) / 2 ≈ 241
            // px, about 120 dp at density 2.
            float fullHeight = screenHeight;
            float fullWidth = fullHeight * 1.6014235F;
            float maxWidth = stageWidth;
            if (fullWidth > maxWidth) {
                float height = maxWidth / 1.6014235F;
                int verticalMargin = CreativeScreenUtils.px2dp(appContext, (fullHeight - height) / 2.0F);
                fullscreenBean.setWidth(CreativeScreenUtils.px2dp(appContext, maxWidth));
                fullscreenBean.setHeight(CreativeScreenUtils.px2dp(appContext, height));
                fullscreenBean.setTop(verticalMargin);
                fullscreenBean.setBottom(verticalMargin);
                fullscreenBean.setRight(0);
            } else {
                fullscreenBean.setWidth(CreativeScreenUtils.px2dp(appContext, fullWidth));
                fullscreenBean.setHeight(CreativeScreenUtils.px2dp(appContext, fullHeight));
                fullscreenBean.setRight(CreativeScreenUtils.px2dp(appContext, (maxWidth - fullWidth) / 2.0F));
                fullscreenBean.setTop(0);
                fullscreenBean.setBottom(0);
            }
        } else {
            // Portrait subtracts a 74 dp (phone) or 80 dp (tablet) bar from the long side, giving
            // the length available to a full-screen stage.
            int barWidthDp = isPad ? 80 : 74;
            int stageLength = CreativeStoreConstants.SYSTEM_WIDTH - CreativeScreenUtils.dp2px(barWidthDp);
            InitWebDateMsg.StagePositionBean.StageLocationBean locationBean = new InitWebDateMsg.StagePositionBean.StageLocationBean();
            locationBean.setNormal(normalBean);
            locationBean.setFullscreen(fullscreenBean);
            positionBean.setPortrait(locationBean);
            // The normal portrait stage is SYSTEM_LAND_HEIGHT tall and that height divided by the
            // ratio wide; only the right margin is set.
            float height = screenHeight;
            normalBean.setHeight(CreativeScreenUtils.px2dp(appContext, height));
            normalBean.setWidth(CreativeScreenUtils.px2dp(appContext, height / 1.6014235F));
            normalBean.setRight(0);
            // Full screen makes the long side height × ratio, capped at the available length with
            // the other side shrunk to keep the ratio. Example: 1080 px gives about 1730 px, kept
            // when the available length is larger.
            float fullHeight = height * 1.6014235F;
            float maxHeight = stageLength;
            if (fullHeight < maxHeight) {
                fullscreenBean.setHeight(CreativeScreenUtils.px2dp(appContext, fullHeight));
                fullscreenBean.setWidth(CreativeScreenUtils.px2dp(appContext, height));
            } else {
                fullscreenBean.setHeight(CreativeScreenUtils.px2dp(appContext, maxHeight));
                fullscreenBean.setWidth(CreativeScreenUtils.px2dp(appContext, maxHeight / 1.6014235F));
            }
        }
        // Only the orientation asked for is filled in; the other stays at the bean's default.
        return positionBean;
    }

    public String getBasePath() {
        return basePath;
    }

    public void buildSynergicMsgHelper(SynergicSender sender) {
        mSynergyMsgHelper = new SynergyMsgHelper(sender);
        if (mDataStore != null) {
            mDataStore.setSynergyMsgHelper(mSynergyMsgHelper);
        }
    }

    /**
     * 删除上次遗留的待删除图片
     */
    public final void deleteAImgsRemain() {
        CreativeThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread pool: every path stored under toDeleteImgs in the "nemo"
                // preferences is deleted, then the key is removed by writing null, so a listed
                // file is attempted once whether or not its deletion succeeds.
                Set<String> toDeleteImgs = bcmView.getViewContext().getSharedPreferences("nemo", 0)
                        .getStringSet("toDeleteImgs", new HashSet<>());
                if (toDeleteImgs.size() > 0) {
                    for (String path : toDeleteImgs) {
                        CreativeFileUtil.deleteFile(path);
                    }
                }
                bcmView.getViewContext().getSharedPreferences("nemo", 0).edit()
                        .putStringSet("toDeleteImgs", null).apply();
            }
        });
    }


    public final void initWebviewData(InitWebDateMsg.StagePositionBean stagePositionBean, WebUserInfo userInfo) {
        // The project's own bcm_version is sent when present, else the app's current one.
        if (TextUtils.isEmpty(getMetaVO().getBcm_version())) {
            userInfo.bcm_version = CreativeStoreUtils.getInstance().bcmVersion;
        } else {
            userInfo.bcm_version = getMetaVO().getBcm_version();
        }
        initWorkId();
        String mode = "normal";
        List<String> extensions = null;
        // Open mode 1 starts course mode with the microbit extension listed, mode 2 starts course
        // mode without it, and anything else is normal.
        if (bcmView.getOpenBcmMode() == 1) {
            mode = "course";
            extensions = new ArrayList<>();
            extensions.add("microbit");
        } else if (bcmView.getOpenBcmMode() == 2) {
            mode = "course";
        }
        // The sidebar width (72 on tablets, 64 otherwise) matches the landscape side bar used in
        // calculateWebViewSize; this is the first message of a load, sent by loadBcm before
        // LOAD_BCM.
        InitWebDateMsg msg = new InitWebDateMsg(workId,
                stagePositionBean, theateConfigInfo, userInfo, CreativeStoreUtils.getInstance().ispad ? 72 : 64,mode,extensions);
        mCallJsHelper.postMsg("INIT_WEBVIEW_DATA", msg.toString());
    }

    /**
     * Prefers the id on the works event, then the work_id in the metadata's upload status; "0"
     * counts as no id and becomes null.
     */
    public final void initWorkId() {
        if (worksEvent!=null){
            workId = worksEvent.getWorkId();
        }
        if (TextUtils.isEmpty(workId)) {
            Object work_id = getMetaVO().getUpload_status().get("work_id");
            if (work_id != null) {
                workId = (String) work_id;
            }
        }
        if (Objects.equals(workId, "0")) {
            workId = null;
        }
    }

    /**
     * Needs metaVO, so it runs after initLocalFile. A materials URL on the event wins and replaces
     * the metadata's list with just that URL, so it is saved with the project; otherwise the first
     * stored URL is used, and with none no manager is created.
     */
    public final void initMaterials() {
        if (mDataStore.metaVO == null) {
            return;
        }
        if (!TextUtils.isEmpty(worksEvent.materialsUrl)) {
            materialsDownloadManager = new MaterialsDownloadManager(worksEvent.materialsUrl);
            materialsDownloadManager.updateMaterialsInfo();
            ArrayList<String> list = new ArrayList<>();
            list.add(getWorksEvent().materialsUrl);
            if (mDataStore.metaVO != null) {
                mDataStore.metaVO.setMaterial_urls(list);
            }

        } else {
            if (mDataStore.metaVO == null || mDataStore.metaVO.getMaterial_urls() == null || mDataStore.metaVO.getMaterial_urls().size() <= 0) {
                return;
            }
            String url = mDataStore.metaVO.getMaterial_urls().get(0);
            materialsDownloadManager = new MaterialsDownloadManager(url);
            materialsDownloadManager.updateMaterialsInfo();
        }
    }


    /**
     * Loads the project into the data store from one of three sources and sets workPath and
     * workUid. In every branch that has a work path, autosave twins are first moved over the saved
     * files, so an unfinished session's autosave takes precedence over the last manual save. Any
     * exception is reported and passed to the view on the main thread; fields filled before the
     * failure stay as they are.
     */
    public final void initLocalFile() {
        try {
            // No source path: the project lives at desDirPath and is loaded from its autosave if
            // one exists, or else created from the default template for the stage orientation with
            // fresh metadata.
            if (TextUtils.isEmpty(worksEvent.srcPath)) {
                workPath = worksEvent.desDirPath;
                if (CreateConfigUtils.hasAutoSaveFile(workPath)) {
                    CreativeFileUtil.moveFile(workPath + ".bcmc", workPath + ".bcm");
                    CreativeFileUtil.moveFile(workPath + ".metac", workPath + ".meta");
                    CreativeFileUtil.moveFile(workPath + ".userimgc", workPath + ".userimg");
                    CreativeFileUtil.moveFile(workPath + ".coverc", workPath + ".cover");

                    // A missing or unreadable .userimg is not fatal; an empty dictionary is used
                    // instead.
                    try {
                        mDataStore.userImgDictVO = CreativeFileUtil.parse(workPath + ".userimg", UserImgDictVO.class);
                    } catch (Exception e) {
                        mDataStore.userImgDictVO = new UserImgDictVO();
                        mDataStore.userImgDictVO.setUser_img_dict(new HashMap<>());

                    }
                    mDataStore.metaVO = CreativeFileUtil.parse(workPath + ".meta", MetaVO.class);
                    mDataStore.setBcmVO(CreativeFileUtil.parse(workPath + ".bcm", BcmVO.class));
                } else {
                    DefaultBcm defaultBcm = new DefaultBcm();
                    String s;
                    s = defaultBcm.getDefaultBcm(creativeStoreLocaleInfo.getGetDefaultWorkName(),creativeStoreLocaleInfo.getDefaultBgName(),worksEvent.isLandscapeStage());
                    mDataStore.setBcmVO(CreativeGsonUtil.getInstance().parseJson(s, BcmVO.class));
                    newMetaV0Instance();
                }
            } else {
                // A source under webview is a bundled template: without an autosave it is parsed
                // through parseBcm, given type 1, stripped of work_id so initWorkId does not pick
                // it up, and renamed to the event's name.
                if (worksEvent.srcPath.startsWith("webview")) {
                    workPath = worksEvent.desDirPath;
                    if (CreateConfigUtils.hasAutoSaveFile(workPath)) {
                        CreativeFileUtil.moveFile(workPath + ".bcmc", workPath + ".bcm");
                        CreativeFileUtil.moveFile(workPath + ".metac", workPath + ".meta");
                        CreativeFileUtil.moveFile(workPath + ".userimgc", workPath + ".userimg");
                        CreativeFileUtil.moveFile(workPath + ".coverc", workPath + ".cover");

                        try {
                            mDataStore.userImgDictVO = CreativeFileUtil.parse(workPath + ".userimg", UserImgDictVO.class);
                        } catch (Exception e) {
                            mDataStore.userImgDictVO = new UserImgDictVO();
                            mDataStore.userImgDictVO.setUser_img_dict(new HashMap<>());

                        }
                        mDataStore.metaVO = CreativeFileUtil.parse(workPath + ".meta", MetaVO.class);
                        mDataStore.setBcmVO(CreativeFileUtil.parse(workPath + ".bcm", BcmVO.class));


                    } else {
                        mDataStore.setBcmVO(CreativeFileUtil.parseBcm(bcmView.getViewContext(), worksEvent.srcPath, BcmVO.class));
                        mDataStore.metaVO = CreativeFileUtil.parseBcm(bcmView.getViewContext(), worksEvent.srcPath.replace(".bcm", ".meta"), MetaVO.class);
                        mDataStore.metaVO.setType(1);
                        mDataStore.metaVO.getUpload_status().remove("work_id");

                        mDataStore.metaVO.setBcm_name(worksEvent.name);
                    }


                } else {
                    // Any other source is an existing project file whose extension is stripped to
                    // get workPath, e.g. /works/abc.bcm becomes /works/abc; the .bcm is read from
                    // srcPath and the metadata's microbit flag is refreshed from it.
                    workPath = worksEvent.srcPath.substring(0, worksEvent.srcPath.lastIndexOf("."));
                    if (CreateConfigUtils.hasAutoSaveFile(workPath)) {
                        CreativeFileUtil.moveFile(workPath + ".bcmc", workPath + ".bcm");
                        CreativeFileUtil.moveFile(workPath + ".metac", workPath + ".meta");
                        CreativeFileUtil.moveFile(workPath + ".userimgc", workPath + ".userimg");
                        CreativeFileUtil.moveFile(workPath + ".coverc", workPath + ".cover");

                    }
                    try {
                        mDataStore.userImgDictVO = CreativeFileUtil.parse(workPath + ".userimg", UserImgDictVO.class);
                    } catch (Exception e) {
                        mDataStore.userImgDictVO = new UserImgDictVO();
                        mDataStore.userImgDictVO.setUser_img_dict(new HashMap<>());

                    }
                    mDataStore.metaVO = CreativeFileUtil.parse(workPath + ".meta", MetaVO.class);
                    mDataStore.setBcmVO(CreativeFileUtil.parse(worksEvent.srcPath, BcmVO.class));
                    mDataStore.metaVO.setMicroBit(mDataStore.getBcmVO().isMicroBit());

                }

            }
            // Guarantees a non-null image dictionary whichever branch ran.
            if (mDataStore.userImgDictVO == null) {
                mDataStore.userImgDictVO = new UserImgDictVO();
                mDataStore.userImgDictVO.setUser_img_dict(new HashMap<>());
            }
            // workUid is the last path segment: /works/abc gives "/abc" and then "abc" once the
            // slash is removed.
            workUid = workPath.substring(workPath.lastIndexOf("/")).replace("/", "");
        } catch (Exception e) {
            CreativeStoreUtils.getInstance().sendErrorLog("加载bcm出错", e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bcmView.onLoadBcmError(e);
                }
            });
        }


    }


    /**
     * Fresh unpublished metadata named after the works event and stamped with the app's current
     * bcm version.
     */
    public final void newMetaV0Instance() {
        mDataStore.metaVO = new MetaVO();
        mDataStore.metaVO.setBcm_name(worksEvent.name);
        mDataStore.metaVO.setHave_published_status(false);
        mDataStore.metaVO.setPublish_status(0);
        mDataStore.metaVO.setBcm_version(CreativeStoreUtils.getInstance().bcmVersion);
    }

    /**
     * Rebuilds the derived state of the data store from the loaded project: scene and actor lists,
     * the actor-name set, and the queue of image messages for styles whose pictures live on the
     * device. The current actor and scene ids are blanked first, so they are chosen afresh. The
     * first scene in order becomes current when any exist.
     */
    public final void initData() {
        mDataStore.toDeleteImgPath = new HashSet<>();

        localImgStyleId = new Vector<>();
        localImgInfoMsgs = new Vector<>();
        mDataStore.toDeleteList = new HashMap<>();

        BcmVO bcmVO = mDataStore.getBcmVO();
        ActorsVO actorsVO = null;
        ScenesVO scenesVO = null;
        if (bcmVO != null) {
            actorsVO = bcmVO.getActors();
            scenesVO = bcmVO.getScenes();
            if (actorsVO != null) {
                actorsVO.setCurrent_actor("");
            }

            if (scenesVO != null) {
                scenesVO.setCurrent_scene("");
            }
        }

        Context context = bcmView.getViewContext();
        if (context != null) {
            // basePath keeps its previous value when the view has no context.
            basePath = context.getFilesDir() + "/nemo_users_db/";
        }
        mDataStore.checkBcm(true);

        // Every user-image style id starts unmatched; actors and then scenes claim them below.
        if (mDataStore.userImgDictVO != null) {
            Iterator<Map.Entry<String, ImgDictVO>> it = mDataStore.userImgDictVO.getUser_img_dict().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ImgDictVO> entry = it.next();
                ImgDictVO imgDictVO = entry.getValue();
                localImgStyleId.add(imgDictVO.getId());
            }
        } else {
            mDataStore.userImgDictVO = new UserImgDictVO();
            mDataStore.userImgDictVO.setUser_img_dict(new HashMap<>());
        }
        mDataStore.actors = new Vector<>();
        mDataStore.scenes = new Vector<>();
        mDataStore.actorNameList = new HashSet<>();
        if (actorsVO != null && actorsVO.getActors_dict() != null) { //初始化每个角色
            // Actor names are registered for duplicate-name checks; each style then takes one of
            // three paths: styles with a texture are skipped, unmatched user-image styles become
            // type 1 messages, and the rest are looked up among downloaded materials and
            // collection images.
            for (Map.Entry<String, ActorVO> entry : actorsVO.getActors_dict().entrySet()) {
                ActorVO actorVO = entry.getValue();
                mDataStore.actorNameList.add(actorVO.getName());
                if (actorVO.getStyles() != null) {
                    for (String styleID : actorVO.getStyles()) {
                        StyleVO styleVO = null;
                        if (bcmVO != null && bcmVO.getStyles() != null && bcmVO.getStyles().getStyles_dict() != null) {
                            styleVO = bcmVO.getStyles().getStyles_dict().get(styleID);
                        }

                        if (styleVO != null && !TextUtils.isEmpty(styleVO.getTexture())) {//判断在素材中，如果是素材，不做处理
                            continue;
                        }
                        // index is a position in localImgStyleId, not in the dictionary, and is
                        // removed by position once the message is queued.
                        int index = localImgStyleId.indexOf(styleID);
                        if (mDataStore.userImgDictVO != null
                                && mDataStore.userImgDictVO.getUser_img_dict().size() > 0
                                && localImgStyleId.size() > 0 && index >= 0) {
                            LocalImgInfoMsg msg = new LocalImgInfoMsg(1);
                            msg.setStyle_id(styleID);
                            // A missing style or centre falls back to (0, 0).
                            if (styleVO == null || styleVO.getCenter_point() == null) {
                                msg.setCenter_point(new CenterPoint(0, 0));
                            } else {
                                msg.setCenter_point(new CenterPoint(styleVO.getCenter_point().getX(), styleVO.getCenter_point().getY()));
                            }
                            msg.setEntity_id(actorVO.getId());

                            ImgDictVO imgDictVO = mDataStore.userImgDictVO.getUser_img_dict().get(styleID);

                            if (imgDictVO != null && !TextUtils.isEmpty(imgDictVO.getPath())) {//判断本地有没有图片
                                msg.setLocalPath(basePath + imgDictVO.getPath());
                                if (styleVO != null) {
                                    styleVO.path = "file://" + basePath + imgDictVO.getPath();
                                }
                            } else {
                                // Without a dictionary path, a path already set on the style is
                                // reused; with neither, the message goes out with no local path.
                                if (styleVO != null && !TextUtils.isEmpty(styleVO.path)) {
                                    msg.setLocalPath(styleVO.path);
                                }
                            }
                            localImgInfoMsgs.add(msg);
                            localImgStyleId.remove(index);
                        } else {
                            //判断是否是收藏中资源，如果是，设置皮肤
                            if (styleVO != null) {
                                String localPath = "";
                                String url = styleVO.getUrl();
                                // Looked up first in the actor folder of the project's materials
                                // download, then among collection images; if neither gives an
                                // existing file the style is skipped.
                                if (materialsDownloadManager != null) {
                                    localPath = materialsDownloadManager.getLocalPathFromUrl(MaterialsDownloadManager.Companion.getActorPath(materialsDownloadManager.getDownloadUrl()), materialsDownloadManager.getActorMaterials(), url);
                                }

                                if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                                    localPath = DownloadCollectionImageManager.INSTANCE.getFilePathFromUrl(url);
                                }
                                if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                                    continue;
                                }
                                styleVO.path = localPath;
                                if (!TextUtils.isEmpty(localPath)) {
                                    LocalImgInfoMsg msg = new LocalImgInfoMsg(1);
                                    msg.setStyle_id(styleID);
                                    msg.setCenter_point(new CenterPoint(styleVO.getCenter_point().getX(), styleVO.getCenter_point().getY()));
                                    msg.setEntity_id(actorVO.getId());
                                    msg.setLocalPath(styleVO.path);
                                    localImgInfoMsgs.add(msg);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (scenesVO != null && scenesVO.getScenes_order() != null && scenesVO.getScenes_dict() != null) {
            for (int i = 0; i < scenesVO.getScenes_order().size(); i++) {
                // Scenes are walked in their saved order, so mDataStore.scenes follows
                // scenes_order.
                SceneVO sceneVO = scenesVO.getScenes_dict().get(scenesVO.getScenes_order().get(i));
                if (sceneVO != null && sceneVO.getStyles() != null) {
                    for (String styleID : sceneVO.getStyles()) {
                        // Scene user images become type 0 messages with a (0, 0) centre; the path
                        // rules match the actor case.
                        int index = localImgStyleId.indexOf(styleID);
                        if (index >= 0) {
                            if (sceneVO.getStyles() != null) {
                                LocalImgInfoMsg msg = new LocalImgInfoMsg(0);
                                msg.setStyle_id(styleID);
                                msg.setCenter_point(new CenterPoint(0, 0));
                                msg.setEntity_id(sceneVO.getId());
                                if (bcmVO != null && bcmVO.getStyles() != null
                                        && bcmVO.getStyles().getStyles_dict() != null
                                        && bcmVO.getStyles().getStyles_dict().get(styleID) != null) {
                                    StyleVO styleVO = bcmVO.getStyles().getStyles_dict().get(styleID);
                                    ImgDictVO imgDictVO = mDataStore.userImgDictVO.getUser_img_dict().get(styleID);
                                    if (imgDictVO != null && !TextUtils.isEmpty(imgDictVO.getPath())) {
                                        msg.setLocalPath(basePath + imgDictVO.getPath());
                                        if (styleVO != null) {
                                            styleVO.path = "file://" + basePath + imgDictVO.getPath();
                                        }
                                    } else if (!TextUtils.isEmpty(styleVO.path)) {
                                        msg.setLocalPath(styleVO.path);
                                    }
                                }

                                localImgInfoMsgs.add(msg);
                                localImgStyleId.remove(index);
                            }

                        } else {
                            // Styles that are not user images and have no texture are resolved
                            // like actor styles, but from the scene folder of the materials
                            // download.
                            StyleVO styleVO = bcmVO.getStyles().getStyles_dict().get(styleID);
                            if (styleVO != null && TextUtils.isEmpty(styleVO.getTexture())) {//判断是否是收藏中资源，如果是，设置皮肤
                                String localPath = "";
                                String url = styleVO.getUrl();
                                if (materialsDownloadManager != null) {
                                    localPath = materialsDownloadManager.getLocalPathFromUrl(MaterialsDownloadManager.Companion.getScenePath(materialsDownloadManager.getDownloadUrl()), materialsDownloadManager.getSceneMaterials(), url);
                                }

                                if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                                    localPath = DownloadCollectionImageManager.INSTANCE.getFilePathFromUrl(url);
                                }
                                if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                                    continue;
                                }
                                styleVO.path = localPath;
                                if (!TextUtils.isEmpty(localPath)) {
                                    LocalImgInfoMsg msg = new LocalImgInfoMsg(0);
                                    msg.setStyle_id(styleID);
                                    msg.setCenter_point(new CenterPoint(styleVO.getCenter_point().getX(), styleVO.getCenter_point().getY()));
                                    msg.setEntity_id(sceneVO.getId());
                                    msg.setLocalPath(styleVO.path);
                                    localImgInfoMsgs.add(msg);
                                }


                            }
                        }
                    }
                }

                mDataStore.scenes.add(sceneVO);
            }

        }

        // The first scene becomes current and its actor list and the sound list are built from it;
        // with no scenes these lists stay empty.
        if (!mDataStore.scenes.isEmpty()) {
            mDataStore.currentScene = mDataStore.scenes.get(0);
            mDataStore.initActorList(mDataStore.scenes.get(0));
            mDataStore.initSoundList();
        }
    }


    public void hideBlockError() {
        mCallJsHelper.postMsg("HIDE_ERROR_TOAST", "");
    }

    public Vector<SoundVO> getSounds() {

        return mDataStore.sounds;
    }

    public String getExitSoundName() {
        return mDataStore.getExitSoundName();
    }

    public String getExitSoundName(String except) {
        return mDataStore.getExitSoundName(except);
    }

    public String getExitRecordSoundName() {
        return mDataStore.getExitRecordSoundName();
    }

    /**
     * Splits the colon-joined recording names, e.g. "a:b" gives [a, b]; an empty string gives one
     * empty element.
     */
    public String[] getExitRecordSoundNameArray() {
        return mDataStore.getExitRecordSoundName().split(":");
    }

    public int addSounds(List<MaterialActorBean> materialActorBeans) {

        return mDataStore.addSounds(materialActorBeans);
    }


    /**
     * Numbers each bean against existing sound names using getMaxIndex on name + "-": no match
     * keeps the name, a match without numbers gives name-1, and otherwise the highest number plus
     * one. Example: with drum, drum-1 and drum-3 present, drum becomes drum-4.
     */
    public void getNewRecordNameByNum(List<MaterialActorBean> materialActorBeans) {

        for (MaterialActorBean bean : materialActorBeans) {
            String beanName = bean.getName();
            int value = getMaxIndex(beanName + "-");
            if (value == 0) {
                bean.setName(beanName + "-1");
            } else if (value > 0) {
                value = value + 1;
                bean.setName(beanName + "-" + value);
            }
        }
    }

    /**
     * 查找以“originName”开头的已有音频名称中最大的数字后缀
     *
     * @param originName 名称加“-”
     * @return 小于0表示没有重名；
     * 等于0表示有重名但无数字后缀；
     * 大于0表示已有的最大数字后缀
     */
    public final int getMaxIndex(String originName) {
        String exitsAllname = getExistsSoundNames();
        // getExistsSoundNames ends with ':' when non-empty and split drops that trailing piece; an
        // empty string yields a single empty element, which the check below treats as no names.
        String[] names = exitsAllname.split(":");


        int max = -1;
        if (names.length == 0 || (names.length == 1 && TextUtils.isEmpty(names[0]))) {//无重名
            return max;
        } else {//有重名的
            // Example with originName "drum-" and names drum, drum-1, drum-3, bell: "drum" splits
            // to ["drum"] and counts as 0, "drum-1" splits to ["", "1"] giving 1, "drum-3" gives
            // 3, and bell matches neither, so 3 is returned. Suffixes that are not plain integers,
            // such as drum-x, are ignored.
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    String[] nameSplit = name.split(Pattern.quote("" + originName));
                    if (nameSplit.length > 0) {
                        if (nameSplit[0].equals("") && nameSplit.length == 2) {//能拆分到数字编号
                            try {
                                int value = Integer.parseInt(nameSplit[1]);
                                max = Math.max(value, max);
                            } catch (NumberFormatException e) {


                            }
                        } else if ((nameSplit[0] + "-").equals(originName) && nameSplit.length == 1) {//重名，无数字编号
                            max = Math.max(0, max);
                        }
                    }
                }
            }

            return max;
        }
    }

    public void updateMidi(MaterialActorBean bean) {
        mDataStore.updateMidi(bean);
    }

    public void onTiltRecive(TiltMsg msg) {
        mCallJsHelper.postMsg("ON_RECIEVE_TILT", msg.toString());
    }

    public void removeSound(SoundVO vo) {
        mDataStore.removeSound(vo, getRecordPath());
    }

    public void copySound(SoundVO vo, int position) {

        mDataStore.copySound(vo, getRecordPath(), position);
    }

    /**
     * Without a materials manager the url is returned unchanged; with one, the lookup uses the
     * audio folder of its download.
     */
    public String getMaterialAudioPath(String url) {

        return materialsDownloadManager != null ? materialsDownloadManager
                .getLocalPathFromUrl(MaterialsDownloadManager.Companion.getAudioPath(materialsDownloadManager.getDownloadUrl()),
                        materialsDownloadManager.getAudioMaterials(), url) : url;
    }

    public void addLocalImgs(List<LocalImgInfoMsg> localImgs) {
        mDataStore.addLocalImgs(localImgs);
    }


    public List<ActorVO> getActors() {
        return mDataStore.actors;
    }

    public List<SceneVO> getScenes() {
        return mDataStore.scenes;
    }

    public BcmVO getBcmVO() {
        return mDataStore.getBcmVO();
    }


    /**
     * Read by loadBcm to decide whether actors hidden in the editor are skipped when picking the
     * current actor.
     */
    public boolean hideEnable() {
        return theateConfigInfo.enable_hide;
    }


    public UserImgDictVO getUserImgDictVO() {
        return mDataStore.userImgDictVO;
    }


    /**
     * Bean paths are relative to basePath.
     */
    public String getLocalImgPath(MaterialActorBean bean) {
        return basePath + bean.getPath();
    }


    /**
     * 下载云素材
     */
    public final void downloadCloudMaterial(CloudMaterialDownloadQueueManager.DownloadStatusListener listener) {

        // Each key is fetched from the cloud material base path plus the key and saved under the
        // local base path plus the same key, keeping the relative layout. Tasks from an earlier
        // run are cleared before new ones are queued, and the listener is replaced on every call.
        if (cloudMaterialDownloadQueueManager == null) {
            cloudMaterialDownloadQueueManager = new CloudMaterialDownloadQueueManager();
        }
        cloudMaterialDownloadQueueManager.setmStatusListener(listener);

        cloudMaterialDownloadQueueManager.clearTask();
        for (String key : needDownloadCloudMatrial) {
            String netStr = CreativeCenterUtils.getInstance().baseCloudMaterialPath + key;
            String localStr = CreativeCenterUtils.getInstance().basePath + key;
            DownloadFile downloadFile = new DownloadFile(netStr, localStr);
            cloudMaterialDownloadQueueManager.addTask(downloadFile);
        }
        cloudMaterialDownloadQueueManager.startTask();
    }


    /**
     * Runs on the thread pool and sends the project to the script in two steps: INIT_WEBVIEW_DATA
     * with the stage layout and user info, then LOAD_BCM with a copy of the model. Only the copy
     * is changed for sending, so the live model does not keep the embedded MIDI data or the chosen
     * current actor.
     */
    public void loadBcm(boolean isNeedInitWebView) {
        CreativeThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                stagePositionBean = calculateWebViewSize(bcmView.getViewContext(), worksEvent.isLandscapeStage());
                initWebviewData(stagePositionBean, bcmView.initUserInfo());
                BcmVO bcmVO = mDataStore.getBcmVO();
                if (bcmVO == null) {
                    bcmView.onLoadBcmError(new RuntimeException("the instance of the BcmV0 is null."));
                    return;
                }
                BcmVO copy = bcmVO.copy();
                // Each MIDI sound is sent inline as Base64 read from record/<id>.mid beside the
                // project.
                if (copy.getAudios() != null && copy.getAudios().getSounds() != null) {
                    Map<String, SoundVO> sounds = copy.getAudios().getSounds();
                    for (String key : sounds.keySet()) {
                        SoundVO soundVO = sounds.get(key);
                        if (soundVO != null) {
                            if (soundVO.getExt().equals("mid")) {
                                String id = soundVO.getId();
                                String path = getRecordPath() + "/record/" + id + ".mid";
                                soundVO.setMidi(CreativeCommonUtil.fileToBase64(path));
                            }
                        }
                    }


                }

                // Picks the actor the script opens first. With hiding enabled, the scene's list is
                // scanned from its end for the first actor not hidden in the editor; otherwise the
                // last id is taken. Example: ids [a, b, c] with c hidden picks b.
                SceneVO valve = copy.getScenes().getScenes_dict().get(copy.getScenes().getCurrent_scene());
                if (valve != null) {
                    if (valve.getActors() != null && valve.getActors().size() > 0) {
                        if (hideEnable()) {

                            if (copy.getActors().getActors_dict() != null && copy.getActors().getActors_dict().size() > 0) {
                                for (int i = valve.getActors().size() - 1; i >= 0; i--) {
                                    ActorVO actorVO = copy.getActors().getActors_dict().get(valve.getActors().get(i));
                                    if (actorVO != null && !actorVO.isHidden_in_edit()) {
                                        copy.getActors().setCurrent_actor(valve.getActors().get(i));
                                        break;
                                    }
                                }
                            }

                        } else {
                            int index = valve.getActors().size();
                            copy.getActors().setCurrent_actor(valve.getActors().get(index - 1));
                        }
                    }
                }


                CreativeStoreUtils.getInstance().sendEventLog(" 开始加载bcm");

                mCallJsHelper.postMsg("LOAD_BCM", copy.toString(), false, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object o) {

                        // The script may answer with a plain boolean or with a JSON LoadBcmResult;
                        // false, a failed status and an unparsable reply are all reported to the
                        // view as load errors.
                        if (o instanceof Boolean) {
                            boolean result = (boolean) o;
                            if (result) {
                                loadBcmSuccess();
                            } else {
                                bcmView.onLoadBcmError(new RuntimeException("TYPE_LOAD_BCM 返回 false"));
                            }

                        } else {
                            try {
                                LoadBcmResult loadBcmResult = new Gson().fromJson((String) o, LoadBcmResult.class);
                                if (loadBcmResult.getStatus()) {
                                    loadBcmSuccess();

                                } else {
                                    bcmView.onLoadBcmError(new RuntimeException(loadBcmResult.getMessage()));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                bcmView.onLoadBcmError(e);

                            }
                        }
                    }

                    // Dispatches the queued user images, then marks the load finished and notifies
                    // the view on the main thread; autosave only runs once isLoadFinish is true.
                    public final void loadBcmSuccess() {
                        initLocalStyleImg();
                        isLoadFinish = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bcmView.loadBcmDone();
                            }
                        });
                    }
                });


            }
        });

    }

    /**
     * With queued images, they go to the data store on the thread pool and the background style
     * and actor list are refreshed on the main thread afterwards. Without images, the background
     * style message is sent from the calling thread and only the list refresh is posted. Both
     * paths read mDataStore.currentScene, which initData sets when a scene exists.
     */
    public final void initLocalStyleImg() {
        if (localImgInfoMsgs.size() != 0) {
            CreativeThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    addLocalImgs(localImgInfoMsgs);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            changeBgStyle(mDataStore.currentScene.getCurrent_style_id(), mDataStore.currentScene.getId());
                            bcmView.updateUserList();
                        }
                    });


                }
            });
        } else {
            changeBgStyle(mDataStore.currentScene.getCurrent_style_id(), mDataStore.currentScene.getId());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bcmView.updateUserList();
                }
            });
        }

    }

    /**
     * 校验需要下载的云素材
     */
    public void checkMaterial() {

        BcmVO bcmVO = mDataStore.getBcmVO();
        needDownloadCloudMatrial.clear();
        // A texture counts as cloud material when it starts with res and is not a bundled base
        // material; it is queued only when the style has no existing local file.
        if (bcmVO != null && bcmVO.getStyles() != null && bcmVO.getStyles().getStyles_dict() != null) {
            Iterator<Map.Entry<String, StyleVO>> iterator = bcmVO.getStyles().getStyles_dict().entrySet().iterator();
            while (iterator.hasNext()) {
                StyleVO styleVO = iterator.next().getValue();
                File local = null;
                if (styleVO != null && !TextUtils.isEmpty(styleVO.getTexture()) && styleVO.getTexture().startsWith("res") //cloud material url 以res开头
                        && !CreativeBaseMaterialUtils.getInstance().isLocalBaseMaterial(styleVO.getTexture())) {//判断是不是云材料

                    if (styleVO.path != null) {
                        local = new File(styleVO.path);
                    }
                    if (local != null && local.exists()) {
                        continue;
                    }
                    needDownloadCloudMatrial.add(styleVO.getTexture());
                }
            }
        }

        // Sounds with a res url are checked at the CreativeCenterUtils base path plus the url, the
        // same place downloadCloudMaterial saves them.
        if (bcmVO != null && bcmVO.getAudios() != null && bcmVO.getAudios().getSounds() != null) {
            for (Map.Entry<String, SoundVO> entry : bcmVO.getAudios().getSounds().entrySet()) {
                SoundVO voSound = entry.getValue();
                if (voSound != null && !TextUtils.isEmpty(voSound.getUrl()) && voSound.getUrl().startsWith("res") ) {
                    File local=new File(CreativeCenterUtils.getInstance().basePath + voSound.getUrl());
                    if (!local.exists()){
                        needDownloadCloudMatrial.add(voSound.getUrl());
                    }
                }

            }
        }


        // Without a network the view gets a material error and downloadStatusListener is not
        // called.
        if (needDownloadCloudMatrial.size() > 0) {
            if (!CreativeNetworkHelper.isConnect(bcmView.getViewContext())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bcmView.onLoadCloudBaseMaterialError();
                    }
                });
                return;
            }
            downloadCloudMaterial(new CloudMaterialDownloadQueueManager.DownloadStatusListener() {
                // Progress counts finished files, not bytes: with total 4, the third file reaching
                // 100 reports 3 * 100 / 4 = 75. total is captured when the listener is created,
                // after the list was filled.
                public int total = needDownloadCloudMatrial.size();
                public int done = 0;
                public int progress = 0;

                @Override
                public void onStart(DownloadFile downloadFile) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bcmView.onStartLoadCloudBaseMaterial();
                        }
                    });
                }

                @Override
                public void onNext(DownloadFile downloadFile) {
                    if (downloadFile.getProgress() == 100) {
                        done++;
                        if (total != 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bcmView.onLoadCloudBaseMaterialProgress(done * 100 / total);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(DownloadFile downloadFile, Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bcmView.onLoadCloudBaseMaterialError();
                        }
                    });
                }

                @Override
                public void onCompleted() {
                    // Completion tells the view and then the stored download listener, in that
                    // order, on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bcmView.onLoadCloudBaseMaterialDone();
                            downloadStatusListener.onCompleted();
                        }
                    });
                }
            });
        } else {
            // Nothing to download still reports completion, posted to the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadStatusListener.onCompleted();
                }
            });

        }
    }


    public ActorVO getActorById(String id) {
        return mDataStore.getActorById(id);
    }

    public void selectActor(ActorVO actorVO, boolean fromRevoke) {
        mDataStore.selectActor(actorVO, fromRevoke, true);
    }

    /**
     * Portrait sends true and landscape sends false in the same THEATRE_FULL_SCREEN message.
     */
    public void portrait() {
        mCallJsHelper.postMsg("THEATRE_FULL_SCREEN", new FullScreenChangeMsg(true).toString());
    }


    public void landscape() {
        mCallJsHelper.postMsg("THEATRE_FULL_SCREEN", new FullScreenChangeMsg(false).toString());

    }

    public void addNewScene(int selected) {
        mDataStore.addNewScene(selected);
    }

    public void showBlock(boolean enable) {
        // The flag is inverted: enabling blocks sends "false" for stage visibility, and disabling
        // sends "true".
        mCallJsHelper.postMsg("SET_THEATRE_VISIBLE", enable ? "false" : "true");
    }

    public void deleteScene(int selected, boolean isRuntoElite) {
        mDataStore.deleteScene(selected, isRuntoElite);

    }

    /**
     * Moves the selection to the entity a block error belongs to: the scene is switched first when
     * it differs, nothing more happens if the entity is already the current actor, the last list
     * entry is selected when the entity is the scene itself, and otherwise the actor is taken from
     * the project dictionary.
     */
    public void selectErrorActor(BlockErrorMsg msg) {
        String sceneId = msg.getScene_id();
        String entity = msg.getError_entity();
        if (sceneId.equals(mDataStore.currentScene.getId())) {
            if (entity.equals(mDataStore.currentActor.getId())) {
                return;
            }
            if (entity.equals(mDataStore.currentScene.getId())) {
                selectActor(mDataStore.actors.get(mDataStore.actors.size() - 1), true);
            } else {
                ActorVO actorVO = mDataStore.getBcmVO().getActors().getActors_dict().get(entity);
                selectActor(actorVO, true);
            }


        } else {
            SceneVO sceneVO = mDataStore.getBcmVO().getScenes().getScenes_dict().get(sceneId);
            mDataStore.selectScene(mDataStore.scenes.indexOf(mDataStore.currentScene),
                    mDataStore.scenes.indexOf(sceneVO), true, false);
            if (entity.equals(mDataStore.currentActor.getId())) {
                return;
            }
            if (entity.equals(mDataStore.currentScene.getId())) {
                selectActor(mDataStore.actors.get(mDataStore.actors.size() - 1), true);
            } else {
                ActorVO actorVO = mDataStore.getBcmVO().getActors().getActors_dict().get(entity);
                selectActor(actorVO, true);
            }

        }

    }

    /**
     * An empty actor id selects the scene itself, using its id in place of an actor id.
     */
    public void selectEntity(SelectEntityMsg msg) {
        String scene_id = msg.getScene_id();
        String actor_id = msg.getActor_id();
        if (TextUtils.isEmpty(actor_id)) {
            actor_id = scene_id;
        }

        mDataStore.selectEntity(scene_id, actor_id, true);
    }

    public void selectScene(int oldIndex, int newPosition, boolean fromElist, boolean backToFirstActor) {
        mDataStore.selectScene(oldIndex, newPosition, fromElist, backToFirstActor);
    }

    public void doTanyueBlockGuide(LunarBlockGuideMsg msg, OnReturnValue<Object> callback) {
        String message = CreativeGsonUtil.getInstance().toJsonStr(msg);
        mCallJsHelper.postMsg("ENTER_NEWCOMER_MODE", message, true, callback);
    }


    /**
     * Sets visibility, records the opposite value as the undo entry unless the call comes from
     * undo or redo (isRuntoElite), and tells the script. A null actor does nothing.
     */
    public void showActor(ActorVO actorVO, boolean newShow, boolean isRuntoElite) {
        if (actorVO == null) {
            return;
        }
        actorVO.setVisible(newShow);
        ActorSetPropertyInfo info = new ActorSetPropertyInfo("visible", newShow, actorVO.getId());
        String message = CreativeGsonUtil.getInstance().toJsonStr(info);
        if (!isRuntoElite) {
            operationCacheManager.addRevokeOperation(new CreateOptionInfo(1, new CreateOptionActorShow(actorVO, !newShow)));
        }
        mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", message);
    }


    public void changeAllCenterPbyActor(ActorVO entityVO, HashMap<String, CenterPoint> value) {
      mDataStore.changeAllCenterPbyActor(entityVO,value);
    }

    /**
     * Applies to the current scene whatever sceneId says, and to the last entry of
     * mDataStore.actors when it is flagged as background; sceneId only goes into the message and
     * the undo record, which stores the opposite visibility.
     */
    public void showBackground(String sceneId, boolean show, boolean isRuntoElite) {
        mDataStore.currentScene.setVisible(show);
        ActorVO lastVO = mDataStore.actors.get(mDataStore.actors.size() - 1);
        if (lastVO.isBackground) {
            lastVO.setVisible(show);
        }
        ScreenPropertyInfo info = new ScreenPropertyInfo("visible", show, sceneId);
        String message = CreativeGsonUtil.getInstance().toJsonStr(info);
        if (!isRuntoElite) {
            operationCacheManager.addRevokeOperation(new CreateOptionInfo(9, new CreateOptionBackgroundShow(sceneId, !show)));
        }
        mCallJsHelper.postMsg("SCENE_SET_PROPERTY", message);
    }

    /**
     * Undoes the newest revoke record by applying its opposite, then moves the record to the redo
     * list. Types: 1 actor visibility, 2 scene added, 3 scene deleted, 4 scene chosen, 5 actors
     * added, 6 actors deleted, 7 rename, 8 actor selected, 9 background visibility, 10 actor
     * order, 13 styles, 14 rotation, 15 scale, 16 position, 17 centre point, 18 locked and hidden,
     * 19 entity selected. Calls inside pass the replay flag so they push no new records, and
     * several cases swap stored values so redo can reuse the same record.
     */
    public void revoke() {
        Vector<CreateOptionInfo> revokeList = operationCacheManager.getRevokeList();
        if (revokeList == null || revokeList.size() == 0) {
            return;
        }
        int index = revokeList.size() - 1;
        CreateOptionInfo info = revokeList.get(revokeList.size() - 1);
        switch (info.getType()) {
            case 1:
                // Toggle records hold the value to apply next; after applying it the flag is
                // flipped so redo applies the reverse.
                CreateOptionActorShow actorShow = (CreateOptionActorShow) info.getOptionInfo();
                showActor(actorShow.getActorVO(), actorShow.isVisible(), true);
                actorShow.setVisible(!actorShow.isVisible());
                break;
            case 2:
                // Undoing an add deletes the scene at its position and returns to the scene
                // selected before.
                CreateOptionSceneAdd optionSceneAdd = (CreateOptionSceneAdd) info.getOptionInfo();
                deleteScene(optionSceneAdd.getPostion(), true);
                mDataStore.selectScene(optionSceneAdd.getPostion(), optionSceneAdd.getLastPosition(), true, true);
                break;
            case 3:
                CreateOptionSceneDelete optionSceneDelete = (CreateOptionSceneDelete) info.getOptionInfo();
                // The scene is selected and its actor names re-registered only once the script
                // confirms the re-added scene.
                mDataStore.addScene(optionSceneDelete.getLastPosition(), optionSceneDelete.getSceneVO(), new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object o) {
                        mDataStore.selectScene(optionSceneDelete.getPostion(), optionSceneDelete.getLastPosition(), true, true);
                        for (ActorVO actorVO : mDataStore.actors) {
                            mDataStore.actorNameList.add(actorVO.getName());
                        }
                    }
                });
                break;
            case 4:

                CreateOptionSceneChoose optionSceneChoose = (CreateOptionSceneChoose) info.getOptionInfo();
                mDataStore.selectScene(optionSceneChoose.getNewPosition(), optionSceneChoose.getLastPosition(), true, true);
                break;
            case 5:
                CreateOptionActorAdd optionActorAdd = (CreateOptionActorAdd) info.getOptionInfo();
                // Removes the added actors and reselects the actor that was current before the
                // add.
                deleteActor(optionActorAdd.getActors(), true);
                selectActor(optionActorAdd.getOldActor(), false);
                break;
            case 6:
                CreateOptionActorDelete optionactorDelete = (CreateOptionActorDelete) info.getOptionInfo();
                // Deleted actors return at their saved indexes with no new styles; the actor
                // current before the delete is reselected if recorded.
                mDataStore.addActors(optionactorDelete.getActors(), new ArrayList<>(), optionactorDelete.getIndexs(), true);
                if (optionactorDelete.getOldActor() != null) {
                    selectActor(optionactorDelete.getOldActor(), false);
                }

                break;
            case 7:
                CreateOptionActorRename optionactorRename = (CreateOptionActorRename) info.getOptionInfo();
                renameActor(optionactorRename.getPreName(), optionactorRename.getActorVO(), true);
                break;
            case 8:
                CreateOptionActorSelect optionactorSelect = (CreateOptionActorSelect) info.getOptionInfo();
                selectActor(optionactorSelect.getOldActor(), false);
                break;
            case 9:
                CreateOptionBackgroundShow optionbackgroundShow = (CreateOptionBackgroundShow) info.getOptionInfo();
                showBackground(optionbackgroundShow.getActorId(), optionbackgroundShow.isVisible(), true);
                optionbackgroundShow.setVisible(!optionbackgroundShow.isVisible());
                break;
            case 10:
                CreateOptionActorChangeOrder optionActorChangeOrder = (CreateOptionActorChangeOrder) info.getOptionInfo();
                // from and to are swapped to move the actor back.
                changeActorOder(optionActorChangeOrder.getTo(), optionActorChangeOrder.getFrom(), true);
                break;
            case 13:
                CreateOptionActorStyleChange optionActorStyleChange = (CreateOptionActorStyleChange) info.getOptionInfo();
                // The record's new actor is the live object: a copy of its current state is kept,
                // the old styles are restored in place and removed from the deletion queue, and
                // the copy becomes the record's old state so redo can restore it.
                ActorVO curActorV0 = optionActorStyleChange.getNewActorV0().copy();
                ActorVO lastActorVO = optionActorStyleChange.getNewActorV0();
                lastActorVO.getStyles().clear();
                lastActorVO.getStyles().addAll(optionActorStyleChange.getOldActorV0().getStyles());
                lastActorVO.setCurrent_style_id(optionActorStyleChange.getOldActorV0().getCurrent_style_id());

                for (String styleid : lastActorVO.getStyles()) {
                    mDataStore.toDeleteList.remove(styleid);
                }
                // A background actor also updates the last list entry and the current scene,
                // keeping all three style ids in step.
                if (lastActorVO.isBackground) {
                    mDataStore.actors.get(mDataStore.actors.size() - 1).setCurrent_style_id(optionActorStyleChange.getOldActorV0().getCurrent_style_id());
                    mDataStore.currentScene.setCurrent_style_id(optionActorStyleChange.getOldActorV0().getCurrent_style_id());
                }
                ActorStyleResetMsg msg = new ActorStyleResetMsg(lastActorVO.getId(), lastActorVO.getCurrent_style_id());
                msg.getStyle_ids().addAll(lastActorVO.getStyles());
                mCallJsHelper.postMsg("RESET_ENTITY_STYLES", msg.toString());//更改模型皮肤消息
                optionActorStyleChange.setOldActorV0(curActorV0);

                break;
            case 16:
            case 15:
            case 14:
                CreateOptionActorPropertyChange optionActorPropertyChange = (CreateOptionActorPropertyChange) info.getOptionInfo();
                // A record without a new actor is left where it is; the method returns before
                // moving it to the redo list.
                if (optionActorPropertyChange.getNewActorV0() == null) {
                    return;
                }
                ActorVO curActorVO = optionActorPropertyChange.getNewActorV0().copy();
                ActorVO lastVO = optionActorPropertyChange.getNewActorV0();
                Map<String, Object> value = new HashMap<>();
                String property_name = "";
                // Type 14 restores rotation, 15 the scale plus every style centre recorded before
                // the change, and 16 the x and y position; the message has the shape
                // setActorProperty receives.
                if (info.getType() == 14) {
                    lastVO.setRotation(optionActorPropertyChange.getOldActorV0().getRotation());
                    property_name = "rotation";
                    value.put("rotation", lastVO.getRadian());
                } else if (info.getType() == 15) {
                    lastVO.setScale(optionActorPropertyChange.getOldActorV0().getScale());
                    property_name = "scale";
                    value.put("scale", lastVO.getScale());
                    value.put("styles_center_point",optionActorPropertyChange.getOldCenter());
                    changeAllCenterPbyActor(lastVO,optionActorPropertyChange.getOldCenter());
                } else {
                    lastVO.setX(optionActorPropertyChange.getOldActorV0().getX());
                    lastVO.setY(optionActorPropertyChange.getOldActorV0().getY());
                    property_name = "position";
                    value.put("x", lastVO.getX());
                    value.put("y", lastVO.getY());
                }
                ActorProptyChangeMsg proptyChangeMsg = new ActorProptyChangeMsg(lastVO.getId(), property_name, value);
                mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", proptyChangeMsg.toString());//更改模型属性消息
                // Swapping in the copy makes the record describe the reverse change next time.
                optionActorPropertyChange.setOldActorV0(curActorVO);
                break;
            case 17:
                CreateOptionChangeActorCenter optionChangeActorCenter = (CreateOptionChangeActorCenter) info.getOptionInfo();
                // Restores the actor's position and old style centres and tells the script; the
                // record's old actor becomes the pre-undo copy, and the new centres stay in the
                // record for redo.
                curActorVO = optionChangeActorCenter.getNewActor().copy();
                ActorVO actorVO = optionChangeActorCenter.getNewActor();
                actorVO.setX(optionChangeActorCenter.getOldActor().getX());
                actorVO.setY(optionChangeActorCenter.getOldActor().getY());
                HashMap<String, CenterPoint> oldCenter = optionChangeActorCenter.getOldCenterPoint();
                HashMap<String, CenterPoint> newCenter = optionChangeActorCenter.getNewCenterPoint();
                optionChangeActorCenter.setOldActor(curActorVO);
                changeAllCenterPbyActor(actorVO,oldCenter);
                ActorStyleCenterChangeMsg changeMsg = new ActorStyleCenterChangeMsg(actorVO.getId(), oldCenter, new CenterPoint(actorVO.getX(), actorVO.getY()));
                mCallJsHelper.postMsg("SET_STYLES_CENTER_POINT", changeMsg.toString());
                break;
            case 18:
                // Locked and hidden-in-editor flags are set back from the record's old actor
                // through the replay path, then the record keeps the pre-undo copy.
                CreateOptionActorPropertyChange opchangeActorLockedStatus = (CreateOptionActorPropertyChange) info.getOptionInfo();
                curActorVO = opchangeActorLockedStatus.getNewActorV0().copy();
                changeActorLockedStatus(curActorVO.getId(),opchangeActorLockedStatus.getOldActorV0().isLocked(),opchangeActorLockedStatus.getOldActorV0().isHidden_in_edit(),true);
                opchangeActorLockedStatus.setOldActorV0(curActorVO);
                break;
            case 19:
                CreateOptionSelectEntity selectEntity = (CreateOptionSelectEntity) info.getOptionInfo();
                // Returns the selection to the old scene and actor without recording a new
                // selection.
                mDataStore.selectEntity(selectEntity.getOldSceneId(), selectEntity.getOldActorId(), false);

                break;
        }
        operationCacheManager.addRedoOperation(info, index);
    }

    /**
     * Converts degrees to radians before sending: 90 gives π/2 ≈ 1.5708. Only the script is told;
     * the model and undo list are not touched.
     */
    public void changeActorRotation(String actorId, double rotation) {
        Map<String, Object> value = getCleanMap();
        value.put("rotation", (rotation * Math.PI / 180));
        ActorProptyChangeMsg message = new ActorProptyChangeMsg(actorId, "rotation", value);
        mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", message.toString());
    }

    /**
     * Snapshots the actor, applies both flags, tells the script and, unless replaying, records
     * type 18 with the snapshot as the state to restore.
     */
    public void changeActorLockedStatus(String actorId, boolean isLocked, boolean isHiddenInEdit,boolean isFromRevoke) {
        ActorVO oldActorV0 = getActorById(actorId);
        ActorVO curActorVO = oldActorV0.copy();
        oldActorV0.setLocked(isLocked);
        oldActorV0.setHidden_in_edit(isHiddenInEdit);
        changeActorLockedStatus(actorId, isLocked, isHiddenInEdit);
        if(!isFromRevoke) {
            addActorPropertyRevoke(18, curActorVO, oldActorV0);
        }
    }

    /**
     * Sends both flags in one ACTOR_SET_PROPERTIES message as a JSON list, locked first.
     */
    public final void changeActorLockedStatus(String actorId, boolean isLocked, boolean isHiddenInEdit) {

        ActorSetPropertyInfo locked=new ActorSetPropertyInfo("locked",isLocked,actorId);
        ActorSetPropertyInfo hidden_in_edit=new ActorSetPropertyInfo("hidden_in_edit",isHiddenInEdit,actorId);
        List<ActorSetPropertyInfo> actorSetPropertyInfoList =new ArrayList<>();
        actorSetPropertyInfoList.add(locked);
        actorSetPropertyInfoList.add(hidden_in_edit);
        String message=CreativeGsonUtil.getInstance().toJsonStr(actorSetPropertyInfoList);
        mCallJsHelper.postMsg("ACTOR_SET_PROPERTIES", message);

    }

    /**
     * 伸缩角色
     *
     * @param actorId
     * @param scale
     */
    public void changeActorScale(String actorId, double scale, HashMap<String, CenterPoint> styles_center_point) {
        Map<String, Object> value = getCleanMap();
        value.put("scale", scale);
        value.put("styles_center_point", styles_center_point);
        ActorProptyChangeMsg message = new ActorProptyChangeMsg(actorId, "scale", value);
        mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", message.toString());
    }

    public void changeActorPosition(String actorId, double x, double y) {
        Map<String, Object> value = getCleanMap();
        value.put("x", x);
        value.put("y", y);
        ActorProptyChangeMsg message = new ActorProptyChangeMsg(actorId, "position", value);
        mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", message.toString());

    }

    /**
     * Replays the newest redo record forwards and puts it back on the revoke list; each case
     * mirrors its counterpart in revoke, using the values the undo left in the record.
     */
    public void redo() {
        Vector<CreateOptionInfo> redoList = operationCacheManager.getRedoList();
        if (redoList == null || redoList.size() == 0) {
            return;
        }
        CreateOptionInfo info = redoList.get(redoList.size() - 1);
        switch (info.getType()) {
            case 1:
                CreateOptionActorShow actorShow = (CreateOptionActorShow) info.getOptionInfo();
                showActor(actorShow.getActorVO(), actorShow.isVisible(), true);
                actorShow.setVisible(!actorShow.isVisible());

                break;
            case 2:
                CreateOptionSceneAdd optionSceneAdd = (CreateOptionSceneAdd) info.getOptionInfo();

                // A re-added scene is selected only after the script confirms it.
                mDataStore.addScene(optionSceneAdd.getPostion(), optionSceneAdd.getSceneVO(), new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object o) {
                        mDataStore.selectScene(optionSceneAdd.getLastPosition(), optionSceneAdd.getPostion(), true, true);
                    }
                });

                break;
            case 3:
                CreateOptionSceneDelete optionSceneDelete = (CreateOptionSceneDelete) info.getOptionInfo();

                // Deletes the scene again and moves the selection to the position recorded for
                // after the delete.
                deleteScene(optionSceneDelete.getLastPosition(), true);
                mDataStore.selectScene(optionSceneDelete.getLastPosition(), optionSceneDelete.getPostion(), true, true);

                break;
            case 4:
                CreateOptionSceneChoose optionSceneChoose = (CreateOptionSceneChoose) info.getOptionInfo();
                mDataStore.selectScene(optionSceneChoose.getLastPosition(), optionSceneChoose.getNewPosition(), true, true);
                break;
            case 5:
                CreateOptionActorAdd optionActorAdd = (CreateOptionActorAdd) info.getOptionInfo();
                // Actors are re-added at their saved indexes and the actor that was new becomes
                // current.
                mDataStore.addActors(optionActorAdd.getActors(), new ArrayList<>(), optionActorAdd.getIndexs(), true);
                selectActor(optionActorAdd.getNewActor(), false);
                break;
            case 6:
                CreateOptionActorDelete optionactorDelete = (CreateOptionActorDelete) info.getOptionInfo();
                deleteActor(optionactorDelete.getActors(), true);
                if (optionactorDelete.getNewActor() != null) {
                    selectActor(optionactorDelete.getNewActor(), false);
                }
                break;
            case 7:
                CreateOptionActorRename optionactorRename = (CreateOptionActorRename) info.getOptionInfo();

                renameActor(optionactorRename.getNewName(), optionactorRename.getActorVO(), true);
                break;
            case 8:
                CreateOptionActorSelect optionactorSelect = (CreateOptionActorSelect) info.getOptionInfo();
                selectActor(optionactorSelect.getNewActor(), false);
                break;
            case 9:
                CreateOptionBackgroundShow optionbackgroundShow = (CreateOptionBackgroundShow) info.getOptionInfo();
                showBackground(optionbackgroundShow.getActorId(), optionbackgroundShow.isVisible(), true);
                optionbackgroundShow.setVisible(!optionbackgroundShow.isVisible());

                break;
            case 10:
                CreateOptionActorChangeOrder optionActorChangeORder = (CreateOptionActorChangeOrder) info.getOptionInfo();
                changeActorOder(optionActorChangeORder.getFrom(), optionActorChangeORder.getTo(), true);
                break;
            case 13:
                CreateOptionActorStyleChange optionActorStyleChange = (CreateOptionActorStyleChange) info.getOptionInfo();
                // Same in-place swap as in revoke: the styles stored in the record are applied and
                // the live state is kept for the next undo.
                ActorVO curActorV0 = optionActorStyleChange.getNewActorV0().copy();
                ActorVO lastActorVO = optionActorStyleChange.getNewActorV0();
                lastActorVO.getStyles().clear();
                lastActorVO.getStyles().addAll(optionActorStyleChange.getOldActorV0().getStyles());

                for (String styleid : lastActorVO.getStyles()) {
                    mDataStore.toDeleteList.remove(styleid);
                }
                lastActorVO.setCurrent_style_id(optionActorStyleChange.getOldActorV0().getCurrent_style_id());
                if (lastActorVO.isBackground) {
                    mDataStore.actors.get(mDataStore.actors.size() - 1).setCurrent_style_id(optionActorStyleChange.getOldActorV0().getCurrent_style_id());
                    mDataStore.currentScene.setCurrent_style_id(optionActorStyleChange.getOldActorV0().getCurrent_style_id());
                }
                ActorStyleResetMsg msg = new ActorStyleResetMsg(lastActorVO.getId(), lastActorVO.getCurrent_style_id());
                msg.getStyle_ids().addAll(lastActorVO.getStyles());
                mCallJsHelper.postMsg("RESET_ENTITY_STYLES", msg.toString());//更改模型皮肤消息
                optionActorStyleChange.setOldActorV0(curActorV0);
                break;
            case 16:
            case 15:
            case 14:
                CreateOptionActorPropertyChange optionActorPropertyChange = (CreateOptionActorPropertyChange) info.getOptionInfo();
                ActorVO curActorVO = optionActorPropertyChange.getNewActorV0().copy();
                ActorVO lastVO = optionActorPropertyChange.getNewActorV0();
                Map<String, Object> value = new HashMap<>();
                String property_name = "";
                if (info.getType() == 14) {
                    lastVO.setRotation(optionActorPropertyChange.getOldActorV0().getRotation());
                    property_name = "rotation";
                    value.put("rotation", lastVO.getRadian());
                } else if (info.getType() == 15) {
                    lastVO.setScale(optionActorPropertyChange.getOldActorV0().getScale());
                    property_name = "scale";
                    value.put("scale", lastVO.getScale());
                    value.put("styles_center_point", optionActorPropertyChange.getNewCenter());
                    changeAllCenterPbyActor(lastVO,optionActorPropertyChange.getNewCenter());
                } else {
                    lastVO.setX(optionActorPropertyChange.getOldActorV0().getX());
                    lastVO.setY(optionActorPropertyChange.getOldActorV0().getY());
                    property_name = "position";
                    value.put("x", lastVO.getX());
                    value.put("y", lastVO.getY());
                }
                ActorProptyChangeMsg proptyChangeMsg = new ActorProptyChangeMsg(lastVO.getId(), property_name, value);
                mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", proptyChangeMsg.toString());//更改模型属性消息
                optionActorPropertyChange.setOldActorV0(curActorVO);

                break;
            case 17:
                CreateOptionChangeActorCenter optionChangeActorCenter = (CreateOptionChangeActorCenter) info.getOptionInfo();
                curActorVO = optionChangeActorCenter.getNewActor().copy();
                ActorVO actorVO = optionChangeActorCenter.getNewActor();
                actorVO.setX(optionChangeActorCenter.getOldActor().getX());
                actorVO.setY(optionChangeActorCenter.getOldActor().getY());
                HashMap<String, CenterPoint> oldCenter = optionChangeActorCenter.getOldCenterPoint();
                HashMap<String, CenterPoint> newCenter = optionChangeActorCenter.getNewCenterPoint();
                optionChangeActorCenter.setOldActor(curActorVO);
                // Redo applies the recorded new centres; the position comes from the record's old
                // actor, which undo replaced with the pre-undo state.
                changeAllCenterPbyActor(actorVO,newCenter);
                ActorStyleCenterChangeMsg changeMsg = new ActorStyleCenterChangeMsg(actorVO.getId(), newCenter, new CenterPoint(actorVO.getX(), actorVO.getY()));
                mCallJsHelper.postMsg("SET_STYLES_CENTER_POINT", changeMsg.toString());
                break;
            case 18:
                CreateOptionActorPropertyChange opchangeActorLockedStatus = (CreateOptionActorPropertyChange) info.getOptionInfo();
                curActorVO = opchangeActorLockedStatus.getNewActorV0().copy();
                changeActorLockedStatus(curActorVO.getId(),opchangeActorLockedStatus.getOldActorV0().isLocked(),opchangeActorLockedStatus.getOldActorV0().isHidden_in_edit(),true);
                opchangeActorLockedStatus.setOldActorV0(curActorVO);
                break;
            case 19:
                CreateOptionSelectEntity selectEntity=(CreateOptionSelectEntity) info.getOptionInfo();
                mDataStore.selectEntity(selectEntity.getSceneId(),selectEntity.getActorId(),false);
                break;
        }
        operationCacheManager.addRevokeOperation(info, redoList.size() - 1, true);
    }

    /**
     * The actor's own old name is removed from the name set first so renaming to the same name
     * does not clash with itself; buildNewName then makes it unique against the rest. The name
     * goes to both the passed object and the dictionary entry. A normal rename records type 7 with
     * both names; during undo or redo the requested name is added to the set instead.
     */
    public void renameActor(String name, ActorVO actorVO, boolean isRuntoElite) {
        String oldName = actorVO.getName();
        mDataStore.actorNameList.remove(actorVO.getName());
        String newName = CreateConfigUtils.buildNewName(name, mDataStore.actorNameList);
        actorVO.setName(newName);
        mDataStore.getBcmVO().getActors().getActors_dict().get(actorVO.getId()).setName(newName);
        ActorSetPropertyInfo info = new ActorSetPropertyInfo("name", newName, actorVO.getId());
        String message = CreativeGsonUtil.getInstance().toJsonStr(info);
        if (!isRuntoElite) {
            operationCacheManager.addRevokeOperation(new CreateOptionInfo(7, new CreateOptionActorRename(actorVO, oldName, newName)));
        } else {
            mDataStore.actorNameList.add(name);
        }
        mCallJsHelper.postMsg("ACTOR_SET_PROPERTY", message);
    }

    public void copyActor(ActorVO copyActorVO) {
        mDataStore.copyActor(copyActorVO);
    }

    /**
     * @param from
     * @param to
     */
    public void changeActorOder(int from, int to, boolean isRuntoElite) {
        // Negative or equal positions do nothing.
        if (from < 0 || to < 0 || from == to) {
            return;
        }
        try {
            // Positions in mDataStore.actors map to the scene's reversed id list as size - 2 -
            // position. Example with 4 entries: moving from 0 to 2 removes scene index 2 and
            // inserts at scene index 0.
            int toIndex = mDataStore.actors.size() - 2 - from;
            int scenesToIndex = mDataStore.actors.size() - 2 - to;
            // The replay path moves the id in both lists and refreshes the view. The normal path
            // updates only the scene list and reads the id at position to, which is the moved
            // actor only when the caller has already reordered mDataStore.actors; it then records
            // type 10.
            if (isRuntoElite) {

                String id = mDataStore.actors.get(from).getId();
                mDataStore.currentScene.getActors().remove(toIndex);
                mDataStore.currentScene.getActors().add(scenesToIndex, id);
                ActorVO actor = mDataStore.actors.get(from);
                mDataStore.actors.remove(actor);
                mDataStore.actors.add(to, actor);
                bcmView.updateUserList();
            } else {
                String id = mDataStore.actors.get(to).getId();

                mDataStore.currentScene.getActors().remove(toIndex);
                mDataStore.currentScene.getActors().add(scenesToIndex, id);
                CreateOptionActorChangeOrder optionActorChangeOrder = new CreateOptionActorChangeOrder(id, from, to);

                operationCacheManager.addRevokeOperation(new CreateOptionInfo(10, optionActorChangeOrder));
            }

            // The whole reordered id list is sent as the scene's actors property; any exception,
            // such as an out-of-range index, ends the method without sending.
            ScreenPropertyInfo info = new ScreenPropertyInfo("actors", mDataStore.currentScene.getActors(), mDataStore.currentScene.getId());
            String message = CreativeGsonUtil.getInstance().toJsonStr(info);
            mCallJsHelper.postMsg("SCENE_SET_PROPERTY", message);
        } catch (Exception e) {

        }


    }


    /**
     * Builds one actor per bean with default placement (scale 100 at 0, 0, visible, empty blocks)
     * in the current scene, registers its styles in the project, and hands everything to the data
     * store as a recorded add.
     */
    public void addActors(List<MaterialActorBean> actors) {
        CreativeStoreUtils.getInstance().sendEventLog("角色页面", "添加角色成功", null);
        List<ActorVO> actorVos = new ArrayList<>();
        List<StyleVO> styleVOS = new ArrayList<>();
        List<Integer> indexs = new ArrayList<>();
        for (int i = 0; i < actors.size(); i++) {


            ActorVO actorVO = new ActorVO();
            actorVO.setId(createUUId());
            String actorName = CreateConfigUtils.buildNewName(actors.get(i).getName(), mDataStore.actorNameList);
            actorVO.setName(actorName);
            actorVO.setScale(100);
            actorVO.setX(0);
            actorVO.setY(0);
            actorVO.setScene_id(mDataStore.currentScene.getId());
            actorVO.setBlocksXML("");
            actorVO.setVisible(true);
            Vector<String> styles = new Vector<>();
            if (actors.get(i).getUrl() != null && actors.get(i).getUrl().size() != 0) {//批量导入素材
                // One style per URL; when resourcePathList has entries it is read at the same
                // index j, so it must be at least as long as the URL list.
                for (int j = 0; j < actors.get(i).getUrl().size(); j++) {
                    String styleId = createUUId();
                    styles.add(styleId);
                    MaterialActorBean bean = actors.get(i);
                    StyleVO voStyle = createStyle(styleId, bean.getName(), actors.get(i).getUrl().get(j), actors.get(i).getCenterPoint());
                    styleVOS.add(voStyle);
                    List<String> pathList = actors.get(i).getResourcePathList();
                    if (pathList.size() > 0) {
                        String path = pathList.get(j);
                        voStyle.path = CreativeBaseMaterialUtils.getInstance().getMaterialPath(path);
                    } else {
                        // Without resource paths the file path is derived from the style's
                        // texture.
                        String url = voStyle.getTexture();
                        voStyle.path = CreativeBaseMaterialUtils.getInstance().getMaterialPath(url);
                    }

                    mDataStore.getBcmVO().getStyles().getStyles_dict().put(styleId, voStyle);
                }

            } else {//本地图片素材， 不是url
                String styleId = createUUId();
                styles.add(styleId);
                MaterialActorBean bean = actors.get(i);
                // A local picture gives one style whose url is bean.qiniuUrl and whose file lives
                // under basePath; its dictionary entry makes it a user image, so saving writes it
                // to .userimg and getStyleUrl can resolve it.
                StyleVO voStyle = createStyle(styleId, bean.getName(), bean.qiniuUrl, bean.getCenterPoint());
                voStyle.path = basePath + bean.getPath();
                styleVOS.add(voStyle);
                mDataStore.getBcmVO().getStyles().getStyles_dict().put(styleId, voStyle);
                ImgDictVO imgDictVO = new ImgDictVO();
                imgDictVO.setId(styleId);
                imgDictVO.setPath(actors.get(i).getPath());
                mDataStore.userImgDictVO.getUser_img_dict().put(styleId, imgDictVO);
            }
            // Each branch adds at least one style, so styles.get(0) exists and becomes current.
            actorVO.setCurrent_style_id(styles.get(0));
            actorVO.setStyles(styles);
            indexs.add(i);
            actorVos.add(actorVO);
        }
        // Actors are added in reverse order of the beans, while indexs keeps 0..n-1 in the
        // original order.
        Collections.reverse(actorVos);
        mDataStore.addActors(actorVos, styleVOS, indexs, false);
    }

    public void deleteActor(ActorVO actorVO) {
        List<ActorVO> actorVOS = new ArrayList<>();
        actorVOS.add(actorVO);
        deleteActor(actorVOS, false);
    }

    /**
     * Routes through the data store's cached delete; isRuntoElte marks replay from undo or redo.
     */
    public final void deleteActor(List<ActorVO> actorVOS, boolean isRuntoElte) {

        mDataStore.deleteActorInCache(actorVOS, isRuntoElte,false);

    }


    /**
     * Addresses starting with res are stored as the texture; anything else, including null or
     * empty, goes into url. A null centre becomes (0, 0).
     */
    public final StyleVO createStyle(String styleId, String name, String url, CenterPoint point) {
        StyleVO styleVO = new StyleVO();
        styleVO.setId(styleId);
        styleVO.setName(name);
        if (point == null) {
            point = new CenterPoint(0, 0);
        }
        styleVO.setCenter_point(point);
        if (!TextUtils.isEmpty(url) && url.startsWith("res")) {
            styleVO.setTexture(url);
        } else {
            styleVO.setUrl(url);
        }
        return styleVO;
    }

    /**
     * A fresh id is made for the copy; placement and storage are left to the data store.
     */
    public StyleVO softCopyStyle(String oldsStyle, String name, int newStyleCopyPosition) {
        return mDataStore.softCopyStyle(oldsStyle, createUUId(), name, newStyleCopyPosition);

    }


    public void showActorPivotEdit() {
        mCallJsHelper.postMsg("ACTOR_PIVOT_EDIT", "true");

    }

    public void hideActorPivotEdit() {
        mCallJsHelper.postMsg("ACTOR_PIVOT_EDIT", "false");
    }

    public void resetCenter() {
        mCallJsHelper.postMsg("ACTOR_PIVOT_RESET", "");
    }

    public void exitGuide() {
        mCallJsHelper.postMsg("EXIT_NEWCOMER_MODE", "");
    }


    public String getStyleUrl(String curStyleId) {

        StyleVO styleVO = mDataStore.getBcmVO().getStyles().getStyles_dict().get(curStyleId);
        if (styleVO == null) {
            String url = "file:///android_asset/webview/res/drawable/lost_actor.png";
            return url;
        }
        String styleUrl = styleVO.getTexture();
        if (TextUtils.isEmpty(styleUrl)) {//判断是否是网络下载的材料
            if (!TextUtils.isEmpty(styleVO.path)) {
                return styleVO.path;
            }
            ImgDictVO imgDictVO = mDataStore.userImgDictVO.getUser_img_dict().get(styleVO.getId());
            if (imgDictVO == null) {
                String url = "file:///android_asset/webview/res/drawable/lost_actor.png";
                styleVO.setTexture("res/drawable/lost_actor.png");
                styleVO.path = url;
                return url;
            }

            return "file://" + basePath + imgDictVO.getPath();
        } else if (styleUrl.startsWith("file")){
            return styleUrl;
        } else {//素材
            styleUrl = CreativeBaseMaterialUtils.getInstance().getMaterialPath(styleUrl);
            return styleUrl;
        }
    }



    /**
     * Stops pending cloud downloads and the autosave timer, then releases the data store and the
     * Bluetooth client.
     */
    public void onDestroy() {
        if (cloudMaterialDownloadQueueManager != null) {
            cloudMaterialDownloadQueueManager.clearTask();

        }
        stopAutoSaveTimer();
        mDataStore.recycle();
        rxBlueClientUtils.onDestroy();

    }

    /**
     * The id is checked against scenes first and then actors, and the style objects for the
     * message are looked up by id. Here isRuntoElite = true records an undo entry of type 13, the
     * opposite of the flag's meaning in showActor and the other actor edits.
     */
    public void changeEntityStyle(String curActorId, ActorVO oldActorv0, ActorVO newActorVO, String curstyle_id, Vector<String> styles, boolean isRuntoElite) {
        if (styles == null) {
            return;
        }
        List<StyleVO> styleVOS = new ArrayList<>();
        ActorVO actorVO = getBcmVO().getActors().getActors_dict().get(curActorId);
        SceneVO sceneVO = getBcmVO().getScenes().getScenes_dict().get(curActorId);
        if (sceneVO != null) {
            sceneVO.setCurrent_style_id(curstyle_id);
            sceneVO.setStyles(styles);
        } else if (actorVO != null) {
            actorVO.setCurrent_style_id(curstyle_id);
            actorVO.setStyles(styles);
        }
        for (int i = 0; i < styles.size(); i++) {
            styleVOS.add(mDataStore.getBcmVO().getStyles().getStyles_dict().get(styles.get(i)));
        }
        SetEntityStylesMsg msg = new SetEntityStylesMsg(curActorId, curstyle_id, styleVOS);
        String message = CreativeGsonUtil.getInstance().toJsonStr(msg);
        mCallJsHelper.postMsg("SET_ENTITY_STYLES", message);//更改模型皮肤消息
        if (isRuntoElite) {
            operationCacheManager.addRevokeOperation(new CreateOptionInfo(13, new CreateOptionActorStyleChange(oldActorv0, newActorVO)));
        }
    }


    public void changeBgStyle(String styleID, String scenId) {
        ScreenPropertyInfo info = new ScreenPropertyInfo("current_style_id", styleID, scenId);
        String message = CreativeGsonUtil.getInstance().toJsonStr(info);
        mCallJsHelper.postMsg("SCENE_SET_PROPERTY", message);

    }

    public void copyBgStyle(String oldStyle, String newStyle, String styleId) {

        BgCopyPropertyInfo info = new BgCopyPropertyInfo(oldStyle, newStyle, styleId);
        String message = CreativeGsonUtil.getInstance().toJsonStr(info);
        mCallJsHelper.postMsg("COPY_SCENE_STYLE", message);//复制背景皮肤逻辑

    }


    public void copyActorStyle(String oldStyle, String newStyle, String styleId) {
        ActorCopyPropertyInfo info = new ActorCopyPropertyInfo(oldStyle, newStyle, styleId);
        String message = CreativeGsonUtil.getInstance().toJsonStr(info);
        mCallJsHelper.postMsg("COPY_ACTOR_STYLE", message);//复制模型皮肤逻辑

    }

    public void delActorStyle(List<String> targetStyle, String oldStyle) {

        ActorOrderPropertyInfo info = new ActorOrderPropertyInfo(targetStyle, oldStyle);
        String message = CreativeGsonUtil.getInstance().toJsonStr(info);
        mCallJsHelper.postMsg("REMOVE_ACTOR_STYLES", message);

    }

    public void delBgStyle(List<String> targetStyle, String oldStyle) {

        BgOrderPropertyInfo info = new BgOrderPropertyInfo(targetStyle, oldStyle);
        String message = CreativeGsonUtil.getInstance().toJsonStr(info);
        mCallJsHelper.postMsg("REMOVE_SCENE_STYLES", message);

    }

    /**
     * Cloud variables get a short id and others a standard one; the variable is tied to the
     * current actor and returned to the script as JSON through the handler.
     */
    public void addVariable(String isCloud, String name, boolean isLocal, CompletionHandler handler) {
        BaseJsonBean bean;
        String id;
        if (!TextUtils.equals(isCloud, "cloud")) {
            id = createUUId();
        } else {
            id = createCloudUUId();
        }
        bean = new VariableVO(id, name, isCloud, isLocal, mDataStore.currentActor.getId(), mDataStore.currentActor.getName());
        handler.complete(bean.toString());
    }

    public void startDebug() {
        mCallJsHelper.postMsg("SET_DEBUG_STATE", "true");
    }

    public void endDebug() {
        mCallJsHelper.postMsg("SET_DEBUG_STATE", "false");
    }

    public void onKeyboardShow() {
        mCallJsHelper.postMsg("SET_ASK_POSITION", "");
    }


    public void onKeyboardHdie() {
        mCallJsHelper.postMsg("RESET_ASK_POSITION", "");
    }


    /**
     * A new id is generated for the broadcast and it is tagged with the current scene before being
     * returned as JSON.
     */
    public void addBroadcast(String broadcaset_id, CompletionHandler handler) {
        BaseJsonBean bean;
        String id = createUUId();
        bean = new BroadcastVO(id, broadcaset_id, mDataStore.currentScene.getId());

        handler.complete(bean.toString());
    }


    /**
     * Replaces all of the actor's styles with a new default background for the project
     * orientation, mirrors it on the current scene, and goes through changeEntityStyle with true
     * so the change is undoable; the old style objects are not removed from the style dictionary
     * here.
     */
    public void cleanBg(ActorVO actorVO) {
        ActorVO oldVO = actorVO.copy();
        actorVO.getStyles().clear();
        StyleVO voBg = CreateConfigUtils.getDefaultBgStyle(creativeStoreLocaleInfo.getDefaultBgName(),mDataStore.getBcmVO().isLandscape());
        actorVO.getStyles().add(voBg.getId());
        mDataStore.getBcmVO().getStyles().getStyles_dict().put(voBg.getId(), voBg);
        actorVO.setCurrent_style_id(voBg.getId());
        mDataStore.currentScene.setCurrent_style_id(voBg.getId());
        Vector<String> vector = new Vector<>();
        vector.add(voBg.getId());
        changeEntityStyle(actorVO.getId(), oldVO, actorVO, voBg.getId(), vector, true);
    }

    /**
     * -999 means no record is wanted.
     */
    public void addActorPropertyRevoke(int type, ActorVO newVO, ActorVO lastVO) {
        if (type == -999) {
            return;
        }
        operationCacheManager.addRevokeOperation(new CreateOptionInfo(type, new CreateOptionActorPropertyChange(newVO, lastVO)));
    }


    public void revokeBlock() {
        mCallJsHelper.postMsg("BLOCK_UNDO", "");
    }

    public void redoBlock() {
        mCallJsHelper.postMsg("BLOCK_REDO", "");
    }

    public void play() {
        isPlaying = true;
        mCallJsHelper.postMsg("SET_RUN_STATE", "true");
    }

    public void stop() {
        isPlaying = false;
        mCallJsHelper.postMsg("SET_RUN_STATE", "false");
    }

    public void toggleEditModel(boolean isEdit) {
        mCallJsHelper.postMsg("TOGGLE_EDITOR", isEdit ? "true" : "false");
    }

    public void finishEditHanshu(boolean isFinish) {
        mCallJsHelper.postMsg("FINISH_EDITING_PROCEDURE", isFinish ? "true" : "false");
    }

    /**
     * Parent directory of workPath, e.g. /works/abc gives /works; recordings live in its record
     * subfolder.
     */
    public String getRecordPath() {
        return new File(workPath).getParent();
    }

    /**
     * 根据styleId取出样式
     *
     * @param styleId
     * @return
     */
    public StyleVO getStyleById(String styleId) {
        BcmVO bcmVO = getBcmVO();
        StyleVO styleVO = bcmVO.getStyles().getStyles_dict().get(styleId);
        return styleVO;
    }


    /**
     * Asks the script for runtime variables and gives the parsed message to the view; a reply that
     * cannot be parsed is dropped and the view is not called.
     */
    public void getVariableList() {
        mCallJsHelper.postMsg("CHANGE_RUNTIME_VARIABLES", "", false, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object o) {

                try {
                    GetRuntimeListMsg msg = CreativeGsonUtil.getInstance().parseJson(o.toString(), GetRuntimeListMsg.class);
                    bcmView.getRunTimeListMsg(msg);
                } catch (Exception e) {


                }

            }
        });
    }


    public final String createUUId() {
        return CreateConfigUtils.createUUId();
    }

    public int getCurrentSceneIndex() {
        return mDataStore.scenes.indexOf(mDataStore.currentScene);
    }

    public SceneVO getCurrentScene() {
        return mDataStore.currentScene;
    }


    /**
     * Applies queued deletions to the autosave snapshots, not the live model: scenes (type 0)
     * remove their actors and styles, actors (type 1) their styles, and styles (type 2) themselves
     * plus any user image entry. File paths of removed user images are gathered in toDeleteImgPath
     * and handed to updateToDeleteImg. It must run after saveBcmAuto has created the snapshots.
     */
    public void doAutoSaveDelete() {
        mDataStore.toDeleteImgPath.clear();
        Iterator<Map.Entry<String, CreateDeleteCacheInfo>> it = mDataStore.toDeleteList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CreateDeleteCacheInfo> entry = it.next();
            CreateDeleteCacheInfo info = entry.getValue();
            switch (info.getType()) {
                case 0:
                    doAutoDeleteScene((SceneVO) info.getValue());
                    break;
                case 1:
                    doAutoDeleteActor((ActorVO) info.getValue());

                    break;
                case 2:
                    doAutoDeleteStyle((StyleVO) info.getValue());

                    break;
            }
        }
        // When a manual save has started meanwhile, the gathered paths are dropped instead.
        if (isRealSaving) {
            mDataStore.toDeleteImgPath.clear();
        }
        mDataStore.updateToDeleteImg();
    }

    /**
     * Queues a style as a type 2 deletion; empty or unknown ids are ignored, and a second call for
     * the same id replaces the entry.
     */
    public void addToDeleteStyle(String styleId) {
        if (TextUtils.isEmpty(styleId)) {
            return;
        }
        StyleVO oldStyleVO = mDataStore.getBcmVO().getStyles().getStyles_dict().get(styleId);
        if (oldStyleVO != null) {
            mDataStore.toDeleteList.put(oldStyleVO.getId(), new CreateDeleteCacheInfo(2, oldStyleVO));
        }

    }

    /**
     * Falls back to the first list entry when nothing is selected, or null when the list is empty.
     */
    public ActorVO getCurrentActor() {
        if (mDataStore.currentActor == null) {
            if (mDataStore.actors.size() > 0) {
                return mDataStore.actors.get(0);
            } else {
                return null;
            }
        } else {
            return mDataStore.currentActor;
        }
    }

    /**
     * Rereads metadata from disk; on failure the previous metadata is kept.
     */
    public void refreshMetadata() {

        try {
            mDataStore.metaVO = CreativeFileUtil.parse(workPath + ".meta", MetaVO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One timer is created lazily and reused; its interval equals its duration, so only onFinish
     * matters. onFinish runs saveBcmAuto once loading is done, and saveBcmAuto restarts the timer
     * first, giving a save attempt every five minutes. A timer that finishes before loading is
     * done is not restarted here.
     */
    public void startAutoSaveTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(time, time) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (isLoadFinish) {
                        saveBcmAuto(false);
                    }

                }
            };
        }
        countDownTimer.start();
    }

    public void stopAutoSaveTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final void resetAutoSaveTimer() {
        stopAutoSaveTimer();
        startAutoSaveTimer();
    }

    /**
     * Manual save: restarts the autosave countdown, raises both flags, and on the thread pool
     * applies pending deletions to the live model and checks it before collecting block data.
     * callBack may be null; on success it receives workUid.
     */
    public void saveBcm(boolean isSaveCover, SaveBcmCallBack callBack) {
        resetAutoSaveTimer();
        isSaving = true;
        isRealSaving=true;
        CreativeLoggerUtil.d("nemolog  save", "saveBcm");
        CreativeThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                mDataStore.doRealDelete();
                mDataStore.checkBcm(false);

                getFinalXmLInfo(isSaveCover, callBack);


            }
        });

    }

    /**
     * Two script round trips: HAS_EVENT_BLOCKS sets the metadata's valid flag, then
     * REQUEST_ALL_SAVE_DATA returns block counts, variables, broadcasts, options, procedures,
     * toolbox and per-entity XML, which are copied into the live model before the files are
     * written.
     */
    public final void getFinalXmLInfo(boolean isSaveCover, SaveBcmCallBack callBack) {

        mCallJsHelper.postMsg("HAS_EVENT_BLOCKS", "", false, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object response) {
                // Stays true when the reply is not a boolean.
                boolean isValid = true;
                try {
                    isValid = (boolean) response;
                } catch (Exception e) {

                }
                mDataStore.metaVO.setValid(isValid);
                mCallJsHelper.postMsg("REQUEST_ALL_SAVE_DATA", "", false, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object o) {
                        try {
                            CreativeLoggerUtil.d("nemolog  onValue", o.toString());

                            FinalXmlInfoMsg msg = CreativeGsonUtil.getInstance().parseJson(o.toString(), FinalXmlInfoMsg.class);
                            if (mDataStore.getBcmVO().getBlock_count() == null) {
                                mDataStore.getBcmVO().setBlock_count(new BlockCount());
                            }
                            mDataStore.getBcmVO().getBlock_count().setAll_block_count(msg.getBlock_count());
                            mDataStore.getBcmVO().getBlock_count().setVisible_block_count(msg.getBlock_count_visible_only());
                            mDataStore.getBcmVO().getVariable().setVariable_dict(msg.getVariable_dict());
                            mDataStore.getBcmVO().getBroadcast().setBroadcast_dict(msg.getBroadcast_dict());
                            mDataStore.getBcmVO().getSplit_options().setOptions_dict(msg.getSplit_options());
                            mDataStore.getBcmVO().getProcedures().setProcedure_dict(msg.getProcedure_dict());
                            mDataStore.getBcmVO().setToolbox(msg.getToolbox());
                            // XML keys can name an actor or a scene; keys matching neither are
                            // ignored.
                            for (Map.Entry<String, String> entry : msg.getXml().entrySet()) {
                                if (mDataStore.getBcmVO().getActors().getActors_dict().get(entry.getKey()) != null) {
                                    mDataStore.getBcmVO().getActors().getActors_dict().get(entry.getKey()).setBlocksXML(entry.getValue());//处理XML信息
                                } else if (mDataStore.getBcmVO().getScenes().getScenes_dict().get(entry.getKey()) != null) {
                                    mDataStore.getBcmVO().getScenes().getScenes_dict().get(entry.getKey()).setBlocksXML(entry.getValue());//处理XML信息

                                }
                            }

                            // The view edits the metadata first; version, upload state, counts,
                            // cloud variables, orientation and microbit set after it take
                            // precedence.
                            bcmView.editMetaBeforeSave(mDataStore.metaVO);//编辑META数据
                            mDataStore.metaVO.setBcm_version(CreativeStoreUtils.getInstance().bcmVersion);
                            mDataStore.metaVO.getUpload_status().put("have_uploaded", 1);
                            mDataStore.metaVO.getBcm_count().put("block_cnt", msg.getBlock_count());
                            mDataStore.metaVO.getBcm_count().put("block_cnt_without_invisible", msg.getBlock_count_visible_only());
                            // entity_cnt counts actors plus scenes, e.g. 3 actors and 2 scenes
                            // give 5.
                            mDataStore.metaVO.getBcm_count().put("entity_cnt", mDataStore.getBcmVO().getActors().getActors_dict().size() + mDataStore.getBcmVO().getScenes().getScenes_dict().size());
                            mDataStore.metaVO.getMcloudVariable().clear();
                            Map<String, VariableVO> variable_dict = msg.getVariable_dict();
                            if (variable_dict != null) {
                                for (Map.Entry<String, VariableVO> entry : variable_dict.entrySet()) {
                                    VariableVO vo = entry.getValue();
                                    // Only variables typed public or private are listed as cloud
                                    // variables in the metadata.
                                    if (TextUtils.equals(vo.getType(), "public") || TextUtils.equals(vo.getType(), "private")) {
                                        mDataStore.metaVO.getMcloudVariable().add(CloudVariable.Companion.create(vo));
                                    }
                                }
                            }

                            mDataStore.metaVO.setLandscape(worksEvent.isLandscapeStage());
                            mDataStore.metaVO.setMicroBit(mDataStore.getBcmVO().isMicroBit());
                        } catch (Exception e) {
                            // A parse or copy failure ends the save with nothing written: both
                            // flags are cleared and the callback gets the error text.
                            CreativeStoreUtils.getInstance().sendErrorLog("保存" + (isRealSaving ? "按钮异常" : "自动异常"), e);
                            isSaving = false;
                            isRealSaving = false;
                            if (callBack != null) {
                                callBack.onFail(ExceptionUtils.exceptionToString(e));
                            }
                            return;
                        }

                        // With a cover, the screenshot reply is written as .cover beside the other
                        // files; the .bcm text uses toStringWithIgnore in this branch and toString
                        // in the other.
                        if (isSaveCover) {
                            mCallJsHelper.postMsg("SCREEN_SHOT_THEATRE", "", false, new OnReturnValue<Object>() {
                                @Override
                                public void onValue(Object o) {
                                    CreativeThreadPoolUtil.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                CreativeFileUtil.writeToFile(workPath + ".userimg", mDataStore.userImgDictVO.toString());
                                                CreativeFileUtil.writeToFile(workPath + ".bcm", mDataStore.getBcmVO().toStringWithIgnore());
                                                CreativeFileUtil.writeToFile(workPath + ".meta", mDataStore.metaVO.toString());
                                                CreativeFileUtil.writeToFile(workPath + ".cover", o.toString());
                                                // After a successful write the autosave twins are
                                                // deleted, so the next open does not move older
                                                // autosave data over this save.
                                                CreativeFileUtil.deleteFile(workPath + ".bcmc");
                                                CreativeFileUtil.deleteFile(workPath + ".userimgc");
                                                CreativeFileUtil.deleteFile(workPath + ".metac");
                                                CreativeFileUtil.deleteFile(workPath + ".coverc");
                                                isSaving = false;
                                                isRealSaving = false;
                                                if (callBack != null) {
                                                    callBack.onSuccess(workUid);
                                                }
                                            } catch (Exception e) {
                                                CreativeStoreUtils.getInstance().sendErrorLog("保存COVER文件异常", e);
                                                isSaving = false;
                                                isRealSaving = false;
                                                if (callBack != null) {
                                                    callBack.onFail(ExceptionUtils.exceptionToString(e));
                                                }
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }
                            });
                        } else {
                            CreativeThreadPoolUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CreativeFileUtil.writeToFile(workPath + ".userimg", mDataStore.userImgDictVO.toString());
                                        CreativeFileUtil.writeToFile(workPath + ".bcm", mDataStore.getBcmVO().toString());
                                        CreativeFileUtil.writeToFile(workPath + ".meta", mDataStore.metaVO.toString());
                                        CreativeFileUtil.deleteFile(workPath + ".bcmc");
                                        CreativeFileUtil.deleteFile(workPath + ".userimgc");
                                        CreativeFileUtil.deleteFile(workPath + ".metac");
                                        isSaving = false;
                                        isRealSaving = false;
                                        if (callBack != null) {
                                            callBack.onSuccess(workUid);
                                        }

                                    } catch (Exception e) {
                                        CreativeStoreUtils.getInstance().sendErrorLog("保存bcm文件异常", e);
                                        isSaving = false;
                                        isRealSaving = false;
                                        e.printStackTrace();
                                        if (callBack != null) {
                                            callBack.onFail(ExceptionUtils.exceptionToString(e));
                                        }
                                    }
                                }
                            });


                        }
                    }
                });
            }
        });


    }

    public String getWorkId() {
        return workId;
    }

    public String getWorkUid() {
        return workUid;
    }

    public WorksEvent getWorksEvent() {
        return worksEvent;
    }

    /**
     * Autosave: restarts the countdown even when it then does nothing, and skips when the view
     * needs no save, a save is running or no project is loaded. It snapshots model, metadata and
     * image dictionary, then on the thread pool applies pending deletions and the check to the
     * snapshots before collecting block data.
     */
    public void saveBcmAuto(boolean isSaveCover) {
        resetAutoSaveTimer();
        if (!bcmView.needAutoSave()) {
            return;
        }
        if (isSaving || isRealSaving) {
            return;
        }

        if(mDataStore.getBcmVO()==null){
            return;
        }
        bcmVOCopy = mDataStore.getBcmVO().copy();
        metaVOCopy = mDataStore.metaVO.copy();
        userImgDictVOCopy = mDataStore.userImgDictVO.copy();
        CreativeLoggerUtil.d("nemolog  save", "saveBcmAuto");
        isSaving = true;

        CreativeThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                doAutoSaveDelete();
                mDataStore.checkBcm(false, bcmVOCopy, userImgDictVOCopy);
                getAutoFinalXmLInfo(isSaveCover);

            }
        });


    }

    /**
     * Same two round trips as getFinalXmLInfo, but results go into the snapshots and files are
     * written with a trailing c, which initLocalFile moves over the real files on the next open.
     */
    public final void getAutoFinalXmLInfo(boolean isSaveCover) {
        mCallJsHelper.postMsg("HAS_EVENT_BLOCKS", "", false, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object response) {

                boolean isValid=true;
                try {
                    isValid = (boolean) response;
                } catch (Exception e) {

                }
                metaVOCopy.setValid(isValid);
                mCallJsHelper.postMsg("REQUEST_ALL_SAVE_DATA", "", false, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object o) {
                        // A manual save that started while waiting takes over; this autosave stops
                        // without writing and leaves isSaving for the manual save to clear.
                        if (isRealSaving) {
                            return;
                        }
                        if (o == null || "".equals(o.toString())) {//自动保存本身异常，将不会覆盖，结束本次调用
                            CreativeStoreUtils.getInstance().sendErrorLog("自动保存请求web数据异常", "");
                            isSaving = false;
                            return;
                        }
                        try {
                            CreativeLoggerUtil.d("nemolog   onValue", o.toString());

                            FinalXmlInfoMsg msg = CreativeGsonUtil.getInstance().parseJson(o.toString(), FinalXmlInfoMsg.class);
                            if (bcmVOCopy.getBlock_count() == null) {
                                bcmVOCopy.setBlock_count(new BlockCount());
                            }
                            bcmVOCopy.getBlock_count().setAll_block_count(msg.getBlock_count());
                            bcmVOCopy.getBlock_count().setVisible_block_count(msg.getBlock_count_visible_only());
                            bcmVOCopy.getVariable().setVariable_dict(msg.getVariable_dict());
                            bcmVOCopy.getBroadcast().setBroadcast_dict(msg.getBroadcast_dict());
                            bcmVOCopy.getSplit_options().setOptions_dict(msg.getSplit_options());
                            bcmVOCopy.getProcedures().setProcedure_dict(msg.getProcedure_dict());
                            bcmVOCopy.setToolbox(msg.getToolbox());
                            for (Map.Entry<String, String> entry : msg.getXml().entrySet()) {
                                if (bcmVOCopy.getActors().getActors_dict().get(entry.getKey()) != null) {
                                    bcmVOCopy.getActors().getActors_dict().get(entry.getKey()).setBlocksXML(entry.getValue());//处理XML信息
                                } else if (bcmVOCopy.getScenes().getScenes_dict().get(entry.getKey()) != null) {
                                    bcmVOCopy.getScenes().getScenes_dict().get(entry.getKey()).setBlocksXML(entry.getValue());//处理XML信息
                                }
                            }
                            bcmView.editMetaBeforeSave(metaVOCopy);
                            metaVOCopy.setBcm_version(CreativeStoreUtils.getInstance().bcmVersion);
                            metaVOCopy.getUpload_status().put("have_uploaded", 1);
                            metaVOCopy.getBcm_count().put("block_cnt", msg.getBlock_count());
                            metaVOCopy.getBcm_count().put("block_cnt_without_invisible", msg.getBlock_count_visible_only());
                            metaVOCopy.getBcm_count().put("entity_cnt", bcmVOCopy.getActors().getActors_dict().size() + bcmVOCopy.getScenes().getScenes_dict().size());
                            metaVOCopy.getMcloudVariable().clear();
                            Map<String, VariableVO> variable_dict = msg.getVariable_dict();
                            if (variable_dict != null) {
                                for (Map.Entry<String, VariableVO> entry : variable_dict.entrySet()) {
                                    VariableVO vo = entry.getValue();
                                    if (TextUtils.equals(vo.getType(), "public") || TextUtils.equals(vo.getType(), "private")) {
                                        metaVOCopy.getMcloudVariable().add(CloudVariable.Companion.create(vo));
                                    }
                                }
                            }

                            metaVOCopy.setLandscape(worksEvent.isLandscapeStage());
                            metaVOCopy.setMicroBit(bcmVOCopy.isMicroBit());
                        } catch (Exception e) {
                            // A failure while copying the reply writes nothing; only isSaving is
                            // reset, since isRealSaving was false when this point was reached.
                            CreativeStoreUtils.getInstance().sendErrorLog("自动保存异常", e);
                            isSaving = false;
                            return;
                        }
                        // Unlike the manual path, these writes run on the thread that delivers the
                        // script reply rather than being posted to the thread pool.
                        if (isSaveCover) {
                            mCallJsHelper.postMsg("SCREEN_SHOT_THEATRE", "", false, new OnReturnValue<Object>() {
                                @Override
                                public void onValue(Object o) {
                                    try {
                                        CreativeFileUtil.writeToFile(workPath + ".coverc", o.toString());
                                        CreativeFileUtil.writeToFile(workPath + ".bcmc", bcmVOCopy.toStringWithIgnore());
                                        CreativeFileUtil.writeToFile(workPath + ".userimgc", userImgDictVOCopy.toString());
                                        CreativeFileUtil.writeToFile(workPath + ".metac", metaVOCopy.toString());
                                        isSaving = false;
                                    } catch (Exception e) {
                                        CreativeStoreUtils.getInstance().sendErrorLog("自动保存写入异常", e);
                                        isSaving = false;
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } else {
                            try {
                                CreativeFileUtil.writeToFile(workPath + ".bcmc", bcmVOCopy.toString());
                                CreativeFileUtil.writeToFile(workPath + ".userimgc", userImgDictVOCopy.toString());
                                CreativeFileUtil.writeToFile(workPath + ".metac", metaVOCopy.toString());
                                isSaving = false;
                            } catch (Exception e) {
                                CreativeStoreUtils.getInstance().sendErrorLog("自动保存写入异常", e);
                                isSaving = false;
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Removes from the snapshot every actor listed in the scene, every style of the scene and
     * finally the scene itself; missing entries are skipped by the null checks in the helpers.
     */
    public final void doAutoDeleteScene(SceneVO sceneVO) {
        if (sceneVO == null) {
            return;
        }
        for (int i = 0; i < sceneVO.getActors().size(); i++) {
            ActorVO actorVO = bcmVOCopy.getActors().getActors_dict().get(sceneVO.getActors().get(i));
            doAutoDeleteActor(actorVO);
        }
        for (int i = 0; i < sceneVO.getStyles().size(); i++) {
            StyleVO oldStyleVO = bcmVOCopy.getStyles().getStyles_dict().get(sceneVO.getStyles().get(i));
            doAutoDeleteStyle(oldStyleVO);
        }

        bcmVOCopy.getScenes().getScenes_dict().remove(sceneVO.getId());


    }

    public final void doAutoDeleteActor(ActorVO actorVO) {
        if (actorVO == null) {
            return;
        }
        for (int i = 0; i < actorVO.getStyles().size(); i++) {
            StyleVO styleVo = bcmVOCopy.getStyles().getStyles_dict().get(actorVO.getStyles().get(i));
            doAutoDeleteStyle(styleVo);

        }

        bcmVOCopy.getActors().getActors_dict().remove(actorVO.getId());
    }

    /**
     * Only styles without a texture can be user images: their dictionary entry is removed from the
     * snapshot and the absolute file path queued in toDeleteImgPath; the style is then removed
     * from the snapshot's style table.
     */
    public final void doAutoDeleteStyle(StyleVO styleVO) {
        if (styleVO == null) {
            return;
        }
        if (TextUtils.isEmpty(styleVO.getTexture())) {
            ImgDictVO imgDictVO = userImgDictVOCopy.getUser_img_dict().get(styleVO.getId());
            if (imgDictVO != null) {
                mDataStore.toDeleteImgPath.add(basePath + imgDictVO.getPath());
            }
            userImgDictVOCopy.getUser_img_dict().remove(styleVO.getId());
        }
        bcmVOCopy.getStyles().getStyles_dict().remove(styleVO.getId());
    }


    /**
     * The level is truncated to an int, e.g. 42.9 becomes 42.
     */
    public void soundRecieve(double db) {
        mCallJsHelper.postMsg("RECEIVE_SOUND", new ReciveVoiceMsg((int) db).toString());
    }

    public void phoneShake() {
        mCallJsHelper.postMsg("PHONE_SHAKE", "");
    }


    /**
     * Switches to another project: workUid takes the event's workId directly, initLocalFile sets
     * it again from the path when loading succeeds, and reloadBcm(-1, 1) deletes old user images
     * in neither step.
     */
    public void changeBcm(WorksEvent event) {
        this.workUid = event.workId;
        this.worksEvent = event;
        reloadBcm(-1, 1);
    }


    /**
     * Plain reload: type 0 with from 0 deletes every user image file of the current dictionary
     * before loading.
     */
    public void reloadBcm() {
        reloadBcm(0, 0);
    }

    /**
     * Collaborative reload: type 1 with from 1 waits until the project is reloaded and then
     * deletes only images the new dictionary no longer lists.
     */
    public void reloadBcmBySynergic() {
        reloadBcm(1, 1);
    }

    /**
     * Reloads the project from workPath. Devices are disconnected and autosave twins deleted
     * first, so initLocalFile reads the saved files; undo history, deletion queues and the image
     * dictionary are reset. type picks when old images are deleted (0 before, 1 after, other
     * never) and from picks which (0 all, otherwise only unreferenced). After reloading and
     * checking materials, the script state is reset and loadBcm runs again.
     */
    public void reloadBcm(int type, int from) {
        disconnectAllBluetoothDevices();

        CreativeFileUtil.deleteFile(workPath + ".bcmc");
        CreativeFileUtil.deleteFile(workPath + ".userimgc");
        CreativeFileUtil.deleteFile(workPath + ".metac");
        CreativeFileUtil.deleteFile(workPath + ".coverc");

        localImgInfoMsgs.clear();
        localImgStyleId.clear();
        operationCacheManager.clearCache();
        mDataStore.toDeleteImgPath.clear();
        mDataStore.toDeleteList.clear();
        // The old dictionary is copied before clearing so its files can still be found for
        // deletion.
        UserImgDictVO curimgDictVO = mDataStore.userImgDictVO.copy();
        mDataStore.userImgDictVO.getUser_img_dict().clear();
        if (type == 0) {
            clearLocalImgs(curimgDictVO, from);
        }

        initWhenReload(new BaseCloudDownloadListener() {

            @Override
            public void onCompleted() {

                if (type == 1) {
                    clearLocalImgs(curimgDictVO, from);//只在协同调用
                }
                bcmView.onBeforeReloadBcm();
                mCallJsHelper.postMsg("RESET_ALL_STATE", "", true, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object o) {
                        loadBcm(true);
                    }
                });

            }
        });

    }


    /**
     * Like a collaborative reload but keeps the autosave twins, so initLocalFile moves them over
     * the saved files if they exist; unreferenced old images are deleted after reload, then the
     * script is reset and the project loaded again.
     */
    public void reloadSavePathBcm() {

        localImgInfoMsgs.clear();
        localImgStyleId.clear();
        operationCacheManager.clearCache();
        mDataStore.toDeleteImgPath.clear();
        mDataStore.toDeleteList.clear();
        UserImgDictVO codeImgDictVO = mDataStore.userImgDictVO.copy();
        mDataStore.userImgDictVO.getUser_img_dict().clear();
        initWhenReload(new BaseCloudDownloadListener() {

            @Override
            public void onCompleted() {
                clearLocalImgs(codeImgDictVO, 1);
                bcmView.onBeforeReloadBcm();
                mCallJsHelper.postMsg("RESET_ALL_STATE", "", true, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object o) {
                        loadBcm(false);
                    }
                });

            }
        });

    }

    /**
     * Reruns the constructor's load steps except initMaterials, so the materials manager from the
     * first load stays. Failures are only printed; the listener is then replaced and checkMaterial
     * reports completion through it.
     */
    public final void initWhenReload(BaseCloudDownloadListener downloadStatusListener) {
        try {
            CreativeBaseMaterialUtils.getInstance().initStyleFile(bcmView.getViewContext());
            CreativeThemeMaterialUtils.getInstance().initAllThemeFile();
            initLocalFile();
            initData();
            mDataStore.recordPath = getRecordPath();
        } catch (Exception e) {
            e.printStackTrace();

        }
        this.downloadStatusListener = downloadStatusListener;
        checkMaterial();

    }


    public String getWorkPath() {
        return workPath;
    }


    /**
     * from 0 deletes every listed file; any other value deletes only files whose key is absent
     * from the current dictionary. Example: old {s1, s2} and reloaded {s2} deletes only the file
     * of s1.
     */
    public final void clearLocalImgs(UserImgDictVO curimgDictVO, int from) {
        Iterator<Map.Entry<String, ImgDictVO>> it = curimgDictVO.getUser_img_dict().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ImgDictVO> entry = it.next();
            ImgDictVO imgDictVO = entry.getValue();
            if (imgDictVO != null) {
                if (from == 0) {
                    CreativeFileUtil.deleteFile(basePath + imgDictVO.getPath());
                } else {
                    if (mDataStore.userImgDictVO != null) {
                        if (mDataStore.userImgDictVO.getUser_img_dict().get(entry.getKey()) == null) {
                            CreativeFileUtil.deleteFile(basePath + imgDictVO.getPath());
                        }
                    }
                }


            }
        }
    }

    /**
     * Writes the stage screenshot string to covercache/covercache.cover in the app files
     * directory, replacing the previous one; failures are only logged.
     */
    public void cacheCover() {
        CreativeThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                mCallJsHelper.postMsg("SCREEN_SHOT_THEATRE", "", false, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object o) {
                        try {
                            CreativeFileUtil.writeToFile(bcmView.getViewContext().getFilesDir() + "/covercache/covercache.cover", o.toString());
                        } catch (Exception e) {
                            CreativeStoreUtils.getInstance().sendErrorLog("缓存画板所需截图异常", e);
                            e.printStackTrace();
                        }


                    }
                });
            }
        });
    }

    /**
     * Reports the HAS_EVENT_BLOCKS reply, or true when the reply is not a boolean or posting
     * throws.
     */
    public void checkIsEmpty(CheckIsValidCallBack checkIsValidCallBack) {
        try {
            mCallJsHelper.postMsg("HAS_EVENT_BLOCKS", "", false, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object response) {
                    boolean isEmpty=true;
                    try {
                        isEmpty = (boolean) response;
                    } catch (Exception e) {

                    }
                    checkIsValidCallBack.onResult(isEmpty);
                }
            });
        }catch (Exception e){
            checkIsValidCallBack.onResult(true);
        }

    }

    /**
     * The request JSON is built by concatenation with actorId inserted as it is; the reply is
     * parsed into a JsonObject, and on a parse failure the callback gets null.
     */
    public void getActorsBlockCounts(String actorId, GetActorsBlockCountsCallBack getActorsBlockCountsCallBack) {
        mCallJsHelper.postMsg("GET_ENTITY_BLOCK_COUNT", "{\"entity_id\": \""+ actorId+"\"}", true, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object response) {
                try {
                    if (getActorsBlockCountsCallBack != null) {
                        JsonObject jsonObject = new JsonParser().parse(response.toString()).getAsJsonObject();
                        getActorsBlockCountsCallBack.onResult(jsonObject);
                    }
                } catch (Exception e) {
                     getActorsBlockCountsCallBack.onResult(null);
                }
            }
        });
    }

    /**
     * Creates default metadata on demand, so callers such as initWebviewData and initWorkId always
     * get an object.
     */
    public MetaVO getMetaVO() {
        if (mDataStore.metaVO == null) {
            newMetaV0Instance();
        }

        return mDataStore.metaVO;
    }


    /**
     * The bundled sound list is read once from the asset named by a string resource and cached as
     * names joined with ':'; each call prepends the project's sound names. Example: project names
     * a:b and bundled x:y give a:b:x:y.
     */
    public final String getSoundNamesWithStyles() {
        if (TextUtils.isEmpty(martrialNames)) {
            String id = CreativeCenterUtils.getInstance().getApplication().getResources().getString(R.string.creative_nemo_sound_index);
            String json = CreativeFileUtil.readAssertResource(bcmView.getViewContext(), id);
            List<MaterialActorBean> list = CreativeGsonUtil.getInstance().parseJson(json, new TypeToken<List<MaterialActorBean>>() {
            }.getType());
            martrialNames = new StringBuilder();
            for (MaterialActorBean bean : list) {
                if (martrialNames.length() > 0) {
                    martrialNames.append(":");
                }
                martrialNames.append(bean.getName());
            }
        }
        String exits = getExitSoundName();
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(exits)) {
            builder.append(exits);
            builder.append(":");
        }
        builder.append(martrialNames);
        return builder.toString();
    }

    /**
     * Project sound names with a trailing ':' when there are any, or an empty string.
     */
    public final String getExistsSoundNames() {
        String exits = getExitSoundName();
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(exits)) {
            builder.append(exits);
            builder.append(":");
        }
        return builder.toString();
    }

    /**
     * Reused by getCleanMap for outgoing property values.
     */
    public Map<String, Object> cleanMap;

    /**
     * Returns the one shared map after clearing it, so a value map must be serialised before the
     * next call; the senders above convert their message to a string at once.
     */
    public final Map<String, Object> getCleanMap() {
        if (cleanMap == null) {
            cleanMap = new HashMap<>();
        } else {
            cleanMap.clear();
        }
        return cleanMap;
    }


    /**
     * Creates the plugin bridge lazily and binds it to the same WebView.
     */
    public final void initPluginHelper(){
        if (pluginNativeCallJsHelper==null){
            pluginNativeCallJsHelper=new PluginNativeCallJsHelper();
            pluginNativeCallJsHelper.init(webView);
        }
    }

    public void sendPhotoRenderData(String renderData, OnReturnValue<Object> callback) {
        mCallJsHelper.postMsg("RENDER_PHOTO_DATA",renderData, false,callback);

    }

    public void initPlugin(String bcm, String pluginJson, PluginMsgResultListener listener) {
        if (pluginNativeCallJsHelper==null){
            initPluginHelper();
        }
        pluginNativeCallJsHelper.initPlugin(bcm,pluginJson,listener);
    }

    public void postMsgToPluginAsync(String method, PluginMsgResultListener listener) {
        if (pluginNativeCallJsHelper==null){
            initPluginHelper();
        }
        pluginNativeCallJsHelper.postPluginMsgAsync(method,listener);
    }

    /**
     * Looks up the id as an actor, then as a scene, and resolves its current style through
     * getStyleUrl. Any exception, including an id that is neither, falls back to the current
     * actor's style, and a second failure returns an empty string.
     */
    public String getActorStylePath(String actorId) {
        String styleId;
        try {
            ActorVO actorVO = getBcmVO().getActors().getActors_dict().get(actorId);
            if (actorVO != null) {
                styleId = actorVO.getCurrent_style_id();
            }else {
                SceneVO sceneVO = getBcmVO().getScenes().getScenes_dict().get(actorId);
                styleId = sceneVO.getCurrent_style_id();
            }
            return getStyleUrl(styleId);
        }catch (Exception e){
            try {
                ActorVO actorVO = getCurrentActor();
                styleId = actorVO.getCurrent_style_id();
                return getStyleUrl(styleId);
            }catch (Exception e1){
                return "";
            }

        }

    }

    /**
     * Each scan hit goes to the script with the device's MAC address, signal strength and name.
     */
    public final void peripheral (ScanResult result) {
        mCallJsHelper.peripheral(new PeripheralReturnData(result.getBleDevice().getMacAddress(), result.getRssi(), result.getBleDevice().getName()));
    }

    /**
     * For state 106 it starts watching the Bluetooth client state and runs a probe scan; any other
     * state is forwarded to the script as it is.
     */
    public void changeBluetoothPermissionState(StateReturnData stateReturnData) {

        if (stateReturnData.getState() == 106) {
            rxBlueClientUtils.observeStateChange(
                    state -> {
                        int stateKey;
                        // Client states map to 102 (not available), 103 (location permission not
                        // granted), 104 (not enabled), 105 (location services off) and 106
                        // (ready), with 100 for anything else.
                        switch (state) {
                            case BLUETOOTH_NOT_AVAILABLE:
                                stateKey = 102;
                                break;
                            case LOCATION_PERMISSION_NOT_GRANTED:
                                stateKey = 103;
                                break;
                            case BLUETOOTH_NOT_ENABLED:
                                stateKey = 104;
                                break;
                            case LOCATION_SERVICES_NOT_ENABLED:
                                stateKey = 105;
                                break;
                            case READY:
                                stateKey = 106;
                                break;
                            default:
                                stateKey = 100;
                        }
                        mCallJsHelper.permissionState(new StateReturnData(stateKey));

                        return null;
                    }
            );

            // A probe scan with no name filter: the first result stops the scan and reports 106
            // half a second later.
            rxBlueClientUtils.scanBleDevices(new String[]{},
                    result -> {
                        rxBlueClientUtils.disposeBlueScan();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCallJsHelper.permissionState(new StateReturnData(106));
                            }
                        }, 500);
                        return null;
                    },

                    throwable -> {
                        // Every failure here arrives as a BleScanException.
                        int reason = throwable.getReason();
                        int state;
                            // Scan failure reasons map onto the same code set: 1 to 104, 2 to 102,
                            // 3 to 103, 4 to 105, reasons 0 and 5 to 9 to 101, and others to 100.
                            switch (reason) {
                                case 0:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    state = 101;
                                    break;
                                case 1:
                                    state = 104;
                                    break;
                                case 2:
                                    state = 102;
                                    break;
                                case 3:
                                    state = 103;
                                    break;
                                case 4:
                                    state = 105;
                                    break;
                                default:
                                    state = 100;
                                    break;
                            }
                        // 未知错误码
                        if (reason == 2147483646) {
                            state = 101;
                        }
                        mCallJsHelper.permissionState(new StateReturnData(state));
                        return null;
                    }
            );
        } else {
            mCallJsHelper.permissionState(stateReturnData);
        }
    }

    public void notificationFromBluetooth (NotificationReturnData data) {
        mCallJsHelper.notification(data);
    }

    /**
     * Every device the client disconnects is reported to the script by id.
     */
    public void disconnectAllBluetoothDevices() {
        List<String> response = rxBlueClientUtils.disconnectAllDevices();

        for (String item : response) {
            mCallJsHelper.disconnect(new ConnectData(item));
        }
    }

    /**
     * Releases the device and tells the script; callers that need the view updated do that
     * themselves.
     */
    public void notifyBluetoothDisconnect(ConnectData data) {
        rxBlueClientUtils.disconnect(data.getPeripheralId());
        mCallJsHelper.disconnect(data);
    }

    public void closeBluetoothConnectionPage() {
        mCallJsHelper.postMsg("CLOSE_BLUETOOTH_CONNECTION_PAGE", null);
    }

    /**
     * A call in progress disables recording in three places: the static flag on
     * RecordSoundActivity, a local broadcast, and a RECORD_ENABLE message to the script.
     */
    public void onCallStateChange(Context context, Boolean isCalling, Integer serviceState) {

        RecordSoundActivity.isCanRecord = !isCalling;
        Intent intent = new Intent(CanRecordEvent.Companion.getACTION());
        intent.putExtra(CanRecordEvent.Companion.getDataFeild(), !isCalling);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        CallConflictCanRecord callConflictCanRecord = CallConflictCanRecord.Companion.getDataFromCalling(isCalling);
        Log.d("录音", "通知web是否录音中:" + callConflictCanRecord.toJsonString());
        mCallJsHelper.postMsg("RECORD_ENABLE", callConflictCanRecord.toJsonString());
    }


    /**
     * Same pattern for the camera: the static flag and broadcast extra are the inverse of
     * isUsingCamera, and the script gets CAMERA_ENABLE.
     */
    public void notifyCameraStateChange(Context context, Boolean isUsingCamera, Integer cameraState) {


        RecordSoundActivity.isCanCamera = !isUsingCamera;
        Intent intent = new Intent(CanRecordEvent.Companion.getACTION());
        intent.putExtra(CanRecordEvent.Companion.getCanCamera(), !isUsingCamera);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        CallConflictCanRecord callConflictCanRecord = CallConflictCanRecord.Companion.getDataFromCalling(isUsingCamera);
        Log.d("录音", "通知web是否在使用摄像头:" + callConflictCanRecord.toJsonString());
        mCallJsHelper.postMsg("CAMERA_ENABLE", callConflictCanRecord.toJsonString());

    }

    public void startScreenshot(OnReturnValue callback) {
        mCallJsHelper.postMsg("START_SCREENSHOT", null, false, callback);
    }

    public void endScreenshot(OnReturnValue callback) {
        mCallJsHelper.postMsg("END_SCREENSHOT", null, false, callback);
    }

}

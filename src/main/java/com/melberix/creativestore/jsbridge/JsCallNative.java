/*
 * Receives messages that the web page's JavaScript posts through the bridge and turns each one
 * into a call on `DecoderStateListener`. Each message is first parsed into a `JsBridgeBaseBean`,
 * which carries a type string and a payload string, and the type picks the listener method. On the
 * synchronous path, `GET_ENV` is answered inline. Every other type is acknowledged with a status
 * string at once and handled later on the main thread through `mHandler`. The async path
 * dispatches on the calling thread and hands the `CompletionHandler` to the listener so it can
 * answer later. Plugin messages skip the type switch and go whole to the listener on the main
 * thread.
 */
package com.melberix.creativestore.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.ActorDeleteMsg;
import com.melberix.creativestore.bean.ActorProptyChangeMsg;
import com.melberix.creativestore.bean.ActorSelectMsg;
import com.melberix.creativestore.bean.ActorStyleCenterChangeMsg;
import com.melberix.creativestore.bean.AddBroadcastMsg;
import com.melberix.creativestore.bean.AddVariableMsg;
import com.melberix.creativestore.bean.AnnotateBlockMsg;
import com.melberix.creativestore.bean.BlockErrorMsg;
import com.melberix.creativestore.bean.BlockUpdateMsg;
import com.melberix.creativestore.bean.ConfirmDialogMsg;
import com.melberix.creativestore.bean.CreateEditTextMsg;
import com.melberix.creativestore.bean.EnableVoiceDetectionMsg;
import com.melberix.creativestore.bean.GetRuntimeVaribleMsg;
import com.melberix.creativestore.bean.OnlyTextMsg;
import com.melberix.creativestore.bean.OnlyTypeMsg;
import com.melberix.creativestore.bean.RenameVariableMsg;
import com.melberix.creativestore.bean.SelectEntityMsg;
import com.melberix.creativestore.bean.SettingPathType;
import com.melberix.creativestore.bean.ShowToastMsg;
import com.melberix.creativestore.bean.ToggleBluetoothConnectionPage;
import com.melberix.creativestore.bean.ToolboxBeanMsg;
import com.melberix.creativestore.bean.TrackerMsg;
import com.melberix.creativestore.dsbridge.CompletionHandler;
import com.melberix.creativestore.jsbridge.bean.JsBridgeBaseBean;
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean;
import com.melberix.creativestore.jsbridge.bean.PluginPostMsgResult;
import com.melberix.creativestore.jsbridge.listener.DecoderStateListener;
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener;
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   :暴露给 JS Bridge 调用的 Native 接口
 */
public class JsCallNative {

    /**
     * Receives every decoded message; set by the constructor and shared by all four bridge entry
     * points.
     */
    public DecoderStateListener mDecoderListener;

    /**
     * Bound to the main looper, so listener calls posted from the sync and plugin paths run on the
     * main thread, in the order they were posted.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The listener is stored as given; every branch below calls it, so it has to be set before
     * JavaScript can reach this object.
     */
    public JsCallNative(DecoderStateListener listener) {
        this.mDecoderListener = listener;
    }

    /**
     * The result is one of three strings: "error" when the message or its type fails to parse, the
     * env value for `GET_ENV`, or "ok" for anything else. For "ok", the listener work has only
     * been queued, not done, so the caller learns nothing about whether the type was known. For
     * example, a message of type `USER_LOGIN` returns "ok" first, and `login()` runs afterwards on
     * the main thread.
     */
    @JavascriptInterface
    public String postMessageSyn(Object msg) {
        CreativeLoggerUtil.d("nemolog  getMessageSyn", msg.toString());
        JsBridgeBaseBean jsCallNativeBaseBean = CreativeGsonUtil.getInstance().parseJson(msg.toString(), JsBridgeBaseBean.class);
        if (jsCallNativeBaseBean == null || jsCallNativeBaseBean.getType() == null) {
            return "error";
        } else {
            String type = jsCallNativeBaseBean.getType();
            String jsonMassage = jsCallNativeBaseBean.getPayloadStr();
            // Answered without the main-thread hop because this value has to be in the return
            // string itself.
            if ("GET_ENV".equals(type)) {
                return CreativeStoreUtils.getInstance().env;
            }
            // Every remaining type is posted to the main thread. `type` and `jsonMassage` are
            // captured as effectively final locals, so the Runnable reads the values parsed here.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        // These two types are accepted and answered "ok" but trigger no listener
                        // call.
                        case "FINISH_USER_AGREEMENT":
                        case "GET_USER_INFO":
                            break;
                        case "UPDATE_STYLE_CONTENT_DONE":
                            mDecoderListener.updateStyleContentDone();
                            break;
                        case "USER_LOGIN":
                            mDecoderListener.login();
                            break;
                        case "SHOW_TOAST":
                            // The payload is parsed into a typed bean whose text and position go
                            // straight to the toast.
                            ShowToastMsg msg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, ShowToastMsg.class);
                            mDecoderListener.showToast(msg.getText(), msg.getPosition());
                            break;
                        case "SHOW_CONFIRM_DIALOG":
                            ConfirmDialogMsg dialogMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, ConfirmDialogMsg.class);
                            mDecoderListener.showConfirmDialog(dialogMsg, null);
                            break;
                        case "SHOW_HELP_PAGE":
                            OnlyTypeMsg onlyTypeMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, OnlyTypeMsg.class);
                            mDecoderListener.showWebDialog(onlyTypeMsg.getType());
                            break;
                        case "TOGGLE_BLUETOOTH_CONNECTION_PAGE":
                            ToggleBluetoothConnectionPage toggleBluetoothConnectionPage = CreativeGsonUtil.getInstance().parseJson(jsonMassage, ToggleBluetoothConnectionPage.class);
                            // The left bar is shown only while the connection page is hidden, and
                            // root-block visibility follows the page flag. For example,
                            // visible=true gives `visibleLeftBar(false)` and
                            // `rootBlockVisible(true)`.
                            mDecoderListener.visibleLeftBar(!toggleBluetoothConnectionPage.isVisible());
                            mDecoderListener.rootBlockVisible(toggleBluetoothConnectionPage.isVisible());
                            break;
                        case "SHOW_KEYBOARD_HELPS":
                            try {
                                // The payload must be JSON object text; `optString` yields "" when
                                // "type" is absent. A parse error is printed and `showHelp` is
                                // skipped.
                                JSONObject jsonObject = (new JSONObject(jsonMassage));
                                String helpType = jsonObject.optString("type");
                                mDecoderListener.showHelp(helpType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "STOP_ALL_AUDIOS":
                            try {
                                JSONObject jsonObject = (new JSONObject(jsonMassage));
                                // `getString` throws when "audio" is absent, so in that case
                                // `stopSoundPlayer` is not called.
                                String audio = jsonObject.getString("audio");
                                mDecoderListener.stopSoundPlayer(audio);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "UPDATE_UNDO_STACK":
                            BlockUpdateMsg msg1 = CreativeGsonUtil.getInstance().parseJson(jsonMassage, BlockUpdateMsg.class);
                            mDecoderListener.updateUndoStack(msg1);
                            break;
                        case "EXIT_NEWCOMER_MODE":
                            try {
                                JSONObject jsonObject = (new JSONObject(jsonMassage));
                                // Unlike the cases above, a missing "area" or a non-JSON payload
                                // still completes the guide, with an empty area.
                                String area = jsonObject.getString("area");
                                mDecoderListener.completeBlockGuide(area);
                            } catch (JSONException e) {
                                mDecoderListener.completeBlockGuide("");
                            }
                            break;
                        case "THEATRE_FULL_SCREEN":
                            mDecoderListener.fullScreen();
                            break;
                        case "EDIT_PROCEDURE":
                            mDecoderListener.startEditProcedur();
                            break;
                        case "NEWCOMER_MODE_FINISH":
                            mDecoderListener.newComerModeFinish();
                            break;
                        case "ACTOR_PIVOT_CAN_RESET":
                            try {
                                JSONObject jsonObject = (new JSONObject(jsonMassage));
                                // Missing keys fall back to "" and false rather than failing; any
                                // exception only skips the listener call.
                                String actorId = jsonObject.optString("actor_id");
                                boolean canReset = jsonObject.optBoolean("can_reset");
                                mDecoderListener.actorPivotCanReset(actorId, canReset);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "ROOT_BLOCK_VISIBLE":
                            try {
                                JSONObject jsonObject = (new JSONObject(jsonMassage));
                                // The listener receives the inverse of the payload flag:
                                // {"visible":true} leads to `rootBlockVisible(false)`.
                                boolean visible = jsonObject.optBoolean("visible");
                                mDecoderListener.rootBlockVisible(!visible);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "ENABLE_VOICE_DETECTION":
                            EnableVoiceDetectionMsg enableVoiceDetectionMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, EnableVoiceDetectionMsg.class);
                            boolean enable = enableVoiceDetectionMsg.isEnable();
                            mDecoderListener.voiceDetectionEnable(enable);
                            break;
                        case "LOAD_BCM_DONE":
                            mDecoderListener.loadBcmDone();
                            break;
                        case "TOGGLE_ACCELEROMETER":
                            // The payload here is plain boolean text, not JSON.
                            // `Boolean.parseBoolean` gives true only for "true" in any letter
                            // case, so "TRUE" enables and "1" or null disables.
                            boolean enabele1 = false;
                            try {
                                enabele1 = Boolean.parseBoolean(jsonMassage);
                            } catch (Exception e) {
                            }
                            mDecoderListener.toggleAccelerometerenable(enabele1);
                            break;
                        case "TOGGLE_TILT":
                            // Read the same way as the accelerometer toggle: only "true", ignoring
                            // case, enables tilt.
                            boolean enabele2 = false;
                            try {
                                enabele2 = Boolean.parseBoolean(jsonMassage);
                            } catch (Exception e) {
                            }
                            mDecoderListener.toggleTiltEnable(enabele2);
                            break;
                        case "CREATION_TRACKER":
                            try {
                                TrackerMsg trackerMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, TrackerMsg.class);
                                // `paramMap` stays null when the tracker has no params or an empty
                                // map. String values are kept as-is, and any other value is
                                // serialized to JSON text. For example,
                                // {"name":"abc","tags":["x","y"]} becomes name→abc and
                                // tags→["x","y"].
                                Map<String, String> paramMap = null;
                                if (trackerMsg.getParams() != null && trackerMsg.getParams().size() > 0) {
                                    paramMap = new HashMap<>();
                                    for (Map.Entry<String, Object> entry : trackerMsg.getParams().entrySet()) {
                                        Object o = entry.getValue();
                                        if(o instanceof String) {
                                            paramMap.put(entry.getKey(), o.toString());
                                        } else {
                                            paramMap.put(entry.getKey(), CreativeGsonUtil.getInstance().toJsonStr(o));
                                        }
                                    }
                                }
                                // Any exception while parsing or flattening is swallowed, and no
                                // tracking call is made.
                                mDecoderListener.trackWeb(trackerMsg.getName(), trackerMsg.getAction(), paramMap);
                            } catch (Exception e) {
                            }
                            break;
                        case "SELECT_ACTOR":
                            // The actor, entity and runtime-variable cases below each parse the
                            // payload into their own bean and pass it on unchanged.
                            ActorSelectMsg actorSelectMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, ActorSelectMsg.class);
                            mDecoderListener.selectActor(actorSelectMsg);
                            break;
                        case "DELETE_ACTORS":
                            ActorDeleteMsg actorDeleteMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, ActorDeleteMsg.class);
                            mDecoderListener.deleteActors(actorDeleteMsg);
                            break;
                        case "SET_STYLES_CENTER_POINT":
                            ActorStyleCenterChangeMsg actorStyleCenterChangeMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, ActorStyleCenterChangeMsg.class);
                            mDecoderListener.setActorCenterPoint(actorStyleCenterChangeMsg);
                            break;
                        case "ACTOR_SET_PROPERTY":
                            ActorProptyChangeMsg actorProptyChangeMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, ActorProptyChangeMsg.class);
                            mDecoderListener.setActorProperty(actorProptyChangeMsg);
                            break;
                        case "CHANGE_RUNTIME_VARIABLES":
                            GetRuntimeVaribleMsg getRuntimeVaribleMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, GetRuntimeVaribleMsg.class);
                            mDecoderListener.getRuntimeVariableMsg(getRuntimeVaribleMsg);
                            break;
                        case "SELECT_ENTITY":
                            SelectEntityMsg selectEntityMsg = CreativeGsonUtil.getInstance().parseJson(jsonMassage, SelectEntityMsg.class);
                            mDecoderListener.onSelectEntity(selectEntityMsg);
                            break;
                        default:
                            // An unrecognised type is reported to the listener by name rather than
                            // dropped silently.
                            if (mDecoderListener != null) {
                                mDecoderListener.onError(type);
                            }
                            break;
                    }
                }
            });
            return "ok";
        }
    }

    /**
     * There is no hop to the main thread here: the listener is called on the bridge's calling
     * thread and receives `handler` so it can complete the JavaScript call whenever its answer is
     * ready. A message with no parseable type completes the handler at once, with no value.
     */
    @JavascriptInterface
    public void postMessageAsyn(Object msg, final CompletionHandler<Object> handler) {
        CreativeLoggerUtil.d("nemolog  getMessageAsyn", msg.toString());
        JsBridgeBaseBean jsCallNativeBaseBean = CreativeGsonUtil.getInstance().parseJson(msg.toString(), JsBridgeBaseBean.class);
        if (jsCallNativeBaseBean == null || jsCallNativeBaseBean.getType() == null) {
            handler.complete();
            return;
        }
        String jsonStr = jsCallNativeBaseBean.getPayloadStr();
        // Types not listed in this switch are ignored.
        switch (jsCallNativeBaseBean.getType()) {
            case "ON_BLOCK_ERROR":
                BlockErrorMsg blockErrorMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, BlockErrorMsg.class);
                mDecoderListener.onBlockError(blockErrorMsg, handler);
                break;
            case "CAN_RECORD":
                Log.d("录音", "前端获取麦克风状态");
                mDecoderListener.canRecord(handler);
                break;
            case "CAN_CAMERA":
                Log.d("录音", "前端获取摄像头状态");
                mDecoderListener.canCamera(handler);
                break;
            case "ADD_VARIABLE":

                AddVariableMsg addVariableMsg = CreativeGsonUtil.getInstance().parseJson(jsCallNativeBaseBean.getPayloadStr(), AddVariableMsg.class);
                // The payload's own type chooses the kind of variable. For example, type "list"
                // goes to `addList`, while a type other than "any", "list" or "cloud" matches no
                // case.
                if (addVariableMsg == null || TextUtils.isEmpty(addVariableMsg.getType())) {
                    return;
                }
                String type = addVariableMsg.getType();
                switch (type) {
                    case "any":
                        mDecoderListener.addVarible(addVariableMsg, handler);
                        break;
                    case "list":
                        mDecoderListener.addList(addVariableMsg, handler);
                        break;
                    case "cloud":
                        mDecoderListener.addCloudVarible(addVariableMsg, handler);
                        break;
                }
                break;
            case "EDIT_BLOCK_COMMENT":
                AnnotateBlockMsg annotateBlockMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, AnnotateBlockMsg.class);
                mDecoderListener.editBlockComment(annotateBlockMsg, handler);
                break;
            case "EDIT_BLOCK_FOLD_TEXT":
                AnnotateBlockMsg annotateBlockfoldMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, AnnotateBlockMsg.class);
                mDecoderListener.editBlockFoldName(annotateBlockfoldMsg, handler);
                break;
            case "GOTO_APP_SETTINGS":
                mDecoderListener.gotoAPPSetting();
                break;
            case "GOTO_SYSTEM_SETTINGS":
                SettingPathType pathType = CreativeGsonUtil.getInstance().parseJson(jsonStr, SettingPathType.class);
                // An empty path opens the app's settings, and "bluetooth" and "location" open
                // those system pages. Any other path does nothing.
                if (TextUtils.isEmpty(pathType.getPath())) {
                    mDecoderListener.gotoAPPSetting();
                } else if (pathType.getPath().equals("bluetooth")) {
                    mDecoderListener.gotoBluetoothSetting();
                } else if (pathType.getPath().equals("location")) {
                    mDecoderListener.gotoLocationSetting();
                }
                break;
            case "ADD_PROCEDURE_PARAM":
                RenameVariableMsg variabMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, RenameVariableMsg.class);
                // Whatever type the payload carried is overwritten with a fixed tag, so the same
                // bean class can describe this edit and the procedure-name edit below.
                variabMsg.setType("edit_procedure_param");
                mDecoderListener.addProcedureParmas(variabMsg, handler);
                break;
            case "REMOVE_PROCEDURE_PARAM":
                mDecoderListener.showCleanCanShu(handler);
                break;
            case "RENAME_VARIABLE":
                RenameVariableMsg renameVariableMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, RenameVariableMsg.class);
                mDecoderListener.renameVariableMsg(renameVariableMsg, handler);
                break;
            case "EDIT_PROCEDURE_NAME":
                RenameVariableMsg variableMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, RenameVariableMsg.class);
                variableMsg.setType("edit_procedure_name");
                mDecoderListener.editProcedureName(variableMsg, handler);
                break;
            case "ADD_BROADCAST":
                AddBroadcastMsg addBroadcastMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, AddBroadcastMsg.class);
                mDecoderListener.addBroadCast(addBroadcastMsg, handler);
                break;
            case "ADD_MIDI":
                mDecoderListener.addMidi(handler);
                break;
            case "SHOW_CONFIRM_DIALOG":
                ConfirmDialogMsg dialogMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, ConfirmDialogMsg.class);
                mDecoderListener.showConfirmDialog(dialogMsg, handler);
                break;
            case "SELECT_EXTENSIONS_CATEGORIES":
                ToolboxBeanMsg toolboxBeanMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, ToolboxBeanMsg.class);
                mDecoderListener.selectExtensionsCategories(toolboxBeanMsg.getSelected_categories(), toolboxBeanMsg.getLocked_categories(), handler);
                break;
            case "SHOW_KEYBOARD_DIALOG":
                OnlyTextMsg onlyTextMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, OnlyTextMsg.class);
                mDecoderListener.showKeyboardDialog(onlyTextMsg.getText(), handler);
                break;
            case "EDIT_TEXT":
                CreateEditTextMsg createEditTextMsg = CreativeGsonUtil.getInstance().parseJson(jsonStr, CreateEditTextMsg.class);
                mDecoderListener.editText(createEditTextMsg, handler);
                break;
            case "OPEN_STYLE_PANEL":
                // `index` stays 0 when the payload is not JSON or has no "index", because `optInt`
                // also returns 0 for a missing key.
                int index = 0;
                try {
                    JSONObject jsonObject = (new JSONObject(jsonStr));
                    index = jsonObject.optInt("index");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDecoderListener.openStylePanel(index, handler);
                break;
            case "OPEN_AUDIO_PANEL":
                // `id` stays "" when the payload is not JSON or lacks "id".
                String id = "";
                try {
                    JSONObject jsonObject = (new JSONObject(jsonStr));
                    id = jsonObject.optString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDecoderListener.openAudioPanel(id, handler);
                break;
            case "PLAY_AUDIO":
                try {
                    JSONObject jsonObject = (new JSONObject(jsonStr));
                    // A "sound" starting with "res/raw/" is played as a resource path, and the
                    // inner `break` leaves the switch. Otherwise playback falls back to "id", so
                    // {"sound":"a.mp3","id":"s1"} plays `s1`. A missing "id" throws, is swallowed,
                    // and nothing plays.
                    if (jsonObject.has("sound")) {
                        String url = jsonObject.getString("sound");
                        if (url.startsWith("res/raw/")) {
                            mDecoderListener.playSound(url, handler);
                            break;
                        }
                    }
                    mDecoderListener.playSoundWithId(jsonObject.getString("id"), handler);
                } catch (Exception e) {
                }
                break;
            case "SHOW_CLEAR_BLOCKS_DIALOG":
                // Only the handler is passed, and the listener reports the dialog's outcome
                // through it.
                mDecoderListener.showClearBlocksDialog(handler);
                break;
        }

    }

    /**
     * 插件同步消息：在主线程转交给监听器
     *
     * @param jsonStr js网页发来的插件消息
     * @return 解析失败返回 "error"，否则返回 "ok"
     */
    @JavascriptInterface
    public String pluginPostMessageSync(Object jsonStr) {
        // Unlike `postMessageSyn`, there is no type check or switch: any message that parses is
        // posted to the listener as a whole, and "ok" is returned before the listener runs.
        CreativeLoggerUtil.d("nemolog  getMessageSyn", jsonStr.toString());
        PluginJsBridgeBaseBean jsCallNativeBaseBean = CreativeGsonUtil.getInstance().parseJson(jsonStr.toString(), PluginJsBridgeBaseBean.class);
        if (jsCallNativeBaseBean == null) {
            return "error";
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDecoderListener.onRecievePluginSyncMsg(jsCallNativeBaseBean);
                }
            });
            return "ok";
        }
    }

    /**
     * The bean is parsed here and the listener is called later on the main thread. The listener's
     * `PluginMsgResultListener` forwards its result to `handler`, so the JavaScript call resolves
     * only when the listener calls `onResult`, possibly well after this method returns.
     */
    @JavascriptInterface
    public void pluginPostMessageAsync(Object data, CompletionHandler<Object> handler) {
        CreativeLoggerUtil.d("nemolog  getMessageAsyn", data.toString());
        // The try covers only parsing and posting; an exception thrown inside the Runnable happens
        // later on the main thread and is not caught here.
        try {
            PluginJsBridgeBaseBean jsCallNativeBaseBean = CreativeGsonUtil.getInstance().parseJson(data.toString(), PluginJsBridgeBaseBean.class);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDecoderListener.onRecievePluginAsyncMsg(jsCallNativeBaseBean, new PluginMsgResultListener() {
                        @Override
                        public void onResult(PluginPostMsgResult results) {
                            handler.complete(results);
                        }
                    });
                }
            });
        } catch (Exception e) {
            PluginPostMsgResult results = new PluginPostMsgResult();
            results.setIs_success(false);
            results.setIs_success(false);
            results.setError_type("NATIVE_LOAD_ERROR");
            results.setError_msg(e.toString());
            // A parse or post failure ends the JavaScript call by completing the handler with no
            // value.
            handler.complete();
        }

    }

}

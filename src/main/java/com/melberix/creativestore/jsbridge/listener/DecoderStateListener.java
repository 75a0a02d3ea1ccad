/*
 * Declares the callbacks a bridge implementation must provide for requests arriving from the web
 * side. Many methods only notify. Others receive a CompletionHandler so the implementation can
 * answer later instead of returning a value. setActorProperty is the one method that hands its
 * answer back directly as a String. Plugin messages come in two forms: async ones carry a
 * PluginMsgResultListener for the outcome, and sync ones carry nothing to reply through.
 */
package com.melberix.creativestore.jsbridge.listener;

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
import com.melberix.creativestore.bean.GetRuntimeVaribleMsg;
import com.melberix.creativestore.bean.RenameVariableMsg;
import com.melberix.creativestore.bean.SelectEntityMsg;
import com.melberix.creativestore.dsbridge.CompletionHandler;
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean;

import java.util.List;
import java.util.Map;

public interface DecoderStateListener {
    void loadBcmDone();

    void onError(String error);

    void getRuntimeVariableMsg(GetRuntimeVaribleMsg varibleMsg);

    /**
     * The handler lets the implementation send a reply back after dealing with the error, rather
     * than returning one from this call.
     */
    void onBlockError(BlockErrorMsg blockErrorMsg, CompletionHandler<Object> handler);

    void onSelectEntity(SelectEntityMsg selectEntityMsg);

    void updateUndoStack(BlockUpdateMsg blockUpdateMsg);

    void updateStyleContentDone();

    void playSound(String str, CompletionHandler<Object> handler);

    void playSoundWithId(String str, CompletionHandler<Object> handler);

    void stopSoundPlayer(String str);

    void newComerModeFinish();

    void rootBlockVisible(boolean visible);

    /**
     * Variable, cloud variable and list creation all take AddVariableMsg; each method gets its own
     * handler to report the outcome.
     */
    void addVarible(AddVariableMsg addVariableMsg, CompletionHandler<Object> handler);

    void addCloudVarible(AddVariableMsg addVariableMsg, CompletionHandler<Object> handler);

    void addList(AddVariableMsg addVariableMsg, CompletionHandler<Object> handler);

    /**
     * renameVariableMsg, addProcedureParmas and editProcedureName all read their data from the
     * same RenameVariableMsg shape.
     */
    void renameVariableMsg(RenameVariableMsg renameVariableMsg, CompletionHandler<Object> handler);

    void deleteActors(ActorDeleteMsg actorDeleteMsg);

    void selectActor(ActorSelectMsg actorSelectMsg);

    /**
     * Unlike the handler-based methods, the result here is returned synchronously as a String.
     */
    String setActorProperty(ActorProptyChangeMsg actorProptyChangeMsg);

    void setActorCenterPoint(ActorStyleCenterChangeMsg actorStyleCenterChangeMsg);

    void visibleLeftBar(boolean visible);

    void voiceDetectionEnable(boolean enable);

    void toggleAccelerometerenable(boolean enable);

    void toggleTiltEnable(boolean enable);

    /**
     * The two dialog methods take only a handler, so the user's choice is the only thing they
     * report back.
     */
    void showClearBlocksDialog(CompletionHandler<Object> handler);

    void showCleanCanShu(CompletionHandler<Object> handler);

    void addProcedureParmas(RenameVariableMsg renameVariableMsg, CompletionHandler<Object> handler);

    void addBroadCast(AddBroadcastMsg addBroadcastMsg, CompletionHandler<Object> handler);

    void startEditProcedur();

    void canRecord(CompletionHandler<Object> handler);

    void canCamera(CompletionHandler<Object> handler);

    void editText(CreateEditTextMsg createEditTextMsg, CompletionHandler<Object> handler);

    /**
     * Block comment and fold-name edits share AnnotateBlockMsg and each reply through their
     * handler.
     */
    void editBlockComment(AnnotateBlockMsg annotateBlockMsg, CompletionHandler<Object> handler);

    void editBlockFoldName(AnnotateBlockMsg annotateBlockMsg, CompletionHandler<Object> handler);

    void editProcedureName(RenameVariableMsg renameVariableMsg, CompletionHandler<Object> handler);

    void completeBlockGuide(String currentSubTaskId);

    /**
     * Event parameters arrive as string key/value pairs alongside a category and an event name.
     */
    void trackWeb(String eventCat, String eventName, Map<String, String> mapParamas);

    void login();

    /**
     * Receives two separate lists of category identifiers together with a handler to answer with.
     */
    void selectExtensionsCategories(List<String> selCats,List<String> extCats,CompletionHandler<Object> handler);

    void actorPivotCanReset(String actorId ,boolean canRest);

    void addMidi(CompletionHandler<Object> handler);

    //移动端webactivity交互
    void gotoLocationSetting();
    void gotoBluetoothSetting();
    void gotoAPPSetting();
    /**
     * Only a title is passed in; the entered text is expected back through the handler.
     */
    void showKeyboardDialog(String title,CompletionHandler<Object> handler);
    void showConfirmDialog(ConfirmDialogMsg confirmDialogMsg,CompletionHandler<Object> handler);
    void openStylePanel(int type,CompletionHandler<Object> handler);
    void showWebDialog(String url);
    void openAudioPanel(String audioId,CompletionHandler<Object> handler);
    void showToast(String mes,String color);
    void fullScreen();
    void showHelp(String url);
    /**
     * The listener gives the implementation a way to deliver a PluginPostMsgResult once the plugin
     * answers.
     */
    void onRecievePluginAsyncMsg(PluginJsBridgeBaseBean pluginJsBridgeBaseBean,PluginMsgResultListener resultListener);
    /**
     * The sync variant gets no listener, so any result cannot travel back through this call.
     */
    void onRecievePluginSyncMsg(PluginJsBridgeBaseBean pluginJsBridgeBaseBean);

}

/*
 * Declares the callbacks that a native screen implements so a block-programming editor, talking
 * over a JS bridge, can drive native UI. The callbacks cover loading and reloading Bcm, prompts
 * for variables, lists, broadcasts and notes, undo and redo state, the microphone, camera and
 * motion sensors, and loading of cloud base materials. Methods that take a CompletionHandler hand
 * the implementer a handle for sending a result back later, so a dialog can answer after the user
 * acts rather than when the method returns. Methods without one are notifications or plain
 * getters.
 */
package com.melberix.creativestore.view;

import android.content.Context;

import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.AddBroadcastMsg;
import com.melberix.creativestore.bean.AddVariableMsg;
import com.melberix.creativestore.bean.AnnotateBlockMsg;
import com.melberix.creativestore.bean.BlockErrorMsg;
import com.melberix.creativestore.bean.ConfirmDialogMsg;
import com.melberix.creativestore.bean.CreateEditTextMsg;
import com.melberix.creativestore.bean.GetRuntimeListMsg;
import com.melberix.creativestore.bean.GetRuntimeVaribleMsg;
import com.melberix.creativestore.bean.MetaVO;
import com.melberix.creativestore.bean.RenameVariableMsg;
import com.melberix.creativestore.bean.TheateConfigInfo;
import com.melberix.creativestore.bean.WebUserInfo;
import com.melberix.creativestore.dsbridge.CompletionHandler;
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean;
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener;

import java.util.List;

/**
 * Block history and actor history are reported separately through blockUndoAndRedoStatus and
 * undoAndRedoStatus, so an implementer tracking both must keep two pairs of flags. Plugin messages
 * come in two forms: the synchronous one has no way to reply, while the asynchronous one supplies
 * a PluginMsgResultListener for the answer. The start and stop methods for the microphone, shake
 * and tilt are separate calls, so an implementer holds each listener open between them.
 */
public interface NewBcmView {

    /**
     * 重新加载Bcm之前
     */
    void onBeforeReloadBcm();

    /**
     * 获取 Context
     */
    Context getViewContext();

    /**
     * 初始化用户信息
     */
    WebUserInfo initUserInfo();

    /**
     * 初始化配置信息
     */
    TheateConfigInfo initTheateConfig();

    /**
     * 加载完成
     */
    void loadBcmDone();

    /**
     * 是否需要自动保存项目
     */
    boolean needAutoSave();

    /**
     * 加载Bcm 失败
     *
     * @param e 异常抓取
     */
    void onLoadBcmError(Exception e);

    /**
     * 显示错误提示框
     */
    void showBlcokErr(BlockErrorMsg msg, CompletionHandler<Object> callback);

    /**
     * 显示积木帮助
     */
    void showBlockHelper(String url);


    /**
     * 显示webview dialog
     */
    void showWebDialog(String json);

    /**
     * 打开造型面板
     */
    void openStylePanel(int type, ActorVO actorVO, CompletionHandler<Object> callback);


    /**
     * 新人引导完成
     */
    void newComerBlockGuideFinish();

    /**
     * 完成积木引导
     *
     * @param cardId 引导卡片id
     */
    void completeBlockGuide(String cardId);

    /**
     * 显示积木上的输入框
     */
    void showKeyboardDialog(String result, CompletionHandler<Object> callback);

    /**
     * 选择扩展块分类
     */
    void selectExtensionsCategories(List<String> currentTabs, List<String> selectTabs, CompletionHandler<Object> handler);


    /**
     * 开始编辑函数积木
     */
    void startEditProcedure();

    /**
     * 创建变量
     */
    void addVarible(AddVariableMsg msg, CompletionHandler<Object> callback);

    /**
     * 创建列表
     */
    void addList(AddVariableMsg msg, CompletionHandler<Object> callback);

    /**
     * 创建云变量
     *
     * @param callback 回调
     */
    void addCloudVarible(AddVariableMsg msg, CompletionHandler<Object> callback);

    /**
     * 显示清除参数弹窗
     */
    void showCleanCanshu(CompletionHandler<Object> callback);

    /**
     * 显示是否清除操作
     */
    void showClearBlock(CompletionHandler<Object> callback);

    /**
     * 更新场景列表
     */
    void updateScenList(int sceneIndex);

    /**
     * 更新用户列表
     */
    void updateUserList();

    /**
     * 打开键盘输入框
     */
    void showContentEdit(CreateEditTextMsg msg, CompletionHandler<Object> callback);


    /**
     * 展示确认弹窗
     */
    void showConfirmDialog(ConfirmDialogMsg msg, CompletionHandler<Object> callback);

    /**
     * 添加midi
     *
     * @param sound    声音
     * @param midi     midi文件
     * @param midiName midi文件名称
     */
    void addMidi(String sound, String midi, String midiName, CompletionHandler<Object> callback);

    /**
     * 编辑积木折叠名称
     */
    void editBlockFoldName(AnnotateBlockMsg msg, CompletionHandler<Object> callback);


    /**
     * 注释
     */
    void annotateBlock(AnnotateBlockMsg msg, CompletionHandler<Object> callback);

    /**
     * 显示声音弹窗
     */
    void showSelectSoundPop(String checkedSrc, CompletionHandler<Object> callback);

    /**
     * 提示不可删除第一个场景
     */
    void showCannotDeleteSceneOne();

    /**
     * 重命名
     */
    void renameVariable(RenameVariableMsg msg, CompletionHandler<Object> callback);

    /**
     * 添加角色广播
     */

    void addBroadcaset(AddBroadcastMsg msg, CompletionHandler<Object> callback);

    /**
     * 获取运行时列表
     */
    void getRunTimeListMsg(GetRuntimeListMsg msg);

    /**
     * 获取运行时变量
     */
    void getRuntimeVariableMsg(GetRuntimeVaribleMsg msg);

    /**
     * 掌控板连接
     */
    void bluetoothConnectSuccess();

    /**
     * 掌控板断开
     */
    void bluetoothDisconnect();

    /**
     * js bridge插件同步消息
     */
    void onRecievePluginSyncMsg(PluginJsBridgeBaseBean pluginBaseBean);

    /**
     * js bridge插件异步消息
     */
    void onRecievePluginAsyncMsg(PluginJsBridgeBaseBean pluginBaseBean, PluginMsgResultListener msgResultListener);

    /**
     * 云舞台点击登录
     */
    void cloudClickLogin();

    /**
     * 显示左边面板
     */
    void visibleLeftBar(boolean isVisible);

    /**
     * 操作积木导致历史发生改变
     *
     * @param canUndo 是否可以撤销
     * @param canRedo 是否可以重做
     */
    void blockUndoAndRedoStatus(boolean canUndo, boolean canRedo);

    /**
     * 操作角色导致历史发生改变
     *
     * @param canUndo 是否可以撤销
     * @param canRedo 是否可以重做
     */
    void undoAndRedoStatus(boolean canUndo, boolean canRedo);

    /**
     * 获取是否需要开启编辑模式
     *
     * @return 编辑模式
     */
    int getOpenBcmMode();

    /**
     * 展示吐司
     *
     * @param level 错误等级
     * @param desc  描述
     */
    void showToast(String level, String desc);

    /**
     * 开始麦克风录制
     */
    void startMic();

    /**
     * 停止麦克风录制
     */
    void stopMic();

    /**
     * 获取麦克风权限
     */
    void canRecord(CompletionHandler<Object> callback);

    /**
     * 获取相机权限
     */
    void canCamera(CompletionHandler<Object> callback);

    /**
     * 加载云端基础素材成功
     */
    void onLoadCloudBaseMaterialDone();

    /**
     * 加载云端基础素材进度
     *
     * @param progress 加载进度
     */
    void onLoadCloudBaseMaterialProgress(int progress);

    /**
     * 加载云端基础素材失败
     */
    void onLoadCloudBaseMaterialError();

    /**
     * 开始加载云端基础素材
     */
    void onStartLoadCloudBaseMaterial();

    /**
     * 创建view层级可见性变化
     */
    void onCreateViewLevelVisibleChange(int level, int levelForward, boolean visible);

    /**
     * 积木摇一摇开始监听
     */
    void startShakeLitstener();

    /**
     * 积木摇一摇停止监听
     */
    void stopShakeLitstener();

    /**
     * 积木倾斜开始监听
     */
    void startTiltLitstener();

    /**
     * 积木倾斜停止监听
     */
    void stopTiltLitstener();

    /**
     * 删除角色
     */
    void deleteActor(int index);

    /**
     * 添加角色信息
     */
    void actorAddInfo(int index);

    /**
     * 角色滚动
     */
    void actorScrollTo(int index);

    /**
     * 场景滚动
     */
    void sceneScrollTo(int index);

    /**
     * 全屏
     */
    void fullScreen();

    /**
     * 是否全屏
     */
    boolean isStageFullScreen();

    /**
     * 保存之前编辑meta数据
     */
    void editMetaBeforeSave(MetaVO metaVO);

}

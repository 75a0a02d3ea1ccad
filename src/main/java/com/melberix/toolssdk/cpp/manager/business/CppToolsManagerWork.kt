/*
 * Forwards work actions to the view returned by getWRCppView(), either through methods on that
 * view, through CppOnMessageCallWeb, or through CppPlayerOnMessageCallWeb. These actions cover
 * saving, sharing, play and stop, configuration, materials, player UI, the guide flow and
 * screenshots. Calls guarded by ?. or let are skipped when the view is null, and then neither
 * success nor fail runs. The player calls and callAIKidsClientReady pass the possibly null view
 * straight to the helper, so what happens without a view is up to that helper. CppToolsManagerKn
 * builds on this layer.
 */
package com.melberix.toolssdk.cpp.manager.business

import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.callweb.CppPlayerOnMessageCallWeb
import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult
import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.SetPlayerUIOption
import com.melberix.toolssdk.model.dsbridge.WorkCurrentGuideResult
import com.melberix.toolssdk.model.dsbridge.WorkGuideFinishResult
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpReqData
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

abstract class CppToolsManagerWork: CppToolsManagerNewWorkModel() {
    /**
     * 正则转义
     * @param data 字符串转义的的请求数据 [CppExecuteRegExpReqData].
     */
    open fun executeRegExp(data: CppExecuteRegExpReqData?,
                           success: (CppExecuteRegExpRspData) -> Unit,
                           fail: (code: Int, message: String) -> Unit) {
        // With no view, neither success nor fail is called, so a caller cannot rely on one of them
        // always running.
        getWRCppView()?.executeRegExp(data, success, fail)
    }

    /**
     * 保存作品
     * @param workName 作品名称
     */
    open fun saveWork(workName: String, success: (SaveResult) -> Unit, fail: (Int, String) -> Unit) {
        // This overload takes a non-null name and reports a SaveResult. The four-argument overload
        // below is chosen by arity and reports a SaveWorkResult.
        getWRCppView()?.saveWork(workName, success, fail)
    }
    /**
     * 保存/另存作品
     * @param workId 作品id（工程id）
     * @param workName 作品名称
     */
    open fun saveWork(workId: String?, workName: String?, success: (SaveWorkResult) -> Unit, fail: (Int, String) -> Unit) {
        // workId and workName may both be null and are passed to the view unchanged.
        getWRCppView()?.saveWork(workId, workName, success, fail)
    }

    /**
     * 分享作品
     * @param workId 作品id（工程id）
     * @param type 客户端类型
     */
    open fun shareWork(workId: String?, type: Int?, success: ((SaveWorkResult) -> Unit), fail: ((Int, String) -> Unit)) {
        // Sharing reports success with the same SaveWorkResult type that saving uses.
        getWRCppView()?.shareWork(workId, type, success, fail)
    }

    /**
     * 播放作品
     */
    open fun playWork(success: (() -> Unit)?, fail: ((Int, String) -> Unit)?) {
        getWRCppView()?.playWork(success, fail)
    }

    /**
     * 停止作品
     */
    open fun stopWork(success: (() -> Unit)?, fail: ((Int, String) -> Unit)?) {
        getWRCppView()?.stopWork(success, fail)
    }

    /**
     * 设置作品配置项，以 Map 的形式传递
     */
    open fun setConfigurations(option: Map<String, Any?>, success: () -> Unit, fail: (Int, String) -> Unit) {
        // The map goes to the view as is, while the String overload below takes a ready-made
        // script payload.
        getWRCppView()?.setConfigurations(option, success, fail)
    }

    /**
     * 设置作品配置项，参数仍为js字符串
     */
    open fun setConfigurations(payload: String, success: () -> Unit, fail: (Int, String) -> Unit) {
        getWRCppView()?.setConfigurations(payload) { result ->
            if (result.isSuccess()) {
                success()
            } else {
                // A missing errorMessage becomes an empty string, so fail always receives a
                // non-null message.
                fail(result.code, result.errorMessage ?: "")
            }
        }
    }

    /**
     * 添加素材，支持一次添加多个素材
     * @param names 素材名称数组
     * @param urls  素材路径数组
     * @param success 素材全部导入成功
     * @param fail 素材导入出错
     */
    /**
     * 通知AI陪伴页面客户端已就绪(application.onMessage)
     */
    open fun callAIKidsClientReady(success: () -> Unit, fail: (Int, String) -> Unit) {
        // Posts the JSON object {"name":"AIKidsClientReady"}, discards the reply and calls success
        // without arguments. The view is passed even when null, so handling that case falls to
        // postAsyncEvent.
        CppOnMessageCallWeb.postAsyncEvent(getWRCppView(), org.json.JSONObject().put("name", "AIKidsClientReady"), { success() }, fail)
    }

    /**
     * names and urls are forwarded together unchanged, nulls included, and their lengths are not
     * checked against each other here.
     */
    open fun addMaterials(
        names: Array<String>?,
        urls: Array<String>?,
        success: () -> Unit,
        fail: (Int, String) -> Unit
    ) {
        getWRCppView()?.addMaterials(names, urls, success, fail)
    }

    /**
     * 控制是否显示素材上传按钮
     * @param visible 是否显示
     */
    open fun visibleUploadButton(visible: Boolean, success: () -> Unit, fail: (Int, String) -> Unit) {
        getWRCppView()?.visibleUploadButton(visible, success, fail)
    }

    /**
     * 更新素材配置
     */
    open fun setMaterialConfigs(option: Map<String, Any?>, success: () -> Unit, fail: (Int, String) -> Unit) {
        getWRCppView()?.setMaterialConfigs(option, success, fail)
    }

    /**
     * Packs the two flags into a SetPlayerUIOption, so both setPlayer overloads reach setPlayerUI
     * the same way.
     */
    override fun setPlayer(isVisible: Boolean, isEnabled: Boolean) {
        CppPlayerOnMessageCallWeb.setPlayerUI(getWRCppView(), SetPlayerUIOption(isVisible, isEnabled))
    }

    /**
     * 控制游戏player的UI
     */
    open fun setPlayer(data: SetPlayerUIOption) {
        CppPlayerOnMessageCallWeb.setPlayerUI(getWRCppView(), data)
    }

    /**
     * 作品流程，控制启动 player
     */
    open fun startWork(isStart: Boolean) {
        // false sends nothing, and no matching stop call is made here.
        if (isStart) CppPlayerOnMessageCallWeb.startWork(getWRCppView())
    }

    /**
     * 重置player
     */
    override fun resetPlayer() {
        CppPlayerOnMessageCallWeb.resetPlayer(getWRCppView())
    }

    /**
     * KN移动端-虚拟键盘，启用或禁用
     * @param enable true:启用 false:禁用
     */
    override  fun enableVirtualKeyBoardBtn(enable: Boolean) {
        CppPlayerOnMessageCallWeb.enableVirtualKeyBoardBtn(getWRCppView(), enable)
    }

    /**
     * KN移动端-作品新手引导流程，开始指引。
     */
    override fun startWorkGuide(guideSteps: Array<String>?, callback: ((NativeCallWebResult) -> Unit)?) {
        // guideSteps may be null and is forwarded as is. closeWorkGuide is the paired call that
        // ends the guide.
        getWRCppView()?.let { CppOnMessageCallWeb.postWorkStartGuide(it, guideSteps, callback) }
    }

    /**
     * KN移动端-作品新手引导流程，关闭指引。和开始引导成对调用。
     */
    override fun closeWorkGuide(callback: ((NativeCallWebResult) -> Unit)?) {
        getWRCppView()?.let { CppOnMessageCallWeb.postWorkCloseGuide(it, callback) }
    }

    /**
     * KN移动端-探月引导播放完毕状态查询
     */
    open fun getWorkGuideFinish(success: (WorkGuideFinishResult) -> Unit) {
        // A null reply is dropped, so success is only called with an actual WorkGuideFinishResult.
        getWRCppView()?.let { CppOnMessageCallWeb.postGetWorkGuideFinished(it) { r -> r?.let(success) } }
    }

    /**
     * KN移动端-探月引导汇报当前引导步骤到底层
     */
    open fun getCurrentGuideStep(result: (WorkCurrentGuideResult) -> Unit) {
        // Uses the same null filtering as getWorkGuideFinish.
        getWRCppView()?.let { CppOnMessageCallWeb.postGetCurrentGuidanceStep(it) { r -> r?.let(result) } }
    }

    /**
     * KN移动端-播放引导bgm
     */
    override fun playGuideBgm(callback: ((NativeCallWebResult) -> Unit)?) {
        getWRCppView()?.let { CppOnMessageCallWeb.playGuideBgm(it, callback) }
    }

    /**
     * KN移动端-停止引导bgm
     */
    override fun stopGuideBgm(callback: ((NativeCallWebResult) -> Unit)?) {
        getWRCppView()?.let { CppOnMessageCallWeb.stopGuideBgm(it, callback) }
    }

    /**
     * KN移动端-打开作品背包
     */
    override fun showBackPackPage(callback: ((NativeCallWebResult) -> Unit)?) {
        getWRCppView()?.let { CppOnMessageCallWeb.showBackPackPage(it, callback) }
    }

    /**
     * KN移动端-打开作品备份弹窗
     */
    override fun openHistoryBackupDialog(callback: ((NativeCallWebResult) -> Unit)?) {
        getWRCppView()?.let { CppOnMessageCallWeb.openHistoryBackupDialog(it, callback) }
    }

    /**
     * 开始截屏
     */
    open fun startScreenshot(result: (Boolean) -> Unit) {
        // Unlike endScreenshot, this result callback is required, yet it still never runs when
        // there is no view.
        getWRCppView()?.let { CppOnMessageCallWeb.startScreenshot(it, result) }
    }

    /**
     * 结束截屏
     */
    open fun endScreenshot(callback: ((Boolean) -> Unit)?) {
        getWRCppView()?.let { CppOnMessageCallWeb.endScreenshot(it, callback) }
    }
}

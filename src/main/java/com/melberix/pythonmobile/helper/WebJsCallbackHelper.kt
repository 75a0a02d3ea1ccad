/*
 * Bridges host code to the web editor: a JsSender bound through bindJsSender gets each editor
 * request (running, opening, saving, settings, regex marking, sidebar layout), and results come
 * back through the callbacks passed in. Subclasses must implement onSidebarClick and
 * onWood2InitComplete. They may also override the open hooks for save completion, sync messages
 * and file-browser visibility, and they inherit the defaults of WebJsCallbackRootHelper. The init
 * flag is only stored here through setInitState and read back through isWebInitSuccess.
 * bindJsSender must run before any forwarding call, because until then every request is dropped
 * and its callback is never invoked.
 */
package com.melberix.pythonmobile.helper

import com.melberix.pythonmobile.js.JsSender
import com.melberix.pythonmobile.model.RegExpResult
import com.melberix.pythonmobile.model.SidebarButton
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButtonRect
import com.melberix.pythonmobile.model.SidebarWidth
import org.json.JSONObject

abstract class WebJsCallbackHelper : WebJsCallbackRootHelper {
    /**
     * Null until bindJsSender runs; while it is null, every safe call below does nothing and no
     * callback fires.
     */
    private var jsSender: JsSender? = null
    /**
     * Starts false, so isWebInitSuccess reports false until setInitState(true) is called.
     */
    private var isInitSuccess = false

    /**
     * Replaces any earlier sender, so later requests go only to the one bound last.
     */
    internal fun bindJsSender(jsSender: JsSender) {
        this.jsSender = jsSender
    }

    /**
     * 获取web初始化状态
     */
    fun isWebInitSuccess() = isInitSuccess

    /**
     * 设置初始化状态
     */
    internal fun setInitState(isSuccess: Boolean) {
        isInitSuccess = isSuccess
    }

    /**
     * 侧边栏icon交互方式，统一回调
     */
    abstract fun onSidebarClick(id: String)

    /**
     * wood2相关功能初始化完成，此时可以使用如下JS功能接口
     */
    abstract fun onWood2InitComplete(isSuccess: Boolean)

    /**
     * 作品保存完成回调
     *
     * @param wood 作品内容
     */
    open fun onSaveWorkComplete(
            isTemporary: Boolean,
            isSuccess: Boolean,
            wood: Map<String, Any>?, msg: String
    ) {

    }

    //执行python代码
    fun runPython(callback: (Any?, Boolean, String?) -> Unit) {
        jsSender?.runCurrentWork(callback)
    }

    /**
     * workId and workName default to null when only a URL is known; all four values are passed to
     * the sender unchanged.
     */
    fun openWorkByUrlInWeb(
            url: String,
            workId: Long? = null,
            workName: String? = null,
            callback: (Any?, Boolean, String?) -> Unit

    ) {
        jsSender?.openWorkByUrlInWeb(url, workId, workName, callback)
    }

    fun openWorkByWorkIdV2(
            workId: String,
            workName: String?,
            default: Int,
            url: String?,
            callback: (data: Any?, success: Boolean, message: String?) -> Unit
    ) {
        jsSender?.openWorkByWorkIdV2(workId, workName, callback = callback)
    }

    //重置编辑器状态
    fun resetEditorStatus(callback: (Any?, Boolean, String?) -> Unit) {
        jsSender?.resetEditorStatus(callback)
    }

    //为classid 添加分类
    fun addMaterialClassification(classId: String?, groupName: String?, callback: (Any?, Boolean, String?) -> Unit?) {
        // The caller's callback returns a nullable Unit, so it is wrapped in a lambda that
        // forwards the three values in the same order.
        jsSender?.addMaterialClassification(classId, groupName) { content, success, error -> callback(content, success, error) }
    }

    //openWorkByContentV2
    fun openWorkByContentV2(filename: String?, content: String, isWoodContent: Int = 0, materialToken: String? = null,
                            callback: (Any?, Boolean, String?) -> Unit) {
        // isWoodContent defaults to 0 and materialToken to null; the request goes out as
        // setCurrentWorkContentV2 with the arguments in the same order.
        jsSender?.setCurrentWorkContentV2(filename, content, isWoodContent, materialToken, callback)
    }

    //保存作品
    fun saveCurrentWork(callback: (Any?, Boolean, String?, Map<String, Any>?) -> Unit?) {
        // The fourth value is cast to a string-keyed map without checking its element types, which
        // is why the unchecked-cast warning is suppressed.
        @Suppress("UNCHECKED_CAST")
        jsSender?.saveCurrentWork { content, success, error, work -> callback(content, success, error, work as Map<String, Any>) }
    }

    /**
     * 请求content
     */
    fun getCurrentWorkContentV2(callback: (Any?, Boolean, String?, String?, Int?, String?) -> Unit?) {
        // The six values go back to the caller unchanged: content, success, error, then work,
        // runMode and addition.
        jsSender?.getCurrentWorkContentV2 { content, success, error, work, runMode, addition -> callback(content, success, error, work, runMode, addition) }
    }

    /**
     * 获取前端分享的作品
     */
    fun getShareWorkContent(callback: (Any?, Boolean, String?, String?) -> Unit?) {
        // The shared work is read through proGetCurrentWoodProject, and its four values are handed
        // to the caller in the same order.
        jsSender?.proGetCurrentWoodProject { content, success, error, work -> callback(content, success, error, work) }
    }

    //检查作品是否为空
    fun checkIfCurrentWoodProjectEmpty(callback: (Any?, Boolean, Boolean) -> Unit) {
        jsSender?.proCheckIfCurrentWoodProjectEmpty(callback)
    }

    //设置编辑器字体大小
    fun setEditorFontSize(fontSize: String, callback: (Any?, Boolean) -> Unit) {
        jsSender?.setEditorFontSize(fontSize, callback)
    }

    //设置编辑器暗黑模式
    fun setEditorDarkMode(isOpen: Boolean, callback: (Any?, Boolean) -> Unit) {
        jsSender?.setEditorDarkMode(isOpen, callback)
    }

    //设置自动补全功能
    fun setEditorAutoComplete(isOpen: Boolean, callback: (Any?, Boolean) -> Unit) {
        jsSender?.setEditorAutoComplete(isOpen, callback)
    }

    //设置本地化问题
    fun setEditorConsoleLocalization(isOpen: Boolean, callback: (Any?, Boolean) -> Unit) {
        jsSender?.setEditorConsoleLocalization(isOpen, callback)
    }

    //getAllSetting
    fun getAllSetting(callback: (Any?, Boolean) -> Unit) {
        jsSender?.getAllSetting(callback)
    }

    //设置键盘类型
    fun setKeyboardType(type: String, callback: (Any?, Boolean) -> Unit) {
        jsSender?.setKeyboardType(type, callback)
    }

    //获取键盘类型
    fun getKeyboardType(callback: (String?, Boolean) -> Unit){
        jsSender?.getKeyboardType(callback)
    }

    //设置正则表达式配置
    fun setRegexpConfig(regexpConfig: String?, callback: (Boolean, String?) -> Unit) {
        jsSender?.setRegexpConfig(regexpConfig, callback)
    }

    //获取表达式测试结果
    fun getRegexpTestResult(callback: (RegExpResult) -> Unit) {
        jsSender?.getRegexpTestResult(callback)
    }

    //设置预习词
    fun setPresetWord(word: String?, callback: (Boolean, String?) -> Unit) {
        jsSender?.setPresetWord(word, callback)
    }

    //setReportCourseInfo
    fun setReportCourseInfo(course: String?, callback: (Boolean, String?) -> Unit) {
        jsSender?.setReportCourseInfo(course, callback)
    }

    //setEditorCodeMarkRegexpLine
    fun setEditorCodeMarkRegexpLine(regExp: String,
                                    regExpressionToBeHitted: String? = null,
                                    callback: (Boolean, String?) -> Unit) {
        // regExpressionToBeHitted defaults to null, so callers may pass only the pattern and the
        // callback.
        jsSender?.setEditorCodeMarkRegexpLine(regExp, regExpressionToBeHitted, callback)
    }

    //setEditorClearMarkLine
    fun setEditorClearMarkLine(callback: (Boolean, String?) -> Unit) {
        jsSender?.setEditorClearMarkLine(callback)
    }

    //checkIfCurrentWoodProjectChanged
    fun checkIfCurrentWoodProjectChanged(usePrevious: String?, callback: (result: Boolean) -> Unit) {
        // usePrevious is passed through as given, and the callback receives only a single Boolean
        // result.
        jsSender?.checkIfCurrentWoodProjectChanged(usePrevious, callback)
    }

    //setSidebarButtons
    fun setSidebarButtons(buttons: List<SidebarButton>, callback: ((success: Boolean) -> Unit)?) {
        // The callback is nullable and is passed on as is, so callers that do not need the result
        // may pass null.
        jsSender?.setSidebarButtons(buttons, callback)
    }

    //getSidebarButtonRect
    fun getSidebarButtonRect(
            id: String,
            callback: (isSuccess: Boolean, buttonRect: SidebarButtonRect?) -> Unit,
    ) {
        // The rect is nullable and arrives with a success flag, so callers must check both before
        // using it.
        jsSender?.getSidebarButtonRect(id, callback)
    }

    //getSidebarWidth
    fun getSidebarWidth(callback: (isSuccess: Boolean, sidebarWidth: SidebarWidth?) -> Unit) {
        jsSender?.getSidebarWidth(callback)
    }

    /**
     * By default this returns null for every message and type; subclasses override it to return a
     * string instead.
     */
    open fun onReceiveSyncMessage(msg: JSONObject, type: Any): String? = null

    // region  编辑器文件浏览器可见状态发生变化
    open fun onFileBrowserVisibleChanged(visible: Boolean) {

    }
    // endregion
}

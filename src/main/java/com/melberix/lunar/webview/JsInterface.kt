package com.melberix.lunar.webview

import androidx.appcompat.app.AppCompatActivity
import cn.melberix.ui.web.core.CompletionHandler
import com.melberix.lunar.bean.TemplateToCreatePage
import com.melberix.lunar.bean.WebTitleConfig
import org.json.JSONException

interface JsInterface {

    /**
     * 获取webview的标题
     * @return String 标题text
     */
    fun getWebTitle(): String

    /** # modifyNativeTitle
     * @param titleConfig:WebTitleConfig 标题text以及是否展示标题
     *  @return Unit
     */
    fun modifyNativeTitle(titleConfig: WebTitleConfig)

    /** # needRefreshWebView
     * @param refresh H5业务是否需要刷新webview
     */
    fun needRefreshWebView(refresh: Boolean)

    /** # studyReportOpenPictureWork
     *  @param workId:String
     *  @param mBackTime:Long
     *  @return Unit
     */
    fun studyReportOpenPictureWork(workId: String, mBackTime: Long) {}

    /** # templateToCreatePage 是从模板跳创建页
     *  @param bean:TemplateToCreatePage workId等参数
     *  @return Unit
     */
    fun templateToCreatePage(bean: TemplateToCreatePage)

    /** # closePage 关闭webview页面
     *  @return Unit
     */
    fun closePage() {}

    /**
     * webview设置为全屏
     */
    fun fullScreen()

    /** # showLoading 显示加载框
     *  @return Unit
     */
    fun showLoading()

    /** # hideLoading 隐藏加载框
     *  @return Unit
     */
    fun hideLoading()

    /** # beginNativeTrack 埋点
     *  @return Unit
     */
    fun beginNativeTrack() {}

    /**
     * 获取用户ID
     */
    fun getUserID(): Long

    /**
     * 请求相册存储权限
     */
    fun askingForAlbumPermissions(isDirect: Boolean, callBack: CompletionHandler<Any>)

    /** # showError 设置webview的加载超时或者报错的页面
     *  @return Unit
     */
    fun showError()

    /** # getAct 获取当前Activity
     *  @return AppCompatActivity
     */
    fun getAct(): AppCompatActivity

    /** # forceLandscapeScreen 强制横屏
     */
    fun forceLandscapeScreen()

    /** # forcePortraitScreen 强制竖屏
     */
    fun forcePortraitScreen()

    fun getBackPos(): BackPos? = null

    @Throws(JSONException::class)
    fun getAppMobileInfo(): String = ""

    /**
     * 修改背景透明度
     */
    fun showNavBarTransparent(transparent: Boolean) {}

    /**
     * 更新视频尺寸
     *
     * @param videoWidth
     * @param videoHeight
     */
    fun updateVideoWh(videoWidth: Int, videoHeight: Int) {}

    /**
     * 修改水平padding
     *
     * @param horizontalPadding          水平padding
     */
    fun modifyHorizontalPadding(horizontalPadding: String) {}
}

package com.melberix.lunar.webview;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.ui.web.core.CompletionHandler;
import com.melberix.lunar.bean.TemplateToCreatePage;
import com.melberix.lunar.bean.WebTitleConfig;

import org.json.JSONException;

/**
 * What the page's JS bridges (OldJs, GeneralJS, AiSpiritJs) ask of the screen hosting the web
 * view. Written in Java so the bridges read the getters as properties (act, userID ...).
 */
public interface JsInterface {

    /**
     * 获取webview的标题
     * @return String 标题text
     */
    String getWebTitle();

    /** # modifyNativeTitle
     * @param titleConfig:WebTitleConfig 标题text以及是否展示标题
     *  @return Unit
     */
    void modifyNativeTitle(WebTitleConfig titleConfig);

    /** # needRefreshWebView
     * @param refresh H5业务是否需要刷新webview
     */
    void needRefreshWebView(boolean refresh);

    /** # studyReportOpenPictureWork
     *  @param workId:String
     *  @param mBackTime:Long
     *  @return Unit
     */
    default void studyReportOpenPictureWork(String workId, long mBackTime) {
    }

    /** # templateToCreatePage 是从模板跳创建页
     *  @param bean:TemplateToCreatePage workId等参数
     *  @return Unit
     */
    void templateToCreatePage(TemplateToCreatePage bean);

    /** # closePage 关闭webview页面
     *  @return Unit
     */
    default void closePage() {
    }

    /**
     * webview设置为全屏
     */
    void fullScreen();

    /** # showLoading 显示加载框
     *  @return Unit
     */
    void showLoading();

    /** # hideLoading 隐藏加载框
     *  @return Unit
     */
    void hideLoading();

    /** # beginNativeTrack 埋点
     *  @return Unit
     */
    default void beginNativeTrack() {
    }

    /**
     * 获取用户ID
     */
    long getUserID();

    /**
     * 请求相册存储权限
     */
    void askingForAlbumPermissions(boolean isDirect, CompletionHandler<Object> callBack);

    /** # showError 设置webview的加载超时或者报错的页面
     *  @return Unit
     */
    void showError();

    /** # getAct 获取当前Activity
     *  @return AppCompatActivity
     */
    AppCompatActivity getAct();

    /** # forceLandscapeScreen 强制横屏
     */
    void forceLandscapeScreen();

    /** # forcePortraitScreen 强制竖屏
     */
    void forcePortraitScreen();

    @Nullable
    default BackPos getBackPos() {
        return null;
    }

    default String getAppMobileInfo() throws JSONException {
        return "";
    }

    /**
     * 修改背景透明度
     */
    default void showNavBarTransparent(boolean transparent) {
    }

    /**
     * 更新视频尺寸
     *
     * @param videoWidth
     * @param videoHeight
     */
    default void updateVideoWh(int videoWidth, int videoHeight) {
    }

    /**
     * 修改水平padding
     *
     * @param horizontalPadding          水平padding
     */
    default void modifyHorizontalPadding(String horizontalPadding) {
    }
}

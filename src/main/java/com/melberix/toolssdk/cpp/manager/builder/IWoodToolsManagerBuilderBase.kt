package com.melberix.toolssdk.cpp.manager.builder

import android.view.ViewGroup
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.model.dsbridge.CppCookieData
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.view.CMToolSessionListener
import com.melberix.toolssdk.view.CMToolsOrientationChangeListener
import com.melberix.toolssdk.view.WebViewShouldInterceptRequestCallback

/**
 * Every setter returns the builder itself, so configuration can be chained before calling build()
 * or build2().
 */
interface IWoodToolsManagerBuilderBase : ICppToolsManagerBuilderBiz {

    /**
     * 设置manager内部使用的ToolsWebView
     * @param view 工具的WebView接口
     */
    fun setToolsWebView(view: IToolsWebView?): IWoodToolsManagerBuilderBase

    /**
     * 设置外部容器给ToolSdk
     * @param viewGroup 用于添加WebView
     */
    fun setExternalContainerView(viewGroup: ViewGroup, toolType: String): IWoodToolsManagerBuilderBase

    /**
     * 设置Session监听器
     *
     * @param cmToolSessionListener Session监听回调
     */
    fun setSessionListener(cmToolSessionListener: CMToolSessionListener?): IWoodToolsManagerBuilderBase

    /**
     * 可选
     * 设置工具屏幕方向改变Listener
     * @param listener Callback listener
     */
    fun setOrientationListener(listener: CMToolsOrientationChangeListener?): IWoodToolsManagerBuilderBase

    /**
     * 可选
     * 在创建时设置用户的user信息
     */
    fun setUserData(userData: UserData?): IWoodToolsManagerBuilderBase

    /**
     * 可选
     * 在创建时设置要打开对应工具的信息
     *
     * @param toolsData 工具数据
     */
    fun setToolsData(toolsData: ToolsData?): IWoodToolsManagerBuilderBase

    /**
     * 可选
     * 在创建时设置存储在web中的cookie
     */
    fun setCookie(cookieData: CppCookieData): IWoodToolsManagerBuilderBase

    /**
     * 可选
     * 设置WebView的请求拦截回调
     * @param callback 请求拦截回调
     */
    fun setWebViewInterceptCallback(callback: WebViewShouldInterceptRequestCallback): IWoodToolsManagerBuilderBase

    /**
     * 可选，builder方式使用快速设置
     *
     * toolsData 与 userData 快捷配置
     *
     * @param toolType 工具 / 标签页类型
     * @param upToken 用户 token，不为空时写入 userData
     * @param toolVersion 工具版本
     * @param userId 用户 ID
     * @param toolMode 工具模式
     */
    fun setToolsData(toolType: String, upToken: String?, toolVersion: String? = "1", userId: String? = "123456", toolMode: String = "normal"): IWoodToolsManagerBuilderBase

    /**
     * 生成manager
     */
    fun build(): WoodToolsManager

    /**
     * 构建[CMToolsManager2]对象
     */
    fun build2(): CMToolsManager2
}

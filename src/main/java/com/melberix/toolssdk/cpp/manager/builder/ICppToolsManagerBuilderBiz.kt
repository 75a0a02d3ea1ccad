package com.melberix.toolssdk.cpp.manager.builder

import okhttp3.Interceptor

/**
 * [WoodToolsManager]的Builder[IWoodToolsManagerBuilderBase]的扩展接口
 */
interface ICppToolsManagerBuilderBiz {

    /**
     * 是否开启安全区域顶部导航栏高度
     * @param enable 默认为 true
     */
    fun enableSafeAreaTopBarHeight(enable: Boolean): IWoodToolsManagerBuilderBase

    /**
     * 设置摄像头准备监听，监听方通过传入的回调返回结果
     */
    fun setCameraPrepareListener(cameraPrepareListener: (((Boolean) -> Unit) -> Unit)?): IWoodToolsManagerBuilderBase

    /**
     * 设置摄像头关闭回调，同时同步给当前的WebView
     */
    fun setCameraCloseCallback(cameraCloseCallback: (() -> Unit)?): IWoodToolsManagerBuilderBase

    /**
     * 设置当前工具页的来源
     */
    fun setEnterFrom(enterForm: String?): IWoodToolsManagerBuilderBase

    /**
     * 为 python 项目绑定特定UA
     *
     * @param userAgent 独立 UserAgent 内容
     */
    fun bindUserAgentPython(userAgent: String): IWoodToolsManagerBuilderBase

    /**
     * 设定 Python 项目上传的拦截器、项目名称、项目服务域名
     */
    fun setUploadConfigPython(interceptors: List<Interceptor>, projectName: String, baseUrl: String): IWoodToolsManagerBuilderBase

}

/*
 * Defines fixed feature tag strings and one-line helpers that log a message under one tag through
 * the ct methods of CTLogBase. Each helper only picks the tag and the level method. The
 * two-message helpers write an info entry first and then a debug entry.
 */
package com.melberix.toolssdk.evolving.android.util.log

open class CTLogFeat1 : CTLogBase() {

    /*********************************非强制命名的Tag*************************************/

    //sdk API-JS
    @JvmField
    val sdkNatvie = "sdk_native"
    @JvmField
    val sdkWeb = "sdk_web"
    //加载资源消息
    @JvmField
    val workLoad = "load"
    @JvmField
    val workPreload = "load_pre"
    @JvmField
    val localSource = "local_source"
    //JS-API
    @JvmField
    val callJs = "call_js"
    @JvmField
    val callNative = "call_native"
    //P图
    @JvmField
    val speedImage = "speed_image"
    //网络配置
    @JvmField
    val netAgent = "ntwk_agent"
    //cdn上传
    @JvmField
    val cdnUpload = "cdn_upload"
    //拍照,选择图片
    @JvmField
    val camera = "camera"
    //手势
    @JvmField
    val gesture = "camera_gesture"
    //离线缓存
    @JvmField
    val offline = "offline"

    /*********************************Tag具体使用的方法*************************************/
    fun vSdkNative(message: String) = ctVF(sdkNatvie, message)

    /**
     * Block-bodied helpers like this return Unit, while expression-bodied ones return whatever the
     * ct method returns.
     */
    fun dSdkNative(message: String) {
        ctDF(sdkNatvie, message)
    }

    fun iSdkNative(message: String) {
        ctIF(sdkNatvie, message)
    }

    /**
     * Passes an optional throwable, which is null by default.
     */
    fun wSdkNative(message: String, e: Throwable? = null) = ctWF(sdkNatvie, message, e)


    fun vSdkWeb(message: String) = ctVF(sdkWeb, message)


    fun vGesture(message: String) {
        ctVF(gesture, message)
    }

    fun vWorkLoad(message: String) = ctVF(workLoad, message)


    fun dWorkLoad(message: String) {
        ctDF(workLoad, message)
    }

    fun iWorkLoad(message: String) {
        ctIF(workLoad, message)
    }

    /**
     * 同时打印两个值
     */
    fun idWorkLoad(iMessage: String, dMessage: String) {
        // The info entry is written before the debug entry, both under the workLoad tag.
        iWorkLoad(iMessage)
        dWorkLoad(dMessage)
    }

    fun wWorkLoad(message: String, e: Throwable? = null) {
        ctWF(workLoad, message, e)
    }

    /**
     * The throwable must be given explicitly, as ctEF requires.
     */
    fun eWorkLoad(message: String, e: Throwable?) {
        ctEF(workLoad, message, e)
    }

    fun dWorkPreload(message: String) {
        ctDF(workPreload, message)
    }

    fun iWorkPreload(message: String) {
        ctIF(workPreload, message)
    }

    /**
     * Passes no throwable, so ctWF's null default applies.
     */
    fun wWorkPreload(message: String) {
        ctWF(workPreload, message)
    }

    fun idNetAgent(messageI: String, messageD: String?) {
        ctIF(netAgent, messageI)
        // The debug entry is skipped when the second message is null or empty, and the info entry
        // is always written.
        if (!messageD.isNullOrEmpty()) {
            ctDF(netAgent, messageD)
        }
    }

    fun idCdnUpload(messageI: String, messageD: String?) {
        ctIF(cdnUpload, messageI)
        // Follows the same rule as idNetAgent, under the cdnUpload tag.
        if (!messageD.isNullOrEmpty()) {
            ctDF(cdnUpload, messageD)
        }
    }

    fun vLocalSource(message: String) = ctVF(localSource, message)

    fun dCallJs(message: String) {
        ctDF(callJs, message)
    }

    fun iCallJs(message: String) {
        ctIF(callJs, message)
    }

    fun wCallJs(message: String, e: Throwable? = null) {
        ctWF(callJs, message, e)
    }

    fun dCallNative(message: String) {
        ctDF(callNative, message)
    }

    fun vSpeedImage(message: String) {
        ctVF(speedImage, message)
    }

    fun vOffline(message: String) = ctVF(offline, message)

}

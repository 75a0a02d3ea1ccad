package cn.melberix.ui.web.bridge

import java.io.UnsupportedEncodingException

/**
 * 用于与h5 outside 交互协议
 */
interface CommonH5JsInterface {

    /**
     * 获取 App 信息
     * @return APPInfo
     */
    @Throws(UnsupportedEncodingException::class)
    fun getAppInfo(): String?


    /**
     *  显示原生toast
     * @param type String 类型
     * @param message String 消息
     * @param iconHidden Boolean 是否隐藏图标
     */
    fun showToast(type: String, message: String, iconHidden: Boolean)

    /**
     *    获取设备标识（OAID 或 IMEI）
     * {
     * "imei": "xxxx"
     * }
     * */
    fun getDeviceIdentifier(callback: (idType: String, id: String?) -> Unit)
}

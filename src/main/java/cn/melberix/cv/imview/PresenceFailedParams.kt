/*
 * Fills a tracking map for a failed presence subscription with a fixed marker entry plus the
 * returned code and message.
 */
package cn.melberix.cv.imview

/**
 * @Description 订阅用户状态失败参数
 * 
 */
internal class PresenceFailedParams(private val code: String?, private val msg: String?) :
    (MutableMap<String, Any?>) -> Unit {

    override fun invoke(track: MutableMap<String, Any?>) {
        track["订阅失败"] = "onPresenceFailed"
        track["code"] = code
        track["msg"] = msg
    }
}

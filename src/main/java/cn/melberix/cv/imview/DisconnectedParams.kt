/*
 * Puts the disconnect code into a tracking map under the key "code".
 */
package cn.melberix.cv.imview

/**
 * @Description 断开连接的参数
 * 
 */
internal class DisconnectedParams(private val code: Int) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(track: MutableMap<String, Any?>) {
        track["code"] = code
    }
}

/*
 * Writes the history-fetch error text into a tracking map under the key "error".
 */
package cn.melberix.cv.imview

/**
 * @Description 拉取历史消息失败的参数
 *
 */
internal class GetHistoryMessageErrorParams(private val error: String) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(track: MutableMap<String, Any?>) {
        track["error"] = error
    }
}

/*
 * Fills a tracking map for a received presence update with a fixed marker entry and the
 * publisher's id under the key "id".
 */
package cn.melberix.cv.imview

import com.melberix.im.model.IMPresence

/**
 * @Description 订阅成功返回状态的参数
 * 
 */
internal class PresenceUpdatedParams(private val presence: IMPresence) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(track: MutableMap<String, Any?>) {
        track["接收订阅状态反馈"] = "onPresenceUpdated"
        track["id"] = presence.publisherId
    }
}

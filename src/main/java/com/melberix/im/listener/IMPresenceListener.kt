package com.melberix.im.listener

import com.melberix.im.model.IMPresence

/**
 * Description: 在线状态
 */
interface IMPresenceListener {

    /**
     * 在线状态更新
     * @param presences 在线状态
     */
    fun onPresenceUpdated(presences: List<IMPresence>?): Unit

    /**
     * 在线状态更新失败
     * @param publisherId 发布者id
     */
    fun onPresenceFailed(publisherId: String, errorMessage: String): Unit

}

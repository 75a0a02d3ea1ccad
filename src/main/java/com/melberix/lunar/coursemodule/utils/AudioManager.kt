/*
 * Registers with the default EventBus on construction, so each AudioOccupyEvent posted there halts
 * sidebar task media through the optional API; release must be called to unregister, otherwise the
 * bus keeps this instance.
 */
package com.melberix.lunar.coursemodule.utils

import cn.melberix.cv.imview.entity.event.AudioOccupyEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * <pre>
 *     描述     : 音频控制类:收到音频占用事件时停止侧边栏任务音频
 * </pre>
 */

class AudioManager(@JvmField val iToolsMediaApi: IToolsMediaApi?) {

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onClickAudioEvent(event: AudioOccupyEvent) {
        stopSidebarTaskMedia()
    }

    fun stopSidebarTaskMedia() {
        // A null API makes this call do nothing.
        iToolsMediaApi?.stopSidebarTaskMedia()
    }

    fun release() {
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Forwards audio click events from the default EventBus to ApiHelper; the instance registers
 * itself when constructed and stops receiving after destroy.
 */
package cn.melberix.cv.imview.helper

import cn.melberix.cv.imview.entity.event.ClickAudioEvent
import cn.melberix.cv.imview.http.ApiHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RequestHelper(val apiHelper: ApiHelper?) {

    init {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Subscribe
    fun notifyAudioClick(clickAudioEvent: ClickAudioEvent) {
        // Events without an audio message, or a null apiHelper, are ignored.
        clickAudioEvent.audioMessage?.run {
            apiHelper?.clickAudioMsg(
                this.id,
                this.audioInfo?.voiceUrl,
                this.historyId
            )
        }
    }

    fun destroy() {
        EventBus.getDefault().unregister(this)
    }
}

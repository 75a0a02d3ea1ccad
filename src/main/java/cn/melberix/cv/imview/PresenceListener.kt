/*
 * Receives presence updates and failures from the IM SDK. An update whose publisher matches the
 * configured target id sets the teacher's status to ONLINE or OFFLINE. Every update and every
 * failure is logged as a SubscribePresences tracker event.
 */
package cn.melberix.cv.imview

import android.text.TextUtils

import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent

import com.melberix.im.listener.IMPresenceListener
import com.melberix.im.model.IMPresence

/**
 * @Description 订阅用户状态监听
 *
 */
class PresenceListener : IMPresenceListener {

    override fun onPresenceUpdated(presences: List<IMPresence>?) {
        presences?.forEach { presence ->
            if (TextUtils.equals(presence.publisherId, CvIMManager.sendHelper?.iMConfig?.targetId.toString())) {
                CvIMManager.updateTeacherStatus(if (presence.isOnline()) OnlineStatus.ONLINE else OnlineStatus.OFFLINE)
            }
            Tracker.track(TrackerEvent.SubscribePresences, PresenceUpdatedParams(presence))
        }
    }

    override fun onPresenceFailed(code: String, msg: String) {
        Tracker.track(TrackerEvent.SubscribePresences, PresenceFailedParams(code, msg))
    }
}

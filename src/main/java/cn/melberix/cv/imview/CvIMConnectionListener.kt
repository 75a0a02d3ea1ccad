/*
 * Reacts to IM connection changes by updating shared state in CvIMManager and logging tracker
 * events. On connect it records the user's own IM state, announces online status unless offline
 * was requested, and reloads history if a disconnect came first. On disconnect it sets the flag
 * that triggers that reload and either handles a kick or marks both sides offline.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent

import com.melberix.im.IMClient
import com.melberix.im.engine.HuanXinEngine
import com.melberix.im.engine.IMEngine
import com.melberix.im.listener.IMConnectionListener

/**
 * @Description IM连接状态回调
 *
 */
class CvIMConnectionListener : IMConnectionListener {

    override fun onConnected(engine: IMEngine) {
        Tracker.track(TrackerEvent.Connected)
        CvIMManager.updateMineIMState(0)

        // IM上线
        if (!CvIMManager.offlineRequested && IMClient.isLogin()) {
            CvIMManager.sendIMOnline(true, true)
        }

        // 断线重连后拉取历史消息
        if (CvIMManager.isDisconnected) {
            // The flag is cleared before the fetch, so a later connect event does not fetch again
            // unless another disconnect happens in between.
            CvIMManager.isDisconnected = false
            CvIMManager.getHistoryMessage()
        }

        CvIMManager.onIMDataChangeListener?.onIMConnected()
    }

    override fun onDisconnected(engine: IMEngine, code: Int) {
        CvIMManager.isDisconnected = true
        Tracker.track(TrackerEvent.Disconnected, DisconnectedParams(code)) 
        // 206: 账号在其他设备登录
        if (engine is HuanXinEngine && code == 206) {
            CvIMManager.onKickedByOtherDevice()
        } else {
            CvIMManager.updateMineIMState(1)
            CvIMManager.updateTeacherStatus(OnlineStatus.OFFLINE)
        }
    }
}

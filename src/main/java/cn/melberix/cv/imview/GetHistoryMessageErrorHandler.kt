/*
 * Records a failed history fetch as a tracker event. It attaches the error text through
 * GetHistoryMessageErrorParams, which stores it under the key "error".
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent

/**
 * @Description 拉取历史消息失败处理器
 * 
 */
internal object GetHistoryMessageErrorHandler : (String) -> Unit {
    
    override fun invoke(error: String) {
        Tracker.track(TrackerEvent.GetHistoryMessageError, GetHistoryMessageErrorParams(error))
    }
}

/*
 * Sends tracking events to logcat and to at most one listener, which is held in a singleton field
 * and replaced by each setEventListener call.
 */
package cn.melberix.cv.imview.util

import android.util.Log

import cn.melberix.cv.imview.listener.IMLogEventListener

object Tracker {

    private var eventListener: IMLogEventListener? = null

    fun setEventListener(eventListener: IMLogEventListener?) {
        this.eventListener = eventListener
    }

    fun removeEventListener(listener: IMLogEventListener? = null) {
        // With no argument the listener is always cleared. With an argument it is cleared only if
        // it is still the current one, so an older owner cannot remove a newer listener.
        if (listener == null || listener == eventListener) eventListener = null
    }

    fun track(
        event: TrackerEvent,
        params: (MutableMap<String, Any?>.() -> Any?)? = null
    ) {
        // A fresh map is made for each event.
        val paramsMap = mutableMapOf<String, Any?>()
        // The block either fills the map it is given or returns a map of its own.
        (params?.invoke(paramsMap) as? Map<*, *>)?.takeIf { it !== paramsMap }?.forEach { (k, v) -> paramsMap[k.toString()] = v }
        Log.d("Tracker", "IM event: ${event.eventName}, params: $paramsMap")
        eventListener?.onLogEvent(event.eventName, paramsMap)
    }
}

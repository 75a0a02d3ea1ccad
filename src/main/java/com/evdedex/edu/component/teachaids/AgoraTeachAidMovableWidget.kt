package com.evdedex.edu.component.teachaids

import android.view.ViewGroup
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetFrame
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetInfo
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetMessageObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A teaching aid shown over the classroom. The classroom gives it its widget info, puts it in a
 * container ([init]), hands it the changes of its room properties and its messages, and hears
 * what it sends through [addMessageObserver].
 */
abstract class AgoraTeachAidMovableWidget {
    /** Tells the container the size the widget's content needs. */
    interface OnWidgetUpdatedListener {
        fun initSize(width: Int, height: Int)
    }

    open val TAG: String = "AgoraTeachAidMovableWidget"

    var widgetInfo: AgoraWidgetInfo? = null
    var updatedListener: OnWidgetUpdatedListener? = null
    protected var container: ViewGroup? = null

    private val messageObservers = CopyOnWriteArrayList<AgoraWidgetMessageObserver>()

    enum class ToastLevel {
        LEVEL_INFO, LEVEL_WARN, LEVEL_ERROR
    }

    open fun init(container: ViewGroup) {
        this.container = container
    }

    /** The widget's room properties changed; keys are the changed keys. */
    open fun onWidgetRoomPropertiesUpdated(properties: Map<String, Any>, cause: Map<String, Any>?, keys: List<String>, operator: EduBaseUserInfo?) {
        widgetInfo = widgetInfo?.copy(roomProperties = properties)
    }

    open fun onWidgetRoomPropertiesDeleted(properties: Map<String, Any>, cause: Map<String, Any>?, keys: List<String>) {
        widgetInfo = widgetInfo?.copy(roomProperties = properties)
    }

    open fun onSyncFrameUpdated(frame: AgoraWidgetFrame) {
    }

    open fun onMessageReceived(message: String) {
    }

    fun addMessageObserver(observer: AgoraWidgetMessageObserver) {
        messageObservers.addIfAbsent(observer)
    }

    fun removeMessageObserver(observer: AgoraWidgetMessageObserver) {
        messageObservers.remove(observer)
    }

    /** Sends a message to whoever observes this widget. */
    fun sendMessage(message: String) {
        val id = widgetInfo?.widgetId ?: return
        messageObservers.forEach { it.onMessageReceived(message, id) }
    }

    open fun release() {
        messageObservers.clear()
        container = null
    }
}

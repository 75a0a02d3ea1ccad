package io.agora.agoraeducore.core.context

/** Messages to the classroom widgets (chat, teaching aids), each addressed by its widget id. */
interface WidgetContext {
    fun sendMessageToWidget(msg: String, widgetId: String)
}

/** The contexts of one classroom. */
interface EduContextPool {
    fun roomContext(): RoomContext?
    fun userContext(): UserContext?
    fun streamContext(): StreamContext?
    fun monitorContext(): MonitorContext?
    fun mediaContext(): MediaContext?
    fun widgetContext(): WidgetContext?
    fun groupContext(): io.agora.agoraeducore.core.group.FCRGroupContext?
}

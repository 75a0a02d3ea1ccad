package io.agora.agoraeducore.extensions.widgets.bean

/** Ids of the widgets that the classroom itself provides. */
enum class AgoraWidgetDefaultId(val id: String) {
    Chat("easemobIM"),
    WhiteBoard("netlessBoard"),
    LargeWindow("streamWindow")
}

/** Position and size of a widget, as fractions of its container. */
data class AgoraWidgetFrame(
    val x: Float? = null,
    val y: Float? = null,
    val width: Float? = null,
    val height: Float? = null
)

/** Receives the messages sent to a widget. */
interface AgoraWidgetMessageObserver {
    fun onMessageReceived(msg: String, id: String)
}

data class AgoraWidgetUserInfo(
    val userUuid: String,
    val userName: String,
    val userRole: Int
)

/** A widget of the room: its id, the local user, and its room properties. */
data class AgoraWidgetInfo(
    val widgetId: String,
    val localUserInfo: AgoraWidgetUserInfo,
    val roomProperties: Map<String, Any>? = null
)

package io.agora.agoraeducore.core.internal.server.struct.response

open class BaseResponseBody {
    var code: Int = 0
    var msg: String? = null
    var ts: Long = 0
}

class DataResponseBody<T> : BaseResponseBody() {
    var data: T? = null
}

/** What the server gives on entry: the room with its properties, and the joining user. */
class EduEntryRes {
    var room: EduEntryRoomRes? = null
    var user: EduEntryUserRes? = null
}

class EduEntryRoomRes {
    var roomProperties: Map<String, Any>? = null
}

/** The joining user: the uuid of the stream it sends, which is also its media uid, and the media token. */
class EduEntryUserRes {
    var userUuid: String? = null
    var userName: String? = null
    var role: Int = 0
    var streamUuid: String? = null
    var rtcToken: String? = null
}

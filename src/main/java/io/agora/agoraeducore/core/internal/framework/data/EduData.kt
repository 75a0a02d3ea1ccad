/*
 * Holds the framework's shared data: the success-or-error callback that EduRoom reports through,
 * an error type with factories for internal and HTTP failures, user roles, user and stream
 * records, and media source enums. By default, an EduStreamInfo describes an open camera and
 * microphone whose media state starts Off.
 */
package io.agora.agoraeducore.core.internal.framework.data

import io.agora.agoraeducore.core.internal.framework.proxy.StreamProxy

interface EduCallback<T> {
    fun onSuccess(res: T?)

    fun onFailure(error: EduError)
}

open class EduError(val type: Int, val msg: String) {
    override fun toString(): String = "EduError(type=$type, msg=$msg)"

    companion object {
        const val INTERNAL_ERROR = -1

        /**
         * A null message becomes empty, and the type is -1.
         */
        fun internalError(msg: String?): EduError = EduError(INTERNAL_ERROR, msg ?: "")

        /**
         * The given code becomes the type as it is; EduRoom.join passes the server's code, or the
         * HTTP status when there is no body.
         */
        fun httpError(code: Int, msg: String?): EduError = EduError(code, msg ?: "")
    }
}

enum class EduUserRole(val value: Int) {
    INVISIBLE(0), TEACHER(1), STUDENT(2), ASSISTANT(3), OBSERVER(4);

    companion object {
        /** Unknown values are taken as a student, the role a classroom user has by default. */
        fun fromValue(value: Int): EduUserRole = values().firstOrNull { it.value == value } ?: STUDENT
    }
}

open class EduBaseUserInfo(
    val userUuid: String,
    val userName: String,
    val role: EduUserRole
) {
    override fun toString(): String = "EduBaseUserInfo(userUuid=$userUuid, userName=$userName, role=$role)"
}

data class EduUserInfo(
    val userUuid: String,
    val userName: String,
    val role: EduUserRole,
    var userProperties: MutableMap<String, Any> = mutableMapOf()
)

enum class VideoSourceType(val value: Int) {
    NONE(0), CAMERA(1), SCREEN(2)
}

enum class AudioSourceType(val value: Int) {
    NONE(0), MICROPHONE(1)
}

enum class MediaSourceState(val value: Int) {
    CLOSE(0), OPEN(1)
}

/**
 * JvmOverloads lets Java callers such as EduRoom pass only the first three arguments and take the
 * defaults for the rest.
 */
data class EduStreamInfo @JvmOverloads constructor(
    val streamUuid: String,
    val streamName: String?,
    val owner: EduBaseUserInfo,
    val videoSourceType: VideoSourceType = VideoSourceType.CAMERA,
    val audioSourceType: AudioSourceType = AudioSourceType.MICROPHONE,
    val videoSourceState: MediaSourceState = MediaSourceState.OPEN,
    val audioSourceState: MediaSourceState = MediaSourceState.OPEN,
    val videoState: StreamProxy.StreamMediaState = StreamProxy.StreamMediaState.Off,
    val audioState: StreamProxy.StreamMediaState = StreamProxy.StreamMediaState.Off
)

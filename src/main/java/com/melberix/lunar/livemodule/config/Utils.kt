/*
 * Extension helpers build and test the prefixed ids used in the live module: user ids get a role
 * prefix, stream ids get an extra stream_ prefix, and the role checks fall back to those prefixes.
 */
package com.melberix.lunar.livemodule.config

import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.LiveStreamBean
import com.melberix.lunar.livemodule.data.LiveUserBean

// Role 1 is teacher, 3 is assistant; any other role is treated as student.
internal fun String.formatLiveUid(): String{
    return when(LiveManager.role){
        1 -> "teacher_$this"
        3 -> "assistant_$this"
        else -> "student_$this"
    }
}

internal fun String.formatLiveStreamIdHasUidPrefix(): String {
    return "stream_$this"
}

internal fun LiveStreamBean.isStreamOfTeacher(): Boolean {
    return this.streamId.isStreamOfTeacher()
}

internal fun String.isStreamOfTeacher(): Boolean{
   // The teacher uid teacher_42 with the stream prefix becomes stream_teacher_42, which this
   // matches.
   return this.startsWith("stream_teacher_")
}

internal fun LiveStreamBean.isMyStream(): Boolean {
    // The result depends on LiveManager.role, because formatLiveUid picks the prefix from it.
    return uid == LiveManager.userId.formatLiveUid()
}

internal fun LiveUserBean.isTeacher(): Boolean {
    // Either the numeric role or the uid prefix is enough; a null uid with another role gives
    // false.
    return role == 1 || uid?.startsWith("teacher_") ?: false
}

internal fun LiveUserBean.isStudent(): Boolean {
    return role == 2 || uid?.startsWith("student_") ?: false
}

internal fun LiveUserBean.isTeacherAssistant(): Boolean {
    return role == 3 || uid?.startsWith("assistant_") ?: false
}

internal fun LiveUserBean.isMe(): Boolean {
    return uid == LiveManager.userId.formatLiveUid()
}

internal fun log(msg: String){
}

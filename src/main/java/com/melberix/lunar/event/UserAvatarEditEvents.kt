package com.melberix.lunar.event

/**
 * Posted when an edited avatar is uploaded: its local file and its address at the upload host.
 */
class UserAvatarEditEvents(val path: String?, val url: String?) {

    companion object {
        @JvmStatic
        fun creatAvatarEditEvent(path: String?, url: String?) = UserAvatarEditEvents(path, url)
    }
}

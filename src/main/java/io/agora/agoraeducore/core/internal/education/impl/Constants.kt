package io.agora.agoraeducore.core.internal.education.impl

/** The app id of the classroom in use, set when the classroom starts. */
object Constants {
    @JvmField
    var APPID: String = ""
}

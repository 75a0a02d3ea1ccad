/*
 * Holds three string constants for video punch states: unuploaded, checked, unchecked.
 */
package com.melberix.lunar.bean

object VideoPunchState {
    const val STATE_UNUPLOAD = "UNUPLOAD"
    const val STATE_CHECKED = "CHECKED"
    const val STATE_UNCHECK = "UNCHECK"
}

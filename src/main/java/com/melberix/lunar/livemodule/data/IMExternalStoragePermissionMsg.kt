/*
 * Message carrying one canUse flag, which is false unless a value is passed.
 */
package com.melberix.lunar.livemodule.data

data class IMExternalStoragePermissionMsg (
    var canUse: Boolean = false,
) :
    IMHandlerMsg

/*
 * Camera-use flag that defaults to false and is carried by SystemCameraHandler.
 */
package com.melberix.lunar.livemodule.data

data class IMCameraPermissionMsg(
        var canUse: Boolean = false
) : IMHandlerMsg

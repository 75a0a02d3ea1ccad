/*
 * Camera conflict state whose factory inverts its argument, so disable true gives enable false.
 */
package com.melberix.toolssdk.model.dsbridge.compat.record

data class CameraConflictData(val enable: Boolean) {
    companion object {
        fun getCameraPayload(disable: Boolean): CameraConflictData {
            return CameraConflictData(!disable)
        }
    }
}

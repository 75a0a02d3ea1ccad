/*
 * Carries one nullable event type string; openAlbumSucceed is the only predefined type value.
 */
package com.melberix.toolssdk.model.dsbridge

data class NativeEvent(val type: String?) {
    companion object {
        const val openAlbumSucceed: String = "openAlbumSucceed"
    }
}

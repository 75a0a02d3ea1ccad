/*
 * Failure handler for the album event that accepts any code and message and does nothing.
 */
package com.melberix.toolssdk.cpp.callweb

class PostOpenAlbumSucceedEventFailureNoOpCallback : (Int, String?) -> Unit {
    override operator fun invoke(code: Int, message: String?) {
        // no-op
    }
}

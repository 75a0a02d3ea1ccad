/*
 * Declares the camera-switch callback that the Agora scene strategy implements.
 */
package com.melberix.rtcsdk.strategy.scene

interface IAgoraSceneFeature {
    abstract fun onSwitchCamera(isFrontCamera: Boolean)
}

package com.melberix.rtcsdk.enums

/**
 * Only AUTO depends on which camera is active. The other two apply to both cameras.
 */
enum class VideoMirrorType {

    /**
     * Use the default mirror mode: Front camera image is mirrored,rear camera image is not
     */
    MIRROR_TYPE_AUTO,

    /**
     * Enable the mirror mode: Both front and rear camera images are mirrored
     */
    MIRROR_TYPE_ENABLE,

    /**
     * Disable the mirror mode: Both front and rear camera images are not mirrored
     */
    MIRROR_TYPE_DISABLE
}

/*
 * Wraps a priority string and maps it onto a MediaUsePriority.
 */
package com.melberix.toolssdk.model.dsbridge.camera

import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority

data class MediaUsePriorityData(
    @JvmField var priority: String? = null
) {
    /**
     * Unmatched or null text yields null, not a default.
     */
    fun getTargetPriority() = when(priority){
        MediaUsePriority.High.value -> MediaUsePriority.High
        MediaUsePriority.Low.value -> MediaUsePriority.Low
        else -> null
    }
}

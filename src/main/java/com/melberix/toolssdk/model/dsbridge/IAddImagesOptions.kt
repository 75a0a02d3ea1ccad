/*
 * Derives actor, scene and landscape flags from a nullable type and stage size.
 */
package com.melberix.toolssdk.model.dsbridge

data class IAddImagesOptions(val type: String?, val stageSize: StageSize?) {
    val isActor get() = type == "actor"
    val isScene get() = type == "scene"
    /**
     * A square or null size counts as not landscape.
     */
    val isLandscape get() = stageSize != null && stageSize.height < stageSize.width
}

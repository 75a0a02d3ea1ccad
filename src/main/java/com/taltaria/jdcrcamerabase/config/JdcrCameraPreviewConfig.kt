package com.taltaria.jdcrcamerabase.config

/** Size and place of the camera preview (dp), its corner radii (dp) and frame. */
data class JdcrCameraPreviewConfig(
    val w: Float,
    val h: Float,
    val x: Float,
    val y: Float,
    val outerRadiusTop: Float,
    val outerRadiusBottom: Float,
    val border: JdcrPreviewOuterBorder,
)

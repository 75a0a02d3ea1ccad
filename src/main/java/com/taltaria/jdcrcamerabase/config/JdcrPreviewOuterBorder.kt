package com.taltaria.jdcrcamerabase.config

import android.graphics.Color

/** The frame drawn around the camera preview: width in dp and colour. */
data class JdcrPreviewOuterBorder(
    val width: Float = 2f,
    val color: Int = Color.WHITE,
)

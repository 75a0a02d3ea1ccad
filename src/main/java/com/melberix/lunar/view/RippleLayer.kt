package com.melberix.lunar.view

/**
 * 多层不规则波纹数据类
 * @param finalScale 波纹层扩散到最大时相对于基准半径的缩放比例
 * @param startScale 波纹层开始扩散时相对于基准半径的缩放比例，默认为0.6f
 * @param peakOpacity 波纹出现时的峰值透明度 (0-255)，透明度范围 0 (完全透明) ~ 255 (完全不透明)
 */
data class RippleLayer(
    val startScale: Float = 0.6f,
    val finalScale: Float,
    val peakOpacity: Int,
    var currentScale: Float = 0.6f,
    var currentOpacity: Int = 0
)

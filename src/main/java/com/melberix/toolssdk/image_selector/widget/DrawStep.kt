/*
 * Holds one drawing record: its draw type, stroke width, scale factor and the list of points it
 * passes through.
 */
package com.melberix.toolssdk.image_selector.widget

import android.graphics.Point

/**
 * 图片绘制的记录
 */
class DrawStep {
    var type = DrawType.PEN
    var strokeWidth = 0f
    val pointList: MutableList<Point> = ArrayList()
    var scale = 1f  //缩放的倍数
}

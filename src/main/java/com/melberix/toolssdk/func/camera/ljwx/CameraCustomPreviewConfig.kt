/*
 * Holds a camera preview's size, position and mask settings, with every field nullable. The
 * companion builders turn a CameraPreviewPosition into this class or into a
 * JdcrCameraPreviewConfig. The instance methods derive mask rectangles in pixels from the dp
 * fields, with null counting as 0.
 */
package com.melberix.toolssdk.func.camera.ljwx

import android.content.Context
import android.graphics.RectF

import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition
import com.taltaria.jdcrcamerabase.config.JdcrCameraPreviewConfig
import com.taltaria.jdcrcamerabase.config.JdcrPreviewOuterBorder

/**
 * [CameraCustomPreviewConfig]
 * 预览配置-实体类
 * @param w Float
 * @param h Float
 * @param x Float
 * @param y Float
 * @param outerRadiusTop Float?
 * @param outerRadiusBottom Float?
 * @param showOuterBorder Boolean?
 * @param showMask Boolean?
 * @param maskAlpha Float? 透明度
 * @param maskMarginHorizontal Float? 水平方向留空
 * @param maskMarginVertical Float? 垂直方向留空
 * @param maskRadius Float? 留空区域border的圆角size
 */
data class CameraCustomPreviewConfig(
    val w: Float?,
    val h: Float?,
    val x: Float?,
    val y: Float?,
    val outerRadiusTop: Float?,
    val outerRadiusBottom: Float?,
    val showOuterBorder: Boolean?,
    val showMask: Boolean?,
    val maskAlpha: Float?,
    val maskMarginHorizontal: Float?,
    val maskMarginVertical: Float?,
    val maskRadius: Float?
) {
    companion object{
        /**
         * Copies only the position, turns on showOuterBorder, turns off showMask, and leaves the
         * other fields null.
         */
        fun getHand(option:CameraPreviewPosition):CameraCustomPreviewConfig{
            return CameraCustomPreviewConfig(
                option.w,option.h,option.x,option.y,
                null,null,
                true,false,
                null,null,null,null
            )
        }
        /**
         * Null position fields become 0F, and the two 16F values are fixed.
         */
        fun getJdcrHand(option:CameraPreviewPosition):JdcrCameraPreviewConfig{
            return JdcrCameraPreviewConfig(
                option.w ?: 0F,option.h ?: 0F,
                option.x ?: 0F,option.y ?: 0F,
                16F,
                16F,
                JdcrPreviewOuterBorder()
            )
        }

    }

    /**
     * The rectangle uses the preview's own origin, so x and y play no part, and it sits 2dp inside
     * the stroke rectangle. Example: w=300, h=200, margins 20/10 and density 2 give (44, 24, 556,
     * 376).
     */
    fun getOverlayRectF(context: Context): RectF {
        val offset = 2F
        val left = dp2px(context,(maskMarginHorizontal?:0F) + offset)
        val top = dp2px(context,(maskMarginVertical?:0F) + offset)
        val right = dp2px(context,(w?:0F) - (maskMarginHorizontal?:0F) - offset)
        val bottom = dp2px(context,(h?:0F) - (maskMarginVertical?:0F) - offset)
        return RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }
    fun getOverlayRectFStroke(context: Context): RectF {
        val left = dp2px(context,(maskMarginHorizontal?:0F))
        val top = dp2px(context,(maskMarginVertical?:0F))
        val right = dp2px(context,(w?:0F) - (maskMarginHorizontal?:0F))
        val bottom = dp2px(context,(h?:0F) - (maskMarginVertical?:0F))
        return RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    /**
     * toInt truncates, so at density 3, 1.5dp gives 4px.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale).toInt()
    }
}

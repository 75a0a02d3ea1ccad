package com.melberix.lunar.homecourse.ui.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Scales the image to fill the target size, like a centre crop, but keeps the given corner of the
 * image in view: the overflow is cut from the opposite sides.
 */
class CornerCropTransformation(private val corner: Corner) : BitmapTransformation() {

    /** The corner to keep, as the share of the overflow cut from the left and from the top. */
    enum class Corner(val cutLeft: Float, val cutTop: Float) {
        BOTTOM_RIGHT(1f, 1f)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (toTransform.width == outWidth && toTransform.height == outHeight) return toTransform
        val scale = maxOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        val dx = (outWidth - toTransform.width * scale) * corner.cutLeft
        val dy = (outHeight - toTransform.height * scale) * corner.cutTop
        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(dx, dy)
        }
        val result = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
        result.setHasAlpha(toTransform.hasAlpha())
        Canvas(result).drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$corner".toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is CornerCropTransformation && other.corner == corner

    override fun hashCode() = ID.hashCode() + corner.hashCode()

    private companion object {
        const val ID = "com.melberix.lunar.homecourse.ui.transform.CornerCropTransformation"
    }
}

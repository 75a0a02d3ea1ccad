/*
 * Paints a blurred crop of a cover image into a tag ImageView, so the tag shows the blurred part
 * of the cover it sits over. The two tag functions wait until both views are visible and measured.
 * They then build the tag's rectangle in cover-view coordinates, either the bottom-left or the
 * bottom-right corner, and pass it to applyCoverBlurWithRect. That function gets a bitmap from the
 * cover's own drawable or from a Glide load of the URL. convertBlurBitmap then maps the rectangle
 * back into bitmap pixels with a centred max-scale fit, clamps it, crops it, resizes it to the
 * rectangle's size and blurs it.
 */
package com.melberix.lunar.homecourse.ui.ext

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.scale
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melberix.cmlog.CMLog
import com.melberix.utils.util.CuActivityUtils
import jp.wasabeef.glide.transformations.internal.FastBlur
import kotlin.math.max

/**
 * 最后学习标签模糊效果
 */
fun ImageView.applyLastStudyTagBlur(corverView: ImageView, imgUrl: String, radius: Int) {
    // When either view is hidden nothing happens, and nothing is queued; a later call is needed to
    // apply the blur.
    if (corverView.isVisible && this.isVisible) {
        // A zero size means layout has not happened yet, so the call is posted to the cover view
        // and retried; it is posted again each time any size is still zero.
        if (corverView.width == 0 || corverView.height == 0 || this.width == 0 || this.height == 0) {
            corverView.post {
                applyLastStudyTagBlur(corverView, imgUrl, radius)
            }
        } else {
            // The rect is the cover's bottom-left corner sized like the tag: a 300x200 cover and
            // an 80x24 tag give Rect(0, 176, 80, 200).
            applyCoverBlurWithRect(
                corverView,
                imgUrl,
                coverRectInCoverView = Rect(
                    0,
                    corverView.height - this.height,
                    this.width,
                    corverView.height
                ),
                radius = radius
            )
        }
    }
}

/**
 * 直播标签模糊效果
 */
fun ImageView.applyLiveTagBlur(corverView: ImageView, imgUrl: String, radius: Int) {
    if (corverView.isVisible && this.isVisible) {
        if (corverView.width == 0 || corverView.height == 0 || this.width == 0 || this.height == 0) {
            corverView.post {
                applyLiveTagBlur(corverView, imgUrl, radius)
            }
        } else {
            // The rect is the bottom-right corner: a 300x200 cover and an 80x24 tag give Rect(220,
            // 176, 300, 200).
            applyCoverBlurWithRect(
                corverView = corverView,
                imgUrl = imgUrl,
                coverRectInCoverView = Rect(
                    corverView.width - this.width,
                    corverView.height - this.height,
                    corverView.width,
                    corverView.height
                ),
                radius = radius
            )
        }
    }
}

/**
 * 模糊效果
 */

fun ImageView.applyCoverBlurWithRect(
    corverView: ImageView,
    imgUrl: String,
    coverRectInCoverView: Rect,
    radius: Int,
    useLocalBitmap: Boolean = false
) {
    // The cover's decoded bitmap is used only when its drawable is a BitmapDrawable and conversion
    // succeeds; otherwise the code falls through to loading imgUrl.
    if (useLocalBitmap) {
        val bitmap =
            ((corverView.drawable as? BitmapDrawable)?.bitmap?.convertBlurBitmap(
                viewWidth = corverView.width,
                viewHeight = corverView.height,
                viewRect = coverRectInCoverView,
                radius = radius
            ))
        if (bitmap != null) {
            setImageBitmap(bitmap)
            return
        }
    }
    val activityContext = corverView.context
    // Glide.with rejects a destroyed activity, so the load is skipped when this check fails and
    // the tag is left as it was.
    if (!CuActivityUtils.isActivityAlive(activityContext)) return
    Glide.with(activityContext).asBitmap().load(imgUrl).into(object : CustomTarget<Bitmap>() {
        // Cover sizes are read when the bitmap arrives, while the rect keeps the values computed
        // at call time; a null result leaves the tag unchanged.
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            resource.convertBlurBitmap(
                viewWidth = corverView.width,
                viewHeight = corverView.height,
                viewRect = coverRectInCoverView,
                radius = radius
            )?.let { setImageBitmap(it) }
        }

        override fun onLoadCleared(placeholder: Drawable?) = Unit
    })
}

/**
 * Returns null for an empty mapped region or on any exception; the exception message is logged
 * through CMLog.
 */
private fun Bitmap.convertBlurBitmap(
    viewWidth: Int, viewHeight: Int, viewRect: Rect, radius: Int
): Bitmap? = try {
    val bitmapRect = mapViewRectToBitmapRect(
        bitmap = this, viewWidth = viewWidth, viewHeight = viewHeight, viewRect = viewRect
    )
    val safeRect = ensureRectInsideBitmap(bitmapRect, this)
    // The output takes viewRect's size rather than the crop's size, so each output pixel matches
    // one view pixel inside the rect.
    if (safeRect.isEmpty) null else {
        val targetWidth = viewRect.width()
        val targetHeight = viewRect.height()
        val targetBitmap = Bitmap.createBitmap(
            this, safeRect.left, safeRect.top, safeRect.width(), safeRect.height()
        ).let { cropBitmap ->
            if (cropBitmap.width != targetWidth || cropBitmap.height != targetHeight) cropBitmap.scale(
                width = targetWidth, height = targetHeight
            ) else cropBitmap
        }
        targetBitmap.blurBitmap(radius)
    }
} catch (e: Exception) {
    CMLog.createCustomLog().add("from", "BlurExt#convertBlurBitmap").add("error", e.message)
        .commitLog("5.0新课程图片模糊处理异常")
    null
}

/**
 * Inverts a centre-crop style fit. scale is the larger view/bitmap ratio, so the scaled bitmap
 * covers the view. dx and dy are the centring offsets, which are zero or negative. Each edge is
 * mapped back by subtracting its offset and dividing by scale.
 */
private fun mapViewRectToBitmapRect(
    bitmap: Bitmap, viewWidth: Int, viewHeight: Int, viewRect: Rect
): Rect {
    val bitmapWidth = bitmap.width
    val bitmapHeight = bitmap.height
    // Any non-positive size yields an empty Rect, which convertBlurBitmap turns into null.
    if (bitmapWidth <= 0 || bitmapHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) return Rect()
    // Example: a 600x300 bitmap in a 300x200 view gives scale 0.667, dx -50 and dy 0. Rect(220,
    // 176, 300, 200) then maps to Rect(405, 264, 525, 300).
    val scale = max(viewWidth.toFloat() / bitmapWidth, viewHeight.toFloat() / bitmapHeight)
    val dx = (viewWidth - bitmapWidth * scale) / 2f
    val dy = (viewHeight - bitmapHeight * scale) / 2f
    // toInt truncates toward zero, so edges can shift by a pixel and can fall outside the bitmap;
    // ensureRectInsideBitmap clamps them afterwards.
    return Rect(
        ((viewRect.left - dx) / scale).toInt(),
        ((viewRect.top - dy) / scale).toInt(),
        ((viewRect.right - dx) / scale).toInt(),
        ((viewRect.bottom - dy) / scale).toInt()
    )
}

/**
 * Right and bottom are clamped starting from the already-clamped left and top, so width and height
 * are never negative. A rect lying wholly outside the bitmap becomes empty.
 */
private fun ensureRectInsideBitmap(rect: Rect, bitmap: Bitmap): Rect {
    if (rect.isEmpty) return Rect()
    val left = rect.left.coerceIn(0, bitmap.width)
    val top = rect.top.coerceIn(0, bitmap.height)
    val right = rect.right.coerceIn(left, bitmap.width)
    val bottom = rect.bottom.coerceIn(top, bitmap.height)
    return Rect(left, top, right, bottom)
}

private fun Bitmap.blurBitmap(radius: Int): Bitmap = FastBlur.blur(this, radius, true)

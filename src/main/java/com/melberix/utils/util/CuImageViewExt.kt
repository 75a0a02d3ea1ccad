/*
 * Glide-backed ImageView extension. It skips loading when the activity is dead, and falls back to
 * the placeholder or error resource for a null or blank string. Otherwise it builds RequestOptions
 * with optional circle or rounded cropping, original size and cross-fade, then loads into the
 * view.
 */
package com.melberix.utils.util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

fun ImageView.load(
    uri: Any?,
    @DrawableRes placeholderId: Int = 0,
    @DrawableRes errorId: Int = 0,
    isCircleCrop: Boolean = false,
    isCenterCrop: Boolean = false,
    @IntRange(from = 0L) radius: Int = 0,
    needCrossFade: Boolean = true,
    isOriginalSize: Boolean = false
) {
    //当activity被销毁时不加载图片
    CuActivityUtils.getActivityByContext(this.context)?.let {
        // When the context resolves to no activity, loading still proceeds.
        if (!CuActivityUtils.isActivityAlive(it)) {
            return
        }
    }
    if (uri == null || (uri as? String)?.isBlank() == true) {
        when {
            // The placeholder wins, and the error resource is used only when no placeholder is
            // given; with neither, the view is left unchanged.
            placeholderId != 0 -> setImageResource(placeholderId)
            errorId != 0 -> setImageResource(errorId)
        }
        return
    }
    val requestOptions = RequestOptions()
        .placeholder(placeholderId)
        .error(errorId)
    if (isCenterCrop && this.scaleType != ImageView.ScaleType.CENTER_CROP) {
        this.scaleType = ImageView.ScaleType.CENTER_CROP
    }
    // Circle crop takes precedence over radius; with the CENTER_CROP scale type, CenterCrop is
    // applied before the shape transform.
    if (isCircleCrop) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.transforms(CenterCrop(), CircleCrop())
        } else {
            requestOptions.transform(CircleCrop())
        }
    } else if (radius != 0) {
        if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            requestOptions.transforms(CenterCrop(), RoundedCorners(radius))
        } else {
            requestOptions.transform(RoundedCorners(radius))
        }
    }
    // Requests the source's own dimensions instead of the view's size.
    if (isOriginalSize) {
        requestOptions.override(Target.SIZE_ORIGINAL)
    }
    val requestBuilder = Glide.with(this.context)
        .load(uri)
        .apply(requestOptions)
    if (needCrossFade) {
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
    }
    requestBuilder.into(this)
}

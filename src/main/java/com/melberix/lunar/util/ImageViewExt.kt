/*
 * Extension functions that load images into an ImageView with Glide. load turns its flags into
 * RequestOptions, picks a crop or rounding transform that matches the view's scale type, and drops
 * the request when the hosting activity is missing, destroyed or finishing. loadTopCrop loads a
 * string model and, once the drawable is ready, resizes the view's height to keep the image's
 * aspect ratio. Both show a resource image directly, without Glide, when the model is empty.
 */
package com.melberix.lunar.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Nullable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

fun ImageView.load(
        any: Any?,
        @DrawableRes placeholder: Int = 0,
        @DrawableRes error: Int = 0,
        circle: Boolean = false,
        centerCrop: Boolean = false,
        radius: Int = 0,
        crossFade: Boolean = true,
        originalSize: Boolean = false
) {
    // A null model or a blank string never reaches Glide. placeholder wins over error, and if both
    // are 0 the view keeps whatever it already shows.
    if (any == null || (any is String && any.isBlank())) {
        when {
            placeholder != 0 -> setImageResource(placeholder)
            error != 0 -> setImageResource(error)
        }
        return
    }
    val options = RequestOptions()
            .placeholder(placeholder)
            .error(error)

    // Forcing CENTER_CROP here matters because the branches below check scaleType to decide
    // whether CenterCrop goes before the shape transform.
    if (centerCrop && scaleType != ImageView.ScaleType.CENTER_CROP) {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    when {
        // circle takes precedence over radius, so when both are set only CircleCrop is applied.
        circle -> {
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                options.transforms(CenterCrop(), CircleCrop())
            } else {
                options.transform(CircleCrop())
            }
        }
        radius != 0 -> {
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                options.transforms(CenterCrop(), RoundedCorners(radius))
            } else {
                options.transform(RoundedCorners(radius))
            }
        }
    }
    if (originalSize) {
        // Makes Glide decode at the source's own dimensions instead of the view's size.
        options.override(Target.SIZE_ORIGINAL)
    }
    val activity = getActivityFromContext(context)
    // The request is dropped silently here, so not even the placeholder is shown.
    if (activity == null || activity.isDestroyed || activity.isFinishing) {
        return
    }
    with(Glide.with(context).load(any).apply(options)) {
        if (crossFade) {
            transition(DrawableTransitionOptions.withCrossFade())
        }
        into(this@load)
    }
}

/**
 * 加载图片，并按图片宽高比调整控件高度
 */
fun ImageView.loadTopCrop(@Nullable displayData: String?, @DrawableRes placeholderRes: Int) {
    // Unlike load, a blank but non-empty string is still passed to Glide.
    if (displayData.isNullOrEmpty()) {
        setImageResource(placeholderRes)
        return
    }
    Glide.with(context).load(displayData)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // When isDestroy reports the context as gone, no resize is done, but Glide
                    // still sets the drawable.
                    if (isDestroy(context)) {
                        return false
                    }
                    val rHeight = resource?.intrinsicHeight
                    val rWidth = resource?.intrinsicWidth
                    if (rHeight != null && rWidth != null) {
                        // Runs later on the view's message queue and reads width at that point.
                        // For example, an 800x400 drawable in a 1080-wide view gives a height of
                        // 400 / 800 * 1080 = 540.
                        post {
                            val layoutParams = layoutParams
                            layoutParams.height = (rHeight.toFloat() / rWidth * this@loadTopCrop.width).toInt()
                            this@loadTopCrop.layoutParams = layoutParams
                        }
                    }
                    // false keeps Glide's default of putting the drawable into the view.
                    return false
                }
            })
            .into(this)
}

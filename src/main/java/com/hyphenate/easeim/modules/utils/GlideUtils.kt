/*
 * Starts Glide requests that put an image into an ImageView: one reports the outcome to an
 * optional listener, the other cuts the image to a circle.
 */
package com.hyphenate.easeim.modules.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

object GlideUtils {
    /** Loads an image into the view and tells the listener whether it came. */
    fun load(url: String, imageView: ImageView, placeholderId: Int, errorId: Int, listener: GlideLoadListener?) {
        // Glide.with(view) ties the request to the lifecycle of the screen holding the view, and
        // into() cancels any earlier request on the same view.
        Glide.with(imageView)
            .load(url)
            .placeholder(placeholderId)
            .error(errorId)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    listener?.onLoadFailed(e)
                    // Returning false lets Glide go on and show the error drawable; true would
                    // leave the view to the listener.
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    listener?.onLoadSuccess(resource)
                    // False again, so Glide still puts the loaded drawable into the view after the
                    // listener hears of it.
                    return false
                }
            })
            .into(imageView)
    }

    /** Loads an image cut to a circle, with the placeholder while loading and on failure. */
    fun loadCircleCrop(url: String?, imageView: ImageView, placeholderId: Int) {
        Glide.with(imageView)
            .load(url)
            .placeholder(placeholderId)
            .error(placeholderId)
            .circleCrop()
            .into(imageView)
    }
}

/*
 * When Glide delivers a downloaded work-preview file, this listener loads it into lrIconContent,
 * with a placeholder drawable and a corner radius from the pad_dp_8 dimension.
 */
package com.melberix.lunar

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melberix.lunar.databinding.LrActivityPadBinding
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import java.io.File

class WorkPreviewImageListener(private val binding: LrActivityPadBinding) : RequestListener<File> {

    override fun onResourceReady(
        resource: File,
        model: Any,
        target: Target<File>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (resource != null) {
            binding.lrIconContent.load(
                resource,
                placeholder = com.melberix.lunar.R.drawable.lr_activity_bg_human_placeholder,
                radius = dimen(com.melberix.live.R.dimen.pad_dp_8)
            )
        }
        // Returning false lets Glide go on to hand the file to the request's own target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<File>,
        isFirstResource: Boolean
    ): Boolean {
        // A failure only returns false, so Glide's default failure handling runs and the binding
        // is left unchanged.
        return false
    }

}

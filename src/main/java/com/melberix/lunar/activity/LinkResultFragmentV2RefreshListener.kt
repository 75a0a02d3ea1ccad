/*
 * A Glide listener for File downloads that shows the downloaded file in lrIconContent once it is
 * ready. It passes the gray link icon and a 9dp dimension to the project's load helper.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.databinding.LrActivityBinding
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load

internal class LinkResultFragmentV2RefreshListener(private val binding: LrActivityBinding) : com.bumptech.glide.request.RequestListener<java.io.File?> {
    /**
     * Failures are ignored here; returning false lets Glide carry on with its normal failure
     * handling.
     */
    override fun onLoadFailed(@org.jetbrains.annotations.Nullable exception:com.bumptech.glide.load.engine.GlideException?, @org.jetbrains.annotations.Nullable model:kotlin.Any?, target:com.bumptech.glide.request.target.Target<java.io.File?>, isFirstResource:Boolean):Boolean = false
    override fun onResourceReady(resource: java.io.File, model:kotlin.Any, @org.jetbrains.annotations.Nullable target:com.bumptech.glide.request.target.Target<java.io.File?>?, dataSource: com.bumptech.glide.load.DataSource, isFirstResource:Boolean):Boolean {
        // The downloaded file is loaded again through the load helper rather than shown by the
        // original target.
        resource.let { binding.lrIconContent.load(it, 0, com.melberix.lunar.R.drawable.l_icon_leader_link_gray, false, false, dimen(com.melberix.live.R.dimen.dp_9), false, false) }
        // Returning false leaves the resource to Glide's target as well.
        return false
    }
}

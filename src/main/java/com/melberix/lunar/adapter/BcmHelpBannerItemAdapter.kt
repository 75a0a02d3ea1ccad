/*
 * Banner adapter that binds each page by loading its string data into the holder's image view
 * through the load extension.
 */
package com.melberix.lunar.adapter

import com.melberix.lunar.util.load
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class BcmHelpBannerItemAdapter : BannerImageAdapter<String>(null) {
    override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
        holder?.let { it.imageView.load(data) }
    }
}

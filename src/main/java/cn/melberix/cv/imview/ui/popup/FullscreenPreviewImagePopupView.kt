/*
 * A full-screen popup loads one image from url with Glide into viewPhoto and has a close button
 * that dismisses it. A null url leaves the photo view without a loaded image.
 */
package cn.melberix.cv.imview.ui.popup

import android.content.Context
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewPreviewImageBinding
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.popup.impl.FullScreenPopupView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * @description 全屏预览图片
 * @param url 预览图片地址网络链接
 */
class FullscreenPreviewImagePopupView @JvmOverloads constructor(
    context: Context, private val url: String? = null
) : FullScreenPopupView(context) {

    /**
     * Set in onCreate from the inflated implementation view.
     */
    private var binding: ImViewPreviewImageBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.im_view_preview_image
    }


    override fun onCreate() {
        super.onCreate()
        binding = ImViewPreviewImageBinding.bind(popupImplView)

        binding?.let {
            it.ivClose.click { dismiss() }
            // The placeholder shows while loading, and only the decoded resource is written to the
            // disk cache, not the original download.
            url?.let { url ->
                Glide.with(context).load(url).placeholder(R.mipmap.im_ic_load_error_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(it.viewPhoto)
            }
        }
    }
}

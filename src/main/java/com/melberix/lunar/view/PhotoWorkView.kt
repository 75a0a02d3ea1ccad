/*
 * Shows a photo-work section built from a WorkDetailV2Response. setData hides the whole view when
 * the photo detail is missing. Otherwise updateUi sets the title, gallery, retake and submit
 * controls from the status and the photo list, and the gallery banner gets an adapter that loads
 * each URL with Glide. The retake and submit buttons both call takePicCallback, so the host
 * decides what taking a picture does. Each setData call rebinds both click listeners and replaces
 * the adapter whenever URLs are present.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melberix.lunar.R
import com.melberix.lunar.bean.WorkDetailV2Response
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ViewPhotoWorkBinding
import com.youth.banner.adapter.BannerAdapter

class PhotoWorkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewPhotoWorkBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read when a button is tapped, not when setData runs, so it can be set at any time; while it
     * is null, taps do nothing.
     */
    var takePicCallback: (() -> Unit)? = null

    fun setData(data: WorkDetailV2Response?) {
        val photoWorkDetail = data?.photoWorkDetail
        if (data == null || photoWorkDetail == null) {
            isVisible = false
            return
        } else {
            isVisible = true
        }
        updateUi(photoWorkDetail, data.workDetail != null)

        // When photoUrls is null, the adapter from an earlier setData call stays attached.
        photoWorkDetail.photoUrls?.let {
            binding.rvGallery.setAdapter(ImageAdapter(it))
            binding.rvGallery.setBannerGalleryEffect(50, 10)
        }
        binding.stvRetake.click {
            takePicCallback?.invoke()
        }
        binding.stvSubmitPhotoWork.click {
            takePicCallback?.invoke()
        }
    }

    private fun updateUi(bean: WorkDetailV2Response.PhotoWorkDetailBean, existCompositionWork: Boolean) {
        val status = bean.status
        // Example: status 2 with three URLs gives hasPhoto false, so the gallery and retake are
        // hidden and submit is shown. Status 1 with three URLs shows the gallery but hides retake.
        val hasPhoto = status != 2 && !bean.photoUrls.isNullOrEmpty()
        val failStatus = status == 1
        // The title also needs a composition work to exist alongside the photos.
        binding.tvPhotoWorkTitle.isVisible = hasPhoto && existCompositionWork
        binding.rvGallery.isVisible = hasPhoto
        binding.stvRetake.isVisible = !failStatus && hasPhoto
        // Submit entry is only shown while no photo has been taken yet
        binding.stvSubmitPhotoWork.isVisible = !hasPhoto
    }

    private class ImageAdapter(data: List<String>) :
        BannerAdapter<String, ImageViewHolder>(data) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_homework_gallery_image, parent, false)
            return ImageViewHolder(view)
        }

        override fun onBindView(
            holder: ImageViewHolder,
            data: String,
            position: Int,
            size: Int
        ) {
            holder.imageView?.let {
                Glide.with(it).load(data).into(it)
            }
        }
    }

    private class ImageViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * If the inflated item layout lacks this id, imageView is null and onBindView skips
         * loading.
         */
        var imageView: ImageView? = view.findViewById(R.id.iv_gallery_image)
            private set
    }
}

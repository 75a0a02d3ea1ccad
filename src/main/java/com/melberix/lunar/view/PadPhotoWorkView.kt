/*
 * Shows a photo-work result: a horizontal gallery of photo URLs, an empty-state block, or a retake
 * button, chosen from the detail's status. setData hides the whole view when there is no photo
 * detail; otherwise it sets visibility through updateUi, fills the gallery and wires the retake
 * button to takePicCallback. The gallery's width is switched between wrapping its content and
 * filling its constraints depending on how many photos there are.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melberix.lunar.R
import com.melberix.lunar.bean.WorkDetailV2Response
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ViewPhotoWorkPadBinding
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen

class PadPhotoWorkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val mBinding: ViewPhotoWorkPadBinding

    var takePicCallback: (() -> Unit)? = null
        set(value) {
            field = value
        }


    private val imageAdapter: ImageAdapter by lazy {
        ImageAdapter()
    }

    init {
        mBinding = (DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_photo_work_pad,
            this,
            true
        )!!)
    }

    fun setData(response: WorkDetailV2Response?) {
        val detail = response?.photoWorkDetail
        if (detail == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Visibility is set from the detail before the list is filled; the second argument is not
        // read by updateUi.
        updateUi(detail, response.workDetail != null)
        // When photoUrls is null the gallery keeps its earlier adapter, layout manager and width.
        detail.photoUrls?.let { photoUrls ->
            with(mBinding.rvGallery) {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = imageAdapter
                imageAdapter.submitList(photoUrls)
                //图片总宽度小于屏幕宽度时自适应，否则按约束填充
                if (photoUrls.size * dimen(com.melberix.live.R.dimen.pad_dp_340) < ScreenUtils.getScreenWidth()) {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Example: with an item width of 340 px and a 1200 px screen, 3 photos
                        // (1020 px) wrap their content, while 4 photos (1360 px) take the
                        // constrained width.
                        width = LayoutParams.WRAP_CONTENT
                        layoutParams = this
                    }
                } else {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = LayoutParams.MATCH_CONSTRAINT
                        layoutParams = this
                    }
                }
            }
        }
        // Registered again on every setData call, replacing the earlier click action; the callback
        // is read when the button is clicked.
        mBinding.stvRetake.click {
            takePicCallback?.invoke()
        }
    }

    /**
     * Status 2 shows the empty block even if URLs exist; status 1 hides the retake button.
     * Example: status 1 with two URLs shows the gallery only.
     */
    fun updateUi(
        photoWorkDetailBean: WorkDetailV2Response.PhotoWorkDetailBean,
        isAssociated: Boolean
    ) {
        var hasPhotoUrl =
            photoWorkDetailBean.photoUrls?.isNotEmpty() == true
        val isRecognizeFailed: Boolean =
            photoWorkDetailBean.status != null &&
                    photoWorkDetailBean.status == 2
        if (isRecognizeFailed) hasPhotoUrl = false
        val isSubmitted: Boolean =
            photoWorkDetailBean.status != null &&
                    photoWorkDetailBean.status == 1

        mBinding.rvGallery.visibility = if (hasPhotoUrl) VISIBLE else GONE
        mBinding.stvRetake.visibility = if (!isSubmitted && hasPhotoUrl) VISIBLE else GONE
        mBinding.llEmpty.visibility = if (hasPhotoUrl) GONE else VISIBLE
    }


    class ImageViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Stays null if the inflated layout has no iv_gallery, and binding then skips loading.
         */
        var imageView: ImageView? = null

        init {
            view.run {
                imageView = findViewById(R.id.iv_gallery)
            }
        }
    }

    /**
     * Each row loads its URL string with Glide into the row's image view.
     */
    class ImageAdapter : ListAdapter<String, ImageViewHolder>(DiffCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            return ImageViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.view_photo_work_pad_gallery, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.imageView?.let { imageView ->
                Glide.with(imageView).load(currentList[position]).into(imageView)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Both checks return false, so every submitList treats all old rows as removed and all new
         * rows as inserted, and each row is bound again.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = false

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = false
    }

}

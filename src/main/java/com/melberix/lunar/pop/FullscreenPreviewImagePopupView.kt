/*
 * Shows a list of image URLs full screen in a swipeable pager, with a "current / total" counter,
 * an optional delete button and a close button. Callers can set the data, start index, audio
 * player and delete visibility before the view is created. Values set that early are kept in
 * fields and applied in onCreate once the binding exists. The pager adapter reads the shared data
 * list directly, so both deletions and bindData follow a change with a notify call and then
 * notifyIndex. A one-time guide over the delete button, gated by a stored flag, plays a guide
 * audio while it is visible.
 */
package com.melberix.lunar.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.melberix.core.CuKV
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.impl.FullScreenPopupView
import cn.melberix.cvcamerax.click
import cn.melberix.ui.photoview.CvPhotoView

import com.binioter.guideview.GuideBuilder
import com.melberix.live.R
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.databinding.LayoutPreviewImageBinding
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.GUIDE_AUDIO_DELETE
import com.melberix.lunar.view.NextStepGuideView
import com.melberix.utils.util.CuActivityUtils

/**
 *description: 全屏预览图片
 */
class FullscreenPreviewImagePopupView(context: Context) : FullScreenPopupView(context) {

    companion object {}

    private var audioPlayer: AudioPlayer? = null

    private var mBinding: LayoutPreviewImageBinding? = null

    /**
     * The adapter reads this list on every call, so replacing or mutating it must be followed by
     * an adapter notify call.
     */
    private var data: MutableList<String> = mutableListOf()
    private var previewIndex: Int = 0

    private var isShowDelete = true

    @SuppressLint("NotifyDataSetChanged")
    fun bindData(data: MutableList<String>) {
        // Keeps the caller's list object, so deletions made in the popup remove items from that
        // same list.
        this.data = data
        // Before onCreate the binding is null, so only the field changes, and the adapter sees the
        // new list once it is created.
        mBinding?.viewPager2?.adapter?.notifyDataSetChanged()
        notifyIndex()
    }

    fun setAudioPlayer(audioPlayer: AudioPlayer) {
        this.audioPlayer = audioPlayer
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate() {
        super.onCreate()
        mBinding = LayoutPreviewImageBinding.bind(popupImplView)
        mBinding?.viewPager2?.let { viewPager2 ->
            (CuActivityUtils.getActivityByContext(viewPager2.context) as? FragmentActivity)?.let {
                // The adapter is set only when the context resolves to a FragmentActivity;
                // otherwise the pager stays empty.
                viewPager2.adapter =
                    object : RecyclerView.Adapter<PreviewImageViewHolder>() {
                        override fun onCreateViewHolder(
                            parent: ViewGroup,
                            viewType: Int
                        ): PreviewImageViewHolder {
                            val imageView = CvPhotoView(viewPager2.context)
                            imageView.layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                            return PreviewImageViewHolder(imageView)
                        }

                        override fun onViewDetachedFromWindow(holder: PreviewImageViewHolder) {
                            super.onViewDetachedFromWindow(holder)
                            // Resets the zoom when a page leaves the window, so a revisited or
                            // recycled page starts unzoomed.
                            holder.imageView.setScale(1f)
                        }

                        override fun getItemCount(): Int {
                            return data.size
                        }

                        override fun onBindViewHolder(
                            holder: PreviewImageViewHolder,
                            position: Int
                        ) {
                            GlideUtils.load(data[position], holder.imageView)
                        }
                    }
            }

            // Keeps the counter in step with both swipes and programmatic setCurrentItem calls.
            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    notifyIndex()
                }
            })
            // Applies the index saved by setPreviewIndex before creation; false skips the scroll
            // animation.
            viewPager2.setCurrentItem(previewIndex, false)
        }

        mBinding?.ivDelete?.click {
            mBinding?.viewPager2?.let { viewPager2 ->
                try {
                    // Removes the image now on screen; if none remain, the popup closes instead of
                    // showing an empty pager.
                    data.removeAt(viewPager2.currentItem)
                    if (data.isEmpty()) {
                        dismiss()
                    } else {
                        // currentItem still holds the removed position here, so it is the right
                        // index to report to the adapter.
                        viewPager2.adapter?.notifyItemRemoved(viewPager2.currentItem)
                        notifyIndex()
                    }
                } catch (exception: Exception) {
                }
            }
        }

        // Applies a visibility chosen through isShowDelete before the binding existed.
        mBinding?.ivDelete?.isGone = !isShowDelete
        mBinding?.ivDismiss?.click { dismiss() }

        if (isShowDelete) {
            showGide()
        }
    }
    fun isShowDelete(isShowDelete: Boolean) {
        this.isShowDelete = isShowDelete
        mBinding?.ivDelete?.isVisible = isShowDelete
    }

    fun setPreviewIndex(previewIndex: Int) {
        // Before the view is created, keep the index for onCreate
        mBinding?.viewPager2?.setCurrentItem(previewIndex, false) ?: run {
            this.previewIndex = previewIndex
        }
    }

    override fun show(): BasePopupView {

        if (isShowDelete) {
            showGide()
        }

        return super.show()
    }

    @SuppressLint("SetTextI18n")
    fun notifyIndex() {
        // The counter is one-based: on item 0 of 4 it shows "1 /4". Without a pager it falls back
        // to 1.
        mBinding?.tvCurrentCount?.let { tv ->
            val index = mBinding?.viewPager2?.let { viewPager2 ->
                viewPager2.currentItem + 1
            } ?: 1
            tv.text = "$index /${data.size}"
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_preview_image
    }

    fun showGide() {
        // The guide appears only while the stored flag is false, and that flag is set just before
        // the guide is shown.
        if (!CuKV.get().getBoolean("NEW_USER_GUIDE_DELETE", false)) {
            // Declared before the builder because the listener refers to this view, while the
            // view's button needs the guide to dismiss it.
            var guideView: NextStepGuideView? = null
            val guide = GuideBuilder().setTargetView(mBinding?.ivDelete)
                .setAlpha(127).setAutoDismiss(true)
                .setHighTargetPadding(0).setHighTargetGraphStyle(1)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {
                        guideView?.also { view ->
                            val layoutParams =
                                ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                                )
                            // Places the guide text just below the delete button's bottom edge, or
                            // uses a fixed offset when the binding is gone.
                            val guideMarginTop = mBinding?.ivDelete?.bottom ?: dimen(R.dimen.dp_54)
                            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                            layoutParams.topMargin = guideMarginTop
                            layoutParams.rightMargin = dimen(R.dimen.dp_95)
                            mBinding?.clRoot?.addView(view, layoutParams)
                            // The guide audio plays while the guide is shown and is paused in
                            // onDismiss.
                            audioPlayer?.play(GUIDE_AUDIO_DELETE)
                        }
                    }

                    override fun onDismiss() {
                        audioPlayer?.pause()
                        // Removes the view added in onShown, so each showing adds it only once.
                        mBinding?.clRoot?.removeView(guideView)
                    }
                }).createGuide()
            guideView = NextStepGuideView(context).apply {
                setData("点击这里可以删除照片哦～", "知道了") { guide.dismiss() }
            }
            CuActivityUtils.getActivityByContext(context)?.let { activity ->
                mBinding?.ivDelete?.post {
                    CuKV.get().putBoolean("NEW_USER_GUIDE_DELETE", true)
                    guide.show(activity, mBinding?.clRoot)
                }
            }
        }
    }
}

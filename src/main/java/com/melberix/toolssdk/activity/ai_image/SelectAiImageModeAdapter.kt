/*
 * Binds selectable mode cards whose size is derived from itemWidth. Each bind sizes the card, sets
 * its title and selection icon, and loads its small image. The selected card shows its GIF
 * restarted from the first frame, while the other cards show a still image. Clicks are ignored
 * unless isEnable is set and the card is unselected; otherwise the adapter keeps a single
 * selection and refreshes the affected rows. Rebinding animates the card up 10dp when it is
 * selected and back to 0 when it is not. The running animator is kept in the content view's tag so
 * that it can be cancelled.
 */
package com.melberix.toolssdk.activity.ai_image

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.melberix.toolssdk.R
import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class SelectAiImageModeAdapter(context: Context, private val dataList: MutableList<ModelSelectAiImageModel>) :
    EasyRVAdapter<ModelSelectAiImageModel>(context, dataList, R.layout.toolsdk_item_select_ai_image_mode) {

    /**
     * Must be set before binding; at 0 the card gets width 0 and a height equal to its top padding
     * alone.
     */
    var itemWidth: Int = 0
    /**
     * False by default, so clicks are only tracked until a caller enables selection.
     */
    var isEnable: Boolean = false

    override fun onBindData(viewHolder: EasyRVHolder, position: Int, item: ModelSelectAiImageModel) {
        val itemView = viewHolder.itemView
        val ivContent = viewHolder.getView<ImageView>(R.id.iv_content)
        val clContent = viewHolder.getView<View>(R.id.cl_content)
        // Margin scales with width at 6/182; itemWidth 364 gives 12.
        val topMargin = (itemWidth * 6f / 182f).toInt()
        (clContent.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin

        val paddingTop = DisplayUtils.dip2px(mContext, 15f)
        itemView.run {
            layoutParams.width = itemWidth
            setPadding(0,paddingTop,0,0)
            // Content keeps a 182:256 ratio and then adds margin and padding: itemWidth 364,
            // topMargin 12 and paddingTop 45 give 512+12+45=569.
            layoutParams.height = (itemWidth / 182f * 256f).toInt() + topMargin + paddingTop
            // Needed so the new size applies to recycled views.
            requestLayout()
        }

        viewHolder.setText(R.id.tv_title, item.title)
            .setImageResource(
                R.id.iv_foreground,
                if (item.select) R.drawable.toolsdk_icon_select_mode_sel else R.drawable.toolsdk_icon_select_mode_nor
            )
        if (item.select) {
            Glide.with(mContext)
                .asGif()
                .load(item.gifUrl)
                .into(object : CustomViewTarget<ImageView, GifDrawable>(ivContent) {
                    override fun onResourceReady(
                        resource: GifDrawable,
                        transition: Transition<in GifDrawable>?
                    ) {
                        try {
                            ivContent.setImageDrawable(resource)
                            // Stopping before startFromFirstFrame makes the GIF play from its
                            // start each time the card is bound as selected.
                            resource.stop()
                            resource.startFromFirstFrame()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Clearing and failure leave the ImageView showing whatever it held before.
                    override fun onResourceCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                })
        } else {
            Glide.with(mContext)
                .load(item.imageUrl)
                .into(ivContent)
        }

        Glide.with(mContext)
            .load(item.smallImageUrl)
            .into(viewHolder.getView<ImageView>(R.id.iv_small_image))

        DisplayUtils.clipViewCornerByDp(clContent, 20)

        itemView.setOnClickListener { v ->
            if (isEnable.not()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }

            if (item.select) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }

            // Clears every selected entry and refreshes its row, so only one entry stays selected;
            // those rows animate back down when rebound.
            dataList.forEachIndexed { index, model ->
                if (model.select) {
                    model.select = false
                    notifyItemChanged(index)
                }
            }
            item.select = true
            // Rebinding this row swaps in the GIF and starts the lift.
            notifyItemChanged(position)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val finalTargetTranslationY = DisplayUtils.dip2px(mContext, if (item.select) -10f else 0f)
        // Starting from the current offset lets an interrupted animation continue without a jump.
        val currentTranslationY = itemView.translationY.toInt()
        // The tag holds this card's last animator; cancelling it keeps an older animation,
        // including one from a recycled binding, from overwriting the new offset.
        if (clContent.tag is ValueAnimator) {
            (clContent.tag as ValueAnimator).cancel()
        }

        // No animator is created when the card is already at its target, for example an unselected
        // card resting at 0.
        if (currentTranslationY != finalTargetTranslationY) {
            val finalTranslationYAnimator = ValueAnimator.ofInt(currentTranslationY, finalTargetTranslationY).also { animator ->
                clContent.tag = animator
            }
            finalTranslationYAnimator.duration = 200
            finalTranslationYAnimator.addUpdateListener {
                // Moves the whole itemView, even though the animator is stored on clContent.
                itemView.translationY = (it.animatedValue as Int).toFloat()
            }
            finalTranslationYAnimator.start()
        }
    }
}

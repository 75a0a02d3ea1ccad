/*
 * Binds the card for a LastTeacherCardState item, view type 3, into a phone or pad layout chosen
 * when the provider is created. convert loads a rounded local image over a rounded placeholder
 * thumbnail and fills two texts, painting the second one with a gradient. Both the v_line view and
 * the ll_info area send the same callback, carrying the index of the adapter's last item.
 */
package com.melberix.lunar.homecourse.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.homecourse.ui.ext.setGradientTextColor
import com.melberix.lunar.homecourse.ui.ext.setLiveViewBackBg
import com.melberix.lunar.homecourse.vm.state.LastTeacherCardState
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.isPadDevice

/**
 * 课程cell加载更多
 */
class CardCourseMoreProvider(val clickCallback: (adapterType: Int, position: Int) -> Unit) :
    BaseItemProvider<Any>() {

    /**
     * Must equal the value CourseListAdapter.convertItemType returns for LastTeacherCardState, or
     * the adapter cannot route these items here.
     */
    override val itemViewType = 3

    override val layoutId = if (isPadDevice())  R.layout.provider_last_teacher_card_for_pad else R.layout.provider_last_teacher_card

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Any other item type only shows the v_ph view and leaves the rest of the card unbound.
        if (item !is LastTeacherCardState) {
            helper.setGone(R.id.v_ph, true)
            return
        }
        helper.setGone(R.id.v_ph, false)
        // The thumbnail's corner radius is 12 pad units on pads and 8 dp on phones; the main
        // request picks the same radius inline.
        val core = (if (isPadDevice()) R.dimen.pad_dp_12 else R.dimen.dp_8).dimen()
        Glide.with(context).load(R.mipmap.live_pic_more_course)
            .transform(CenterCrop(), RoundedCorners((if (!isPadDevice()) R.dimen.dp_8 else R.dimen.pad_dp_12).dimen()))
            .thumbnail(Glide.with(context).load(R.drawable.live_pic_more_course_placeholder).transform(RoundedCorners(core)))
            .into(helper.getView<ImageView>(R.id.iv_teacher_bg))
        helper.setText(R.id.tv_title, item.firstText)
        helper.setText(R.id.tv_tips, item.secondText)
        helper.getView<TextView>(R.id.tv_tips)
            .setGradientTextColor(Color.parseColor("#9EB2C7"), Color.parseColor("#90CBFF"))

        helper.getView<View>(R.id.v_line).apply { this.setLiveViewBackBg() }.click {
            // Sends the index of the adapter's last data item, which assumes the card sits at the
            // end of the list; with no attached adapter the position is -1.
            clickCallback(3, getAdapter()?.data?.lastIndex ?: -1)
        }
        helper.getView<View>(R.id.ll_info).click {
            clickCallback(3, getAdapter()?.data?.lastIndex ?: -1)
        }
    }
}

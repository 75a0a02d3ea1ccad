/*
 * Binds the teacher card, view type 1, from a TeacherInfoState item into a phone or pad layout.
 * convert loads the avatar URL with centre crop and rounded corners over a local, rounded avatar
 * thumbnail. It then sets the title, the tip text, the add button's visibility and the tip's top
 * margin according to wasAdd. Both the add button and the info area call the callback with type 1
 * and position 0.
 */
package com.melberix.lunar.homecourse.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.homecourse.ui.ext.setLiveViewBackBg
import com.melberix.lunar.homecourse.vm.state.TeacherInfoState
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.isPadDevice

class CardTeacherInfoProvider(val clickCallback: (adapterType: Int, position: Int) -> Unit) : BaseItemProvider<Any>() {

    override val itemViewType = 1

    override val layoutId = if (isPadDevice()) R.layout.provider_course_teacher_for_pad else R.layout.provider_course_teacher_mobile



    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items of any other type only show v_ph and skip all binding.
        if (item !is TeacherInfoState) {
            helper.setGone(R.id.v_ph, true)
            return
        }
        helper.setGone(R.id.v_ph, false)
        val core = (if (isPadDevice()) R.dimen.pad_dp_12 else R.dimen.dp_8).dimen()
        Glide.with(context).load(item.avatarUrl)
            .transform(
                CenterCrop(), RoundedCorners(core)
            )
            .thumbnail(Glide.with(context).load(R.mipmap.live_pic_study_avatar).transform(RoundedCorners(core)))
            .into(helper.getView<ImageView>(R.id.iv_teacher_bg))
        helper.setText(R.id.tv_title, "班主任：${item.nickName}")
        helper.setText(R.id.tv_tips, if (item.wasAdd) "你已添加老师，可微信联系老师" else "添加老师，获得课程辅导")
        // Once the teacher has been added, the add button is hidden.
        helper.setGone(R.id.tv_add_teacher, item.wasAdd)
        helper.getView<TextView>(R.id.tv_tips).apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            // Pads always use a 4-unit margin. On phones the tip moves down to 8 dp when the
            // button is hidden and stays at 4 dp when it is shown.
            params.topMargin = if (isPadDevice()) {
                R.dimen.pad_dp_4.dimen()
            } else {
                if (item.wasAdd) R.dimen.dp_8.dimen() else R.dimen.dp_4.dimen()
            }
            // Reassigning layoutParams makes the view apply the changed margin.
            layoutParams = params
        }
        helper.getView<View>(R.id.tv_add_teacher).apply { this.setLiveViewBackBg() }.click { clickCallback(1, 0) }
        // The position is always 0 here, unlike the type 3 card, which sends the last index.
        helper.getView<View>(R.id.ll_info).click { clickCallback(1, 0) }
    }
}

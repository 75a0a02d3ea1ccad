/*
 * Binds an AwardsItem into an award card with two student slots, each holding an avatar, a name, a
 * title and a tap target. Each bind first sets the card's side margins by position, and its title
 * width and spacer height from onlyOneItem and the pad flag. It then clears both slots and refills
 * them from the first two students. Student taps open that student's route and send a stats event;
 * a tap elsewhere on the card opens moreUrl when there is one. onlyOneItem has to be set before
 * binding for the single-card sizing to apply.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.live.R as LiveR
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.router
import com.melberix.lunar.bean.AwardsItem
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.tools.padding
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.FontTextView

class HomeExcellentStudentItemViewBinder() :
    CmItemViewBinder<AwardsItem, Unit>() {
    /**
     * Both screen values are read once, when the binder is constructed, and are reused on every
     * bind.
     */
    private val isPad = ScreenUtils.isPad(MainApplication.context)
    private val screenWidth = ScreenUtils.getScreenWidth()
    /**
     * Set by the owner. When true, the title spans the screen minus two dp_16 margins and the pad
     * flag is ignored for sizing.
     */
    var onlyOneItem = false
    override val layoutId: Int get() = 2131559244

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: AwardsItem, position: Int) {

        holder.containerView.findViewById<ConstraintLayout>(R.id.item_root)?.apply {
            // The item is tagged on each bind, so the root always carries its current AwardsItem
            // under linkRouter.
            this.setTag(R.id.linkRouter, data)

        }
        // The slot views are looked up on every bind and paired with studentUiList by index, so
        // slot 0 takes the first student.
        val student1 = StudentUiItem(
            holder.containerView.findViewById<ImageView>(R.id.student_pic1),
            holder.containerView.findViewById<FontTextView>(R.id.student_name1),
            holder.containerView.findViewById<FontTextView>(R.id.use_award1),
            holder.containerView.findViewById<View>(R.id.student1)
        )
        val student2 = StudentUiItem(
            holder.containerView.findViewById<ImageView>(R.id.student_pic2),
            holder.containerView.findViewById<FontTextView>(R.id.student_name2),
            holder.containerView.findViewById<FontTextView>(R.id.use_award2),
            holder.containerView.findViewById<View>(R.id.student2)
        )
        val studentUiList = listOf(student1, student2)

        // Only the first card gets the 16/8 side margins; the others, also a recycled first card,
        // get none.
        if (position == 0) {
            holder.containerView.findViewById<ConstraintLayout>(R.id.item_root).margin(
                leftMargin = LiveR.dimen.dp_16.dimen(),
                rightMargin = LiveR.dimen.dp_8.dimen()
            )
        } else {
            holder.containerView.findViewById<ConstraintLayout>(R.id.item_root).margin(0, rightMargin = 0)
        }

        if (onlyOneItem) {
            // Example on a 1080 px screen, assuming dp_16 resolves to 48 px: the title width is
            // 1080 − 96 = 984 px, and the spacer height is 1080 × 14 / 375 = 40 px after integer
            // division.
            holder.containerView.findViewById<FontTextView>(R.id.awards_name).layoutParams.width =
                screenWidth - LiveR.dimen.dp_16.dimen() * 2
            holder.containerView.findViewById<View>(R.id.center_view).layoutParams.height =
                screenWidth * 14 / 375
        }else{
            if (isPad) {
                // On a pad the title is 62.5% of the width, e.g. 1600 → 1000 px. The title, first
                // avatar and medal get dp_20 insets, and the spacer is shorter: 1600 × 10 / 375 =
                // 42 px.
                holder.containerView.findViewById<FontTextView>(R.id.awards_name).layoutParams.width =
                    (screenWidth * 0.625).toInt()
                holder.containerView.findViewById<FontTextView>(R.id.awards_name)
                    .padding(LiveR.dimen.dp_20.dimen(),0,0,0)
                holder.containerView.findViewById<ImageView>(R.id.student_pic1)
                    .margin(LiveR.dimen.dp_20.dimen(),0,0,0)
                holder.containerView.findViewById<ImageView>(R.id.medal)
                    .margin(0,0,LiveR.dimen.dp_20.dimen(),0)
                holder.containerView.findViewById<View>(R.id.center_view).layoutParams.height =
                    screenWidth * 10 / 375
            } else {
                // On a phone the title is 80% of the width, e.g. 1080 → 864 px, and the spacer
                // uses the same 14/375 ratio as a single card.
                holder.containerView.findViewById<FontTextView>(R.id.awards_name).layoutParams.width =
                    (screenWidth * 0.8).toInt()
                holder.containerView.findViewById<View>(R.id.center_view).layoutParams.height =
                    screenWidth * 14 / 375
            }
        }

        holder.containerView.findViewById<FontTextView>(R.id.awards_name).text = data.awardsName
        // Only the card at position 1 gets different title, bottom and medal drawables here; no
        // other position sets these three.
        if (position == 1) {
            holder.containerView.findViewById<FontTextView>(R.id.awards_name)
                .setBackgroundResource(2131230798)
            holder.containerView.findViewById<View>(R.id.bg_bottom_view)
                .setBackgroundResource(2131230808)
            holder.containerView.findViewById<ImageView>(R.id.medal)
                .setImageResource(2131232551)
        }
        // Both slots are reset before filling, so a recycled card never shows or opens the
        // previous item's students. Any slot without a student stays blank, with the default
        // avatar.
        studentUiList.forEach {
            it.awardName.text = ""
            it.nameTv.text = ""
            it.imageView.setImageResource(R.mipmap.default_avatar)
            it.bgView.setOnClickListener(null)
        }
        // Index i fills slot i of the two-entry list; students past the second
        // are not shown. A null list leaves both slots empty.
        data.studentAwardsInfos?.take(studentUiList.size)?.forEachIndexed { index, student ->
            studentUiList[index].awardName.text = student.title
            // The avatar is rounded with dp_8 and shows default_avatar as its placeholder.
            studentUiList[index].imageView.load(
                student.imgUrl,
                placeholder = R.mipmap.default_avatar,
                radius = LiveR.dimen.dp_8.dimen()
            )
            studentUiList[index].nameTv.text = student.name
            // Navigation runs first and the stat event second. A missing id is sent as "0", and
            // missing award or student names are sent as empty strings.
            studentUiList[index].bgView.setOnClickListener {
                router(it.context, student.router)
                CmHelper.sendHomeShaoyuanshiCardClickEvent(
                    it.context,
                    data.id ?: "0",
                    data.awardsName ?: "",
                    student.name ?: ""
                )
            }

        }

        // The listener is attached even when moreUrl is null; in that case a tap on the card does
        // nothing.
        holder.containerView.findViewById<ConstraintLayout>(R.id.item_root).setOnClickListener {
            data.moreUrl?.let { url ->
                router(it.context, url)
            }
        }
    }

    var rootViewOnClickListener: (() -> Unit)? = null

    interface RootViewOnClickListener {
    }

    /**
     * Groups one slot's views; bgView is the slot's tap target, and its listener is cleared on
     * every bind before a student fills the slot.
     */
    class StudentUiItem(
        var imageView: ImageView,
        var nameTv: FontTextView,
        var awardName: FontTextView,
        var bgView: View
    )

}

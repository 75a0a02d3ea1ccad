/*
 * Binds each teacher-saying card in a horizontal list. On inflation it records the card root's
 * declared margins. On bind it gives the first card its own margins and restores the recorded ones
 * for every other card. It also sizes the image from the screen width, wider on phones than on
 * tablets. A click routes and logs an event only when the item carries a router.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R.id
import com.melberix.lunar.bean.TeacherWordsItem
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.view.ShadowConstraintLayout

class HomeTeacherSayingItemViewBinder : CmItemViewBinder<TeacherWordsItem, Unit>() {
    /**
     * Evaluated once, when the binder is constructed.
     */
    private val isPad = ScreenUtils.isPad(MainApplication.context)
    /**
     * These hold the margins read from a freshly inflated root. They stay 0 if the root is missing
     * or its params are not MarginLayoutParams.
     */
    private var defaultLeftMargin = 0
    private var defaultRightMargin = 0
    override fun onCreateItemView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.onCreateItemView(inflater, parent)
        (view.findViewById<ShadowConstraintLayout>(id.item_root)?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            defaultLeftMargin = it.leftMargin
            defaultRightMargin = it.rightMargin
        }
        return view
    }


    override val layoutId: Int get() = R.layout.item_hom_teacher_say


    /**
     * Items without a router ignore the click and send no event. A missing id, title or name is
     * replaced by a fixed placeholder in the event.
     */
    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: TeacherWordsItem) { val holder = this
        val router = data.router
        if (router != null) {
            view.context.router(router)
            CmHelper.sendHomeTutorTeacherCardClickEvent(
                view.context,
                data.id ?: "0",
                data.title ?: "",
                data.name ?: "=】=="
            )
        }
    }

    override fun onBindData(holder: LayoutContainerViewHolder<Unit>, data: TeacherWordsItem, position: Int) {

        // keep the bound data on the item view
        holder.itemView.setTag(2131363019, data)

        // Position 0 gets 16dp on the left and 8dp on the right. The other positions are reset to
        // the recorded margins every time. Item views are recycled, so a view once bound at
        // position 0 would otherwise keep its first-card margins.
        if (position == 0) {
            holder.containerView.findViewById<ShadowConstraintLayout>(id.item_root).margin(
                leftMargin = dimen(R.dimen.dp_16),
                rightMargin = dimen(R.dimen.dp_8)
            )
        } else {
            holder.containerView.findViewById<ShadowConstraintLayout>(id.item_root).margin(
                leftMargin = defaultLeftMargin,
                rightMargin = defaultRightMargin
            )
        }

        // The width is a fraction of the screen width. For example, on a 1000px-wide screen the
        // image is 600px on a tablet and 800px otherwise.
        if (isPad) {
            holder.containerView.findViewById<ImageView>(id.item_content).layoutParams.width =
                (ScreenUtils.getScreenWidth() * 0.6).toInt()
        } else {
            holder.containerView.findViewById<ImageView>(id.item_content).layoutParams.width =
                (ScreenUtils.getScreenWidth() * 0.8).toInt()
        }
        // The corner radius comes from the dp_12 dimen in the cn.melberix.cv.imview module.
        holder.containerView.findViewById<ImageView>(id.item_content).load(
            data.imgUrl,
            circle = true,
            radius = dimen(cn.melberix.cv.imview.R.dimen.dp_12)
        )

    }


}

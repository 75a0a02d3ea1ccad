/*
 * Binds a section header row in the course bonus detail list by setting its title and showing or
 * hiding its divider line. It uses a tablet layout when the device is a pad.
 */
package com.melberix.lunar.catcoin.v2.adapter

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.adapter.CmItemViewBinder
import com.melberix.lunar.adapter.LayoutContainerViewHolder
import com.melberix.lunar.catcoin.v2.bean.CourseHeader
import com.melberix.lunar.util.ScreenUtils
import kotlin.Unit

class CourseBonusDetailTitleBinder : CmItemViewBinder<CourseHeader, Unit>() {

    /**
     * Chosen once when the binder is built, using the application context rather than a view's.
     */
    override val layoutId =
        if (ScreenUtils.isPad(MainApplication.get())) R.layout.item_course_bonus_detail_section_title_pad else R.layout.item_course_bonus_detail_section_title


    override fun onBindViewHolder(holder: LayoutContainerViewHolder<Unit>, data: CourseHeader, position: Int) {
        super.onBindViewHolder(holder, data, position)
        // A null title shows as empty text.
        holder.itemView.findViewById<TextView>(R.id.title).text = data.title ?: ""
        // When false, isVisible sets GONE, so the divider takes no space.
        holder.itemView.findViewById<View>(R.id.line_divide).isVisible = data.showDivideLine
    }


}

/*
 * Binds the footer row of a scrolling list: it sets the text from ScrollMoreViewConfig.title and
 * gives the root a top margin of marginTop with the other margins zero. Clicking the row does
 * nothing.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melberix.lunar.R
import com.melberix.lunar.bean.ScrollMoreViewConfig
import com.melberix.lunar.componentbase.tools.margin

class HomeScrollMoreViewBinder : CmItemViewBinder<ScrollMoreViewConfig, Unit>() {

    override val layoutId: Int get() = R.layout.layout_bottom_more_list

    override fun onBindData(
        holder: LayoutContainerViewHolder<Unit>,
        data: ScrollMoreViewConfig, position: Int
    ) {
        holder.containerView.findViewById<TextView>(R.id.foot_text).text = data.title
        holder.containerView.findViewById<LinearLayout>(R.id.root_view)
            .margin(0, data.marginTop, 0, 0)
    }

    override fun LayoutContainerViewHolder<Unit>.onClick(view: View, data: ScrollMoreViewConfig) { val holder = this
    }
}

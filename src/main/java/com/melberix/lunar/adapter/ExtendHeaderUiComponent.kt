/*
 * Section header that inflates one layout and shows the bound title as its text. On tablets,
 * onCreateLayout removes the horizontal margins and padding so the header spans the full width of
 * its parent.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendHeaderComponent
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.util.ScreenUtils
import kotlinx.android.synthetic.main.view_extend_header.view.*


class ExtendHeaderUiComponent : BaseUiComponent<ExtendHeaderComponent>() {

    override fun getLayoutId(): Int = R.layout.view_extend_header


    override fun onCreateLayout(inflater: LayoutInflater, group: ViewGroup?): View? {
        val createLayout = super.onCreateLayout(inflater, group)
        if (ScreenUtils.isPad(inflater.context)) {
            createLayout?.let {
                // The new params copy the old width and height. Top and bottom margins are carried
                // over only when the old params held margins, and become 0 otherwise, while left
                // and right are forced to 0.
                val layoutParams = ViewGroup.MarginLayoutParams(createLayout.layoutParams)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                layoutParams.topMargin =
                    (createLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                layoutParams.bottomMargin =
                    (createLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                it.setPadding(0, it.paddingTop, 0, it.paddingBottom)
                it.layoutParams = layoutParams
            }

        }
        return createLayout
    }

    override fun onBindData(data: ExtendHeaderComponent, position: Int) {
        containerView.extendHeader.text = data.title
    }

}

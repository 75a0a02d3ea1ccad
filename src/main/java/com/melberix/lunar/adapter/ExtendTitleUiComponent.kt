/*
 * Shows a section title in a cell, and chooses a pad or phone layout once, when the component is
 * created.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendTitleComponent
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.util.PadUtil
import kotlinx.android.synthetic.main.cell_extend_title.view.*

/**
 * Description: 扩展知识标题
 *
 */
class ExtendTitleUiComponent : BaseUiComponent<ExtendTitleComponent>() {

    // This is evaluated once per instance, so getLayoutId returns the same layout for the whole
    // life of the component.
    private val layoutId: Int =
        if (PadUtil.isPad(MainApplication.context)) R.layout.cell_extend_title_pad else R.layout.cell_extend_title

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?): View? {
        return super.onCreateLayout(inflater, parent)

    }

    override fun onBindData(data: ExtendTitleComponent, position: Int) {
        // The item is stored under the same tag key the other cells use; the title is the only
        // field this cell shows.
        rootView?.setTag(R.id.recyclerValue, data)
        containerView.extendTitle.text = data.title

    }

}

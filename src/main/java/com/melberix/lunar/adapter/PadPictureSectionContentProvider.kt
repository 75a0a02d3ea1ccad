/*
 * Pad node provider for view type 1001 that inflates the pad layout and hands each bind to
 * bindPictureSection, so pad and phone rows bind the same way. The setters only store the two
 * listeners. The content listener is read when a row is clicked and gets the node cast to
 * SectionContent.
 */
package com.melberix.lunar.adapter

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R
import com.melberix.lunar.bean.SectionContent

/**
 * 平板课程详情的图片样式课程格子，绑定同手机的 SectionContentProvider2
 */
class PadPictureSectionContentProvider : BaseNodeProvider() {

    override val itemViewType: Int
        get() = 1001
    override val layoutId: Int
        get() = R.layout.c_section_content_pad

    private var onContentClickListener: SectionContentProvider.OnContentClickListener? = null
    private var onSourceEggInteract: SectionContentProvider.OnSourceEggInteract? = null

    fun setOnContentClickListener(listener: SectionContentProvider.OnContentClickListener?) {
        onContentClickListener = listener
    }

    fun setOnSourceEggInteract(listener: SectionContentProvider.OnSourceEggInteract?) {
        onSourceEggInteract = listener
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The egg listener is captured at each bind, so replacing it reaches only rows bound
        // afterwards.
        bindPictureSection(helper, item as SectionContent, onSourceEggInteract)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        onContentClickListener?.onContentClick(data as SectionContent)
    }
}

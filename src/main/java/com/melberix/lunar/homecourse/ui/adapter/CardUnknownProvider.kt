/*
 * Fallback provider for view type 0: any item CourseListAdapter cannot classify is shown with
 * provider_unknown and gets no binding.
 */
package com.melberix.lunar.homecourse.ui.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.live.R

class CardUnknownProvider : BaseItemProvider<Any>() {

    override var itemViewType = 0

    override val layoutId = R.layout.provider_unknown

    override fun convert(helper: BaseViewHolder, item: Any) = Unit

}

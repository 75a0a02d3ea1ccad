/*
 * Fallback row for items of type ChatType.UNKNOWN. It inflates item_ai_chat_unknown and binds
 * nothing from the item, so unrecognised chat entries still get a row.
 */
package com.melberix.lunar.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.lunar.R
import com.melberix.lunar.bean.AIChatHistoryResponse

class AIChatUnknownProvider : BaseItemProvider<AIChatHistoryResponse.AIChatItem>() {
    override val itemViewType = AIChatHistoryResponse.AIChatItem.ChatType.UNKNOWN.value
    override val layoutId = R.layout.item_ai_chat_unknown

    override fun convert(helper: BaseViewHolder, item: AIChatHistoryResponse.AIChatItem) {
    }
}

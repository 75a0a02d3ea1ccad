/*
 * Chat history adapter that picks a row per item. getItemType maps the item's chatAttribute
 * through ChatType.fromType. The registered provider whose itemViewType equals that value then
 * inflates and binds the row.
 */
package com.melberix.lunar.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.melberix.lunar.bean.AIChatHistoryResponse

class AIChatAdapter(list: MutableList<AIChatHistoryResponse.AIChatItem>?) :
    BaseProviderMultiAdapter<AIChatHistoryResponse.AIChatItem>(list) {
    init {
        addItemProvider(AIChatTxtRequestProvider())
        addItemProvider(AIChatTxtResponseProvider())
        addItemProvider(AIChatUnknownProvider())
    }

    override fun getItemType(data: List<AIChatHistoryResponse.AIChatItem>, position: Int): Int {
        val chatType = AIChatHistoryResponse.AIChatItem.ChatType.fromType(
            data.getOrNull(position)?.chatAttribute
        )
        return chatType.value
    }
}

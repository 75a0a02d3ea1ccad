/*
 * Keeps the feedback form in a StateFlow. refresh builds the selectable items and always appends
 * an "其它" item last. select toggles an item by id, and onValueChange stores the free-text comment.
 * The getters read the current snapshot, and every change publishes a new copy of the page data.
 */
package com.melberix.lunar.compose.screen.aispirit.repository

import com.melberix.lunar.compose.screen.aispirit.data.FeedbackItemData
import com.melberix.lunar.compose.screen.aispirit.data.FeedbackPageData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AiSpiritFeedbackRepository {

    private val _feedbackFlow = MutableStateFlow(FeedbackPageData())
    val feedbackFlow: StateFlow<FeedbackPageData> = _feedbackFlow.asStateFlow()

    // 初始化
    fun refresh(feedbackList: List<String>) {
        // For example, ["a","b"] becomes three unselected items, and the last one is the isOther
        // item.
        val posList = feedbackList.map { content ->
            FeedbackItemData(title = content)
        }.plus(FeedbackItemData(title = "其它", isOther = true)).toMutableList()
        _feedbackFlow.value = FeedbackPageData(titles = posList)
    }

    fun getSelectedList(): List<String> {
        return feedbackFlow.value.titles.filter { it.isSelected }.map { it.title }
    }

    fun getComments(): String {
        return feedbackFlow.value.comment
    }

    /**
     * Null when no item has isOther set.
     */
    val otherItemId: Int?
        get() = feedbackFlow.value.titles.find { it.isOther }?.id

    fun select(id: Int) {
        // update re-runs the lambda if another change wins the race, so concurrent toggles are not
        // lost.
        _feedbackFlow.update {
            val newList = it.titles.map { data ->
                if (data.id == id) {
                    // The item is toggled, so a second select on the same id deselects it.
                    data.copy(isSelected = !data.isSelected)
                } else {
                    data
                }
            }
            it.copy(titles = newList.toMutableList())
        }
    }

    fun onValueChange(value: String) {
        _feedbackFlow.update {
            it.copy(comment = value)
        }
    }
}

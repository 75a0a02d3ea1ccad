/*
 * Reacts only when the chat list comes to rest. At the bottom, it clears the new-message hint and
 * the unread count. Otherwise, if the top needs more, it requests older messages.
 */
package cn.melberix.cv.imview.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewScrollListener(
    private val binding: ImViewMsgLayoutBinding,
    private val view: CvIMView,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // The bottom check wins over the top check, and it only counts while the chat view
                // is marked shown.
                if (binding.rvImList.isShowingBottomItem() && view.imViewIsShow) {
                    //滑动到底部，清除提示和未读消息数
                    binding.tvHasNewMessage.isVisible = false
                    view.clearUnreadCallback?.invoke()

                } else if (binding.rvImList.topNeedGetMore()) {
                    // The first list item is passed to the load-more callback; if no callback is
                    // set, the call is skipped.
                    view.loadMoreCallback?.invoke(binding.rvImList.getFirstIMItem())

                }
            }
        }
    }
}

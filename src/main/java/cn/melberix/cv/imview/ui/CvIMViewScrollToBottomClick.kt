/*
 * Click handler for the new-message hint: it hides the hint, then scrolls the chat list to the
 * bottom. The clicked view argument is not used.
 */
package cn.melberix.cv.imview.ui

import android.view.View

import androidx.core.view.isVisible

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

import kotlin.Unit

internal class CvIMViewScrollToBottomClick(
    private val binding: ImViewMsgLayoutBinding,
) : (View) -> Unit {
    override fun invoke(view: View) {
        binding.tvHasNewMessage.isVisible = false
        binding.rvImList.scrollToBottom()
    }
}

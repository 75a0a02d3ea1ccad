/*
 * A click handler that toggles lrContent between two collapsed lines and unlimited lines,
 * switching the tvFullComments label to match.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.databinding.LrActivityBinding

internal class LinkResultFragmentV2CommentToggleListener(private val binding: LrActivityBinding,private val fragment: LinkResultFragmentV2) : kotlin.jvm.functions.Function1<android.view.View, kotlin.Unit> {
    override fun invoke(view: android.view.View) {
        // Any maxLines other than 2 counts as expanded, so the next click collapses the text back
        // to two lines.
        if (binding.lrContent.maxLines == 2) {
            binding.lrContent.maxLines = Integer.MAX_VALUE
            binding.tvFullComments.setText(fragment.getString(com.melberix.lunar.R.string.admin_pack_up))
        } else {
            binding.lrContent.maxLines = 2
            binding.tvFullComments.setText(fragment.getString(com.melberix.lunar.R.string.admin_expand_full))
        }
    }
}

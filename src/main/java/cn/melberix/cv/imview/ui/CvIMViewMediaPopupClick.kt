/*
 * Click handler that shows the media popup, passing it the view that was clicked.
 */
package cn.melberix.cv.imview.ui

import android.view.View

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

import kotlin.Unit

internal class CvIMViewMediaPopupClick(
    private val binding: ImViewMsgLayoutBinding,
) : (View) -> Unit {
    override fun invoke(view: View) {
        binding.imMediaPopup.show(view)
    }
}

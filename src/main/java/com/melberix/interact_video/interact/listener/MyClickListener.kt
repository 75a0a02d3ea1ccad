/*
 * Declares the one click callback, which receives the view, the time node, whether the choice
 * counts as correct, and the selection, if any.
 */
package com.melberix.interact_video.interact.listener

import android.view.View
import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.bean.TimeNodeBean

interface MyClickListener {
    fun onClick(
        promptUrl: View,
        timeNode: TimeNodeBean?,
        isCorrectNode: Boolean,
        selection: CommonInteractNodeBean.SelectionBean?
    )
}

/*
 * Shows the confirmation popups for a CSBoxFragment and ties them to its lifecycle.
 * showCommonDialog builds a two-button center popup from the caller's text and keeps it so onPause
 * can dismiss it. checkSureRedo shows the redo warning and stores the redo action, and onDestroy
 * clears that action so a later click does nothing.
 */
package com.melberix.lunar.coursemodule

import android.view.View

import cn.melberix.cv.popup.sample.CustomPopup

import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.step.CSBoxFragment
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.string

class CSBoxController(val fragment: CSBoxFragment) {
    /**
     * Holds only the popup from the latest showCommonDialog call; each call overwrites it.
     */
    private var commonPop: CustomPopup? = null
    private var mRedoCall: (() -> Unit)? = null

    fun showCommonDialog(
        titleStr: String? = null,
        contentStr: String,
        leftBtnStr: String,
        leftClickListener: ((View) -> Unit)? = null,
        rightBtnStr: String,
        rightClickListener: ((View) -> Unit)? = null
    ) {
        // Null listeners are wrapped, so a button with no listener runs nothing from here.
        commonPop=CvCommonCenterPopupViewV2.showPopup(
            fragment.context,
            CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                .isDestroyOnDismiss(true),
            PopupViewParams(
                title = titleStr,
                content = contentStr,
                secondaryText = leftBtnStr,
                secondaryCallback = {
                    leftClickListener?.invoke(it)
                },
                primaryText = rightBtnStr,
                primaryCallback = {
                    rightClickListener?.invoke(it)
                }
            )
        )
    }


    fun checkSureRedo(call: (() -> Unit)?) {
        mRedoCall = call
        // The action is read from mRedoCall at click time rather than captured, which is what lets
        // onDestroy cancel it; the cancel button gets no callback, and the warning text depends on
        // isSupportEngineerCourse.
        CvCommonCenterPopupViewV2.showPopup(
            fragment.context,
            CvCommonCenterPopupViewV2.getDefaultPopupOptions()
                .isDestroyOnDismiss(true),
            PopupViewParams(
                content = if (fragment.isSupportEngineerCourse())string(R.string.code_block_warning) else string(R.string.code_block_warning_only_C),
                secondaryText = string(R.string.code_block_warning_rewrite),
                primaryText = string(R.string.cancel),
                secondaryCallback = {
                    mRedoCall?.invoke()
                }
            )
        )
    }

    fun onDestroy() {
        mRedoCall = null
    }


    fun onResume() {

    }

    fun onPause() {
        // Dismisses only a popup that is still showing; the redo popup is never stored in
        // commonPop, so it stays open.
        commonPop?.takeIf { it.isShow() }?.dismiss()
    }

}

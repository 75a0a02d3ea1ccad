/*
 * Shows two popups: a generic centered prompt with two buttons, and an OJ result detail dialog.
 * Each method returns without showing anything when the context is null. The prompt packs its
 * arguments into PopupViewParams and hands them to CvCommonCenterPopupViewV2 with
 * destroy-on-dismiss requested. The detail dialog is built through CvPopup with fixed options
 * around a custom OjResultDetailDialog. The helper keeps no state, so its methods can be called in
 * any order and as often as needed.
 */
package com.melberix.lunar.coursemodule.utils.dialog.ojstep

import android.content.Context
import android.view.View

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions

import com.melberix.lunar.bean.oj.OJResultDetailBean
import com.melberix.lunar.dialog.oj.OjResultDetailDialog
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams

//实验步骤的dialog,可做通用dialog，有通用参数就不单写dialog
class OJStepDialogHelper {
    /**
     * A null context shows nothing. The left button (consume) and the right button (free) each
     * run their callback; a button without text is not shown. isNewStyle picks the OJ result
     * look, which this popup draws the same way.
     */
    fun showCommonDialog(
        context: Context?,
        isNewStyle: Boolean? = false,
        headType: PopupViewParams.PopupHeadIconType? = PopupViewParams.PopupHeadIconType.TYPE_DEFAULT,
        title: String? = null,
        content: String? = null,
        consumeCatCoin: String? = null,
        consumeCallback: ((View) -> Unit)? = null,
        freeCatCoin: String? = null,
        freeCallback: ((View) -> Unit)? = null
    ) {
        // apply makes the non-null context the receiver, so this inside the block is that context.
        context?.apply {
            // A null headType falls back to the default icon. Each button callback is wrapped in a
            // lambda, so the popup always gets a callback even when the caller passed null, and
            // clicking that button then does nothing.
            CvCommonCenterPopupViewV2.showPopup(
                context = this,
                options = CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),
                viewParams = PopupViewParams(
                    headIconType = headType ?: PopupViewParams.PopupHeadIconType.TYPE_DEFAULT,
                    title = title,
                    content = content,
                    secondaryText = consumeCatCoin,
                    secondaryCallback = { consumeCallback?.invoke(it) },
                    primaryText = freeCatCoin,
                    primaryCallback = { freeCallback?.invoke(it) }
                )
            )
        }
    }

    //更多详情
    fun showOJResultDetailDialog(
        context: Context?,
        bean: OJResultDetailBean,
        close: () -> Unit,
        onItemClick: (jumpUrl: String) -> Unit
    ) {
        // When the context is null nothing is built; otherwise bean goes straight into the dialog.
        context?.apply {
            // Back presses, outside touches, dragging and auto dismiss are all turned off, so none
            // of them close the dialog. View mode is on, the status and navigation bars are off,
            // and a shaded background is drawn behind it.
            CvPopup.with(context)
                .config(
                    PopupOptions()
                        .hasStatusBar(false)
                        .isViewMode(true)
                        .hasNavigationBar(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false).enableDrag(false)
                        .autoDismiss(false)
                        .hasShadowBg(true)
                )
                .asCustom(
                    OjResultDetailDialog(
                        context = context,
                        ojResultBean = bean,
                        closeClick = onItemClick,
                        continueClick = close,
                    )
                )
                .show()
        }
    }
}

package com.melberix.lunar.activity

import android.content.Context
import android.view.View
import cn.melberix.cv.imview.helper.PopupHelper
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams

class ImPopupCallback : PopupHelper.IMPopupInterface {
    override fun showCommonPopup(
        context: Context?,
        title: String?,
        content: String?,
        confirmText: String?,
        onConfirm: ((View) -> Unit)?,
        cancelText: String?,
        onCancel: ((View) -> Unit)?
    ): CustomPopup? {
        // Null button texts and both click handlers go into PopupViewParams unchanged; the popup
        // keeps its default options. Cancel is the secondary button, confirm the primary one.
        return CvCommonCenterPopupViewV2.showPopup(
            context,
            viewParams = PopupViewParams(
                title = title,
                content = content,
                secondaryText = cancelText,
                secondaryCallback = onCancel,
                primaryText = confirmText,
                primaryCallback = onConfirm
            )
        )
    }
}

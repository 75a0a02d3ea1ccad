package com.melberix.lunar.activity

import android.content.Context
import android.view.View
import cn.melberix.cv.imview.helper.PopupHelper
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams

class ImPopupCallback : PopupHelper.IMPopupInterface {
    override fun showCommonPopup(
        c: Context,
        title: String,
        subTitle: String?,
        leftTxt: String?,
        clickLeft: (view: View) -> Unit,
        rightTxt: String?,
        clickRight: (view: View) -> Unit
    ): CustomPopup {
        // Null button texts and both click handlers go into PopupViewParams unchanged. The second
        // argument passed here is always null.
        return CvCommonCenterPopupViewV2.showPopup(
            c, null,
            PopupViewParams(
                title = title,
                content = subTitle,
                secondaryText = leftTxt,
                secondaryCallback = clickLeft,
                primaryText = rightTxt,
                primaryCallback = clickRight
            )
        )
    }
}

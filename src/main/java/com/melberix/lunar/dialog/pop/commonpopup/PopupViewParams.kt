package com.melberix.lunar.dialog.pop.commonpopup

import android.view.View

/**
 * What a CvCommonCenterPopupViewV2 shows: the head image, the close button, title and content,
 * the secondary (left) and primary (right) buttons with their callbacks, a custom head image, and
 * an optional auto-dismiss countdown in seconds (showLeftTime puts the seconds left on the primary
 * button).
 */
class PopupViewParams @JvmOverloads constructor(
    val headIconType: PopupHeadIconType? = PopupHeadIconType.TYPE_DEFAULT,
    val isShowClose: Boolean = false,
    val title: String? = null,
    val content: String? = null,
    val secondaryText: String? = null,
    val secondaryCallback: ((View) -> Unit)? = null,
    val primaryText: String? = null,
    val primaryCallback: ((View) -> Unit)? = null,
    val customHeadIconBgRes: Int? = null,
    val customHeadIconCatRes: Int? = null,
    val autoDismissTime: Long? = null,
    val showLeftTime: Boolean? = null
) {
    /** The image above the popup. */
    enum class PopupHeadIconType {
        TYPE_NONE, TYPE_DEFAULT, TYPE_QUESTION, TYPE_CUSTOMIZE
    }
}

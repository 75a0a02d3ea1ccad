/*
 * Shows centered popups with one or two buttons through CvCommonCenterPopupViewV2.showPopup, and
 * each function chooses whether to pass a title, content or both. Every function starts from
 * defaultPopupOptions, applies its dismiss flags, and builds PopupViewParams with no head icon and
 * the caller's showClose. Where the slots are named, a left button fills the secondary slot and a
 * right or single button fills the primary slot. Each click is wrapped in a lambda, so a null
 * callback becomes a no-op. The content-only variants also turn off the navigation and status bars
 * and set view mode.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.view.View
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams.PopupHeadIconType

/**
 * @description 通用Pop类型(含标题、内容、左右两个按钮及点击回调)
 */
fun showTitleContentAndTwoBtnPop(context: Context,
                                 title: String?,
                                 content: String?,
                                 leftText: String?,
                                 rightText: String?,
                                 onLeftClick: ((View) -> Unit)? = null,
                                 onRightClick: ((View) -> Unit)? = null,
                                 dismissOnTouchOutside: Boolean = false,
                                 showClose: Boolean = true
) {
    // Title and content are passed by position, followed by the left text and its callback and
    // then the right text and its callback. An outside touch dismisses the popup only when
    // dismissOnTouchOutside is true, and it defaults to false.
    CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                    .dismissOnTouchOutside(dismissOnTouchOutside),
            PopupViewParams(
                    PopupHeadIconType.TYPE_NONE,
                    showClose,
                    title,
                    content,
                    leftText,
                    { v -> onLeftClick?.invoke(v) },
                    rightText,
                    { v -> onRightClick?.invoke(v) }
            ))
}

/**
 * Unlike the other functions, dismissOnBackPressed sits between onLeftClick and onRightClick. A
 * caller that supplies onRightClick must therefore name it or pass the Boolean first. Back press
 * dismisses the popup by default.
 */
fun showContentAndTwoBtnPop(context: Context,
                            content: String?,
                            leftText: String?,
                            rightText: String?,
                            onLeftClick: ((View) -> Unit)? = null,
                            dismissOnBackPressed: Boolean = true,
                            onRightClick: ((View) -> Unit)? = null,
                            dismissOnTouchOutside: Boolean = false,
                            showClose: Boolean = true
) {
    // Besides the touch and back flags, these options set hasNavigationBar and hasStatusBar to
    // false and isViewMode to true, as showContentAndOneBtnPop does. No title is passed, so only
    // the content shows above the buttons.
    CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnTouchOutside(dismissOnTouchOutside)
                .dismissOnBackPressed(dismissOnBackPressed)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .isViewMode(true),
            PopupViewParams(
                    PopupHeadIconType.TYPE_NONE,
                    showClose, content = content,
                    secondaryText = leftText,
                    secondaryCallback = { v -> onLeftClick?.invoke(v) },
                    primaryText = rightText,
                    primaryCallback = { v -> onRightClick?.invoke(v) }
            )
    )
}

/**
 * Omits the content, so only the title and the two buttons are set: the left button is the
 * secondary action and the right button is the primary one.
 */
fun showTitleAndTwoBtnPop(context: Context,
                          title: String?,
                          leftText: String?,
                          rightText: String?,
                          onLeftClick: ((View) -> Unit)? = null,
                          onRightClick: ((View) -> Unit)? = null,
                          dismissOnTouchOutside: Boolean = false,
                          showClose: Boolean = true
) {
    // When onLeftClick or onRightClick keeps its null default, a click still reaches the wrapper
    // lambda, which then does nothing.
    CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                    .dismissOnTouchOutside(dismissOnTouchOutside),
            PopupViewParams(
                    PopupHeadIconType.TYPE_NONE,
                    showClose,
                    title = title,
                    secondaryText = leftText,
                    secondaryCallback = { v -> onLeftClick?.invoke(v) },
                    primaryText = rightText,
                    primaryCallback = { v -> onRightClick?.invoke(v) }
            ))
}

/**
 * @description 通用PoP类型(含内容标题、内容、一个按钮)
 */
fun showTitleContentAndOneBtnPop(context: Context,
                                 title: String?,
                                 content: String?,
                                 btnText: String?,
                                 onBtnClick: ((View) -> Unit)? = null,
                                 dismissOnTouchOutside: Boolean = false,
                                 showClose: Boolean = true) {
    // With one button only the primary slot is filled, so the secondary text and callback keep the
    // defaults that PopupViewParams declares.
    CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                    .dismissOnTouchOutside(dismissOnTouchOutside),
            PopupViewParams(
                    PopupHeadIconType.TYPE_NONE,
                    showClose,
                    title,
                    content,
                    primaryText = btnText,
                    primaryCallback = { v -> onBtnClick?.invoke(v) }
            ))
}

/**
 * Unlike showContentAndTwoBtnPop, this function takes no back-press flag, so back handling comes
 * from defaultPopupOptions alone.
 */
fun showContentAndOneBtnPop(context: Context,
                            content: String?,
                            btnText: String?,
                            onBtnClick: ((View) -> Unit)? = null,
                            dismissOnTouchOutside: Boolean = false,
                            showClose: Boolean = true) {
    CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                    .dismissOnTouchOutside(dismissOnTouchOutside)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true),
            PopupViewParams(
                    PopupHeadIconType.TYPE_NONE,
                    showClose,
                    content = content,
                    primaryText = btnText,
                    primaryCallback = { v -> onBtnClick?.invoke(v) }
            ))
}

/**
 * Title-only popup with one button, the single-button counterpart of showTitleAndTwoBtnPop using
 * just the primary slot.
 */
fun showTitleAndOneBtnPop(context: Context,
                          title: String?,
                          btnText: String?,
                          onBtnClick: ((View) -> Unit)? = null,
                          dismissOnTouchOutside: Boolean = false,
                          showClose: Boolean = true) {
    CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                    .dismissOnTouchOutside(dismissOnTouchOutside),
            PopupViewParams(
                    PopupHeadIconType.TYPE_NONE,
                    showClose,
                    title = title,
                    primaryText = btnText,
                    primaryCallback = { v -> onBtnClick?.invoke(v) }
            ))
}

/*
 * Adapts an XPopupCallback to the optional function fields of a CallbackInfo. Each event is
 * forwarded to its matching lambda when one is set, and nothing happens otherwise. Every method
 * passes the popup view, and any extra arguments, through unchanged.
 */
package cn.melberix.cv.popup.impl

import android.view.View
import cn.melberix.cv.popup.bean.CallbackInfo
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.interfaces.XPopupCallback

/**
 * 默认实现的弹窗回调
 * 外部使用可以不实现全部接口,按需实现即可
 */
class PopupCallbackImpl constructor(val callbackInfo: CallbackInfo) : XPopupCallback {
  override fun onCreated(view: BasePopupView) {
    callbackInfo.onCreatedCallback?.invoke(view)
  }

  override fun beforeShow(view: BasePopupView) {
    callbackInfo.beforeShowCallback?.invoke(view)
  }

  override fun onShow(view: BasePopupView) {
    callbackInfo.onShowCallback?.invoke(view)
  }

  override fun onDismiss(view: BasePopupView) {
    callbackInfo.onDismissCallback?.invoke(view)
  }

  override fun beforeDismiss(view: BasePopupView) {
    callbackInfo.beforeDismissCallback?.invoke(view)
  }

  override fun onBackPressed(view: BasePopupView): Boolean {
    // Falls back to false when no back handler is set.
    return callbackInfo.onBackPressedCallback?.invoke(view) ?: false
  }

  override fun onKeyBoardStateChanged(view: BasePopupView, state: Int) {
    callbackInfo.onKeyBoardStateChangedCallback?.invoke(view, state)
  }

  override fun onDrag(
    view: BasePopupView, value: Int, percent: Float,
    upOrLeft: Boolean
  ) {
    // Passes all four drag values through unchanged, in the same order.
    callbackInfo.onDragCallback?.invoke(view, value, percent, upOrLeft)
  }

  override fun onClickOutside(view: BasePopupView) {
    callbackInfo.onClickOutsideCallback?.invoke(view)
  }
}

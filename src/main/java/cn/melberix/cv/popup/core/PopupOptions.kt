/*
 * Collects popup settings through chained setters; each one writes a single field of a lazily
 * created PopupInfo and returns this options object. Show and dismiss callbacks go into a
 * CallbackInfo that is created the first time a callback is set or read. getPopupInfo is the
 * hand-off point: it fills in the host lifecycle from an activity context when none is set, wraps
 * any callbacks in a PopupCallbackImpl, and returns the same PopupInfo instance that the setters
 * changed.
 */
package cn.melberix.cv.popup.core

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.activity.ComponentActivity

import cn.melberix.cv.popup.animator.PopupAnimator
import cn.melberix.cv.popup.bean.CallbackInfo
import cn.melberix.cv.popup.bean.PopupInfo
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.enums.PopupPosition
import cn.melberix.cv.popup.impl.PopupCallbackImpl

class PopupOptions {

    /**
     * Created on first access and shared by every setter and by getPopupInfo, so all settings land
     * in one instance.
     */
    val popupInfo by lazy { PopupInfo() }
    private var callbackInfo: CallbackInfo? = null
    /**
     * Creates the callback holder on first use and reuses it afterwards; the !! holds because the
     * field is assigned just above when null.
     */
    fun requireCallbackInfo(): CallbackInfo {
        if (callbackInfo == null) {
            callbackInfo = CallbackInfo()
        }
        return callbackInfo!!
    }

    /**
     * Internal, so only library code turns options into the PopupInfo used for display; repeated
     * calls return the same object.
     */
    internal fun getPopupInfo(context: Context): PopupInfo {
        popupInfo.let {
            // A lifecycle that is already set is kept. Otherwise it is taken from the context only
            // when that context is a ComponentActivity, and stays null for any other context.
            if (it.hostLifecycle == null) {
                it.hostLifecycle = (context as? ComponentActivity)?.lifecycle
            }
            // If no callback was ever set or read, callbackInfo is null and xPopupCallback is left
            // as it is; otherwise every call assigns a new PopupCallbackImpl.
            callbackInfo?.let { callback ->
                it.xPopupCallback = PopupCallbackImpl(callback)
            }
        }

        return popupInfo
    }

    /**
     * 是否点击按返回键关闭
     */
    fun dismissOnBackPressed(isDismissOnBackPressed: Boolean) = apply {
        popupInfo.isDismissOnBackPressed = isDismissOnBackPressed
    }

    /**
     * 是否点击空白区域关闭
     */
    fun dismissOnTouchOutside(isDismissOnTouchOutside: Boolean) = apply {
        popupInfo.isDismissOnTouchOutside = isDismissOnTouchOutside
    }

    /**
     * 是否自动关闭，非手动点击下状态关闭
     */
    fun autoDismiss(autoDismiss: Boolean) = apply {
        popupInfo.autoDismiss = autoDismiss
    }

    /**
     * 是否有背景遮罩
     */
    fun hasShadowBg(hasShadowBg: Boolean) = apply {
        popupInfo.hasShadowBg = hasShadowBg
    }

    /**
     * 设置依附的View
     */
    fun atView(atView: View?) = apply {
        popupInfo.atView = atView
    }

    /**
     * 设置内置动画 可通过 customAnimator 设置自定义动画
     */
    fun popupAnimation(popupAnimation: PopupAnimation) = apply {
        popupInfo.popupAnimation = popupAnimation
    }

    /**
     * 设置自定义动画
     */
    fun customAnimator(customAnimator: PopupAnimator) = apply {
        popupInfo.customAnimator = customAnimator
    }

    /**
     * 设置最大高度
     */
    fun maxHeight(maxHeight: Int) = apply {
        popupInfo.maxHeight = maxHeight
    }

    /**
     * 设置固定高度
     */
    fun popupHeight(popupHeight: Int) = apply {
        popupInfo.popupHeight = popupHeight
    }

    /**
     * 设置固定宽度
     */
    fun popupWidth(popupWidth: Int) = apply {
        popupInfo.popupWidth = popupWidth
    }

    /**
     * 是否自动打开软键盘
     */
    fun autoOpenSoftInput(autoOpenSoftInput: Boolean) = apply {
        popupInfo.autoOpenSoftInput = autoOpenSoftInput
    }

    fun moveUpToKeyboard(isMoveUpToKeyboard: Boolean) = apply {
        popupInfo.isMoveUpToKeyboard = isMoveUpToKeyboard
    }

    fun moveUpExtraDistancePx(moveUpExtraDistancePx: Int) = apply {
        popupInfo.moveUpExtraDistancePx = moveUpExtraDistancePx
    }

    fun popupPosition(popupPosition: PopupPosition) = apply {
        popupInfo.popupPosition = popupPosition
    }

    fun hasStatusBar(hasStatusBar: Boolean) = apply {
        popupInfo.hasStatusBar = hasStatusBar
    }

    fun hasNavigationBar(hasNavigationBar: Boolean) = apply {
        popupInfo.hasNavigationBar = hasNavigationBar
    }

    fun isLightStatusBar(isLightStatusBar: Boolean) = apply {
        // True is stored as 1 and false as -1, so neither choice is stored as zero.
        popupInfo.isLightStatusBar = if (isLightStatusBar) 1 else -1
    }
    fun offsetX(offsetX: Int) = apply {
        popupInfo.offsetX = offsetX
    }

    fun offsetY(offsetY: Int) = apply {
        popupInfo.offsetY = offsetY
    }
    fun enableDrag(enableDrag: Boolean) = apply {
        popupInfo.enableDrag = enableDrag
    }

    fun autoFocusEditText(autoFocusEditText: Boolean) = apply {
        popupInfo.autoFocusEditText = autoFocusEditText
    }

    fun isClickThrough(isClickThrough: Boolean) = apply {
        popupInfo.isClickThrough = isClickThrough
    }

    fun isTouchThrough(isTouchThrough: Boolean) = apply {
        popupInfo.isTouchThrough = isTouchThrough
    }

    fun isDestroyOnDismiss(isDestroyOnDismiss: Boolean) = apply {
        popupInfo.isDestroyOnDismiss = isDestroyOnDismiss
    }

    fun isViewMode(isViewMode: Boolean) = apply {
        popupInfo.isViewMode = isViewMode
    }

    fun attachRootView(attachRootView: ViewGroup?) = apply {
        popupInfo.attachRootView = attachRootView
    }

    fun addViewIndex(addViewIndex: Int?) = apply {
        // A null index is stored as -1; for example, addViewIndex(null) sets -1 while
        // addViewIndex(2) sets 2.
        popupInfo.addViewIndex = addViewIndex ?: -1
    }

    fun shadowBgColor(shadowBgColor: Int) = apply {
        popupInfo.shadowBgColor = shadowBgColor
    }

    fun animationDuration(animationDuration: Int) = apply {
        popupInfo.animationDuration = animationDuration
    }

    fun needAddNavBarHeight(needAddNavBarHeight: Boolean) = apply {
        popupInfo.needAddNavBarHeight = needAddNavBarHeight
    }

    /**
     * Setting a callback, even to null, forces CallbackInfo to exist, so getPopupInfo will then
     * install a PopupCallbackImpl.
     */
    fun setOnShowCallback(callback: ((View) -> Unit)?) = apply {
        requireCallbackInfo().onShowCallback = callback
    }

    fun setOnDismissCallback(callback: ((View) -> Unit)?) = apply {
        requireCallbackInfo().onDismissCallback = callback
    }

    /**
     * Reading this also creates CallbackInfo if it is missing, which likewise makes getPopupInfo
     * attach a PopupCallbackImpl.
     */
    fun getOnDismissCallback() = requireCallbackInfo().onDismissCallback

}

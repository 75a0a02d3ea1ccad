/*
 * Measures the soft keyboard by showing a zero-width, full-height PopupWindow with adjust-resize
 * input mode, so that the keyboard shrinks the popup's visible frame. On each global layout of the
 * popup view it computes screen height minus the bottom of the visible frame. When that differs
 * from the last value, it reports the height and the current orientation to both the Java observer
 * and the Kotlin lambda. start must wait until the content view has a window token; close clears
 * both listeners, removes the layout listener and dismisses.
 */
package com.melberix.lunar.view

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * 软键盘高度监听：在页面上放一个不可见、随软键盘调整大小的 PopupWindow，
 * 由它的可见区域算出键盘高度，变化时通知监听者
 */
class KeyboardHeightProvider(private val activity: Activity) : PopupWindow(activity) {

    private val popupView = View(activity)
    private val parentView: View = activity.findViewById(android.R.id.content)
    /**
     * A computed height is never negative, so -1 makes the first layout always report, even a
     * height of 0.
     */
    private var lastHeight = -1

    /** Kotlin 调用方的监听 */
    @set:JvmName("setKeyboardHeightListener")
    var keyboardHeightObserver: ((height: Int, orientation: Int) -> Unit)? = null

    private var observer: KeyboardHeightObserver? = null

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { handleOnGlobalLayout() }

    init {
        contentView = popupView
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // Zero width keeps the popup from covering the page while its height still follows the
        // resize.
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    /**
     * 页面已挂到窗口后调用
     */
    fun start() {
        // The popup cannot be shown before the page has a window token, so an early call does
        // nothing and must be made again later.
        if (!isShowing && parentView.windowToken != null) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun close() {
        observer = null
        keyboardHeightObserver = null
        popupView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        dismiss()
    }

    private fun handleOnGlobalLayout() {
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = activity.resources.displayMetrics.heightPixels
        // Example: heightPixels 2340 with a frame bottom of 1500 gives 840. A bottom below
        // heightPixels is clamped to 0.
        val keyboardHeight = (screenHeight - rect.bottom).coerceAtLeast(0)
        if (keyboardHeight == lastHeight) return
        lastHeight = keyboardHeight
        val orientation = activity.resources.configuration.orientation
        observer?.onKeyboardHeightChanged(keyboardHeight, orientation)
        keyboardHeightObserver?.invoke(keyboardHeight, orientation)
    }
}

/*
 * Watches whether the soft keyboard is shown for an activity and reports each change to a
 * Callback. start() adds a zero-size probe view to the decor view with an insets listener, adds a
 * global-layout listener, and on API 29 and below also starts a polling loop. All three paths go
 * through updateFromRootInsetsOrImm or dispatch, which read the IME insets or fall back to
 * InputMethodManager, and then through callbackVisible, which forwards only real changes. stop()
 * removes the listener, the probe and the poll, and clears the last state; because both methods
 * touch views, they belong on the main thread.
 */
package com.melberix.lunar.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 输入法显示状态监听工具
 */
class ImeVisibilityMonitor(
    private val activity: Activity,
    private val callback: Callback,
    private val pollIntervalMs: Long = 300L
) {
    /**
     * 监听回调接口
     */
    interface Callback {
        /**
         * Called only when the computed state differs from the last one reported since start.
         */
        fun onImeVisibilityChanged(visible: Boolean)
    }

    /**
     * Guards start and stop, so repeated calls to either do nothing.
     */
    private var started = false
    private var decorView: View? = null
    private var probeView: View? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null means nothing has been reported since start, so the first computed state is always
     * delivered.
     */
    private var lastVisible: Boolean? = null

    /**
     * Runs on every layout pass of the decor tree, so a window resize caused by the keyboard
     * triggers a fresh check.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateFromRootInsetsOrImm()
    }

    /**
     * Reposts itself every pollIntervalMs; the started check ends the loop even if a run was
     * already queued when stop() ran.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            if (!started) return
            updateFromRootInsetsOrImm()
            mainHandler.postDelayed(this, pollIntervalMs)
        }
    }

    fun start() {
        if (started) return
        started = true

        // With no window, decorView stays null and every later update returns early.
        decorView = activity.window?.decorView
        val root = decorView as? ViewGroup

        if (root != null) {
            // A 0x0 view that cannot be clicked or focused and is hidden from accessibility, so it
            // only serves as an insets receiver.
            val v = View(activity).apply {
                layoutParams = FrameLayout.LayoutParams(0, 0)
                isClickable = false
                isFocusable = false
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            probeView = v
            root.addView(v)

            // Returns the insets unchanged, so the probe does not consume them for its siblings.
            ViewCompat.setOnApplyWindowInsetsListener(v) { _, insets ->
                dispatch(insets)
                insets
            }
            // Requests an insets pass so the listener reports an initial state.
            ViewCompat.requestApplyInsets(v)
        }

        decorView?.takeIf { it.viewTreeObserver.isAlive }?.viewTreeObserver
            ?.addOnGlobalLayoutListener(globalLayoutListener)

        // Q is API 29; up to that level a poll starts after 200 ms, and above it a single
        // immediate check runs instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            mainHandler.postDelayed(pollRunnable, 200L)
        } else {
            updateFromRootInsetsOrImm()
        }
    }

    /**
     * 停止监听
     */
    fun stop() {
        if (!started) return
        started = false

        mainHandler.removeCallbacks(pollRunnable)

        // runCatching keeps a failed removal from stopping the rest of the cleanup.
        decorView?.takeIf { it.viewTreeObserver.isAlive }?.viewTreeObserver
            ?.runCatching { removeOnGlobalLayoutListener(globalLayoutListener) }

        // Clears the listener before detaching, so no dispatch arrives from a removed view.
        probeView?.let { v ->
            ViewCompat.setOnApplyWindowInsetsListener(v, null)
            (v.parent as? ViewGroup)?.removeView(v)
        }
        probeView = null
        decorView = null

        lastVisible = null
    }

    /**
     * 请求应用窗口 Insets
     */
    fun requestApplyInsets() {
        // Returns early after stop(), because both views are null then.
        val v = probeView ?: decorView ?: return
        ViewCompat.requestApplyInsets(v)
        updateFromRootInsetsOrImm()
    }

    /**
     * 从根窗口 Insets 或 InputMethodManager 更新输入法的状态
     */
    private fun updateFromRootInsetsOrImm() {
        val v = probeView ?: decorView ?: return
        val insets = ViewCompat.getRootWindowInsets(v)
        // getRootWindowInsets returns null when the view is not attached, and only then is
        // InputMethodManager consulted.
        if (insets != null) dispatch(insets) else dispatchByImmFallback()
    }

    private fun dispatch(insets: WindowInsetsCompat) {
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val navBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        // Subtracts the system-bar bottom from the IME bottom, e.g. 900 − 120 = 780; an IME bottom
        // of 120 with a bar of 120 gives 0, which is counted as hidden unless isVisible says
        // otherwise.
        val imeHeight = (imeBottom - navBottom).coerceAtLeast(0)
        val imeVisibleByInsets = try {
            insets.isVisible(WindowInsetsCompat.Type.ime()) || imeHeight > 0
        } catch (e: Throwable) {
            imeHeight > 0
        }
        // When insets are available they decide alone; InputMethodManager is only the fallback.
        callbackVisible(imeVisibleByInsets)
    }

    private fun dispatchByImmFallback() {
        callbackVisible(isImeVisibleByImm())
    }

    /**
     * 回调输入法显示状态
     */
    private fun callbackVisible(visible: Boolean) {
        if (lastVisible == visible) return
        lastVisible = visible
        callback.onImeVisibilityChanged(visible)
    }

    /**
     * 通过 InputMethodManager 判断输入法是否显示
     */
    private fun isImeVisibleByImm(): Boolean {
        // A missing service counts as hidden.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return false
        val focused = activity.currentFocus
        // Shown if the focused EditText is the active view, or if the manager is accepting text
        // from any view.
        return (focused is EditText && imm.isActive(focused)) || imm.isAcceptingText
    }
}

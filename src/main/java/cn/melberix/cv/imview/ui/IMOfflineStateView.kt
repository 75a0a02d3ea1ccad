/*
 * A status banner that turns an integer IM state into one of three messages (reconnecting with
 * animated dots, disconnected with an operate button, or teacher offline), or hides itself.
 * setIMState picks the case, and the private setters fill the binding and make the view visible.
 * The runAnim runnable redraws the dots every animTime while isConnecting is true. The attach and
 * detach callbacks resume or cancel that loop so it only runs while the view is in a window.
 */
package cn.melberix.cv.imview.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.melberix.cv.imview.databinding.ImViewItemMeStateBinding
import cn.melberix.cv.imview.helper.IMStateSpec
import cn.melberix.cv.imview.util.click

class IMOfflineStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Nullable, but always assigned in init; inflating with this as parent attaches the layout
     * directly to the FrameLayout.
     */
    private var binding: ImViewItemMeStateBinding?

    private var isConnecting = false
    private val animTime = 450L
    private val maxCount = 3
    /**
     * Cycles 1, 2, 3, 1, …; starting at maxCount makes the first frame show all dots.
     */
    private var dotCount = 3
    private var reconnectCallback: (() -> Unit)? = null
    /**
     * Each tick redraws the text, then reposts itself only while isConnecting holds, so clearing
     * the flag ends the loop after the current tick.
     */
    private val runAnim = object : Runnable {
        override fun run() {
            updateConnectingText()
            if (isConnecting) {
                postDelayed(this, animTime)
            }
        }
    }

    init {
        binding = ImViewItemMeStateBinding.inflate(LayoutInflater.from(context), this)
        // Switching to the connecting state before the callback means the UI shows reconnecting
        // even if the callback does nothing; the callback is whichever one the latest setIMState
        // stored.
        binding?.tvOperate?.click {
            setOfflineState(true)
            reconnectCallback?.invoke()
        }
    }

    /**
     * Each call replaces the stored callback, with null when it is omitted. Mine state 1 gives
     * connecting, any other nonzero value gives disconnected, and 0 gives teacher offline only
     * when the teacher state equals 32, otherwise GONE.
     */
    fun setIMState(state: Int, reconnectCallback: (() -> Unit)? = null) {
        this.reconnectCallback = reconnectCallback
        IMStateSpec.getMineState(state).let { ms ->
            if (ms == 0) {
                if (IMStateSpec.getTeacherState(state) == 32) {
                    setTeacherOffline()
                } else {
                    visibility = View.GONE
                }
            } else {
                setOfflineState(ms == 1)
            }
        }
    }

    private fun setOfflineState(isConnecting: Boolean) {
        this.isConnecting = isConnecting
        binding?.apply {
            tvOperate.visibility = if (isConnecting) View.GONE else View.VISIBLE
            if (isConnecting) {
                dotCount = 3
                updateConnectingText()
                // Removing before posting stops repeated calls from stacking parallel loops, which
                // would make the dots advance faster than animTime.
                removeCallbacks(runAnim)
                postDelayed(runAnim, animTime)
            } else {
                removeCallbacks(runAnim)
                tvContent.text = "存在其他设备同时上课，已断线"
            }
        }
        visibility = View.VISIBLE
    }

    private fun setTeacherOffline() {
        this.isConnecting = false
        binding?.apply {
            removeCallbacks(runAnim)
            tvOperate.visibility = View.GONE
            tvContent.text = "老师不在线，建议微信联系老师"
        }
        visibility = View.VISIBLE
    }

    /**
     * Pads with spaces up to maxCount so the text width stays constant; e.g. dotCount 3 draws
     * three dots then resets to 1, and the next frame draws one dot and two spaces.
     */
    private fun updateConnectingText() {
        StringBuilder("你已断线，重连中").let { builder ->
            for (i in 0 until maxCount) {
                if (i < dotCount) {
                    builder.append("·")
                } else {
                    builder.append(" ")
                }
            }
            binding?.tvContent?.text = builder.toString()
        }

        if (dotCount >= maxCount) {
            dotCount = 1
        } else {
            dotCount++
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The detach callback drops the pending post, so a reattached view in the connecting state
        // must restart the loop itself.
        if (isConnecting) {
            removeCallbacks(runAnim)
            postDelayed(runAnim, animTime)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(runAnim)
        super.onDetachedFromWindow()
    }
}

/*
 * Shows a bubble with like and dislike buttons next to attachView and reports the result when it
 * closes. Each button click and any touch that ends inside attachView sets isClickClose. Each
 * dismiss call passes isHelpful, which stays null when no button was pressed, and isClickClose to
 * feedbackCallback.
 */
package cn.melberix.ui.tasktip.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View

import cn.melberix.cv.popup.core.BubbleAttachPopupView
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.databinding.TtPopupTipFeedbackBinding

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TipFeedbackPopup(
    context: Context,
    val attachView: View?,
    val feedbackCallback: ((Boolean?, Boolean) -> Unit)?
) : BubbleAttachPopupView(context) {
    private var isHelpful: Boolean? = null
    private var isClickClose: Boolean = false
    /**
     * Assigned in onCreate; reading it before then throws.
     */
    lateinit var binding: TtPopupTipFeedbackBinding

    override fun getImplLayoutId(): Int {
        return R.layout.tt_popup_tip_feedback
    }

    override fun onCreate() {
        super.onCreate()
        // Transparent background, no shadow and zero arrow size make the bubble frame invisible,
        // so only the inflated layout shows.
        setBubbleBgColor(Color.TRANSPARENT)
            .setBubbleShadowSize(0)
            .setBubbleShadowColor(Color.TRANSPARENT)
            .setArrowWidth(0).setArrowHeight(0)
        binding = TtPopupTipFeedbackBinding.bind(popupImplView)

        binding.vDislike.setOnClickListener {
            isHelpful = false
            isClickClose = true
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.vLike.setOnClickListener {
            isHelpful = true
            isClickClose = true
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            val x = event.rawX
            val y = event.rawY
            // Raw screen coordinates are used because isTouchPointInView compares against the
            // view's on-screen position.
            if (isTouchPointInView(attachView, x.toInt(), y.toInt())) {
                isClickClose = true
            }
        }

        return super.onTouchEvent(event)
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the base dismiss, on every call, with the values current at that moment.
        feedbackCallback?.invoke(isHelpful, isClickClose)
    }

    /**
     * 判断触摸点是否指定控件区域内
     *
     * @param view 控件
     * @param x    触摸点x坐标
     * @param y    触摸点y坐标
     * @return true:在该区域 false:不在该区域
     */
    fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        view ?: return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        // Both edges count as inside: a view at (100, 200) measuring 50 by 40 accepts x from 100
        // to 150 and y from 200 to 240, so (150, 240) returns true.
        return y in top..bottom && x in left..right
    }
}

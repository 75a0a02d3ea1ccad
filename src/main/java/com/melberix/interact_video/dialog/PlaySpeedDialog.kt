/*
 * Shows a popup above a target view that lists playback speeds from 0.75X to 2X and reports the
 * chosen speed through onSpeedSelected. getImplLayoutId picks a pad or phone layout. onCreate then
 * fills the container with one text row per speed, and createTextView builds each row using pad or
 * phone dimensions. Tapping a row invokes the callback with the matching float, dismisses the
 * popup and records the click with the analytics helper.
 */
package com.melberix.interact_video.dialog

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import cn.melberix.cv.popup.core.AttachPopupView

import com.melberix.interact_video.R
import com.melberix.shapeableui.shape.CvShapeLinearLayout
import com.melberix.utils.util.isPadDevice
import cn.melberix.cv.popup.util.XPopupUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PlaySpeedDialog(
    context: Context,
    private val onSpeedSelected: (Float) -> Unit
) : AttachPopupView(context) {
    /**
     * Each pair holds a label and a speed: the label is shown, and the float is passed to
     * onSpeedSelected. For example, tapping "1.25X" passes 1.25F.
     */
    private val speedList = listOf(
        "0.75X" to 0.75F,
        "1X" to 1F,
        "1.25X" to 1.25F,
        "1.5X" to 1.5F,
        "2X" to 2F
    )
    /**
     * onCreate sets this before any row is built, so createTextView picks pad sizes on a pad. A
     * row built before onCreate would get phone sizes.
     */
    private var isPad: Boolean = false

    var maxY: Float = 0F
    var overflow = 0

    init {
        // This is computed once at construction, from the app height and from 10 dp converted to
        // pixels.
        maxY = XPopupUtils.getAppHeight(context).toFloat()
        overflow = XPopupUtils.dp2px(context, 10F)
    }

    var centerY: Float = 0F
    override fun getImplLayoutId(): Int {
        return if (context.isPadDevice()) R.layout.layout_play_speed_dialog_pad else R.layout.layout_play_speed_dialog
    }

    override fun onCreate() {
        super.onCreate()
        isPad = context.isPadDevice()
        val linearLayout = findViewById<CvShapeLinearLayout>(R.id.ll_speed_dialog)
        // The list is reversed, so 2X is added to the container first and 0.75X last.
        speedList.reversed().forEach {
            createTextView(it.first).let { view ->
                view.setOnClickListener { clickedView ->
                    onSpeedSelected.invoke(it.second)
                    // The popup is dismissed right after the callback runs, so one tap selects
                    // exactly one speed.
                    dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                }
                linearLayout.addView(
                    view,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            }
        }
    }

    var localTranslationX: Float = 0F
    var localTranslationY: Float = 0F

    /**
     * Returning true places the popup above its anchor view.
     */
    override fun isShowUpToTarget(): Boolean {
        return true
    }

    /**
     * 创建速度选项的文本框控件
     * @param text 文本内容
     */
    fun createTextView(text: String): TextView {
        return TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            // The size is given in pixels because getDimensionPixelOffset has already resolved the
            // resource to pixels.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                if (isPad) {
                    context.resources.getDimensionPixelOffset(R.dimen.pad_dp_16).toFloat()
                } else {
                    context.resources.getDimensionPixelOffset(R.dimen.dp_14).toFloat()
                }
            )
            val padding = if (isPad) {
                context.resources.getDimensionPixelOffset(R.dimen.pad_dp_8)
            } else {
                context.resources.getDimensionPixelOffset(R.dimen.dp_7)
            }
            // Only vertical padding is set. The MATCH_PARENT width given in onCreate, together
            // with centered gravity, keeps each label centered horizontally.
            setPadding(0, padding, 0, padding)
            gravity = Gravity.CENTER
        }
    }
}

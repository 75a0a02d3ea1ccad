package com.melberix.lunar.dialog

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.melberix.cv.popup.core.AttachPopupView
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.VideoQualityBean
import com.melberix.utils.util.isPadDevice

/**
 * The video's resolutions above the quality button, the one playing highlighted. A tap hands the
 * item's position and text to [onQualitySelected] and closes the list.
 */
class PlayQualityDialog(
    context: Context,
    private var qualityList: List<VideoQualityBean>?,
    private var currentQuality: String,
    private val onQualitySelected: (position: Int, name: String) -> Unit
) : AttachPopupView(context) {

    private var container: LinearLayout? = null

    override fun getImplLayoutId(): Int =
        if (context.isPadDevice()) R.layout.layout_play_quality_dialog_pad else R.layout.layout_play_quality_dialog

    override fun onCreate() {
        super.onCreate()
        container = findViewById(R.id.ll_quality_dialog)
        fillList()
    }

    /** Shows another list or another current quality the next time the list opens. */
    fun updateQualityList(currentQuality: String, qualityList: List<VideoQualityBean>?) {
        this.currentQuality = currentQuality
        this.qualityList = qualityList
        fillList()
    }

    override fun isShowUpToTarget(): Boolean = true

    private fun fillList() {
        val layout = container ?: return
        layout.removeAllViews()
        val isPad = context.isPadDevice()
        qualityList?.forEachIndexed { position, quality ->
            val item = TextView(context).apply {
                text = quality.text
                // The quality playing now is marked in the accent colour.
                setTextColor(if (quality.text == currentQuality) Color.parseColor("#FFD23C") else Color.WHITE)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelOffset(if (isPad) R.dimen.pad_dp_16 else R.dimen.dp_14).toFloat()
                )
                val padding = resources.getDimensionPixelOffset(if (isPad) R.dimen.pad_dp_8 else R.dimen.dp_7)
                setPadding(0, padding, 0, padding)
                gravity = Gravity.CENTER
                setOnClickListener {
                    onQualitySelected(position, quality.text)
                    dismiss()
                }
            }
            layout.addView(item, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}

package com.melberix.lunar.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import cn.melberix.cv.popup.core.AttachPopupView
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.VideoQualityBean
import com.melberix.lunar.componentbase.tools.click
import com.melberix.utils.util.isPadDevice

/**
 * The video's resolutions, attached to the quality button: the one playing is marked; a tap on
 * another picks it (its position and label) and closes the list.
 */
class PlayQualityDialog(
    context: Context,
    qualityList: List<VideoQualityBean>?,
    private var currentQuality: String,
    private val onQualitySelected: (position: Int, name: String) -> Unit
) : AttachPopupView(context) {

    private var qualities: List<VideoQualityBean> = qualityList.orEmpty()

    override fun getImplLayoutId(): Int =
        if (context.isPadDevice()) R.layout.layout_play_quality_dialog_pad else R.layout.layout_play_quality_dialog

    override fun initPopupContent() {
        super.initPopupContent()
        fillList()
    }

    /** The list and the current label as they are now; shown the next time the list opens. */
    fun updateQualityList(currentQuality: String, qualityList: List<VideoQualityBean>?) {
        this.currentQuality = currentQuality
        qualities = qualityList.orEmpty()
        if (findViewById<LinearLayout>(R.id.ll_quality_list) != null) fillList()
    }

    private fun fillList() {
        val container = findViewById<LinearLayout>(R.id.ll_quality_list) ?: return
        container.removeAllViews()
        qualities.forEachIndexed { position, quality ->
            val selected = currentQuality == quality.text || currentQuality.startsWith("自动") && quality.simpleText == "自动"
            container.addView(TextView(context).apply {
                text = quality.text
                gravity = Gravity.CENTER
                setPadding(24, 16, 24, 16)
                setTextColor(if (selected) Color.parseColor("#FF9411") else Color.WHITE)
                click {
                    if (!selected) onQualitySelected(position, quality.simpleText.ifEmpty { quality.text })
                    dismiss()
                }
            })
        }
    }
}

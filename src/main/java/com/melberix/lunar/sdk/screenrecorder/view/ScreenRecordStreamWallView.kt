package com.melberix.lunar.sdk.screenrecorder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The large recorder window: holds the preview panel (camera picture and record controls) and
 * passes the recording progress on to it.
 */
class ScreenRecordStreamWallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val content = ScreenRecordPreviewPanel(context)

    init {
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getSrContent(): ScreenRecordPreviewPanel = content

    fun startProgress() = content.startProgress()

    fun resetProgress() = content.resetProgress()
}

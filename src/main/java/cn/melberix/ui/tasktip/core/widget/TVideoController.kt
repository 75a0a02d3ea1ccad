package cn.melberix.ui.tasktip.core.widget

import android.content.Context
import android.util.AttributeSet

import cn.melberix.mediaplayer.core.controller.GestureVideoController

/**
 * The controller of tip videos. It has no layout of its own: its components (loading, error,
 * completion, control bar) are all added by TipVideoViewController.
 */
open class TVideoController @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GestureVideoController(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = 0
}

/*
 * Subclass of TVideoController that always reports no display cutout and passes double taps
 * straight to the base handling.
 */
package cn.melberix.ui.tasktip.core

import android.content.Context
import android.view.MotionEvent

import cn.melberix.ui.tasktip.core.widget.TVideoController

class TipVideoController : TVideoController {

    constructor(context: Context) : super(context)

    override fun hasCutout(): Boolean = false

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return super.onDoubleTap(e)
    }
}

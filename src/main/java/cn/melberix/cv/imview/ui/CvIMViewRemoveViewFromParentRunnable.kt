/*
 * Runnable that detaches the chat view from the parent ViewGroup it was given at construction.
 */
package cn.melberix.cv.imview.ui

import android.view.ViewGroup

internal class CvIMViewRemoveViewFromParentRunnable (
    private val vg:ViewGroup,
    private val view: CvIMView,
) : Runnable{
    override fun run() {
        vg.removeView(view)
    }

}

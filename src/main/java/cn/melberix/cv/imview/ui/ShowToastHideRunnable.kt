/*
 * Hides the toast; does nothing when the view's binding is null.
 */
package cn.melberix.cv.imview.ui

import android.view.View

internal class ShowToastHideRunnable(private val imView: CvIMView) : Runnable {
    override fun run() {
        imView.binding?.tvToast?.visibility = View.GONE
    }
}

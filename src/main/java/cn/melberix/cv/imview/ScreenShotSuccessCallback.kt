/*
 * Passes a possibly null screenshot bitmap and its session id to the current IM view, if any.
 */
package cn.melberix.cv.imview

import android.graphics.Bitmap

import cn.melberix.cv.imview.CvIMManager.imViewRef

internal class ScreenShotSuccessCallback(private val sessionId: String) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        imViewRef?.get()?.getScreenShotSuccess(bitmap, sessionId)
    }
}

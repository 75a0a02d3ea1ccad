/*
 * Calls CvToastV2.toast three ways and reads the outcome through Robolectric's ShadowToast. First
 * comes a FAILED_V2 message with default placement. Then a NORMAL message with its icon hidden, a
 * long duration and a bottom position. Last come two calls with empty text or a string resource of
 * -1. The main looper is drained after each step so posted work runs. sToast holds the toast on
 * screen: each new toast must cancel the previous one and take its place, and a shown count of two
 * proves the empty calls added nothing.
 */
package cn.melberix.cu.toast

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.melberix.cv.toast.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The toast job: a message shows in the app's toast view with the type's icon near the top, a new
 * one replaces the one on screen, an explicit position is kept, and empty text shows nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CvToastV2Test {

    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Toast views, gravity and offsets are read through deprecated accessors, hence the
     * suppression.
     */
    @Suppress("DEPRECATION")
    @Test
    fun oneToastAtATimeWithItsTextIconAndPosition() {
        CvToastV2.toast(app, CvToastV2.ToastType.FAILED_V2, text = "upload failed")
        idle()
        val first = ShadowToast.getLatestToast()
        val view = first.view!!
        assertEquals("upload failed", view.findViewById<TextView>(R.id.tv_toast_content).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<ImageView>(R.id.iv_toast_content).visibility)
        assertEquals(Gravity.TOP or Gravity.FILL_HORIZONTAL, first.gravity)
        // The default vertical offset is 5% of the screen height; a 2000 px tall screen gives 100.
        assertEquals((app.resources.displayMetrics.heightPixels * 0.05f).toInt(), first.yOffset)

        // CustomToastPosition is given a gravity and then x and y offsets, as the gravity and
        // yOffset checks below show.
        CvToastV2.toast(app, CvToastV2.ToastType.NORMAL, hideIcon = true, text = "saved",
            duration = Toast.LENGTH_LONG, position = CvToastV2.CustomToastPosition(Gravity.BOTTOM, 0, 40))
        idle()
        val second = ShadowToast.getLatestToast()
        assertTrue("the first toast is taken down", shadowOf(first).isCancelled)
        assertSame(second, CvToastV2.sToast)
        assertEquals(View.GONE, second.view!!.findViewById<ImageView>(R.id.iv_toast_content).visibility)
        assertEquals(Gravity.BOTTOM, second.gravity)
        assertEquals(40, second.yOffset)
        assertEquals(Toast.LENGTH_LONG, second.duration)

        CvToastV2.toast(app, text = "")
        CvToastV2.toast(app, stringRes = -1)
        idle()
        assertSame(second, ShadowToast.getLatestToast())
        assertEquals(2, ShadowToast.shownToastCount())
    }

}

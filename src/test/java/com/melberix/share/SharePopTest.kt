/*
 * Opens the share sheets from an AppCompatActivity under Robolectric and checks which share
 * targets each sheet shows and what a tap on them does. sheet() finds the popup inside the latest
 * dialog's view tree, and shown() turns it into the ordered list of visible target groups. The
 * page sheet is checked through its copy action and the clipboard. A picture sheet is built from a
 * Base64 PNG, and tapping WeChat ends in a toast, because the test device has no WeChat.
 */
package com.melberix.share

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration

/**
 * The share sheet of web pages and pictures: a page can go to WeChat, the moments, QQ or be
 * copied; a picture only to WeChat or the moments; without WeChat a picture share says so.
 */
@RunWith(RobolectricTestRunner::class)
class SharePopTest {

    /**
     * setup() takes the activity through create, start and resume, so the popups have a live
     * window to attach to.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Runs the main-looper tasks that are due within one second, including delayed ones such as a
     * show or dismiss posted with a delay.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The sheet now on screen (popups show in a dialog of their own). */
    private fun sheet(): ShareBottomPopup {
        // Searches depth first and returns the first ShareBottomPopup it meets, checking the view
        // itself before its children.
        fun find(view: View): ShareBottomPopup? = view as? ShareBottomPopup
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // The !! makes the test fail at once when no dialog is showing or no sheet is found in it.
        return find(ShadowDialog.getLatestDialog().window!!.decorView)!!
    }

    /**
     * Keeps the ids in their fixed order, so comparing with an expected list checks both which
     * groups are visible and their order.
     */
    private fun shown(popup: ShareBottomPopup) =
        listOf(R.id.group_wx, R.id.group_memory, R.id.group_qq, R.id.group_copy_link)
            .filter { popup.findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun aPageGoesEverywhereAndIsCopiedAPictureOnlyToWeChat() {
        activity.showShareDefaultWithMiniProgram("My game", "https://h5.example/work/42", null, null, "gh_mini", "/pages/webview/main?target=x")
        idle()
        val page = sheet()
        assertEquals(listOf(R.id.group_wx, R.id.group_memory, R.id.group_qq, R.id.group_copy_link), shown(page))
        page.findViewById<View>(R.id.group_copy_link).performClick()
        idle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://h5.example/work/42", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The copy action also closes the sheet.
        assertTrue("the sheet is closed", page.isDismiss)

        // A 20 by 20 bitmap compressed as PNG at quality 100 gives real image bytes for the Base64
        // share.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the string.
        showShareBase64Pop(activity, Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
        idle()
        val picture = sheet()
        assertEquals(listOf(R.id.group_wx, R.id.group_memory), shown(picture))
        picture.findViewById<View>(R.id.group_wx).performClick()
        idle()
        // The text is read from a TextView in the toast's own view, so the toast is expected to
        // use the custom layout that holds tv_toast_content.
        assertEquals("您的设备尚未安装微信", ShadowToast.getLatestToast().view!!
            .findViewById<android.widget.TextView>(cn.melberix.cv.toast.R.id.tv_toast_content).text.toString())
    }
}

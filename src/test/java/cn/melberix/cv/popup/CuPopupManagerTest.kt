/*
 * Tests CuPopupManager, a lifecycle-bound queue that attaches one popup at a time to the
 * activity's decor view. The tests check which group goes first, the priority order, that nothing
 * shows before resume or while paused, and that destroy drops the queue, including a start posted
 * from another thread. The last two tests show single popups through CvPopup and check that back
 * and outside taps dismiss only when the options allow it, and that back while typing closes the
 * popup and not the activity. shown() reads popups straight from the decor view's children, and
 * the topmost is the last child.
 */
package cn.melberix.cv.popup

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.cv.popup.core.CenterPopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupPriority
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class CuPopupManagerTest {

    /**
     * simple_list_item_1 has a TextView as its root, which the cast relies on. The name lets
     * shown() tell the popups apart.
     */
    class NamedPopup(context: Context, val name: String) : CenterPopupView(context) {
        override fun getImplLayoutId() = android.R.layout.simple_list_item_1
        override fun initPopupContent() {
            super.initPopupContent()
            (popupImplView as TextView).text = name
        }
    }

    /**
     * Overriding addInnerContent puts the EditText itself in the centre container as the popup's
     * content, so focus can sit inside the popup.
     */
    class InputPopup(context: Context) : CenterPopupView(context) {
        val input = EditText(context)
        override fun addInnerContent() {
            popupImplView = input
            centerPopupContainer.addView(input)
        }
    }

    /**
     * The activity is created and started but not resumed, so the first test can check that
     * nothing shows before resume.
     */
    private val controller: ActivityController<AppCompatActivity> =
        Robolectric.buildActivity(AppCompatActivity::class.java).create().start()
    private val activity = controller.get()
    /**
     * A getter, so each call reads the decor view of the current window.
     */
    private val decor get() = activity.window.decorView as ViewGroup

    /**
     * Moves the looper clock forward one second by default, so delayed show and dismiss work has
     * finished before shown() is read.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    /** The names of the popups now attached to the window. */
    private fun shown(): List<String> =
        (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<NamedPopup>().map { it.name }

    private fun popup(name: String) = NamedPopup(activity, name)

    @Test
    fun popupsWaitForResumeThenShowOneAtATimeByGroupAndPriority() {
        // bindLifecycle returns the manager, which lets the calls chain.
        val manager = CuPopupManager().bindLifecycle(activity.lifecycle)
        manager.addComponent(popup("low"), PopupOptions(), PopupPriority.LOW)
            .addComponent(popup("immediate"), PopupOptions(), PopupPriority.IMMEDIATE)
            .addComponent(popup("middle"), PopupOptions(), PopupPriority.MIDDLE)
            .addComponent(popup("later group"), PopupOptions(), PopupPriority.LOW, group = "later")
        // Starting before resume queues the popups, and none attach until controller.resume().
        manager.start()
        idle()
        assertEquals(emptyList<String>(), shown())

        controller.resume()
        idle()
        // The group added last goes first, whatever the priorities inside the other group.
        assertEquals(listOf("later group"), shown())

        val order = mutableListOf<String>()
        // Each back press on the topmost popup dismisses it and lets the next one show. Inside the
        // default group the order is IMMEDIATE, MIDDLE, then LOW, whatever the order of adding.
        repeat(3) {
            (decor.getChildAt(decor.childCount - 1) as NamedPopup).processBackPress()
            idle()
            order += shown()
        }
        assertEquals(listOf("immediate", "middle", "low"), order)

        (decor.getChildAt(decor.childCount - 1) as NamedPopup).processBackPress()
        idle()
        assertEquals(emptyList<String>(), shown())
        // After the last dismiss, the manager reports that no popup is showing.
        assertFalse(manager.isShowComponent())
    }

    @Test
    fun pauseHoldsTheQueueAndDestroyDropsIt() {
        controller.resume()
        val manager = CuPopupManager().bindLifecycle(activity.lifecycle)
        // The manager is built after the activity resumed, and it is marked resumed here so
        // start() can show at once.
        manager.setIsResume(true)
        manager.addComponent(popup("first"), PopupOptions(), PopupPriority.HIGH)
            .addComponent(popup("second"), PopupOptions(), PopupPriority.LOW)
        manager.start()
        idle()
        assertEquals(listOf("first"), shown())

        // While paused, dismissing "first" must not bring up "second". It only shows once the
        // activity resumes.
        controller.pause()
        (decor.getChildAt(decor.childCount - 1) as NamedPopup).dismiss()
        idle()
        assertEquals(emptyList<String>(), shown())

        controller.resume()
        idle()
        assertEquals(listOf("second"), shown())

        // "never" is queued at the highest priority, yet destroy drops it, so it is never
        // attached.
        manager.addComponent(popup("never"), PopupOptions(), PopupPriority.IMMEDIATE)
        controller.pause().stop().destroy()
        idle()
        assertEquals(emptyList<String>(), shown())
        assertFalse(manager.isShowComponent())
    }

    @Test
    fun aShowPostedFromAnotherThreadBeforeAPauseComesOnResume() {
        controller.resume()
        val manager = CuPopupManager().bindLifecycle(activity.lifecycle)
        manager.addComponent(popup("posted"), PopupOptions(), PopupPriority.HIGH)
        // join() makes sure the show is posted before the pause. The idle after the pause then
        // runs it while paused, and it must wait until resume.
        Thread { manager.start() }.apply { start(); join() }
        controller.pause()
        idle()
        assertEquals(emptyList<String>(), shown())

        controller.resume()
        idle()
        assertEquals(listOf("posted"), shown())
    }

    @Test
    fun backAndOutsideTouchDismissOnlyWhenTheOptionsAllowIt() {
        // visible() attaches the window, so touch and key events reach the views.
        controller.resume().visible()
        var dismissed = 0
        val kept = popup("kept")
        CvPopup.with(activity).config(
            PopupOptions().dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .setOnDismissCallback { dismissed++ }
        ).asCustom(kept).show()
        idle()
        // Both the back press and the tap at (2, 2), outside the content, are ignored because the
        // options turn them off.
        kept.processBackPress()
        tapAt(kept, 2f, 2f)
        idle()
        assertTrue(kept.isShow)
        kept.dismiss()
        idle()
        // The dismiss callback ran once, for the explicit dismiss() alone.
        assertEquals(1, dismissed)

        val open = popup("open")
        val custom = CvPopup.with(activity).config(PopupOptions().dismissOnTouchOutside(true)).asCustom(open).show()
        idle()
        val content = open.getPopupImplView()
        val loc = IntArray(2).also { content.getLocationInWindow(it) }
        // A tap at the centre of the content, in window coordinates, counts as inside and keeps
        // the popup. The tap at (2, 2) below dismisses it and removes it from its parent.
        tapAt(open, loc[0] + content.width / 2f, loc[1] + content.height / 2f)
        idle()
        assertTrue(custom.isShow())
        tapAt(open, 2f, 2f)
        idle()
        assertFalse(custom.isShow())
        assertNull(open.parent)
    }

    @Test
    fun backWhileTypingInThePopupDismissesItAndNotTheScreen() {
        controller.resume().visible()
        val typing = InputPopup(activity)
        CvPopup.with(activity).config(PopupOptions()).asCustom(typing).show()
        idle()
        // With focus in the EditText, the back key first reaches the focused view inside the
        // popup.
        typing.input.requestFocus()
        // The popup must take the back key so that the activity does not treat it as its own back
        // and finish.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        assertFalse(typing.isShow)
        assertFalse(activity.isFinishing)
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point straight to the given view, without
     * going through the window.
     */
    private fun tapAt(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}

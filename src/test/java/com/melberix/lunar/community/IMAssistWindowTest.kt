/*
 * Tests the in-class assist window. IMAssistWindowManager places one VideoAssistWindow in the root
 * it is given and keeps it hidden while any suppression reason is held. The window itself handles
 * mode changes, drags and taps on its player. Each test builds a FragmentActivity with a
 * FrameLayout as its content and drives the manager or window directly. The main looper is idled
 * wherever posted work or layout must finish before a value is read.
 */
package com.melberix.lunar.community

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melberix.lunar.IMAssistWindowManager
import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.lunar.assist.view.AssistWindowSuppressReason
import com.melberix.lunar.assist.view.VideoAssistWindow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IMAssistWindowTest {

    /**
     * IM assist window during class: it shows when asked, hides while anything (a task, the study partner)
     * holds it down, and comes back only when every hold is let go.
     */
    @Test
    fun theWindowShowsAndHidesWhileHeldDown() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = FrameLayout(screen).also { screen.setContentView(it) }
        val step = Fragment()
        screen.supportFragmentManager.beginTransaction().add(step, "step").commitNow()
        // Building the manager adds its window to root, and single() on the next line fails if it
        // added none or more than one.
        val manager = IMAssistWindowManager(screen, step, root, Rect(0, 0, 320, 470))
        val window = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<VideoAssistWindow>().single()
        // Idles the main looper first, so visibility changes the manager posts are applied before
        // visibility is read.
        fun shown(): Int { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); return window.visibility }

        manager.showAssistWindow(true)
        assertEquals(View.VISIBLE, shown())
        manager.suppressAssistWindow(AssistWindowSuppressReason.TASK, true)
        // Both reasons are held together; releasing TASK alone must leave the window gone, which
        // shows each reason is tracked on its own.
        manager.suppressAssistWindow(AssistWindowSuppressReason.XUEBAN, true)
        assertEquals(View.GONE, shown())
        manager.suppressAssistWindow(AssistWindowSuppressReason.TASK, false)
        assertEquals(View.GONE, shown())
        manager.suppressAssistWindow(AssistWindowSuppressReason.XUEBAN, false)
        assertEquals(View.VISIBLE, shown())
    }

    /** On a phone, a window brought back from large to medium can be dragged again. */
    @Test
    fun aPhoneWindowBackFromLargeDragsAgain() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val window = VideoAssistWindow(screen).also { screen.setContentView(FrameLayout(screen).apply { addView(it) }) }
        window.changeMode(AssistWindowMode.LARGE)
        window.changeMode(AssistWindowMode.MEDIUM)
        val from = window.translationX
        // Down at x 10 and move to x 40 make a 30 px drag, so translationX must grow by exactly 30
        // with no tolerance.
        window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40f, 10f, 0))
        assertEquals(from + 30f, window.translationX, 0f)
    }

    /** A tap on the small window's player enlarges it; a slow drag released over the player does not. */
    @Test
    fun aSlowDragOverThePlayerDoesNotEnlargeTheWindow() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val window = VideoAssistWindow(screen).also { screen.setContentView(FrameLayout(screen).apply { addView(it) }) }
        // Running layout first gives the player real bounds for getGlobalVisibleRect below.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        var enlarged = 0
        window.setEnlargeCallback { enlarged++ }
        // The rect is in window coordinates, and every touch is aimed at its centre plus a
        // horizontal offset.
        val player = Rect().also { window.findViewById<View>(com.melberix.lunar.R.id.playerContainer).getGlobalVisibleRect(it) }
        fun touch(action: Int, dx: Int) =
            window.onTouchEvent(MotionEvent.obtain(0, 0, action, (player.centerX() + dx).toFloat(), player.centerY().toFloat(), 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        touch(MotionEvent.ACTION_UP, 0)
        assertEquals(1, enlarged)
        // 30 steps of 1px each, every one below the touch slop
        touch(MotionEvent.ACTION_DOWN, 0)
        for (dx in 1..30) touch(MotionEvent.ACTION_MOVE, dx)
        touch(MotionEvent.ACTION_UP, 30)
        // The count stays at 1, so only the first, still tap enlarged the window.
        assertEquals(1, enlarged)
    }
}

/*
 * Puts a WaterMarkView over a full-size button in a real activity and draws it with native
 * graphics to see where its text lands. ink renders the view to a bitmap and returns the bounding
 * box of every pixel with any alpha, so a changed box means the mark moved. The test starts
 * randomStart with a 100 ms interval and samples the box over real time and looper time. It then
 * checks that the mark stops after release and that a tap on it reaches the button below.
 */
package com.melberix.watermark

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The watermark over a lesson: its text is drawn inside the view, moves on a timer until release,
 * and touches pass through it to what lies below.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WaterMarkViewTest {

    /** The box of the mark's ink, or null if nothing is drawn. */
    private fun ink(view: WaterMarkView): Rect? {
        // The bitmap takes the view's laid-out size, so layout must have run: a zero width or
        // height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        var box: Rect? = null
        // Every pixel is visited, so the cost grows with the view's area.
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                // The first inked pixel starts a 1×1 box and each later one widens it with union.
                box = box?.apply { union(x, y) } ?: Rect(x, y, x + 1, y + 1)
            }
        }
        return box
    }

    @Test
    fun theMarkIsDrawnMovesUntilReleaseAndLetsTouchesThrough() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = FrameLayout(activity)
        var clicks = 0
        val button = Button(activity).apply { setOnClickListener { clicks++ } }
        val mark = WaterMarkView(activity).apply {
            setTextColor(Color.RED)
            setTextSize(24)
            setText(arrayOf("uid 1024"), false)
        }
        root.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.addView(mark, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        activity.setContentView(root)
        // Idling lays out and draws the views before ink reads the mark's size.
        shadowOf(Looper.getMainLooper()).idle()

        val first = ink(mark)
        assertTrue("the mark is drawn", first != null)

        mark.randomStart(needRotate = false, randomTime = 100)
        val seen = mutableSetOf(first)
        // Each step sleeps 120 ms of real time and also advances the main looper by 120 ms, so a
        // move due in either clock is drawn before the sample.
        repeat(8) {
            Thread.sleep(120)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120))
            val box = ink(mark)
            assertTrue("the moved mark is still in view", box != null)
            seen += box
        }
        // seen is a set holding the first box, so a size above 2 needs at least two distinct new
        // positions, not a single jump.
        assertTrue("it moved: $seen", seen.size > 2)

        mark.release()
        // Moves already posted are let run after release, then two samples 250 ms apart must
        // match.
        Thread.sleep(250)
        shadowOf(Looper.getMainLooper()).idle()
        val stopped = ink(mark)
        Thread.sleep(250)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(stopped, ink(mark))

        val now = SystemClock.uptimeMillis()
        // The tap at (50, 50) lies inside both full-size views. The button's single click shows
        // the mark did not consume it.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50f, 50f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("the button under the mark is clicked", 1, clicks)
    }
}

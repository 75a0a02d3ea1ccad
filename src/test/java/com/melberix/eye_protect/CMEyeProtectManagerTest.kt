/*
 * Robolectric test of an eye-protection manager built with an ML Kit distance monitor, a listener
 * and a custom popup. Face rectangles go in through FaceDetector.injectFaces. The test then checks
 * the listener's events, whether the popup is shown or dismissed, and whether protection is
 * running. Detection results arrive asynchronously, so each step polls with waitFor. The @After
 * hook clears the injected faces so one test's face cannot carry into the next.
 */
package com.melberix.eye_protect

import android.content.Context
import android.graphics.Rect
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.cv.popup.core.CenterPopupView
import com.google.mlkit.vision.face.FaceDetector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The eye-protection job: the front camera's frames go to face detection; a face filling more
 * than the ratio of the frame in two detections running is "too close" (popup and listener), two
 * detections without it are "safe" again (popup gone); the owner's destroy stops the camera.
 */
@RunWith(RobolectricTestRunner::class)
class CMEyeProtectManagerTest {

    /**
     * CenterPopupView needs a layout id, and a platform one-line layout is enough because the
     * tests only read isShow and isDismiss.
     */
    class TipPopup(context: Context) : CenterPopupView(context) {
        override fun getImplLayoutId() = android.R.layout.simple_list_item_1
    }

    /**
     * Polls for up to 300 000 ms (five minutes). Each round moves the main looper's clock 50 ms so
     * posted callbacks and popup animations run, checks the condition, then sleeps 20 ms of real
     * time. On timeout it fails with the given description.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 300000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * injectFaces with no rectangles leaves the detector reporting no face, so the next test
     * starts from that state.
     */
    @After
    fun noFaces() = FaceDetector.injectFaces()

    @Test
    fun closeFaceShowsThePopupUntilItMovesAwayAndDestroyStopsTheCamera() {
        // setup() takes the activity through create, start and resume, so it is a started
        // lifecycle owner when the monitor binds to it.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val events = mutableListOf<String>()
        val popup = TipPopup(activity)
        val manager = CMEyeProtectManager.Builder(activity)
            .setMonitor(MLKitDistanceMonitor(activity, activity))
            .addOnEyeDistanceListener(object : OnEyeDistanceListener {
                override fun onDistanceTooClose() {
                    events += "close"
                }

                override fun onDistanceSafe() {
                    events += "safe"
                }
            })
            .setCustomPopup(popup)
            .build()

        // A face a third of the frame wide (640 px) is at a safe distance.
        FaceDetector.injectFaces(Rect(200, 100, 413, 380))
        manager.startEyeProtect()
        assertTrue(manager.isEyeUnderProtection())
        // A real 1.2 s pause lets several detections of the small face run, and idling delivers
        // whatever they posted. The empty list then shows that no frame crossed the ratio.
        Thread.sleep(1200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), events)

        // This face is 420 px wide, about two thirds of the 640 px frame.
        FaceDetector.injectFaces(Rect(100, 40, 520, 460))
        waitFor("too close") { events.isNotEmpty() }
        assertEquals(listOf("close"), events)
        waitFor("popup shown") { popup.isShow }

        // With no face the detections stop counting as too close.
        FaceDetector.injectFaces()
        waitFor("safe again") { events.size == 2 }
        assertEquals(listOf("close", "safe"), events)
        waitFor("popup dismissed") { popup.isDismiss }

        // No stopEyeProtect call is made here: destroying the activity alone turns protection off.
        controller.pause().stop().destroy()
        assertFalse(manager.isEyeUnderProtection())
    }

    @Test
    fun stoppingProtectionWhileTooCloseTakesThePopupAway() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val popup = TipPopup(activity)
        val manager = CMEyeProtectManager.Builder(activity)
            .setMonitor(MLKitDistanceMonitor(activity, activity))
            .setCustomPopup(popup)
            .build()
        // The face is injected before start, so the first detections already see it close and the
        // popup appears with no safe phase before it.
        FaceDetector.injectFaces(Rect(100, 40, 520, 460))
        manager.startEyeProtect()
        waitFor("popup shown") { popup.isShow }

        // The stop comes while the face is still too close. One simulated second of main-looper
        // time lets the dismissal run.
        manager.stopEyeProtect()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(popup.isDismiss)
        assertFalse(manager.isEyeUnderProtection())
    }
}

/*
 * Opens two screen-recording screens from the debug menu by their entry labels and checks each
 * one. A helper fires an entry from a throwaway activity and returns the intent it started. The
 * preview check also starts the preview directly with a missing file and with an existing one. The
 * camera check registers a front camera before opening its entry.
 */
package com.melberix.lunar.course

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.melberix.lunar.activity.screenrecord.ScreenRecordPreviewActivity
import com.melberix.lunar.router.ZakRouter
import com.melberix.lunar.sdk.screenrecorder.FrontCameraPreviewActivity
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.io.File

/** Video punch screens of the debug menu (ZakRouter): the recording preview and the front camera with the recorder. */
@RunWith(RobolectricTestRunner::class)
class ScreenRecordDebugTest {
    /**
     * Returns the entry's intent without starting it. If the entry started nothing this is null,
     * and the callers' component!! then fails the test.
     */
    private fun open(entry: String): android.content.Intent {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ZakRouter.doAction(entry, from)
        return shadowOf(from).nextStartedActivity
    }

    /** The preview entry opens the recording preview; a preview of a recording that is gone closes, one that exists stays to play it. */
    @Test
    fun thePreviewPlaysARecordingAndClosesWithoutOne() {
        assertEquals(ScreenRecordPreviewActivity::class.java.name, open("视频预览").component!!.className)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun preview(file: File): ScreenRecordPreviewActivity {
            ScreenRecordPreviewActivity.start(from, file)
            return Robolectric.buildActivity(ScreenRecordPreviewActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        }
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // The file is never written, so the preview finishes during setup.
        assertTrue(preview(File(dir, "gone.mp4")).isFinishing)
        // Sixty-four zero bytes are enough for the file to exist; the screen stays open even
        // though the bytes are not a playable video.
        assertFalse(preview(File(dir, "record.mp4").apply { writeBytes(ByteArray(64)) }).isFinishing)
    }

    /** The front camera entry shows the camera page with the recorder on it. */
    @Test
    fun theFrontCameraPageShowsTheRecorder() {
        val cameras = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // A camera with id 1 that faces the front. Without it, the shadow camera manager lists no
        // cameras for the page to open.
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(cameras).addCamera("1", front)
        val intent = open("前置摄像头")
        assertEquals(FrontCameraPreviewActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(FrontCameraPreviewActivity::class.java, intent).setup().get()
        CourseFixture.pass(500)
        // Searches the decor view's tree for the recorder window; !! fails if it is missing, and
        // attachment shows that it is part of the window.
        assertTrue(CourseFixture.find(page.window.decorView, ScreenRecordWindow::class.java)!!.isAttachedToWindow)
    }
}

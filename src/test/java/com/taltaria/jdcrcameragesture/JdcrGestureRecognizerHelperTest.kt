package com.taltaria.jdcrcameragesture

import android.graphics.Bitmap
import com.google.mediapipe.tasks.components.containers.Category
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark
import com.google.mediapipe.tasks.vision.gesturerecognizer.GestureRecognizer
import com.taltaria.jdcrcameragesture.data.GestureName
import com.taltaria.jdcrcameragesture.data.JdcrHandGestureResult
import com.taltaria.jdcrcameragesture.exception.JdcrUnrecognizedException
import com.taltaria.jdcrcameragesture.recognizer.CustomRecognizer
import com.taltaria.jdcrcameragesture.util.JdcrGestureLog
import com.taltaria.jdcrlog.JdcrLogBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The hand-gesture job: a hand in a frame is named by the tool's own recognizer when one is set,
 * else by the model's top gesture, and placed at the mean of its joints; a frame without a hand or
 * with a hand that can't be named gives nothing, and says why in the gesture log (under the global
 * prefix, to logcat and to the log file).
 */
@RunWith(RobolectricTestRunner::class)
class JdcrGestureRecognizerHelperTest {

    private val app = RuntimeEnvironment.getApplication()
    private val frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)

    /** 21 joints along a line: x from 0.2 to 0.4, y 0.5. */
    private val hand = (0 until 21).map { NormalizedLandmark.create(0.2f + it * 0.01f, 0.5f, 0f) }
    private val thumbUp = listOf(listOf(Category.create(0.9f, 0, "Thumb_Up", "Thumb_Up")))

    @After
    fun nobodyInView() = GestureRecognizer.injectHands(emptyList(), emptyList())

    private fun results(helper: JdcrGestureRecognizerHelper, frames: () -> Unit): List<JdcrHandGestureResult> = runBlocking {
        val seen = mutableListOf<JdcrHandGestureResult>()
        val job = launch(Dispatchers.Unconfined) { helper.resultFlow.collect { seen += it } }
        frames()
        job.cancel()
        seen
    }

    @Test
    fun handsAreNamedAndPlacedAndUnnamedFramesAreLogged() {
        JdcrLogBase.setGlobalLogPrefix("ctl")
        val logFile = File(app.filesDir, "log/gesture.log")
        JdcrGestureLog.enable(true, logFile.path)

        val byModel = JdcrGestureRecognizerHelper(app, JdcrGestureRecognizerHelper.Builder().setModelAssetPath("gesture.task").build())
        val seen = results(byModel) {
            GestureRecognizer.injectHands(listOf(hand), thumbUp)
            byModel.recognizeAsyncBitmap(frame)
            GestureRecognizer.injectHands(emptyList(), emptyList())
            byModel.recognizeAsyncBitmap(frame)
        }
        assertEquals(1, seen.size)
        assertEquals(GestureName("Thumb_Up"), seen[0].name)
        assertEquals(0.3f, seen[0].position!!.x, 1e-4f)
        assertEquals(0.5f, seen[0].position!!.y, 1e-4f)

        // The tool's recognizer names only a whole hand (21 joints), and wins over the model.
        val tool = object : CustomRecognizer {
            override fun recognize(normalizedLandmarks: List<NormalizedLandmark>): Result<GestureName> =
                if (normalizedLandmarks.size == 21) Result.success(GestureName("ok"))
                else Result.failure(JdcrUnrecognizedException(506, "not a whole hand"))
        }
        val byTool = JdcrGestureRecognizerHelper(
            app, JdcrGestureRecognizerHelper.Builder().setModelAssetPath("gesture.task").setCustomRecognizer(tool).build(),
        )
        val named = results(byTool) {
            GestureRecognizer.injectHands(listOf(hand), thumbUp)
            byTool.recognizeAsyncBitmap(frame)
            GestureRecognizer.injectHands(listOf(hand.take(5)), thumbUp)
            byTool.recognizeAsyncBitmap(frame)
        }
        assertEquals(listOf("ok"), named.map { it.gesture })

        val logged = ShadowLog.getLogsForTag("ctl_camera_gesture").map { it.msg }
        assertTrue(logged.toString(), logged.any { it.contains("未检测到手") })
        assertTrue(logged.toString(), logged.any { it.contains("not a whole hand") })
        assertTrue(logFile.readText().contains("ctl_camera_gesture: gesture: not a whole hand"))

        JdcrGestureLog.enable(false, null)
        byTool.recognizeAsyncBitmap(frame)
        assertEquals(logged.size, ShadowLog.getLogsForTag("ctl_camera_gesture").size)
    }
}

/*
 * Checks the QR-scanning fragment against a fake camera scene. A QR bitmap is shown to
 * SensorFrames before BorderScanFragment is added to an activity that already has the camera
 * permission. Results reach a list through the analyze listener and arrive off the test thread.
 * The test therefore polls while idling the main looper, checks that a single read arrives, and
 * calls continueScanQrCode to expect a second read.
 */
package com.melberix.cvscan

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.SensorFrames
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.melberix.cvscan.fragment.BorderScanFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The QR-scanning job: with the camera allowed, a QR code before the camera is read and handed to
 * the listener once; scanning waits until the listener asks to continue, then reads again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BorderScanFragmentTest {

    /**
     * Each true cell of the 240 by 240 matrix becomes a black pixel and each false cell a white
     * one.
     */
    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 15000 rounds of 20 ms, about five minutes at most. Each round idles the main
        // looper so posted results are delivered before the condition is checked.
        for (i in 0 until 15000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Clears the scene after each test, so a later test starts with nothing before the camera.
     */
    @After
    fun nothingBeforeTheCamera() = SensorFrames.showScene(null)

    @Test
    fun aCodeBeforeTheCameraIsReadOnceUntilScanningContinues() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // Granted before setup, so the fragment's permission check already finds the camera
        // allowed.
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.CAMERA)
        val activity = controller.setup().get()
        // Shown before the fragment is added, so its first frames already hold the code.
        SensorFrames.showScene(qrCode("melberix://lunar/business?action=download"))

        val read = mutableListOf<String>()
        val fragment = BorderScanFragment().apply { setAnalyzeListener { read += it } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        waitFor("a code") { read.isNotEmpty() }
        // Waits past the first read and idles again, so a second read would already have landed in
        // the list before the assertion.
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("melberix://lunar/business?action=download"), read)

        // Only after this call may scanning read the same code again, which the last wait expects.
        fragment.continueScanQrCode()
        waitFor("the code again") { read.size == 2 }
    }
}

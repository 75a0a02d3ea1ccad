/*
 * Checks under Robolectric how the QR scanner screen reacts to a decoded result. Each case builds
 * a fresh scanner through the app's scan link, passes a string to decodeResult, then reads which
 * activity it started and whether it is finishing. Before each test the setup grants the camera
 * permission and switches to Wi-Fi. The single test runs three scans in order: signed in with an
 * H5 JSON code, then with plain text, then after clearing the user.
 */
package com.melberix.lunar.community

import android.Manifest
import android.net.Uri
import com.melberix.lunar.activity.QRCodeActivity
import com.melberix.lunar.encode
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.webview.GeneralWebPage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QRCodeTest {
    /**
     * Runs before each test, so every scanner built below already holds the camera permission.
     */
    @Before
    fun onWifiWithCamera() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        onWifi()
    }

    /**
     * Builds the scanner the way a link would. It first asserts that the scan link resolves to
     * QRCodeActivity, then takes that activity through its setup lifecycle with the same intent.
     */
    private fun scanner(): QRCodeActivity {
        val intent = Community.open("melberix://lunar/scanQRCode")
        assertEquals(QRCodeActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(QRCodeActivity::class.java, intent).setup().get()
    }

    /**
     * Scan a QR code: an H5 code opens its page in the browser and the scanner closes; a code the app doesn't know
     * keeps it scanning; a signed-out user's scan closes the scanner without opening anything.
     */
    @Test
    fun aScannedH5CodeOpensItsPageAndAnUnknownOneKeepsScanning() {
        Community.signIn()
        val page = "https://h5.melberix.example/activity/42"
        val scan = scanner()
        // The payload is a JSON object whose mode marks it as an H5 code and whose data carries
        // the encoded page. The started intent must give the page back, decoded, as the url query
        // parameter of its uri extra.
        scan.decodeResult(JSONObject().put("mode", "CMH5").put("data", encode(page)).toString())
        val opened = shadowOf(scan).nextStartedActivity
        assertEquals(GeneralWebPage::class.java.name, opened.component!!.className)
        assertEquals(page, opened.getParcelableExtra<Uri>("uri")!!.getQueryParameter("url"))
        // The finishing check comes only after the main looper has run one second of scheduled
        // work.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(scan.isFinishing)

        val other = scanner()
        // Text that is not a JSON code starts nothing and leaves the scanner open.
        other.decodeResult("just some text")
        assertNull(shadowOf(other).nextStartedActivity)
        assertFalse(other.isFinishing)

        // The same H5 payload, after the user is cleared, must open nothing but still close the
        // scanner.
        MelbeRixHelper.clear()
        val signedOut = scanner()
        signedOut.decodeResult(JSONObject().put("mode", "CMH5").put("data", encode(page)).toString())
        assertNull(shadowOf(signedOut).nextStartedActivity)
        assertTrue(signedOut.isFinishing)
    }
}

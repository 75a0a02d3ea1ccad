package com.wp.exposure

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Exposure reporting: one element's exposure is reported again only after the delay; other
 * elements are not held back by it.
 */
@RunWith(RobolectricTestRunner::class)
class ExposureUploadTest {

    @Test
    fun anExposureRepeatsOnlyAfterTheDelay() {
        val allowed = mutableListOf<Boolean>()
        allowed += ExposureUpload.extendUploadDelay("banner", "home-1", delayTime = 100L)
        allowed += ExposureUpload.extendUploadDelay("banner", "home-1", delayTime = 100L)
        allowed += ExposureUpload.extendUploadDelay("banner", "home-2", delayTime = 100L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        allowed += ExposureUpload.extendUploadDelay("banner", "home-1", delayTime = 100L)
        assertEquals(listOf(true, false, true, true), allowed)
    }
}

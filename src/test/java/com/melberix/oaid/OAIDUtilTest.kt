package com.melberix.oaid

import android.content.Context
import android.telephony.TelephonyManager
import com.melberix.oaid.enums.DeviceIdType
import com.melberix.oaid.utils.OAIDUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The device-id job: without an OAID from the device's MSA service (no certificate or no
 * support), the id falls back to the phone's IMEI, and a blank IMEI is reported as none.
 */
@RunWith(RobolectricTestRunner::class)
class OAIDUtilTest {

    private fun deviceId(): Pair<DeviceIdType, String?> {
        val results = LinkedBlockingQueue<Pair<DeviceIdType, String?>>()
        OAIDUtil.getDeviceOAID(RuntimeEnvironment.getApplication()) { type, id -> results.put(type to id) }
        return results.poll(5, TimeUnit.MINUTES) ?: throw AssertionError("no device id answered")
    }

    @Test
    fun withoutOaidTheImeiIsReportedAndABlankOneAsNone() {
        val app = RuntimeEnvironment.getApplication()
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)

        telephony.setImei("860000000000001")
        assertEquals(DeviceIdType.IMEI to "860000000000001", deviceId())

        telephony.setImei(" ")
        assertEquals(DeviceIdType.IMEI to null, deviceId())
    }
}

/*
 * Checks what SensorsHelper hands to the SensorsDataAPI instance after init. The test counts only
 * events recorded after its own starting point, tracks the install twice, logs in and sends one
 * report. It then checks, one by one, the channel on the install event, the login id and the
 * common properties on the report, and which empty values are removed. The install-tracking check
 * relies on state kept in SensorsSPUtil, which is also read at the end.
 */
package com.melberix.sensors

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The analytics job: after init, the install is tracked once per channel, the login id and the
 * common properties go with every event, and empty values are dropped from a report.
 */
@RunWith(RobolectricTestRunner::class)
class SensorsHelperTest {

    @Test
    fun installTrackedOnceAndReportsCarryUserAndCommonPropertiesWithoutEmptyValues() {
        val app = RuntimeEnvironment.getApplication()
        // From the assertions below: "store-a" becomes the install's DownloadChannel, "lunar"
        // becomes product_name, and the map entries join every report as common properties.
        SensorsHelper.init(app, true, "store-a", "lunar", mapOf("platform" to "android"))
        val api = SensorsDataAPI.sharedInstance()
        // Events recorded before this point, for example during init, are left out by the drop
        // below.
        val before = api.trackedEvents.size

        SensorsHelper.trackAppInstall()
        // The second call must add nothing, because the expected names list holds only one
        // $AppInstall.
        SensorsHelper.trackAppInstall()
        // The login comes before the report, so the report must carry "u42" as its distinct_id.
        SensorsHelper.login("u42")
        // Covers the empty-value cases. An empty string at the top level and inside the nested
        // object must be dropped, while index 0 must stay, because zero does not count as empty.
        SensorsHelper.report(
            "lesson_click",
            JSONObject()
                .put("lesson", "")
                .put("index", 0)
                .put("extra", JSONObject().put("note", "").put("tab", "course")),
        )

        val events = api.trackedEvents.drop(before)
        // The names list is also the failure message, so a mismatch shows what was actually
        // tracked.
        assertEquals(events.map { it.getString("event") }.toString(), listOf("\$AppInstall", "lesson_click"),
            events.map { it.getString("event") })
        assertEquals("store-a", events[0].getJSONObject("properties").getString("DownloadChannel"))

        val click = events[1]
        assertEquals("u42", click.getString("distinct_id"))
        val props = click.getJSONObject("properties")
        assertEquals("lunar", props.getString("product_name"))
        // project_name is expected to equal the application's package name, which the test does
        // not pass itself.
        assertEquals(app.packageName, props.getString("project_name"))
        assertEquals("android", props.getString("platform"))
        assertFalse(props.toString(), props.has("lesson"))
        assertEquals(0, props.getInt("index"))
        val extra = props.getJSONObject("extra")
        assertFalse(extra.has("note"))
        assertEquals("course", extra.getString("tab"))
        // The flag named isDownloadChannel must be true in SensorsSPUtil by the end of the
        // sequence.
        assertTrue(SensorsSPUtil.getInstance().getBoolean("isDownloadChannel"))
    }
}

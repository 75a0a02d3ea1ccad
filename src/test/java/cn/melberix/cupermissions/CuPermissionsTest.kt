/*
 * Drives CuPermissions.request against a Robolectric activity and plays the system permission
 * dialog by hand. answer() reads the permission names from the started request intent, marks the
 * chosen ones as held in the shadow, and feeds codes back as the activity result. The tests then
 * check the Status given to the callback, which permissions it lists, and that the headless
 * fragment has removed itself. State is shared within a test: the activity keeps what was granted,
 * and results keeps every status in the order it arrived. Each request must be followed by idle()
 * before answer() can find the dialog.
 */
package cn.melberix.cupermissions

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/**
 * The runtime-permission job: a headless fragment asks Android for what is not yet held and
 * reports granted, denied (may ask again) or permanently denied; background location is asked
 * for on its own after the rest.
 */
@RunWith(RobolectricTestRunner::class)
class CuPermissionsTest {
    /**
     * These are the extra keys that the started permission-request intent uses. answer() reads the
     * asked names under NAMES and sends names and codes back under NAMES and RESULTS, so the
     * fragment reads its result just as it would from the platform.
     */
    private companion object {
        const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }

    /**
     * setup() takes the activity through resume, so fragments can be committed at once. results is
     * appended in callback order, so results[1] is the second status reported within one test.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val results = mutableListOf<Status>()

    /**
     * Runs every main-looper task that is due now, such as fragment commits and posted callbacks,
     * but none scheduled for later.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The callback appends each reported Status. The idle lets the fragment attach and start its
     * dialog before answer() looks for it.
     */
    private fun request(vararg permissions: String) {
        CuPermissions.request(activity, arrayOf(*permissions)) { results += it }
        idle()
    }

    /** The user answers the system's dialog now on screen, granting those in [granted]; returns what it asked. */
    private fun answer(vararg granted: String): List<String> {
        // This pops the most recent intent started for a result. If no dialog was started it is
        // null, and dialog.intent then throws, so answer() only works right after a request that
        // showed a dialog.
        val dialog = shadowOf(activity).nextStartedActivityForResult
        val asked = dialog.intent.getStringArrayExtra(NAMES)!!
        // Granting in the shadow makes later permission checks see these as held. That is why a
        // second request for CAMERA is granted without a dialog.
        shadowOf(activity).grantPermissions(*granted)
        // Codes follow the order of asked, so codes[i] belongs to asked[i]. With no arguments,
        // every asked permission gets PERMISSION_DENIED.
        val codes = asked.map {
            if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }.toIntArray()
        // The result goes back to whoever started the intent, which is the headless fragment, and
        // the idle lets it process and report.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, Intent().putExtra(NAMES, asked).putExtra(RESULTS, codes))
        idle()
        // Returning what was asked lets a test check which permissions shared one dialog.
        return asked.toList()
    }

    /**
     * Checks that the fragment found by PermissionsFragment.TAG has removed itself once it has
     * reported.
     */
    private fun fragmentGone() =
        assertNull(activity.supportFragmentManager.findFragmentByTag(PermissionsFragment.TAG))

    @Test
    fun grantedDeniedAndPermanentlyDeniedAreToldApart() {
        // With a rationale to show, a refused RECORD_AUDIO counts as DENIED and not as permanently
        // denied. CAMERA is granted in the same dialog, so the single result is DENIED listing
        // only RECORD_AUDIO.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        answer(Manifest.permission.CAMERA)
        assertEquals(listOf(Status.DENIED), results)
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), results[0].deniedPermissions)
        fragmentGone()

        // Held already: granted without a dialog.
        request(Manifest.permission.CAMERA)
        // CAMERA was marked held by the earlier answer(), so no intent is started and GRANT is
        // reported straight away.
        assertNull("no dialog", shadowOf(activity).nextStartedActivityForResult)
        assertEquals(Status.GRANT, results[1])

        // Refused without a rationale to show: "don't ask again".
        request(Manifest.permission.ACCESS_FINE_LOCATION)
        // No permission is granted, and no rationale is set for ACCESS_FINE_LOCATION, so the
        // refusal is reported as PERMANENTDENIED.
        answer()
        assertEquals(Status.PERMANENTDENIED, results[2])
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), results[2].permanentDeniedPermissions)
        fragmentGone()
    }

    @Test
    fun backgroundLocationIsAskedAfterTheRestIsGranted() {
        // The first dialog holds only fine location, and nothing is reported yet because
        // background location is still to be asked.
        request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), answer(Manifest.permission.ACCESS_FINE_LOCATION))
        assertEquals(emptyList<Status>(), results)

        // Advancing the main-looper clock by 200 ms lets work scheduled for later run. The plain
        // idle() in answer() would not run it, and without it no second dialog would be waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), answer(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
        assertEquals(listOf(Status.GRANT), results)
        fragmentGone()
    }

    @Test
    fun twoSettingsPagesLeadToOneDialogAndOneResult() {
        // The two special permissions are asked through settings pages, not the dialog, so two
        // activities are started. They are compared as a set, so their order does not matter.
        request(Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.CAMERA)
        val pages = listOf(shadowOf(activity).nextStartedActivityForResult, shadowOf(activity).nextStartedActivityForResult)
        assertEquals(
            setOf(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS),
            pages.map { it.intent.action }.toSet()
        )

        // Both are granted on their pages; the dialog for the rest follows once both are back.
        ShadowSettings.setCanDrawOverlays(true)
        // Both grants are set in the shadows before the pages return, so checks made on return
        // find them held.
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        // Both pages answer RESULT_OK with no data. Only after both have returned is the dialog
        // for CAMERA expected.
        pages.forEach { shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, null) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // The grants from the settings pages alone report nothing; a single status comes only once
        // the CAMERA dialog is answered.
        assertEquals("nothing told before the dialog is answered", emptyList<Status>(), results)
        answer(Manifest.permission.CAMERA)
        assertEquals(listOf(Status.GRANT), results)
        // After the single GRANT, no further dialog intent is waiting.
        assertNull("no second dialog", shadowOf(activity).nextStartedActivityForResult)
        fragmentGone()
    }
}

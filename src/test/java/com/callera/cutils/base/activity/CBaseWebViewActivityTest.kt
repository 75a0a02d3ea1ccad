/*
 * Runs CBaseWebViewActivity under Robolectric, setting its fields directly and calling onKeyDown
 * and onRequestPermissionsResult by hand instead of going through real input or a permission
 * dialog. The back test gives the WebView a two-entry history through its shadow and counts goBack
 * calls. The permission test sends four answers and checks the listener's calls in order.
 */
package com.callera.cutils.base.activity

import android.content.pm.PackageManager
import android.view.KeyEvent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The base activities: back goes back in the page's history while the screen asks for it, else
 * leaves the screen; a permission answer for the screen's own request reaches its listener as
 * granted only when everything was granted.
 */
@RunWith(RobolectricTestRunner::class)
class CBaseWebViewActivityTest {

    private val activity = Robolectric.buildActivity(CBaseWebViewActivity::class.java).setup().get()

    /**
     * Calls onKeyDown directly with a back key-down event; the returned Boolean tells whether the
     * key was consumed.
     */
    private fun back() = activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun backWalksThePageHistoryOnlyWhenAsked() {
        activity.webView = WebView(activity).apply {
            loadUrl("https://h5.example/course")
            loadUrl("https://h5.example/course/lesson-2")
        }
        // History entries are pushed through the shadow so the view has a page to go back to.
        shadowOf(activity.webView).pushEntryToHistory("https://h5.example/course")
        shadowOf(activity.webView).pushEntryToHistory("https://h5.example/course/lesson-2")

        activity.backToLast = true
        assertTrue(back())
        // Exactly one goBack call, and the activity stays open.
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
        assertFalse(activity.isFinishing)

        activity.backToLast = false
        back()
        // With backToLast off, the count stays at 1, so this back press does not walk the history.
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
    }

    @Test
    fun onlyTheScreensOwnRequestReachesItsListener() {
        val answers = mutableListOf<String>()
        // The request code the activity waits on; answers carrying any other code must not reach
        // the listener.
        activity.mRequestCode = 7
        activity.mPermissionListener = object : CBaseActivity.PermissionListener {
            override fun onGranted() {
                answers += "granted"
            }

            override fun onDenied() {
                answers += "denied"
            }
        }
        val granted = PackageManager.PERMISSION_GRANTED
        val denied = PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(7, arrayOf("a", "b"), intArrayOf(granted, granted))
        // One denied entry among the results makes the whole answer denied.
        activity.onRequestPermissionsResult(7, arrayOf("a", "b"), intArrayOf(granted, denied))
        // An empty result also counts as denied, not granted.
        activity.onRequestPermissionsResult(7, arrayOf(), intArrayOf())
        // Code 8 does not match 7, so no fourth answer is recorded.
        activity.onRequestPermissionsResult(8, arrayOf("a"), intArrayOf(granted))
        assertEquals(listOf("granted", "denied", "denied"), answers)
    }
}

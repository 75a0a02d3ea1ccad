package com.melberix.toolssdk

import android.net.Uri
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.android.loadspeed.prewebview.InstanceWebView
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.model.dsbridge.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolPreloadTest {

    /**
     * The tools manager preloads the KN tool for a signed-in user into its single web view (not yet in use),
     * skips it without a user token, and drops it on request.
     */
    @Test
    fun theKnToolIsPreloadedForASignedInUserAndDropped() {
        val app = RuntimeEnvironment.getApplication()
        CMToolsManager2.instancePreload(app, UserData(null, 5L, "guest"), CMToolType.TANYUE_KN)
        assertNull(InstanceWebView.getWebView(CMToolType.TANYUE_KN)?.let { ToolPage.findWebView(it) }?.let { shadowOf(it).lastLoadedUrl })

        CMToolsManager2.instancePreload(app, UserData("tok-pre", 5L, "kid"), CMToolType.TANYUE_KN)
        val single = InstanceWebView.getWebView(CMToolType.TANYUE_KN)!!
        val web = ToolPage.findWebView(single)!!
        awaitMain("the preload") { shadowOf(web).lastLoadedUrl != null }
        assertEquals("TANYUE_KN", Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("toolType"))
        assertTrue(CMToolsManager2.isInstancePreloadMode(CMToolType.TANYUE_KN))
        assertFalse(CMToolsManager2.isInstanceInUse(CMToolType.TANYUE_KN))

        CMToolsManager2.instanceDestroy(CMToolType.TANYUE_KN)
        assertNull(InstanceWebView.getWebView(CMToolType.TANYUE_KN))
    }

    /** A work update with no preloaded tool to load it into answers the caller with a failure. */
    @Test
    fun aWorkUpdateWithoutAPreloadedToolFails() {
        CMToolsManager2.instanceDestroy(CMToolType.TANYUE_KN)
        var failed: Int? = null
        CMToolsManager2.instanceLoadByUpdate(
            RuntimeEnvironment.getApplication(), UserData("tok-pre", 5L, "kid"), CMToolType.TANYUE_KN,
            "w-1", null, null, {}, { code, _ -> failed = code }
        )
        assertEquals(-1, failed)
    }
}

package com.melberix.toolssdk

import android.app.Application
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.melberix.toolssdk.evolving.android.util.CTContextUtils
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CTApplicationInitializerTest {
    /**
     * At launch Android creates the manifest's androidx.startup provider, which runs the initializers its
     * meta-data names: the tools SDK's binds itself to the app.
     */
    @Test
    fun startingTheAppInitializesTheToolsSdk() {
        val app: Application = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.melberix.lunar.androidx-startup")
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(CTApplicationInitializer::class.java))
        assertSame(app, CTContextUtils.getApplicationContext())
    }
}

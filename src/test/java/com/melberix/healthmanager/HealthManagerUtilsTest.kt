package com.melberix.healthmanager

import android.content.pm.ApplicationInfo
import com.melberix.healthmanager.utils.HealthManagerSPUtils
import com.melberix.healthmanager.utils.LogUtils
import com.melberix.utils.util.CuUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The health manager's utilities behind its config and log screens: config values are kept (text,
 * switches and numbers only), and log lines are kept, time-stamped, only in a debuggable app.
 */
@RunWith(RobolectricTestRunner::class)
class HealthManagerUtilsTest {

    @Test
    fun configIsKeptAndLogLinesOnlyWhenDebuggable() {
        val app = RuntimeEnvironment.getApplication()
        // the utilities read the app through Utils, which keeps the first test's app otherwise
        com.blankj.utilcode.util.Utils.init(app)
        HealthManagerSPUtils.mSp = null
        val sp = HealthManagerSPUtils.getInstance(app)
        sp.save("distance", "35")
        sp.save("remind", true)
        sp.save("interval", 20)
        sp.save("ratio", 0.5f)
        assertEquals("35", sp.getString("distance", ""))
        val file = app.getSharedPreferences("sdk_health_manager_config", 0)
        assertEquals(true, file.getBoolean("remind", false))
        assertEquals(20, file.getInt("interval", 0))
        assertEquals("none", sp.getString("ratio", "none"))
        assertTrue(!file.contains("ratio"))

        // The app's debuggable flag, as the health manager reads it.
        val info = CuUtils.getApp().applicationInfo
        info.flags = info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        val before = LogUtils.getLog()?.size ?: 0
        LogUtils.log("release line")
        assertEquals(before, LogUtils.getLog()?.size ?: 0)

        info.flags = info.flags or ApplicationInfo.FLAG_DEBUGGABLE
        LogUtils.log("eye distance 28cm")
        val last = LogUtils.getLog()!!.last()
        assertTrue(last, last.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d+：eye distance 28cm")))
    }
}

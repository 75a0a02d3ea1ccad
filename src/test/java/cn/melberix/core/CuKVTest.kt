package cn.melberix.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The key-value job: after init with the DataStore factory, values are kept per file name, a
 * missing key gives the default, and a file's old SharedPreferences values are taken over.
 */
@RunWith(RobolectricTestRunner::class)
class CuKVTest {

    @Test
    fun valuesAreKeptPerFileAndOldPreferencesAreTakenOver() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("kv_legacy", 0).edit().putString("nick", "tom").putLong("last", 9L).commit()
        CuKV.init(DataStoreFactory(), app)

        val tips = CuKV.get("kv_tips")
        assertEquals(true, tips.putString("shown", "lesson-3"))
        tips.putLong("at", 1700000000000L)
        tips.putBoolean("muted", true)
        assertEquals("lesson-3", CuKV.get("kv_tips").getString("shown"))
        assertEquals(1700000000000L, tips.getLong("at"))
        assertTrue(tips.getBoolean("muted"))
        assertEquals("none", tips.getString("missing", "none"))
        assertEquals("other files don't see it", "", CuKV.get().getString("shown"))

        val legacy = CuKV.get("kv_legacy")
        assertEquals("tom", legacy.getString("nick"))
        assertEquals(9L, legacy.getLong("last"))
    }
}

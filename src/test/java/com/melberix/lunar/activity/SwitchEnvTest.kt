/*
 * Checks that choosing the test environment on the environment switch screen, while logged in,
 * saves "test" to nemo_env_switch.json in the app's files directory, kills the process, starts
 * FirstActivity with FLAG_ACTIVITY_CLEAR_TASK, asks the JVM to exit with status 0 and ends logged
 * out. The backend starts once for the class, and each test begins with the account cache and
 * helper state cleared. A temporary SecurityManager records the exit request and refuses it.
 */
package com.melberix.lunar.activity

import android.content.Intent
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.live.R
import com.melberix.lunar.bean.NemoEnvSwitchVO
import com.melberix.lunar.util.MelbeRixHelper
import com.prinetia.xzz.utils.FileUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.security.Permission

/**
 * Mine and settings (debug): the backend environment switch (SwitchEnvActivity) logs out, stores the
 * chosen environment where the editor's config reads it (BcmHelperV2) and relaunches the app. The
 * relaunch ends the process (System.exit), which is refused here so that the test's JVM lives on.
 */
@RunWith(RobolectricTestRunner::class)
class SwitchEnvTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    /**
     * Clearing here keeps a login made by an earlier test in the same JVM from carrying into this
     * one.
     */
    @Before
    fun loggedOut() {
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    @After
    fun settle() {
        ScreenSupport.settle()
    }

    /**
     * SecurityManager and System.setSecurityManager are deprecated for removal on newer JDKs, and
     * this silences those warnings.
     */
    @Suppress("DEPRECATION", "removal")
    @Test
    fun aChosenEnvironmentIsStoredAndTheAppRelaunched() {
        ScreenSupport.loginByPhone("13900000701")
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tap.
        val page = Robolectric.buildActivity(SwitchEnvActivity::class.java).setup().get()
        // Stays null unless the app asks to exit; otherwise it holds the status it passed.
        var exit: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            // Left empty so every other permission check passes and only exit is refused.
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) {
                exit = status
                // The throw stops the exit and unwinds out of the tap, where the catch below
                // swallows it.
                throw SecurityException("exit refused")
            }
        })
        try {
            ScreenSupport.tap(page.findViewById(R.id.tv_env_test))
        } catch (refused: SecurityException) {
        } finally {
            // Cleared in finally so later tests run without this manager, whether or not the tap
            // threw.
            System.setSecurityManager(null)
        }
        assertEquals(0, exit)
        // Robolectric's ShadowProcess records a kill of the current pid instead of ending the
        // process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
        val relaunch = shadowOf(page.application).nextStartedActivity
        assertEquals(FirstActivity::class.java.name, relaunch.component!!.className)
        assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val stored = FileUtil.parse(File(page.filesDir, "nemo_env_switch.json"), NemoEnvSwitchVO::class.java)
        assertEquals("test", stored.env)
        // The logout can finish after the tap returns, so this waits for it rather than asserting
        // at once.
        ScreenSupport.await { !MelbeRixAccount.isLogin() }
    }
}

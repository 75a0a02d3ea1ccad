package com.melberix.lunar.community

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.account.util.PlatformConfig
import com.melberix.backend.Backend
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the community, web and media tests share: a signed-in user, opening a link, waiting on the main thread. */
object Community {
    /** Signs a user in the way the account SDK leaves it (user info and token stored) and starts the backend. */
    fun signIn(id: Long = 4201L, token: String = "Bearer tok-$id") {
        Backend.start()
        PlatformConfig.setUserInfo(UserInfoVO().apply { setId(id); setNickname("kid $id") })
        PlatformConfig.setTokenValue(token)
        MelbeRixHelper.reset()
    }

    /** Opens a melberix://lunar link from a plain screen, as the app's links do, and gives the intent it started. */
    fun open(link: String): Intent {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        router(from, Uri.parse(link), null) { }
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(from).nextStartedActivity ?: throw AssertionError("$link opened nothing")
    }

    /** Runs the main thread (and its clock) until the condition holds. */
    fun await(what: String, millis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}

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
    fun signIn(id: Long = 4201L, token: String = "tok-$id") {
        Backend.start()
        PlatformConfig.setUserInfo(UserInfoVO().apply { setId(id); setNickname("kid $id") })
        PlatformConfig.setTokenValue(token)
        MelbeRixHelper.reset()
    }

    /** Opens a melberix://lunar link from a plain screen, as the app's links do, and gives the intent it started. */
    fun open(link: String): Intent {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        com.melberix.lunar.lastUri = null // a link opened twice within 500 ms is skipped
        router(from, Uri.parse(link), null) { }
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(from).nextStartedActivity ?: throw AssertionError("$link opened nothing")
    }

    /** Runs the main thread (and its clock) until the condition holds. */
    fun await(what: String, millis: Long = 300_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}

/** The page a web screen loaded (its first WebView under the window). */
fun loadedUrl(activity: Activity): String? {
    fun find(v: android.view.View): android.webkit.WebView? {
        if (v is android.webkit.WebView) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    return find(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl }
}

/** The device is on Wi-Fi with internet, for both the old (NetworkInfo) and new (capabilities) checks. */
fun onWifi() {
    val cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
    shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
        android.net.NetworkInfo.State.CONNECTED))
    val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** The texts shown on a screen: its window's and those of the dialogs (popups) shown over it. */
fun textsOn(activity: Activity): List<String> {
    val out = mutableListOf<String>()
    fun walk(v: android.view.View) {
        if (v is android.widget.TextView && v.isShown) out += v.text.toString()
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    for (d in org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing) d.window?.decorView?.let { walk(it) }
    return out
}

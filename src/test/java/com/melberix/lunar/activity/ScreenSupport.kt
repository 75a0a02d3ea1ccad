package com.melberix.lunar.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** Waiting for the screens' network answers and clicking their Compose buttons, for the screen tests. */
object ScreenSupport {
    /** Idles the main looper until done holds (the backend answers on other threads). */
    @JvmStatic
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 300000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** Clicks the shown view (in any window: the activity's, a dialog's, a popup's) whose text is text. */
    @JvmStatic
    fun clickText(text: String) {
        val view = windows().firstNotNullOfOrNull { withText(it, text) } ?: throw AssertionError("no view shows $text")
        tap(view)
    }

    /** Clicks the shown view of that id in the topmost window that has one (a dialog's button under its label). */
    @JvmStatic
    fun clickId(id: Int) {
        val view = windows().firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }
            ?: throw AssertionError("no view of id $id")
        tap(view)
    }

    /** Types text into the shown field of that id in the topmost window that has one (a popup's). */
    @JvmStatic
    fun typeId(id: Int, text: String) {
        val view = windows().firstNotNullOfOrNull { root -> root.findViewById<android.widget.TextView>(id)?.takeIf { it.isShown } }
            ?: throw AssertionError("no view of id $id")
        view.text = text
    }

    /** The windows' root views, the topmost first. */
    private fun windows(): List<View> {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).reversed()
    }

    private fun withText(view: View, text: String): View? {
        if (view.isShown && view is android.widget.TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) withText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * A user's tap: after a pause longer than the app's click debounce (shared by every view that
     * uses it, up to 1500 ms of wall time since the last tap that it let through).
     */
    @JvmStatic
    fun tap(view: View) {
        val last = Class.forName("com.melberix.lunar.componentbase.tools.ViewExtKt")
            .getDeclaredField("viewClickFlag").apply { isAccessible = true }.getLong(null)
        val wait = last + 1600 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The device is online: its active network has internet (Robolectric's has no capabilities). */
    @JvmStatic
    fun online() {
        val cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Logs in by a phone code through the account SDK (as the login screen does), then drops the app's cached user. */
    @JvmStatic
    fun loginByPhone(phone: String) {
        var sent = false
        cn.melberix.android.account.MelbeRixAccount.getSilentLoginCapcha(org.robolectric.RuntimeEnvironment.getApplication(), phone,
            { sent = true }) { c, _ -> throw AssertionError(c) }
        await { sent }
        cn.melberix.android.account.MelbeRixAccount.silentLogin(phone, com.melberix.backend.V3AccountApi.lastCode("silent", phone),
            listOf("1"), { sent = false }) { c, _ -> throw AssertionError(c) }
        await { !sent }
        com.melberix.lunar.util.MelbeRixHelper.reset()
    }

    /** The activity that activity started last (waiting for it). */
    @JvmStatic
    fun next(activity: android.app.Activity): android.content.Intent {
        var next: android.content.Intent? = null
        await { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** The text of the last toast the app showed (its own toast view, or a plain one), or null. */
    @JvmStatic
    fun lastToast(): String? {
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return null
        return toast.view?.findViewById<android.widget.TextView>(cn.melberix.cv.toast.R.id.tv_toast_content)?.text?.toString()
            ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    }

    /**
     * Runs what the test left posted to the main looper. The app's event bus posts its main-thread
     * events through one handler, which waits for its queued message; a message dropped with the
     * test's looper would hold up every later event of the process.
     */
    @JvmStatic
    fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the first enabled clickable node of a Compose view (as a tap on it would). */
    @JvmStatic
    fun clickCompose(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        val root = findRoot(view) ?: throw AssertionError("no composition in $view")
        val node = clickable(root.semanticsOwner.unmergedRootSemanticsNode)
            ?: throw AssertionError("no clickable node")
        node.config.getOrNull(SemanticsActions.OnClick)!!.action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickable(node: SemanticsNode): SemanticsNode? {
        if (node.config.getOrNull(SemanticsActions.OnClick) != null) return node
        for (child in node.children) clickable(child)?.let { return it }
        return null
    }

    private fun findRoot(view: View): RootForTest? {
        if (view is RootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }
}

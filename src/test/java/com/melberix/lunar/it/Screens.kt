package com.melberix.lunar.it

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.CodeLoginResultVO
import cn.melberix.android.account.listener.NetFailResultListener
import cn.melberix.android.account.listener.NetSuccessResultListener
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.toolssdk.awaitMain
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the tests of the app's screens share: the backend, a login, the screens the app starts. */
object Screens {
    init {
        Backend.start()
    }

    val app get() = RuntimeEnvironment.getApplication()

    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Logs in with an SMS code, as the login screen does. */
    fun logIn(phone: String = "13900000001") {
        var done = false
        val ok = NetSuccessResultListener<CodeLoginResultVO> { done = true }
        val fail = NetFailResultListener { code, msg -> throw AssertionError("login failed: $code $msg") }
        MelbeRixAccount.getLoginCaptcha(app, phone, { done = true }, fail)
        awaitMain("the captcha") { done }
        done = false
        MelbeRixAccount.loginByPhone(phone, V3AccountApi.lastCode("login", phone), emptyList(), ok, fail)
        awaitMain("the login") { done }
    }

    /** Logs out again, so that no login is left in the app's caches for the tests that follow. */
    fun logOut() = com.melberix.lunar.util.MelbeRixHelper.clear()

    /** A plain activity to start things from; the router's guard against repeated links forgets earlier tests' links. */
    fun host(): Activity {
        com.melberix.lunar.lastUri = null
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Declares a test's host screen (name: its class), as the manifest declares the app's, so that a drive run can start it. */
    fun declare(name: String) = shadowOf(app.packageManager).addOrUpdateActivity(
        android.content.pm.ActivityInfo().apply { packageName = app.packageName; this.name = name })

    /** The screen the app started last, built and shown. */
    fun <T : Activity> open(type: Class<T>, from: Activity? = null): T {
        idle()
        val intent: Intent = (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity)
            ?: throw AssertionError("nothing was started")
        if (intent.component?.className != type.name) throw AssertionError("started ${intent.component}, not ${type.name}")
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    fun webView(activity: Activity): WebView =
        find(activity.window.decorView, WebView::class.java) ?: throw AssertionError("no web view on ${activity.javaClass.simpleName}")

    /** The text of the latest toast (the app's toasts are custom views). */
    fun toastText(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.view
        ?.findViewById<android.widget.TextView>(cn.melberix.cv.toast.R.id.tv_toast_content)?.text?.toString()

    /** What the app's web view (DWebView) answered to the page's callback `callback`, waiting for it. */
    fun answer(page: com.melberix.toolssdk.ToolPage, callback: String): Any? {
        val mark = "try{" + callback + "(JSON.parse(decodeURIComponent(" + '"'
        page.await("the answer to $callback") { page.scripts.any { it.startsWith(mark) } }
        val script = page.scripts.last { it.startsWith(mark) }
        val end = script.indexOf('"', mark.length)
        val json = java.net.URLDecoder.decode(script.substring(mark.length, end), "UTF-8")
        return org.json.JSONObject(json).opt("data")
    }

    /** The popup now on screen (popups show in a dialog of their own). */
    fun popupRoot(): View = ShadowDialog.getLatestDialog()!!.window!!.decorView
}

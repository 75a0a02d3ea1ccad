package com.melberix.lunar.course

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.account.util.PlatformConfig
import com.google.gson.JsonParser
import com.melberix.backend.Backend
import com.melberix.backend.LunarCourseService
import com.melberix.lunar.routerImmediate
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the course tests share: a logged-in student, published lessons, routing, waiting. */
object CourseFixture {
    const val TOKEN = "Bearer tok-jc"

    fun login(userId: Long = 4242L) {
        Backend.start()
        settle()
        PlatformConfig.setUserInfo(UserInfoVO().apply { id = userId; fullname = "Kid" })
        PlatformConfig.setTokenValue("tok-jc")
    }

    /**
     * Screens that an earlier test in this sandbox left open still run (a lesson's heartbeat); what they sent while
     * logged out is answered 401, which logs out whoever is logged in when the answer comes. Their answers are let in,
     * the main looper run with its clock still, until none has come for half a second.
     */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 500) {
            if (!looper.isIdle) {
                looper.idle()
                quietSince = System.currentTimeMillis()
            }
            Thread.sleep(10)
        }
    }

    /** Logs the student out again, so that the login does not reach the next test class. */
    fun logout() = com.melberix.lunar.util.MelbeRixHelper.clear()

    fun publish(json: String) = LunarCourseService.publishCourse(JsonParser.parseString(json).asJsonObject)

    /** Opens a melberix://lunar link from a plain activity and gives the intent it started. */
    fun route(link: String): Intent? {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        routerImmediate(from, Uri.parse(link))
        idle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(from).nextStartedActivity
    }

    /** Opens a published lesson's detail page through its course link and waits for its lesson list. */
    fun openDetail(courseId: Long): com.melberix.lunar.activity.course.CourseDetailActivityV2 {
        val intent = route("melberix://lunar/course/detail?courseId=$courseId&termId=3&packageId=5&packageName=Basics")!!
        val activity = Robolectric.buildActivity(com.melberix.lunar.activity.course.CourseDetailActivityV2::class.java, intent).setup().get()
        await { links(activity).isNotEmpty() }
        return activity
    }

    /** The links the detail page lists. */
    fun links(activity: androidx.fragment.app.FragmentActivity): List<com.melberix.lunar.bean.course.CourseDetailLink> {
        val f = activity.supportFragmentManager.findFragmentByTag("CourseDetailFragmentV2")
                as? com.melberix.lunar.fragment.course.BaseCourseDetailFragmentV2<*> ?: return emptyList()
        return f.listAdapter?.items.orEmpty().filterIsInstance<com.melberix.lunar.bean.course.CourseDetailLink>()
    }

    /** The student's progress through a lesson, as the backend keeps it (its dynamic course answer). */
    fun progress(courseId: Long): com.google.gson.JsonObject {
        val c = java.net.URL("http://api-main.platform.example/courses/overall/dynamic/v2?courseIds=$courseId")
            .openConnection() as java.net.HttpURLConnection
        c.setRequestProperty("authorization", TOKEN)
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonArray[0].asJsonObject
    }

    /** Sends [body] to the backend as the app would (a study record made elsewhere, e.g. on another device). */
    fun post(path: String, body: String) {
        val c = java.net.URL("http://api-main.platform.example$path").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("authorization", TOKEN)
        c.setRequestProperty("content-type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        check(c.responseCode == 200) { "$path: ${c.responseCode}" }
    }

    /** What a page does through its DSBridge: calls a native method of the web view under [root]. */
    fun pageCall(root: android.view.View, method: String, data: String): String {
        val web = find(root, android.webkit.WebView::class.java) ?: throw AssertionError("no web view")
        val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
        call.isAccessible = true
        return call.invoke(bridge, method, "{\"data\":$data}") as String
    }

    /** What the browser engine does when a page under [root] has loaded: tells the web view's client that it started and finished. */
    fun pageLoaded(root: android.view.View) {
        val web = find(root, android.webkit.WebView::class.java) ?: throw AssertionError("no web view")
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, web.url, null)
        client.onPageFinished(web, web.url)
    }

    fun <T> all(v: android.view.View, type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
        if (type.isInstance(v)) out.add(type.cast(v))
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) all(v.getChildAt(i), type, out)
        return out
    }

    fun <T> find(v: android.view.View, type: Class<T>): T? {
        if (type.isInstance(v)) return type.cast(v)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type)?.let { return it }
        return null
    }

    /** Lets [ms] of app time pass (animations, delayed posts), with the backend's answers coming in. */
    fun pass(ms: Long) {
        for (i in 0 until ms / 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun await(timeoutMs: Long = 300000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}


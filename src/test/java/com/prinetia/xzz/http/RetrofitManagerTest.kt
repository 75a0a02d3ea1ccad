/*
 * Exercises the app's Retrofit setup against the in-process Backend, and the lifecycle transformer
 * that ends a stream on an activity event. Results is an RxSubcriber that records onSuccess,
 * onFailure and stopUI as strings. Because the answer arrives on another thread, waitFor idles the
 * main looper until stopUI has been recorded. The second test needs no network: it feeds a
 * PublishSubject through LifeCycleTransformer and drives the activity's lifecycle by hand.
 */
package com.prinetia.xzz.http

import android.os.Looper
import com.melberix.backend.Backend
import com.prinetia.xzz.http.response.RxSubcriber
import com.prinetia.xzz.http.transform.ThreadTransformer
import com.prinetia.xzz.rx.lifecycle.RxLifeActivity
import com.prinetia.xzz.rx.lifecycle.event.ActivityLifeCycleEvent
import com.prinetia.xzz.rx.lifecycle.transform.LifeCycleTransformer
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * The base network job: a service made by RetrofitManager (HTTPDNS client) reaches the server,
 * its 2xx answer is converted and any other code goes to onFailure with the server's text; a
 * stream bound to the activity's destroy ends with it.
 */
@RunWith(RobolectricTestRunner::class)
class RetrofitManagerTest {

    /** A service interface as the app's callers declare them. */
    interface PageApi {
        /**
         * A leading slash resolves the path from the host root of the base URL.
         */
        @GET("/config/page")
        fun page(@Header("Authorization") token: String?): Observable<Response<Map<String, Any>>>

        /**
         * No backend route serves this path, so the answer is a non-2xx code.
         */
        @GET("/config/no-such-page")
        fun missing(): Observable<Response<Map<String, Any>>>
    }

    /**
     * seen keeps call order, so first() is the success or failure line. In both tests stopUI comes
     * after it, which is what waitFor waits on.
     */
    private class Results<T> : RxSubcriber<T>() {
        val seen = mutableListOf<String>()
        override fun onSuccess(response: T) {
            seen += "ok:$response"
        }

        override fun onFailure(code: Int, message: String) {
            seen += "failed:$code:$message"
        }

        override fun stopUI() {
            seen += "stop"
        }
    }

    /**
     * Up to 15000 rounds of 20 ms, about five minutes, before the test fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 15000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun answersReachTheCallerAndErrorsGoToOnFailure() {
        Backend.start()
        // RetrofitManager keeps its setup for the whole process, so the guard stops a later test
        // from initialising it again.
        if (!RetrofitManager.isInit) RetrofitManager.init(RuntimeEnvironment.getApplication(), true, "https://api.example/")
        val api = RetrofitManager.get().create(PageApi::class.java)

        val page = Results<Map<String, Any>>()
        // The token goes out as the Authorization header, as the interface declares.
        api.page("user-token").compose(ThreadTransformer()).subscribe(page)
        waitFor { "stop" in page.seen }
        // The backend's JSON answer for /config/page converts to a map holding course = true.
        assertEquals("ok:{course=true}", page.seen.first())

        val missing = Results<Map<String, Any>>()
        api.missing().compose(ThreadTransformer()).subscribe(missing)
        waitFor { "stop" in missing.seen }
        assertTrue(missing.seen.toString(), missing.seen.first().startsWith("failed:404:"))
        // The failure message carries the server's own text, here the backend's "no route".
        assertTrue(missing.seen.first().contains("no route"))
    }

    @Test
    fun aStreamBoundToDestroyEndsWithTheActivity() {
        val controller = Robolectric.buildActivity(RxLifeActivity::class.java).setup()
        val source = PublishSubject.create<Int>()
        val got = mutableListOf<String>()
        // The stream completes when the activity's mSubject emits DESTORY; other lifecycle events
        // pass it by.
        source.compose(LifeCycleTransformer<ActivityLifeCycleEvent, Int>(controller.get().mSubject, ActivityLifeCycleEvent.DESTORY))
            .subscribe({ got += "$it" }, { got += "error" }, { got += "done" })

        source.onNext(1)
        // Pausing and stopping do not end the stream, so 2 still arrives.
        controller.pause().stop()
        source.onNext(2)
        controller.destroy()
        // The stream has already completed, so 3 is dropped and no error is raised.
        source.onNext(3)
        assertEquals(listOf("1", "2", "done"), got)
    }
}

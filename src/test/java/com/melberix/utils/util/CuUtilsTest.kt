package com.melberix.utils.util

import android.os.Looper
import android.view.View
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The utilities the app's screens rest on: requests composed with the thread transformer work off
 * the main thread and answer on it, and taps within the gap after a handled one are dropped.
 */
@RunWith(RobolectricTestRunner::class)
class CuUtilsTest {

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun workRunsOffTheMainThreadAndAnswersOnIt() {
        val main = Looper.getMainLooper().thread
        var workedOn: Thread? = null
        var answeredOn: Thread? = null
        Observable.fromCallable { Thread.currentThread().also { workedOn = it } }
            .compose(CuRxUtils.ThreadTransformer())
            .subscribe { answeredOn = Thread.currentThread() }
        for (i in 0 until 30000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answeredOn != null) break
            Thread.sleep(10)
        }
        assertNotEquals(main, workedOn)
        assertEquals(main, answeredOn)
    }

    @Test
    fun tapsWithinTheGapAfterAHandledOneAreDropped() {
        val view = View(RuntimeEnvironment.getApplication())
        var handled = 0
        view.click(gap = 500L) { handled++ }
        idleFor(600)
        view.performClick()
        idleFor(200)
        view.performClick()
        assertEquals(1, handled)
        idleFor(400)
        view.performClick()
        assertEquals(2, handled)
    }
}

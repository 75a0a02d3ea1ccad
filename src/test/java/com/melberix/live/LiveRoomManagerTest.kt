/*
 * Robolectric tests of LiveRoomManager against the Backend started in setUp. Entering a course
 * live room should launch the classroom activity and join the edu core. Room property changes
 * should become class-state log events, and an unknown room should be refused without a launch.
 * The watch-time tracer's ticks should follow the main looper's clock. Before each test the two
 * room services are cleared and the manager is initialized with a listener that records log
 * events. @After destroys the manager and releases the edu core and RTC engine so the next test
 * starts clean.
 */
package com.melberix.live

import android.app.Application
import android.os.Looper
import com.hyphenate.easeim.modules.utils.LiveUserInfoCacheHelper
import com.melberix.backend.AgoraEduRoomService
import com.melberix.backend.Backend
import com.melberix.backend.LiveApiService
import com.melberix.live.http.data.LiveNetworkConfig
import com.melberix.live.listener.OnLiveDataChangeListener
import com.melberix.live.utils.timer.LiveWatchTimeTracer
import io.agora.agoraeducore.core.AgoraEduCoreManager
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.classroom.common.AgoraEduClassActivity
import io.agora.rtc.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveRoomManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Written from listener callbacks and read by events(), both under the list's lock.
     */
    private val logEvents = mutableListOf<Pair<String, HashMap<String, String>>>()
    /**
     * Each value the loading callback receives, in order. The tests expect true first and false
     * last.
     */
    private val loading = mutableListOf<Boolean>()
    /**
     * Counts calls of the last callback passed to getCourseLiveRoomDataAndEnter, made when the
     * classroom starts.
     */
    private var groupStarted = 0

    private val listener = object : OnLiveDataChangeListener {
        override fun onBusinessLog(type: String, params: HashMap<String, String>?) {}
        override fun onLogEvent(type: String, params: HashMap<String, String>) {
            synchronized(logEvents) { logEvents += type to params }
        }
    }

    /** Runs the main thread until the condition holds; the network answers on other threads. */
    private fun await(what: String, condition: () -> Boolean) {
        // The five-minute deadline is checked before each round of idling and a 20 ms sleep. Going
        // past it fails with the given description.
        val end = System.currentTimeMillis() + 300_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the params of every recorded event of one type, filtered and copied under the lock.
     */
    private fun events(type: String) = synchronized(logEvents) { logEvents.filter { it.first == type }.map { it.second } }

    @Before
    fun setUp() {
        Backend.start()
        LiveApiService.clear()
        AgoraEduRoomService.clear()
        LiveRoomManager.init(app, "app-1", LiveNetworkConfig("https://api.lunar.example/", listOf()), listener)
    }

    @After
    fun tearDown() {
        LiveRoomManager.destroy()
        AgoraEduCoreManager.release()
        RtcEngine.destroy()
    }

    @Test
    fun enteringACourseLiveRoomLaunchesTheClassroom() {
        LiveApiService.openRoom("room-1", "Math live", 4, 2, "stu-1", "Tom")
        // This avatar is what the later wait on the avatar cache looks for.
        LiveApiService.setAvatar("room-1", "teacher-1", "https://img.example/t.png")
        LiveRoomManager.getCourseLiveRoomDataAndEnter(app, 11, 22, 33, "room-1", { loading += it }, { groupStarted++ })
        // Both the start call and the closing loading=false must have arrived.
        await("the classroom to start") { groupStarted == 1 && loading.lastOrNull() == false }
        assertEquals(true, loading.first())
        // The classroom screen is up, the room's user joined the edu server with the live config.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AgoraEduClassActivity::class.java.name, started.component?.className)
        // The launch leaves a current edu core, so getCurrent is non-null here.
        val core = AgoraEduCoreManager.getCurrent()!!
        assertEquals("stu-1", core.localUser()?.userUuid)
        assertEquals("room-1", core.config.roomUuid)
        // Small-class rooms fill the avatar cache.
        await("the avatars") { LiveUserInfoCacheHelper.getAvatarUrl("teacher-1") != null }
        assertTrue(events("live_room_error").isEmpty())
    }

    @Test
    fun classStateChangesOfTheRoomReachTheApp() {
        LiveApiService.openRoom("room-2", "Art live", 2, 2, "stu-2", "Ann")
        LiveRoomManager.getCourseLiveRoomDataAndEnter(app, 1, 2, 3, "room-2", { loading += it }, { groupStarted++ })
        await("the classroom to start") { groupStarted == 1 }
        val room = AgoraEduCoreManager.getCurrent()!!.room()!!
        // Two property changes yield three state events in this order, so one of them does not
        // come from these calls.
        room.onRoomPropertiesChanged(mapOf<String, Any>("schedule.state" to 1.0), 1, 4, "{}", null)
        room.onRoomPropertiesChanged(mapOf<String, Any>("schedule.state" to 3.0), 1, 4, "{}", null)
        assertEquals(listOf("Before", "During", "RoomClosed"), events("live_class_state").map { it["state_name"] })
    }

    @Test
    fun aRoomThePlatformDoesNotKnowIsRefusedWithoutLaunching() {
        // "room-x" was never opened on LiveApiService, so the platform has no such room.
        LiveRoomManager.getCourseLiveRoomDataAndEnter(app, 1, 2, 3, "room-x", { loading += it }, { groupStarted++ })
        await("the refusal") { events("live_room_un_support").isNotEmpty() }
        // The loading flag goes on then off exactly once, nothing starts, and no edu core is left.
        assertEquals(listOf(true, false), loading)
        assertEquals(0, groupStarted)
        assertEquals(null, AgoraEduCoreManager.getCurrent())
    }

    @Test
    fun watchTimeTicksWhileTheLiveIsBoundAndStopsWhenDisposed() {
        val ticks = mutableListOf<Long>()
        // An empty subclass is enough; onTick collects each reported value.
        val tracer = object : LiveWatchTimeTracer() {}
        tracer.onTick = { ticks += it }
        tracer.bindLive(AgoraEduLaunchConfig("Tom", "stu-1", "Math", "room-1", 2, 4, "t", null, 0))
        // 3 000 ms of looper time gives three ticks: 1 000, 2 000 and 3 000. Each is the total
        // watched so far in milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(listOf(1000L, 2000L, 3000L), ticks)
        assertEquals(3000L, tracer.currentWatchMills)
        tracer.dispose()
        // dispose sets the watched time to -1, and the 2 000 ms that follow produce no further
        // tick.
        assertEquals(-1L, tracer.currentWatchMills)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(3, ticks.size)
        assertNotNull(tracer)
    }
}

/*
 * Drives CMVideoCallEngine over the Agora engine: events are pushed in through
 * RtcEngine.injectEvent and the main looper is idled by hand. Each listener only appends a short
 * line to events. So every test asserts on the strings the engine passed on: the join, the remote
 * video, network quality limited per user, and lost-connection reports under a reconnect time
 * limit. tearDown destroys RtcEngine after each test so no engine carries into the next.
 */
package com.melberix.videocall

import android.app.Application
import android.os.Looper
import android.view.View
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.videocall.engine.CMVideoCallEngine
import com.melberix.videocall.engine.IVideoCallEngine
import com.melberix.videocall.listener.VCMediaListener
import com.melberix.videocall.listener.VCNetworkListener
import com.melberix.videocall.listener.VCRoomListener
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CMVideoCallEngineTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Shared by all three listeners; a line such as "join room-9 true" keeps the callback's kind
     * and its arguments.
     */
    private val events = mutableListOf<String>()

    private val roomListener = object : VCRoomListener {
        override fun onJoinRoomResult(engine: IVideoCallEngine, room: String, result: Boolean) { events += "join $room $result" }
        override fun onEndCall(engine: IVideoCallEngine, room: String) { events += "end $room" }
        override fun onConnectionLost(engine: IVideoCallEngine, room: String, isFirst: Boolean) { events += "lost $room $isFirst" }
    }
    private val mediaListener = object : VCMediaListener {
        override fun onOpenRemoteVideo(engine: IVideoCallEngine, uid: String?, remoteVideoView: View) { events += "remote video $uid" }
    }
    private val networkListener = object : VCNetworkListener {
        override fun onNetworkQuality(engine: IVideoCallEngine, roomId: String?, isServer: Boolean, txQuality: RTCNetworkQuality, rxQuality: RTCNetworkQuality) {
            events += "quality $roomId $txQuality"
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each call builds a new engine with all three listeners attached.
     */
    private fun engine() = CMVideoCallEngine.Builder(app)
        .setVCRoomListener(roomListener)
        .setVCMediaListener(mediaListener)
        .setVCNetworkListener(networkListener)
        .build()

    /**
     * room-9 is the room the join and lost-connection lines name. limit, when given, is passed as
     * reconnectTimeLimit.
     */
    private fun config(limit: Int? = null) =
        RTCEngineConfig(RTCEngineType.Agora, RTCScene.VIDEO_CALL, "42", "app", "token", "room-9", reconnectTimeLimit = limit)

    @After
    fun tearDown() {
        RtcEngine.destroy()
    }

    @Test
    fun answeredVideoCallJoinsOpensTheTeachersVideoAndEnds() {
        val engine = engine()
        engine.answerVideoCall(config())
        // The join result reaches the listener through the main looper, so it is idled before the
        // check.
        idle()
        assertTrue(events.contains("join room-9 true"))
        // Remote uid 7 joining opens its video. The uid reaches both the listener and the uid set
        // as the text "7".
        RtcEngine.injectEvent { it.onUserJoined(7, 0) }
        idle()
        assertTrue(events.contains("remote video 7"))
        assertEquals(setOf("7"), engine.getRemoteUidSet())
        engine.endVideoCall()
        idle()
        // Ending destroys the engine: no call, no views, and the leave reaches no listener.
        assertEquals(null, engine.getLocalRtcUid())
        assertTrue(engine.getRemoteVideoViews().isEmpty())
        assertTrue(events.none { it.startsWith("end") })
    }

    @Test
    fun networkQualityIsPassedOnAtMostOnceInTenSecondsPerUser() {
        engine().answerVideoCall(config())
        // The device has been up for a while: the first report of each user passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // Two reports from user 7 arrive in one burst and only the first is passed on. User 8's
        // report is its own first one and passes too.
        RtcEngine.injectEvent {
            it.onNetworkQuality(7, 1, 1)
            it.onNetworkQuality(7, 5, 5)
            it.onNetworkQuality(8, 3, 3)
        }
        idle()
        // Quality 1 is reported as EXCELLENT and quality 3 as POOR.
        assertEquals(listOf("quality 7 EXCELLENT", "quality 8 POOR"), events.filter { it.startsWith("quality") })
    }

    @Test
    fun reconnectingPastTheLimitIsReportedAsALostConnection() {
        // With limit 1, the timer reports a lost connection once reconnecting has gone on past the
        // limit.
        engine().answerVideoCall(config(limit = 1))
        idle()
        RtcEngine.injectEvent { it.onConnectionStateChanged(Constants.CONNECTION_STATE_RECONNECTING, 0) }
        idle()
        // The first report, with isFirst true, comes as soon as the reconnecting state arrives.
        assertTrue(events.contains("lost room-9 true"))
        // The timer runs on its own thread; its report is handed to the main thread.
        val end = System.currentTimeMillis() + 300_000
        // Polls for up to five minutes. Each round sleeps so the timer thread can run, then idles
        // the looper so the report it posted is delivered.
        while (!events.contains("lost room-9 false") && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        assertTrue(events.contains("lost room-9 false"))
    }

    @Test
    fun reconnectingThatRecoversInTimeIsNotALostConnection() {
        engine().answerVideoCall(config(limit = 1))
        idle()
        RtcEngine.injectEvent {
            it.onConnectionStateChanged(Constants.CONNECTION_STATE_RECONNECTING, 0)
            // The rejoin comes right after reconnecting begins, so the timer should not report.
            it.onRejoinChannelSuccess("room-9", 42, 0)
        }
        // Waiting 1300 ms of real time gives a leftover timer report the chance to arrive before
        // the check.
        Thread.sleep(1300)
        idle()
        assertTrue(events.none { it == "lost room-9 false" })
    }
}

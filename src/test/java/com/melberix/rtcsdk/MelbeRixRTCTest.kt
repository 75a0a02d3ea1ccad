/*
 * Drives MelbeRixRTC under Robolectric with both the Agora and the Tencent engine types, and
 * checks the room and media callbacks it passes on, plus the thresholds of the stream switcher.
 * Each test builds its engine through engine(), which creates it, inits it and attaches two
 * listeners that append readable strings to the shared events list; the assertions then read that
 * list. Some callbacks only arrive once the main looper runs, so tests call idle() between an
 * action and its check. tearDown destroys the Agora engine and the shared TRTCCloud instance so no
 * engine state carries into the next test.
 */
package com.melberix.rtcsdk

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.melberix.rtcsdk.bean.RTCCaptureParams
import com.melberix.rtcsdk.bean.RTCEngineConfig
import com.melberix.rtcsdk.bean.RTCTokenParams
import com.melberix.rtcsdk.enums.ConnectionChangeReason
import com.melberix.rtcsdk.enums.ConnectionState
import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RTCNetworkQuality
import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.rtcsdk.listener.RTCMediaListener
import com.melberix.rtcsdk.listener.RTCRoomListener
import com.melberix.rtcsdk.strategy.scene.TRTCStreamAutoSwitcher
import com.tencent.trtc.TRTCCloud
import io.agora.rtc.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MelbeRixRTCTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Both listeners write here in arrival order. JUnit 4 makes a new instance of the test class
     * for each test method, so every test starts with an empty list.
     */
    private val events = mutableListOf<String>()

    private val roomListener = object : RTCRoomListener {
        override fun onConnectSuccess(roomId: String?, userId: String?) { events += "connected $roomId $userId" }
        override fun onConnectionStateChanged(state: ConnectionState, reason: ConnectionChangeReason?) { events += "state $state $reason" }
        override fun onRemoteUserJoined(userId: String?) { events += "joined $userId" }
        override fun onLeaveRoom() { events += "left" }
        override fun onScreenCaptureStarted() { events += "capture started" }
        // Only isFirst and deniedUserId are recorded, so the assertions do not depend on the
        // timeout value.
        override fun onScreenShareWaitingSys(timeout: Double, isFirst: Boolean, deniedUserId: String?) { events += "waited $isFirst $deniedUserId" }
    }

    private val mediaListener = object : RTCMediaListener {
        override fun onEnableRemoteAudio(userId: String?, isEnable: Boolean) { events += "remote audio $userId $isEnable" }
    }

    /**
     * Runs the tasks already queued on the paused main looper. Callbacks posted to the main
     * thread, such as the join success, reach the listeners only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The user id defaults to "42", which is why the assertions look for "connected room-1 42".
     * Passing null gives the Tencent refusal case.
     */
    private fun engine(type: RTCEngineType, userId: String? = "42"): MelbeRixRTC =
        MelbeRixRTC.create(app, RTCEngineConfig(type, RTCScene.VIDEO_CALL, userId, "1400000001", "token", "room-1"), null).apply {
            initEngine()
            setRoomListener(roomListener)
            setMediaListener(mediaListener)
        }

    @After
    fun tearDown() {
        // Both calls are static, so they run even when a test only built one engine type.
        RtcEngine.destroy()
        TRTCCloud.destroySharedInstance()
    }

    @Test
    fun agoraCallJoinsRemoteUserArrivesAndLeaves() {
        val rtc = engine(RTCEngineType.Agora)
        rtc.joinRoom("room-1")
        idle()
        assertTrue(events.contains("connected room-1 42"))
        // The check runs right after, with no idle(), so the joined callback must reach the
        // listener in the same call.
        RtcEngine.injectEvent { it.onUserJoined(7, 0) }
        assertTrue(events.contains("joined 7"))
        rtc.leaveRoom()
        idle()
        assertTrue(events.contains("left"))
    }

    @Test
    fun agoraRemoteAudioIsReportedOnlyWhenItsEnabledStateChanges() {
        engine(RTCEngineType.Agora).joinRoom("room-1")
        idle()
        // Clears the connect and state events from the join so that only the audio reports remain
        // to compare.
        events.clear()
        // PLAYING then LOADING count as one "on"; UNKNOWN (9) changes nothing; STOPPED is one "off".
        RtcEngine.injectEvent {
            it.onRemoteAudioStateChanged(7, 2, 0, 0)
            it.onRemoteAudioStateChanged(7, 1, 0, 0)
            it.onRemoteAudioStateChanged(7, 9, 0, 0)
            it.onRemoteAudioStateChanged(7, 0, 5, 0)
        }
        // An exact list, so a second "true" for the LOADING report, or any report for UNKNOWN,
        // would fail the test.
        assertEquals(listOf("remote audio 7 true", "remote audio 7 false"), events)
    }

    @Test
    fun agoraFailureWhileJoiningIsAJoinFailureWhateverItsReason() {
        engine(RTCEngineType.Agora).joinRoom("room-1")
        // The join is still pending: the engine's success has not been delivered yet.
        RtcEngine.injectEvent { it.onConnectionStateChanged(io.agora.rtc.Constants.CONNECTION_STATE_FAILED, 19) }
        assertTrue(events.contains("state Failed JoinFailed"))
        // Delivers the pending join success, so the next failure arrives while the engine counts
        // as joined.
        idle()
        events.clear()
        // Once joined, reason 19 is another device logging in with the same uid.
        RtcEngine.injectEvent { it.onConnectionStateChanged(io.agora.rtc.Constants.CONNECTION_STATE_FAILED, 19) }
        assertEquals(listOf("state Failed SameUidLogin"), events)
    }

    @Test
    fun agoraEngineDestroyedAndInitedAgainStillJoinsTheRoom() {
        val rtc = engine(RTCEngineType.Agora)
        rtc.destroyEngine()
        rtc.initEngine()
        // The room listener is attached again before the join, so the connect event reaches events
        // whether or not destroyEngine dropped the earlier one.
        rtc.setRoomListener(roomListener)
        rtc.joinRoom("room-1")
        idle()
        assertTrue(events.contains("connected room-1 42"))
    }

    @Test
    fun tencentEntersRoomAndReportsConnectedBeforeSuccess() {
        engine(RTCEngineType.Tencent).joinRoom("room-1")
        idle()
        // indexOf gives -1 when the string is missing. The second check needs a value greater than
        // this one, so it fails both when the success is missing and when it comes first.
        val connected = events.indexOf("state Connected null")
        assertTrue(connected >= 0)
        assertTrue(events.indexOf("connected room-1 42") > connected)
    }

    @Test
    fun tencentRoomRefusedIsAJoinFailure() {
        // Without a user id the cloud refuses the room with a negative result.
        engine(RTCEngineType.Tencent, userId = null).joinRoom("room-1")
        idle()
        assertTrue(events.contains("state Failed JoinFailed"))
        // The prefix "connected" only matches onConnectSuccess entries, because state entries
        // start with "state".
        assertTrue(events.none { it.startsWith("connected") })
    }

    @Test
    fun tencentScreenCaptureEndsTheSystemPermissionWaitAsSuccess() {
        val rtc = engine(RTCEngineType.Tencent)
        rtc.joinRoom("room-1")
        idle()
        rtc.startScreenCapture(RTCCaptureParams(), RTCTokenParams(null, null, null))
        idle()
        // Only wait and capture entries are kept, so the join events do not matter. The wait must
        // be reported as the first, with no denied user, and before the capture starts.
        assertEquals(listOf("waited true null", "capture started"), events.filter { it.startsWith("waited") || it.startsWith("capture") })
    }

    @Test
    fun streamSwitcherMovesToTheSmallStreamOnlyAfterSustainedBadNetwork() {
        val switcher = TRTCStreamAutoSwitcher(null, null)
        // The first bad report flips the verdict and only resets the count.
        switcher.handleNetQuality(RTCNetworkQuality.VERY_BAD, listOf("t1"))
        // The count goes from 0 to 4 here, and the big stream stays on.
        repeat(4) { switcher.handleNetQuality(RTCNetworkQuality.VERY_BAD, listOf("t1")) }
        assertTrue(switcher.curOpenBigStream)
        // The fifth counted bad report moves the switcher to the small stream. Five reports after
        // the flip go down, while going back up takes ten.
        switcher.handleNetQuality(RTCNetworkQuality.VERY_BAD, listOf("t1"))
        assertTrue(!switcher.curOpenBigStream)
        // A good report flips back; ten more counted ones return to the big stream.
        switcher.handleNetQuality(RTCNetworkQuality.GOOD, listOf("t1"))
        // Nine counted good reports are one short, so the small stream stays on.
        repeat(9) { switcher.handleNetQuality(RTCNetworkQuality.GOOD, listOf("t1")) }
        assertTrue(!switcher.curOpenBigStream)
        switcher.handleNetQuality(RTCNetworkQuality.GOOD, listOf("t1"))
        assertTrue(switcher.curOpenBigStream)
    }
}

/*
 * Runs AgoraEduCore against the in-process Backend and its room service, and every test starts
 * from a joined room. setUp clears the room service, creates the core for user stu-1 in room-1,
 * adds a RoomHandler that records events, and waits for the join callback. tearDown releases the
 * manager and destroys RtcEngine. Tests either call the context APIs and wait for callbacks that
 * may come off the main thread, or push property changes straight into the room with
 * onRoomPropertiesChanged and read what the handlers recorded.
 */
package io.agora.agoraeducore

import android.app.Application
import android.os.Looper
import com.melberix.backend.AgoraEduRoomService
import com.melberix.backend.Backend
import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.AgoraEduCoreConfig
import io.agora.agoraeducore.core.AgoraEduCoreManager
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.context.EduContextRoomInfo
import io.agora.agoraeducore.core.context.FcrRecordingState
import io.agora.agoraeducore.core.group.FCRGroupHandler
import io.agora.agoraeducore.core.group.bean.FCRAllGroupsInfo
import io.agora.agoraeducore.core.group.bean.FCREduContextGroupInfo
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.core.internal.framework.impl.handler.RoomHandler
import io.agora.agoraeducore.core.internal.framework.impl.handler.UserHandler
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.rtc.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgoraEduCoreTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Callbacks can append from other threads; has and record lock on the list itself.
     */
    private val events = mutableListOf<String>()
    private lateinit var core: AgoraEduCore

    /**
     * Fails after five minutes. Each round idles the main looper so posted callbacks run, then
     * sleeps 20 ms so background work can go on.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 300_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Turns a callback into the line "name ok" or "name failed code". A null error gives the code
     * as the text "null".
     */
    private fun record(name: String) = object : EduContextCallback<Unit> {
        override fun onSuccess(target: Unit?) { synchronized(events) { events += "$name ok" } }
        override fun onFailure(error: EduContextError?) { synchronized(events) { events += "$name failed ${error?.code}" } }
    }

    /**
     * Locks the list so a check does not race an append from a callback thread.
     */
    private fun has(event: String) = synchronized(events) { events.contains(event) }

    @Before
    fun setUp() {
        Backend.start()
        // Room state left over from an earlier test is wiped before this test joins.
        AgoraEduRoomService.clear()
        // The launch names user stu-1 and room-1, which every assertion refers to. appId app-1 is
        // the key the room service stores properties under.
        val launch = AgoraEduLaunchConfig("Tom", "stu-1", "Math", "room-1", 2, 4, "token", null, 2700)
        launch.appId = "app-1"
        core = AgoraEduCoreManager.create(app, AgoraEduCoreConfig(launch))
        // The handler is added before joinRoom so that the join event itself is recorded.
        core.eduContextPool().roomContext()!!.addHandler(object : RoomHandler() {
            override fun onJoinRoomSuccess(roomInfo: EduContextRoomInfo) { synchronized(events) { events += "joined ${roomInfo.roomUuid}" } }
            override fun onRoomPropertiesUpdated(properties: Map<String, Any>, cause: Map<String, Any>?, operator: AgoraEduContextUserInfo?) {
                events += "updated $properties by ${operator?.userUuid}"
            }
            override fun onRoomPropertiesDeleted(properties: List<String>, cause: Map<String, Any>?, operator: AgoraEduContextUserInfo?) {
                events += "deleted $properties"
            }
            override fun onRecordingStateUpdated(recordingState: FcrRecordingState) { events += "recording $recordingState" }
        })
        core.eduContextPool().roomContext()!!.joinRoom(record("join"))
        // No test body runs until the join callback has succeeded.
        await("the join") { has("join ok") }
    }

    @After
    fun tearDown() {
        AgoraEduCoreManager.release()
        RtcEngine.destroy()
    }

    @Test
    fun joiningEntersTheServerAndTheMediaChannelWithTheLocalStream() {
        assertTrue(has("joined room-1"))
        val local = core.localUser()!!
        assertEquals("stu-1", local.userUuid)
        val stream = core.eduContextPool().streamContext()!!.getMyStreamInfo()!!
        // The local stream's id is the user's RTC uid as text.
        assertEquals(local.rtcUid.toString(), stream.streamUuid)
        assertEquals(0, core.eduContextPool().streamContext()!!.publishLocalStream())
        // Muting only the video of the local stream leaves its audio on.
        assertEquals(0, core.eduContextPool().streamContext()!!.muteLocalStream(stream.streamUuid, true, false))
        // The pair reads as audio muted, then video muted: false and true here.
        assertEquals(false to true, io.agora.agoraeducore.core.internal.rte.module.impl.RteEngineImpl.isLocalMuted(stream.streamUuid))
        // A second join is refused: the room is already joined, and the caller hears nothing.
        core.eduContextPool().roomContext()!!.joinRoom(record("again"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!has("again ok") && !has("again failed -1"))
    }

    @Test
    fun flexPropertyChangesReachTheRoomHandlersWithoutTheirPrefix() {
        val room = core.room()!!
        val teacher = EduBaseUserInfo("t-1", "Ms Li", io.agora.agoraeducore.core.internal.framework.data.EduUserRole.TEACHER)
        // The flexProps. prefix is dropped and the dotted rest is nested, so score.math = 90.0
        // reaches the handler as {score={math=90.0}}. The teacher passed as operator is reported
        // by uuid.
        room.onRoomPropertiesChanged(mapOf<String, Any>("flexProps.score.math" to 90.0), 1, 8, "{}", teacher)
        // With 2 as the second argument the change is a deletion. Only the flexProps key is named,
        // without its prefix; other.key is not.
        room.onRoomPropertiesChanged(mapOf<String, Any>("flexProps.score" to 1, "other.key" to 1), 2, 8, "{}", null)
        assertEquals(listOf("updated {score={math=90.0}} by t-1", "deleted [score]"), events.filter { it.startsWith("updated") || it.startsWith("deleted") })
        // The room's own properties follow the changes.
        assertEquals(null, (core.eduContextPool().roomContext()!!.getRoomProperties())?.get("score"))
    }

    @Test
    fun recordingStateFollowsTheRecordProperty() {
        val room = core.room()!!
        // record.state 1.0 gives STARTING, record.ready true then gives STARTED, and state 0.0
        // gives STOPPED, each reported as it arrives.
        room.onRoomPropertiesChanged(mapOf<String, Any>("record.state" to 1.0), 1, 1, "{}", null)
        room.onRoomPropertiesChanged(mapOf<String, Any>("record.ready" to true), 1, 1, "{}", null)
        room.onRoomPropertiesChanged(mapOf<String, Any>("record.state" to 0.0), 1, 1, "{}", null)
        assertEquals(listOf("recording STARTING", "recording STARTED", "recording STOPPED"), events.filter { it.startsWith("recording") })
        // The context's current state is the last one reported.
        assertEquals(FcrRecordingState.STOPPED, core.eduContextPool().roomContext()!!.getRecordingState())
    }

    @Test
    fun aRewardNamingAUserInTheRoomReachesTheUserHandlers() {
        val rewarded = mutableListOf<String>()
        core.eduContextPool().userContext()!!.addHandler(object : UserHandler() {
            override fun onUserRewarded(user: AgoraEduContextUserInfo, rewardCount: Int, operator: AgoraEduContextUserInfo?) { rewarded += user.userUuid }
        })
        // stu-9 is not in the room, so only the local user is told.
        core.room()!!.onRoomPropertiesChanged(mapOf<String, Any>(), 1, 501, """{"stu-1":1,"stu-9":1}""", null)
        assertEquals(listOf("stu-1"), rewarded)
    }

    @Test
    fun startingAClassTwiceCountsAsStartedBothTimes() {
        val roomContext = core.eduContextPool().roomContext()!!
        // The first start changes the schedule on the server; the second one meets the server's
        // refusal.
        roomContext.startClass(record("start"))
        await("the first start") { has("start ok") }
        synchronized(events) { events.clear() }
        // The server refuses a class that already runs; that answer counts as success.
        roomContext.startClass(record("start"))
        await("the second start") { has("start ok") }
        // After both starts, the stored schedule state is 1.0.
        assertEquals(1.0, (AgoraEduRoomService.properties("app-1", "room-1")!!["schedule"] as Map<*, *>)["state"])
    }

    @Test
    fun handsUpNeedsTheRoomToAllowItAndLoweringNeedsARaisedHand() {
        val users = core.eduContextPool().userContext()!!
        // Hands up starts out not allowed in a new room, so this wave fails with 20403001.
        users.handsWave(30, mapOf("userName" to "Tom"), record("wave"))
        await("the refused wave") { has("wave failed 20403001") }
        // Allowing hands up lets the same wave call succeed.
        users.setHandsWaveEnable(true, record("enable"))
        await("hands up enabled") { has("enable ok") }
        users.handsWave(30, mapOf("userName" to "Tom"), record("wave"))
        await("the wave") { has("wave ok") }
        users.handsDown(record("down"))
        await("the hand down") { has("down ok") }
        // No hand is raised any more, so this lowering fails with 20404300.
        users.handsDown(record("down again"))
        await("the second hand down") { has("down again failed 20404300") }
    }

    @Test
    fun groupsSwitchedOnAndAUserMovedReachTheGroupHandlers() {
        val group = core.eduContextPool().groupContext()!!
        group.addHandler(object : FCRGroupHandler() {
            override fun onGroupInfoUpdated(groupInfo: FCREduContextGroupInfo) { events += "groups ${groupInfo.state}" }
            override fun onUserMovedToSubRoom(userUuid: String, fromSubRoomUuid: String, toSubRoomUuid: String, operator: EduBaseUserInfo?) {
                events += "moved $userUuid $fromSubRoomUuid>$toSubRoomUuid"
            }
        })
        val room = core.room()!!
        // actionType 1 with state 1.0 switches groups on, and the handler sees the state as true.
        room.onRoomPropertiesChanged(mapOf<String, Any>("groups" to mapOf("state" to 1.0, "details" to mapOf<String, Any>())), 1, 11, """{"actionType":1}""", null)
        // actionType 4 with a removeUsers entry that names toGroupUuid is reported as a move from
        // g1 to g2.
        room.onRoomPropertiesChanged(
            mapOf<String, Any>(), 1, 11,
            """{"actionType":4,"changeGroups":[{"groupUuid":"g1","removeUsers":[{"userUuid":"stu-9","toGroupUuid":"g2"}]}]}""", null
        )
        assertEquals(listOf("groups true", "moved stu-9 g1>g2"), events.filter { it.startsWith("groups") || it.startsWith("moved") })
    }

    @Test
    fun removingSubRoomsAsksTheServerToDeleteThem() {
        var body: String? = null
        // The handler keeps the raw request body for the last check and answers with code 0, which
        // counts as success.
        Backend.start().route("DELETE", "/edu/apps/{appId}/v2/rooms/{roomUuid}/groups/states/1") { r ->
            body = r.bodyText()
            Backend.Response.json("""{"code":0,"msg":"","data":"ok"}""")
        }
        core.eduContextPool().groupContext()!!.removeSubRoomList("app-1", "room-1", listOf("g1", "g2"), object : HttpCallback<HttpBaseRes<String>>() {
            override fun onSuccess(res: HttpBaseRes<String>?) { synchronized(events) { events += "remove ok" } }
            override fun onError(code: Int, subCode: Int, message: String?) { synchronized(events) { events += "remove failed $code" } }
        })
        await("the removal") { synchronized(events) { events.any { it.startsWith("remove") } } }
        assertEquals(listOf("remove ok"), synchronized(events) { events.filter { it.startsWith("remove") } })
        // The sub-room ids are sent in the body as removeGroupUuids, in the order given.
        assertEquals("""{"removeGroupUuids":["g1","g2"]}""", body)
    }

    @Test
    fun aUserAddedToAGroupNotYetCachedKeepsTheOtherGroups() {
        val group = core.eduContextPool().groupContext()!!
        val updates = mutableListOf<String>()
        group.addHandler(object : FCRGroupHandler() {
            override fun onAllGroupUpdated(groupInfo: FCRAllGroupsInfo) {
                // Each update is flattened to text such as g1[stu-1], g2[stu-9]. Keys are sorted
                // so the order is fixed, and a null details map gives "null".
                updates += groupInfo.details?.entries?.sortedBy { it.key }
                    ?.joinToString { e -> e.key + e.value.users?.map { it.userUuid } }.toString()
            }
        })
        val room = core.room()!!
        val g1 = mapOf("groupUuid" to "g1", "groupName" to "Group 1", "users" to listOf(mapOf("userUuid" to "stu-1")))
        // Switching groups on with g1 holding stu-1 fills the cached group info that the next
        // change builds on.
        room.onRoomPropertiesChanged(mapOf<String, Any>("groups" to mapOf("state" to 1.0, "details" to mapOf("g1" to g1))), 1, 11, """{"actionType":1}""", null)
        assertEquals("g1[stu-1]", updates.last())
        // stu-9 joins g2, which the cached group info does not hold yet: g1 stays and g2 gets stu-9.
        room.onRoomPropertiesChanged(
            mapOf<String, Any>(), 1, 11,
            """{"actionType":4,"changeGroups":[{"groupUuid":"g2","addUsers":[{"userUuid":"stu-9"}]}]}""", null
        )
        assertEquals("g1[stu-1], g2[stu-9]", updates.last())
    }
}

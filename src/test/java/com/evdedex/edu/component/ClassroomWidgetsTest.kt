/*
 * Tests two classroom widgets and the hand-raising component against an activity whose content is
 * one FrameLayout container. Widgets get a widgetInfo and attach with init(container). They are
 * then driven by feeding them room-property maps or messages, idling the main looper, and reading
 * views, toasts and the messages sent to the observer. The hand-raising test also starts a local
 * Backend, joins a room through a created core, and polls the room's properties in
 * AgoraEduRoomService to see the server side change. @After releases the core manager and destroys
 * the RTC engine after every test.
 */
package com.evdedex.edu.component

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdedex.edu.component.common.IAgoraUIProvider
import com.evdedex.edu.component.options.AgoraEduHandComponentV1
import com.evdedex.edu.component.teachaids.AgoraEduGroupPhotoWidget
import com.evdedex.edu.component.teachaids.AgoraEduRollCallWidget
import com.melberix.backend.AgoraEduRoomService
import com.melberix.backend.Backend
import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.AgoraEduCoreConfig
import io.agora.agoraeducore.core.AgoraEduCoreManager
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetInfo
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetMessageObserver
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetUserInfo
import io.agora.agoraeduuikit.R
import io.agora.agoraeduuikit.provider.UIDataProvider
import io.agora.rtc.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClassroomWidgetsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var container: FrameLayout
    private val messages = mutableListOf<String>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls condition, idling the main looper and sleeping 20 ms between tries, for up to 300 000
     * ms of wall-clock time; work on other threads needs real time to finish, which idling alone
     * does not give.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 300_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * Collects every message a widget sends out; tests check the latest one.
     */
    private val observer = object : AgoraWidgetMessageObserver {
        override fun onMessageReceived(msg: String, id: String) { messages += msg }
    }

    /**
     * Every widget gets the same user; only the widget id differs.
     */
    private fun widgetInfo(id: String) = AgoraWidgetInfo(id, AgoraWidgetUserInfo("stu-1", "Tom", 2))

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    @After
    fun tearDown() {
        AgoraEduCoreManager.release()
        RtcEngine.destroy()
    }

    @Test
    fun rollCallRollsThenShowsTheCalledStudents() {
        val widget = AgoraEduRollCallWidget()
        widget.widgetInfo = widgetInfo("CmaoRandomCallWidget")
        widget.addMessageObserver(observer)
        widget.init(container)
        idle()
        val list = listOf(mapOf("userUuid" to "stu-1", "userName" to "Tom"), mapOf("userUuid" to "stu-2", "userName" to "Ann"))
        // State 1.0 with a two-student list must show the rolling view.
        widget.onWidgetRoomPropertiesUpdated(mapOf("state" to 1.0, "randomList" to list), null, listOf("state"), null)
        idle()
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.view_roll_call).visibility)
        // State 2.0 with one called student sets the title and sends the observer a message
        // containing RESULT.
        widget.onWidgetRoomPropertiesUpdated(mapOf("state" to 2.0, "randomResult" to list.take(1)), null, listOf("state"), null)
        idle()
        assertEquals("恭喜你被邀请发言", container.findViewById<TextView>(R.id.tv_roll_call_title).text.toString())
        assertTrue(messages.last().contains("RESULT"))
        // release() sends one more message, containing CLOSE.
        widget.release()
        assertTrue(messages.last().contains("CLOSE"))
    }

    @Test
    fun rollCallWithoutAnyoneCalledShowsNoResult() {
        val widget = AgoraEduRollCallWidget()
        widget.widgetInfo = widgetInfo("CmaoRandomCallWidget")
        widget.init(container)
        idle()
        // An empty result list must hide the rolling view, show the no-result view and set the
        // other title.
        widget.onWidgetRoomPropertiesUpdated(mapOf("state" to 2.0, "randomResult" to listOf<Any>()), null, listOf("state"), null)
        idle()
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.tv_no_result).visibility)
        assertEquals(View.GONE, container.findViewById<View>(R.id.view_roll_call).visibility)
        assertEquals("随机点名结果", container.findViewById<TextView>(R.id.tv_roll_call_title).text.toString())
    }

    @Test
    fun groupPhotoTellsTheStudentWhenTheTeacherEndsIt() {
        val widget = AgoraEduGroupPhotoWidget()
        widget.widgetInfo = widgetInfo("CmaoPhotographWidget")
        widget.init(container)
        idle()
        // The teacher's close message is passed straight in, and the student sees a toast.
        widget.onMessageReceived(AgoraEduGroupPhotoWidget.CLOSE_GROUP_PHOTO_BY_TEACHER)
        idle()
        assertEquals("老师已结束合照环节，请继续认真听讲哦～", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aGroupPhotoThatCannotBeLoadedStopsLoadingWithoutTheSaveButton() {
        val widget = AgoraEduGroupPhotoWidget()
        widget.widgetInfo = widgetInfo("CmaoPhotographWidget")
        widget.init(container)
        idle()
        // A path that does not exist, so loading the photo fails.
        val photos = listOf(mapOf("userUuid" to "stu-1", "photoUrl" to "/no/such/group-photo.png"))
        widget.onWidgetRoomPropertiesUpdated(mapOf("state" to 1.0, "photos" to photos), null, listOf("state"), null)
        idle()
        // The failure arrives asynchronously, so the test polls until the loading view is hidden;
        // the save button must stay hidden.
        await("the photo load to fail") { container.findViewById<View>(R.id.group_photo_loading).visibility == View.GONE }
        assertEquals(View.GONE, container.findViewById<View>(R.id.tv_save_photo_group).visibility)
    }

    @Test
    fun raisingAHandAsksTheServerAndLoweringItTellsItAgain() {
        Backend.start()
        // Room properties left from before are cleared, so the hand list read below holds only
        // this test's entries.
        AgoraEduRoomService.clear()
        // RECORD_AUDIO is granted to the app before the core is created.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val launch = AgoraEduLaunchConfig("Tom", "stu-1", "Math", "room-7", 2, 4, "token", null, 2700)
        launch.appId = "app-1"
        val core = AgoraEduCoreManager.create(app, AgoraEduCoreConfig(launch))
        val results = mutableListOf<String>()
        val callback = object : EduContextCallback<Unit> {
            override fun onSuccess(target: Unit?) { synchronized(results) { results += "ok" } }
            override fun onFailure(error: EduContextError?) { synchronized(results) { results += "failed" } }
        }
        // The same callback serves both calls, so the second wait counts two results in total,
        // whichever they are, rather than a second ok.
        core.eduContextPool().roomContext()!!.joinRoom(callback)
        await("the join") { synchronized(results) { results.contains("ok") } }
        core.eduContextPool().userContext()!!.setHandsWaveEnable(true, callback)
        await("hands up enabled") { synchronized(results) { results.size == 2 } }

        val hand = AgoraEduHandComponentV1(activity)
        container.addView(hand)
        // The component gets the core and a UIDataProvider built on it.
        hand.initView(object : IAgoraUIProvider {
            override fun getAgoraEduCore(): AgoraEduCore = core
            override fun getUIDataProvider(): UIDataProvider = UIDataProvider(core)
        })
        // Hands may be raised 3 s after the last one was lowered; the device has been up longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        hand.handleHandsClick()
        // The wait also needs the label to be set before its text is compared.
        await("the raised hand") {
            hand.curHandsUpState == AgoraEduHandComponentV1.HandsUpState.Handing &&
                hand.findViewById<TextView>(R.id.tv_option_item_handsup).text.isNotEmpty()
        }
        assertEquals(app.getString(R.string.live_handsup_tv_handing), hand.findViewById<TextView>(R.id.tv_option_item_handsup).text.toString())
        // The server side must list exactly one raised hand, from stu-1, under processes, waveArm,
        // progress.
        val waving = (((AgoraEduRoomService.properties("app-1", "room-7")!!["processes"] as Map<*, *>)["waveArm"] as Map<*, *>)["progress"] as List<*>)
        assertEquals("stu-1", (waving.single() as Map<*, *>)["userUuid"])
        // A second click lowers the hand; the local state is Idle at once, while the server update
        // is polled for.
        hand.handleHandsClick()
        assertEquals(AgoraEduHandComponentV1.HandsUpState.Idle, hand.curHandsUpState)
        await("the hand down on the server") {
            (((AgoraEduRoomService.properties("app-1", "room-7")!!["processes"] as Map<*, *>)["waveArm"] as Map<*, *>)["progress"] as List<*>).isEmpty()
        }
        // A second raise right after lowering is refused with a toast.
        hand.handleHandsClick()
        assertEquals(AgoraEduHandComponentV1.HandsUpState.Idle, hand.curHandsUpState)
        // The toast must mention the 3-second wait.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("3"))
    }
}

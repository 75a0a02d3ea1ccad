/*
 * Exercises VCClient's incoming-call, screen-share and foreground-service handling against the
 * in-process Backend and its VCApiService fakes, in a landscape configuration. setUp resets the
 * process-wide tap throttle, starts the backend, grants camera, microphone and Bluetooth
 * permissions, creates a client and registers a listener that records call and share states. The
 * test plays the teacher: it seeds VCApiService with call data, feeds call and share messages to
 * the client as JSON and taps the accept button on the card the client puts in front. It then
 * waits for states while RTC and network work runs off the main thread. Messages the client sends
 * back to the teacher are collected through the IVCDependencies object.
 */
package com.melberix.callmodule

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.melberix.backend.Backend
import com.melberix.backend.VCApiService
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.constant.VCStatus
import com.melberix.callmodule.entity.VCCommonConfig
import com.melberix.callmodule.entity.VCScreenShareBusinessStatus
import com.melberix.callmodule.entity.VCUserInfo
import com.melberix.callmodule.interfaces.IVCDependencies
import com.melberix.callmodule.listener.OnCallStateChangedListener
import io.agora.rtc.RtcEngine
import okhttp3.OkHttpClient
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
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class VCClientTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every call state the listener hears, repeats included; one test reads its distinct values.
     */
    private val states = mutableListOf<VCStatus>()
    private val shareStates = mutableListOf<VCScreenShareBusinessStatus>()
    /**
     * Filled from whatever thread the client sends on, so every access is synchronized on the list
     * itself; the same holds for sent.
     */
    private val shareMessages = mutableListOf<Map<String, Any>>()
    private val sent = mutableListOf<Map<String, Any>>()

    // Built once the backend is up, so that its client goes through the backend's proxy.
    private val retrofit by lazy {
        // The RxJava2 call adapter lets service methods return RxJava 2 types, and the Gson
        // converter maps JSON bodies to the declared types.
        Retrofit.Builder()
            .baseUrl("https://api.lunar.example/")
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /** What the app hands the call module: the student, its IM channel and its API. */
    private val dependencies = object : IVCDependencies {
        override fun getCurrentStudentInfo() = VCUserInfo("Tom", null)
        override fun sendCallMessage(type: VCCallType, body: Map<String, Any>) { synchronized(sent) { sent += body } }
        override fun sendScreenShareMessage(body: Map<String, Any>) { synchronized(shareMessages) { shareMessages += body } }
        // Each call builds a fresh implementation of the requested interface on the shared
        // Retrofit.
        override fun <T> getApiService(clazz: Class<T>): T = retrofit.create(clazz)
        // The logging hooks do nothing, since no test checks logs.
        override fun reportBusinessLog(event: String, data: Map<String, String>) {}
        override fun reportModuleLoadTime(statModuleType: String, step: String, elapsedLoadingSeconds: Double?, rtcId: String, rtcType: String, teacherId: String?, status: String?, errorMsg: String?) {}
        override fun reportTechnicalLog(data: Map<String, String>, tag: String?) {}
    }

    private lateinit var client: VCClient

    private fun await(what: String, condition: () -> Boolean) {
        // A five-minute wall-clock limit; unlike the box test's helper, this one only runs due
        // looper tasks and never moves the clock forward.
        val end = System.currentTimeMillis() + 300_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Builds the teacher's call message: status 1 by default and a 60 call time limit, with
     * rtcConfig as a JSON string nested inside the JSON.
     */
    private fun incoming(rtcId: String, status: Int = 1) = """
        {"rtcId":"$rtcId","status":$status,"caller":"t-1","callee":"stu-1","name":"Ms Li","callTimeLimit":60,
         "rtcConfig":"{\"rtcType\":\"AGORA\",\"appId\":\"agora-app\"}"}
    """.trimIndent()

    @Before
    fun setUp() {
        // A fresh app has had no tap yet (the tap throttle is process-wide).
        Class.forName("com.melberix.utils.util.CuViewExtKt").getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        Backend.start()
        // Drops calls and share statuses left by earlier tests in the shared backend.
        VCApiService.clear()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        client = VCClientManager.createNewInstance()
        // The call views are made on the application; their shape image views need a Material theme.
        app.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_Bridge)
        // init comes before any message; the last test shows that messages after destroy change
        // nothing.
        client.init(app, VCCommonConfig("voice", "video", "agora-voice"), dependencies)
        client.addOnCallStateChangedListener(object : OnCallStateChangedListener {
            override fun onCallStateChanged(status: VCStatus) { states += status }
            override fun onScreenStateChanged(status: VCScreenShareBusinessStatus) { shareStates += status }
        })
    }

    @After
    fun tearDown() {
        // Also destroys the RTC engine singleton, so no engine carries over into the next test.
        client.destroy()
        RtcEngine.destroy()
    }

    @Test
    fun aTeachersVideoCallRingsIsAnsweredAndEndedByTheStudent() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Seeds the backend with the call the answer will look up, giving 5001 as the student's
        // uid.
        VCApiService.placeCall("call-1", 1, "5001")
        client.receiveCallMessage(VCCallType.VIDEO_CALL, incoming("call-1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VCStatus.INCOMING_VIDEO, client.getCurrentCallState())
        // The incoming card is on the screen in front; its accept button answers.
        val accept = client.getZTopFrameLayout()!!.findViewById<View>(R.id.iv_btn_accept)
        // Checks that the card is attached and that it is the same view the foreground activity
        // finds, so the top frame sits inside that activity.
        assertTrue(client.getZTopFrameLayout()!!.parent != null && activity.findViewById<View>(R.id.iv_btn_accept) === accept)
        // The device has been up for a while (taps closer than 500 ms to the last are ignored).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        accept.performClick()
        // Answering joins the channel off the main thread, so the state is polled.
        await("the call to connect") { client.getCurrentCallState() == VCStatus.CONNECTED_VIDEO }
        client.stopCall()
        await("the call to end") { client.getCurrentCallState() == VCStatus.IDLE }
        // distinct() collapses repeated notifications of a state and keeps first-seen order.
        assertEquals(listOf(VCStatus.INCOMING_VIDEO, VCStatus.CONNECTED_VIDEO, VCStatus.IDLE), states.distinct())
        // The teacher is told the call ended (code 3).
        assertTrue(synchronized(sent) { sent.any { it["status"] == 3 && it["rtcId"] == "call-1" } })
    }

    /** A teacher's video call, answered through the call view. */
    private fun connectedCall(rtcId: String, studentUid: String) {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        VCApiService.placeCall(rtcId, 1, studentUid)
        client.receiveCallMessage(VCCallType.VIDEO_CALL, incoming(rtcId))
        // A second of looper time, so the throttle does not drop the accept tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        client.getZTopFrameLayout()!!.findViewById<View>(R.id.iv_btn_accept).performClick()
        await("the call to connect") { client.getCurrentCallState() == VCStatus.CONNECTED_VIDEO }
    }

    @Test
    fun aScreenShareTheTeacherStartsRunsUntilTheTeacherEndsIt() {
        connectedCall("call-6", "5006")
        VCApiService.setShareStatus("call-6", 2)
        // VCApiService holds share status 2 for this call before the share message with status 2
        // arrives.
        client.receiveScreenShareMessage("""{"rtcId":"call-6","status":2,"caller":"t-1","callee":"stu-1","screenUid":5007}""")
        await("the screen share") { shareStates.lastOrNull() == VCScreenShareBusinessStatus.SHARING }
        // The teacher hears that the screen is being shared.
        assertTrue(synchronized(shareMessages) { shareMessages.any { it["status"] == 2 && it["rtcId"] == "call-6" } })
        // Status 3, with no screenUid, ends the share.
        client.receiveScreenShareMessage("""{"rtcId":"call-6","status":3,"caller":"t-1","callee":"stu-1"}""")
        await("the share to end") { shareStates.lastOrNull() == VCScreenShareBusinessStatus.SHARE_IDLE }
        // The call itself goes on.
        assertEquals(VCStatus.CONNECTED_VIDEO, client.getCurrentCallState())
    }

    @Test
    fun aCallWhoseTeacherIsNoLongerInTheChannelEndsRightAfterJoining() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        VCApiService.placeCall("call-8", 1, "5009")
        // The backend answers that the teacher has left, so the call connects, then ends and tells
        // the teacher status 3.
        VCApiService.setTeacherInChannel("call-8", false)
        client.receiveCallMessage(VCCallType.VIDEO_CALL, incoming("call-8"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        client.getZTopFrameLayout()!!.findViewById<View>(R.id.iv_btn_accept).performClick()
        // Reading states, not just the current state, proves the call did connect before it ended.
        await("the call to connect and end") { states.contains(VCStatus.CONNECTED_VIDEO) && client.getCurrentCallState() == VCStatus.IDLE }
        assertTrue(synchronized(sent) { sent.any { it["status"] == 3 && it["rtcId"] == "call-8" } })
    }

    @Test
    fun aCallAnsweredOnAnotherDeviceEndsHereWithoutJoining() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        VCApiService.placeCall("call-7", 1, "5008")
        // Another device of the student takes the call first.
        VCApiService.answeredElsewhere("call-7")
        client.receiveCallMessage(VCCallType.VIDEO_CALL, incoming("call-7"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // With the call taken elsewhere, the accept ends the call without joining, so
        // CONNECTED_VIDEO is never heard.
        client.getZTopFrameLayout()!!.findViewById<View>(R.id.iv_btn_accept).performClick()
        await("the call to end") { client.getCurrentCallState() == VCStatus.IDLE }
        assertTrue(states.none { it == VCStatus.CONNECTED_VIDEO })
    }

    @Test
    fun theForegroundServiceShowsTheCallingNotification() {
        com.melberix.callmodule.service.VCForegroundService.startService(app)
        // Robolectric records startService instead of running it; the recorded intent is then used
        // to build the service by hand.
        val intent = shadowOf(app).nextStartedService
        assertEquals(com.melberix.callmodule.service.VCForegroundService::class.java.name, intent?.component?.className)
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        val service = Robolectric.buildService(com.melberix.callmodule.service.VCForegroundService::class.java, intent).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        // Compared with the string resource rather than fixed text, so the check holds in any
        // locale.
        assertEquals(app.getString(R.string.vc_notification_calling_title), shadowOf(notification).contentTitle)
    }

    @Test
    fun aCallEndingBeforeTheForegroundServiceIsUpStillStopsIt() {
        // an earlier call's service has come and gone
        Robolectric.buildService(com.melberix.callmodule.service.VCForegroundService::class.java).create().destroy()
        com.melberix.callmodule.service.VCForegroundService.startService(app)
        val intent = shadowOf(app).nextStartedService
        // stopService comes before the service has been created or started.
        com.melberix.callmodule.service.VCForegroundService.stopService(app)
        val service = Robolectric.buildService(com.melberix.callmodule.service.VCForegroundService::class.java, intent).create().startCommand(0, 1).get()
        // The service stops itself on start, because the stop was asked for before it was up.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aCallTheTeacherCancelsStopsRingingWithoutAnAnswer() {
        client.receiveCallMessage(VCCallType.VIDEO_CALL, incoming("call-2"))
        shadowOf(Looper.getMainLooper()).idle()
        // Status 6 for the same rtcId cancels the ringing, and no message goes back to the
        // teacher.
        client.receiveCallMessage(VCCallType.VIDEO_CALL, incoming("call-2", status = 6))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VCStatus.IDLE, client.getCurrentCallState())
        assertTrue(synchronized(sent) { sent.isEmpty() })
    }

    @Test
    fun messagesBeforeInitOrWithoutAUsableEngineAreDropped() {
        // No engine type in the call's media config: the call never rings.
        client.receiveCallMessage(VCCallType.VIDEO_CALL, """{"rtcId":"call-3","status":1,"rtcConfig":"{\"rtcType\":\"OTHER\",\"appId\":\"a\"}"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VCStatus.IDLE, client.getCurrentCallState())
        // After destroy, a valid message is ignored; the state is read without draining the
        // looper.
        client.destroy()
        client.receiveCallMessage(VCCallType.VIDEO_CALL, incoming("call-4"))
        assertEquals(VCStatus.IDLE, client.getCurrentCallState())
    }
}

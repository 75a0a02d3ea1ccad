package com.melberix.lunar.course

import android.Manifest
import android.os.Environment
import com.melberix.lunar.activity.CourseWebViewActivity
import com.melberix.lunar.activity.KNActivity
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.bean.ReloadFilePunchEvent
import com.melberix.lunar.sdk.screenrecorder.ScreenRecordConfigInfo
import com.melberix.lunar.sdk.screenrecorder.ScreenRecordService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import java.io.File
import com.melberix.lunar.sdk.screenrecorder.guide.VideoPunchVideoGuideFragment
import android.view.View
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.toolssdk.ScriptWebView
import com.melberix.toolssdk.ToolPage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs

/**
 * Video punch (screen-record check-in): the punch page of a KN lesson asks to record; the KN editor opens in record mode
 * and, once its tool has loaded, shows the recorder and the recording guide; recording asks Android for the screen and
 * hands the grant to the recording service (no capture engine under Robolectric: it stops there); a finished recording
 * is previewed and, checked in, uploaded to the bucket and handed to the punch page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class VideoPunchTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun thePunchPageRecordsInTheEditorAndChecksInTheRecording() {
        CourseFixture.login()
        // The student has seen the recorder's bubble tip (its voice, a raw resource, is not released under this JVM's module rules).
        cn.melberix.android.sketch.utils.SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "4242:VideoPunchGuide", true)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        CourseFixture.publish("""{"courseId":750,"courseName":"Cats","editorType":6,"linkList":[
            {"id":7501,"name":"Learn","type":1,"normalDetail":{"stepList":[{"id":"p1","type":7,"h5Detail":{"url":"https://h5.platform.example/p1"}}]}},
            {"id":7502,"name":"Punch","type":3,"videoDetail":{"url":"https://h5.platform.example/punch"}}]}""")
        CourseFixture.post("/study/link-step/record/v2", """{"course_id":750,"link_to_complete":7502}""")
        val detail = CourseFixture.openDetail(750)
        detail.jumpToNextLink(CourseFixture.links(detail)[0])
        val player = Robolectric.buildActivity(CourseWebViewActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        CourseFixture.await { CourseFixture.find(player.window.decorView, android.webkit.WebView::class.java)?.url != null }

        // The punch page: record the screen (type 2), with a picture and a video guide.
        CourseFixture.pageCall(player.window.decorView, "videoPunchCardNewOpen",
            """{"type":2,"loadingText":["Show your cat"],"picGuideUrl":"https://h5.platform.example/guide.png",
              "videoGuideUrl":"https://h5.platform.example/guide.mp4"}""")
        CourseFixture.idle()
        val intent = shadowOf(player).nextStartedActivity
        assertEquals(KNActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("isScreenRecord", false))

        val editor = Robolectric.buildActivity(KNActivity::class.java, intent).setup().get()
        val page = ToolPage(ToolPage.findWebView(editor.window.decorView)!!)
        page.ready()
        page.call("syncInternal.on", JSONObject().put("name", "CONFIG_SDK").put("value", JSONObject().put("status", 2000)))
        CourseFixture.await { KNActivity.screenRecordViewManager?.srEnterViewWithCamera?.isShown == true }
        val recorder = KNActivity.screenRecordViewManager!!
        // The guide opens by itself, on its video page.
        fun guide(type: Class<*>) = editor.supportFragmentManager.fragments.single { type.isInstance(it) }.requireArguments().let { a -> a.keySet().map { a.get(it) } }
        assertTrue("https://h5.platform.example/guide.mp4" in guide(VideoPunchVideoGuideFragment::class.java))

        // Recording starts by asking Android for the screen; its grant goes to the recording service.
        ScreenSupport.tap(recorder.srEnterViewWithCamera.findViewById(com.melberix.live.R.id.mt_btn_record))
        CourseFixture.pass(500)
        val ask = shadowOf(editor).nextStartedActivityForResult
        assertEquals(1, ask.requestCode)
        shadowOf(editor).receiveResult(ask.intent, android.app.Activity.RESULT_OK, android.content.Intent("grant"))
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ScreenRecordService::class.java.name, service.component!!.className)
        assertEquals(android.app.Activity.RESULT_OK, service.getIntExtra("code", 0))
        // The service takes the grant; Robolectric's projection manager gives no projection (no screen to capture), so it stops there.
        val recording = Robolectric.buildService(ScreenRecordService::class.java, service).create().startCommand(0, 1).get()
        assertTrue(shadowOf(recording).isStoppedBySelf)

        // From here on, what the recorder reports when a recording ends, with a file standing in for the recording.
        val file = File(editor.cacheDir, "punch.mp4").apply { writeBytes(ByteArray(4096) { (it % 251).toByte() }) }
        val helper = recorder.srExecutor!!.javaClass.getDeclaredField("screenRecorderHelper").apply { isAccessible = true }.get(recorder.srExecutor)
        val config = helper.javaClass.getDeclaredField("screenRecordConfigInfo").apply { isAccessible = true }.get(helper) as ScreenRecordConfigInfo
        val sent = ArrayList<ReloadFilePunchEvent>()
        val punchPage = object { @Subscribe fun on(e: ReloadFilePunchEvent) { sent.add(e) } }
        EventBus.getDefault().register(punchPage)
        ScreenSupport.online()
        config.iScreenRecordListener!!.onRecordFinish(file)
        CourseFixture.pass(600)
        ScreenSupport.tap(editor.window.decorView.findViewById(com.melberix.live.R.id.view_check_in)) // the preview's check-in
        CourseFixture.await { sent.isNotEmpty() }
        EventBus.getDefault().unregister(punchPage)
        assertArrayEquals(file.readBytes(), java.net.URL(sent.single().fileUrls.single().path).openStream().readBytes())
    }
}

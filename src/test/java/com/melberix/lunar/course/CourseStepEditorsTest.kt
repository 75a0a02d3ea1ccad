package com.melberix.lunar.course

import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.step.CSKNNewClassFragment
import com.melberix.lunar.coursemodule.step.CSNemoFragment
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.toolssdk.utils.CTWorkUtils
import com.melberix.toolssdk.ScriptWebView
import org.junit.After
import android.net.Uri
import android.webkit.WebView
import com.melberix.toolssdk.ToolPage
import org.json.JSONArray
import org.json.JSONObject
import android.os.Environment
import com.melberix.backend.LunarCourseService
import org.robolectric.shadows.ShadowStatFs
import org.junit.Assert.assertEquals
import com.melberix.lunar.activity.ScreenSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Course steps with an editor: a Nemo step (type 6) opens the block editor on the lesson's work (downloaded by the
 * detail page), a KN step of a new-class (framework) course opens in new-class mode on the KN tool with the lesson's work;
 * a finished step's work is handed in to the backend and the lesson goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class CourseStepEditorsTest {
    @After
    fun logOut() = CourseFixture.logout()

    private fun open(courseId: Long, linkId: Long, stepId: String): androidx.fragment.app.Fragment {
        val detail = CourseFixture.openDetail(courseId)
        NewCourseStepActivity.start(detail, courseId, linkId, stepId)
        val screen = Robolectric.buildActivity(NewCourseStepActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        fun steps() = screen.supportFragmentManager.fragments.filter { it is ICourseStep && it.isVisible }
        CourseFixture.await { steps().isNotEmpty() }
        return steps().single()
    }

    /** The step's editor page, once its web view has loaded it. */
    private fun editorPage(step: androidx.fragment.app.Fragment): WebView {
        val web = CourseFixture.find(step.requireView(), WebView::class.java)!!
        CourseFixture.await { shadowOf(web).lastLoadedUrl != null }
        return web
    }

    /** The steps the step screen shows. */
    private fun shown(step: androidx.fragment.app.Fragment) =
        step.requireActivity().supportFragmentManager.fragments.filter { it is ICourseStep && it.isVisible }
            .map { (it as ICourseStep).currentStepData?.id }

    /** The tool page answers the host's message [name] (its `application.onMessage` call) with [body]. */
    private fun ToolPage.answerMessage(name: String, body: JSONObject) {
        fun asked() = nativeCalls().lastOrNull { it.getString("method") == "application.onMessage" && JSONArray(it.getString("data")).getJSONObject(0).getString("name") == name }
        await("the host to ask $name") { asked() != null }
        returns(asked()!!.getInt("callbackId"), JSONObject().put("status", 2000).put("body", body))
    }

    /**
     * Plays the Nemo editor's page (assets/webview/workspace.html) in a step's web view: each turn answers the host's
     * calls since the last one as that page does, and reports LOAD_BCM_DONE after LOAD_BCM.
     */
    private class Workspace(val page: ToolPage) {
        private var answered = 0
        private var work = JSONObject()

        private fun blocks() = JSONObject().apply {
            for (kind in listOf("actors" to "actors_dict", "scenes" to "scenes_dict")) {
                val all = work.optJSONObject(kind.first)?.optJSONObject(kind.second) ?: continue
                for (id in all.keys()) all.getJSONObject(id).optString("blocksXML").takeIf { it.isNotEmpty() }?.let { put(id, it) }
            }
        }

        fun turn() {
            val calls = page.nativeCalls()
            for (call in calls.drop(answered)) {
                val args = JSONArray(call.getString("data"))
                val value: Any? = when (args.optString(0)) {
                    "LOAD_BCM" -> true.also { work = JSONObject(args.getString(1)) }
                    "HAS_EVENT_BLOCKS" -> blocks().toString().contains("<block")
                    "SCREEN_SHOT_THEATRE" -> ""
                    "GET_ENTITY_BLOCK_COUNT" -> "{}"
                    "REQUEST_ALL_SAVE_DATA" -> JSONObject().put("block_count", 0).put("block_count_visible_only", 0).put("xml", blocks())
                        .put("variable_dict", JSONObject()).put("broadcast_dict", JSONObject()).put("split_options", JSONObject())
                        .put("procedure_dict", JSONObject()).toString()
                    else -> null
                }
                page.returns(call.getInt("callbackId"), value)
                if (args.optString(0) == "LOAD_BCM") page.call("postMessageSyn", JSONObject().put("type", "LOAD_BCM_DONE").put("payload", JSONObject()))
            }
            answered = calls.size
        }
    }

    @Test
    fun aNemoStepOpensTheBlockEditor() {
        CourseFixture.login()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144)
        // the lesson's work: a .bcm with no actors, scenes or blocks
        LunarCourseService.publishFile(760, "cat.bcm", """{"project_name":"Lesson cat","variable":{"variable_dict":{}},"audios":{"sounds":{}},"actors":{"actors_dict":{}},"scenes":{"scenes_dict":{}},"styles":{"styles_dict":{}},"block_count":{"all_block_count":1,"visible_block_count":1}}""".toByteArray())
        CourseFixture.publish("""{"courseId":760,"courseName":"Blocks","linkList":[{"id":7601,"name":"Build","type":1,"normalDetail":{"stepList":[
            {"id":"n1","type":6,"name":"Build","nemoDetail":{"bcmContent":{"materialId":61,"materialName":"Cat game","bcmUrl":"https://cdn.platform.example/course-res/760/cat.bcm","bcmVersion":"0.20.0"}}}]}}]}""")
        val step = open(760, 7601, "n1")
        assertEquals(CSNemoFragment::class.java, step.javaClass)
        // its block editor's page is handed the lesson's work
        val page = ToolPage(editorPage(step))
        page.ready()
        fun loads() = page.nativeCalls().map { JSONArray(it.getString("data")) }.filter { it.getString(0) == "LOAD_BCM" }
        CourseFixture.await { loads().isNotEmpty() }
        assertEquals("Lesson cat", JSONObject(loads().single().getString(1)).getString("project_name"))
    }

    @Test
    fun aKnStepOfANewClassCourseOpensInNewClassMode() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":761,"courseName":"Frames","frameworkType":2,"linkList":[{"id":7611,"name":"Code","type":1,"normalDetail":{"stepList":[
            {"id":"k1","type":17,"name":"Code","kittenNDetail":{"bcmContent":{"materialId":62,"materialName":"Cat run","bcmUrl":"https://kn.platform.example/run.bcm"}}}]}}]}""")
        val step = open(761, 7611, "k1")
        assertEquals(CSKNNewClassFragment::class.java, step.javaClass)
        // the KN tool opens on the lesson's work
        val tool = Uri.parse(shadowOf(editorPage(step)).lastLoadedUrl)
        assertEquals("TANYUE_KN" to "https://kn.platform.example/run.bcm", tool.getQueryParameter("toolType") to tool.getQueryParameter("courseUrl"))
    }

    /** An editor opened while the lesson's earlier one is still up (the next KN step of a link) still comes from the course. */
    @Test
    fun anEditorOpenedOverAnEarlierOneStillComesFromTheCourse() {
        val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        CMToolsHelper.init(screen, android.widget.FrameLayout(screen))
        CMToolsHelper.setFromCourse(true)
        CMToolsHelper.init(screen, android.widget.FrameLayout(screen))
        assertEquals(CTWorkUtils.WORK_ENTER_FROM_COURSE, CMToolsHelper.getToolController()?.getEnterFrom())
        CMToolsHelper.destroy(screen.hashCode().toString())
    }

    /**
     * Finishing Nemo steps: the submit button has the page check the blocks; a plain step's work is saved and the step
     * screen goes on, nothing handed in; a guide-work step's work is handed in from the confirmation: the page's work is
     * saved, uploaded and handed in, and the step screen goes on.
     */
    @Test
    fun aFinishedNemoStepGoesOnAndAGuideWorkStepHandsInItsWork() {
        CourseFixture.login()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144)
        LunarCourseService.publishFile(763, "bg.png", java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="))
        LunarCourseService.publishFile(763, "cat.bcm", """{"project_name":"Lesson cat","variable":{"variable_dict":{}},"audios":{"sounds":{}},"broadcast":{"broadcast_dict":{}},
            "split_options":{"options_dict":{}},"procedures":{"procedure_dict":{}},"actors":{"current_actor":"","actors_order":[],"actors_dict":{}},
            "scenes":{"current_scene":"sc1","scenes_order":["sc1"],"scenes_dict":{"sc1":{"id":"sc1","name":"Stage","current_style_id":"bg1","styles":["bg1"],"actors":[],"visible":true,
            "blocksXML":"<xml><block type='when_start' id='b1'></block></xml>"}}},"styles":{"styles_dict":{"bg1":{"id":"bg1","name":"bg","texture":"bg.png",
            "url":"https://cdn.platform.example/course-res/763/bg.png"}}},"block_count":{"all_block_count":1,"visible_block_count":1}}""".toByteArray())
        CourseFixture.publish("""{"courseId":763,"courseName":"Blocks","linkList":[{"id":7631,"name":"Build","type":1,"normalDetail":{"stepList":[
            {"id":"n1","type":6,"name":"Try","nemoDetail":{"bcmContent":{"materialId":64,"materialName":"Cat try","bcmUrl":"https://cdn.platform.example/course-res/763/cat.bcm","bcmVersion":"0.20.0"}}},
            {"id":"n2","type":6,"name":"Build","nemoDetail":{"isGuideWork":1,"bcmContent":{"materialId":65,"materialName":"Cat game","bcmUrl":"https://cdn.platform.example/course-res/763/cat.bcm","bcmVersion":"0.20.0"}}},
            {"id":"n3","type":7,"name":"Page","h5Detail":{"url":"https://h5.platform.example/two"}}]}}]}""")
        val first = open(763, 7631, "n1")
        fun submit(step: CSNemoFragment, shownNext: String) {
            val tool = ToolPage(editorPage(step))
            val page = Workspace(tool)
            tool.ready()
            tool.await("the work to load") { page.turn(); step.bcmCtrlView?.isShown == true }
            Thread.sleep(2500) // the submit button takes a tap 2.5 s after the last tap (ScreenSupport.tap waits 1.6 s)
            ScreenSupport.tap(step.bcmCtrlView!!.findViewById(com.melberix.lunar.R.id.bcm_ctrl_submit))
            fun confirm() = CourseFixture.find(step.requireActivity().window.decorView, com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2::class.java)
            CourseFixture.await { page.turn(); confirm() != null || shown(step) == listOf(shownNext) }
            confirm()?.let { ScreenSupport.tap(it.findViewById(com.melberix.lunar.R.id.tv_secondary_btn)) }
            CourseFixture.await { page.turn(); shown(step) == listOf(shownNext) }
        }
        fun work() = CourseFixture.progress(763)["linkList"].asJsonArray[0].asJsonObject["workDetail"]?.asJsonObject

        submit(first as CSNemoFragment, "n2")
        assertEquals(null, work())
        submit(first.parentFragmentManager.fragments.single { it is CSNemoFragment && it.isVisible } as CSNemoFragment, "n3")
        assertEquals("Cat game" to "NOT_REVIEW", work()!!["workName"].asString to work()!!["workState"].asString)
        CourseFixture.idle()
    }

    /**
     * Finishing a KN step that hands in its work (guide work): "next" in the tool's menu has the tool say its guide is
     * done, save the work and check its event blocks; the saved work is handed in and the step screen goes on.
     */
    @Test
    fun aFinishedKnStepHandsInItsWork() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":762,"courseName":"Frames","frameworkType":2,"linkList":[{"id":7621,"name":"Code","type":1,"normalDetail":{"stepList":[
            {"id":"k1","type":17,"name":"Code","kittenNDetail":{"guideWork":1,"bcmContent":{"materialId":63,"materialName":"Cat run","bcmUrl":"https://kn.platform.example/run2.bcm"}}},
            {"id":"k2","type":7,"name":"Page","h5Detail":{"url":"https://h5.platform.example/two"}}]}}]}""")
        val step = open(762, 7621, "k1")
        val page = ToolPage(editorPage(step))
        page.ready()
        page.call("syncInternal.on", JSONObject().put("name", "CONFIG_SDK").put("value", JSONObject().put("status", 2000)))
        page.call("events.on", JSONObject().put("name", "UI").put("value", JSONObject().put("type", "BUTTON").put("button", "EXIT")))
        ScreenSupport.tap(step.requireView().findViewById(com.melberix.lunar.R.id.stvNext))

        page.answerMessage("getGuidanceFinished", JSONObject().put("success", true).put("finished", true))
        val save = page.nativeCall("application.saveWork")
        page.returns(save.getInt("callbackId"), JSONObject().put("status", 2000)
            .put("body", JSONObject().put("workId", 9321).put("workName", "Frames-Cat run").put("toolType", "KN")))
        page.answerMessage("checkBlockType", JSONObject().put("message", true))
        CourseFixture.await { shown(step) == listOf("k2") }
        val work = CourseFixture.progress(762)["linkList"].asJsonArray[0].asJsonObject["workDetail"].asJsonObject
        assertEquals(9321L to "NOT_REVIEW", work["workId"].asLong to work["workState"].asString)
        CourseFixture.idle()
    }
}

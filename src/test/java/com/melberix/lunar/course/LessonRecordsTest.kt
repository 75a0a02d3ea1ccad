package com.melberix.lunar.course

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.account.util.PlatformConfig
import com.drakeet.multitype.MultiTypeAdapter
import com.lanreza.commonui.xpopup.XPopup
import com.melberix.lunar.R
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.activity.course.CourseDetailActivity
import com.melberix.lunar.bean.CdLink
import com.melberix.lunar.bean.CourseParams
import com.melberix.lunar.bean.CourseRecord
import com.melberix.lunar.bean.CourseRecordReq
import com.melberix.lunar.bean.InteractiveVideoRecord
import com.melberix.lunar.bean.NextLinkStatusBean
import com.melberix.lunar.bean.ProgressBarBean
import com.melberix.lunar.coursemodule.utils.reportdata.ReportLiveRecordData
import com.melberix.lunar.dialog.pop.LiveCommentDialogKt
import com.melberix.lunar.interact.keyByLink
import com.melberix.lunar.interact.keyForLinkId
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.getNextLinkStatus
import com.prinetia.xzz.utils.SPUtil
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A lesson's records as the app hands them in and reads them back: a link's rating, the old kind of lesson's step
 * and interactive video records, the next link's status, and the video and replay progress.
 */
@RunWith(RobolectricTestRunner::class)
class LessonRecordsTest {
    @After
    fun logOut() = CourseFixture.logout()

    private fun text(root: View, id: Int): String? =
        root.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()

    /** The rating popup of the link end (not a live class), shown as the link end page shows it. */
    private fun ratingPopup(host: FragmentActivity): LiveCommentDialogKt {
        val dialog = LiveCommentDialogKt(host, 5L, 3L, 790L, 7901L, false)
        XPopup.Builder(host).isViewMode(true).asCustom(dialog).show()
        CourseFixture.await { dialog.findViewById<View>(R.id.star1) != null && dialog.stars() == 5 }
        return dialog
    }

    private fun LiveCommentDialogKt.stars(): Int {
        val f = LiveCommentDialogKt::class.java.getDeclaredField("stars").apply { isAccessible = true }
        return (f.get(this) as List<*>).size
    }

    /** A link's rating: 4 stars, a tag and a word handed in show 感谢评价, and come back as 你的评价 to that student only. */
    @Test
    fun aRatingIsKeptForTheStudentWhoGaveIt() {
        CourseFixture.login()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = ratingPopup(host)
        assertFalse("提交 shows before a star is chosen", first.findViewById<View>(R.id.submit).isShown)
        ScreenSupport.tap(first.findViewById(R.id.star4))
        // a tag, as a finger taps its label
        CourseFixture.await { CourseFixture.all(first, TextView::class.java).any { it.isShown && it.text == "课程太难" } }
        var tag: View = CourseFixture.all(first, TextView::class.java).first { it.text == "课程太难" }
        while (!tag.hasOnClickListeners()) tag = tag.parent as View
        ScreenSupport.tap(tag)
        first.findViewById<TextView>(R.id.editText).text = "有点难"
        ScreenSupport.tap(first.findViewById(R.id.submit))
        CourseFixture.await { text(first, R.id.tvTitle) == "感谢评价" }
        first.dismiss()

        val again = ratingPopup(host)
        CourseFixture.await { text(again, R.id.tvTitle) == "你的评价" }
        assertEquals("有点难", text(again, R.id.tvComments))
        assertEquals("整体不错，仍有待改善的地方", text(again, R.id.tvEvaluate))
        assertFalse(again.findViewById<View>(R.id.submit).isShown)
        again.dismiss()

        // another student, on the same link
        CourseFixture.logout()
        PlatformConfig.setUserInfo(UserInfoVO().apply { id = 4343L; fullname = "Other" })
        PlatformConfig.setTokenValue("tok-other")
        val other = ratingPopup(host)
        assertTrue(text(other, R.id.tvTitle) != "你的评价")
        assertFalse(other.findViewById<View>(R.id.submit).isShown)
    }

    /** Four stars and a tag, then two stars: the two stars show the improvement tags, not the five stars' praise. */
    @Test
    fun aLowerRatingAfterATagShowsTheImprovementTags() {
        CourseFixture.login()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = ratingPopup(host)
        fun shown(label: String) = CourseFixture.all(popup, TextView::class.java).any { it.isShown && it.text == label }
        ScreenSupport.tap(popup.findViewById(R.id.star4))
        CourseFixture.await { shown("课程太难") }
        var tag: View = CourseFixture.all(popup, TextView::class.java).first { it.text == "课程太难" }
        while (!tag.hasOnClickListeners()) tag = tag.parent as View
        ScreenSupport.tap(tag)
        ScreenSupport.tap(popup.findViewById(R.id.star2))
        CourseFixture.pass(500)
        assertEquals("很差，很多需要改善的地方", text(popup, R.id.tvEvaluate))
        assertTrue(shown("课程太难"))
        assertFalse(shown("课程难度适中"))
    }

    /** 下一环节 on a link whose next link was locked: the status opens it once the student's progress has, else says why. */
    @Test
    fun theNextLinksStatusFollowsTheStudentsProgress() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":791,"courseName":"Pages","termId":3,"packageId":5,"linkList":[
            {"id":7911,"name":"Read","type":12,"sort":1,"h5Detail":{"url":"https://h5.platform.example/read"}},
            {"id":7912,"name":"Try","type":12,"sort":2,"unlockCondition":"AFTER_COMPLETE_COURSE","h5Detail":{"url":"https://h5.platform.example/try"}},
            {"id":7913,"name":"Make","type":12,"sort":3,"unlockCondition":"AFTER_SUBMIT_WORK","h5Detail":{"url":"https://h5.platform.example/make"}}]}""")
        fun status(next: Long, current: Long): NextLinkStatusBean? {
            var answer: NextLinkStatusBean? = null
            var came = false
            getNextLinkStatus(791L, next, current, 3L) { answer = it; came = true }
            CourseFixture.await { came }
            return answer
        }
        assertEquals(NextLinkStatusBean(false, "AFTER_COMPLETE_COURSE"), status(7912L, 7911L))
        // the H5 link reports itself complete, as its page does (CourseH5VM)
        CourseFixture.post("/study/link-step/record/v2", """{"course_id":791,"list":[{"linkId":7911,"compositionId":""}],"complete_link_id":7911,"term_id":3}""")
        assertEquals(true, status(7912L, 7911L)!!.wasUnlock)
        CourseFixture.post("/study/link-step/record/v2", """{"course_id":791,"list":[{"linkId":7912,"compositionId":""}],"complete_link_id":7912,"term_id":3}""")
        assertEquals(NextLinkStatusBean(false, "AFTER_SUBMIT_WORK"), status(7913L, 7912L))
    }

    /** The old kind of lesson: the step record and the interactive video record left on the device are handed in when its page comes back, which then shows the links done. */
    @Test
    fun theRecordsHandedInOnReturnShowTheLinksDone() {
        CourseFixture.login()
        ScreenSupport.online()
        CourseFixture.publish("""{"courseId":792,"courseName":"Old pages","lessonType":1,"linkList":[
            {"id":7921,"name":"Lesson","type":1,"normalDetail":{"type":1,"stepList":[{"id":"p1","type":7,"name":"Page","h5Detail":{"url":"https://h5.platform.example/p1"}}]}},
            {"id":7922,"name":"Video","type":1,"normalDetail":{"type":2,"stepList":[{"id":"v1","type":6,"name":"Video"}],"interactiveVideo":{"bcmUrl":"https://cdn.platform.example/course-res/792/v.bcm","path":"v"}}}]}""")
        val intent = CourseFixture.route("melberix://lunar/course/detail?courseId=792&termId=3&packageId=5&packageName=Basics&lessonType=1")!!
        val page = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup()
        val list = CourseFixture.find(page.get().window.decorView, RecyclerView::class.java)!!
        fun links() = (list.adapter as? MultiTypeAdapter)?.items.orEmpty().filterIsInstance<CdLink>()
        CourseFixture.await { links().size == 2 }
        assertEquals(listOf(false, false), links().map { it.wasDone })
        val params = CourseParams(5L, 3L, 792L)
        val user = com.melberix.lunar.util.MelbeRixHelper.cachedUserInfo?.id ?: ""

        // what the lesson screen leaves on leaving (NewBcmFragmentV2.cacheRecord), then the page comes back
        page.pause().stop()
        SPUtil.getInstance("course_link_record_$user")
            .put(keyByLink("7921", params), GsonUtil.parseGson(CourseRecordReq(792L, listOf(CourseRecord(7921, "p1", 7)))), true)
        SPUtil.getInstance("course_link_record_$user").put(keyForLinkId(params), 7921L, true)
        page.start().resume()
        CourseFixture.await { links().firstOrNull()?.wasDone == true }
        assertEquals(listOf(true, true), links().map { it.isUnlock })

        // the interactive video's record (InteractFragment.cacheRecord), where the video was left
        page.pause().stop()
        SPUtil.getInstance("interactive_link_record_$user")
            .put(keyByLink("7922", params), GsonUtil.parseGson(InteractiveVideoRecord(5L, 3L, 792L, 7922L, "{\"v\":42}", true)), true)
        SPUtil.getInstance("course_link_record_$user").put(keyForLinkId(params), 7922L, true)
        page.start().resume()
        CourseFixture.await { links().getOrNull(1)?.wasDone == true }
    }

    /** An old-style lesson's video progress and a replay's watched time are kept; neither answer is an error that ends the app. */
    @Test
    fun theVideoAndReplayProgressIsKept() {
        CourseFixture.login()
        CourseFixture.publish("""{"courseId":793,"courseName":"Watch","termId":3,"packageId":5,"linkList":[
            {"id":7931,"name":"Video","type":1,"normalDetail":{"type":2,"stepList":[{"id":"w1","type":6,"name":"Video"}]}},
            {"id":7932,"name":"Replay","type":14,"newLiveDetail":{"roomUuid":"room-793","recordDetails":{"recordId":"rec-793"}}}]}""")
        val errors = ArrayList<Throwable>()
        val before = RxJavaPlugins.getErrorHandler()
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            CmHelper.sendLessonProgressEvent(host, ProgressBarBean(term_id = 3, course_id = 793, play_percent = 40, link_id = 7931, element = 5), "lesson_progress_bar")
            CmHelper.reportLiveRecordTime(ReportLiveRecordData("rec-793", 3L, 793L, 5L, 7932L, "room-793", listOf(intArrayOf(100, 160)), 60L))
            CourseFixture.await {
                val links = CourseFixture.progress(793).getAsJsonArray("linkList").map { it.asJsonObject }
                links.all { it.get("wasStudy").asBoolean } || errors.isNotEmpty()
            }
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            RxJavaPlugins.setErrorHandler(before)
        }
    }
}

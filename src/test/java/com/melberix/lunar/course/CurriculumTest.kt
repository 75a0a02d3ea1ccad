/*
 * Checks the course package timetable and its guide popup under Robolectric. The first test
 * publishes three lessons of package 5 and term 33 across two chapters and marks one as complete.
 * It opens the timetable through its route, then reads what the section and progress adapters hold
 * and checks that the lesson list gets laid out. The second test builds a CurriculumGuidePopup on
 * a bare activity with a CurriculumViewModule, closes it and checks that showTipsGuide turns true.
 */
package com.melberix.lunar.course

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanreza.commonui.xpopup.XPopup
import com.melberix.lunar.R
import com.melberix.lunar.activity.CurriculumViewModule
import com.melberix.lunar.activity.ScreenSupport
import com.melberix.lunar.activity.curriculum.PhoneCurriculumActivity
import com.melberix.lunar.adapter.CpSectionAdapter
import com.melberix.lunar.adapter.ProgressAdapter
import com.melberix.lunar.bean.SectionContent
import com.melberix.lunar.bean.SectionTitle
import com.melberix.lunar.pop.CurriculumGuidePopup
import com.prinetia.xzz.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Course package timetable: the timetable link opens the package's chapters with its lessons and the student's progress. */
@RunWith(RobolectricTestRunner::class)
class CurriculumTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theTimetableLinkShowsTheTermsChaptersAndProgress() {
        CourseFixture.login()
        // Lessons 711 and 712 go to Chapter 1 and lesson 713 to Chapter 2, all in package 5 and
        // term 33.
        CourseFixture.publish("""{"courseId":711,"courseName":"Move","termId":33,"packageId":5,"chapterName":"Chapter 1","linkList":[]}""")
        CourseFixture.publish("""{"courseId":712,"courseName":"Turn","termId":33,"packageId":5,"chapterName":"Chapter 1","linkList":[]}""")
        CourseFixture.publish("""{"courseId":713,"courseName":"Jump","termId":33,"packageId":5,"chapterName":"Chapter 2","linkList":[]}""")
        // Completes only lesson 711, so the progress must read 1 out of the 3 lessons published.
        CourseFixture.post("/study/complete", """{"course_id":711}""")
        // The route's packageId and termId match the published lessons. route returns the intent,
        // which is asserted to target PhoneCurriculumActivity.
        val intent = CourseFixture.route("melberix://lunar/course/timetable?packageId=5&termId=33&packageName=Basics")!!
        assertEquals(PhoneCurriculumActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PhoneCurriculumActivity::class.java, intent).setup().get()
        fun lists() = CourseFixture.all(activity.window.decorView, RecyclerView::class.java).map { it.adapter }
        // Waits until both adapters have data, since they fill separately. singleOrNull keeps the
        // wait going while more than one list of a kind is found.
        CourseFixture.await { lists().filterIsInstance<CpSectionAdapter>().singleOrNull()?.data?.isNotEmpty() == true && lists().filterIsInstance<ProgressAdapter>().singleOrNull()?.progressList?.isNotEmpty() == true }
        val lists = lists()
        val shown = lists.filterIsInstance<CpSectionAdapter>().single().data
        // chapter 1 open with its two lessons (the second open once the first is finished), chapter 2 still closed
        assertEquals(listOf("Chapter 1", "Move", "Turn", "Chapter 2"),
            shown.map { if (it is SectionTitle) it.title else (it as SectionContent).courses!![0].courseName })
        // Both lessons of chapter 1 must report wasUnlock true. Chapter 2 appears only as a title
        // row.
        assertEquals(listOf(true, true), shown.filterIsInstance<SectionContent>().map { it.wasUnlock })
        val progress = lists.filterIsInstance<ProgressAdapter>().single().progressList[0]
        // One completed lesson out of three published gives 1 to 3.
        assertEquals(1 to 3, progress.progress to progress.totalProgress)
        // frames run: the lesson list is laid out on screen with its rows (the page's bars leave it room)
        CourseFixture.pass(500)
        val list = CourseFixture.all(activity.window.decorView, RecyclerView::class.java).single { it.adapter is CpSectionAdapter }
        // The failure message reports the list's height, so a list laid out at zero height shows
        // up in it.
        assertTrue("lesson list height ${list.height}", list.height > 0 && list.childCount > 0 && list.getChildAt(0).height > 0)
    }

    /** The guide popup, once closed by its close button, asks for the next guide: the switch tips. */
    @Test
    fun closingTheGuidePopupAsksForTheSwitchTips() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val module = CurriculumViewModule()
        // Marks the popup guide as shown. The flag below leaves the tips guide still unshown.
        module.popGuideShowed()
        SPUtil.getInstance().put("HAS_SHOW_TIPS_GUIDE", false)
        val popup = CurriculumGuidePopup(host, module)
        // Shows the popup through XPopup on the bare host, destroyed when it is dismissed.
        XPopup.Builder(host).isDestroyOnDismiss(true).asCustom(popup).show()
        CourseFixture.await { popup.findViewById<android.view.View?>(R.id.iv_close)?.isShown == true }
        ScreenSupport.tap(popup.findViewById(R.id.iv_close))
        // Tapping the close button must set showTipsGuide to true.
        CourseFixture.await(10_000) { module.showTipsGuide.value == true }
    }
}

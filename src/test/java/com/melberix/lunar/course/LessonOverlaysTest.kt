package com.melberix.lunar.course

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.melberix.cmadview.CmAdData
import com.melberix.lunar.coursemodule.component.CSShowLinkCompleteView
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.im.IMCatGuideHelper
import com.melberix.lunar.view.CourseCompleteAdView
import com.melberix.lunar.view.UploadFileGuideView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Overlays that lessons lay over a step or the link end: the guide bubble that points at the chat cat
 * (UploadFileGuideView, whose setData places its arrow with ConstraintLayout params) and the ad on the link end
 * (CourseCompleteAdView, whose buttons are read as CvShapeTextView).
 */
@RunWith(RobolectricTestRunner::class)
class LessonOverlaysTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** The cat's guide bubble (as CSPythonFragment shows it) appears with its tip and 去联系, and 去联系 closes it. */
    @Test
    fun theCatsGuideBubbleShowsItsTipAndClosesOnItsButton() {
        val box = FrameLayout(activity)
        activity.setContentView(box)
        val cat = View(activity)
        box.addView(cat, FrameLayout.LayoutParams(120, 120).apply { topMargin = 300; leftMargin = 40 })
        CourseFixture.pass(200)
        IMCatGuideHelper.showIMGuideBubble(activity, 42_001L, cat)
        CourseFixture.pass(500)
        val guide = CourseFixture.find(activity.window.decorView, UploadFileGuideView::class.java)!!
        val next = guide.findViewById<TextView>(com.melberix.live.R.id.tvNextstep)
        assertEquals("去联系", next.text.toString())
        assertTrue(guide.findViewById<TextView>(com.melberix.live.R.id.tvGuideTip).text.isNotEmpty())
        next.performClick()
        CourseFixture.pass(200)
        assertNull(CourseFixture.find(activity.window.decorView, UploadFileGuideView::class.java))
    }

    /** The link end's ad (a quarter-package ad) shows 查看详情 and 联系老师 on the end screen; its close icon removes it. */
    @Test
    fun theLinkEndShowsTheCourseAdAndItsCloseRemovesIt() {
        val end = CSShowLinkCompleteView(activity)
        activity.setContentView(end)
        CourseFixture.pass(200)
        assertTrue(end.isAttachedToWindow)
        val ad = Gson().fromJson("""{"templateType":"季度包模板","configId":"c1","m007":{"productName":"Python 季度包",
            "characteristics":"12 节课","productIconUrl":"","jumpUrl":"melberix://lunar/none","addTeacherUrl":"melberix://lunar/none"}}""",
            CmAdData::class.java)
        end.onReceiver(CourseAction.RECEIVE_CONTINUE_COURSE_AD_DATA, ad)
        CourseFixture.pass(200)
        val view = CourseFixture.find(end, CourseCompleteAdView::class.java)!!
        assertEquals("查看详情", view.findViewById<TextView>(com.melberix.lunar.R.id.tv_check_detail).text.toString())
        assertEquals("联系老师", view.findViewById<TextView>(com.melberix.lunar.R.id.tv_contact_techer).text.toString())
        assertEquals("Python 季度包", view.findViewById<TextView>(com.melberix.lunar.R.id.tv_package_name).text.toString())
        view.findViewById<View>(com.melberix.live.R.id.iv_close).performClick()
        assertNull(CourseFixture.find(end, CourseCompleteAdView::class.java))
    }

    /** The link end's ad, told twice (each LINK_OVER asks for it again), is on the end screen once. */
    @Test
    fun theLinkEndShowsItsAdOnceWhenToldTwice() {
        val end = CSShowLinkCompleteView(activity)
        activity.setContentView(end)
        CourseFixture.pass(200)
        val ad = Gson().fromJson("""{"templateType":"季度包模板","configId":"c1","m007":{"productName":"Python 季度包",
            "characteristics":"12 节课","productIconUrl":"","jumpUrl":"melberix://lunar/none","addTeacherUrl":"melberix://lunar/none"}}""",
            CmAdData::class.java)
        end.onReceiver(CourseAction.RECEIVE_CONTINUE_COURSE_AD_DATA, ad)
        end.onReceiver(CourseAction.RECEIVE_CONTINUE_COURSE_AD_DATA, ad)
        CourseFixture.pass(200)
        assertEquals(1, CourseFixture.all(end, CourseCompleteAdView::class.java).size)
    }
}

package com.melberix.lunar.community

import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.sourcespace.SourceSpaceActivity
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SourceSpaceTest {

    /**
     * Space Station: melberix://lunar/space opens the community on the user's open term; with no lesson asked for,
     * the first unlocked lesson is the selected one and the header shows the unlocked lessons from it
     * (SourceSpaceViewModel.handleCourseListPopupData / initFirstUnlockList). location=0: the page is not scrolled to
     * the feeds (collapsed, its header re-lays itself out on every frame, which a test can't idle through).
     */
    @Test
    fun theSpaceLinkOpensTheOpenTermOnItsFirstUnlockedLesson() {
        Community.signIn()
        val intent = Community.open("melberix://lunar/space?location=0")
        val space = Robolectric.buildActivity(SourceSpaceActivity::class.java, intent).setup().get()
        val vm = space.mViewModel
        Community.await("the term's cells") { vm.ssAllCellList.value != null }

        val term = vm.coursePeriodList.value!!.single { it.isSelected == true }
        assertEquals(1, term.state)
        val lessons = vm.mCurrentCourseList
        assertEquals(listOf(1, 2, 3), lessons.map { it.courseIndex })
        assertEquals(listOf(true, false, false), lessons.map { it.isSelected })
        assertEquals(lessons[0].courseId, vm.currentSsData.value!!.ssCourseId)
        // the term's cards are laid out in the list (its layout is frozen only while the app bar moves)
        Community.await("the cards in the list") { space.mDataBinding.ssContent.childCount > 0 }
    }

    /**
     * The header's toggle opens the term chips, newest first, each with its term's state as SsCpItemViewBinder words it
     * (1 学习中, 2 已结束, 3 待开始): the term about to open, the open one and the closed one. They lie on their white
     * container at the header's top, where TitleBarAnimatorController slides it.
     */
    @Test
    fun theTermChipsReadEachTermsState() {
        Community.signIn(4205L)
        val space = Robolectric.buildActivity(SourceSpaceActivity::class.java, Community.open("melberix://lunar/space?location=0")).setup().get()
        Community.await("the terms") { space.mViewModel.coursePeriodList.value != null }
        Thread.sleep(400) // the app drops a click within 350 ms of the last one
        space.findViewById<View>(R.id.ss_head_toggle_area).performClick()
        val chips = space.findViewById<RecyclerView>(R.id.ss_head_cp_content)
        Community.await("the term chips") { chips.isShown && chips.childCount == 3 }
        val container = space.findViewById<View>(R.id.ss_head_cp_bg)
        assertEquals(container, chips.parent)
        assertEquals(0, container.top)
        assertEquals(listOf("第4期 待开始", "第3期 学习中", "第2期 已结束"), (0 until 3).map { i ->
            chips.getChildAt(i).let { "${it.findViewById<TextView>(R.id.ss_cp_item_title).text} ${it.findViewById<TextView>(R.id.ss_cp_item_state).text}" }
        })
    }

    /**
     * Picking the term about to open in the header's period list (SsHeadView's refresh listener, as its row does) asks
     * for its teacher, who is not added yet and whose term has not begun: the teacher card shows the teacher's name and
     * message and a contact button with its word, which opens the add-teacher popup (onContactTeacher).
     */
    @Test
    fun aTermAboutToOpenShowsItsTeacherCardWhoseButtonContactsTheTeacher() {
        Community.signIn(4202L)
        val space = Robolectric.buildActivity(SourceSpaceActivity::class.java, Community.open("melberix://lunar/space?location=0")).setup().get()
        val vm = space.mViewModel
        Community.await("the terms") { vm.coursePeriodList.value != null }
        val coming = vm.coursePeriodList.value!!.single { it.state == 3 }
        space.mDataBinding.ssHeadView.getIRefreshListener()!!.onRefreshSourceSpace(coming, "", "")
        val card = space.mDataBinding.teacherMsgView
        // the click sets the message to the term alone; the teacher's answer appends the class
        Community.await("the teacher card") { card.isShown && card.findViewById<TextView>(R.id.contact_teacher_msg).text.contains("班主任") }

        assertEquals("王老师", card.findViewById<TextView>(R.id.contact_teacher_name).text.toString())
        assertEquals("探月${coming.termIndex}期${coming.classId}班班主任", card.findViewById<TextView>(R.id.contact_teacher_msg).text.toString())
        val button = card.findViewById<TextView>(R.id.contact_teacher_btn)
        assertEquals("联系老师", button.text.toString())
        button.performClick()
        Community.await("the add-teacher popup") { textsOn(space).contains("添加老师") }
    }

    /**
     * Opened on an open term that isn't the newest, Space Station asks for no teacher (initCoursePeriod): with the
     * term's cards laid out, no teacher card lies over them (the layout keeps it hidden until initTeacherMsg shows it).
     */
    @Test
    fun anOpenTermThatIsNotTheNewestShowsNoTeacherCard() {
        Community.signIn(4204L)
        val space = Robolectric.buildActivity(SourceSpaceActivity::class.java, Community.open("melberix://lunar/space?location=0")).setup().get()
        Community.await("the cards in the list") { space.mDataBinding.ssContent.childCount > 0 }
        assertFalse(space.mViewModel.coursePeriodList.value!![0].isSelected == true)
        assertFalse(space.mDataBinding.teacherMsgView.isShown)
    }

    /**
     * The sticky bar's lesson selector opener (SsCourseSelectHeadView's ssCsEntrance, after the lessons' chips) takes
     * room and shows its image; a tap opens the lesson selector (showCourseSelector) on the term's chapters.
     */
    @Test
    fun theStickyBarsOpenerShowsAndOpensTheLessonSelector() {
        Community.signIn(4203L)
        val space = Robolectric.buildActivity(SourceSpaceActivity::class.java, Community.open("melberix://lunar/space?location=0")).setup().get()
        var opener: ImageView? = null
        Community.await("the selector opener") {
            opener = space.findViewById(R.id.ssCsEntrance)
            opener?.isShown == true && opener!!.width > 0
        }
        assertNotNull(opener!!.drawable)
        opener!!.performClick()
        Community.await("the lesson selector") { textsOn(space).contains("第1章") }
    }

    /**
     * Pulling the page down to refresh with no network: the page shows its network error (obtainData makes no
     * request) and the pull-to-refresh ends instead of spinning on.
     */
    @Test
    fun aPullToRefreshWithNoNetworkShowsTheErrorAndStops() {
        Community.signIn(4206L)
        val space = Robolectric.buildActivity(SourceSpaceActivity::class.java, Community.open("melberix://lunar/space?location=0")).setup().get()
        Community.await("the cards in the list") { space.mDataBinding.ssContent.childCount > 0 }
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(null)

        val refresh = space.mDataBinding.ssRefresh
        val x = refresh.width / 2f
        val top = refresh.height / 4f
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0).also {
            refresh.dispatchTouchEvent(it)
            it.recycle()
        }
        touch(MotionEvent.ACTION_DOWN, top)
        touch(MotionEvent.ACTION_MOVE, top + 20)
        touch(MotionEvent.ACTION_MOVE, top + refresh.height / 2f)
        touch(MotionEvent.ACTION_UP, top + refresh.height / 2f)

        val error = space.mDataBinding.ssLoading.findViewById<TextView>(R.id.tvNetworkError)
        Community.await("the network error") { error?.isShown == true }
        Community.await("the pull-to-refresh to end", 10_000) { refresh.state == RefreshState.None }
    }

    /** A space link whose lesson and term are left empty opens the space as a link without them does (SpaceRouter). */
    @Test
    fun aSpaceLinkWithEmptyIdsOpensTheSpace() {
        Community.signIn(4206L)
        val intent = Community.open("melberix://lunar/space?courseId=&termId=&location=0")
        assertEquals(SourceSpaceActivity::class.java.name, intent.component!!.className)
        assertEquals(0L, intent.getLongExtra("courseId", -1L))
    }
}

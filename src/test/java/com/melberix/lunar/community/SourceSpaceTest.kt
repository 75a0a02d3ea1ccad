package com.melberix.lunar.community

import com.melberix.lunar.sourcespace.SourceSpaceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
}

package com.melberix.lunar.community

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.melberix.lunar.R
import com.melberix.lunar.sourceegg.CommonServiceFactory
import com.melberix.lunar.sourceegg.SourceEggManager
import com.melberix.lunar.sourceegg.bean.ClaimEggRes
import com.melberix.lunar.sourceegg.bean.CourseEggData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SourceEggTest {

    /**
     * Source egg: a lesson's egg bubble asks to finish the lesson first (its button goes on to it) or says the egg
     * can be claimed; claiming it succeeds, again says already claimed, for a term the user hasn't fails.
     */
    @Test
    fun aSourceEggBubbleAndClaim() {
        Community.signIn(id = 4402)
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(screen)
        val anchor = View(screen)
        container.addView(anchor, FrameLayout.LayoutParams(40, 40))
        screen.setContentView(container)
        var goFinish = 0
        SourceEggManager.instance.showCourseSourceEggBubble(screen, CourseEggData(courseId = 71001, codeEggStatus = 0), anchor, container) { goFinish++ }
        Community.await("the unfinished lesson's bubble") { "完成这节课就能领取源码蛋" in textsOn(screen) }
        screen.window.decorView.findViewById<View>(R.id.btn_complete).performClick()
        assertEquals(1, goFinish)
        SourceEggManager.instance.showCourseSourceEggBubble(screen, CourseEggData(courseId = 71001, codeEggStatus = 2), anchor, container) { }
        Community.await("the claimable egg's bubble") { "源码蛋可以领取啦" in textsOn(screen) }

        val term = CommonServiceFactory().obtainPackageEggList().blockingFirst().body()!!.first { it.showCodeEgg == true }.termId!!
        val answers = mutableListOf<ClaimEggRes?>()
        listOf(term, term, -1L).forEachIndexed { i, t ->
            SourceEggManager.instance.requestClaimSourceEgg(t, 71001L) { answers += it }
            Community.await("the claim's answer") { answers.size == i + 1 }
        }
        assertEquals(listOf("1", "2"), answers.take(2).map { it!!.status })
        assertNull(answers[2])
    }
}

/*
 * Drives the source egg manager on a plain FragmentActivity under Robolectric. One test shows the
 * lesson bubble for two egg statuses, then claims eggs and collects each answer from the manager's
 * callback. The other test places the package bubble against a rect at the screen's bottom right
 * and measures where it lands. Bubble texts, views and answers are read only after Community.await
 * has polled until they appear.
 */
package com.melberix.lunar.community

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.melberix.lunar.R
import com.melberix.lunar.sourceegg.CommonServiceFactory
import com.melberix.lunar.sourceegg.SourceEggManager
import com.melberix.lunar.sourceegg.bean.ClaimEggRes
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.sourceegg.bean.PackageEggData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
        // The 40 by 40 anchor inside a frame container becomes the screen's content. These are the
        // anchor and container handed to both bubble calls below.
        val container = FrameLayout(screen)
        val anchor = View(screen)
        container.addView(anchor, FrameLayout.LayoutParams(40, 40))
        screen.setContentView(container)
        // Counts calls to the bubble's go-to-lesson callback. The click on btn_complete must raise
        // it to exactly 1.
        var goFinish = 0
        // Here codeEggStatus 0 is the unfinished-lesson case; the call below with 2 is the
        // claimable one.
        SourceEggManager.instance.showCourseSourceEggBubble(screen, CourseEggData(courseId = 71001, codeEggStatus = 0), anchor, container) { goFinish++ }
        Community.await("the unfinished lesson's bubble") { "完成这节课就能领取源码蛋" in textsOn(screen) }
        screen.window.decorView.findViewById<View>(R.id.btn_complete).performClick()
        assertEquals(1, goFinish)
        SourceEggManager.instance.showCourseSourceEggBubble(screen, CourseEggData(courseId = 71001, codeEggStatus = 2), anchor, container) { }
        Community.await("the claimable egg's bubble") { "源码蛋可以领取啦" in textsOn(screen) }

        // Takes the termId of the first package in the egg-list response whose showCodeEgg is
        // true. blockingFirst waits for the response, and each !! fails the test if the body, a
        // matching package or its termId is missing.
        val term = CommonServiceFactory().obtainPackageEggList().blockingFirst().body()!!.first { it.showCodeEgg == true }.termId!!
        val answers = mutableListOf<ClaimEggRes?>()
        // Claims in order: the same term twice, then term -1. Each claim waits for its own answer
        // before the next starts, so answers[i] belongs to the i-th claim. The expected statuses
        // are "1" then "2", and the third callback gets null.
        listOf(term, term, -1L).forEachIndexed { i, t ->
            SourceEggManager.instance.requestClaimSourceEgg(t, 71001L) { answers += it }
            Community.await("the claim's answer") { answers.size == i + 1 }
        }
        assertEquals(listOf("1", "2"), answers.take(2).map { it!!.status })
        assertNull(answers[2])
    }

    /**
     * A package card's egg at the screen's bottom right: its bubble opens above it and leftwards, wholly on screen,
     * reaching the egg (where its arrow is).
     */
    @Test
    fun anEggAtTheRightEdgeOpensItsBubbleOnScreen() {
        // visible() attaches the window so the decor view gets measured. Without it, width and
        // height would be 0 and the egg rect below would have negative coordinates.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val root = screen.window.decorView
        // Example on a 480 by 800 root: the egg spans x 440 to 466 and y 740 to 766, so its
        // centerX is 453.
        val egg = Rect(root.width - 40, root.height - 60, root.width - 14, root.height - 34)
        SourceEggManager.instance.showPackageEggBubble(
            screen, PackageEggData(showCodeEgg = true, eggCount = 2), egg, Rect(0, 0, root.width, root.height)
        )
        val bubble = root.findViewById<View>(R.id.container_root)
        Community.await("the package's bubble") { bubble.width > 0 }
        // at receives the bubble's left and top in the window. The checks require the bubble to
        // fit within the root's width, reach past the egg's centre, and end exactly at the egg's
        // top, which places it above the egg.
        val at = IntArray(2).also { bubble.getLocationInWindow(it) }
        assertTrue("${at[0]}+${bubble.width} on ${root.width}", at[0] >= 0 && at[0] + bubble.width <= root.width)
        assertTrue(at[0] + bubble.width > egg.centerX())
        assertEquals(egg.top, at[1] + bubble.height)
    }
}

/*
 * Robolectric tests of InteractVideoViewHelper on a two-story configuration. They cover how
 * stories are cut into play segments at segment nodes, node and next-story lookups, and when the
 * last video is reported. They also cover how play history and the exit point are stored per user
 * key and read back by a new helper. Each helper is used after create, setData and resetData in
 * that order, and resetData calls its listener before returning. The @Before hook binds an image
 * loader first; its comment says this also opens the history store the history test reads.
 */
package com.melberix.interact_video.interact

import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.melberix.interact_video.bean.GlobalConfigBean
import com.melberix.interact_video.bean.StoryBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.bean.CacheData
import com.melberix.interact_video.interact.bean.CurrentNodeInfo
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.callback.SimpleInteractViewCallback
import com.melberix.interact_video.utils.ImageLoaderConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InteractVideoViewHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun bindHostImageLoader() {
        // The host binds its image loader first, which also opens the history store.
        ImageLoaderConfig.get().bindImageLoader(context, object : ImageLoaderConfig.ImageLoaderListener {
            override fun loadImage(url: String?, imageView: ImageView?) {}
            override fun imagePreLoad(imageList: MutableList<String>?) {}
        })
    }

    /**
     * The id is passed in both the first and third positions, and the last five arguments are
     * false or null. An interact node built here therefore carries no payload.
     */
    private fun node(id: String, type: String, story: String, time: String) =
        TimeNodeBean(id, type, id, story, time, false, null, false, null)

    /** Story s1 (30 s) is cut at 10 s; story s2 (20 s) is a step video with no nodes. */
    private fun config() = InteractConfig(
        stories = listOf(
            StoryBean("s1", "First", "v1", mutableListOf(
                node("cut", TimeNodeBean.timeNodeTypeSegment, "s1", "10"),
                node("empty-interact", TimeNodeBean.timeNodeTypeInteract, "s1", "4")
            ), next = null),
            StoryBean("s2", "Second", "v2", mutableListOf(), next = null, isStepVideo = true)
        ),
        videos = mapOf(
            "v1" to GlobalConfigBean("https://cdn.host.example/v1.mp4", null, null, "30"),
            "v2" to GlobalConfigBean("https://cdn.host.example/v2.mp4", null, null, "20")
        ),
        images = emptyMap(), audios = emptyMap()
    )

    /**
     * Listener for tests that do not check readiness.
     */
    private val noop = object : InteractVideoViewHelper.InitSuccessListener { override fun initSuccess() {} }

    /**
     * Counts last-video reports and keeps every progress cache the helper hands out, so a test can
     * see both the report and the recorded sections.
     */
    private class Calls : SimpleInteractViewCallback() {
        var lastVideo = 0
        val caches = mutableListOf<CacheData?>()
        override fun onPlayLastVideo() { lastVideo++ }
        override fun onVideoProgressCacheChanged(cacheData: CacheData?) { caches += cacheData }
    }

    @Test
    fun storiesAreCutIntoSegmentsAndTheLastStoryEndsThePlay() {
        val calls = Calls()
        // The third setData argument is the user key the history is stored under. create may
        // return null, which is asserted against here with !!.
        val helper = InteractVideoViewHelper.create(context)!!
            .setData(config(), null, "user-1#course-1")
            .setCallback(calls)
        var ready = false
        helper.resetData(object : InteractVideoViewHelper.InitSuccessListener { override fun initSuccess() { ready = true } })
        assertTrue(ready)

        // The interact node without a payload is dropped; the segments cover 0-10 s and 10-30 s of
        // s1 and the whole of s2.
        assertEquals(listOf("cut"), helper.findTimeNodesByStoryId("s1")!!.map { it.id })
        // Traced from config(): s1 is 30 s long and cut at 10 s. That gives 0–10 000 ms under the
        // story id and 10 000–30 000 ms under the cut node's id. s2 has no nodes, so it is one
        // segment of 0–20 000 ms. The times are milliseconds derived from the seconds strings.
        assertEquals(
            listOf(Triple("s1", 0L, 10_000L), Triple("cut", 10_000L, 30_000L), Triple("s2", 0L, 20_000L)),
            helper.mLocalSegmentList!!.map { Triple(it.segmentId, it.startTime, it.endTime) }
        )
        // 12 000 ms lies past the cut at 10 000 ms, so the cut is found. 9 000 ms lies before
        // every node, so the result is null.
        assertEquals("cut", helper.getRecentNodeByTime("s1", 12_000)?.id)
        assertNull(helper.getRecentNodeByTime("s1", 9_000))
        // Next follows list order: s1 leads to s2, and s2, the last story, leads nowhere.
        assertEquals("s2", helper.findNextStory("s1")?.id)
        assertNull(helper.findNextStory("s2"))

        // Playing from the first story: nothing is last until s2, which has no way on.
        assertEquals("s1", helper.currentNodeInfo.storyId)
        helper.addStepToHistory("s1", "")
        // With only s1 played there is still a next story. Once s2 is added, nothing follows it,
        // so the check is true and onPlayLastVideo is called once.
        assertFalse(helper.checkIsLastVideo())
        helper.addStepToHistory("s2", "")
        assertTrue(helper.checkIsLastVideo())
        assertEquals(1, calls.lastVideo)
        // A repeat within two seconds is not reported again.
        assertTrue(helper.checkIsLastVideo())
        assertEquals(1, calls.lastVideo)
        // The latest cache holds two sections, one for each step added (s1 and s2).
        assertEquals(2, calls.caches.last()!!.sectionIds!!.size)
    }

    @Test
    fun historyAndExitPointAreKeptPerUser() {
        val first = InteractVideoViewHelper.create(context)!!.setData(config(), null, "user-2#course-1")
        first.resetData(noop)
        // The steps trace the history rules. The second (s1, "") adds nothing, (s1, "cut") is a
        // new entry, and the unknown story "ghost" is not stored, which leaves two entries.
        first.addStepToHistory("s1", "")
        first.addStepToHistory("s1", "")
        first.addStepToHistory("s1", "cut")
        first.addStepToHistory("ghost", "")
        // s2 is the step-video story, which the read-back below reports.
        first.saveExitNodeInfo(CurrentNodeInfo("s2"))

        // A fresh helper on the same key reads back what the first one stored.
        val again = InteractVideoViewHelper.create(context)!!.setData(config(), null, "user-2#course-1")
        again.resetData(noop)
        assertEquals(listOf("s1" to "", "s1" to "cut"), again.playHistoryData!!.segmentIds!!.map { it.storyId to it.sectionId })
        assertTrue(again.checkIfLastSessionExitNodeIsStepVideo())
        // Going back drops the last step (s1, "cut"), leaving (s1, "") as the last.
        again.backStepToHistory()
        assertEquals("s1" to "", again.getLastStep()!!.let { it.storyId to it.sectionId })

        // A different user key sees an empty history and no step-video exit point.
        val other = InteractVideoViewHelper.create(context)!!.setData(config(), null, "user-3#course-1")
        other.resetData(noop)
        assertTrue(other.playHistoryData!!.segmentIds!!.isEmpty())
        assertFalse(other.checkIfLastSessionExitNodeIsStepVideo())
    }
}

/*
 * Runs video preloading against a backend route that serves the 40,000-byte video for intro.mp4,
 * answers 404 for any other name and counts every request in served. The test preloads a missing
 * and a present video and checks play URLs and the cache folder. It then checks that a repeat
 * preload makes no request, and that switching the cache off brings back network URLs and empties
 * the folder. VideoCacheSwitch.reset runs after each test.
 */
package com.melberix.cmvideo_cache

import cn.melberix.mediaplayer.VideoCacheSwitch
import com.melberix.backend.Backend
import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager
import com.melberix.cmvideo_cache.preload.PreloadVideoManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class PreloadVideoManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val video = ByteArray(40_000) { (it % 251).toByte() }
    private var served = 0

    /**
     * Registered in the constructor, so the route counts into this instance's served.
     */
    init {
        Backend.start().route("GET", "video.cdn.example", "/lesson/{name}") { request ->
            served++
            if (request.vars["name"] == "intro.mp4") Backend.Response(200, "video/mp4", video)
            else Backend.Response.status(404, "{}")
        }
    }

    @After
    fun reset() = VideoCacheSwitch.reset()

    /**
     * Returns silently after five minutes, so the asserts that follow are what fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 300_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun aPreloadedVideoPlaysFromItsFileUntilTheCacheIsSwitchedOff() {
        val url = "http://video.cdn.example/lesson/intro.mp4"
        val missing = "http://video.cdn.example/lesson/gone.mp4"
        val manager = PreloadVideoManager.getInstance(app)
        val proxy = PreloadVideoCacheManager.getProxy(app)
        // Before any preload the play URL is the network URL itself.
        assertEquals(url, manager.getPlayUrl(url))

        manager.addPreloadTask(missing, 5)
        manager.addPreloadTask(url)
        waitFor { proxy.isCached(url) }
        val played = manager.getPlayUrl(url)
        assertTrue(played.startsWith("file:"))
        assertArrayEquals(video, File(URI(played)).readBytes())
        // A failed download leaves nothing behind and the video plays from the network.
        assertEquals(missing, manager.getPlayUrl(missing))
        // The cache folder holds exactly one entry, named as the proxy names the present video's
        // file.
        assertEquals(listOf(proxy.getCacheFile(url).name), proxy.cacheRoot.list()!!.toList())

        // Once cached, asking again fetches nothing.
        val before = served
        manager.addPreloadTask(url)
        // A fixed wait, since the check is that no request arrives at all.
        Thread.sleep(200)
        assertEquals(before, served)

        VideoCacheSwitch.closeVideoCacheAndRemoveCache()
        assertFalse(VideoCacheSwitch.enableVideoCache())
        assertEquals(url, manager.getPlayUrl(url))
        assertTrue(proxy.cacheRoot.list()!!.isEmpty())
    }
}

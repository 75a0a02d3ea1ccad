package com.melberix.lunar.course

import com.melberix.backend.LunarCourseService
import com.melberix.lunar.activity.course.CourseDetailActivityV2
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.download.CourseDownloadManager
import com.melberix.lunar.download.CourseDownloadV2Manager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Environment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.security.MessageDigest

/**
 * Course download: the detail page's preload downloads the lesson's resources to their local paths;
 * once they are in, the page lists the lesson's links; a resource whose local copy has the published MD5 is not to be fetched again.
 */
@RunWith(RobolectricTestRunner::class)
class CourseDownloadTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun theDetailPageDownloadsTheLessonsResources() {
        CourseFixture.login()
        // a device with 1 GB free on its data partition
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144)
        val content = "scene-760".toByteArray()
        val md5 = MessageDigest.getInstance("MD5").digest(content).joinToString("") { "%02x".format(it) }
        LunarCourseService.publishFile(760, "bg.png", content)
        CourseFixture.publish("""{"courseId":760,"courseName":"Assets","resourceList":[
            {"url":"https://cdn.platform.example/course-res/760/bg.png","path":"course/760/bg.png","md5":"$md5","size":${content.size}}],
            "linkList":[{"id":7601,"name":"Look","type":1}]}""")
        val local = File(CourseDownloadManager.path2LocalPath("course/760/bg.png"))
        local.delete()
        val intent = CourseFixture.route("melberix://lunar/course/detail?courseId=760&termId=3&packageId=5&packageName=Basics")!!
        val page = Robolectric.buildActivity(CourseDetailActivityV2::class.java, intent).setup().get()
        CourseFixture.await { local.length() > 0 }
        assertEquals("scene-760", local.readText())
        // the download done, the page goes on to list the lesson's links
        CourseFixture.await { CourseFixture.links(page).isNotEmpty() }
        assertEquals(listOf(7601L), CourseFixture.links(page).map { it.staticLink?.id })
        // the local copy now has the published MD5: nothing is left to download
        assertTrue(CourseDownloadV2Manager().checkResDownload(CourseDataCache.getStaticCourse(760L), null))
    }
}

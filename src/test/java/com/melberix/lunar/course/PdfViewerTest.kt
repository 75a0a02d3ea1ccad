package com.melberix.lunar.course

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ScrollView
import com.github.barteksc.pdfviewer.PDFView
import com.melberix.lunar.R
import com.melberix.lunar.activity.GeneralPdfActivity
import com.melberix.lunar.activity.PDFActivity
import com.melberix.backend.LunarCourseService
import com.melberix.lunar.activity.CourseH5Activity
import com.melberix.lunar.fragment.CoursePDFFragment
import com.melberix.lunar.util.jumpToNextLink
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PdfViewerTest {

    /** A two-page PDF file in the app's cache. */
    private fun pdf(): File {
        val objs = listOf("<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>", "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 300]>>")
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objs.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 5\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<</Size 5/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n")
        val f = File(RuntimeEnvironment.getApplication().cacheDir, "lesson.pdf")
        f.writeText(out.toString())
        return f
    }

    /** Whether the viewer loaded a file: the platform renderer has no native engine here, so its pages stay empty. */
    private fun loaded(v: PDFView) = CourseFixture.find(v, ScrollView::class.java) != null

    /** Class-board PDF viewer: the screen the app starts loads the file; leaving deletes the file. */
    @Test
    fun classBoardPdfShowsPages() {
        val f = pdf()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        PDFActivity.startActivity(from, f.path, false, null)
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(PDFActivity::class.java, intent).setup().get()
        assertTrue(loaded(activity.findViewById(R.id.pdfView)))
        activity.onBackPressed()
        assertFalse(f.exists())
    }

    /** General PDF viewer: a local file is loaded at once (no download); with no source at all the screen closes. */
    @Test
    fun generalPdfShowsLocalFileOrCloses() {
        val f = pdf()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        GeneralPdfActivity.startActivity(from, localPath = f.path)
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(GeneralPdfActivity::class.java, intent).setup().get()
        assertTrue(loaded(activity.pdfView!!) && activity.pdfView!!.visibility == View.VISIBLE)
        assertTrue(f.exists())

        val empty = Robolectric.buildActivity(GeneralPdfActivity::class.java,
            Intent(from, GeneralPdfActivity::class.java)).setup().get()
        assertTrue(empty.isFinishing)
    }

    /** General PDF viewer: a file that the server does not have shows the load failure and its reload, not the viewer. */
    @Test
    fun generalPdfOfAMissingFileShowsTheFailure() {
        CourseFixture.login()
        try {
            val from = Robolectric.buildActivity(Activity::class.java).setup().get()
            GeneralPdfActivity.startActivity(from, url = "https://cdn.platform.example/course-res/708/gone.pdf")
            val activity = Robolectric.buildActivity(GeneralPdfActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
            fun reloadShown() = activity.findViewById<View>(R.id.tv_reload)?.isShown == true
            CourseFixture.await { activity.pdfView!!.visibility == View.VISIBLE || reloadShown() }
            assertTrue(reloadShown())
            assertFalse(activity.pdfView!!.visibility == View.VISIBLE)
        } finally {
            CourseFixture.logout()
        }
    }

    /** Course H5 link whose page is a PDF: the course H5 page shows it in its PDF fragment (CoursePDFFragment), downloaded from the link. */
    @Test
    fun aPdfLinkOfALessonShowsInThePdfFragment() {
        CourseFixture.login()
        try {
            val bytes = pdf().readBytes()
            LunarCourseService.publishFile(706, "notes.pdf", bytes)
            CourseFixture.publish("""{"courseId":706,"courseName":"Notes","linkList":[
                {"id":7061,"name":"Learn","type":1,"normalDetail":{"stepList":[{"id":"d1","type":7,"h5Detail":{"url":"https://h5.platform.example/d1"}}]}},
                {"id":7062,"name":"Read","type":12,"h5Detail":{"url":"https://cdn.platform.example/course-res/706/notes.pdf"}}]}""")
            CourseFixture.post("/study/link-step/record/v2", """{"course_id":706,"link_to_complete":7062}""")
            val detail = CourseFixture.openDetail(706)
            detail.jumpToNextLink(CourseFixture.links(detail)[0])
            val page = Robolectric.buildActivity(CourseH5Activity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
            val fragment = page.supportFragmentManager.fragments.filterIsInstance<CoursePDFFragment>().single()
            CourseFixture.await { loaded(fragment.pdfView!!) }
            assertArrayEquals(bytes, File(page.cacheDir, "temp.pdf").readBytes())
        } finally {
            CourseFixture.logout()
        }
    }
}

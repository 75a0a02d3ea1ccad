/*
 * Shows a local PDF file in a vertically scrolling viewer and deletes that file when the user
 * leaves through click or back. startActivity stores the path, report flag and course link in
 * companion fields instead of the intent, and initData reads them. With the flag set and a link
 * present, a ClassBoardReportHelper lifecycle observer is added, fed with term, course and link
 * ids and the heartbeat interval.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.util.ClassBoardReportHelper
import com.github.barteksc.pdfviewer.PDFView

import java.io.File

class PDFActivity : BaseActivity2() {

    companion object {
        var mPdfPath: String = ""
        var mNeedClassBoardReport = false
        var mCourseDetailLink: CourseDetailLink? = null
        /**
         * These fields are shared by every instance, so each call overwrites the values that any
         * later reader sees.
         */
        fun startActivity(ctx: Context, pdfPath: String, needClassBoardReport: Boolean, link: CourseDetailLink?) {
            ctx.startActivity(Intent(ctx, PDFActivity::class.java))
            mPdfPath = pdfPath
            mNeedClassBoardReport = needClassBoardReport
            mCourseDetailLink = link
        }
    }

    override fun contentViewId() = 2131558529

    override fun viewName() = "PDF页面"

    override fun initData() {
        findViewById<PDFView>(R.id.pdfView)
            .fromFile(File(mPdfPath))
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .enableAnnotationRendering(false)
            .password(null)
            .scrollHandle(null)
            .enableAntialiasing(true)
            .spacing(0)
            .load()
        if (mNeedClassBoardReport && mCourseDetailLink != null) {
            // The lambdas read the companion fields only when the helper calls them, so they see
            // whatever those fields hold at that moment.
            lifecycle.addObserver(ClassBoardReportHelper(false, {
                ClassBoardReportHelper.CourseReportInfo(
                    mCourseDetailLink?.courseInfo?.termId,
                    mCourseDetailLink?.staticCourse?.courseId,
                    mCourseDetailLink?.staticLink?.id
                )
            }, { mCourseDetailLink?.staticCourse?.heartbeatInterval }))
        }
    }

    fun click(view: View) {
        File(mPdfPath).delete()
        finish()
    }

    override fun onBackPressed() {
        File(mPdfPath).delete()
        super.onBackPressed()
    }
}

/*
 * Shows a course PDF inside a CourseH5Activity. It reads the URL from the activity-scoped
 * CourseH5VM, downloads the file into the cache directory and renders it in a PDFView. initView
 * binds the view, and initData gets the shared view model, subscribes to its loading status and
 * starts the first download. A RETRY status repeats the download, and results are reported back as
 * HIDE or ERROR load status.
 */
package com.melberix.lunar.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.activity.CourseH5Activity
import com.melberix.lunar.util.DownloadUtil
import com.melberix.lunar.viewmodel.CourseH5VM
import com.melberix.lunar.viewmodel.LoadStatus
import com.melberix.utils.util.CuActivityUtils
import com.github.barteksc.pdfviewer.PDFView
import java.io.File

class CoursePDFFragment : BaseFragment2() {
    @JvmField
    var pdfView: PDFView? = null
    @JvmField
    var mViewModel: CourseH5VM? = null
    override fun initData() {
        // The view model is scoped to the host activity, so the link and load status are shared
        // with it. It is null when the host is not a CourseH5Activity, and later calls then do
        // nothing.
        mViewModel = hostActivity?.let { ViewModelProvider(it)[CourseH5VM::class.java] }
        initListener()
        val url = mViewModel?.courseDetailLink?.staticLink?.h5Detail?.url
        download(url)
    }

    fun initListener() {
        mViewModel?.loadingStatus?.observe(this) {
            if (it == LoadStatus.RETRY) {
                val url = mViewModel?.courseDetailLink?.staticLink?.h5Detail?.url
                download(url)
            }
        }
    }

    override fun initView(view: View?) {
        pdfView = view?.findViewById(R.id.pdfView)
    }

    val hostActivity: CourseH5Activity?
        get() {
            // This is null when the context resolves to no activity or to some other activity
            // type.
            return CuActivityUtils.getActivityByContext(context) as? CourseH5Activity
        }

    override fun contentViewId(): Int = R.layout.fragment_course_pdf


    fun download(url: String?) {
        // An empty URL is only logged; the load status is left unchanged.
        if (url.isNullOrEmpty()) {
            CMLog.createCustomLog()
                .addIndex("error", "加载PDF失败: URL is empty").commitLog("CoursePDFFragment")
            return
        }
        // Every download writes to the same temp.pdf in the cache directory, so a retry overwrites
        // the previous file.
        DownloadUtil.download(
            url, "${context?.cacheDir}/temp.pdf",
            object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(path: String) {
                    // Success handling is posted to the UI thread before the PDF is rendered and
                    // the loading state is hidden.
                    hostActivity?.runOnUiThread {
                        loadPdf(path)
                        mViewModel?.setLoadStatus(LoadStatus.HIDE)
                    }
                }

                override fun onDownloadFailed(msg: String) {
                    mViewModel?.setLoadStatus(LoadStatus.ERROR)
                    CMLog.createCustomLog()
                        .addIndex("error", "加载PDF失败，Download failed: $msg")
                        .commitLog("CoursePDFFragment")
                }

                override fun onDownloading(progress: Int) {

                }
            }
        )
    }

    fun loadPdf(path: String) {
        // The PDF opens at page 0 with vertical swiping, double-tap zoom, no password and no
        // scroll handle.
        pdfView
            ?.fromFile(File(path))
            ?.enableSwipe(true)
            ?.swipeHorizontal(false)
            ?.enableDoubletap(true)
            ?.defaultPage(0)
            ?.enableAnnotationRendering(false)
            ?.password(null)
            ?.scrollHandle(null)
            ?.enableAntialiasing(true)
            ?.spacing(0)
            ?.load()
    }
}

/*
 * Shows a PDF either from a local file or after downloading a URL into the cache directory.
 * startActivity packs the url and local_path extras, and initData reads them back. When both are
 * empty, the screen finishes. Otherwise initData either shows the loading view and downloads, or
 * renders the file at once. The download listener records the temp path and then calls
 * afterDownload on the UI thread. On failure it calls showError instead, whose reload button
 * repeats the download. Only downloaded files set pdfDownloadPath, so onDestroy deletes only
 * those, on a background thread.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.view.View
import cn.melberix.cvcamerax.click
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.util.DownloadUtil
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.view.LoadView2
import com.melberix.utils.util.isPadDevice
import com.github.barteksc.pdfviewer.PDFView
import com.prinetia.xzz.utils.ThreadPoolUtil
import java.io.File

open class GeneralPdfActivity : BaseActivity2() {

    companion object {

        /**
         * Both extras may be null. A non-empty localPath takes priority over url in initData.
         */
        fun startActivity(context: Context, isLand: Boolean = false, url: String? = null, localPath: String? = null) {
            // Landscape variant when requested or on tablets
            val activityClz =
                if (isLand || context.isPadDevice()) GeneralPdfActivityLand::class.java else GeneralPdfActivity::class.java
            val intent = Intent(context, activityClz)
            intent.putExtra("url", url)
            intent.putExtra("local_path", localPath)
            context.startActivity(intent)
        }
    }

    var pdfView: PDFView? = null
    var loading: LoadView2? = null
    var ivPageBack: View? = null

    var pdfUrl: String? = null
    var pdfLocalPath: String? = null
    /**
     * Holds a path only when this screen downloaded the file, which marks it as a temp file to
     * delete. Caller-supplied local paths are never deleted.
     */
    var pdfDownloadPath: String? = null

    /**
     * The layout follows the device type, not the class, so a phone opened with isLand=true still
     * gets the portrait layout.
     */
    override fun contentViewId(): Int =
        if (isPadDevice())
            R.layout.activity_general_pdf_land
        else
            R.layout.activity_general_pdf

    override fun viewName(): String = "通用PDF页面"

    override fun initData() {
        pdfUrl = intent.getStringExtra("url")
        pdfLocalPath = intent.getStringExtra("local_path")
        pdfView = findViewById(R.id.pdf_view)
        ivPageBack = findViewById(R.id.iv_back_btn)
        loading = findViewById(cn.melberix.cv.imview.R.id.loading)
        ivPageBack?.apply {
            StatusBarUtil.setMarginSmart(this@GeneralPdfActivity, this)
            click { finish() }
        }
        if (pdfUrl.isNullOrEmpty() && pdfLocalPath.isNullOrEmpty()) {
            CMLog.createCustomLog().addIndex("error", "通用PDF页面加载失败: url and localPath is empty")
                .commitLog("GeneralPdfActivity")
            finish()
            return
        }

        // The url is used only when no local path was passed.
        if (pdfLocalPath.isNullOrEmpty()) {
            showLoading()
            download()
        } else {
            afterDownload()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletion runs off the main thread, and runCatching swallows any IO failure.
        if (pdfDownloadPath.isNullOrEmpty().not()) {
            ThreadPoolUtil.post {
                runCatching {
                    File(pdfDownloadPath!!).delete()
                }
            }
        }
    }

    fun showLoading() {
        pdfView?.gone()
        loading?.apply {
            visible()
            showLoading()
        }
    }

    fun showSuccess() {
        pdfView?.visible()
        loading?.gone()
    }

    fun showError() {
        pdfView?.gone()
        loading?.apply {
            visible()
            showError()
            setText(cn.melberix.cv.imview.R.id.tv_reason, cn.melberix.cv.imview.R.string.loadview_load_fail_1)
            setText(cn.melberix.cv.imview.R.id.tv_reload, cn.melberix.cv.imview.R.string.loadview_load_fail_2)
            // Reload restarts the same download, which gets a new temp file name.
            setOnClickListener({ _: View? ->
                showLoading()
                download()
            }, R.id.tv_reload)
        }
    }

    fun download() {
        DownloadUtil.download(
            pdfUrl,
            cacheDir.toString() + "/${System.nanoTime()}" + "_temp.pdf",
            object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(path: String) {
                    // Results that arrive after the screen is closing must not touch views. Since
                    // the callback thread may not be the UI thread, rendering goes through
                    // runOnUiThread.
                    if (!isDestroyed && !isFinishing) {
                        pdfDownloadPath = path
                        pdfLocalPath = path
                        runOnUiThread {
                            afterDownload()
                        }
                    } else {
                        // The screen is gone, so the downloaded temp file is removed here instead.
                        ThreadPoolUtil.post {
                            runCatching {
                                File(path).delete()
                            }
                        }
                    }
                }

                override fun onDownloading(progress: Int) = Unit

                // Failures that arrive after the screen is closing are dropped without logging.
                override fun onDownloadFailed(msg: String) {
                    if (!isDestroyed && !isFinishing) {
                        CMLog.createCustomLog()
                            .addIndex("error", "通用PDF页面加载失败，Download failed: $msg")
                            .commitLog("GeneralPdfActivity")
                        runOnUiThread {
                            showError()
                        }
                    }
                }
            })
    }

    fun afterDownload() {
        showSuccess()
        // showSuccess has already hidden the loading view, so a null path leaves an empty screen.
        val localPath = pdfLocalPath ?: return
        // Configures vertical scrolling from page 0, with no gaps between pages, no annotations,
        // no password and no scroll handle.
        pdfView?.fromFile(File(localPath))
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

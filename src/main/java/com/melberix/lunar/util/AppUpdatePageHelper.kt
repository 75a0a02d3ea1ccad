/*
 * Drives the app-update page by wiring its views to the download, cancel and install actions of
 * UpdatePageUiHandlerHelper.
 */
package com.melberix.lunar.util

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.melberix.cmappupdate.helper.UpdatePageUiHandlerHelper
import com.melberix.cmappupdate.model.custom.UpdateInfoModel
import com.melberix.lunar.R

/**
 * The app's update page: the new version and what it brings, "update now" (downloads, then installs)
 * and "later" (not offered when the update is forced), with the download's progress.
 */
class AppUpdatePageHelper : UpdatePageUiHandlerHelper() {

    /**
     * Any of these views missing from the layout is skipped rather than failing.
     */
    override fun initView() {
        findViewById<View>(R.id.tv_update_now)?.setOnClickListener { startDownload() }
        findViewById<View>(R.id.tv_update_later)?.setOnClickListener { cancelUpdate() }
    }

    override fun onShowUpdateUi(model: UpdateInfoModel, localModel: Map<String, String>?) {
        findViewById<TextView>(R.id.tv_update_title)?.text = "发现新版本 ${model.versionName}"
        findViewById<TextView>(R.id.tv_update_desc)?.text = model.updateDesc
        // A forced update hides the "later" button, so the only way on is the download.
        findViewById<View>(R.id.tv_update_later)?.visibility = if (model.forceUpdate) View.GONE else View.VISIBLE
    }

    /**
     * Tapping the update notification starts the same download as the "update now" button.
     */
    override fun clickNotification() {
        startDownload()
    }

    override fun immediatelyDownloadFile() {
        startDownload()
    }

    /**
     * Only the percentage is shown; the speed text is ignored.
     */
    override fun onProgressChange(progress: Int, speed: String) {
        findViewById<ProgressBar>(R.id.pb_update_progress)?.progress = progress
    }

    /**
     * Installation starts as soon as the download succeeds, with no further tap.
     */
    override fun downloadSuccess() {
        installApp()
    }

    override fun showToast(content: String, context: Context) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
    }
}

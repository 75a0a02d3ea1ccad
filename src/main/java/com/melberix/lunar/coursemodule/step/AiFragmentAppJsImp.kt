/*
 * Bridges the web page inside AiFragment to native code, implementing JsInterface through the
 * fragment's loadView, host activity and context. Loading, error and album-permission calls act on
 * the fragment, and the other page hooks do nothing. Every path goes through a nullable fragment
 * member, so a call that arrives after the fragment loses its activity, context or loadView has no
 * effect.
 */
package com.melberix.lunar.coursemodule.step

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.ui.web.core.CompletionHandler
import com.melberix.lunar.bean.TemplateToCreatePage
import com.melberix.lunar.bean.WebTitleConfig
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.webview.JsInterface

class AiFragmentAppJsImp(private val fragment: AiFragment) : JsInterface {
    /**
     * The cast to AppCompatActivity? gives null when activity is null, as after detaching.
     */
    override fun getAct() = fragment.activity as AppCompatActivity?

    override fun showLoading() {
        fragment.loadView?.showLoading()
    }

    override fun hideLoading() {
        fragment.loadView?.hide()
    }

    override fun showError() {
        fragment.loadView?.apply {
            showError()
            // The message is chosen from connectivity at the time of the error: the retry text
            // when a network is available, and the network-unavailable text when not.
            errorView?.findViewById<TextView>(R.id.tv_error_msg)?.text =
                fragment.getString(if (NetUtils.isNetworkAvailable(fragment.context)) com.melberix.lunar.R.string.cs_load_fail_retry else com.melberix.lunar.R.string.cs_network_unavailable)
        }
    }

    /**
     * Falls back to 0L when no user info is cached, so the page always gets a number.
     */
    override fun getUserID() = MelbeRixHelper.getCachedUserInfo()?.id ?: 0L

    /**
     * The title, refresh, full-screen, template and orientation hooks have empty bodies, and
     * getWebTitle returns an empty string.
     */
    override fun modifyNativeTitle(webTitleConfig: WebTitleConfig) {
    }

    override fun needRefreshWebView(refresh: Boolean) {
    }

    override fun fullScreen() {
    }

    override fun templateToCreatePage(templateToCreatePage: TemplateToCreatePage) {
    }

    override fun getWebTitle() = ""

    override fun forceLandscapeScreen() {

    }

    override fun forcePortraitScreen() {

    }

    /**
     * A true isCheckPermission only reports whether the image permissions are already granted.
     * Otherwise the permissions are requested with rationale texts, and the handler gets the
     * outcome; with no context, the handler is never called.
     */
    override fun askingForAlbumPermissions(isCheckPermission: Boolean, handler: CompletionHandler<Any>) {
        fragment.context?.apply {
            if (isCheckPermission) {
                handler.complete(PermissionUtils.checkPermission(this, buildImagePermissions()))
            } else {
                RequestPermissionHelper.checkPermission(this, "需要读写文件权限", "需要文件权限才能访问相册哦", buildImagePermissions()) {
                    handler.complete(it)
                }
            }
        }
    }
}

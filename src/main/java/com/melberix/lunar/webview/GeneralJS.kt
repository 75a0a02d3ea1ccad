/*
 * Bridges a WebView page to native screens: page script calls the @JavascriptInterface methods,
 * usually passing a JSON string, and each call is forwarded to the held JsInterface or to app
 * helpers for toasts, routing, video, sharing and WeChat contact. Bridge calls arrive on a
 * background thread, so most handlers move onto the activity's UI thread with runOnUiThread before
 * touching views; if jsImp or its act is null the request is dropped without notice. Several
 * handlers report parse errors through routerErrorToast, while others only print or discard them.
 * The WeChat handlers copy an id to the clipboard and open WeChat, directly or through popups
 * built by showDialog.
 */
package com.melberix.lunar.webview

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.NoProguard
import com.melberix.lunar.bean.TemplateToCreatePage
import com.melberix.lunar.bean.WebTitleConfig
import com.melberix.lunar.bean.course.PurchaseContactH5Bean
import com.melberix.lunar.dialog.CommonDialog
import com.melberix.lunar.dialog.pop.view.CoursePurchaseContactWxPopupView
import com.melberix.lunar.router
import com.melberix.lunar.goVideo
import com.melberix.lunar.routerErrorToast
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.openWechat
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.ClassReminderPopupView
import com.melberix.share.showShareBase64Pop
import com.melberix.share.showShareTextPop
import com.prinetia.xzz.utils.SPUtil
import com.google.gson.Gson
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import org.json.JSONObject

/**
 * jsImp is a nullable var and is read again on every call, so setting it to null detaches every
 * handler from the page.
 */
class GeneralJS(var jsImp: JsInterface?) : NoProguard {

    val TAG = GeneralJS::class.java.simpleName

    fun showLoading(show: Boolean) {
        if (show) {
            jsImp?.showLoading()
        } else {
            jsImp?.hideLoading()
        }
    }

    /**
     * The message is ignored; only the call itself matters, and the switch is posted to the UI
     * thread.
     */
    @JavascriptInterface
    fun fullscreenMode(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            jsImp?.fullScreen()
        }
    }

    @JavascriptInterface
    fun showNativeLoading(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            jsImp?.showLoading()
        }
    }

    @JavascriptInterface
    fun hideNativeLoading(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            jsImp?.hideLoading()
        }
    }

    @JavascriptInterface
    fun showNativeToast(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            try {
                // Expects a message such as {"msg":"Saved"}. A missing "msg" key makes getString
                // throw, which lands in the catch and toasts the exception text instead.
                val data = JSONObject(msg.toString())
                toastSuccess(data.getString("msg"))
            } catch (e: Exception) {
                e.printStackTrace()
                routerErrorToast(jsImp?.act, e.localizedMessage)
            }
        }
    }

    @JavascriptInterface
    fun routerNavigateTo(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            try {
                val data = JSONObject(msg.toString())
                // For {"router":"x"} the string x is handed to router together with the current
                // activity.
                val destination = data.getString("router")
                router(jsImp?.act, destination)
            } catch (e: Exception) {
                e.printStackTrace()
                routerErrorToast(jsImp?.act, e.localizedMessage)
            }
        }
    }

    @JavascriptInterface
    fun forceLandscapeScreen(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            jsImp?.forceLandscapeScreen()
        }
    }

    @JavascriptInterface
    fun forcePortraitScreen(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            jsImp?.forcePortraitScreen()
        }
    }

    @JavascriptInterface
    fun openNativeVideoPlayer(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            try {
                val data = JSONObject(msg.toString())
                // Reads the "url" field; a missing field throws and is reported by
                // routerErrorToast.
                val url = data.getString("url")
                goVideo(jsImp?.act, url)
            } catch (e: Exception) {
                e.printStackTrace()
                routerErrorToast(jsImp?.act, e.localizedMessage)
            }
        }
    }

    /**
     * 分享组件
     */
    @JavascriptInterface
    fun showNativeShareComponent(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            try {
                // The "text" key is read first and must exist even for image shares, because
                // getString throws on a missing key before "image_base64" is checked. If both
                // values are non-empty, the text share wins.
                val data = JSONObject(msg.toString())
                val text = data.getString("text")
                if (!TextUtils.isEmpty(text)) {
                    // The text popup appears only when getWebTitle returns non-null; otherwise
                    // nothing is shown, but the method still returns without reaching the image
                    // branch.
                    jsImp?.act?.let { act ->
                        jsImp?.getWebTitle()?.let { title -> showShareTextPop(act, text, title) }
                    }
                    return@runOnUiThread
                }
                val base64 = data.getString("image_base64")
                if (!TextUtils.isEmpty(base64)) {
                    jsImp?.act?.let { showShareBase64Pop(it, base64) }
                    return@runOnUiThread
                }
                // Reached when both "text" and "image_base64" are present but empty.
                routerErrorToast(jsImp?.act, "分享的参数为空")
            } catch (e: Exception) {
                e.printStackTrace()
                routerErrorToast(jsImp?.act, e.localizedMessage)
            }
        }
    }

    /**
     * 添加到微信
     */
    @JavascriptInterface
    fun executeAddWx(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            try {
                val data = JSONObject(msg.toString())
                // Type 1 takes "teacherWechatId", type 2 takes "phoneNumber"; any other type
                // leaves wxId empty, so nothing is copied or opened.
                val type = data.getInt("type")
                var wxId = ""
                var isAddWeChat = false
                var isAddCompanyWeChat = false
                when (type) {
                    1 -> {
                        isAddWeChat = true
                        wxId = data.getString("teacherWechatId")
                    }
                    2 -> {
                        isAddCompanyWeChat = true
                        wxId = data.getString("phoneNumber")
                    }
                }

                if (wxId.isNotEmpty()) {
                    putTextIntoClip(MainApplication.get(), wxId)
                    toastSuccess(R.string.reminder_tip_try_add)
                    // Handler() binds to the current thread's looper, which is the main thread
                    // here. After 2000 ms WeChat opens and both flags are stored, so choosing one
                    // kind resets the other to false.
                    Handler().postDelayed(
                        {
                            openWechat(MainApplication.get())
                            SPUtil.getInstance().put("addWeChat",isAddWeChat)
                            SPUtil.getInstance().put("addCompanyWeChat",isAddCompanyWeChat)
                        }, 2000
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a popup that cannot be closed with back or an outside touch, has no animation and is
     * destroyed on dismiss. The callback is optional, and the host activity comes from the js
     * argument.
     */
    private fun showDialog(
        js: GeneralJS,
        callback: SimpleCallback?,
        view: BasePopupView,
    ) {
        val dialog = XPopup.Builder(js.jsImp?.act)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .isDestroyOnDismiss(true)
        if (callback != null) {
            dialog.setPopupCallback(callback)
        }
        dialog.asCustom(view).show()
    }

    /**
     * Same copy, toast and open sequence as executeAddWx, but WeChat opens immediately and no
     * flags are stored.
     */
    private fun copyClipAndJumpWx(addWxId: String?) {
        putTextIntoClip(MainApplication.get(), addWxId)
        toastSuccess(R.string.reminder_tip_try_add)
        openWechat(MainApplication.get())
    }

    /**
     * 【进阶】
     * 添加到微信
     */
    @JavascriptInterface
    fun executeAddWxToAdvanced(msg: Any?) {
        jsImp?.act?.runOnUiThread {
            // The whole message is parsed as PurchaseContactH5Bean, with no "payload" wrapper,
            // unlike templateToCreatePage.
            val h5Bean = GsonUtil.getInstance()
                .fromJson(msg.toString(), PurchaseContactH5Bean::class.java)
            val wxId = when (h5Bean.type) {
                1 -> h5Bean.teacherWechatId
                2 -> h5Bean.phoneNumber
                else -> ""
            }

            showDialog(
                this, object : SimpleCallback() {
                    // Fields are filled only once the popup is shown. A null teacherName becomes
                    // "", a null type becomes 1, and the help tip shows only when
                    // showEnterpriseWeChatUrl is exactly true.
                    override fun onShow(popupView: BasePopupView?) {
                        val crView = popupView as? ClassReminderPopupView
                        crView?.updateCrAvatar(h5Bean.teacherAvatar)
                        crView?.updateTeacherName(h5Bean.teacherName ?: "")
                        crView?.updateCrQrCode(h5Bean.qrcode)
                        crView?.updateCrMethod(h5Bean.type ?: 1)
                        crView?.showHelpTip(h5Bean.showEnterpriseWeChatUrl == true)
                    }
                },
                ClassReminderPopupView(jsImp?.act!!, object : ClassReminderPopupView.IReminderControlListener {
                    override fun doAddWx(view: View) {
                        // Type 1 copies the id and opens WeChat at once. Every other type,
                        // including null, first opens a CommonDialog with instructions, and only
                        // its center button performs the copy and opens WeChat.
                        if (h5Bean.type == 1) {
                            CmHelper.sendClickAddTeacher(view.context, h5Bean.type)
                            copyClipAndJumpWx(wxId)
                        } else {
                            showDialog(
                                this@GeneralJS,
                                null,
                                CommonDialog(
                                    jsImp?.act!!,
                                    2,
                                    object : CommonDialog.IControlListener {
                                        override fun onCenterButtonClick(view: View) {
                                            CmHelper.sendClickAddTeacher(view.context, h5Bean.type)
                                            copyClipAndJumpWx(wxId)
                                        }
                                    }).also {
                                    it.setTitle("请按照动图所示一步步添加班主任企业微信哦")
                                    it.setCenterButtonText("懂啦，去添加")
                                },
                            )
                        }
                    }

                    // Records the help click, then opens a further popup built from
                    // enterpriseWeChatUrl on top of the reminder popup.
                    override fun doHelpClick(view: View) {
                        CmHelper.sendClickAddTeacherHelp(view.context, h5Bean.type)
                        showDialog(
                            this@GeneralJS,
                            null,
                            CoursePurchaseContactWxPopupView(
                                jsImp?.act!!,
                                h5Bean.enterpriseWeChatUrl
                            )
                        )
                    }
                })
            )
        }
    }

    @JavascriptInterface
    fun templateToCreatePage(data: Any){
        // Runs on the bridge thread without switching to the UI thread. The value under "payload"
        // is read as a string and parsed again by Gson, and runCatching drops any failure
        // silently.
        runCatching {
            jsImp?.let {
                val json = JSONObject(data.toString())
                val payloadStr = json.getString("payload")
                val payload = Gson().fromJson(payloadStr, TemplateToCreatePage::class.java)
                it.templateToCreatePage(payload)
            }
        }
    }

    /**
     * 修改原生title
     */
    @JavascriptInterface
    fun modifyNativeTitle(data: Any){
        // Same two-step parse as templateToCreatePage, but into WebTitleConfig; failures are
        // ignored and the title stays unchanged.
        runCatching {
            jsImp?.let {
                val json = JSONObject(data.toString())
                val payloadStr = json.getString("payload")
                val payload = Gson().fromJson(payloadStr, WebTitleConfig::class.java)
                it.modifyNativeTitle(payload)
            }
        }
    }

    /**
     * Returns its result to script synchronously: the BackPos serialized as JSON, or "{}" when
     * jsImp or its back position is null.
     */
    @JavascriptInterface
    fun get_back_pos(msg: Any?): String {
        return jsImp?.getBackPos()?.let {
            GsonUtil.getInstance().toJson(it, BackPos::class.java)
        } ?: "{}"
    }

    /**
     * The raw message string is passed on unparsed, and the call stays on the bridge thread.
     */
    @JavascriptInterface
    fun modifyHorizontalPadding(msg: Any) {
        jsImp?.modifyHorizontalPadding(msg.toString())
    }
}

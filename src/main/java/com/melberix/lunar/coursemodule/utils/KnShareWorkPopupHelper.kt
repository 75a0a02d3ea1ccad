/*
 * Shows a share popup for a creative work, records the share on the server, reports analytics
 * events and generates a shareable text token for the work. showShare is the entry point: it
 * stores the page context, work data and location, then either fetches the share link or shows the
 * cached popup straight away. The link, the popup, its view and the token dialog are all cached on
 * this instance, so later calls reuse the first ones. The view's callbacks route back into the
 * analytics, permission and token methods. Callers must have set context before anything touches
 * sharePopupView or the token dialog.
 */
package com.melberix.lunar.coursemodule.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.cmlog.CMLog
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.GetMiaoCodeRequest
import com.melberix.lunar.bean.GetMiaoCodeResponse
import com.melberix.lunar.bean.WorkShare
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.api.DiscoveryService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.rxlive.RxActivity
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.AppConstants
import com.melberix.lunar.util.CallUtil
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.string
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.hook.PrivacyProxyCall
import com.melberix.lunar.view.GenerateMiaoCodeDialog
import com.melberix.lunar.view.KnWorkSharePopupView
import com.melberix.utils.util.CuAppUtils
import com.melberix.utils.util.CuScreenUtils
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetworkHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import android.content.ClipData
import android.content.ClipboardManager
import com.melberix.lunar.MainApplication

/**
 * 分享类
 */
class KnShareWorkPopupHelper {
    // 承载的页面
    var context: Context? = null
    /**
     * Work currently being shared; the popup callbacks, analytics and token generation all read
     * it. showShare replaces it on every call.
     */
    var createData: CreateData? = null
    // 分享链接
    var url: String? = null
    /**
     * Read only once, when sharePopupView is first created, so changing it afterwards has no
     * effect on the existing view.
     */
    var landscape: Boolean = false
    // 生成口令dialog
    var mGenerateMiaoCodeDialog: GenerateMiaoCodeDialog? = null
    // 分享弹窗
    var sharePopup: CustomPopup? = null
    // 是否显示喵口令
    var showMiaoCode: Boolean = false
    /**
     * Sent with every analytics event as the place the share started from. Set on each showShare
     * call.
     */
    var shareLocation: String = ""

    // Lazy initialization for commonService
    val commonService: CommonService by lazy {
        // Created on first use and then kept, so every request from this helper uses the same
        // service instance.
        val retrofitManager = RetrofitManager.get()
        retrofitManager.create(CommonService::class.java)
    }

    // Lazy initialization for sharePopupView
    val sharePopupView: KnWorkSharePopupView by lazy {
        // Built on first access with context!!, so reading this before showShare has set context
        // throws. The callbacks below handle both success and cancel with no action.
        KnWorkSharePopupView(context!!, landscape, object : KnWorkSharePopupView.KnShareCallback {
            override fun onSuccess() {
            }

            override fun onCancel() {
            }

            override fun onFail() {
                toastError(string(com.melberix.lunar.R.string.cs_share_fail))
            }

            // The analytics event is sent before the permission check, so a share attempt is
            // counted even if the permission is refused.
            override fun checkPermission(view: KnWorkSharePopupView, share_platform: Int) {
                // 上报：分享类
                sendHomeworkShare(share_platform)
                // The request in the callback goes ahead only when the permission is granted.
                // Otherwise platform 4 shows the save-picture message and every other platform
                // shows the share message.
                RequestPermissionHelper.checkPermission(
                        context!!,
                        "需要存储权限",
                        "分享作品需要存储权限",
                        buildImagePermissions()
                ) { granted ->
                    if (granted == true) {
                        view.continueExecute(share_platform) {}
                    } else {
                        // 4：保存图片
                        if (share_platform == 4) {
                            toastError(com.melberix.lunar.R.string.cs_save_picture_need_storage)
                        } else {
                            toastError(com.melberix.lunar.R.string.cs_share_need_storage)
                        }
                    }
                }
            }

            // Does nothing when no work has been set yet. Otherwise it starts token generation for
            // the current work.
            override fun onClickMiaoCode() {
                val data = createData ?: return
                generateMiaoCode(data)
            }
        })
    }

    companion object

    // 暴露的显示分享弹出界面的接口
    fun showShare(context: Context, createData: CreateData, isFromUser: Boolean?, shareLocation: String) {
        this.shareLocation = shareLocation
        this.context = context
        this.createData = createData
        try {
            // The server record is made only for works whose type maps to "kn" (1004) and only
            // when isFromUser is not true. For example, with workType 1004 and isFromUser null,
            // the record is made.
            if (isFromUser != true && getEditorType(createData.workType) == "kn") {
                putShareWork(createData.work_id.toLong())
            }
        } catch (e: Throwable) { // 捕获 NumberFormatException 等
            // work_id is a string that toLong may fail to parse. The failure is logged and the
            // popup flow still continues.
            CMLog.createCustomLog()
                    .add("workId", createData.work_id)
                    .add("error", "分享作品失败，String类型的workId转Long失败")
                    .commitLog("分享作品")
        }
        // url acts as the "already fetched" flag. It is set only by a successful getWorkShareInfo
        // and never cleared, so after the first success every later call skips the request.
        if (url == null) { // 如果已经请求过数据，则不再请求，直接显示分享弹窗
            getWorkShareInfo(createData)
        } else {
            getSharePopup(context, createData).show()
        }
    }

    // 保存分享记录
    fun putShareWork(workId: Long?) {
        // Fire-and-forget: the response is ignored, and failures and network errors both end in an
        // empty handler.
        var observable = commonService.putKnShareWork(workId)
                .compose(ThreadScheduler.compose())
        // 如果 context 是 RxActivity，则绑定生命周期。否则，不绑定。
        val ctx = context
        // Binding to the activity lifecycle happens only for RxActivity pages. Other contexts keep
        // the request running regardless of the page's state.
        if (ctx is RxActivity) {
            observable = observable.compose(ctx.bindRxLifeCycle<retrofit2.Response<ResponseBody>>())
        }
        observable.subscribe(object : CommonSubcriber<ResponseBody>() {
            override fun onSuccess(t: ResponseBody) {
                // 成功时不需要额外操作
            }

            override fun onFailure(code: String, msg: String) {
            }

            override fun onNetError(code: String, msg: String) {
                onFailure(code, msg)
            }
        })
    }

    // 获得KnSharePopup
    fun getSharePopup(context: Context, data: CreateData): CustomPopup {
        // The popup is built once and stored in sharePopup. The options and the data captured here
        // apply to every later show.
        return sharePopup ?: CvPopup.with(context)
                .config(PopupOptions()
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .popupWidth(CuScreenUtils.getScreenHeight())
                        .popupHeight(CuScreenUtils.getScreenWidth())
                        .popupAnimation(PopupAnimation.TranslateFromBottom)
                        .hasStatusBar(false)
                        .hasNavigationBar(false)
                        .isViewMode(true)
                        .setOnShowCallback { popup ->
                            val popupView = popup as? KnWorkSharePopupView ?: return@setOnShowCallback
                            // Runs on each show, so the token button visibility and the current
                            // url are re-applied every time. The work name and cover come from the
                            // data given when the popup was first built.
                            popupView.showMiaoCode(showMiaoCode)
                                    .updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                                    .updateWorkName(data.worksName)
                                    .updateWorkImgAndQrCode(null, data.coverPath, url)
                        })
                .asCustom(sharePopupView)
                .also { sharePopup = it } // 缓存生成的popup
    }

    // 获得Url
    fun getWorkShareInfo(data: CreateData) {
        val editorType = getEditorType(data.workType)
        // Missing stepId and work_id are sent as empty strings. An unknown work type sends an
        // empty editor type.
        var observable = commonService.obtainWorkShareUrl(data.template_id.toString(),
                data.term_id.toString(),
                data.linkId.toString(),
                data.stepId ?: "",
                data.work_id ?: "",
                editorType)
        // 如果 context 是 RxActivity，则绑定生命周期。否则，不绑定。
        val ctx = context
        if (ctx is RxActivity) {
            observable = observable.compose(ctx.bindRxLifeCycle<retrofit2.Response<WorkShare>>())
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonSubcriber<WorkShare>() {
                    // The popup is shown only if `context` and `createData` are still set when the
                    // response arrives. A failure or network error shows an error toast instead.
                    override fun onSuccess(data: WorkShare) {
                        // The link is cached before the popup is shown. The popup is skipped if
                        // context or createData has become null in the meantime.
                        url = data.shareUrl
                        // 确保 context 和 createData 不为空再进行后续操作
                        context?.let { ctx ->
                            createData?.let { currentCreateData ->
                                getSharePopup(ctx, currentCreateData).show()
                            }
                        }
                    }

                    override fun onFailure(code: String, msg: String) {
                        toastError(string(com.melberix.lunar.R.string.cs_share_fail))
                    }

                    override fun onNetError(code: String, msg: String) {
                        context?.let { ToastUtil.showNetErrorToast(it) }
                    }
                })
    }

    // 上报：分享类
    fun sendHomeworkShare(SHARE_PLATFORM: Int) {
        // Platform codes 1 to 4 map to analytics labels. For example, 3 reports "QQ好友". Any other
        // code sends no event.
        when (SHARE_PLATFORM) {
            1 -> reportHomeworkShare("微信小程序")
            2 -> reportHomeworkShare("微信朋友圈")
            3 -> reportHomeworkShare("QQ好友")
            4 -> reportHomeworkShare("保存图片")
        }
    }

    // 上报：分享类
    fun reportHomeworkShare(workFriend: String) {
        // All fields are nullable reads of the current work, so an event can still be sent with
        // null values when no work is set.
        SensorsCustomReport.homeworkShare(
                createData?.packageId,
                createData?.packageName,
                createData?.term_id,
                createData?.template_id,
                createData?.courseName,
                workFriend,
                shareLocation
        )
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The guard keeps the lazy view from being created with a null context, which would throw.
        if (context != null) {
            sharePopupView.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun enableMiaoCode() {
        // The flag takes effect at the popup's next show, because the show callback reads it each
        // time.
        showMiaoCode = true
    }

    fun generateMiaoCode(data: CreateData) {
        // The request describes the work and this device: the brand, the OS fixed as "android",
        // and the work's URL and preview.
        val request = GetMiaoCodeRequest().apply {
            bcm_version = CreativeStoreUtils.getInstance().bcmVersion
            app_version = "5.1.7"
            name = data.worksName
            os = "android"
            work_id = data.work_id
            equipment = Build.BRAND
            work_url = data.bcm_url
            preview = data.publishPreview
        }
        val retrofitManager = RetrofitManager.get()
        retrofitManager.create(DiscoveryService::class.java)
                .shareMiaoCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonSubcriber<GetMiaoCodeResponse>() {
                    override fun onSuccess(response: GetMiaoCodeResponse) {
                        // The token text uses the local work name rather than the one returned by
                        // the server.
                        response.name = data.worksName
                        // The callback is attached after showGenerateMiaoDialog returns, so it
                        // targets the dialog that call created or reused. If no context or work is
                        // set, the dialog is null and nothing is attached.
                        showGenerateMiaoDialog(2)
                        mGenerateMiaoCodeDialog?.setGenerateMiaoCodeCallback(object : GenerateMiaoCodeDialog.GenerateMiaoCodeCallback {
                            override fun goParse() {
                                mGenerateMiaoCodeDialog!!.dismiss()
                                val clipboard = MainApplication.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // Copies a message with the token wrapped between "$&" and "&$",
                                // plus the app's name, so the text can be pasted elsewhere.
                                PrivacyProxyCall.Proxy.setPrimaryClip(clipboard, ClipData.newPlainText("Label", "【喵口令】快看看我的作品[" + response.name + "]吧，复制这段文本，打开" + CuAppUtils.getAppName() + "即可浏览，内容为:$&" + response.token + "&$"))
                                toastSuccess("喵口令已粘贴成功")
                                // The token is recorded in a shared app-wide collection after it
                                // is copied.
                                AppConstants.GENERATE_MIAOCODE.add(response.token)
                            }
                        })
                    }

                    override fun onFailure(code: String, msg: String) {
                        // Both server failures and network errors show the dialog in state 3.
                        showGenerateMiaoDialog(3)
                    }

                    override fun onNetError(code: String, msg: String) {
                        showGenerateMiaoDialog(3)
                    }
                })
    }

    fun showGenerateMiaoDialog(type: Int) {
        val data = createData ?: return
        // 确保 context 不为空
        val currentContext = context ?: return

        // Dialog states in use here: 1 is set just before a retried request, 2 after success and 3
        // after failure. The dialog is created once and then reused.
        val dialog = mGenerateMiaoCodeDialog
        if (dialog == null) {
            mGenerateMiaoCodeDialog = GenerateMiaoCodeDialog(currentContext).apply {
                setCloseCallback(object : GenerateMiaoCodeDialog.CloseCallback {
                    override fun close() {
                        // Closing the dialog cancels an upload identified by the cover path of the
                        // work that was current when the dialog was created.
                        CallUtil.cancelUploadById(data.coverPath)
                    }
                })
            }
            // Both callbacks capture the context and work from the first creation, so a retry
            // resends that work even if createData has changed since.
            mGenerateMiaoCodeDialog?.setGenerateMiaoCodeErrorCallback(object : GenerateMiaoCodeDialog.GenerateMiaoCodeErrorCallback {
                override fun tryAgain() {
                    // A retry is refused with a network toast when offline, and is dropped
                    // silently when the page is destroyed. Otherwise the dialog switches to state
                    // 1 and the request runs again.
                    if (!NetworkHelper.isConnect(currentContext)) {
                        ToastUtil.showNetErrorToast(currentContext)
                        return
                    }
                    if (currentContext.isDestroy()) {
                        return
                    }
                    showGenerateMiaoDialog(1)
                    generateMiaoCode(data)
                }
            })
            mGenerateMiaoCodeDialog?.setType(type)?.show()
        } else {
            // An existing dialog is switched to the requested state with showByType before show is
            // called on the result.
            dialog.showByType(type)?.show()
        }
    }

    fun getEditorType(type: Int): String {
        // Maps numeric work types to the editor name the server expects. For example, 1002 gives
        // "python", and any unlisted type gives an empty string.
        return when (type) {
            1001 -> "nemo"
            1002 -> "python"
            1003 -> "kids"
            1004 -> "kn"
            else -> ""
        }
    }
}

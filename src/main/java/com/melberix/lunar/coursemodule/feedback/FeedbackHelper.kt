/*
 * Shows a feedback popup with selectable labels, fetches server labels to replace the built-in
 * ones, posts feedback submissions and opens a web feedback page in the in-app browser. The only
 * shared state is dataList. getFeedLabel fills it in the background, and showFeedbackDialog reads
 * it when the dialog is built. A label fetch must finish before the dialog opens for the server
 * labels to appear; otherwise the dialog shows tipList. submitFeedback reports the outcome through
 * a callback on the main thread, and showFeedbackWeb needs no earlier calls.
 */
package com.melberix.lunar.coursemodule.feedback

import android.content.Context
import android.net.Uri
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import com.melberix.lunar.encode
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.webview.LandGeneralWeb
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object FeedbackHelper {

    /**
     * Created lazily, so the Retrofit service is built only when the first request is made.
     */
    val mService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    /**
     * Used as the dialog's labels whenever no server labels are cached.
     */
    private val tipList = listOf("白屏", "黑屏", "作品打不开", "无法提交作品", "积木异常", "积木丢失", "角色异常", "其他")

    /**
     * Stays null until getFeedLabel gets a non-empty list; failures and empty responses keep the
     * previous value.
     */
    private var dataList: MutableList<String>? = null

    /**
     * Does nothing when context is null. Outside taps and the back key cannot dismiss the popup,
     * so FeedbackDialog has to close itself, and the popup is destroyed once it closes.
     */
    fun showFeedbackDialog(context: Context?, workDate: FeedBackContenBean, allScreenExpose: Boolean = false) {
        if (context != null) {
            CvPopup.with(context)
                .config(
                    PopupOptions()
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .moveUpToKeyboard(true)
                        .isViewMode(true)
                )
                .asCustom(FeedbackDialog(context, if (dataList.isNullOrEmpty()) tipList else dataList!!, workDate, allScreenExpose))
                .show()
        }
    }

    /**
     * The result affects only dialogs opened afterwards. Errors are ignored, and a null item or
     * null content becomes an empty string, so the label count matches the response.
     */
    fun getFeedLabel(type: String, workId: Long) {
        mService.getFeedLabel(type, workId)
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<List<LabelBean>>() {
                override fun onSuccess(list: List<LabelBean>?) {
                    if (!list.isNullOrEmpty()) {
                        dataList = list.map { it?.content ?: "" }.toMutableList()
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                }

                override fun onNetError(code: String?, message: String?) {
                }
            })
    }

    /**
     * Runs the request on the io scheduler. It invokes the callback on the main thread with true
     * on completion or false on any error, and the Disposable is not kept, so the request cannot
     * be cancelled here.
     */
    fun submitFeedback(feedbackBean: FeedbackBean, callback: ((Boolean) -> Unit)) {
        mService.postSubmitFeed(feedbackBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                    callback.invoke(true)
                }

                override fun onError(e: Throwable) {
                    callback.invoke(false)
                }
            })
    }

    fun getFeedbackHost() = "https://feedback.example"

    /**
     * workSourceType is 2 for a course and 1 otherwise. Only the part up to workId goes through
     * encode(); the display flags are appended after it as they are, and the whole string is
     * embedded in the browser deep link. userId falls back to 0 when there is no cached user info.
     */
    fun showFeedbackWeb(context: Context?, workId: String?, type: String, isCourse: Boolean, webUserAgent: String) {
        val workSourceType = if (isCourse) 2 else 1
        val url = "${getFeedbackHost()}/editorFeedback?type=$type&workSourceType=$workSourceType&workId=$workId".encode() +
            "&share=false&fullscreen=true&show_back=false&showclose=true&show_status_bar=false&tool_web_user_agent=$webUserAgent"
        val uri = Uri.parse("melberix://lunar/browser?url=${url}")
        LandGeneralWeb.startGeneralWeb(
            context, uri,
            token = MelbeRixHelper.getAccountToken(),
            userId = MelbeRixHelper.getCachedUserInfo()?.getId() ?: 0L,
            userCode = SettingConfigHelper.getUserCode(),
            showOneKeyLogin = SettingConfigHelper.getCurrentSetting().clickLogin
        )
    }

}

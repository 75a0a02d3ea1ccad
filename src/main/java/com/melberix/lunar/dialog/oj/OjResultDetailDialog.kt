/*
 * Shows a popup that slides in from the right and displays an online-judge result page in a pooled
 * web view. Its buttons change label and outcome according to the result bean's pass, isLastStep
 * and passValidate flags. onCreate runs the setup in a fixed order: find the views, insert the web
 * view into fl_content, attach the click handlers, then load the URL. The loading view is shared
 * by the page-finished callback, the script bridge and the URL check, each of which either hides
 * it or switches it to its error state. All three button handlers dismiss the popup and clear the
 * web view before calling back to the host.
 */
package com.melberix.lunar.dialog.oj

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.melberix.cv.popup.animator.PopupAnimator
import cn.melberix.cv.popup.animator.TranslateAnimator
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.ui.web.MelberixWeb

import com.melberix.cmlog.CMLog
import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.bean.oj.OJResultDetailBean
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.DsbrigeViewV22
import com.melberix.lunar.webview.H5QuestionJs
import com.melberix.lunar.webview.H5QuestionJsInterface
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool
import com.melberix.shapeableui.shape.CvShapeLinearLayout
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice

/**
 * The constructor takes a bean and callbacks rather than the standard view constructor arguments,
 * so the lint check for view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class OjResultDetailDialog(
    private val context: Context,
    val ojResultBean: OJResultDetailBean?,
    val continueClick: (() -> Unit)?,
    val closeClick: ((reason: String) -> Unit)?
) : BasePopupView(context) {
    /**
     * These view references are filled in by initView and always used through safe calls, so an id
     * missing from the inflated layout just skips that step.
     */
    private var iv_close: ImageView? = null
    private var tv_redo: CvShapeTextView? = null
    private var ll_continue_submit: CvShapeLinearLayout? = null
    private var ll_redo: CvShapeLinearLayout? = null
    private var webView: MelberixWeb? = null
    private var fl_content: FrameLayout? = null
    private var loading: LoadView2? = null

    /**
     * The tablet and phone layouts both serve the lookups in initView.
     */
    override fun getInnerLayoutId(): Int {
        return if (isPadDevice(context)) R.layout.layout_oj_result_detail_mix else R.layout.layout_oj_result_detail_dialog
    }

    override fun getPopupAnimator(): PopupAnimator? {
        return TranslateAnimator(
            popupContentView,
            animationDuration,
            PopupAnimation.TranslateFromRight
        )
    }

    /**
     * The order matters: initWebView adds into fl_content found by initView, and loadUrl needs
     * both webView and loading to exist already.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
        initWebView()
        initClick()
        loadUrl()
    }

    fun initView() {
        iv_close = findViewById(com.melberix.live.R.id.iv_close)
        tv_redo = findViewById(R.id.tv_redo)
        loading = findViewById(cn.melberix.cv.imview.R.id.loading)
        ll_continue_submit = findViewById(R.id.ll_continue_submit)
        ll_redo = findViewById(R.id.ll_redo)
        fl_content = findViewById(R.id.fl_content)
        //设置圆角
        fl_content?.clipToOutline = true

        //设置背景
        val backgroundId =
            if (isPadDevice(context)) R.drawable.shape_dialog_bg_mix else R.drawable.shape_dialog_bg
        // The same dialog background goes on both the loading and error roots, so either overlay
        // keeps the dialog's shape.
        loading?.loadingView?.findViewById<ViewGroup?>(com.melberix.live.R.id.root)
            ?.setBackground(ContextCompat.getDrawable(context, backgroundId))
        loading?.errorView?.findViewById<ViewGroup?>(com.melberix.live.R.id.root)
            ?.setBackground(ContextCompat.getDrawable(context, backgroundId))
        //结果信息会话框内容
        ojResultBean?.let { oJResultDetailBean ->
            if (oJResultDetailBean.pass == true) {
                // pass == true treats a null pass as failed. On a pass the continue button is
                // hidden and the one remaining button reads either last step or redo, and in
                // initClick both of those invoke continueClick.
                ll_continue_submit?.visibility = View.GONE
                if (oJResultDetailBean.isLastStep == true) {
                    tv_redo?.text = context.getString(R.string.oj_last_step)
                    tv_redo?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.mipmap.icon_last_step),
                        null,
                        null,
                        null
                    )
                } else {
                    tv_redo?.text = context.getString(R.string.oj_redo)
                    tv_redo?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.mipmap.icon_re_code),
                        null,
                        null,
                        null
                    )
                }
            } else {
                // On a failure the button reads retry, and tapping it in initClick calls
                // closeClick with the redo reason instead of continueClick.
                tv_redo?.text = context.getString(R.string.oj_retry)
                tv_redo?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.mipmap.icon_retry),
                    null,
                    null,
                    null
                )
                // a missing validation flag counts as passed
                ll_continue_submit?.visibility =
                    if (oJResultDetailBean.passValidate != false) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Only getContext and h5LoadCompleted do any work; the other bridge calls return empty strings
     * or do nothing. A true h5LoadCompleted is the only place the loading overlay is hidden, so a
     * successful page finish alone leaves it showing until the page reports back.
     */
    private val jsImp by lazy {
        object : H5QuestionJsInterface {
            override fun getStepInfo(): String {
                return ""
            }

            override fun getCourseInfo(): String {
                return ""
            }

            override fun answerResult(result: String) {

            }

            override fun getContext(): Context {
                return context
            }

            override fun h5LoadCompleted(result: Boolean) {
                if (result) {
                    loading?.hide()
                } else {
                    loading?.showError()
                    loading?.errorView?.findViewById<TextView?>(R.id.tv_error)
                        ?.setText(context.getString(R.string.common_request_error))
                }
            }

            override fun webLoadFinish() {

            }

            override fun setLevel(level: String) {

            }
        }
    }

    /**
     * Takes the web view from WebViewPool and inserts it at index 0, so it sits behind any child
     * fl_content already holds.
     */
    fun initWebView() {
        //初始化webview(Python)
        val wv = WebViewPool.get().getWebView(context)
        // Only a failed page finish is handled here; success is left to h5LoadCompleted through
        // the script bridge.
        wv.setWebViewClient(DsbrigeViewV2(object : PageFinishedListenerV2 {
            override fun onPageFinished(result: Boolean) {
                if (!result) {
                    loading?.let {
                        it.showError()
                        it.errorView?.findViewById<TextView?>(R.id.tv_error)
                            ?.setText(context.getString(R.string.common_request_error))
                    }
                }
            }
        }))
        // Exposes jsImp to the page through H5QuestionJs.
        wv.addJavascriptObject(H5QuestionJs(jsImp), null)
        webView = wv
        fl_content?.addView(wv, 0)
    }

    fun initClick() {
        // Retry reruns loadUrl, which shows the loading state again before reloading.
        loading?.errorView?.findViewById<View?>(R.id.tv_error_retry)?.setOnClickListener {
            loadUrl()
        }
        // Each handler dismisses and tears down the web view before invoking the host callback.
        ll_continue_submit?.click {
            dismiss()
            webView?.let { clearWebView(it) }
            continueClick?.invoke()
        }
        // For example, with pass=true and isLastStep=true the button reads last step and calls
        // continueClick; with pass=false it calls closeClick with the redo reason.
        ll_redo?.click {
            dismiss()
            webView?.let { clearWebView(it) }
            if (ojResultBean?.pass == true) {
                continueClick?.invoke()
            } else {
                closeClick?.invoke("重新作答")
            }
        }
        iv_close?.click {
            dismiss()
            webView?.let { clearWebView(it) }
            closeClick?.invoke("关闭页面")
        }
    }

    /**
     * Shows loading first, so a retry from the error view visibly restarts.
     */
    fun loadUrl() {
        loading?.showLoading()
        // Logs the bean as JSON before any check, including when it is null.
        CMLog.createCustomLog().addIndex("ojResultBean", GsonUtil.parseGson(ojResultBean))
            .commitLogAndException("OjResultDetailDialog", "pythonOj参数")
        // A null bean skips this block, and the trailing elvis call runs instead. The early return
        // on a bad URL exits loadUrl entirely, so the elvis call does not run in that case.
        ojResultBean?.let { bean ->
            if (bean.resultViewUrl?.startsWith("http://") != true && bean.resultViewUrl?.startsWith(
                    "https://"
                ) != true
            ) {
                CMLog.createCustomLog().addIndex("url", bean.resultViewUrl)
                    .commitLogAndException("OjResultDetailDialog", "URL格式不合法")
                loading?.showError()
                loading?.errorView?.findViewById<TextView?>(R.id.tv_error)
                    ?.setText(context.getString(R.string.common_request_error))
                return
            }
            val linkParam = Uri.parse(bean.resultViewUrl).buildUpon()
                .appendQueryParameter("linkId", bean.linkId.toString())
                .appendQueryParameter("stepId", bean.stepId.toString())
                .appendQueryParameter("courseId", bean.courseId.toString())
                .appendQueryParameter("questionId", bean.questionId.toString()).build()
                .toString()
            CMLog.createCustomLog().addIndex("url", linkParam)
                .commitLogAndException("OjResultDetailDialog", "开始加载pythonOj答题详情")
            webView?.loadUrl(linkParam)
        } ?: webView?.loadUrl(ojResultBean?.resultViewUrl ?: "")
    }

    /**
     * Clears the web view even when the popup is closed without using one of the three buttons.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView?.let { clearWebView(it) }
    }

    /**
     * On Android 8.0 (API 26) and later, if the inner web view's client is a DsbrigeViewV22, it is
     * destroyed before clearWebView is called. On older versions only clearWebView runs.
     */
    fun clearWebView(webView: MelberixWeb) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pythonCVWebClient = webView.currentWebView.getCmWebViewClient()
            if (pythonCVWebClient is DsbrigeViewV22) {
                pythonCVWebClient.destroy()
            }
        }
        webView.clearWebView()
    }
}

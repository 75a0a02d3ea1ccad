/*
 * Shows one course step as a web page, or, when the step URL ends in ".pdf", downloads the file
 * and hands it to PDFActivity. The web view is taken from WebViewPool in onCreate, added to
 * fl_content in onActivityCreated once onCreateView has found the views, and then loaded. Page
 * results come back through onPageFinished, which reports the load and updates the loading view.
 * Lifecycle and visibility changes are sent to the page as "postMessage" calls carrying ON_START,
 * ON_RESUME or ON_STOP. A downloaded PDF opens only after the unlock report has been made in
 * onStepShowInFront, so until then its path is held in wait2GoPDFPath.
 */
package com.melberix.lunar.coursemodule.step

import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.core.OnReturnValue
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.activity.PDFActivity
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.BaseCourseStepFragment
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.util.DownloadUtil
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.DsbrigeViewV22
import com.melberix.lunar.webview.H5TestJS
import com.melberix.lunar.webview.IMCallJs
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool
import com.melberix.utils.util.isPadDevice

class CSH5StepFragment : BaseCourseStepFragment(), PageFinishedListenerV2 {

	/**
	 * Set only in onStepShowInFront after the unlock report, and cleared by reload. It also
	 * decides whether a downloaded PDF opens at once or waits.
	 */
	var isReportComplete = false
	/**
	 * Lazy, so the bridge object is first built inside createWebView when it is registered with
	 * the page.
	 */
	private val jsImp by lazy {
		CSH5StepJsImp(this)
	}
	var dWebView: MelberixWeb? = null
	var fl_content: FrameLayout? = null
	var loadView: LoadView2? = null
	/**
	 * Path of a PDF that finished downloading before the unlock report; onStepShowInFront opens it
	 * and clears it.
	 */
	var wait2GoPDFPath: String? = null

	//左右padding比例
	var mHorizontalPadding = 0.17f

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Built in onCreate because the web view needs only a context, but it cannot be attached
		// until initView has set fl_content.
		createWebView()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_cs_h5_step, container, false).also {
			initView(it)
		}
	}

	/**
	 * 预加载：h5Detail为空时直接显示错误并标记加载完成
	 */
	override fun onStepResourcePreload() {
		super.onStepResourcePreload()
		if (currentStepData?.h5Detail == null) {
			loadView?.showError()
			loadResourceSuccess()//h5Detail为null时标记加载完成
		}
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		initWebView()
	}

	override fun onStepShowInFront() {
		super.onStepShowInFront()
		val isWeeklyTest = currentStepData?.h5Detail?.isWeeklyTest == true
		// Weekly tests skip the unlock report and never set isReportComplete, so a PDF downloaded
		// in such a step stays in wait2GoPDFPath.
		if (!isWeeklyTest && !isReportComplete) {
			reportStepUnlock(this)
			isReportComplete = true
		}
		postMsg(ONSTART, "", null)
		// Clearing the path afterwards means a later return to the front does not start
		// PDFActivity a second time.
		if (!TextUtils.isEmpty(wait2GoPDFPath)) {
			wait2GoPDFPath?.let {
				goPDFAct(it)
			}
			wait2GoPDFPath = null
		}
		activity?.findViewById<ImageView>(R.id.iv_back)?.let {
			if (isWeeklyTest) {
				it.setImageResource(R.drawable.back_white)
			} else {
				it.setImageResource(R.drawable.icon_back_check)
				val isPad = isPadDevice(requireContext())
				// The padding is added to the icon size, so on a phone the button is 30 + 2×16 =
				// 62dp square, and on a pad 36 + 2×24 = 84dp.
				val padding = if (isPad) dp2px(requireContext(), 24F) else dp2px(requireContext(), 16F)
				it.setPadding(padding, padding, padding, padding)
				val params = it.layoutParams
				if (isPad) {
					params.width = dp2px(requireContext(), 36F) + padding * 2
					params.height = dp2px(requireContext(), 36F) + padding * 2
				} else {
					params.width = dp2px(requireContext(), 30F) + padding * 2
					params.height = dp2px(requireContext(), 30F) + padding * 2
				}

				it.layoutParams = params
				// Status-bar padding is applied only on phones in portrait.
				if (!isPad && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
					StatusBarUtil.setPaddingSmart(context, it)
				}
			}
		}
	}

	fun createWebView() {
		// The client reports page results back to this fragment through PageFinishedListenerV2,
		// and H5TestJS exposes jsImp to the page's scripts.
		dWebView = WebViewPool.get().getWebView(requireContext()).apply {
			setWebViewClient(DsbrigeViewV2(this@CSH5StepFragment))
			addJavascriptObject(H5TestJS(activity, jsImp), null)
			settings.allowFileAccess(false) //禁用file协议
		}
	}

	fun initWebView() {
		// Index 0 places the web view behind any other children of fl_content.
		fl_content?.addView(dWebView, 0)
		loadUrl()
	}

	/**
	 * 加载URL
	 */
	fun loadUrl() {
		val link = parser?.courseDetailLink
		currentStepData?.h5Detail?.url?.let { url ->
			when {
				/** 如果有pdf，需要加载pdf，即下载h5Detail的url地址，并使用PDFActivity进行显示 **/
				url.substring(url.lastIndexOf(".")) == ".pdf" -> {//最后一个符号"."之后的文件后缀
					loadView?.showLoading()
					// The PDF branch reports the unlock right away, before the download starts.
					reportStepUnlock(this@CSH5StepFragment)
					download(url)
				}
				else -> {
					// Course ids are appended as query parameters, for example
					// "…/p?a=1&termId=…&courseId=…&packageId=…&packageName=…". Without courseInfo,
					// the ids are "0" and packageName is empty.
					var uri = Uri.parse(url).buildUpon()
					link?.courseInfo?.let {
						uri = uri.appendQueryParameter("termId", it.termId.toString())
							.appendQueryParameter("courseId", it.courseId.toString())
							.appendQueryParameter("packageId", it.packageId.toString())
							.appendQueryParameter("packageName", it.packageName)
					} ?:let {
						uri = uri.appendQueryParameter("termId", "0")
							.appendQueryParameter("courseId", "0")
							.appendQueryParameter("packageId", "0")
							.appendQueryParameter("packageName", "")
					}
					dWebView?.loadUrl(uri.toString())
					// Zero padding cancels any side padding left by resetHorizontalPadding.
					fl_content?.setPadding(0, 0, 0, 0)
				}
			}
		} ?: kotlin.run {
			// Reached when h5Detail or its url is null; the web view is then given an empty URL.
			dWebView?.loadUrl(currentStepData?.h5Detail?.url ?: "")
		}

		CMLog.createCustomLog().addIndex("h5Detail", GsonUtil.parseGson(currentStepData?.h5Detail))
			.addIndex("event", "加载URL").commitLog(
				"CSH5StepFragment"
			)
	}

	override fun reload(stepData: NormalDetailStep?) {
		super.reload(stepData)
		// Reset so that the next onStepShowInFront sends the unlock report again.
		isReportComplete = false
		loadUrl()
	}

	fun download(url: String) {
		// Every download targets the same temp.pdf path in the cache directory.
		DownloadUtil.download(
			url, "${context?.cacheDir}/temp.pdf", object : DownloadUtil.OnDownloadListener {
				override fun onDownloadSuccess(path: String) {
					loadResourceSuccess()
					checkGoPDFAct(path)
				}

				override fun onDownloading(progress: Int) {}
				override fun onDownloadFailed(msg: String) {
					loadResourceFail(msg)
				}
			})
	}

	fun checkGoPDFAct(path: String)  {
		if (isReportComplete) {
			goPDFAct(path)
		} else {
			wait2GoPDFPath = path
		}
	}

	fun goPDFAct(path: String) {
		// The work is posted to the UI thread, so the views and activity are touched there
		// whichever thread calls it. The current activity finishes, leaving PDFActivity in its
		// place.
		activity?.runOnUiThread {
			loadView?.hide()
			activity?.let {
				PDFActivity.startActivity(it, path, true, parser?.courseDetailLink)
				it.finish()
			}
		}
	}

	fun initView(view: View) {
		fl_content = view.findViewById(R.id.fl_content)
		loadView = view.findViewById(cn.melberix.cv.imview.R.id.loading)
		// Hidden, but already in the loading state for when it is shown.
		loadView?.visibility = View.GONE
		loadView?.showLoading()
	}

	override fun onStop() {
		super.onStop()
		// Only the visible step forwards lifecycle messages to its page.
		if (isStepShowInFront())
			postMsg(ONSTOP, "", null)
	}

	override fun onResume() {
		super.onResume()
		if (isStepShowInFront())
			postMsg(ONRESUME, "", null)
	}

	override fun onPageFinished(isLoadSuccess: Boolean) {
		if (isLoadSuccess) {
			loadResourceSuccess()
			loadView?.hide()
			if(isStepShowInFront())
				// ON_START is sent again because the one from onStepShowInFront may have arrived
				// before the page was ready.
				postMsg(ONSTART, "", null)
		} else {
			loadResourceFail("H5步骤加载URL失败")
			CMLog.createCustomLog().addIndex("h5Detail", GsonUtil.parseGson(currentStepData?.h5Detail)).commitLogAndException("CSH5StepFragment","加载URL失败")
			loadView?.apply {
				showError()
				// The retry label reads "server busy" when the network is up, and the retry text
				// when it is down.
				errorView?.findViewById<TextView>(R.id.tv_retry)?.text =
					getString(if (NetUtils.isNetworkAvailable(this@CSH5StepFragment.context)) R.string.common_server_busy else R.string.common_retry)
			}
		}
	}

	/**
	 * 发消息
	 */
	fun postMsg(type: String, payload: String, callback: OnReturnValue<Any>?) {
		// With no web view, a toast appears and nothing is sent. Otherwise [type, payload] goes to
		// the page's "postMessage" handler, with the callback if one is given.
		val webView = dWebView ?: let {
			ToastUtil.showDefaultShortToast(MainApplication.get().applicationContext, "webview未绑定")
			return
		}
		val arr = arrayOf<Any?>(type, payload)
		callback?.let {
			webView.callHandler("postMessage", arr, it)
		} ?: webView.callHandler("postMessage", arr)
	}

	companion object {
		const val ONSTOP = "ON_STOP"
		const val ONRESUME = "ON_RESUME"
		const val ONSTART = "ON_START"
	}

	/**
	 * 左右padding比例变化
	 */
	fun resetHorizontalPadding() {
		// For example, 1080px × 0.17 = 183.6, truncated to 183px on each side.
		val newPadding = (ScreenUtils.getScreenWidth() * mHorizontalPadding).toInt()
		fl_content?.setPadding(newPadding, 0, newPadding, 0)
	}

	override fun onDestroy() {
		super.onDestroy()
		dWebView?.let {
			clearWebView(it)
		}
	}

	fun clearWebView(web: MelberixWeb) {
		// The web view is detached first, then loading is stopped, bridges and history are
		// cleared, the client is destroyed on O and later, and the view is destroyed last. It is
		// not returned to WebViewPool.
		val parent: ViewParent? = web.parent
		if (parent is ViewGroup) {
			//知道是ViewGroup类型的父布局，可以先移除WebView
			parent.removeView(web)
		}
		web.currentWebView.stopLoading()
		web.removeJavascriptObject(null)
		web.currentWebView.clearHistory()
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val cmWebViewClient = web.currentWebView.getCmWebViewClient()
			if (cmWebViewClient is DsbrigeViewV22) (cmWebViewClient as DsbrigeViewV22).destroy()
		}
		web.setWebChromeClient(null)
		web.currentWebView.clearView() //清除网页视图
		web.removeAllViews() //移除WebView内所有视图
		web.currentWebView.destroy()
	}

	override fun receiveAgoraVoiceCallState(status: VCStatus) {
		dWebView?.let {
			// Forwards voice call state changes to the page.
			IMCallJs.onCallStatusChange(it, status)
		}
	}

	override fun getScreenShotRootView(isForPortrait: Boolean?): View? {
		// Screenshots capture the web view, or nothing if it was never created.
		return dWebView
	}
}

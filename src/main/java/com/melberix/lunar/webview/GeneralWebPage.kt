/*
 * Hosts a web page inside a native activity whose title bar, status bar and orientation are driven
 * by launch query parameters and by calls from the page's scripts. The launch path runs from
 * startGeneralWeb, which validates the URI and packs extras. It continues through onCreate, which
 * reads those extras, builds the web view, wires the clients and chooses how to load the URL. The
 * page can then reshape the native chrome through the JsInterface overrides. User credentials live
 * in companion-level static fields that every instance reads and a token broadcast can refresh.
 * Lifecycle callbacks forward foreground and background state to the page and report visit and
 * quit events.
 */
package com.melberix.lunar.webview

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import cn.melberix.android.account.util.DeviceInformationUtil
import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.client.ICMCustomViewCallback
import cn.melberix.ui.web.core.CompletionHandler
import cn.melberix.ui.web.core.ICmValueCallback
import cn.melberix.ui.web.expand.CmFileChooserParams
import cn.melberix.ui.web.expand.WebConsoleMsg
import cn.melberix.ui.web.inter.IMelberixWeb
import com.melberix.cmlog.CMLog
import com.melberix.live.LiveRoomManager
import com.melberix.lunar.MainActivityV2
import com.melberix.lunar.MainApplication
import com.melberix.lunar.MainPadActivity
import com.melberix.lunar.R
import com.melberix.lunar.activity.GeneralPdfActivity
import com.melberix.lunar.bean.TemplateToCreatePage
import com.melberix.lunar.bean.WebTitleConfig
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.dialog.CommonDialog
import com.melberix.lunar.event.OpenPhotoWorkEv
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.decode
import com.melberix.lunar.encode
import com.melberix.lunar.util.AndroidBug5497Workaround
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.CountdownHelper
import com.melberix.lunar.util.CreateEventHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.getMiniProgramName
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.view.LoadView2
import com.melberix.share.showShareDefaultWithMiniProgram
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.CuScreenUtils
import com.prinetia.xzz.utils.MD5Util
import com.prinetia.xzz.utils.SPUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.showStatusBar
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import com.tencent.smtt.sdk.URLUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/**
 * 通用的webview容器
 */
open class GeneralWebPage : AppCompatActivity(), PageFinishedListenerV2, View.OnClickListener, JsInterface {
	var title_inner_bg: View? = null
	var title_bg: View? = null
	var bg_line: View? = null
	var back: ImageView? = null
	var close: ImageView? = null
	var iv_share: ImageView? = null
	var tv_title: TextView? = null
	var lineToolBarTop: Guideline? = null
	var lineToolBarBottom: Guideline? = null
	var fl_content: ViewGroup? = null
	var loadView: LoadView2? = null
	var dWebView: MelberixWeb? = null
	var uri: Uri? = null
	var mUrl: String? = null
	var mTitle: String? = null
	/**
	 * Cleared by the fullscreen query flag, fullScreen() or modifyNativeTitle; read again whenever
	 * a custom video view is hidden to decide whether the title group comes back.
	 */
	private var showTitle: Boolean = true
	private var showclose: Boolean = true
	private var showBack: Boolean = true
	private var showStatusBar: Boolean = true
	private var showShare: Boolean = true
	private var webChooseFileHelper: WebChooseFileHelper? = null
	private var mCustomView: View? = null
	private var mCustomCallBack: ICMCustomViewCallback? = null
	/**
	 * Fraction of screen width used as left and right padding of the content; 0.17 on a 1000 px
	 * wide screen gives 170 px per side once resetHorizontalPadding runs.
	 */
	private var mHorizontalPadding = 0.17F
	/**
	 * Set only when the user confirms in one of the add-teacher dialogs; onStop broadcasts it so
	 * another screen can collapse its card.
	 */
	private var shouldSendCloseTeacherCardEvent = false
	/**
	 * Created only by beginNativeTrack, so until the page asks for tracking the resume, pause and
	 * destroy forwards do nothing.
	 */
	private var webLifecycleTrack: WebLifecycleTrack? = null
	/**
	 * Set by studyReportOpenPictureWork or needRefreshWebView; consumed once in onResume, which
	 * clears it before reloading.
	 */
	private var isNeedReload = false

	/**
	 * 是否正在加载中
	 */
	private var isLoading = false

	/**
	 * 返回键已触发的次数
	 */
	private var cntBackPressed = 0

	/**
	 * Taken from the tool_web_user_agent query parameter and echoed to the page in
	 * getAppMobileInfo only when present.
	 */
	private var toolWebUserAgent: String? = null

	/**
	 * Applies status bar visibility before sizing the toolbar, because setToolBarHeight offsets
	 * the guidelines by the status bar height only when it is shown.
	 */
	fun setFullScreen() {
		val immersionBar = ImmersionBar.with(this)
		if (needShowStatusBar()) {
			this.showStatusBar()
			setToolBarHeight(true)
		} else {
			this.hideStatusBar()
			setToolBarHeight(false)
		}
		immersionBar.statusBarDarkFont(true)
		// The navigation bar is hidden whenever the device has one, regardless of the status bar
		// choice.
		if (this.hasNavigationBar) {
			immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
		}
		immersionBar.init()
	}

	fun findView() {
		title_inner_bg = findViewById(R.id.title_inner_bg)
		title_bg = findViewById(R.id.title_bg)
		bg_line = findViewById(R.id.bg_line)
		back = findViewById(R.id.iv_back)
		close = findViewById(R.id.iv_close)
		iv_share = findViewById(R.id.iv_share)
		tv_title = findViewById(R.id.tv_title)
		lineToolBarTop = findViewById(R.id.line_tool_bar_top)
		lineToolBarBottom = findViewById(R.id.line_tool_bar_bottom)
		fl_content = findViewById(R.id.fl_content)
		loadView = findViewById(cn.melberix.cv.imview.R.id.loading)
	}

	/**
	 * Order matters: initView must run before setFullScreen and initEvent because it creates
	 * dWebView and reads the flags they use. The JS objects are added before any load so the first
	 * page can see them.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(getLayoutId())
		findView()
		initView()
		setFullScreen()
		initEvent()
		// Not exported, so only broadcasts from this app with the token action reach the receiver
		// that reloads the page with new credentials.
		ContextCompat.registerReceiver(
			this,
			receiver,
			IntentFilter("GeneralWebPage:Token"),
			ContextCompat.RECEIVER_NOT_EXPORTED
		)
		AndroidBug5497Workaround.assistActivity(findViewById(2131366684))
		SensorsTimerReport.trackPageLoadStart("general_web")
		dWebView?.addJavascriptObject(oldJs, null)
		dWebView?.addJavascriptObject(GeneralJS(this), "app")
		dWebView?.settings?.mediaPlaybackRequiresUserGesture(false)
		dWebView?.settings?.allowFileAccess(false)
		// For a URL containing this fixed prefix, cached user info is sent as a POST body:
		// URL-encoded nickname and avatar, plus the MD5 of the user id as openid. Without cached
		// info it falls back to a plain GET.
		if (mUrl != null && mUrl!!.contains("https://support.qq.com/product")) {
			dWebView?.settings?.setSupportZoom(false)
			dWebView?.settings?.useWideViewPort(false)
			val certificationModel = MelbeRixHelper.getCachedUserInfo()
			if (certificationModel != null) {
				dWebView?.currentWebView?.postUrl(
					mUrl ?: "",
					("nickname=" + URLEncoder.encode("${certificationModel.fullname}", "UTF-8")).toByteArray()
						.plus("&avatar=".toByteArray())
						.plus(URLEncoder.encode("${certificationModel.avatar_url}", "UTF-8").toByteArray())
						.plus("&openid=".toByteArray())
						.plus(MD5Util.md5ForString("${certificationModel.id}").toByteArray())
				)
			} else {
				dWebView?.loadUrl(mUrl ?: "")
			}
		} else if (mUrl != null && mUrl!!.contains(".pdf")) {
			GeneralPdfActivity.startActivity(this, this is LandGeneralWeb, mUrl)
			finish()
			return
		} else if (mUrl != null && mUrl!!.endsWith(".jpg")) {
			dWebView?.settings?.let {
				it.useWideViewPort(true)
				it.loadWithOverviewMode(true)
			}
			dWebView?.loadUrl(mUrl ?: "")
		} else {
			dWebView?.settings?.let {
				it.setSupportZoom(false)
				it.useWideViewPort(false)
			}
			dWebView?.loadUrl(mUrl ?: "")
		}
		// Any time the system clears the fullscreen flag, for example after the user swipes the
		// bars in, the bar setup is applied again.
		window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
			if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
				setFullScreen()
			}
		}
		// Start of the visit used by onDestroy to compute the stay in whole seconds.
		startTime = System.currentTimeMillis()
	}

	/**
	 * Subclasses can supply another layout, but it must contain the view ids looked up in
	 * findView.
	 */
	open fun getLayoutId() = R.layout.base_activity_general

	fun toggleSlMode(isSoft: Boolean) {
	}

	/**
	 * Reads every launch option from the "uri" extra's query and from plain extras. For
	 * "?url=…&fullscreen=true", showTitle becomes false; showclose defaults to false and show_back
	 * and show_status_bar to true. The companion fields are overwritten here, so the last page
	 * opened decides the shared credentials.
	 */
	fun initView() {
		uri = intent.getParcelableExtra("uri")
		mUrl = uri?.getQueryParameter("url").decode()
		mTitle = uri?.getQueryParameter("title").decode()
		// Only "1" and "2" are recognised; any other present value resets backType to 0. When the
		// parameter is absent, backType keeps whatever an earlier page set.
		uri?.getQueryParameter("backType").decode()?.let {
			backType = when (it) {
				"1" -> 1
				"2" -> 2
				else -> 0
			}
		}
		showTitle = !(uri?.getBooleanQueryParameter("fullscreen", false) ?: false)
		showclose = uri?.getBooleanQueryParameter("showclose", false) ?: false
		showBack = uri?.getBooleanQueryParameter("show_back", true) ?: true
		showStatusBar = uri?.getBooleanQueryParameter("show_status_bar", true) ?: true
		toolWebUserAgent = uri?.getQueryParameter("tool_web_user_agent")
		baseToken = intent.getStringExtra("token")
		baseUserCode = intent.getStringExtra("userCode") ?: ""
		baseUserId = intent.getLongExtra("userid", 0L)
		showOneKeyLogin = intent.getBooleanExtra("showOneKeyLogin", false)
		isSoft = intent.getBooleanExtra("isSoft", false)
		leftCountdownSecond = intent.getIntExtra("leftCountdownSecond", 0)
		toggleSlMode(isSoft)
		setTitleGroupVisible(showTitle)
		showShare = uri?.getBooleanQueryParameter("share", false) ?: false
		iv_share?.visibility = if (showShare) View.VISIBLE else View.GONE
		showLoading()
		// The web view is created after showLoading so the loading view is already visible while
		// the page starts.
		dWebView = createCustomWebView(uri)

		if (mTitle != null) {
			tv_title?.text = mTitle
		}
		close?.visibility = if (showclose) View.VISIBLE else View.GONE
		back?.visibility = if (showBack) View.VISIBLE else View.GONE
		when (backType) {
			1 -> {
				back?.setImageResource(R.drawable.svg_general_back_white)
			}
			2 -> {
				back?.setImageResource(R.drawable.svg_general_back_black)
			}
			else -> {
				back?.setImageResource(R.drawable.svg_general_back_black)
			}
		}
		// The close button gets a start margin only when it is the leftmost control, that is when
		// back is hidden.
		if (close != null) {
			val layoutParams = close!!.layoutParams as ConstraintLayout.LayoutParams
			layoutParams.marginStart =
				if (!showBack) R.dimen.dp_12.dimen() else 0
		}
		// 如果close按钮不显示，修改tv_title的leftToRight属性为back控件
		if (!showclose) {
			if (tv_title != null) {
				val layoutParams = tv_title!!.layoutParams as ConstraintLayout.LayoutParams
				layoutParams.leftToRight = R.id.iv_back
			}
		}
		close?.setOnClickListener(this)
		back?.setOnClickListener(this)
		iv_share?.setOnClickListener(this)
	}

	/**
	 * Leaves title_inner_bg and the buttons untouched; callers that hide the whole bar change
	 * those separately.
	 */
	fun setTitleGroupVisible(isVisible: Boolean) {
		title_bg?.visibility = if (isVisible) View.VISIBLE else View.GONE
		bg_line?.visibility = if (isVisible) View.VISIBLE else View.GONE
		tv_title?.visibility = if (isVisible) View.VISIBLE else View.GONE
	}

	/**
	 * A pending reload set while the user was away runs here, and the page is then told it is in
	 * the foreground.
	 */
	override fun onResume() {
		super.onResume()
		showAddWxDialogIfNeed()
		webLifecycleTrack?.onResume(dWebView)
		if (isNeedReload) {
			isNeedReload = false
			dWebView?.reload()
		}
		this.nativeAppEnterForeground()
	}

	override fun onStop() {
		super.onStop()
		sendBroadcast(Intent("GeneralWebPage:CollapsedAnim").putExtra("shouldCollapsedAnim", shouldSendCloseTeacherCardEvent))
	}

	/**
	 * showStatusBar: true 显示状态栏
	 * showStatusBar：false 不显示状态栏
	 */
	fun setToolBarHeight(showStatusBar: Boolean) {
		var statusBarHeight = 0
		if (showStatusBar) {
			statusBarHeight = CuBarUtils.getStatusBarHeight()
			if (statusBarHeight <= 0) {
				statusBarHeight = dp2px(this, 40f)
			}
		}
		var titleHeight = if (SystemUtil.isPad(this)) {
			R.dimen.pad_dp_56.dimen()
		} else {
			R.dimen.dp_54.dimen()
		}
		lineToolBarTop?.setGuidelineBegin(statusBarHeight)
		lineToolBarBottom?.setGuidelineBegin(statusBarHeight + titleHeight)

		title_bg?.layoutParams?.height = statusBarHeight + titleHeight
		// Reassigning the same params object makes the view request a new layout so the changed
		// height takes effect.
		title_bg?.layoutParams = title_bg?.layoutParams
	}

	/**
	 * Subclasses may return another web view, but it must be added to fl_content because the
	 * custom-view and padding code work on that container.
	 */
	open fun createCustomWebView(uri: Uri?): MelberixWeb {
		val melberixWeb = MelberixWeb(this)
		val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		melberixWeb.layoutParams = lp
		fl_content?.addView(melberixWeb)
		return melberixWeb
	}

	fun initEvent() {
		dWebView?.setWebViewClient(DsbrigeViewV22(this))
		dWebView?.setWebChromeClient(object : DsbrigeChromeV2() {
			// Restores the chrome after fullscreen video. Close and back are forced visible even
			// if the launch flags hid them. A landscape request is turned back to portrait on
			// phones and kept on pads.
			override fun onHideCustomView() {
				dWebView?.visibility = View.VISIBLE
				setTitleGroupVisible(showTitle)
				title_inner_bg?.visibility = if (showTitle) View.VISIBLE else View.GONE
				close?.visibility = View.VISIBLE
				back?.visibility = View.VISIBLE
				iv_share?.visibility = if (showShare) View.VISIBLE else View.GONE
				mCustomView?.visibility = View.GONE
				mCustomView?.let { fl_content?.removeView(it) }
				mCustomView = null
				if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					if (PadUtil.isPad(this@GeneralWebPage)) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					}
				}
				mCustomCallBack?.onCustomViewHidden()
				super.onHideCustomView()
			}

			// Only one custom view is kept at a time: if one is already showing, the new callback
			// is told it was hidden and nothing else changes. With a null callback the code goes
			// on and replaces the stored view.
			override fun onShowCustomView(view: View?, callback: ICMCustomViewCallback?) {
				super.onShowCustomView(view, callback)
				if (mCustomView != null) {
					callback?.let {
						it.onCustomViewHidden()
						return
					}
				}
				mCustomView = view
				if (mCustomView != null) {
					fl_content?.addView(mCustomView)
					mCustomCallBack = callback
					setTitleGroupVisible(false)
					dWebView?.visibility = View.GONE
					iv_share?.visibility = View.GONE
					title_inner_bg?.visibility = View.GONE
					close?.visibility = View.GONE
					back?.visibility = View.GONE
					// isLandVideo defaults to true and is updated by updateVideoWh, so video is
					// forced to landscape unless the page reported a taller-than-wide size.
					if (isLandVideo) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					}
				}
			}

			override fun onReceivedTitle(web: IMelberixWeb?, title: String?) {
				super.onReceivedTitle(web, title)
				//如果已指定了title,就不要用网页上的了
				if (TextUtils.isEmpty(mTitle) && title.orEmpty() != "null" && !URLUtil.isNetworkUrl(title)) {
					tv_title?.text = title.orEmpty()
				}
			}

			override fun onConsoleMessage(msg: WebConsoleMsg?): Boolean {
				val message = msg?.message
				val lineNumber = msg?.lineNumber
				val sourceId = msg?.sourceId
				MLog.d("WEB", "$message : $lineNumber : $sourceId")
				return super.onConsoleMessage(msg)
			}

			override fun onShowFileChooser(
				web: IMelberixWeb?,
				filePathCallback: ICmValueCallback<Array<Uri>>?,
				fileChooserParams: CmFileChooserParams?,
			): Boolean {
				// The helper is built lazily from the web view's own context and reused, so
				// onActivityResult can route the chosen files back to the same instance.
				if (webChooseFileHelper == null && web != null) {
					webChooseFileHelper = WebChooseFileHelper(web.getThisView().context as Activity)
				}
				return webChooseFileHelper?.onShowFileChooser(web, filePathCallback, fileChooserParams) ?: false
			}
		})
		loadView?.setOnClickListener(this, R.id.loadView)
	}

	/**
	 * 页面加载校验
	 */
	override fun onPageFinished(success: Boolean) {
		if (success) {
			hideLoading()
		} else {
			showError()
		}
		val sensorProperties = hashMapOf<String, String>(
			"url" to (mUrl ?: ""),
			"isX5" to (dWebView?.currentWebView?.isX5WebView()?.toString() ?: "null")
		)
		if (success) {
			sensorProperties["status"] = "success"
		} else {
			sensorProperties["status"] = "fail"
			sensorProperties["error_msg"] = "URL加载失败"
		}

		SensorsTimerReport.trackPageLoadFinish("general_web", extraParams = sensorProperties)
		CmHelper.sendH5VisitEvent(this, mUrl ?: "", uri?.fragment ?: "", getWebTitle())
	}

	open override fun showLoading() {
		loadView?.showLoading()
		isLoading = true
	}

	/**
	 * The content is made transparent rather than removed, so hideLoading can bring it back with
	 * alpha 1 after a reload. Dismissing the error view finishes the activity.
	 */
	open override fun showError() {
		//显示error时把网页内容设为透明
		fl_content?.alpha = 0f
		loadView?.showError(false) {
			finish()
		}
		loadView?.errorView?.findViewById<TextView>(R.id.tv_error)?.text = getString(
			if (NetUtils.isNetworkAvailable(this)) {
				R.string.new_request_error
			} else {
				R.string.new_request_no_network
			}
		)
	}

	override fun getUserID(): Long = baseUserId

	/**
	 * Falls back to the app name when the title view is missing or empty, so reporting events
	 * always carry a non-empty title.
	 */
	override fun getWebTitle(): String = if (tv_title?.text == null || tv_title?.text?.isEmpty() == true) {
		R.string.app_name.string()
	} else {
		tv_title?.text.toString()
	}

	override fun hideLoading() {
		fl_content?.alpha = 1f
		loadView?.hide()
		isLoading = false
	}

	/**
	 * Only the title group is hidden; the toolbar guidelines stay where they are, so the content
	 * area does not grow.
	 */
	override fun fullScreen() {
		showTitle = false
		setTitleGroupVisible(false)
	}

	/**
	 * Posted to the UI thread because it is called from page script. A hidden bar gets a
	 * transparent background instead of white.
	 */
	override fun showNavBarTransparent(showNavBar: Boolean) {
		runOnUiThread {
			tv_title?.visibility = if (showNavBar) View.VISIBLE else View.GONE
			title_inner_bg?.visibility = if (showNavBar) View.VISIBLE else View.GONE
			title_inner_bg?.background = if (showNavBar) {
				R.color.white.drawable()
			} else {
				R.color.color_transparen.drawable()
			}
		}
	}

	/**
	 * The elvis branch runs only when dWebView is null, because the let block returns Unit
	 * otherwise. When canBackAct reports false the page has handled back itself and nothing native
	 * happens.
	 */
	open override fun onBackPressed() {
		dWebView?.let { webview ->
			canBackAct { v ->
				if (v) {
					if (webview.canGoBack()) {
						webview.goBack()
					} else {
						safeBackPressed()
					}
				}
			}
		} ?: finish()
	}

	/**
	 * Skipped once the activity is no longer alive. Each later press is logged with the running
	 * count, so a second back on the same screen is visible in the logs.
	 */
	private fun safeBackPressed() {
		if (!CuActivityUtils.isActivityAlive(this)) {
			CMLog.createCustomLog().commitLog("GeneralWebPage已经退出")
		} else {
			if (cntBackPressed > 0) {
				CMLog.createCustomLog()
					.addIndex("cntBackPressed", cntBackPressed.toString())
					.commitLog("GeneralWebPage重复退出")
			}
			cntBackPressed += 1
			super.onBackPressed()
		}
	}

	/**
	 * The remaining countdown is saved into the shared field before cancelling, so a page opened
	 * later can resume from it.
	 */
	override fun onPause() {
		super.onPause()
		leftCountdownSecond = countdownHelper.calcSecond
		// 进入后台取消计时器
		countdownHelper.cancelCountdown()
		webLifecycleTrack?.onPause(dWebView)
		nativeAppEnterBackground()
	}

	override fun updateVideoWh(w: Int, h: Int) {
		super<JsInterface>.updateVideoWh(w, h)
		isLandVideo = w > h
	}

	/**
	 * The quit event uses whole seconds: a start 95,400 ms earlier is reported as 95. The receiver
	 * is unregistered here, matching its registration in onCreate.
	 */
	override fun onDestroy() {
		if (startTime > 0L) CmHelper.sendH5QuiteEvent(this, mUrl ?: "", uri?.fragment ?: "", getWebTitle(), (System.currentTimeMillis() - startTime) / 1000)
		super.onDestroy()
		unregisterReceiver(receiver)
		dWebView?.clearWebView()
		dWebView?.currentWebView?.recycleWebView()
		dWebView = null
		webLifecycleTrack?.onDestroy()
		LiveRoomManager.destroy()
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.iv_close -> {
				finish()
			}
			R.id.iv_back -> {
				onBackPressed()
			}
			// Shares the URL currently loaded in the web view rather than mUrl, and builds the
			// mini-program path with that same URL encoded as the target.
			R.id.iv_share -> {
				val title = this@GeneralWebPage.tv_title?.text?.toString()
				if (title != null) {
					showShareDefaultWithMiniProgram(this@GeneralWebPage, title, this@GeneralWebPage.dWebView?.currentWebView?.getUrl()
							?: "",
						null, null,
						getMiniProgramName(),
						"/pages/webview/main?target=" + encode(this@GeneralWebPage.dWebView?.currentWebView?.getUrl()))
				}
			}
			// With no network the tap does nothing and the error view stays.
			R.id.loadView -> {
				if (NetUtils.isNetworkAvailable(this)) {
					loadView?.showLoading()
					//注意:这里只处理网络问题,网络OK后刷新页面
					dWebView?.reload()
				}
			}
			else -> {
			}
		}
	}

	override fun forceLandscapeScreen() {
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
	}

	override fun forcePortraitScreen() {
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
	}

	/**
	 * Expects "json" holding token, userid and userCode. Fields are assigned in that order, so if
	 * userid is missing the token is already replaced, the exception is caught, and no reload
	 * follows.
	 */
	private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			intent?.getStringExtra("json")?.let {
				try {
					val jsonObj = JSONObject(it)
					baseToken = jsonObj.getString("token")
					baseUserId = jsonObj.getLong("userid")
					baseUserCode = jsonObj.getString("userCode")
					showLoading()
					dWebView?.reload()
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		webChooseFileHelper?.onActivityResult(requestCode, resultCode, data)
	}

	/**
	 * Each preference flag shows its dialog once and is cleared immediately, so the next resume
	 * does not show it again. Type "1" and type "2" differ only in dialog style, texts and the
	 * event tag.
	 */
	private fun showAddWxDialogIfNeed() {
		if (SPUtil.getInstance().getBoolean("addWeChat", false)) {
			val loadingPopupView = XPopup.Builder(this).setPopupCallback(object : SimpleCallback() {
				override fun onShow(popupView: BasePopupView?) {
					CmHelper.sendAskAddTeacherAlertEvent(this@GeneralWebPage, "1")
				}
			}).asCustom(
				CommonDialog(this, 1,
					object : CommonDialog.IControlListener {
						override fun onRightButtonClick(view: View) {
							shouldSendCloseTeacherCardEvent = true
							CmHelper.sendAskSuccessAddTeacherEvent(this@GeneralWebPage, "1")
						}

						override fun onLeftButtonClick(view: View) {
							toastSuccess(R.string.add_error.string())
							CmHelper.sendAskProblemAddTeacherEvent(this@GeneralWebPage, "1")
						}
					}).apply {
					setTitle(R.string.add_wechat.string())
					setDetail(R.string.inform_teacher.string())
					setLARButtonText(R.string.add_problem.string(), R.string.add_success.string())
				}
			)
			loadingPopupView.show()
			SPUtil.getInstance().put("addWeChat", false)
		}
		if (SPUtil.getInstance().getBoolean("addCompanyWeChat", false)) {
			val loadingPopupView = XPopup.Builder(this).setPopupCallback(object : SimpleCallback() {
				override fun onShow(popupView: BasePopupView?) {
					CmHelper.sendAskAddTeacherAlertEvent(this@GeneralWebPage, "2")
				}
			}).asCustom(
				CommonDialog(this, 3, object : CommonDialog.IControlListener {
					override fun onRightButtonClick(view: View) {
						shouldSendCloseTeacherCardEvent = true
						CmHelper.sendAskSuccessAddTeacherEvent(this@GeneralWebPage, "2")
					}

					override fun onLeftButtonClick(view: View) {
						toastSuccess(R.string.add_error)
						CmHelper.sendAskProblemAddTeacherEvent(this@GeneralWebPage, "2")
					}
				}).apply {
					setTitle(R.string.teacher_wechat_title.string())
					setDetail(R.string.inform_teacher_company.string())
					setLARButtonText(R.string.add_problem.string(), R.string.add_success.string())
				}
			)
			loadingPopupView.show()
			SPUtil.getInstance().put("addCompanyWeChat", false)
		}
	}

	override fun closePage() {
		runOnUiThread { finish() }
	}

	/**
	 * When needRequestPermission is true the current grant state is only checked. When it is false
	 * the helper requests the permissions with an explanation, and the handler gets the outcome.
	 */
	override fun askingForAlbumPermissions(needRequestPermission: Boolean, handler: CompletionHandler<Any>) {
		if (needRequestPermission) {
			handler.complete(PermissionUtils.checkPermission(this, buildImagePermissions()))
		} else {
			RequestPermissionHelper.checkPermission(this, "需要读写文件权限", "需要文件权限才能访问相册哦", buildImagePermissions(), callback = {
				handler.complete(it)
			})
		}
	}

	/**
	 * If the main screen is not in the recorded activity stack, it is started before finishing, so
	 * leaving this page never leaves the app without a home screen. The activity's own intent
	 * property is replaced along the way.
	 */
	override fun finish() {
		//检查主页activity是否还存活,如果不存活重新打开一个mainActivity
		if (MainApplication.findActivityByStackRecord(getMainActivity()) == null) {
			intent = Intent(this, getMainActivity())
			startActivity(intent)
		}
		super.finish()
	}

	private fun getMainActivity(): Class<out Activity> {
		return if (PadUtil.isPad(this)) {
			MainPadActivity::class.java
		} else {
			MainActivityV2::class.java
		}
	}

	override fun templateToCreatePage(templateToCreatePage: TemplateToCreatePage) {
		createEventHelper.dealMiaoCode(templateToCreatePage.miao_code, templateToCreatePage.router ?: "")
	}

	/**
	 * Runs on the UI thread because script calls it. Only the fields the page sets are applied,
	 * and unparsable colour strings are ignored, leaving the earlier colour.
	 */
	override fun modifyNativeTitle(webTitleConfig: WebTitleConfig) {
		runOnUiThread {
			if (webTitleConfig.showback != null) {
				back?.visibility = if (webTitleConfig.showback == true) View.VISIBLE else View.GONE
			}
			if (webTitleConfig.title != null) {
				tv_title?.text = webTitleConfig.title
			}
			if (webTitleConfig.showclose != null) {
				close?.visibility = if (webTitleConfig.showclose == true) View.VISIBLE else View.GONE
			}
			// Fullscreen updates showTitle as well as the layout, so a later hide of a custom view
			// restores the page's choice.
			if (webTitleConfig.fullscreen != null) {
				showTitle = !webTitleConfig.fullscreen!!
				setTitleGroupVisible(showTitle)
				changFullScreen(webTitleConfig.fullscreen!!)
			}
			if (webTitleConfig.share != null) {
				iv_share?.visibility = if (webTitleConfig.share == true) View.VISIBLE else View.GONE
			}
			if (webTitleConfig.isblackicon != null) {
				back?.setImageResource(
					if (webTitleConfig.isblackicon == true) {
						R.drawable.svg_general_back_black
					} else {
						R.drawable.svg_general_back_white
					}
				)
			}
			if (webTitleConfig.titlevisible != null) {
				tv_title?.visibility = if (webTitleConfig.titlevisible == true) View.VISIBLE else View.GONE
			}
			if (webTitleConfig.titleColor != null) {
				try {
					tv_title?.setTextColor(Color.parseColor(webTitleConfig.titleColor!!))
				} catch (e: Exception) {
				}
			}
			if (webTitleConfig.backgroundColor != null) {
				try {
					title_bg?.setBackgroundColor(Color.parseColor(webTitleConfig.backgroundColor))
				} catch (e: Exception) {
				}
			}
			if (webTitleConfig.separatorLineColor != null) {
				try {
					bg_line?.setBackgroundColor(Color.parseColor(webTitleConfig.separatorLineColor))
				} catch (e: Exception) {
				}
			}
		}
	}

	/**
	 * A value of 0 is the ConstraintLayout parent id. Fullscreen pins the content to all four
	 * parent edges under a transparent bar; otherwise its top is tied to the bottom of title_bg.
	 */
	private fun changFullScreen(fullscreen: Boolean) {
		if (fullscreen) {
			fl_content?.apply {
				var layoutParams = ConstraintLayout.LayoutParams(0, 0)
				layoutParams.startToStart = 0
				layoutParams.endToEnd = 0
				layoutParams.bottomToBottom = 0
				layoutParams.topToTop = 0
				setLayoutParams(layoutParams)
			}
			title_bg?.setBackgroundColor(R.color.color_transparen.color())

		} else {
			tv_title?.visible()
			title_bg?.visible()
			title_bg?.setBackgroundColor(R.color.white.color())
			fl_content?.apply {
				var layoutParams = ConstraintLayout.LayoutParams(0, 0)
				layoutParams.startToStart = 0
				layoutParams.endToEnd = 0
				layoutParams.bottomToBottom = 0
				layoutParams.topToBottom = title_bg?.id ?: 0
				setLayoutParams(layoutParams)
			}
		}
	}

	/**
	 * Any earlier tracker is destroyed first, so at most one records the page lifecycle.
	 */
	override fun beginNativeTrack() {
		// 新创建一个新的埋点对象
		webLifecycleTrack?.onDestroy()
		webLifecycleTrack = WebLifecycleTrack()
	}

	/**
	 * Starts from the device header JSON and adds the build code, a fixed origin and, when given
	 * at launch, the tool user agent.
	 */
	@Throws(JSONException::class)
	override fun getAppMobileInfo(): String {
		val header = JSONObject(DeviceInformationUtil.getHeader()).apply {
			put("build", DeviceInformationUtil.getAppVersionCode())
			put("origin", "lunar")
			if (toolWebUserAgent != null) {
				put("toolUserAgent", toolWebUserAgent)
			}
		}
		return header.toString()
	}

	override fun getAct(): GeneralWebPage = this

	override fun studyReportOpenPictureWork(workName: String?, workId: Long) {
		isNeedReload = true
		EventBus.getDefault().post(OpenPhotoWorkEv(workName, workId))
	}

	/**
	 * Returns the back button's window position and size converted to dp, or null if there is no
	 * back view.
	 */
	override fun getBackPos(): BackPos? {
		val backIv = this.back ?: return null
		val location = IntArray(2)
		backIv.getLocationInWindow(location)
		return BackPos(
				CuScreenUtils.px2dp(location[0]),
				CuScreenUtils.px2dp(location[1]),
				CuScreenUtils.px2dp(backIv.width),
				CuScreenUtils.px2dp(backIv.height)
		)
	}

	/**
	 * Accepts whole numbers from 0 to 50 as a percentage, so "25" gives 0.25 of screen width.
	 * Out-of-range values keep the old fraction but are still logged. Non-numeric text throws
	 * inside runCatching and nothing is logged.
	 */
	override fun modifyHorizontalPadding(padding: String?) {
		kotlin.runCatching {
			padding?.let {
				val value = it.toInt()
				if (value in 0..50) {
					mHorizontalPadding = value / 100f
					resetHorizontalPadding()
				}
				CMLog.createCustomLog()
					.addIndex("value", mHorizontalPadding.toString())
					.commitLogAndException("GeneralWebPage", "修改pad的padding值")
			}
		}
	}

	override fun needRefreshWebView(needReload: Boolean) {
		isNeedReload = needReload
	}

	/**
	 * The padding is set in a posted task, so it is applied on the UI thread after pending layout
	 * work.
	 */
	fun resetHorizontalPadding() {
		val target = (ScreenUtils.getScreenWidth() * mHorizontalPadding).toInt()
		fl_content?.post {
			fl_content?.setPadding(target, 0, target, 0)
		}
	}

	/**
	 * Tells the caller whether native back may proceed. It says yes when there is no web view, a
	 * load is in progress, or the page's switch is unset or off. Otherwise it asks whether the
	 * page defines intercept_back; if so it calls that handler and says no.
	 */
	private fun canBackAct(function: (Boolean) -> Unit) {
		val dWeb = dWebView
		if (dWeb == null) {
			function(true)
			return
		}
		if (isLoading) {
			function(true)
			return
		}
		val switchData = oldJs.switch
		val switchOpen = switchData?.value
		if (switchOpen == null) {
			function(true)
			return
		}
		if (switchOpen) {
			dWeb.currentWebView.hasJavascriptMethodNow("intercept_back") {
				if (it) {
					dWeb.callHandler("intercept_back", null)
					function(false)
				} else {
					function(true)
				}
			}
		} else {
			function(true)
		}
	}

	/**
	 * Open so subclasses can override the status bar choice that setFullScreen applies.
	 */
	open fun needShowStatusBar(): Boolean = showStatusBar


	/**
	 * Paired with nativeAppEnterForeground in onResume so the page can pause and resume its own
	 * work.
	 */
	private fun nativeAppEnterBackground() {
		this.dWebView?.callHandler("nativeAppEnterBackground", null)
	}

	private fun nativeAppEnterForeground() {
		this.dWebView?.callHandler("nativeAppEnterForeground", null)
	}

	private val oldJs: OldJs by lazy { OldJs(this) }
	private val countdownHelper: CountdownHelper by lazy { CountdownHelper(application) }
	private val createEventHelper: CreateEventHelper by lazy { CreateEventHelper(this) }

	private val slView by lazy { FrameLayout(this) }

	/**
	 * Starts true, so a video shown before any size report forces landscape.
	 */
	var isLandVideo = true
	var startTime = 0L

	/**
	 * Shared by every instance and read by the JS bridge through getUserID and similar calls. The
	 * setters for launch flags are private, so only initView and onPause change them.
	 */
	companion object {
		var baseUserId = 0L

		var baseUserCode = "0"

		var baseToken: String? = null

		var showOneKeyLogin = false
			private set

		var isSoft: Boolean = false
			private set
		var backType: Int = 0
			private set
		var leftCountdownSecond: Int = 0
			private set

		/**
		 * Exceptions are swallowed by runCatching, so a bad context or URI fails silently unless
		 * checkParam rejects it first. A true showAds query flag sends the launch to the ad page
		 * instead.
		 */
		fun startGeneralWeb(
			ctx: Context?,
			uri: Uri?,
			token: String?,
			userId: Long?,
			userCode: String?,
			showOneKeyLogin: Boolean,
			isSoft: Boolean,
			leftCountdownSecond: Int,
		) {
			runCatching {
				if (checkParam(uri)) {
					val intent = if (uri?.getBooleanQueryParameter("showAds", false) == true) {
						Intent(ctx, WxAdWebPage::class.java)
					} else {
						Intent(ctx, GeneralWebPage::class.java)
					}.apply {
						putExtra("uri", uri)
						putExtra("token", token)
						putExtra("userid", userId)
						putExtra("userCode", userCode)
						putExtra("showOneKeyLogin", showOneKeyLogin)
						putExtra("isSoft", isSoft)
						putExtra("leftCountdownSecond", leftCountdownSecond)
					}

					ctx?.startActivity(intent)
				} else {
					toastError("数据异常")
				}
			}
		}

		private fun checkParam(mUri: Uri?) = mUri?.getQueryParameter("url")?.startsWith("http")
				?: false || mUri?.getQueryParameter("url")?.startsWith("file://") ?: false
	}
}

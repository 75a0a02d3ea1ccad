/*
 * Hosts a live class inside a bridged WebView. start stores the link in a companion field,
 * initData hands it to CourseLiveVM and asks it to enter the room, and loadLiveWeb loads the room
 * URL once the view model publishes enterLive. The page calls back through jsImp, which hides the
 * loader when it asks for room info, releases the web view and shows a completion pop when the
 * room ends, and shows errors in an empty view. loadingStatus drives the loading widget. An
 * optional H5LiveCatCoinHelper follows page load and the lifecycle, and can run its animation
 * check before leaving.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.util.NetUtils as NetworkUtils
import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.bean.LiveEnterResponse
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.databinding.ActivityCourseLiveBinding
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.H5LiveCatCoinHelper
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.showLinkCompletePop
import com.melberix.lunar.viewmodel.CourseLiveVM
import com.melberix.lunar.viewmodel.LoadStatus
import com.melberix.lunar.webview.BackPos
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.H5QuestionJs
import com.melberix.lunar.webview.H5QuestionJsInterface
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.utils.util.CuScreenUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class CourseLiveActivity : BaseViewBindingActivity() {

    companion object {
        /**
         * This static field is shared by every instance. start writes it before launching and
         * initData reads it, so start must run first, and a later start overwrites the value.
         */
        private var detailLink: CourseDetailLink? = null

        fun start(context: Context, link: CourseDetailLink?) {
            detailLink = link
            context.startActivity(Intent(context, CourseLiveActivity::class.java))
        }
    }

    private val viewModel by viewModels<CourseLiveVM>()

    /**
     * lazy defers inflation to first access, from getContentView or initData, when layoutInflater
     * is ready.
     */
    private val binding by lazy {
        ActivityCourseLiveBinding.inflate(layoutInflater)
    }


    /**
     * Holds the last response given to loadLiveWeb. liveReadyAndReturnLiveRoomInfo returns its
     * payload as JSON, or an empty string while it is still null.
     */
    private var liveData: LiveEnterResponse? = null

    /**
     * Stays null unless initCatCoinHelper sees both checks pass. Every use is null-checked, so the
     * page works without it.
     */
    var h5LiveCatCoinHelper: H5LiveCatCoinHelper? = null

    /**
     * These are the callbacks the page reaches through H5QuestionJs. Those with empty bodies, or
     * that return an empty string, do nothing here.
     */
    private val jsImp by lazy {
        object : H5QuestionJsInterface {
            override fun getContext(): CourseLiveActivity {
                return this@CourseLiveActivity
            }

            override fun answerResult(result: String) {
            }

            override fun getCourseInfo(): String {
                return ""
            }

            override fun getStepInfo(): String {
                return ""
            }

            override fun setLevel(level: String) {
            }

            override fun webLoadFinish() {
            }

            override fun liveReadyAndReturnLiveRoomInfo(): String {
                viewModel.setLoadStatus(LoadStatus.HIDE)
                return liveData?.let { GsonUtil.parseGson(it.payload) } ?: ""
            }

            /**
             * The web view is cleared and the loader shown first. Then the completion pop runs,
             * and its callback jumps to the next link of the view model's detail link, hiding the
             * loader and finishing only in the jump's callback.
             */
            override fun enterLiveRoomEnd() {
                releaseWeb()
                viewModel.setLoadStatus(LoadStatus.SHOW)
                fun showCompleteAndJump() {
                    showLinkCompletePop(this@CourseLiveActivity) {
                        jumpToNextLink(
                            this@CourseLiveActivity,
                            viewModel.detailLink
                        ) {
                            viewModel.setLoadStatus(LoadStatus.HIDE)
                            finish()
                        }
                    }
                }
                // With a helper, its animation check runs first and the completion pop follows
                // only from its callback.
                if (h5LiveCatCoinHelper != null) {
                    h5LiveCatCoinHelper?.checkShowCatCoinAnim(
                        this@CourseLiveActivity
                    ) { showCompleteAndJump() }
                } else {
                    showCompleteAndJump()
                }
            }

            override fun enterLiveRoomExit() {
                finish()
            }

            override fun enterLiveRoomError(msg: String?) {
                // A null message falls back to the retry string.
                showEmptyView(msg ?: this@CourseLiveActivity.getString(R.string.retry))
            }

            /**
             * Reports the back button's window position and size, each converted with
             * CuScreenUtils.px2dp, so the page can place itself around that button.
             */
            override fun getBackPos(): BackPos {
                val position = IntArray(2)
                with(binding.cflBack){
                    getLocationInWindow(position)
                    return BackPos(
                        CuScreenUtils.px2dp(position[0]),
                        CuScreenUtils.px2dp(position[1]),
                        CuScreenUtils.px2dp(width),
                        CuScreenUtils.px2dp(height)
                    )
                }
            }
        }
    }

    /**
     * Applies the sticky immersive flags, and the listener reapplies them whenever the reported
     * visibility has bit 0x00000004 clear. ImmersionBar then hides the bars as well, and
     * adaptNotch adjusts the layout.
     */
    private fun immersion() {
        val decoderView = window.decorView
        decoderView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        decoderView.setOnSystemUiVisibilityChangeListener { systemUiVisibility ->
            if ((systemUiVisibility and 0x00000004) == 0) {
                decoderView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }

        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()

        adaptNotch(decoderView)
    }

    override fun getContentView(): ConstraintLayout {
        return binding.root
    }

    override fun darkStatus(): Boolean {
        return true
    }

    override fun viewName() = ""

    /**
     * The web view client and JS object are set before any URL can load. Observers are registered
     * before liveEnter can publish, and the link is cached in the view model before liveEnter and
     * reportLiveLink are requested.
     */
    override fun initData() {
        immersion()
        initWebView()
        initObserver()
        viewModel.cacheCourseDetailLink(detailLink)
        viewModel.liveEnter()
        initCatCoinHelper()
        viewModel.reportLiveLink()
    }

    /**
     * 直播界面猫币动画的
     */
    private fun initCatCoinHelper() {
        // Missing ids default to 0. The helper is made only when supportNewMiaoCoin is exactly
        // true and isNeedReportLiveTime approves the id pair.
        val supportNewMiaoCoin = detailLink?.dynamicCourses?.supportNewMiaoCoin == true
        val courseId = detailLink?.courseInfo?.courseId ?: 0L
        val dynamicCourseId = detailLink?.dynamicLink?.id ?: 0L
        val isNeedReportLiveTime =
            H5LiveCatCoinHelper.isNeedReportLiveTime(courseId, dynamicCourseId)
        if (supportNewMiaoCoin && isNeedReportLiveTime) {
            detailLink?.let {
                h5LiveCatCoinHelper = H5LiveCatCoinHelper(it)
            }
        }
    }

    /**
     * Paints the decor view black and sets clParent's start margin to the status bar height, so
     * content starts clear of that inset.
     */
    private fun adaptNotch(decoderView: View) {
        //解决刘海问题
        decoderView.setBackgroundColor(resources.getColor(com.melberix.live.R.color.black))
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        binding.clParent.run {
            val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.marginStart = statusBarHeight
            this.layoutParams = layoutParams
        }
    }

    private fun initWebView() {
        // A failed page load switches the loader to ERROR. A successful load starts the helper's
        // timer if a helper exists.
        binding!!.webView.setWebViewClient(DsbrigeViewV2(object : PageFinishedListenerV2 {
            override fun onPageFinished(isSuccess: Boolean) {
                if (!isSuccess) {
                    viewModel.setLoadStatus(LoadStatus.ERROR)
                } else {
                    h5LiveCatCoinHelper?.startTimer()
                }
            }
        }))
        // The page reaches jsImp through this object, registered with a null namespace.
        binding!!.webView.addJavascriptObject(H5QuestionJs(jsImp), null)
    }

    private fun initObserver() {
        binding.cflBack.click {
            onBackPressed()
        }
        // ERROR picks its text by network availability and rewires the retry button to call
        // liveEnter again. SHOW and HIDE only toggle the loader, and other states are ignored.
        viewModel.loadingStatus.observe(this) { loadStatus ->
            when (loadStatus) {
                LoadStatus.SHOW -> binding.loading.showLoading()
                LoadStatus.ERROR -> {
                    val msg =
                        if (NetworkUtils.isNetworkAvailable(this)) R.string.filed else R.string.network_error_tip
                    binding.loading.run {
                        errorView?.findViewById<TextView>(R.id.tvTips)?.text = getString(msg)
                        errorView?.findViewById<View>(R.id.tvBtn)?.click { viewModel.liveEnter() }
                        showError(false)
                    }
                }
                LoadStatus.HIDE -> {
                    binding.loading.hide()
                }
                else -> {}
            }
        }
        viewModel.enterLive.observe(this){
            // Each published response either loads the room or shows an empty view.
            loadLiveWeb(it!!)
        }
    }

    private fun showEmptyView(msg: String) {
        // runOnUiThread lets enterLiveRoomError call this from any thread.
        runOnUiThread {
            binding.loading.run {
                emptyView?.findViewById<TextView>(R.id.tvLable)?.setText(msg)
                showEmpty(false)
            }
        }
    }

    /**
     * A room is loaded only when roomCreated is true and status is 2. Otherwise an empty view is
     * shown: status 3 uses the finished tip, and every other status, including null, uses the
     * not-started tip. A null roomUrl loads an empty string.
     */
    private fun loadLiveWeb(liveData: LiveEnterResponse) {
        this.liveData = liveData
        if (liveData.roomCreated == true && liveData.status == 2) {
            binding.webView.loadUrl(liveData.roomUrl ?: "")
        } else {
            showEmptyView(
                when (liveData.status) {
                    3 -> getString(R.string.live_finished_tip)
                    else -> getString(R.string.live_not_started_tip)
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The helper's timer resumes here and pauses in onPause.
        h5LiveCatCoinHelper?.resumeTimer()
    }

    override fun onPause() {
        super.onPause()
        h5LiveCatCoinHelper?.pauseTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // releaseWeb also runs in enterLiveRoomEnd, so after a finished room it runs a second time
        // here.
        releaseWeb()
        h5LiveCatCoinHelper?.release()
    }

    /**
     * With a helper, the default back handling runs only from its animation callback.
     */
    override fun onBackPressed() {
        if (h5LiveCatCoinHelper != null) {
            h5LiveCatCoinHelper?.checkShowCatCoinAnim(this) { super.onBackPressed() }
        } else {
            super.onBackPressed()
        }
    }

    private fun releaseWeb() {
        // On API 26 and newer, the current web view's bridge client is destroyed before the view
        // is cleared. Older versions only clear it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (binding.webView.currentWebView.getCmWebViewClient() as? DsbrigeViewV2)?.destroy()
        }
        binding.webView.clearWebView()
    }
}

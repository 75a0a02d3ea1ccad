/*
 * Shows a video player above an embedded web page, both taken from query parameters of a Uri
 * passed in the launching Intent. initData reads the "video" and "weburl" parameters, builds the
 * player and its control components through initUi, and then starts both loads. The pooled web
 * view is created lazily on first use of dWebView and is handed back through recycleWebView in
 * onDestroy. The activity is also the JavaScript bridge callback and page-finish listener, so the
 * web view's clients report titles, load results and permission requests back here. The hasPause
 * flag is shared between the lifecycle methods and the inner player-state component.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.ui.StandardVideoController
import cn.melberix.mediaplayer.ui.component.CompleteView
import cn.melberix.mediaplayer.ui.component.ErrorView
import cn.melberix.mediaplayer.ui.component.GestureView
import cn.melberix.mediaplayer.ui.component.PrepareView
import cn.melberix.mediaplayer.ui.component.TitleView
import cn.melberix.mediaplayer.ui.component.VodControlView
import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.core.CompletionHandler
import cn.melberix.ui.web.expand.WebConsoleMsg
import cn.melberix.ui.web.inter.IMelberixWeb
import com.melberix.interact_video.lunar.component.SimpleControlComponent
import com.melberix.lunar.bean.TemplateToCreatePage
import com.melberix.lunar.bean.WebTitleConfig
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.VdActivityBinding
import com.melberix.lunar.decode
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.UiVideoController
import com.melberix.lunar.util.applyStatusPadding
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.webview.DsbrigeChromeV2
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.GeneralJS
import com.melberix.lunar.webview.JsInterface
import com.melberix.lunar.webview.OldJs
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool
import com.prinetia.xzz.utils.NetworkHelper
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.showStatusBar
import io.agora.rtc.R
import org.greenrobot.eventbus.Subscribe

class VideoDetailActivity : BaseViewBindingActivity(), JsInterface,
    PageFinishedListenerV2 {

    /**
     * Set in onPause and cleared in onResume; PlayerStateHelper reads it to pause playback when a
     * play state change arrives while the activity is paused, and then clears it.
     */
    private var hasPause = false
    /**
     * Wall-clock milliseconds recorded in initData just before the visit event is sent.
     */
    private var startTime = 0L

    val binding: VdActivityBinding by lazy { VdActivityBinding.inflate(layoutInflater) }
    private var uri: Uri? = null
    override fun getContentView(): ConstraintLayout = binding.root

    private lateinit var vodControlView: VodControlView

    fun initUi() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            statusBarColor(com.melberix.live.R.color.black)
            init()
        }
        applyStatusPadding(binding.vdWrap)
        vodControlView = VodControlView(this)
        binding.vdVideoContent.apply {
            var controller = StandardVideoController(this@VideoDetailActivity)
            controller.addControlComponent(
                *arrayOf(
                    TitleView(this@VideoDetailActivity),
                    ErrorView(this@VideoDetailActivity),
                    CompleteView(this@VideoDetailActivity),
                    PrepareView(this@VideoDetailActivity).apply {
                        isShowBackButton(false)
                    },
                    GestureView(this@VideoDetailActivity),
                    vodControlView
                )
            )
            // Adds the inner state-watching component separately from the visible components
            // above.
            controller.addControlComponent(PlayerStateHelper(this@VideoDetailActivity), true)
            controller.setCanChangePosition(true)
            controller.setEnableInNormal(true)
            setVideoController(controller)
            // Playback starts at the position stored in UiVideoController.curProgress rather than
            // at zero.
            skipPositionWhenPlay(UiVideoController.curProgress)
            setScreenScaleType(0)
        }
        // This first read of dWebView takes a view from the pool. Index 0 makes it the first
        // child, so it draws beneath any children the container already has.
        binding.vdWebContainer.addView(dWebView, 0)
    }

    override fun initData() {
        // If the extra is missing, uri is null, both URLs become empty, and loadUrl does nothing.
        uri = intent.getParcelableExtra("uri")
        // Spaces are replaced after decoding, so the player never receives a raw space; for
        // example, "a b.mp4" becomes "a%20b.mp4".
        val videoUrl = uri?.getQueryParameter("video").decode()?.replace(" ", "%20") ?: ""
        val videoWebUrl = uri?.getQueryParameter("weburl").decode() ?: ""
        MLog.d("VideoDetailActivity", "videoUrl = $videoUrl, videoWebUrl = $videoWebUrl")
        initUi()
        loadUrl(videoUrl, videoWebUrl)
        // Refresh retries the same two URLs, but only when the network check passes; otherwise it
        // shows the offline toast and stops.
        binding.vdLoadView.btnRefresh?.click {
            if (!NetworkHelper.isConnect(this)) {
                toastError(R.string.offline_error)
                return@click
            }
            loadUrl(videoUrl, videoWebUrl)
        }
        startTime = System.currentTimeMillis()
        // The event receives the raw, undecoded weburl parameter and the Uri fragment. TITLE from
        // the companion is preferred, because mWebTitle is still empty until the page reports a
        // title.
        CmHelper.sendVideoDetailVisitEvent(
            this,
            uri?.getQueryParameter("weburl") ?: "",
            uri?.fragment ?: "", TITLE ?: getWebTitle()
        )
    }

    /**
     * Both URLs are required; if either is empty, neither the page nor the video is loaded.
     */
    fun loadUrl(videoUrl: String, videoWebUrl: String) {
        if (videoUrl.isEmpty() || videoWebUrl.isEmpty()) {
            return
        }
        dWebView.loadUrl(videoWebUrl)
        binding.vdVideoContent.setUrl(videoUrl)
        binding.vdVideoContent.start()
    }

    /**
     * Created on first access only. OldJs is registered with a null namespace and GeneralJS under
     * "app", and this activity serves as both the client listener and the bridge callback.
     */
    val dWebView: MelberixWeb by lazy {
        WebViewPool.get().getWebView(this@VideoDetailActivity).apply {
            this.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            addJavascriptObject(OldJs(this@VideoDetailActivity), null)
            addJavascriptObject(GeneralJS(this@VideoDetailActivity), "app")
            setWebViewClient(DsbrigeViewV2(this@VideoDetailActivity))
            setWebChromeClient(object : DsbrigeChromeV2() {
                override fun onReceivedTitle(web: IMelberixWeb?, title: String?) {
                    super.onReceivedTitle(web, title)
                    // A missing title, an empty title and the literal text "null" all fall back to
                    // the app name string.
                    val mTitle = when {
                        title.isNullOrEmpty() -> {
                            R.string.app_name.string()
                        }
                        title == "null" -> {
                            R.string.app_name.string()
                        }
                        else -> {
                            title
                        }
                    }
                    mWebTitle = mTitle
                }

                override fun onConsoleMessage(web: WebConsoleMsg?): Boolean {
                    MLog.d(
                        "VideoDetailActivity",
                        "${web?.message} : ${web?.lineNumber} : ${web?.sourceId}"
                    )
                    return super.onConsoleMessage(web)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        hasPause = false
        binding?.vdVideoContent?.resume()
        dWebView.currentWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        hasPause = true
        binding?.vdVideoContent?.pause()
        dWebView.currentWebView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.vdVideoContent?.release()
        // The companion's YID and TITLE are cleared after the web view goes back to the pool, so a
        // later launch starts without them.
        WebViewPool.get().recycleWebView(dWebView)
        YID = null
        TITLE = null
    }

    override fun onBackPressed() {
        // The order is player first, then web history, and finish only when neither consumes the
        // press.
        if (binding.vdVideoContent.onBackPressed()) return // full screen: back leaves it
        val dWebView = dWebView
        if (dWebView.canGoBack()) {
            dWebView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Reloads the current page whenever a LoginEvent is delivered to this subscriber.
     */
    @Subscribe
    fun onLogin(event: LoginEvent) {
        dWebView?.reload()
    }

    /**
     * 监控播放器的播放状态
     */
    inner class PlayerStateHelper(var activity: VideoDetailActivity) :
        SimpleControlComponent() {
        /**
         * Only states 10 and 11 are handled: the status bar is shown in the small player and
         * hidden in full screen, and every other value is ignored.
         */
        override fun onPlayerStateChanged(playerState: Int) {
            when (playerState) {
                10 -> { // 小屏
                    activity.showStatusBar()
                }
                11 -> { // 全屏
                    activity.hideStatusBar()
                }
            }
        }

        /**
         * While hasPause is set, the first play state change pauses the view once and clears the
         * flag, so playback that begins after onPause is stopped.
         */
        override fun onPlayStateChanged(playState: Int) {
            super.onPlayStateChanged(playState)
            // The player is found by view id, and the method returns early if the id is not in the
            // current layout.
            val videoView = activity.findViewById<CMVideoView>(R.id.vdVideoContent) ?: return
            if (hasPause) {
                MLog.d("VideoDetailActivity", "paused ok!!")
                hasPause = false
                videoView.pause()
            }
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError() {
        binding.vdLoadView.showVideoBrowserError()
    }

    /**
     * Returns 0 when no cached user info is available.
     */
    override fun getUserID(): Long = MelbeRixHelper.getCachedUserInfo()?.id ?: 0

    override fun needRefreshWebView(need: Boolean) {

    }

    /**
     * Written only by onReceivedTitle and read by getWebTitle; it stays empty until the page
     * reports a title.
     */
    private var mWebTitle = ""

    override fun getAct(): AppCompatActivity = this@VideoDetailActivity

    override fun templateToCreatePage(templateToCreatePage: TemplateToCreatePage) {

    }

    override fun fullScreen() {

    }

    override fun forceLandscapeScreen() {

    }

    override fun forcePortraitScreen() {

    }

    override fun beginNativeTrack() {

    }

    override fun getWebTitle(): String = mWebTitle

    override fun modifyNativeTitle(transWebData: WebTitleConfig) {

    }

    /**
     * When justCheck is true, the current permission state is reported without prompting.
     * Otherwise the permission is requested with a rationale dialog, and the user's answer is
     * passed to handler.
     */
    override fun askingForAlbumPermissions(
        justCheck: Boolean,
        handler: CompletionHandler<Any>
    ) {
        if (justCheck) {
            handler.complete(PermissionUtils.checkPermission(this, buildImagePermissions()))
        } else {
            RequestPermissionHelper.checkPermission(
                this,
                "需要读写文件权限",
                "需要文件权限才能访问相册哦",
                buildImagePermissions()
            ) {
                handler.complete(it)
            }
        }
    }

    /**
     * A successful load hides the loading view, while a failed one shows the video browser error
     * through showError.
     */
    override fun onPageFinished(isSuccess: Boolean) {
        if (isSuccess) {
            binding.vdLoadView.hide()
        } else {
            showError()
        }
    }

    /**
     * YID and TITLE are process-wide static state. initData reads TITLE, and onDestroy clears
     * both.
     */
    companion object {
        var YID: String? = null
        var TITLE: String? = null

        /**
         * The activity starts only for a Uri that passes isUriAvailable; any other Uri, including
         * null, produces the schema error toast.
         */
        fun startActivity(context: Context, uri: Uri?) {
            if (isUriAvailable(uri)) {
                context.startActivity(Intent(context, VideoDetailActivity::class.java).apply {
                    putExtra("uri", uri)
                })
            } else {
                toastError(R.string.melberix_error_schema.string())
            }
        }

        fun isUriAvailable(uri: Uri?): Boolean {
            val uriWeb = uri?.getQueryParameter("weburl")?.startsWith("http")
                ?: false
            val uriVideo = uri?.getQueryParameter("video")?.startsWith("http")
                ?: false
            return uriWeb && uriVideo
        }
    }

    override fun viewName(): String = "视频详情页"
}

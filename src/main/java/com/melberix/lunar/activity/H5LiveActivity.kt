/*
 * Shows a live session in a pooled web view and asks the viewer for a rating when they leave.
 * initData reads the ids and LiveDetail from the intent and builds the live URL from them. It then
 * reports a click event, wires up the views, loads the page and requests the viewer's comment
 * record. onPageFinished removes the loading overlay. The back arrow, the close icon and the
 * system back key all lead to finishLive. finishLive either reports the quit and closes, or shows
 * the rating popup once instead.
 */
package com.melberix.lunar.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.ui.web.MelberixWeb
import com.melberix.lunar.R
import com.melberix.lunar.bean.CommentDetailBean
import com.melberix.lunar.bean.course.LiveDetail
import com.melberix.lunar.dialog.pop.LiveCommentDialogKt
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.webview.DsbrigeViewV2
import com.melberix.lunar.webview.PageFinishedListenerV2
import com.melberix.lunar.webview.WebViewPool
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.SPUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.showStatusBar
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import retrofit2.Response
import cn.melberix.cv.imview.R as ImViewR
import com.melberix.live.R as LiveR

class H5LiveActivity : BaseActivity2(), PageFinishedListenerV2 {

    /**
     * Each id is 0 when its extra is missing from the intent.
     */
    private var packgeId: Long = 0
    private var termId: Long = 0
    private var linkId: Long = 0
    private var courseId: Long = 0
    private var liveDetail: LiveDetail? = null

    private var fl_content: FrameLayout? = null
    private var loadView: LoadView2? = null
    private var dWebView: MelberixWeb? = null
    private var tvTitle: TextView? = null

    var liveUrl: String = ""
    /**
     * Set when the activity object is constructed, and used both for the quit duration and for the
     * 15-minute check in finishLive.
     */
    var startTime = System.currentTimeMillis()
    var LIVE_BASE_URL: String = ""
    
    // 缓存评论弹窗，以便复用
    val evaluatePop: BasePopupView by lazy {
        XPopup.Builder(this).dismissOnTouchOutside(true).enableDrag(true)
            .asCustom(LiveCommentDialogKt(this, packgeId, termId, courseId, linkId, true, liveDetail)) as BasePopupView
    }

    /**
     * Stays null until getCommentDetail succeeds. In finishLive a null value makes
     * commentDetail?.id != 0L true, so the viewer leaves without a prompt.
     */
    var commentDetail: CommentDetailBean? = null

    companion object {
        /**
         * The extra keys must match those read in initData. liveDetail travels as a Parcelable,
         * and a null value arrives back as null.
         */
        fun startActivity(context: Context, packgeId: Long, termId: Long, courseId: Long, linkId: Long, liveDetail: LiveDetail?) {
            val intent = Intent(context, H5LiveActivity::class.java)
            intent.putExtra("packgeId", packgeId)
            intent.putExtra("termId", termId)
            intent.putExtra("courseId", courseId)
            intent.putExtra("linkId", linkId)
            intent.putExtra("liveDetail", liveDetail)
            context.startActivity(intent)
        }
    }

    override fun contentViewId(): Int {
        return R.layout.activity_live_h5
    }

    override fun viewName(): String {
        return "直播"
    }

    override fun initData() {
        LIVE_BASE_URL = "https://live.example/authen-xiaoe-live"
        termId = intent.getLongExtra("termId", 0)
        packgeId = intent.getLongExtra("packgeId", 0)
        courseId = intent.getLongExtra("courseId", 0)
        linkId = intent.getLongExtra("linkId", 0)
        liveDetail = intent.getParcelableExtra("liveDetail")

        // Passing ":/" as allowed characters leaves the colon and slashes of the redirect address
        // unescaped while the rest is percent-encoded.
        liveUrl = LIVE_BASE_URL + "?courseId=" + courseId + "&termId=" + termId + "&nickname=" + Uri.encode(MelbeRixHelper.getCachedUserInfo()?.fullname) +"&redirectUri=" + Uri.encode(liveDetail?.url, ":/")
        // This order matters: liveUrl must be built before the click report, which sends it as
        // "link", and before initWebView loads it.
        reportLiveClick()
        initView()
        initWebView()
        getCommentDetail()
    }

    private fun reportLiveClick(){
        val map = hashMapOf(
            "title" to (liveDetail?.name ?: ""),
            "time" to (System.currentTimeMillis() / 1000).toString(),
            "state" to "unlocked",
            "teacher" to (liveDetail?.teacherName ?: ""),
            "link" to liveUrl
        )
        CmHelper.sendLiveEvent(this@H5LiveActivity, "live_click", map)
    }

    private fun initView() {
        fl_content = findViewById(R.id.fl_content)
        loadView = findViewById(ImViewR.id.loading)
        // Matches onBackPressed: the button steps back through web history first and only closes
        // the live once there is nothing to go back to.
        findViewById<ImageView>(R.id.backImage).setOnClickListener {
            if (dWebView != null) {
                if (dWebView!!.canGoBack()) {
                    dWebView!!.goBack()
                } else {
                    finishLive()
                }
            } else {
                finishLive()
            }
        }
        findViewById<ImageView>(LiveR.id.iv_close).setOnClickListener {
            //关闭直播间
            finishLive()
        }
        // The icon and the text set the same flag, so finishLive will not prompt again once either
        // has opened the popup.
        findViewById<ImageView>(R.id.IvEvaluateImage).setOnClickListener {
            reportCommentEvent()
            evaluatePop.show()
            //标记已经显示过评论
            SPUtil.getInstance().put("is_comment_showed", true)
        }
        findViewById<TextView>(R.id.TvEvaluateImage).setOnClickListener {
            reportCommentEvent()
            evaluatePop.show()
            //标记已经显示过评论
            SPUtil.getInstance().put("is_comment_showed", true)
        }
        tvTitle = findViewById<TextView>(LiveR.id.tv_title)?.apply { text = liveDetail?.name ?: "" }
        // Whenever the system bars come back (fullscreen flag cleared), fullscreen mode is applied
        // again.
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                setFullScreen()
            }
        }
    }

    private fun reportCommentEvent(){
        val map = hashMapOf(
            "title" to (liveDetail?.name ?: ""),
            "time" to (System.currentTimeMillis() / 1000).toString(),
            "teacher" to (liveDetail?.teacherName ?: ""),
            "yid" to (liveDetail?.id ?: ""),
        )
        CmHelper.sendLiveEvent(this@H5LiveActivity, "evaluation_click", map)
    }

    private fun reportLiveQuit(){
        val map = hashMapOf(
            "title" to (liveDetail?.name ?: ""),
            "duration" to ((System.currentTimeMillis() - startTime) / 1000).toString(),
            "teacher" to (liveDetail?.teacherName ?: ""),
            "link" to liveUrl,
        )
        CmHelper.sendLiveEvent(this@H5LiveActivity, "live_quit", map)
    }

    private fun initWebView() {
        // Borrowed from WebViewPool and handed back in onDestroy.
        dWebView = WebViewPool.get().getWebView(this)
        dWebView!!.setWebViewClient(DsbrigeViewV2(this))
        // Lets the stream start playing without a tap from the viewer.
        dWebView!!.settings.mediaPlaybackRequiresUserGesture(false)
        //把自定义webview加到容器里面
        fl_content?.addView(dWebView, 0)
        Log.e("H5LiveActivity", liveUrl)
        dWebView?.loadUrl(liveUrl)
    }

    override fun onPageFinished(isSuccess: Boolean) {
        //加载完成过
        if (isSuccess) {
            hideLoading()
        } else {
            toastError("直播走丢了")
        }
    }

    private fun hideLoading() {
        // Raises the content container to full opacity as the loading view is hidden.
        fl_content?.alpha = 1f
        loadView?.hide()
    }

    override fun onBackPressed() {
        if (dWebView != null) {
            if (dWebView!!.canGoBack()) {
                dWebView!!.goBack()
            } else {
                finishLive()
            }
        } else {
            finishLive()
        }
    }
    
    private fun finishLive() {
        // Uses integer division, so 14 min 59 s counts as 14 and stays below the threshold.
        val min = (System.currentTimeMillis() - startTime) / (1000 * 60)
        //是否显示过评论或者是否已经评论过了，本次观看是否满15分钟
        if (SPUtil.getInstance().getBoolean("is_comment_showed", false) ||
            commentDetail?.id != 0L || min < 15L
        ) {
            //离开统计
            reportLiveQuit()
            // Calls the superclass handler rather than this class's onBackPressed, so the activity
            // finishes without re-entering finishLive.
            super.onBackPressed()
        } else {
            // The flag is set here, so the next back or close action takes the leave path.
            evaluatePop.show()
            //标记已经显示过评论
            SPUtil.getInstance().put("is_comment_showed", true)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Returns the borrowed web view to the pool once the activity is torn down.
        WebViewPool.get().recycleWebView(dWebView)
    }

    private fun setFullScreen() {
        val bar = ImmersionBar.with(this)
        showStatusBar()
        // Dark status-bar icons are set together with showing the bar; init applies all the
        // settings at once.
        bar.statusBarDarkFont(true)
        //如果有底部虚拟键盘隐藏底部虚拟键盘
        if (hasNavigationBar) {
            bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        bar.init()
    }

    @SuppressLint("CheckResult")
    private fun getCommentDetail() {
        // Fetches the viewer's comment record for this term, course and link. A response that is
        // not successful leaves commentDetail as it was, and a thrown error only shows a toast.
        RetrofitManager.get().create(CommonService::class.java)
            .obtainComments(termId, courseId, linkId)
            .compose(ThreadScheduler.compose<Response<CommentDetailBean>>())
            .subscribe({ commentDetailBaseRsp ->
                if (commentDetailBaseRsp.isSuccessful) {
                    commentDetail = commentDetailBaseRsp.body()
                }
            }) { _: Throwable ->
                toastError("网络异常")
            }
    }
}

/*
 * Plays one video whose stream address, title and course identifiers arrive as query parameters of
 * a Uri extra, and reports course progress around that playback. initData reads the Uri, lets
 * handleLiveLink parse the identifiers and decide on the optional cat-coin helper, then builds a
 * StandardVideoController from several components and starts playback. Lifecycle callbacks forward
 * pause, resume and release to the video view and that helper. Live-record time is reported when
 * recordId and roomUuid are both present, both on destruction and whenever a HomeEV signals the
 * app left the foreground.
 */
package com.melberix.lunar.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.listener.SimpleVideoPlayListener
import cn.melberix.mediaplayer.ui.StandardVideoController
import cn.melberix.mediaplayer.ui.component.CompleteView
import cn.melberix.mediaplayer.ui.component.ErrorView
import cn.melberix.mediaplayer.ui.component.GestureView
import cn.melberix.mediaplayer.ui.component.PrepareView

import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseActivity2
import com.melberix.lunar.bean.CourseRecordReqV2
import com.melberix.lunar.bean.CourseRecordV2
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.coursemodule.utils.reportdata.ReportLiveRecordData
import com.melberix.lunar.coursemodule.view.ActualTimeControlComonent
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.ui.videocomponent.GeneralTitleView
import com.melberix.lunar.ui.videocomponent.GeneralVodControlView
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.percent
import com.melberix.lunar.util.reportAttendanceClass
import com.melberix.lunar.util.reportStudyComplete
import com.melberix.lunar.util.showLinkCompletePop
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.video.LiveReplayCatCoinHelper
import com.prinetia.xzz.http.RetrofitManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GeneralVideoActivity : BaseActivity2() {

    companion object {
        /**
         * A null uri is allowed; every parameter read later is then null and the stream address
         * becomes an empty string.
         */
        fun start(context: Context, uri: Uri?) {
            context.startActivity(Intent(context, GeneralVideoActivity::class.java).putExtra("uri", uri))
        }
    }

    override fun contentViewId() = R.layout.activity_general_video

    override fun viewName(): String {
        return "generalVideoActivity"
    }

    override fun needShowStatus() = false

    /**
     * Created lazily and added to the controller only for record-reporting sessions, but
     * getReportLiveRecordData always reads its report object.
     */
    val actualTimeControlComonent by lazy { ActualTimeControlComonent() }

    /**
     * Set at the end of initData; onDestroy subtracts it to get the stay duration in whole
     * seconds.
     */
    private var startTime = 0L

    private var mUri: Uri? = null

    private var cmVideooView: CMVideoView? = null

    private var controllerView: GeneralVodControlView? = null

    /**
     * Non-null only when handleLiveLink's three conditions hold, so every use goes through a null
     * check.
     */
    private var liveReplayCatCoinHelper: LiveReplayCatCoinHelper? = null

    var isComplete: Boolean? = null
    var courseId: Long? = null
    var termId: Long? = null
    var linkId: Long? = null
    var roomUuid: String? = null
    var supportNewMiaoCoin: Boolean? = null // 是否支持新喵币
    var linkType: Int? = null
    var recordId: String? = null
    var packageId: Long? = null
    var courseName: String? = null
    var linkName: String? = null
    var coursePackageName: String? = null
    /**
     * Epoch seconds captured as initData begins and sent unchanged with each live-record report.
     */
    var currentSecondsTime = 0L

    /**
     * Guards reportLinkComplete so the upload and tracking event happen at most once per activity
     * instance.
     */
    private var isReportComplete = false

    private var courseDetailLink: CourseDetailLink? = null

    override fun initData() {
        currentSecondsTime = System.currentTimeMillis() / 1000
        mUri = intent.getParcelableExtra("uri")
        // Only spaces are encoded, e.g. "a b.mp4" becomes "a%20b.mp4"; onDestroy rereads the
        // parameter without this replacement.
        val url: String = mUri?.getQueryParameter("url")?.replace(" ", "%20") ?: ""
        val title: String = mUri?.getQueryParameter("title") ?: ""

        val root = findViewById<FrameLayout>(com.melberix.live.R.id.root)
        cmVideooView = findViewById(R.id.videooView)

        // Must run before the views below are configured, because isNeedReportLiveRecordTime
        // depends on recordId and roomUuid set here, and the cat-coin helper is created here.
        handleLiveLink()

        // 顶部控制器
        val titleView = GeneralTitleView(this)

        val errorView = ErrorView(this)
        errorView.isShowBackButton(false)

        val completeView = CompleteView(this)
        // The complete view offers a back button only in record-reporting sessions.
        if (isNeedReportLiveRecordTime()) {
            completeView.isShowBackButton(true)
        } else {
            completeView.isShowBackButton(false)
        }

        val prepareView = PrepareView(this)
        prepareView.isShowBackButton(false)

        // 手势控制器
        val gestureView = GestureView(this)

        // 底部控制器
        controllerView = GeneralVodControlView(this)

        // 控制器
        val controller = StandardVideoController(this)
        controller.addControlComponent(errorView, completeView, prepareView, gestureView, controllerView)
        controller.addControlComponent(titleView, true)
        if (isNeedReportLiveRecordTime()) {
            controller.addControlComponent(actualTimeControlComonent)
        }
        controller.setCanChangePosition(true)

        root.addView(titleView)

        titleView.setTitle(title)

        cmVideooView?.setVideoController(controller)
        cmVideooView?.setOnVideoPlayerListener(object : SimpleVideoPlayListener() {
            override fun onComplete() {
                super.onComplete()
                // Without a helper the next step runs at once; otherwise it runs as the callback
                // of the cat-coin check.
                if (liveReplayCatCoinHelper == null) {
                    toNext(this@GeneralVideoActivity)
                }else {
                    liveReplayCatCoinHelper?.checkShowCatCoinAnim(this@GeneralVideoActivity) {
                        toNext(this@GeneralVideoActivity)
                    }
                }
            }

            // Acts only when a course link was built and its linkType is 13: the completion
            // pop-up, then the jump to the next link, then finish. Other types do nothing after
            // playback ends.
            private fun toNext(activity: GeneralVideoActivity) {
                activity.courseDetailLink?.let { link ->
                    if (link.linkType == 13){
                        showLinkCompletePop(activity) {
                            jumpToNextLink(activity, link){
                                activity.finish()
                            }
                        }
                    }
                }
            }
        })

        // 设置拉流地址
        cmVideooView?.setUrl(url)
        // 开始播放
        cmVideooView?.start()
        // The timer starts after playback is requested and follows onResume, onPause and onDestroy
        // afterwards.
        liveReplayCatCoinHelper?.startTimer()
        CMLog.createCustomLog()
            .add("url", url)
            .add("title", title)
            .commitLog("general_video")
        startTime = System.currentTimeMillis()
        // The Uri fragment serves as the link identifier here, as it does in onDestroy.
        CmHelper.sendVideoVisitEvent(this, url, title, mUri?.fragment ?: "")
    }

    override fun onResume() {
        super.onResume()
        cmVideooView?.resume()
        liveReplayCatCoinHelper?.resumeTimer()
    }

    override fun onPause() {
        super.onPause()
        cmVideooView?.pause()
        liveReplayCatCoinHelper?.pauseTimer()
    }


    override fun onDestroy() {
        // This report can also have run earlier from onHomeEV, so one session may send several.
        if (isNeedReportLiveRecordTime()) {
            CmHelper.reportLiveRecordTime(getReportLiveRecordData())
        }
        val url: String = mUri?.getQueryParameter("url") ?: ""
        val linkId: String = mUri?.fragment ?: ""
        val title: String = mUri?.getQueryParameter("title") ?: ""
        // Integer division truncates, e.g. start 1,000,000 ms and destroy at 1,065,500 ms gives 65
        // seconds.
        val duration: Long = (System.currentTimeMillis() - startTime) / 1000
        CmHelper.sendVideoStayEvent(this, url, linkId, title,
                duration, controllerView?.maxViewPercent?.percent() ?: 0.0f.percent())
        super.onDestroy()
        // The player and helper are released after super.onDestroy, following the reports above.
        cmVideooView?.release()
        liveReplayCatCoinHelper?.release()
    }

    fun handleLiveLink() {
        // A missing parameter yields null, while a non-numeric value makes toLong or toInt throw;
        // toBoolean gives true only for "true" in any case.
        courseId = mUri?.getQueryParameter("courseId")?.toLong()
        linkId = mUri?.getQueryParameter("linkId")?.toLong()
        termId = mUri?.getQueryParameter("termId")?.toLong()
        packageId = mUri?.getQueryParameter("packageId")?.toLong()
        isComplete = mUri?.getQueryParameter("isComplete")?.toBoolean()
        supportNewMiaoCoin = mUri?.getQueryParameter("supportNewMiaoCoin")?.toBoolean()
        roomUuid = mUri?.getQueryParameter("roomUuid")
        linkType = mUri?.getQueryParameter("linkType")?.toInt()
        courseName = mUri?.getQueryParameter("courseName")
        linkName = mUri?.getQueryParameter("linkName")
        coursePackageName = mUri?.getQueryParameter("coursePackageName")
        recordId = mUri?.getQueryParameter("recordId")

        // True only when the check returns exactly false.
        val catCoinNotEarned = LiveReplayCatCoinHelper.isReplayCatCoinEarned(mUri) == false
        // The helper exists only for record-reporting sessions that support the new cat coin and
        // have not yet earned it on this replay.
        if (isNeedReportLiveRecordTime() && supportNewMiaoCoin == true && catCoinNotEarned) {
            liveReplayCatCoinHelper = LiveReplayCatCoinHelper(mUri)
        }
        // Kept for toNext, which needs it after playback completes.
        courseDetailLink = CourseDataCache.createCourseDetailLink(courseId, linkId)
        // For types 13 and 14 the link is reported complete as soon as the page opens, not when
        // playback ends.
        if (isSupportCourseLinkType()) {
            reportLinkComplete()
        }
        // Type 14 additionally reports class attendance and study completion on open.
        if (linkType == 14) {
            reportAttendanceClass(packageId, termId,courseId)
            reportStudyComplete(this, isComplete, supportNewMiaoCoin, courseId, termId, linkId, packageId)
        }
    }

    fun reportLinkComplete() {
        if (!isReportComplete) {
            isReportComplete = true
            val reportBody = CourseRecordReqV2(
                courseId,
                listOf(CourseRecordV2(linkId, "", null)),
                complete_link_id = linkId,
                term_id = termId
            )
            // Subscribed without handlers, so the response is not examined here.
            RetrofitManager.get().create(CommonService::class.java)
                .uploadNormalLinkV2(reportBody)
                .compose(ThreadScheduler.compose())
                .subscribe()
            // Null identifiers become the string "null" through toString, while nullable names
            // fall back to empty strings.
            SensorsCustomReport.courseLinkComplete(
                termId.toString(),
                packageId?.toString() ?: "",
                coursePackageName ?: "",
                courseId.toString(),
                courseName ?: "",
                linkId.toString(),
                linkName ?: "", 0L, isComplete.toString()
            )
        }
    }

    /**
     * When a helper exists, leaving is deferred until the cat-coin check calls back.
     */
    override fun onBackPressed() {
        if (liveReplayCatCoinHelper != null) {
            liveReplayCatCoinHelper?.checkShowCatCoinAnim(this) {
                super@GeneralVideoActivity.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Delivered on the main thread; only a transition to background with record reporting active
     * triggers a report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(ev: HomeEV) {
        if (!ev.isForeground && isNeedReportLiveRecordTime()) {
            CmHelper.reportLiveRecordTime(getReportLiveRecordData())
        }
    }

    /**
     * Only link types 13 and 14 report completion on open.
     */
    fun isSupportCourseLinkType(): Boolean {
        return linkType == 14 || linkType == 13
    }

    /**
     * Needs both values non-null; empty strings still count.
     */
    fun isNeedReportLiveRecordTime(): Boolean {
        return recordId != null && roomUuid != null
    }

    /**
     * Snapshot of the identifiers, the time component's report object and the start seconds, taken
     * at the moment of each report.
     */
    fun getReportLiveRecordData(): ReportLiveRecordData {
        return ReportLiveRecordData(
                recordId,
                termId,
                courseId,
                packageId,
                linkId,
                roomUuid,
                actualTimeControlComonent.getReportObject(),
                currentSecondsTime
        )
    }
}

/*
 * Shows the end-of-live summary overlay in a course flow. When LIVE_OVER reaches onReceiver, it
 * fills the speech, reward and class-time values from a LiveApiCountBean, fades itself in, and
 * labels the two buttons from what the course parser reports. onInit must run first to inflate the
 * layout and bind the view fields; until then they are null and every update to them is skipped.
 * Each button click reads the button's own label to pick its action: jump to a step, open the next
 * link's activity, or dispatch QUIT_LINK. Every click also sends a report.
 */
package com.melberix.lunar.coursemodule.component

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.activity.H5LiveActivity
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.course.StaticLink
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.livemodule.data.LiveApiCountBean
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.CuUrlUtils

/**
 * desc   : 直播结束
 */
class CSShowLiveCompleteView : ConstraintLayout, ICourseComponent {

    var btnQuit: ImageView? = null
    var btnLeft: FontTextView? = null
    var btnRight: FontTextView? = null
    var rightContainer: ConstraintLayout? = null

    var tvSayCount: TextView? = null
    var tvRewardCount: TextView? = null
    var tvClassTime: TextView? = null

    /**
     * Created once on first use and reused for every show. It fades alpha from 0 to 1 over 250 ms,
     * and reset puts alpha back to 0 so the next show fades in again.
     */
    private val mAlphaAnim: ObjectAnimator by lazy {
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        ObjectAnimator.ofPropertyValuesHolder(this, alpha).apply {
            duration = 250
        }
    }

    override var view: View = this
    override var courseLinkAnchor: ICourseLink? = null
    override val mLayer: CourseLayers = CourseLayers.STATE_LAYER
    /**
     * LIVE_OVER is the only action listed, and onReceiver ignores every other action.
     */
    override val actions: List<CourseAction> = arrayListOf(CourseAction.LIVE_OVER)
    var isPad = ScreenUtils.isPad(MainApplication.context)

    constructor(context: Context) : super(context)

    override fun onInstall() {
        super.onInstall()
    }

    override fun onUninstall() {
        super.onUninstall()
    }

    override fun reset() {
        super.reset()
        // Keeps the overlay transparent until mAlphaAnim runs on the next LIVE_OVER.
        alpha = 0f
    }

    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.LIVE_OVER -> {
                (data as? LiveApiCountBean)?.run {
                    // A null count is shown as "x 0".
                    tvSayCount?.text = "x ${speakNum ?: 0}"
                    tvRewardCount?.text = "x ${awardNum ?: 0}"

                    (classHours ?: 0).let { timeS ->
                        var tempTimeS = timeS / 60
                        // classHours is treated as seconds. For 3725, tempTimeS is 62 minutes,
                        // which is at least 60, so timeH is "01" and tempTimeS becomes 2. timeM is
                        // then "02" and timeSS is 3725 % 60 = 5, shown as "05", giving "01:02:05".
                        // For 125 there is no hour part, so the text is "02:05". For 0 the text is
                        // "00:00".
                        val timeH = if (tempTimeS >= 60) {  (tempTimeS / 60).let { if(it > 9) it.toString() else "0$it" }.also { tempTimeS %= 60 } } else null
                        val timeM = if (tempTimeS > 0) tempTimeS.let { if(it > 9) it.toString() else "0$it" } else "00"
                        val timeSS = (timeS % 60).let { if(it > 0) if(it > 9) it.toString() else "0$it" else "00" }
                        // The hour segment and its colon are appended only when timeH is non-null.
                        tvClassTime?.text = buildString { (timeH?.run{ append(this).append(":")} ?: append("")).append(timeM).append(":").append(timeSS) }
                    }
                }
                visibility = View.VISIBLE
                mAlphaAnim.start()

                // If a nemo step exists, the left button offers going back to create. Otherwise it
                // gets the replay text but is made INVISIBLE, which keeps its layout space.
                if (courseLinkAnchor?.parser?.stepFinder?.hasNemoStep() == true) {
                    btnLeft?.text = context.getString(com.melberix.lunar.R.string.cs_live_complete_back_create)
                } else {
                    btnLeft?.text = context.getString(com.melberix.lunar.R.string.cs_live_complete_replay)
                    btnLeft?.visibility = View.INVISIBLE
                    // Measures rightContainer against this view's measured size so that its
                    // measuredWidth can be read below.
                    measureChild(rightContainer, measuredWidth, measuredHeight)
                    //右边按钮偏移到屏幕正中间位置
                    val rewidth = rightContainer?.measuredWidth ?: 0
                    // Example: with a container 200 px wide and dp_18 at 36 px, offW is 82. If the
                    // container's left edge is at 500, absO is 600. If btnRight is at 520, absC is
                    // 561, the offset is 39, and translationX becomes -39.
                    val offW = (rewidth - context.resources.getDimensionPixelSize(com.melberix.live.R.dimen.dp_18)) / 2
                    val absO = with(IntArray(2)) {
                        rightContainer?.getLocationOnScreen(this)
                        this[0] + rewidth / 2
                    }
                    val absC = with(IntArray(2)) {
                        btnRight?.getLocationOnScreen(this)
                        this[0] + offW / 2
                    }
                    var offset = absO - absC
                    // Because the absolute value is taken, the button is always shifted left,
                    // whatever the sign of the difference.
                    offset = Math.abs(offset)
                    btnRight?.translationX = -offset.toFloat()
                }

                // Only an Array whose first element is a Boolean can set this. A LiveApiCountBean
                // payload fails the cast, so nextAvailable stays true. An Array payload skips the
                // count block above.
                val nextAvailable = (data as? Array<*>)?.getOrNull(0) as? Boolean ?: true
                // The right button says "next link" only when the parser has a next static link
                // and nextAvailable is true; otherwise it says "back".
                if (courseLinkAnchor?.parser?.getNextStaticLink(true) != null && nextAvailable) {
                    btnRight?.text = context.getString(com.melberix.lunar.R.string.cs_live_complete_next_link)
                } else {
                    btnRight?.text = context.getString(com.melberix.lunar.R.string.cs_live_complete_back)
                }
            }
            else -> { }
        }
    }

    override fun onInit() {
        super.onInit()
        View.inflate(context, R.layout.cs_live_complete, this)
        setBackgroundResource(R.drawable.core_course_shade_bg)
        // The empty listener makes the overlay consume taps, so they don't reach views beneath it.
        setOnClickListener { }

        btnQuit = findViewById(R.id.btnQuit)
        btnLeft = findViewById(R.id.btnLeft)
        btnRight = findViewById(R.id.btnRight)
        rightContainer = findViewById(R.id.rightContainer)

        tvSayCount = findViewById(R.id.tvSayCount)
        tvRewardCount = findViewById(R.id.tvRewardCount)
        tvClassTime = findViewById(R.id.tvClassTime)

        btnLeft?.setOnClickListener {
            // The label text set in onReceiver is the only state that decides this branch.
            // Changing those string resources, or setting the text elsewhere, changes what the
            // click does.
            if (btnLeft?.text == context.getString(com.melberix.lunar.R.string.cs_live_complete_back_create)) {
                report("create")
                //跳转到最后一个nemo环节
                courseLinkAnchor?.parser?.stepFinder?.getLastNemoStepData()?.let { stepData ->
                    courseLinkAnchor?.goStep(stepData)
                    // The overlay hides only when step data was found. If no step is found, the
                    // click leaves it showing.
                    visibility = View.GONE
                }
            } else {
                report("replay")
                courseLinkAnchor?.parser?.stepFinder?.getFirstStepData()?.let { stepData ->
                    courseLinkAnchor?.goStep(stepData)
                    visibility = View.GONE
                }
            }
        }
        btnRight?.setOnClickListener {
            // Uses the same label-as-state check as the left button.
            if (btnRight?.text == context.getString(com.melberix.lunar.R.string.cs_live_complete_next_link)) {
                report("next")
                val parser = courseLinkAnchor?.parser
                // The parser is asked again at click time, so the choice reflects its current
                // state rather than the state at LIVE_OVER.
                val nextStaticLink: StaticLink? = parser?.getNextStaticLink(true)
                when {
                    // Type 9 goes to the H5 live screen and type 3 to video clock-in. A null link
                    // or any other type falls through to the course detail link.
                    nextStaticLink != null && nextStaticLink.type == 9 -> { //直播
                        goH5LiveLink(nextStaticLink)
                    }
                    nextStaticLink != null && nextStaticLink.type == 3 -> { //视频打卡
                        goNextLinkForVideoClockIn(nextStaticLink)
                    }
                    else -> {
                        val started = parser?.getNextCourseDetailLink(true)?.run {
                            //跳转
                            NewCourseStepActivity.start(
                                context,
                                courseInfo?.courseId,
                                staticLink?.id
                            )
                            (context as? Activity)?.overridePendingTransition(0, 0)
                        }
                        // started is null when no next detail link is returned, and the error
                        // toast is shown in that case.
                        if (started == null) {
                            toast("解析下一个环节数据异常～")
                        }
                    }
                }
            } else {
                report("back")
                // "Back" behaves like the quit button: it dispatches QUIT_LINK to leave the
                // current link.
                courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
            }
        }
        btnQuit?.setOnClickListener {
            report("leave")
            courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
        }
    }

    fun goH5LiveLink(target: StaticLink) {
        var courseItem = courseLinkAnchor?.parser?.courseItem
        // Any missing course ids are passed as 0.
        H5LiveActivity.startActivity(context, courseItem?.packageId
            ?: 0, courseItem?.termId
            ?: 0, courseItem?.courseId
            ?: 0, target.id, target.liveDetail)
        (context as? Activity)?.overridePendingTransition(0, 0)
        // After the live activity is started, QUIT_LINK closes the current link.
        courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
    }

    fun goNextLinkForVideoClockIn(target: StaticLink) {
        val videoUrl = target.videoDetail?.url

        var courseItem = courseLinkAnchor?.parser?.courseItem
        var courseDetailLink = courseLinkAnchor?.parser?.dynamicCourse
        var staticItem = courseLinkAnchor?.parser?.staticCourse
        val nextLink = courseLinkAnchor?.parser?.nextDynamicLink

        //视频打卡
        val url = CuUrlUtils.appendUrl(videoUrl).addParam("courseId", courseItem?.courseId?.toString()).addParam("termId", courseItem?.termId?.toString())
            .addParam("periodId", courseDetailLink?.periodId).addParam("packageId", courseItem?.packageId?.toString()).get()
        // The URL is the target's video URL with courseId, termId, periodId and packageId appended
        // as query parameters.
        log("TYPE_VIDEO_PUNCH_LINK url =" + url)
        // linkType 3 matches the video clock-in type. wasDone comes from the parser's next dynamic
        // link and defaults to false.
        BaseCourseWebViewActivity.startActivity(
            context,
            CourseWebBean(
                url = url, linkType = 3, linkName = target.name ?: "",
                courseName = staticItem?.courseName?.toString() ?: "", courseId = courseItem?.courseId ?: 0,
                packageId = courseItem?.packageId ?: 0, termId = courseItem?.termId ?: 0, linkId = target.id,
                wasDone = nextLink?.wasDone ?: false, packageName = courseItem?.packageName
            ),
            courseItem?.courseId, context.getString(R.string.string_course_page)
        )
        (context as? Activity)?.overridePendingTransition(0, 0)
        // As with the live route, the current link is quit after the web activity opens.
        courseLinkAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
    }

    fun toast(str: String) {
        str.toastSuccess()
    }

    fun report(oprate: String) {
        // The operation name ("create", "replay", "next", "back" or "leave") goes to both trackers
        // with the anchor's report params. The Sensors report also carries courseStayTime.
        CmHelper.sendCourseLinkComplete(context, oprate, courseLinkAnchor?.getReportParams(null))
        SensorsCustomReport.courseLinkComplete(courseLinkAnchor?.getReportParams(null), courseLinkAnchor?.courseStayTime)
    }
}

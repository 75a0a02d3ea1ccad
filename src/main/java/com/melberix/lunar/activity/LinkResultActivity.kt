/*
 * Shows the outcome of a submitted course work, such as the teacher's name, avatar, work preview
 * and comment, and lays the page out differently for each review status. A LinkResultBean arrives
 * as an intent extra in initData. refreshUI renders it and rebuilds createData through
 * obtainCreateData, and the share button consumes that data. The click listeners reuse the same
 * bean to open the work preview, re-enter the lesson for editing, open the learning report or jump
 * to the homework list. A WorkUplodSuccessEV event mutates the bean in place and re-runs
 * refreshUI. onDestroy reports how long the page stayed open, using the timestamp that
 * startActivity stores.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.melberix.live.R
import com.melberix.lunar.bean.CourseAtta
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.LinkResultBean
import com.melberix.lunar.bean.BcmResource
import com.melberix.lunar.catcoin.CatCoinManager
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.databinding.LrActivityBinding
import com.melberix.lunar.download.CourseDownloadManager
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.presenter.CourseNavigationHelper
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.applyStatusPadding
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.prinetia.xzz.utils.StatusBarUtil
import org.greenrobot.eventbus.Subscribe

class LinkResultActivity : BaseViewBindingActivity() {
    /**
     * Assigned in initData and never null afterwards, because a missing extra falls back to an
     * empty LinkResultBean. onEventArrived mutates this same object rather than replacing it.
     */
    var linkResult: LinkResultBean? = null
    /**
     * False only when stepType is 17. showTitleBar also reads it, so the title-bar copy of the
     * homework-list button stays hidden whenever the in-page one is.
     */
    var isNeedShowHomeworkList = false
    /**
     * Rebuilt on every refreshUI call. The share click sends it to ShareProductActivity, and falls
     * back to a CourseAtta built from the bean when it is null.
     */
    var createData: CreateData? = null
    /**
     * Set to "4", "3" or "5" by the NOT_PASS, NOT_REVIEW and PASS branches of refreshUI, and sent
     * with both the share exposure stat and the share screen. The fallback branch does not reset
     * it, so it keeps its previous value.
     */
    var entrance: String = "0"


    companion object {
        /**
         * @param linkResultBean 作品的信息
         * @param viewName 从哪个页面跳转过来的
         */
        fun startActivity(context: Context, linkResultBean: LinkResultBean, viewName: String) {
            val intent = Intent(context, LinkResultActivity::class.java)
            intent.putExtra("linkResult", linkResultBean)
            intent.putExtra("viewName", viewName)
            // Uses elapsedRealtime, which does not jump when the wall clock changes, so the
            // duration computed in onDestroy from this value stays consistent.
            intent.putExtra("enterTime", SystemClock.elapsedRealtime())
            context.startActivity(intent)
        }

    }

    val binding by lazy {
        LrActivityBinding.inflate(layoutInflater)
    }

    override fun viewName(): String {
        return intent.getStringExtra("viewName") ?: ""
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initData() {
        applyStatusPadding(binding.lrWrap)
        StatusBarUtil.setStatusBarDark(this, false, 0)
        // Because of this fallback, the null branch in refreshUI is not reached from this call.
        linkResult = intent.getParcelableExtra<LinkResultBean>("linkResult") ?: LinkResultBean()
        // The coin request fires only for a work that is already PASS on opening. A status change
        // made later by onEventArrived does not trigger it.
        if (linkResult?.workStatus == "PASS") {
            showCatCoinPop()
        }
        refreshUI()
        initListener()
        // Runs after refreshUI, so this visibility is applied last and overrides whatever the
        // layout declared.
        isNeedShowHomeworkList = linkResult?.stepType != 17
        binding.stvHomeworkList.isVisible = isNeedShowHomeworkList
    }

    override fun onDestroy() {
        val linkResultBean = linkResult ?: return
        // A value of 0 means the screen was started without going through startActivity, so no
        // quit event is sent. Integer division truncates to whole seconds, for example 95,400 ms
        // elapsed gives 95.
        val enterTime = intent.getLongExtra("enterTime", 0)
        if (enterTime != 0L) {
            val duration = (SystemClock.elapsedRealtime() - enterTime) / 1000
            MLog.d("LinkResultActivity", "link result page duration = $duration")
            CmHelper.sendQuitLinkEvent(
                this, linkResultBean.linkName, linkResultBean.linkId,
                duration, linkResultBean.courseId
            )
        }
        super.onDestroy()
    }


    fun refreshUI() {
        // With no bean, obtainCreateData also returns null, so createData is cleared and nothing
        // is rendered.
        val linkResultBean = linkResult ?: run {
            createData = obtainCreateData()
            return
        }
        binding.lrName.text = linkResultBean.teacherName
        binding.lrAvatar.load(linkResultBean.teacherAvatar, R.drawable.bg_avatar_main_error, R.drawable.bg_avatar_main_error, true)
        GlideUtils.loadConerCenterCrop(linkResultBean.workPreview, binding.lrIconContent, R.dimen.dp_9.dimen())
        // Only linkType 4 replaces the title; other types keep the layout's own text. An empty
        // linkName falls back to the challenge_course string.
        if (linkResultBean.linkType == 4) {
            binding.lrTitle.text =
                if (linkResultBean.linkName.isEmpty()) R.string.challange_course.string() else linkResultBean.linkName
        }
        binding.lrContent.text = linkResultBean.comment

        when (linkResultBean.workStatus) {
            "NOT_PASS" -> {
                //教师不通过
                binding.lrScrollView.setPadding(0, 0, 0, resources.getDimension(R.dimen.dp_14).toInt())
                binding.lrBottomEdit.isVisible = true
                binding.icRetry.visible()
                binding.line.gone()
                binding.viewReport.gone()
                //如果两行显示不下，显示全文
                setTwoLinesComment()
                // Must follow setTwoLinesComment: setFullComment checks for ellipsis after layout,
                // which only means something once maxLines is 2.
                setFullComment()
                entrance = "4";
                CmHelper.sendShareEntranceExpose(this, entrance, linkResultBean.courseId)
                createData = obtainCreateData()
            }
            "NOT_REVIEW" -> {
                //待批改
                binding.lrContent.text = R.string.submit_homework_successed.string()
                binding.lrScrollView.setPadding(0, 0, 0, 0)
                binding.lrBottomEdit.isVisible = true
                binding.icRetry.visible()
                binding.line.gone()
                binding.viewReport.gone()
                binding.tvFullComments.gone()
                // No collapse toggle exists in this state, so the text is shown in full with equal
                // top and bottom padding.
                binding.lrContent.apply {
                    maxLines = Int.MAX_VALUE
                    setPadding(
                        resources.getDimension(R.dimen.dp_27).toInt(), resources.getDimension(R.dimen.dp_32)
                            .toInt(), resources.getDimension(R.dimen.dp_27).toInt(), resources.getDimension(R.dimen.dp_32).toInt()
                    )
                }
                entrance = "3";
                CmHelper.sendShareEntranceExpose(this, entrance, linkResultBean.courseId)
                createData = obtainCreateData()
            }
            "PASS" -> {
                //通过
                binding.lrScrollView.setPadding(0, 0, 0, resources.getDimension(R.dimen.dp_14).toInt())
                // A passed work cannot be edited again, so the edit and retry controls are hidden
                // and the divider line is shown.
                binding.lrBottomEdit.isVisible = false
                binding.icRetry.gone()
                binding.line.visible()
                //如果两行显示不下，显示全文
                setTwoLinesComment()
                // When a share URL exists, the report button takes the place of the full-text
                // toggle.
                if (linkResultBean.sharePlayerUrl.isEmpty()) {
                    //没有分享，则显示全文按钮
                    setFullComment()
                } else {
                    //需要显示查看报告按钮
                    binding.viewReport.visible()
                }
                entrance = "5";
                CmHelper.sendShareEntranceExpose(this, entrance, linkResultBean.courseId)
                createData = obtainCreateData()

            }
            else -> {
                // Any other status, including an empty one from the fallback bean, hides every
                // action control and shows the comment text in full.
                binding.lrScrollView.setPadding(0, 0, 0, 0)
                binding.lrBottomEdit.isVisible = false
                binding.icRetry.gone()
                binding.line.gone()
                binding.viewReport.gone()
                binding.tvFullComments.gone()
                binding.lrContent.apply {
                    maxLines = Int.MAX_VALUE
                    setPadding(
                        resources.getDimension(R.dimen.dp_27).toInt(), resources.getDimension(R.dimen.dp_32)
                            .toInt(), resources.getDimension(R.dimen.dp_27).toInt(), resources.getDimension(R.dimen.dp_32).toInt()
                    )
                }
                createData = obtainCreateData()
            }
        }
    }

    fun initListener() {
        // Both the floating back button and the title-bar back button close the page.
        binding.lrBack.click {
            finish()
        }
        binding.lrTitleBack.click {
            finish()
        }
        binding.lrTitleBg.click {
            //点击顶部空白区域，滑动到最顶部
            binding.lrScrollView.smoothScrollTo(0, 0)
        }
        binding.lrIconContent.click {
            //点击预览作品
            linkResult?.run {
                // An empty player URL shows a toast, and return@click leaves only this click
                // lambda without opening anything.
                if (workPlayerUrl.isEmpty()) {
                    toastError(R.string.the_work_not_peviewed)
                    return@click
                }
                // Copies the bean's work and course fields one to one into a web-page request with
                // the header hidden. task_url, task_type and workImgUrl are mapped to taskUrl,
                // taskType and workPreview.
                BaseCourseWebViewActivity.startActivity(
                    this@LinkResultActivity,
                    CourseWebBean(
                        workPlayerUrl, courseType, showHead = false, linkType = linkType, linkName = linkName,
                        courseName = courseName, courseId = courseId, packageId = packageId, termId = termId, linkId = linkId,
                        stepId = stepId, stepType = stepType, bcmUrl = bcmUrl, taskUrl = task_url, taskType = task_type,
                        workName = workName, workState = workState, workId = workId, workBcmUrl = workBcmUrl, workPreview = workImgUrl,
                        toolType = toolType, processRecord = processRecord, starNum = starNum, completeCourse = completeCourse,
                        wasDone = wasDone, resource = resource, bcmVersion = bcmVersion,
                        shareDescription = shareDescription, coursePreviewUrl = coursePreviewUrl, packageName = packageName
                    ), "课程作业"
                )
            }
        }
        binding.lrBottomEdit.click {
            //编辑作品
            linkResult?.run {
                // Re-enters the lesson with the stored work so it can be edited. source is fixed
                // at 1, and isChallenge is derived from linkType 4, the same challenge rule used
                // for titles.
                CourseNavigationHelper(binding.lrBottomEdit.context).enterLesson(
                    EnterClassBean(
                        courseType = courseType,
                        courseName = courseName,
                        courseId = courseId,
                        packageId = packageId,
                        termId = termId,
                        linkId = linkId,
                        linkName = linkName,
                        bcmUrl = bcmUrl,
                        taskUrl = task_url,
                        taskType = task_type,
                        workName = workName,
                        workState = workState,
                        workId = workId,
                        workBcmUrl = workBcmUrl,
                        workPreview = workImgUrl,
                        toolType = toolType,
                        processRecord = processRecord,
                        starNum = starNum,
                        stepId = stepId,
                        stepType = stepType,
                        completeCourse = completeCourse,
                        wasDone = wasDone,
                        resource = resource,
                        source = 1,
                        isChallenge = linkType == 4,
                        isFromDetailPage = false,
                        bcmVersion = bcmVersion,
                        shareDescription = shareDescription,
                        coursePreviewUrl = coursePreviewUrl,
                        packageName = packageName
                    )
                )
            }
        }

        binding.lrBottomShareSmall.click {
            //作品分享
            linkResult?.apply {
                // Falls back to a CourseAtta built directly from the bean, with sharePage 0 and no
                // entrance argument. This avoids a null createData reaching the other overload.
                if (createData == null) {
                    ShareProductActivity.startActivity(
                        this@LinkResultActivity, CourseAtta(
                            avatar_url = user_avatar_url,
                            comment = comment,
                            course_name = courseName,
                            nickname = user_nickname,
                            share_url = sharePlayerUrl,
                            star_num = starNum.toLong(),
                            work_preview = workPreview,
                            work_total_blocks = workTotalBlocks,
                            work_total_roles = workTotalRoles,
                            courseId = courseId,
                            packageId = packageId,
                            packageName = packageName,
                            term_id = termId,
                            sharePage = 0,
                        ), true
                    )
                } else {
                    ShareProductActivity.startActivity(this@LinkResultActivity, createData, true, entrance)
                }
            }
        }
        // The title bar appears once scrolled past the back button's height. For example, with a
        // 120 px button, scrollY 121 shows it and scrollY 120 hides it.
        binding.lrScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            //设置标题栏样式
            showTitleBar(scrollY > binding.lrBack.height)
        })
        binding.stvHomeworkList.click { jumpToHomeworkList() }
        binding.stvHomeworkListContent.click { jumpToHomeworkList() }

        binding.viewReport.click {
            linkResult?.let {
                BaseCourseWebViewActivity.startActivity(
                    this@LinkResultActivity,
                    CourseWebBean(
                        url = it.sharePlayerUrl.split("&userId=")[0],
                        showHead = true,
                        linkType = 6,
                        linkName = "学习报告",
                        courseName = it.courseName,
                        courseId = it.courseId,
                        packageId = it.packageId,
                        packageName = it.packageName,
                        termId = it.termId,
                        linkId = it.linkId,
                        wasDone = it.wasDone
                    ), "学习报告"
                )
            }
        }

        binding.tvFullComments.click {
            // maxLines serves as the collapsed or expanded flag. A value of 2 means collapsed, so
            // the click expands the comment and the label switches to the collapse text, and vice
            // versa.
            if (binding.lrContent.maxLines == 2) {
                binding.lrContent.maxLines = Int.MAX_VALUE
                binding.tvFullComments.text = getString(R.string.appointment_put_away)
            } else {
                binding.lrContent.maxLines = 2
                binding.tvFullComments.text = getString(R.string.appointment_full_text)
            }

        }
    }

    fun jumpToHomeworkList() {
        linkResult?.run {
            // Builds the homework-list deep link from the bean's termId and courseId. rankType,
            // location and the fragment are fixed.
            router(
                this@LinkResultActivity,
                "melberix://lunar/space?termId=${termId}&courseId=$courseId&rankType=3&location=1#2"
            )
        }
    }


    /**
     * Collapses the comment to two lines with a trailing ellipsis. The bottom padding is 0 so the
     * full-text toggle sits right under the text.
     */
    fun setTwoLinesComment() {
        binding.lrContent.apply {
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            setPadding(
                resources.getDimension(R.dimen.dp_27).toInt(), resources.getDimension(R.dimen.dp_32).toInt(),
                resources.getDimension(R.dimen.dp_27).toInt(), resources.getDimension(R.dimen.dp_0).toInt()
            )
        }
    }


    fun setFullComment() {
        // Posting defers the check until after the next layout pass. Before layout, view.layout is
        // null and hasEllipsize would always return false.
        binding.lrContent.post {
            if (hasEllipsize(binding.lrContent)) {
                binding.tvFullComments.text = getString(R.string.appointment_full_text)
                binding.tvFullComments.visible()
            } else {
                binding.tvFullComments.gone()
            }
        }
    }

    fun hasEllipsize(view: TextView): Boolean {
        // Only the last laid-out line is inspected, which with maxLines 2 and END truncation is
        // the line where the ellipsis lands. A null layout or zero lines returns false.
        return view.layout?.let { layout ->
            layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0
        } ?: false
    }

    fun showTitleBar(showTitle: Boolean) {
        binding.lrTitleBg.isVisible = showTitle
        binding.lrTitleBack.isVisible = showTitle
        binding.lrTitleContent.isVisible = showTitle
        // Equivalent to showTitle && isNeedShowHomeworkList. The list button appears in the title
        // bar only when it is visible and the step type allows it.
        binding.stvHomeworkListContent.isVisible = if (!showTitle || !isNeedShowHomeworkList) false else showTitle
    }

    @Subscribe
    fun onEventArrived(ev: WorkUplodSuccessEV?) {
        ev?.run {
            val linkResultBean = linkResult ?: return
            val status = linkResultBean.workState
            // Events without an enterClassBean are ignored and leave the page unchanged.
            if (enterClassBean == null) {
                return
            }
            //有播放地址时更新作品信息
            if (playerUrl.isNotEmpty()) {
                linkResultBean.workPlayerUrl = playerUrl
                linkResultBean.workBcmUrl = workUrl
                linkResultBean.workPreview = coverUrl
            }
            // status was read before any mutation. A workState of 1 becomes "NOT_REVIEW" with
            // workState 0, so the refresh shows the awaiting-review layout.
            if (status == 1) {
                //把状态设置为待批改
                linkResultBean.workStatus = "NOT_REVIEW"
                linkResultBean.workState = 0
            }
            //刷新页面
            refreshUI()
        }
    }

    fun obtainCreateData(): CreateData? {
        val link = linkResult ?: return null
        val downManager = CourseDownloadManager.get()
        // Looks up a locally stored work file keyed by the bean's identifiers. A challenge
        // (linkType 4) gets the "挑战-" prefix on its course name.
        val courseLocalBcmBean = (downManager.getBcmFromLocal(
            BcmResource(
                link.bcmUrl,
                link.courseId,
                link.termId,
                link.packageId,
                if (link.linkType == 4) "挑战-${link.courseName}" else link.courseName,
                link.workId,
                link.workState,
                link.linkId,
                link.stepId,
                link.courseType,
                link.linkType == 4,
                bcmVersion = link.bcmVersion
            )
        ))

        // When a local entry exists, it is reused, and its identity and share fields are
        // overwritten from the bean. Its cover comes from workPreview, unlike the fallback, which
        // uses workImgUrl.
        if (courseLocalBcmBean != null) {
            (courseLocalBcmBean).apply {
                template_id = link.courseId
                term_id = link.termId
                linkId = link.linkId
                stepId = link.stepId
                courseName = link.courseName
                coverPath = link.workPreview
                packageName = link.packageName
                packageId = link.packageId
                worksName = if (link.linkType == 4) {
                    "挑战-${link.courseName}"
                } else {
                    link.courseName
                }
                // A non-empty workName wins. Otherwise the course name is used, prefixed for
                // challenges; for example, an empty workName with linkType 4 and courseName
                // "Robot" gives "挑战-Robot".
                shareTitle = if (link.workName.isEmpty()) {
                    if (link.linkType == 4) {
                        "挑战-${link.courseName}"
                    } else {
                        link.courseName
                    }
                } else {
                    link.workName
                }
                shareDescription = link.shareDescription
            }
            return courseLocalBcmBean
        } else {
            //如果没有本地bcm url
            val createData = CreateData()
            createData.apply {
                work_id = link.workId.toString()
                coverPath = link.workImgUrl
                worksName = if (link.linkType == 4) {
                    "挑战-${link.courseName}"
                } else {
                    link.courseName
                }
                publishPreview = link.workImgUrl
                shareTitle = if (link.workName.isEmpty()) {
                    if (link.linkType == 4) {
                        "挑战-${link.courseName}"
                    } else {
                        link.courseName
                    }
                } else {
                    link.workName
                }
                shareDescription = link.shareDescription
                template_id = link.courseId
                term_id = link.termId
                linkId = link.linkId
                stepId = link.stepId
                packageId = link.packageId
                courseName = link.courseName
                packageName = link.packageName
            }
            return createData
        }
    }


    fun showCatCoinPop() {
        val link = linkResult ?: return
        // The request is tagged "work" and the current course id; it is skipped when there is no
        // bean.
        CatCoinManager.instance.requestCatCoin(this@LinkResultActivity, "work", link.courseId)
    }
}

/*
 * Shows an introduction screen for one course link, built from a LinkIntroduceBean that arrives in
 * the launching Intent together with a view name and a launch timestamp. initData reads the bean,
 * fills the name, avatar and texts according to the link type, then wires the buttons. The confirm
 * button copies the bean into an EnterClassBean and passes it to
 * CourseNavigationHelper.enterLesson. A WorkUplodSuccessEV that arrives later is only stored; the
 * next onResume turns it into a LinkResultBean, opens LinkResultActivity and finishes this screen,
 * and onDestroy reports how long the screen stayed open.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.LinkIntroduceBean
import com.melberix.lunar.bean.LinkResultBean
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.LiActivityBinding
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.presenter.CourseNavigationHelper
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.applyStatusPadding
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.prinetia.xzz.utils.StatusBarUtil
import org.greenrobot.eventbus.Subscribe

class LinkIntroduceActivity : BaseViewBindingActivity() {
    /**
     * Inflated on first access; getContentView hands its root to the base class.
     */
    val binding: LiActivityBinding by lazy { LiActivityBinding.inflate(layoutInflater) }
    /**
     * Null until initData runs; after that it holds either the Intent extra or an empty
     * LinkIntroduceBean when the extra is absent.
     */
    var linkIntroduce: LinkIntroduceBean? = null
    /**
     * Written by onEventArrived and read by onResume; it is not cleared after it is used.
     */
    var event: WorkUplodSuccessEV? = null
    companion object {
        /**
         * The elapsedRealtime stamp counts from boot, so onDestroy's duration does not change if
         * the wall clock is changed.
         */
        fun startActivity(context: Context, linkIntroduceBean: LinkIntroduceBean, viewName: String) {
            val intent = Intent(context, LinkIntroduceActivity::class.java)
            intent.putExtra("linkIntroduce", linkIntroduceBean)
            intent.putExtra("viewName", viewName)
            intent.putExtra("enterTime", SystemClock.elapsedRealtime())
            context.startActivity(intent)
        }
    }

    override fun viewName(): String {
        return intent.getStringExtra("viewName") ?: ""
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initData() {
        applyStatusPadding(binding.liWrap)
        StatusBarUtil.setStatusBarDark(this, false, 0)
        linkIntroduce = intent.getParcelableExtra<LinkIntroduceBean>("linkIntroduce") ?: LinkIntroduceBean()
        // A null teacherName fails the "== true" test and goes to the else branch. Only an empty
        // string hides the view.
        if (linkIntroduce?.teacherName?.isEmpty() == true) {
            // INVISIBLE rather than GONE, so the layout keeps the space the name would take.
            binding.liName.visibility = View.INVISIBLE
        } else {
            binding.liName.text = linkIntroduce?.teacherName
        }
        // Any linkType other than 4, 1 or 2 leaves the icon and texts as the layout defines them.
        // Only type 4 sets the title, and it falls back to a string resource when linkName is
        // null.
        when (linkIntroduce?.linkType) {
            4 -> {
                binding.liIcon.load(
                    linkIntroduce?.teacherAvatar,
                    2131232722,
                    2131232722,
                    true
                )
                binding.liContent.text = string(2131887406)
                binding.liConfirm.text = string(2131887405)
                binding.liTitle.text = linkIntroduce?.linkName ?: string(2131886293)
            }
            1, 2 -> {
                binding.liIcon.load(
                    linkIntroduce?.teacherAvatar,
                    2131232722,
                    2131232722,
                    true
                )
                binding.liContent.text = string(2131887408)
                binding.liConfirm.text = string(2131887407)
            }
        }

        initListener()
    }

    fun initListener() {
        // Does nothing if linkIntroduce is null; otherwise the lesson gets the bean's fields plus
        // values derived from its link type.
        binding.liConfirm.click {
            linkIntroduce?.let {
                val courseNavHelper = CourseNavigationHelper(this)
                courseNavHelper.enterLesson(
                    EnterClassBean().apply {
                        courseType = it.courseType
                        courseName = it.courseName
                        courseId = it.courseId
                        packageId = it.packageId
                        termId = it.termId
                        linkId = it.linkId
                        linkName = it.linkName
                        bcmUrl = it.bcmUrl
                        taskUrl = it.taskUrl
                        taskType = it.taskType
                        completeCourse = it.completeCourse
                        workName = it.workName
                        workState = it.workState
                        workId = it.workId
                        workBcmUrl = it.workBcmUrl
                        workPreview = it.workPreview
                        toolType = it.toolType
                        processRecord = it.processRecord
                        starNum = it.starNum
                        stepId = it.stepId
                        stepType = it.stepType
                        wasDone = it.wasDone
                        resource = it.resource
                        // Type 4 gives source 0 and isChallenge true; types 1 and 2 give source 1
                        // and isChallenge false.
                        source = if (it.linkType == 4) 0 else 1
                        isChallenge = it.linkType == 4
                        isFromDetailPage = false
                        bcmVersion = it.bcmVersion
                        shareDescription = it.shareDescription
                        coursePreviewUrl = it.coursePreviewUrl
                        packageName = it.package_name
                    }
                )
            }
        }
        binding.liBack.click {
            finish()
        }
        binding.homeworkList.click {
            linkIntroduce?.let {
                router(this, "melberix://lunar/space?termId=${it.termId}&courseId=${it.courseId}&rankType=3&location=1#2", null)
            }
        }
    }

    @Subscribe
    fun onEventArrived(event: WorkUplodSuccessEV) {
        this.event = event//保存作品成功的数据
    }

    override fun onResume() {
        super.onResume()
        // Copies to locals so the mutable properties can be smart-cast after the null checks.
        val event = event
        val linkIntroduce = linkIntroduce
        if (event != null && linkIntroduce != null) {//有作品数据
            val enterClassBean = event.enterClassBean
            // An event without an enterClassBean is ignored and the screen stays open.
            enterClassBean?.let {
                MLog.d("LinkIntroduceActivity", "提交作品成功来了 linkIntroduce 需要跳转 linkResult 并退出当前页面")
                // Mixes fields from the lesson that was entered with user and teacher data from
                // the introduce bean. workStatus "NOT_REVIEW" and workState 0 are fixed, the fifth
                // argument is empty, and nullable strings become "".
                val result = LinkResultBean(
                    linkIntroduce.linkType,
                    enterClassBean.linkName ?: "",
                    linkIntroduce.userNickName,
                    linkIntroduce.userAvatarUrl,
                    "",
                    enterClassBean.shareDescription ?: "",
                    linkIntroduce.teacherAvatar,
                    linkIntroduce.teacherName,
                    workStatus = "NOT_REVIEW",
                    workPreview = event.coverUrl,
                    courseName = enterClassBean.courseName ?: "",
                    courseType = enterClassBean.courseType,
                    courseId = enterClassBean.courseId,
                    packageId = enterClassBean.packageId,
                    termId = enterClassBean.termId,
                    workId = enterClassBean.workId,
                    workPlayerUrl = event.playerUrl,
                    linkId = enterClassBean.linkId,
                    stepId = linkIntroduce.stepId ?: "",
                    stepType = enterClassBean.stepType,
                    bcmUrl = enterClassBean.bcmUrl ?: "",
                    task_url = enterClassBean.taskUrl ?: "",
                    workName = enterClassBean.workName,
                    task_type = enterClassBean.taskType,
                    workState = 0,
                    workBcmUrl = enterClassBean.workBcmUrl ?: "",
                    toolType = enterClassBean.toolType,
                    processRecord = enterClassBean.processRecord ?: "",
                    starNum = enterClassBean.starNum,
                    resource = enterClassBean.resource,
                    bcmVersion = linkIntroduce.bcmVersion,
                    coursePreviewUrl = enterClassBean.coursePreviewUrl ?: "",
                    packageName = linkIntroduce.package_name,
                    workImgUrl = enterClassBean.workPreview ?: ""
                )
                LinkResultActivity.startActivity(this, result, "课程作品")
                // Removes this screen from the back stack, so pressing back on the result screen
                // does not return here.
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Skips the report when there is no bean.
        val linkIntroduceBean = linkIntroduce ?: return
        val enterTransitionTime = intent.getLongExtra("enterTime", 0L)
        // A value of 0 means the "enterTime" extra was missing, so no duration can be measured.
        if (enterTransitionTime != 0L) {
            // Integer division cuts the result to whole seconds. For example, enterTime 10000 and
            // a current time of 75500 give 65500 / 1000 = 65.
            val stay = (SystemClock.elapsedRealtime() - enterTransitionTime) / 1000
            MLog.d("LinkIntroduceActivity", "link introduce page duration = $stay")
            CmHelper.sendQuitLinkEvent(this, linkIntroduceBean.linkName, linkIntroduceBean.linkId, stay, linkIntroduceBean.courseId)
        }
        super.onDestroy()
    }
}

/*
 * Shows the homework introduction screen for a course link, filling the teacher name, avatar,
 * message, title and buttons from the course link and work detail held in the activity-shared
 * LinkWorkVM. handleInit binds the views once and sets the static click handlers. onResume then
 * calls loadState each time the screen comes back, so the texts are reset to their defaults and
 * overridden by the current state. The confirm and program-work buttons open NewCourseStepActivity
 * at the link's comment step, and the photo-work button opens it at a photo step. The list entry
 * routes to the space deep link.
 */
package com.melberix.lunar.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.melberix.lunar.R
import com.melberix.lunar.base.BaseFragment
import com.melberix.lunar.bean.WorkDetailV2Response
import com.melberix.lunar.bean.WorkRecordsDetailBean
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.router
import com.melberix.lunar.util.applyStatusPadding
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.viewmodel.LinkWorkVM
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.StatusBarUtil

class LinkIntroduceFragmentV2 : BaseFragment<ViewDataBinding, LinkWorkVM>() {
    private var liBack: ImageView? = null
    private var liTitle: TextView? = null

    private var homeworkList: TextView? = null

    private var liName: TextView? = null
    private var liIcon: ImageView? = null
    private var liContent: TextView? = null
    private var liConfirm: TextView? = null
    /**
     * Copied from the view model in loadState, so it stays null until the first onResume; both
     * jump methods return early while it is null.
     */
    private var detailLink: CourseDetailLink? = null
    private var liWrap: View? = null
    private var llStvSubmitPhotoWork: View? = null
    private var llStvSubmitProgramWork: View? = null


    override fun contentViewId(): Int {
        // Tablets get the _s layout, and findViews searches whichever layout was inflated; an id
        // absent from that layout leaves its field null, so later ?. calls simply skip that view.
        val isPadDevice = isPadDevice(context)
        return if (isPadDevice) R.layout.lr_introduce_activity_s else R.layout.lr_introduce_activity
    }

    override fun handleInit() {
        super.handleInit()
        // findViews must run first, because the padding, the status bar setup and the listeners
        // below all read the fields it fills.
        findViews()
        liWrap?.let { applyStatusPadding(it) }
        StatusBarUtil.setStatusBarDark(activity, true, 0)
        initListener()
    }

    private fun findViews() {
        mDataBinding.root.apply {
            liWrap = findViewById(R.id.liWrap)
            liBack = findViewById(R.id.liBack)
            liTitle = findViewById(R.id.liTitle)
            homeworkList = findViewById(R.id.tv_homework_list)
            liName = findViewById(R.id.liName)
            liIcon = findViewById(R.id.liIcon)
            liContent = findViewById(R.id.liContent)
            liConfirm = findViewById(R.id.liConfirm)

            llStvSubmitPhotoWork = findViewById(R.id.llStvSubmitPhotoWork)
            llStvSubmitProgramWork = findViewById(R.id.llStvSubmitProgramWork)
        }
    }


    /**
     * The provider is scoped to the host activity, so this fragment reads the same LinkWorkVM
     * instance that any other fragment of that activity obtains the same way.
     */
    override fun createViewModel() = ViewModelProvider(
        requireActivity(),
        ViewModelProvider.NewInstanceFactory()
    ).get(LinkWorkVM::class.java)

    /**
     * 加载状态
     */
    private fun loadState() {
        detailLink = mViewModel.detailLink
        if (detailLink?.dynamicCourses?.teacherName.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the name's space in the layout when there is no
            // teacher name.
            liName?.visibility = View.INVISIBLE
        } else {
            liName?.text = detailLink?.dynamicCourses?.teacherName
            liName?.visibility = View.VISIBLE
        }
        liIcon?.load(
            detailLink?.dynamicCourses?.teacherAvatar,
            R.drawable.l_icon_head_default,
            R.drawable.l_icon_head_default,
            true
        )
        // The default texts are set on every call, so an override from an earlier resume does not
        // linger once the state no longer applies.
        liContent?.text = string(R.string.link_leave_eval)
        liConfirm?.text = string(R.string.link_enter_submit)

        // 静态链接且未完成次节课
        detailLink?.staticLink?.also { staticLink ->
            if (!staticLink.isComplete) {//未完成此课程
                if (staticLink.showComment && staticLink.showCommentStepId != "") {//老师做页批改权限
                    liIcon?.load(
                        detailLink?.dynamicCourses?.teacherAvatar,
                        R.drawable.l_icon_head_default,
                        R.drawable.l_icon_head_default,
                        true
                    )
                    liContent?.text = string(R.string.link_class_page_eval)
                    liConfirm?.text = string(R.string.link_watch_comment)
                    // The title falls back to modify_lesson when the static link has no name.
                    liTitle?.text = detailLink?.staticLink?.name ?: string(R.string.modify_lesson)
                }
            }
        }
        // Runs only after a work detail value has been posted. It first shows confirm and hides
        // both submit buttons, and showUnSubmittedNewUi may then reverse that.
        mViewModel.workDetailLiveData.value?.run {
            if (homeworkList != null) {
                // 平板和编辑器类型 6、7、8 的课程不显示作业列表入口
                homeworkList!!.isVisible =
                    !(isPadDevice(context) || detailLink?.staticCourse?.editorType == 6
                            || detailLink?.staticCourse?.editorType == 7 || detailLink?.staticCourse?.editorType == 8)
            }
            liConfirm?.visibility = View.VISIBLE
            llStvSubmitPhotoWork?.visibility = View.GONE
            llStvSubmitProgramWork?.visibility = View.GONE
            photoWorkDetail?.let {
                // Example: photo status 2 with no work record, or with workState NOT_COMMIT,
                // switches to the unsubmitted UI; any other status, or a committed work, keeps the
                // confirm button.
                if (it.status == 2 && (workDetail == null || workDetail?.workState == "NOT_COMMIT")) {
                    showUnSubmittedNewUi(workDetail, it, comment)
                }
            }
        }
    }

    //未提交页面展示的文案  有照片作品 则引导看播放页提交作品
    private fun showUnSubmittedNewUi(
        workDetail: WorkRecordsDetailBean?,
        photoWorkDetail: WorkDetailV2Response.PhotoWorkDetailBean,
        comment: String?
    ) {
        liConfirm?.visibility = View.GONE
        llStvSubmitPhotoWork?.visibility = View.VISIBLE
        // The program-work button shows only when a work record exists, so with workDetail null
        // only the photo button is visible.
        llStvSubmitProgramWork?.isVisible = workDetail != null
        // The comment from the work detail, when present, replaces the fixed prompt.
        liContent?.text =
            comment ?: "班主任在等着你这节课的作品哦～快去学习并提交作品吧～"

        llStvSubmitPhotoWork?.click {
            // Step id order: the photo work's own stepId, else the id of the first static step
            // whose type is 23, else "0".
            jumpToPhotoWorkPage(photoWorkDetail.stepId ?: detailLink?.staticLink?.normalDetail?.stepList?.find {
                it.type == 23
            }?.id ?: "0")
        }

        llStvSubmitProgramWork?.click {
            jumpToProgramWorkPage()
        }
    }

    private fun jumpToPhotoWorkPage(stepId: String) {
        val link = detailLink ?: return
        // The flag is set on the same object the view model holds, before the step page starts.
        link.isFromHomework = true
        context?.run {
            NewCourseStepActivity.start(
                this,
                detailLink?.courseInfo?.courseId,
                detailLink?.staticLink?.id,
                stepId,
                "作业介绍",
                fromeHomework = true
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the screen every time the user returns to it, for example from
        // the step page.
        loadState()
    }

    private fun initListener() {
        liConfirm?.click {
            jumpToProgramWorkPage()
        }
        liBack?.click {
            //结束界面
            activity?.finish()
        }
        homeworkList?.click {
            val courseInfo = detailLink?.courseInfo
            if (courseInfo != null) {
                // This runs only when courseInfo is known, and its termId and courseId are
                // inserted into the space deep link.
                router(context, "melberix://lunar/space?termId=${courseInfo.termId}&courseId=${courseInfo.courseId}&rankType=3&location=1#2")
            }
        }
    }

    private fun jumpToProgramWorkPage() {
        // Both the confirm and program-work buttons use this path, which opens the step page at
        // showCommentStepId. It does nothing when detailLink is still null or the fragment has no
        // context.
        val link = detailLink ?: return
        link.isFromHomework = true
        context?.run {
            NewCourseStepActivity.start(
                this,
                link.courseInfo?.courseId,
                link.staticLink?.id,
                link.staticLink?.showCommentStepId,
                "作业介绍",
                fromeHomework = true
            )
        }
    }
}

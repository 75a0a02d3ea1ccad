/*
 * Shows the result page for a course link's submitted work and decides which preview, comment
 * layout and buttons appear. Each resume, loadData copies the shared LinkWorkVM's detailLink,
 * picks the current step by showCommentStepId and hands the view model's current work detail to
 * refreshUI. refreshUI sets the editor flags (isPython, isKids, isKittenN, isBox, isCpp) and
 * derives an overall work state. It switches the layout on that state, then rebuilds createData
 * for sharing. initListener runs once from handleInit, and its click handlers read these same
 * fields at click time, so they act on whatever the latest refreshUI left behind.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.melberix.cmlog.CMLog
import com.melberix.cmlog.utils.ParamMap
import com.melberix.lunar.R
import com.melberix.lunar.base.BaseFragment
import com.melberix.lunar.bean.BcmResource
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.WorkDetailV2Response
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.catcoin.CatCoinManager
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.invisible
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.utils.CppShareWorkPopupHelper
import com.melberix.lunar.coursemodule.utils.KnShareWorkPopupHelper
import com.melberix.lunar.databinding.LrActivityBinding
import com.melberix.lunar.download.CourseDownloadManager
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.applyStatusMargin
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.viewmodel.LinkWorkVM
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.CuUrlUtils
import com.prinetia.xzz.utils.StatusBarUtil

/**
 * Binding and view model types are bound through BaseFragment. createViewModel scopes the view
 * model to the host activity, so this fragment reads the link and work data that other parts of
 * the same activity put there.
 */
class LinkResultFragmentV2 :
    BaseFragment<LrActivityBinding, LinkWorkVM>() {
    /**
     * Editor flags are set to true by refreshUI, based on which detail of currentNormalStep is
     * non-null. They choose the branch in obtainCreateData, in the preview click handler and in
     * the NOT_REVIEW comment text.
     */
    var isKittenN = false
    var isKids = false
    var isBox = false
    var isPython = false
    /**
     * Computed in refreshUI from editorType. showTitleBar also reads it, so the homework entry in
     * the top bar follows the same rule as the one in the page body.
     */
    var isNeedShowHomeworkList = false
    var isCpp = false
    /**
     * Rebuilt at the end of every refreshUI. The share click does nothing while it is null.
     */
    var createData: CreateData? = null
    /**
     * A new helper replaces this one on every share tap. It is kept in a field so onActivityResult
     * can pass results to the popup that is showing.
     */
    var knShareWorkPopupHelper: KnShareWorkPopupHelper? = null

    //C++ 分享
    var cppShareWorkPopupHelper: CppShareWorkPopupHelper? = null

    //分享入口曝光埋点的来源
    var entrance = "0"

    //照片作品对应的step
    var stepId: String? = null
    /**
     * Created lazily from RetrofitManager on first access.
     */
    val mCommonService by lazy { RetrofitManager.get().create(CommonService::class.java) }
    override fun contentViewId(): Int {
        return R.layout.lr_activity
    }

    /**
     * Applies status-bar margins to the scroll view and the title back button, and switches to
     * dark status-bar icons. It then registers the click listeners once. The content itself is
     * filled later by loadData in onResume.
     */
    override fun handleInit() {
        super.handleInit()
        mDataBinding.apply {
            this@LinkResultFragmentV2.applyStatusMargin(lrScrollView)
            this@LinkResultFragmentV2.applyStatusMargin(lrTitleBack)
        }

        //状态栏暗色字体
        StatusBarUtil.setStatusBarDark(requireActivity(), true, 0)

        initListener()
    }

    /**
     * The owner is requireActivity(), not the fragment, so every fragment of the activity gets the
     * same LinkWorkVM instance. NewInstanceFactory needs the view model to have a no-argument
     * constructor.
     */
    override fun createViewModel(): LinkWorkVM {
        return ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        )[LinkWorkVM::class.java]
    }

    /**
     * Snapshot of mViewModel.detailLink taken in loadData. Click handlers and obtainCreateData
     * read it later instead of the view model.
     */
    var detailLink: CourseDetailLink? = null
    /**
     * Empty when the static link has no showCommentStepId. The step lookup in loadData then only
     * matches a step whose id is also empty.
     */
    var currentStepId = ""

    /**
     * Null when no step id matches. refreshUI then picks no preview branch and sets no editor
     * flag.
     */
    var currentNormalStep: NormalDetailStep? = null

    /**
     * The order matters: detailLink first, then the step id, then the step. refreshUI and
     * obtainCreateData read all three fields. The work detail is read once from the LiveData's
     * current value; it is not observed.
     */
    fun loadData() {
        detailLink = mViewModel.detailLink
        currentStepId = detailLink?.staticLink?.showCommentStepId ?: ""
        currentNormalStep = detailLink?.staticLink?.normalDetail?.stepList?.find { currentStepId == it.id }
        refreshUI(mViewModel.workDetailLiveData.value)
    }

    /**
     * Reloads every time the fragment resumes, so coming back from the step, share or report pages
     * re-runs refreshUI with whatever the view model holds now.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Only the Kn share helper receives activity results. The C++ share helper is not forwarded
     * to.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        knShareWorkPopupHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Lays out the page for one work detail. Photo and program work are judged from the response,
     * and preview, comment and state come from detailLink. When detailLink is null, only the photo
     * view and the program group are updated, and createData becomes null.
     */
    fun refreshUI(detail: WorkDetailV2Response?) {
        // The photo work's step. takePicCallback prefers it and falls back to currentStepId when
        // it is null.
        stepId = detail?.photoWorkDetail?.stepId
        val hasProgramWork = detail?.workDetail != null
        val hasPhotoWork = detail?.photoWorkDetail != null
        mDataBinding.apply {
            // The photo view receives the response even when it is null.
            viewPhotoWork.setData(detail)

            // First pass at program-work visibility. When dynamicLink has a work detail, the reset
            // further down forces this group visible, and each state branch then sets it again.
            groupProgramWork.visibility = if (hasProgramWork) View.VISIBLE else View.GONE
            if (!hasProgramWork) {
                lrIconPlay.gone()
            }
            tvProgramWorkTitle.visibility = if (hasProgramWork && hasPhotoWork) View.VISIBLE else View.GONE
            detailLink?.let {
                lrName.text = it.dynamicCourses?.teacherName
                lrAvatar.load(
                    it.dynamicCourses?.teacherAvatar,
                    R.mipmap.mine_default_head_png,
                    R.mipmap.mine_default_head_png,
                    true
                )
                // Only the first matching detail is used, checked in this order: nemo, python,
                // kids, kittenN, box, cpp. Nemo preloads the work preview as a file through Glide,
                // with a listener that holds this binding. The other kinds load an image directly,
                // with rounded dp_9 corners and default_python_img on error.
                if (currentNormalStep?.nemoDetail != null) {
                    Glide
                        .with(lrIconContent.context)
                        .asFile()
                        .load(it.dynamicLink?.workDetail?.workPreview)
                        .addListener(LinkResultFragmentV2RefreshListener(this))
                        .preload()
                } else if (currentNormalStep?.pythonDetail != null) {
                    isPython = true
                    // Python previews show the course's preview URL, not the student's work
                    // preview.
                    lrIconContent.load(this@LinkResultFragmentV2.detailLink?.staticCourse?.previewUrl, error = R.mipmap.default_python_img, radius = dimen(R.dimen.dp_9))
                } else if (currentNormalStep?.kidsDetail != null) {
                    lrIconContent.load(it.dynamicLink?.workDetail?.workPreview, error = R.mipmap.default_python_img, radius = dimen(R.dimen.dp_9))
                    isKids = true
                } else if (currentNormalStep?.kittenNDetail != null) {
                    lrIconContent.load(it.dynamicLink?.workDetail?.workPreview, error = R.mipmap.default_python_img, radius = dimen(R.dimen.dp_9))
                    isKittenN = true
                } else if (currentNormalStep?.boxDetail != null) {
                    lrIconContent.load(it.dynamicLink?.workDetail?.workPreview, error = R.mipmap.default_python_img, radius = dimen(R.dimen.dp_9))
                    isBox = true
                } else if (currentNormalStep?.cppDetail != null) {
                    // A null or empty C++ work preview is overwritten in the shared detailLink
                    // with the course preview URL. obtainCreateData and later refreshes see that
                    // change. If both are null, the default_cpp_img resource is loaded instead.
                    if (detailLink?.dynamicLink?.workDetail?.workPreview.isNullOrEmpty()) {
                        detailLink?.dynamicLink?.workDetail?.workPreview = detailLink?.staticCourse?.previewUrl
                    }
                    lrIconContent.load(it.dynamicLink?.workDetail?.workPreview ?: R.mipmap.default_cpp_img, error = R.mipmap.default_python_img, radius = dimen(R.dimen.dp_9))
                    isCpp = true
                }

                lrTitle.text = string(R.string.bt_link_result_continue)

                // let runs on a null receiver too, so a missing photo detail, a null status and
                // status 2 all count as recalled. For example, status null gives true and status 1
                // gives false.
                val isRecall = detail?.photoWorkDetail?.status.let { status -> status == null || status == 2 }
                // With photo work that is not recalled, continue is always shown. Otherwise it is
                // shown only when the dynamic link has a work detail. For example, no photo work
                // and a null workDetail gives GONE.
                stvContinue.visibility = if (!hasPhotoWork || isRecall) {
                    if (it.dynamicLink?.workDetail != null) View.VISIBLE else View.GONE
                } else {
                    View.VISIBLE
                }
                // When continue is hidden, the share and explain buttons take the filled style
                // (setBtnUiStyle with true). When continue is visible, they take the outlined
                // style.
                setBtnUiStyle(lrBottomShareSmall, stvContinue.visibility != View.VISIBLE)
                setBtnUiStyle(stvExplainWork, stvContinue.visibility != View.VISIBLE)
                // Everything in this block runs only when the dynamic link has a work detail.
                // Otherwise the views keep the values set above, plus anything earlier calls left.
                it.dynamicLink?.workDetail?.let { workDetail ->
                    lrContent.text = if (hasPhotoWork) {
                        detail?.comment
                    } else {
                        workDetail.comment
                    }

                    // Without photo work, the link's own workState string is used as it stands.
                    // With photo work, getAllWorkState combines the photo status with the
                    // workState from the response's workDetail, which is a different object from
                    // the link's workDetail.
                    val allWorkState = if (!hasPhotoWork) {
                        workDetail.workState
                    } else {
                        getAllWorkState(photoWorkState = detail?.photoWorkDetail?.status, workState = detail?.workDetail?.workState)
                    }
                    // Logs the derived state under a fixed tag through CMLog before the layout
                    // switches on it.
                    val map: ParamMap = CMLog.createCustomLog()
                    map.addIndex("allWorkState", allWorkState)
                    map.commitLogAndException("LinkResultActivityV2#allWorkState", "作品状态")
                    //重置界面
                    if (viewPhotoWork.visibility == View.VISIBLE) viewPhotoWork.visibility = View.GONE
                    // Together with the photo-view check just before it, this resets a base layout
                    // before the state branch. The photo view, submit button and program title are
                    // hidden, and the program group is shown. A state that never touches one of
                    // these views leaves it in this base.
                    if (stvSubmitProgramWork.visibility == View.VISIBLE) stvSubmitProgramWork.visibility = View.GONE
                    if (tvProgramWorkTitle.visibility == View.VISIBLE) tvProgramWorkTitle.visibility = View.GONE
                    if (groupProgramWork.visibility != View.VISIBLE) groupProgramWork.visibility = View.VISIBLE

                    // Step type 18 hides both the play icon and the small share button. Every
                    // other type, including a null step, shows the play icon.
                    if (currentNormalStep?.type != 18) {
                        lrIconPlay.visible()
                    } else {
                        lrIconPlay.gone()
                        lrBottomShareSmall.gone()
                    }

                    // editorType 6, 7 or 8 hides the homework list. Any other value, including
                    // null, shows it.
                    isNeedShowHomeworkList = when {
                        detailLink?.staticCourse?.editorType == 6 -> false
                        detailLink?.staticCourse?.editorType == 7 -> false
                        detailLink?.staticCourse?.editorType == 8 -> false
                        else -> true
                    }
                    stvHomeworkList.visibility = if (isNeedShowHomeworkList) View.VISIBLE else View.GONE
                    // The label depends on whether hasNextLinkOrSamePeriodCourse finds another
                    // link or course to go to.
                    stvContinue.text = if (detailLink.hasNextLinkOrSamePeriodCourse()) "继续学习" else "完成"
                    // ALL_NOT_COMMIT from getAllWorkState has no branch of its own and lands in
                    // else, as does any unknown string.
                    when (allWorkState) {
                        "COMMIT_PROGRAM_WORK" -> {
                            // Program work submitted, photo work recalled. Edit and retry appear
                            // only when program work exists and its response state is not PASS.
                            lrScrollView.setPadding(0, 0, 0, dimen(R.dimen.dp_40).toInt())
                            viewPhotoWork.visibility = if (hasPhotoWork) View.VISIBLE else View.GONE
                            tvProgramWorkTitle.visibility = if (hasPhotoWork) View.VISIBLE else View.GONE
                            lrBottomShareSmall.gone()
                            stvExplainWork.gone()
                            val isPass = detail?.workDetail?.workState == "PASS"
                            lrBottomEdit.visibility = if (hasProgramWork && !isPass) View.VISIBLE else View.GONE
                            icRetry.visibility = if (hasProgramWork && !isPass) View.VISIBLE else View.GONE
                        }
                        "ALL_COMMIT" -> {
                            // Both kinds submitted. Visibility of the photo view, program title
                            // and program group follows which works exist. Edit and retry use the
                            // same PASS rule as COMMIT_PROGRAM_WORK.
                            lrScrollView.setPadding(0, 0, 0, dimen(R.dimen.dp_40).toInt())
                            viewPhotoWork.visibility = if (hasPhotoWork) View.VISIBLE else View.GONE
                            tvProgramWorkTitle.visibility = if (hasPhotoWork && hasProgramWork) View.VISIBLE else View.GONE
                            groupProgramWork.visibility = if (hasProgramWork) View.VISIBLE else View.GONE
                            if (!hasProgramWork) {
                                lrIconPlay.gone()
                            }
                            val isPass = detail?.workDetail?.workState == "PASS"
                            lrBottomEdit.visibility = if (hasProgramWork && !isPass) View.VISIBLE else View.GONE
                            icRetry.visibility = if (hasProgramWork && !isPass) View.VISIBLE else View.GONE
                            // With a type 3 link, the small share button becomes INVISIBLE rather
                            // than GONE. It then keeps its space, and the continue margin further
                            // down still counts it. The teacher card and the explain button also
                            // show only in that case.
                            val isVideoPunchLink = hasVideoPunchLink()
                            if (isVideoPunchLink) {
                                lrBottomShareSmall.invisible()
                            } else {
                                lrBottomShareSmall.gone()
                            }
                            bgContent.visibility = if (isVideoPunchLink) View.VISIBLE else View.GONE
                            lrName.visibility = if (isVideoPunchLink) View.VISIBLE else View.GONE
                            lrAvatar.visibility = if (isVideoPunchLink) View.VISIBLE else View.GONE

                            stvExplainWork.visibility = if (isVideoPunchLink) View.VISIBLE else View.GONE
                            // The explain label depends on whether the response's videoWorkStatus
                            // is UNUPLOAD.
                            stvExplainWork.text = if (detail?.videoWorkStatus == "UNUPLOAD") "讲解我的作品" else "分享我的讲解"
                        }

                        //作品不通过
                        "NOT_PASS" -> {
                            // Work not passed. The comment is cut to two lines first and then
                            // checked for ellipsis, so setFullComment sees the two-line limit. The
                            // share-entrance exposure is reported with entrance "4" and the course
                            // id, or 0 when the id is missing.
                            lrScrollView.setPadding(0, 0, 0, resources.getDimension(R.dimen.dp_14).toInt())
                            lrBottomEdit.visibility = View.VISIBLE
                            icRetry.visible()
                            line.gone()
                            viewReport.gone()
                            setTwoLinesComment()
                            setFullComment()
                            entrance = "4"
                            CmHelper.sendShareEntranceExpose(context, entrance, detailLink?.courseInfo?.courseId ?: 0)
                        }
                        "NOT_REVIEW" -> {
                            // The text depends on the editor flags set in the preview branch
                            // above. Python, Kids and Box share one string resource, and KittenN
                            // uses a fixed text.
                            lrContent.text = when {
                                isPython || isKids || isBox -> {
                                    string(R.string.link_result_not_review_photo)
                                }
                                isKittenN -> {
                                    "收到你的作品啦，你还可以把作品分享给小伙伴炫耀一下哦～"
                                }
                                else -> {
                                    string(R.string.link_result_not_review)
                                }
                            }
                            lrScrollView.setPadding(0, 0, 0, 0)
                            lrBottomEdit.visibility = View.VISIBLE
                            icRetry.visible()
                            line.gone()
                            viewReport.gone()
                            tvFullComments.gone()
                            // Not yet reviewed: the full comment is shown with no expand link and
                            // the larger bottom padding, then entrance "3" is reported.
                            lrContent.maxLines = Integer.MAX_VALUE
                            lrContent.setPadding(lrContent.resources.getDimension(R.dimen.dp_27).toInt(), lrContent.resources.getDimension(R.dimen.dp_32).toInt(), lrContent.resources.getDimension(R.dimen.dp_27).toInt(), lrContent.resources.getDimension(R.dimen.dp_32).toInt())
                            entrance = "3"
                            CmHelper.sendShareEntranceExpose(context, entrance, detailLink?.courseInfo?.courseId ?: 0)
                        }
                        //作品通过
                        "PASS" -> {
                            // Work passed. The comment is cut to two lines, and the divider is
                            // shown.
                            lrScrollView.setPadding(0, 0, 0, resources.getDimension(R.dimen.dp_14).toInt())
                            lrBottomEdit.visibility = View.GONE
                            icRetry.gone()
                            line.visible()
                            setTwoLinesComment()
                            val courseInfo = detailLink?.courseInfo
                            val courseId = courseInfo?.courseId
                            // The report entry appears when CourseDataCache holds a non-empty
                            // studyReportUrl for this course. Otherwise the expand link is checked
                            // for the two-line comment.
                            val courseData = CourseDataCache.getCourseData(courseId)
                            if (!courseData?.studyReportUrl.isNullOrEmpty() || workDetail == null) {
                                viewReport.visible()
                            } else {
                                setFullComment()
                            }
                            entrance = "5"
                            CmHelper.sendShareEntranceExpose(context, entrance, detailLink?.courseInfo?.courseId ?: 0)

                            // Reports entrance "5" and then asks CatCoinManager for a coin popup
                            // for this course.
                            showCatCoinPop()
                        }
                        //只提交了照片作品
                        "COMMIT_PHOTO_WORK" -> {
                            // Only photo work submitted: the photo view is shown, the program
                            // group and its controls are hidden, and the submit button appears
                            // only when program work exists.
                            lrScrollView.setPadding(0, 0, 0, dimen(R.dimen.dp_40).toInt())
                            viewPhotoWork.visible()
                            stvSubmitProgramWork.visibility = if (hasProgramWork) View.VISIBLE else View.GONE
                            groupProgramWork.gone()
                            lrBottomEdit.gone()
                            icRetry.gone()
                            lrIconPlay.gone()
                            lrBottomShareSmall.gone()
                            stvExplainWork.gone()
                        }
                        else -> {
                            // Used for ALL_NOT_COMMIT and unknown states: the full comment with no
                            // edit, retry, divider, report or expand link.
                            lrScrollView.setPadding(0, 0, 0, 0)
                            lrBottomEdit.visibility = View.GONE
                            icRetry.gone()
                            line.gone()
                            viewReport.gone()
                            tvFullComments.gone()
                            lrContent.maxLines = Integer.MAX_VALUE
                            lrContent.setPadding(lrContent.resources.getDimension(R.dimen.dp_27).toInt(), lrContent.resources.getDimension(R.dimen.dp_32).toInt(), lrContent.resources.getDimension(R.dimen.dp_27).toInt(), lrContent.resources.getDimension(R.dimen.dp_32).toInt())
                        }
                    }

                    // The end margin is dp_20 while the share button takes space (VISIBLE or
                    // INVISIBLE) and dp_40 when it is GONE. The cast needs continue's parent to be
                    // a ConstraintLayout.
                    stvContinue.apply {
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            marginEnd = if (lrBottomShareSmall.visibility != View.GONE) {
                                dimen(R.dimen.dp_20)
                            } else {
                                dimen(R.dimen.dp_40)
                            }
                        }
                    }
                }
            }
            //生成分享数据
            createData = obtainCreateData()
        }
    }

    /**
     * Returns true when any static link has type 3; scanning in reverse does not change the
     * answer. A null or empty list gives false.
     */
    fun hasVideoPunchLink(): Boolean {
        detailLink?.staticCourse?.linkList?.apply {
            for (i in indices.reversed()) {
                val link = get(i)
                if (link.type == 3) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Maps photo status and program state to one state: (2, "NOT_COMMIT") gives ALL_NOT_COMMIT,
     * (2, "PASS") gives COMMIT_PROGRAM_WORK, (1, "NOT_COMMIT") gives COMMIT_PHOTO_WORK. Any case
     * with a null state, such as (2, null) or (null, "NOT_COMMIT"), gives ALL_COMMIT.
     */
    fun getAllWorkState(photoWorkState: Int?, workState: String?): String {
        return if (photoWorkState == 2 && workState == "NOT_COMMIT") {
            "ALL_NOT_COMMIT"
        } else if (photoWorkState == 2 && workState != null && workState != "NOT_COMMIT") {
            "COMMIT_PROGRAM_WORK"
        } else if (photoWorkState != null && photoWorkState != 2 && workState == "NOT_COMMIT") {
            "COMMIT_PHOTO_WORK"
        } else {
            "ALL_COMMIT"
        }
    }

    /**
     * Registered once. Each handler reads detailLink, currentStepId, the flags and createData when
     * tapped, not when registered.
     */
    fun initListener() {
        mDataBinding.apply {
            lrBack.click {
                activity?.finish()
            }

            lrTitleBack.click {
                activity?.finish()
            }

            lrTitleBg.click {
                lrScrollView.scrollTo(0, -200)
            }

            // Marks the shared link as coming from homework before it branches. For Python or C++
            // it reopens the step page. Otherwise it builds a web bean: KittenN opens the tools
            // player, Box opens nothing, and the other kinds open the course web view.
            lrIconContent.click {
                detailLink?.let { detailLink ->
                    detailLink.isFromHomework = true
                    val playerUrl = detailLink.dynamicLink?.workDetail?.playerUrl ?: ""
                    // An empty player URL blocks only editorType 1. The other editors go on with
                    // an empty URL.
                    if (playerUrl.isBlank() && detailLink.staticCourse?.editorType == 1) {
                        toastError(R.string.lr_error)
                        return@click
                    }
                    if (isPython || isCpp) {
                        this@LinkResultFragmentV2.detailLink?.let {
                            NewCourseStepActivity.start(
                                requireActivity(),
                                courseId = it.courseInfo?.courseId,
                                linkId = it.staticLink?.id,
                                stepId = currentStepId,
                                workSource = "课程作业"
                            )
                        }
                        return@click
                    }
                    val workDetail = detailLink.dynamicLink?.workDetail
                    // Every nullable field falls back to 0, an empty string or false.
                    // Nemo-specific values come from the current step's nemo detail.
                    val bean = detailLink.run {
                        CourseWebBean(
                            url = dynamicLink?.workDetail?.playerUrl ?: "",
                            showHead = false,
                            showBottom = true,
                            linkType = currentNormalStep?.type ?: 0,
                            linkName = staticLink?.name ?: "",
                            courseName = courseInfo?.courseName ?: "",
                            courseId = courseInfo?.courseId ?: 0,
                            packageId = courseInfo?.packageId ?: 0,
                            packageName = dynamicCourses?.packageName,
                            termId = courseInfo?.termId ?: 0,
                            linkId = staticLink?.id ?: 0,
                            stepId = currentStepId,
                            stepType = currentNormalStep?.type ?: 0,
                            bcmUrl = currentNormalStep?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                            workName = currentNormalStep?.nemoDetail?.bcmContent?.materialName
                                ?: "",
                            workState = workDetail?.workState.queryWorkStatus(),
                            workId = workDetail?.workId ?: 0,
                            workBcmUrl = workDetail?.workBcmUrl ?: "",
                            workPreview = workDetail?.workPreview ?: "",
                            starNum = dynamicCourses?.starNum ?: 0,
                            completeCourse = dynamicCourses?.completeCourse ?: false,
                            wasDone = dynamicLink?.wasDone ?: false,
                            bcmVersion = currentNormalStep?.nemoDetail?.bcmContent?.bcmVersion ?: "",
                            shareDescription = currentNormalStep?.nemoDetail?.description ?: "",
                            coursePreviewUrl = courseInfo?.coursePreviewUrl ?: "",
                            isKids = isKids
                        )
                    }
                    if (isKittenN) {
                        ToolsPlayerActivity.startActivity(requireActivity(), bean, detailLink, "课程作业")
                    } else if (!isBox) {
                        BaseCourseWebViewActivity.startActivity(
                            requireActivity(), bean, detailLink.courseInfo?.courseId,
                            "课程作业"
                        )
                    }
                }
            }

            // Reopens the current step so the work can be redone.
            lrBottomEdit.click {
                detailLink?.let {
                    it.isFromHomework = true

                    NewCourseStepActivity.start(
                        requireActivity(),
                        courseId = it.courseInfo?.courseId,
                        linkId = it.staticLink?.id,
                        stepId = currentStepId,
                        workSource = "课程作业", false
                    )
                }
            }

            // Opens the current step to hand in program work when only photo work exists.
            stvSubmitProgramWork.click {
                detailLink?.let {

                    NewCourseStepActivity.start(
                        requireActivity(),
                        courseId = it.courseInfo?.courseId,
                        linkId = it.staticLink?.id,
                        stepId = currentStepId,
                        workSource = "课程作业", false
                    )
                }
            }
            // Needs createData from the last refreshUI. Step type 19 goes through the C++ helper
            // with the work name. Every other type goes through the Kn helper, and the work name
            // is overridden only for KittenN. Each tap creates a fresh helper.
            lrBottomShareSmall.click {
                val data = createData ?: return@click
                val isRobot = currentNormalStep?.type == 19
                if (isRobot) {
                    val shared = detailLink?.dynamicLink?.workDetail?.isShared
                    data.worksName = detailLink?.dynamicLink?.workDetail?.workName
                    cppShareWorkPopupHelper = CppShareWorkPopupHelper()
                    cppShareWorkPopupHelper?.showShare(requireActivity(), data, shared, "上课系统")
                } else {
                    val shared = detailLink?.dynamicLink?.workDetail?.isShared
                    if (isKittenN) {
                        data.worksName = detailLink?.dynamicLink?.workDetail?.workName
                    }
                    knShareWorkPopupHelper = KnShareWorkPopupHelper()
                    knShareWorkPopupHelper?.showShare(requireActivity(), data, shared, "上课系统")
                }
            }

            // The floating title bar appears once the scroll passes the back button's height and
            // hides again above it.
            lrScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                if (scrollY > lrBack.height) {
                    showTitleBar(true)
                } else {
                    showTitleBar(false)
                }
            }


            // jumpToNextLink receives the activity, the current link and a listener object that
            // holds this fragment.
            stvContinue.click {
                jumpToNextLink(requireActivity(), detailLink, null, LinkResultFragmentV2NextListener(this@LinkResultFragmentV2))
            }
            // The body entry and the title-bar entry both open the same homework list.
            stvHomeworkList.click {
                jumpToHomeworkList()
            }
            stvHomeworkListContent.click {
                jumpToHomeworkList()
            }

            // Opens the study report from CourseDataCache, or an empty URL when none is cached, as
            // link type 6.
            viewReport.click {
                detailLink?.courseInfo?.let { courseInfo ->
                    BaseCourseWebViewActivity.startActivity(requireActivity(), CourseWebBean(
                        url = CourseDataCache.getCourseData(courseInfo.courseId)?.studyReportUrl
                            ?: "",
                        showHead = true, showBottom = false, linkType = 6,
                        linkName = "学习报告", courseName = courseInfo.courseName!!,
                        courseId = courseInfo.courseId, packageId = courseInfo.packageId,
                        packageName = courseInfo.packageName,
                        termId = courseInfo.termId, linkId = detailLink?.staticLink?.id!!,
                        wasDone = detailLink?.dynamicLink?.wasDone!!
                    ), courseInfo.courseId,
                        "学习报告")
                }
            }
            //展开获取全文
            tvFullComments.click {
                // Lifts the line limit and restores the dp_32 bottom padding that the two-line
                // mode sets to dp_0, then hides the expand link.
                lrContent.maxLines = Integer.MAX_VALUE
                lrContent.setPadding(lrContent.resources.getDimension(R.dimen.dp_27).toInt(), lrContent.resources.getDimension(R.dimen.dp_32).toInt(), lrContent.resources.getDimension(R.dimen.dp_27).toInt(), lrContent.resources.getDimension(R.dimen.dp_32).toInt())
                tvFullComments.gone()
            }
            //打开类型为 3 的视频环节页面
            stvExplainWork.click {
                // Uses the first static link of type 3. Only an explicit false in the matching
                // dynamic link's wasUnlock stops with a lock toast. A missing record goes ahead.
                detailLink?.staticCourse?.linkList?.find { it.type == 3 }?.let { link ->
                    val isLock = detailLink?.dynamicCourses?.linkList?.find { it.id == link.id }?.wasUnlock
                    if (isLock == false) {
                        toastError(R.string.link_result_link_lock)
                        return@click
                    }
                    // Appends courseId, termId and periodId, plus openShareModal=true unless the
                    // dynamic course's videoStatus is UNUPLOAD. An empty result opens nothing. A
                    // link without videoDetail shows the error toast.
                    link.videoDetail?.let { videoData ->
                        CuUrlUtils.appendUrl(videoData.url).addParam("courseId", detailLink?.staticCourse?.courseId?.toString() ?: "").addParam("termId", detailLink?.courseInfo?.termId?.toString() ?: "").addParam("periodId", detailLink?.dynamicCourses?.periodId ?: "")
                            .apply {
                                if (detailLink?.dynamicCourses?.videoStatus != "UNUPLOAD") {
                                    addParam("openShareModal", "true")
                                }
                            }.get()!!.takeIf { it.isNotEmpty() }?.let { routerUrl ->
                                BaseCourseWebViewActivity.startActivity(requireActivity(), CourseWebBean(
                                    url = routerUrl, showHead = true, showBottom = false, linkType = 3,
                                    linkName = detailLink?.staticLink?.name ?: "",
                                    courseName = detailLink?.staticCourse?.courseName ?: "",
                                    courseId = detailLink?.staticCourse?.courseId ?: 0,
                                    packageId = detailLink?.courseInfo?.packageId ?: 0,
                                    termId = detailLink?.courseInfo?.termId ?: 0,
                                    linkId = detailLink?.staticLink?.id ?: 0,
                                    wasDone = detailLink?.dynamicLink?.wasDone ?: false, editorType = detailLink?.staticCourse?.editorType ?: 1,
                                    packageName = detailLink?.dynamicCourses?.packageName
                                ), detailLink?.courseInfo?.courseId, getString(R.string.web_view_single_card))
                            }
                    } ?: toastError(string(R.string.lr_error))
                }
            }

            // Taking a photo reopens the photo work's own step when the response gave one, and
            // otherwise the current step.
            viewPhotoWork.takePicCallback = {
                detailLink?.let {
                    NewCourseStepActivity.start(
                        requireActivity(),
                        courseId = it.courseInfo?.courseId,
                        linkId = it.staticLink?.id,
                        stepId = stepId ?: currentStepId,
                        workSource = "课程作业", false
                    )
                }
            }
        }
    }

    /**
     * Builds an in-app route from termId and courseId. For example, termId 5 and courseId 12 give
     * space?termId=5&courseId=12&rankType=3&location=1#2. Nothing happens when detailLink or
     * courseInfo is null.
     */
    fun jumpToHomeworkList() {
        detailLink?.let { detailLink ->
            val courseInfo = detailLink.courseInfo ?: return
            val url = "melberix://lunar/space?termId=${courseInfo.termId}&courseId=" +
                    "${courseInfo.courseId}&rankType=3&location=1#2"
            router(requireActivity(), url, null)
        }
    }


    /**
     * 设置两行评论
     */
    fun setTwoLinesComment() {
        // Sets bottom padding to dp_0 so the expand link sits right under the two cut lines.
        // tvFullComments and the NOT_REVIEW branch restore the padding.
        mDataBinding.lrContent.apply {
            this.maxLines = 2
            this.ellipsize = TextUtils.TruncateAt.END
            this.setPadding(resources.getDimension(R.dimen.dp_27).toInt(), resources.getDimension(R.dimen.dp_32).toInt(), resources.getDimension(R.dimen.dp_27).toInt(), resources.getDimension(R.dimen.dp_0).toInt())
        }
    }

    /**
     * 设置全文
     */
    fun setFullComment() {
        mDataBinding.apply {
            // Posting defers the check until the TextView has been laid out with the new line
            // limit. Before that, layout can be null and hasEllipsize would return false.
            lrContent.post {
                if (hasEllipsize(lrContent)) {
                    tvFullComments.text = this@LinkResultFragmentV2.getString(R.string.lr_all)
                    tvFullComments.visible()
                } else {
                    tvFullComments.gone()
                }
            }
        }
    }

    /**
     * 是否有省略的文字
     */
    fun hasEllipsize(view: TextView): Boolean {
        // A null layout or zero lines gives false. Otherwise the last laid-out line is checked.
        // For example, a five-line comment under maxLines 2 ellipsizes line two, so the count is
        // above 0 and the result is true.
        view.layout?.let {
            return if (it.lineCount > 0) {
                val ellipsisCount = it.getEllipsisCount(view.layout.lineCount - 1)
                ellipsisCount > 0
            } else {
                false
            }
        }
        return false
    }

    /**
     * 显示顶部的标题栏
     */
    fun showTitleBar(isShow: Boolean) {
        // The bar's background, back button and content toggle together. The homework shortcut
        // also needs isNeedShowHomeworkList.
        mDataBinding.apply {
            lrTitleBg.visibility = if (isShow) View.VISIBLE else View.GONE
            lrTitleBack.visibility = if (isShow) View.VISIBLE else View.GONE
            lrTitleContent.visibility = if (isShow) View.VISIBLE else View.GONE
            stvHomeworkListContent.visibility = if (isShow && isNeedShowHomeworkList) View.VISIBLE else View.GONE
        }
    }

    //生成分享数据
    fun obtainCreateData(): CreateData? {
        // With no detailLink it returns null. Otherwise the flags are checked in this order:
        // Python, Kids, KittenN, C++. Anything else takes the nemo path, which first tries
        // CourseDownloadManager's local copy and then builds fresh data. A null workId becomes the
        // text "null", because toString is called on a nullable.
        val detail = detailLink ?: return null
        val workDetail = detail.dynamicLink?.workDetail
        if (isPython) {
            return CreateData().apply {
                work_id = workDetail?.workId.toString()
                coverPath = detailLink?.staticCourse?.previewUrl
                worksName = detail.courseInfo?.courseName ?: ""
                publishPreview = detailLink?.staticCourse?.previewUrl
                shareDescription = currentNormalStep?.pythonDetail?.description ?: ""
                template_id = detail.courseInfo?.courseId ?: 0
                term_id = detail.courseInfo?.termId ?: 0
                linkId = detail.staticLink?.id ?: 0
                stepId = this@LinkResultFragmentV2.currentStepId
                workType = 1002
                packageId = detail.courseInfo?.packageId ?: 0
            }
        }
        // Kids and KittenN use the work preview as the cover and the course preview for
        // publishing. Python uses the course preview for both.
        if (isKids) {
            return CreateData().apply {
                work_id = workDetail?.workId.toString()
                coverPath = detailLink?.dynamicLink?.workDetail?.workPreview
                worksName = detail.courseInfo?.courseName ?: ""
                publishPreview = detailLink?.staticCourse?.previewUrl
                shareDescription = currentNormalStep?.kidsDetail?.description ?: ""
                template_id = detail.courseInfo?.courseId ?: 0
                term_id = detail.courseInfo?.termId ?: 0
                linkId = detail.staticLink?.id ?: 0
                stepId = this@LinkResultFragmentV2.currentStepId
                workType = 1003
                packageId = detail.courseInfo?.packageId ?: 0
            }
        } else if (isKittenN) {
            return CreateData().apply {
                work_id = workDetail?.workId.toString()
                coverPath = detailLink?.dynamicLink?.workDetail?.workPreview
                worksName = detail.courseInfo?.courseName ?: ""
                publishPreview = detailLink?.staticCourse?.previewUrl
                shareDescription = currentNormalStep?.kittenNDetail?.description ?: ""
                template_id = detail.courseInfo?.courseId ?: 0
                term_id = detail.courseInfo?.termId ?: 0
                linkId = detail.staticLink?.id ?: 0
                stepId = this@LinkResultFragmentV2.currentStepId
                workType = 1004
                packageId = detail.courseInfo?.packageId ?: 0
            }
        } else if (isCpp) {
            return CreateData().apply {
                work_id = workDetail?.workId.toString()
                // A blank or missing C++ work preview falls back to the course preview URL.
                coverPath = workDetail?.workPreview?.takeIf { it.isNotBlank() } ?: detailLink?.staticCourse?.previewUrl
                worksName = detail.courseInfo?.courseName ?: ""
                publishPreview = detailLink?.staticCourse?.previewUrl
                shareDescription = currentNormalStep?.cppDetail?.description ?: ""
                template_id = detail.courseInfo?.courseId ?: 0
                term_id = detail.courseInfo?.termId ?: 0
                linkId = detail.staticLink?.id ?: 0
                stepId = this@LinkResultFragmentV2.currentStepId
                workType = 1006
                packageId = detail.courseInfo?.packageId ?: 0
            }
        }
        // Describes the current step's bcm resource so that getBcmFromLocal can look for a local
        // copy. Every id that is missing becomes 0 or an empty string.
        CourseDownloadManager.get().let { downloadManager ->
            val bcmUrl = currentNormalStep?.nemoDetail?.bcmContent?.bcmUrl ?: ""
            val courseId = detail.courseInfo?.courseId ?: 0
            val termId = detail.courseInfo?.termId ?: 0
            val linkId = detail.staticLink?.id ?: 0
            val stepId = this@LinkResultFragmentV2.currentStepId
            val courseName = detail.courseInfo?.courseName ?: ""
            val workId = workDetail?.workId ?: 0
            val workStatus = workDetail?.workState.queryWorkStatus()
            val packageId = detail.courseInfo?.packageId ?: 0
            // A linkType of 4 on the link is passed as isChallenge.
            val isMainLink = detail.linkType == 4
            val bcmVersion = currentNormalStep?.nemoDetail?.bcmContent?.bcmVersion ?: ""
            val bcmEntity = downloadManager.getBcmFromLocal(BcmResource(
                url = bcmUrl,
                courseId = courseId,
                termId = termId,
                packageId = packageId,
                worksName = courseName,
                workId = workId,
                reviewState = workStatus,
                linkId = linkId,
                stepId = stepId,
                courseType = 1,
                isChallenge = isMainLink,
                bcmVersion = bcmVersion
            ))
            // A locally found entity is reused. It keeps its own work_id unless that is null or
            // empty, and its ids, cover, package and workType 1001 are overwritten from the
            // current link.
            if (bcmEntity != null) {
                return bcmEntity.apply {
                    if (work_id.isNullOrEmpty()) {
                        work_id = workDetail?.workId.toString()
                    }
                    template_id = detail.courseInfo?.courseId ?: 0
                    term_id = detail.courseInfo?.termId ?: 0
                    this.linkId = detail.staticLink?.id ?: 0
                    this.stepId = this@LinkResultFragmentV2.currentStepId
                    coverPath = workDetail?.workPreview ?: ""
                    workType = 1001
                    this.courseName = detail.courseInfo?.courseName
                    this.packageId = detail.courseInfo?.packageId ?: 0
                    packageName = detail.dynamicCourses?.packageName
                }
            }
        }
        // Used when nothing is cached locally. The work preview serves as both the cover and the
        // publish preview.
        return CreateData().apply {
            work_id = workDetail?.workId.toString()
            coverPath = workDetail?.workPreview
            worksName = detail.courseInfo?.courseName ?: ""
            publishPreview = workDetail?.workPreview
            shareDescription = currentNormalStep?.nemoDetail?.description ?: ""
            template_id = detail.courseInfo?.courseId ?: 0
            term_id = detail.courseInfo?.termId ?: 0
            linkId = detail.staticLink?.id ?: 0
            stepId = this@LinkResultFragmentV2.currentStepId
            workType = 1001
            courseName = detail.courseInfo?.courseName
            packageId = detail.courseInfo?.packageId ?: 0
            packageName = detail.dynamicCourses?.packageName
        }
    }

    /**
     * Without a course id, no coin request is made.
     */
    fun showCatCoinPop() {
        val courseId = detailLink?.courseInfo?.courseId ?: return
        CatCoinManager.instance.requestCatCoin(requireActivity(), "work", courseId)
    }

    //设置按钮样式
    fun setBtnUiStyle(button: CvShapeTextView, isPass: Boolean) {
        if (isPass) {
            button.shapeBuilder?.setShapeSolidColor(color(cn.melberix.cv.imview.R.color.color_FF5B57))?.into(button)
            button.setTextColor(color(R.color.white))
        } else {
            button.shapeBuilder?.setShapeSolidColor(color(cn.melberix.cv.imview.R.color.white))?.into(button)
            button.setTextColor(color(cn.melberix.cv.imview.R.color.color_FF5B57))
        }
    }
}

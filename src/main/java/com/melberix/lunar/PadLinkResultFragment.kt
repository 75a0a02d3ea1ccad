/*
 * Shows the homework result for one course link on a tablet: teacher info, a work preview, the
 * review comment, tabs that switch between the program work and the photo work, and a set of
 * bottom buttons. Each resume runs loadData, which reads the link and the latest work detail from
 * the activity-scoped LinkWorkVM and then calls refreshUI. refreshUI runs loadWorkPreviewImage
 * first, which sets the isPython/isKids/isKittenN/isBox/isCpp flags, and then setWorkStatus and
 * obtainCreateData, which read them. The click handlers open course, player, web and share screens
 * from detailLink, currentNormalStep, currentStepId and the cached createData.
 */
package com.melberix.lunar

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.activity.ToolsPlayerActivity
import com.melberix.lunar.base.BaseFragment
import com.melberix.lunar.bean.BcmResource
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.WorkDetailV2Response
import com.melberix.lunar.bean.WorkRecordsDetailBean
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.notReviewed
import com.melberix.lunar.bean.notSubmitted
import com.melberix.lunar.bean.submitted
import com.melberix.lunar.catcoin.CatCoinManager
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.utils.CppShareWorkPopupHelper
import com.melberix.lunar.coursemodule.utils.KnShareWorkPopupHelper
import com.melberix.lunar.databinding.LrActivityPadBinding
import com.melberix.lunar.download.CourseDownloadManager
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.applyStatusMargin
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.viewmodel.LinkWorkVM
import com.melberix.tablayout.listener.CustomTabEntity
import com.melberix.tablayout.listener.OnTabSelectListener
import com.melberix.utils.util.CuUrlUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.StatusBarUtil
import java.io.File

/**
 * Holds no data of its own beyond what loadData copies from the shared ViewModel, so every redraw
 * depends on the host activity having filled LinkWorkVM first.
 */
class PadLinkResultFragment : BaseFragment<LrActivityPadBinding, LinkWorkVM>() {
    /**
     * The editor flags are set only inside loadWorkPreviewImage. setWorkStatus uses them to pick
     * the not-reviewed tip, obtainCreateData uses them to pick the share payload, and the preview
     * click uses them to pick the target screen.
     */
    private var isCpp = false
    private var isPython = false
    private var isKids = false

    /**
     * Refreshed from mViewModel on every loadData, so it holds the link the ViewModel had at the
     * last resume.
     */
    private var detailLink: CourseDetailLink? = null
    /**
     * The step whose id equals currentStepId, or null when no step in the static link's normal
     * detail matches.
     */
    private var currentNormalStep: NormalDetailStep? = null
    private var currentStepId = ""
    /**
     * Kept in fields so that onActivityResult can reach the popup created by the latest share
     * click.
     */
    private var cppShareWorkPopupHelper: CppShareWorkPopupHelper? = null
    private var knShareWorkPopupHelper: KnShareWorkPopupHelper? = null
    /**
     * Step id of the photo work from the last refreshUI. takePic prefers it over currentStepId.
     */
    private var stepId: String? = null

    private var isKittenN = false
    private var isBox = false
    /**
     * Exposure code sent by report and kept as "0" until a known work state arrives.
     */
    private var entrance = "0"
    /**
     * Rebuilt at the end of each refreshUI and read only by the small share button, which does
     * nothing while it is null.
     */
    private var createData: CreateData? = null

    /**
     * Reloads on every resume, so coming back from the edit, submit or player screens redraws from
     * whatever work detail the ViewModel holds at that moment.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Only the Kn share helper receives activity results. The Cpp helper is not given them here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        knShareWorkPopupHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun contentViewId(): Int {
        return R.layout.lr_activity_pad
    }

    /**
     * Scoped to requireActivity(), so this fragment shares one LinkWorkVM instance with its host
     * activity. NewInstanceFactory requires LinkWorkVM to have a no-argument constructor.
     */
    override fun createViewModel(): LinkWorkVM {
        return ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(LinkWorkVM::class.java)
    }

    /**
     * Runs once per view setup: it sets the dark status bar, adds a status-bar margin to the back
     * button, and builds the tabs before the click listeners are attached.
     */
    override fun handleInit() {
        super.handleInit()
        StatusBarUtil.setStatusBarDark(requireActivity(), true, 0)
        mDataBinding.apply {
            this@PadLinkResultFragment.applyStatusMargin(lrBack)
            initTabs(this)
        }
        initListener()
    }

    /**
     * Two icon-only tabs. Position 0 maps to the program work, and any other position maps to the
     * photo work in InitTabsListener.
     */
    private fun initTabs(binding: LrActivityPadBinding) {
        binding.llTab.apply {
            setTabData(
                arrayListOf(
                    InitTabsItemOne(), InitTabsItemTwo()
                )
            )
            setOnTabSelectListener(InitTabsListener(binding))
        }
    }

    inner class InitTabsItemOne : CustomTabEntity {
        override fun getTabUnselectedIcon(): Int = R.drawable.lr_icon_tab_process
        override fun getTabSelectedIcon(): Int = R.drawable.lr_icon_tab_process_select
        override fun getTabTitle(): String = ""
    }

    inner class InitTabsItemTwo : CustomTabEntity {
        override fun getTabUnselectedIcon(): Int = R.drawable.lr_icon_tab_product
        override fun getTabSelectedIcon(): Int = R.drawable.lr_icon_tab_product_select
        override fun getTabTitle(): String = ""
    }

    /**
     * Keeps the program panel INVISIBLE rather than GONE when the photo tab is chosen, so the
     * panel still holds its layout space.
     */
    inner class InitTabsListener(private val binding: LrActivityPadBinding) : OnTabSelectListener {
        override fun onTabSelect(position: Int) {
            if (position == 0) {
                binding.clProgramWork.visible()
                binding.viewPhotoWork.gone()

                // Steps of type 18 never show the play icon. setWorkStatus applies the same rule,
                // and setBottomButtonVisibility applies a matching rule to the small share button.
                binding.lrIconPlay.visibility = if (currentNormalStep?.type == 18) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } else {
                binding.clProgramWork.visibility = View.INVISIBLE
                binding.viewPhotoWork.visible()

                binding.lrIconPlay.gone()
            }
        }

        /**
         * Tapping the current tab again has no effect.
         */
        override fun onTabReselect(position: Int) {
        }

    }

    /**
     * When showCommentStepId is missing, currentStepId becomes "" and no step id should match.
     * currentNormalStep is then null, loadWorkPreviewImage takes no branch, and obtainCreateData
     * falls through to its last case.
     */
    private fun loadData() {
        detailLink = mViewModel.detailLink
        currentStepId = detailLink?.staticLink?.showCommentStepId ?: ""
        currentNormalStep = detailLink?.staticLink?.normalDetail?.stepList?.firstOrNull { it.id == currentStepId }
        // Reads the LiveData value once instead of observing it, so new values show up only at the
        // next resume.
        refreshUI(mViewModel.workDetailLiveData.value)
    }

    /**
     * The order matters: the preview and flags come first, then the status views and buttons, then
     * the share payload, because the later steps read the flags set by the first.
     */
    private fun refreshUI(response: WorkDetailV2Response?) {
        response ?: return
        val workDetailResponse = response.workDetail
        stepId = response.photoWorkDetail?.stepId
        mDataBinding.apply {
            // The photo work view gets the whole response, so it can draw its own state even when
            // only program work exists.
            viewPhotoWork.setData(response)

            // groupProgramWork and llProgramEmpty are always opposite: a submitted program work
            // shows the group and hides the empty hint, and any other state does the reverse.
            groupProgramWork.visibility = if (submitted(workDetailResponse)) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            llProgramEmpty.visibility = if (submitted(workDetailResponse)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }

        // Teacher info, the preview and the report event need detailLink. Without it, only the
        // status views and buttons below are refreshed.
        detailLink?.let {
            mDataBinding.apply {
                lrName.text = it.dynamicCourses?.teacherName
                lrAvatar.load(
                    it.dynamicCourses?.teacherAvatar,
                    placeholder = R.drawable.lr_link_result_default_avatar,
                    error = R.drawable.lr_link_result_default_avatar,
                    circle = true
                )

                // Must run before setWorkStatus and obtainCreateData, since it is the only place
                // the editor flags are set.
                loadWorkPreviewImage(this, it)
            }

            it.dynamicLink?.workDetail?.apply {
                // The label shows the first text when another link or a same-period course
                // follows, and the second text otherwise.
                mDataBinding.stvContinue.text = if (detailLink.hasNextLinkOrSamePeriodCourse()) "继续学习" else "完成"
                // Runs on every refreshUI, so each resume with a known state sends the exposure
                // event again. A PASS state also requests cat coins again.
                report(workState)
            }
        }

        setWorkStatus(response)
        createData = obtainCreateData()
    }

    /**
     * Maps the work state to an entrance code (PASS to "5", NOT_PASS to "4", NOT_REVIEW to "3")
     * and sends one exposure event with the course id, or 0 when it is missing. Any other state,
     * including null, sends nothing and leaves entrance unchanged.
     */
    private fun report(workState: String?) {
        when (workState) {
            "PASS" -> {
                entrance = "5"
                CmHelper.sendShareEntranceExpose(context, entrance, detailLink?.courseInfo?.courseId ?: 0L)
                showCatCoinPop()
            }
            "NOT_PASS" -> {
                entrance = "4"
                CmHelper.sendShareEntranceExpose(context, entrance, detailLink?.courseInfo?.courseId ?: 0L)
            }
            "NOT_REVIEW" -> {
                entrance = "3"
                CmHelper.sendShareEntranceExpose(context, entrance, detailLink?.courseInfo?.courseId ?: 0L)
            }
        }
    }

    /**
     * Decides each bottom button from the submission states of the program work (workDetail) and
     * the photo work (photoWorkDetail), where either may be null.
     */
    private fun setBottomButtonVisibility(response: WorkDetailV2Response) {
        val workDetailResponse = response.workDetail
        val workDetailV2Response = response.photoWorkDetail
        mDataBinding.apply {
            val hiddenBottomButtons =
                submitted(workDetailResponse) && submitted(workDetailV2Response) || submitted(
                    workDetailResponse
                ) && workDetailV2Response == null || submitted(workDetailV2Response)
            // photo work submitted, and the program work too if there is one
            val allSubmitted =
                submitted(workDetailResponse) && submitted(workDetailV2Response) ||
                        submitted(workDetailV2Response) && workDetailResponse == null
            // A type-3 link anywhere in the static course counts here, whether or not it is
            // unlocked. The explain click checks the unlock state separately.
            val hasVideoPunchLink = hasVideoPunchLink()
            // Example: program work submitted and no photo work makes allSubmitted false, because
            // its second clause needs the program work to be null, so the bar stays visible. With
            // photo work submitted and no program work, the bar shows only when a type-3 link
            // exists.
            clBottom.visibility =
                if (!allSubmitted || hasVideoPunchLink) View.VISIBLE else View.GONE
            // Shown only when the whole bar is showing because of the video link, that is, when
            // everything is submitted and a type-3 link exists.
            stvExplainWork.visibility =
                if (allSubmitted && hasVideoPunchLink) View.VISIBLE else View.GONE
            // Switches on the response-level videoWorkStatus. The explain click checks
            // dynamicCourses.videoStatus instead.
            stvExplainWork.text = if (response.videoWorkStatus == "UNUPLOAD") "讲解我的作品" else "分享我的讲解"
            // The small share button appears only for program-only results with a submitted
            // program work, and step type 18 then hides it again.
            lrBottomShareSmall.visibility =
                if (workDetailV2Response != null) View.GONE
                else if (submitted(workDetailResponse)) View.VISIBLE else View.GONE
            if (currentNormalStep?.type == 18) {
                lrBottomShareSmall.visibility = View.GONE
            }
            // Each submit button follows the notSubmitted state of its own work. Whether
            // notSubmitted accepts a null work is decided in the bean helpers.
            stvSubmitProgramWork.visibility = if (notSubmitted(workDetailResponse)) View.VISIBLE else View.GONE
            stvSubmitPhotoWork.visibility = if (notSubmitted(workDetailV2Response)) View.VISIBLE else View.GONE
            // Continue appears as soon as either work is submitted.
            stvContinue.visibility =
                if (submitted(workDetailV2Response) || submitted(workDetailResponse)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Editing is offered for every state other than NOT_COMMIT and PASS, such as NOT_PASS or
     * NOT_REVIEW. A null workState also makes it editable, because null differs from both strings.
     */
    private fun setWorkEditable(bean: WorkRecordsDetailBean) {
        val isEditable = (bean.workState != "NOT_COMMIT" && bean.workState != "PASS")
        mDataBinding.lrBottomEdit.visibility = if (isEditable) View.VISIBLE else View.GONE
    }

    /**
     * Returns before touching any view when both works are null, so the views keep whatever the
     * layout or the last refresh left.
     */
    private fun setWorkStatus(response: WorkDetailV2Response) {
        mDataBinding.apply {
            val workDetailResponse = response.workDetail
            val workDetailV2Response = response.photoWorkDetail
            if (workDetailResponse == null && workDetailV2Response == null) {
                return
            }

            // editorType 6 or 7 hides the homework list entry. The pad check that follows hides it
            // on tablets whatever the editor type.
            homeworkList.visibility =
                if (detailLink?.staticCourse?.editorType == 6 || detailLink?.staticCourse?.editorType == 7) View.GONE else View.VISIBLE
            if (context?.isPadDevice() == true) {
                homeworkList.gone()
            }

            setBottomButtonVisibility(response)

            // 学习报告
            val isShowStudyReport =
                workDetailResponse?.workState == "PASS" && !CourseDataCache.getCourseData(detailLink?.courseInfo?.courseId)?.studyReportUrl.isNullOrBlank()
            studyReportVisible(isShowStudyReport)

            // With a photo work present, the response-level comment is shown even when a program
            // work also exists. Otherwise the program work's own comment is shown, unless
            // notReviewed replaces it with an editor-specific tip chosen by the flags from
            // loadWorkPreviewImage.
            when {
                workDetailV2Response != null -> {
                    lrContent.text = response.comment
                }
                workDetailResponse != null -> {
                    lrContent.text = workDetailResponse.comment
                    if (workDetailResponse.notReviewed()) {
                        lrContent.text = when {
                            isPython || isKids || isBox -> string(R.string.lr_link_work_not_review_other_tip)
                            isKittenN -> "收到你的作品啦，你还可以把作品分享给小伙伴炫耀一下哦～"
                            else -> string(R.string.lr_link_work_not_review_tip)
                        }
                    }
                }
            }


            // Tabs appear only when both works exist, because only then is there something to
            // switch between.
            llTab.visibility = if (workDetailResponse != null && workDetailV2Response != null) View.VISIBLE else View.GONE

            // Sets the first panel to show. With both works present the photo work comes first and
            // the program panel is INVISIBLE, matching tab position 1.
            when {
                workDetailResponse == null -> {
                    clProgramWork.gone()
                    viewPhotoWork.visible()
                }
                workDetailV2Response == null -> {
                    clProgramWork.visible()
                    viewPhotoWork.gone()

                    lrIconPlay.visibility = if (currentNormalStep?.type == 18) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    // workDetailResponse is non-null here because the first branch handles null,
                    // so no cast is needed.
                    setWorkEditable(workDetailResponse)
                }
                else -> {
                    viewPhotoWork.visible()
                    clProgramWork.visibility = View.INVISIBLE

                    lrIconPlay.visibility = if (currentNormalStep?.type == 18) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    setWorkEditable(workDetailResponse)
                }
            }
        }
    }

    /**
     * Branches are tried in order (nemo, python, kids, kittenN, box, cpp) and only the first
     * non-null detail runs. The nemo branch sets no flag, and when none match, no preview is
     * loaded and all flags keep their values.
     */
    private fun loadWorkPreviewImage(binding: LrActivityPadBinding, link: CourseDetailLink) {
        when {
            currentNormalStep?.nemoDetail != null -> {
                // Downloads the preview to a file with preload, which needs no target view, and
                // then loads that file into the image view when it is ready. A failed download
                // leaves the view unchanged.
                Glide.with(binding.lrIconContent.context)
                    .asFile()
                    .load(link.dynamicLink?.workDetail?.workPreview)
                    .addListener(object : RequestListener<File> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide carry on with its default failure
                            // handling.
                            return false
                        }

                        override fun onResourceReady(
                            resource: File,
                            model: Any,
                            target: Target<File>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.lrIconContent.load(resource)
                            return false
                        }
                    })
                    .preload()
            }
            // Python shows the static course preview rather than the student's work preview.
            currentNormalStep?.pythonDetail != null -> {
                isPython = true
                binding.lrIconContent.load(
                    detailLink?.staticCourse?.previewUrl,
                    error = R.mipmap.lr_link_result_python,
                    radius = dimen(com.melberix.live.R.dimen.pad_dp_8)
                )
            }

            currentNormalStep?.kidsDetail != null -> {
                isKids = true
                binding.lrIconContent.load(
                    link.dynamicLink?.workDetail?.workPreview,
                    error = R.mipmap.lr_link_result_python,
                    radius = dimen(com.melberix.live.R.dimen.pad_dp_8)
                )
            }
            currentNormalStep?.kittenNDetail != null -> {
                isKittenN = true
                binding.lrIconContent.load(
                    link.dynamicLink?.workDetail?.workPreview,
                    error = R.mipmap.lr_link_result_python,
                    radius = dimen(com.melberix.live.R.dimen.pad_dp_8)
                )
            }
            currentNormalStep?.boxDetail != null -> {
                isBox = true
                binding.lrIconContent.load(
                    link.dynamicLink?.workDetail?.workPreview,
                    error = R.mipmap.lr_link_result_python,
                    radius = dimen(com.melberix.live.R.dimen.pad_dp_8)
                )
            }
            currentNormalStep?.cppDetail != null -> {
                // Writes the static course preview into the shared workDetail when the work
                // preview is null or empty. The later reads in obtainCreateData and in the preview
                // click then see that URL too.
                if (link.dynamicLink?.workDetail?.workPreview.isNullOrEmpty()) {
                    link.dynamicLink?.workDetail?.workPreview =
                        link.staticCourse?.previewUrl
                }
                // Falls back to the cpp placeholder resource only when workPreview is still null
                // after the copy above, that is, when the static preview was also null.
                binding.lrIconContent.load(
                    link.dynamicLink?.workDetail?.workPreview ?: R.mipmap.lr_link_result_cpp,
                    error = R.mipmap.lr_link_result_python,
                    radius = dimen(com.melberix.live.R.dimen.dp_9)
                )
                isCpp = true
            }
        }
    }

    /**
     * Returns true when any link in the static course has type 3, scanning from the end and
     * stopping at the first match. A null or empty list returns false.
     */
    private fun hasVideoPunchLink(): Boolean {
        val result = BooleanArray(1)
        detailLink?.staticCourse?.linkList?.let { links ->
            for (i in links.indices.reversed()) {
                if (links[i].type == 3) {
                    result[0] = true
                    break
                }
            }
        }
        return result[0]
    }

    /**
     * Sets up every click handler once. Each handler reads detailLink and the flags at click time,
     * so it uses the state from the latest refreshUI.
     */
    private fun initListener() = mDataBinding.run {
        lrBack.click {
            activity?.finish()
        }

        // Marks the link as opened from homework before routing. Python and cpp reopen the step
        // screen, kittenN opens the tools player, box opens nothing, and every other case opens
        // the course web view with the work data.
        lrIconContent.click {
            detailLink?.let {
                it.isFromHomework = true

                val dynamicPlayerUrl = detailLink?.dynamicLink?.workDetail?.playerUrl ?: ""
                // Only editorType 1 requires a player URL. Other editors go on even when playerUrl
                // is blank.
                val isInvalidWorkUrl = dynamicPlayerUrl.isBlank() && detailLink?.staticCourse?.editorType == 1
                if (isInvalidWorkUrl) {
                    toastError(R.string.error)
                    return@click
                }
                if (isPython || isCpp) {
                    detailLink?.let {
                        NewCourseStepActivity.start(
                            requireActivity(),
                            it.courseInfo?.courseId,
                            it.staticLink?.id,
                            currentStepId,
                            "课程作业",
                            fromeHomework = true
                        )
                    }
                } else {
                    // Both linkType and stepType take the current step's type, or 0 when there is
                    // no current step.
                    val courseWebBean = CourseWebBean(
                        url = dynamicPlayerUrl,
                        showBack = false,
                        bcmUrl = currentNormalStep?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        workBcmUrl = it.dynamicLink?.workDetail?.workBcmUrl ?: "",
                        workPreview = it.dynamicLink?.workDetail?.workPreview ?: "",
                        courseId = it.courseInfo?.courseId ?: 0,
                        stepId = currentStepId,
                        workId = it.dynamicLink?.workDetail?.workId ?: 0,
                        bcmVersion = currentNormalStep?.nemoDetail?.bcmContent?.bcmVersion ?: "",
                        packageName = it.dynamicCourses?.packageName,
                        courseName = it.courseInfo?.courseName ?: "",
                        shareDescription = currentNormalStep?.nemoDetail?.description ?: "",
                        packageId = it.courseInfo?.packageId ?: 0,
                        termId = it.courseInfo?.termId ?: 0,
                        linkId = it.staticLink?.id ?: 0,
                        linkName = it.staticLink?.name ?: "",
                        linkType = currentNormalStep?.type ?: 0,
                        stepType = currentNormalStep?.type ?: 0,
                        starNum = it.dynamicCourses?.starNum ?: 0,
                        coursePreviewUrl = it.courseInfo?.coursePreviewUrl ?: "",
                        completeCourse = it.dynamicCourses?.completeCourse ?: false
                    ).apply {
                        // Converts the raw work state string with queryWorkStatus before handing
                        // it to the player screens.
                        this.workState = queryWorkStatus(it.dynamicLink?.workDetail?.workState)
                        this.wasDone = it.dynamicLink?.wasDone ?: false
                        this.isKids = this@PadLinkResultFragment.isKids
                    }
                    when {
                        isKittenN -> {
                            ToolsPlayerActivity.startActivity(requireActivity(), courseWebBean, it, "课程作业")
                        }
                        isBox -> {
                            // box works are not opened from here
                        }
                        else -> BaseCourseWebViewActivity.startActivity(
                            requireActivity(),
                            courseWebBean,
                            it.courseInfo?.courseId,
                            "课程作业"
                        )
                    }
                }
            }
        }

        // Opens the same step screen as the submit button, but marks the link as opened from
        // homework first.
        lrBottomEdit.click {
            detailLink?.let {
                it.isFromHomework = true
                NewCourseStepActivity.start(
                    requireActivity(),
                    it.courseInfo?.courseId,
                    it.staticLink?.id,
                    currentStepId,
                    "课程作业",
                    fromeHomework = true
                )
            }
        }

        stvSubmitProgramWork.click {
            detailLink?.let {
                NewCourseStepActivity.start(
                    requireActivity(),
                    it.courseInfo?.courseId,
                    it.staticLink?.id,
                    currentStepId,
                    "课程作业",
                    fromeHomework = true
                )
            }
        }

        // The submit button and the photo view's own callback both go through takePic, so they
        // open the same step.
        stvSubmitPhotoWork.click {
            takePic(this@PadLinkResultFragment)
        }

        viewPhotoWork.takePicCallback = {
            takePic(this@PadLinkResultFragment)
        }

        // Does nothing until refreshUI has built createData. Step type 19 uses the Cpp share popup
        // and every other type uses the Kn popup. Each click creates a new helper, and only the
        // newest Kn helper gets activity results.
        lrBottomShareSmall.click {
            createData?.let { createData ->
                if (currentNormalStep?.type == 19) {
                    // Overwrites the course name that obtainCreateData stored with the work's own
                    // name. The change stays in the cached object until the next refreshUI
                    // rebuilds it.
                    createData.worksName = detailLink?.dynamicLink?.workDetail?.workName
                    cppShareWorkPopupHelper = CppShareWorkPopupHelper()
                    cppShareWorkPopupHelper?.showShare(
                        requireActivity(),
                        createData,
                        detailLink?.dynamicLink?.workDetail?.isShared,
                        "上课系统"
                    )
                } else {
                    createData.worksName = detailLink?.dynamicLink?.workDetail?.workName
                    knShareWorkPopupHelper = KnShareWorkPopupHelper()
                    knShareWorkPopupHelper?.showShare(
                        requireActivity(),
                        createData,
                        detailLink?.dynamicLink?.workDetail?.isShared,
                        "上课系统"
                    )
                }
            }

        }

        stvContinue.click {
            // Finishing the activity is passed in as the callback run by jumpToNextLink.
            jumpToNextLink(requireActivity(), detailLink) {
                activity?.finish()
            }
        }

        homeworkList.click {
            jumpToHomeworkList()
        }

        // Opens the cached study report URL, or an empty URL when the cache has no entry, as a web
        // page with a back button.
        viewReport.click {
            detailLink?.courseInfo?.let {
                BaseCourseWebViewActivity.startActivity(
                    requireActivity(),
                    CourseWebBean(
                        url = CourseDataCache.getCourseData(it.courseId)?.studyReportUrl ?: "",
                        courseId = it.courseId,
                        courseName = it.courseName!!,
                        packageId = it.packageId,
                        termId = it.termId,
                        linkId = detailLink?.staticLink?.id!!,
                        wasDone = detailLink?.dynamicLink?.wasDone!!,
                        packageName = it.packageName,
                        showBack = true,
                        linkType = 6,
                        linkName = "学习报告"
                    ),
                    it.courseId,
                    "学习报告",
                    isKittenN,
                    false
                )
            }
        }

        // Uses the first type-3 link of the static course. It stops with a toast when the matching
        // dynamic link has wasUnlock set to false; a missing dynamic link or a null wasUnlock lets
        // it go on.
        stvExplainWork.click {
            detailLink?.let {
                val linkList = it.staticCourse?.linkList?.firstOrNull { staticLink ->
                    staticLink.type == 3
                }
                linkList?.let { staticLink ->
                    if (this@PadLinkResultFragment.detailLink?.dynamicCourses?.linkList?.firstOrNull { it.id == staticLink.id }?.wasUnlock == false) {
                        toastError(R.string.link_result_video_punch_locked)
                        return@click
                    }
                    val videoDetail = staticLink.videoDetail
                    if (videoDetail == null) {
                        toastError(string(R.string.error))
                        return@click
                    }
                    // Missing ids become empty parameter values instead of stopping the jump.
                    val modifyUrl = CuUrlUtils.appendUrl(videoDetail.url)
                        .addParam("courseId", detailLink?.staticCourse?.courseId?.toString() ?: "")
                        .addParam("termId", detailLink?.courseInfo?.termId?.toString() ?: "")
                        .addParam("periodId", detailLink?.dynamicCourses?.periodId ?: "")
                    // openShareModal is added for every video status except UNUPLOAD, null
                    // included.
                    if (detailLink?.dynamicCourses?.videoStatus != "UNUPLOAD") {
                        modifyUrl.addParam("openShareModal", "true")
                    }
                    // An empty built URL ends with the error toast instead of opening a blank
                    // page.
                    val videoTeachingUrl = modifyUrl.get()!!.takeIf { url -> url.isNotEmpty() }
                    if (videoTeachingUrl == null) {
                        toastError(string(R.string.error))
                        return@click
                    }

                    BaseCourseWebViewActivity.startActivity(
                        requireActivity(),
                        CourseWebBean(
                            url = videoTeachingUrl,
                            showBack = true,
                            linkType = 3,
                            linkName = detailLink?.staticLink?.name ?: "",
                            courseName = detailLink?.staticCourse?.courseName ?: "",
                            courseId = detailLink?.staticCourse?.courseId ?: 0,
                            packageId = detailLink?.courseInfo?.packageId ?: 0,
                            packageName = detailLink?.dynamicCourses?.packageName,
                            termId = detailLink?.courseInfo?.termId ?: 0,
                            linkId = detailLink?.staticLink?.id ?: 0,
                            wasDone = detailLink?.dynamicLink?.wasDone ?: false,
                            editorType = detailLink?.staticCourse?.editorType ?: 1
                        ),
                        courseId = detailLink?.courseInfo?.courseId,
                        viewName = getString(R.string.str_7f1200db)
                    )
                }
            }
        }
    }

    /**
     * Builds the space deep link from the course's termId and courseId and does nothing when
     * courseInfo is missing.
     */
    private fun jumpToHomeworkList() {
        detailLink?.courseInfo?.let {
            val link = "melberix://lunar/space?termId=" + it.termId + "&courseId=" + it.courseId + "&rankType=3&location=1#2"
            router(requireActivity(), link, null)
        }
    }

    /**
     * Prefers the photo work's step id from the last refreshUI and falls back to currentStepId
     * when the response had no photo work step.
     */
    private fun takePic(fragment: PadLinkResultFragment) {
        fragment.detailLink?.let {
            NewCourseStepActivity.start(
                fragment.requireActivity(),
                it.courseInfo?.courseId,
                it.staticLink?.id,
                stepId ?: fragment.currentStepId,
                "课程作业",
                fromeHomework = true
            )
        }
    }

    /**
     * Changes only the bottom padding of the comment: 0 when the report button sits below it, and
     * pad_dp_48 otherwise. The other three sides keep their current values.
     */
    private fun studyReportVisible(visible: Boolean) {
        mDataBinding.apply {
            if (visible) {
                viewReport.visible()
                lrContent.setPadding(lrContent.paddingLeft, lrContent.paddingTop, lrContent.paddingRight, 0)
            } else {
                viewReport.gone()
                lrContent.setPadding(
                    lrContent.paddingLeft,
                    lrContent.paddingTop,
                    lrContent.paddingRight,
                    dimen(com.melberix.live.R.dimen.pad_dp_48)
                )
            }
        }
    }

    /**
     * Builds the share payload from the flag set by loadWorkPreviewImage, checked as python, kids,
     * kittenN, cpp and then the rest. Box and nemo steps both take the last branch, and the result
     * is null only when there is no detailLink.
     */
    private fun obtainCreateData(): CreateData? {

        detailLink ?: return null

        val workDetail = detailLink?.dynamicLink?.workDetail

        return when {
            isPython -> {
                CreateData().apply {
                    work_id = workDetail?.workId.toString()
                    coverPath = detailLink?.staticCourse?.previewUrl
                    worksName = detailLink?.courseInfo?.courseName ?: ""
                    publishPreview = detailLink?.staticCourse?.previewUrl
                    shareDescription = currentNormalStep?.pythonDetail?.description ?: ""
                    template_id = detailLink?.courseInfo?.courseId ?: 0
                    term_id = detailLink?.courseInfo?.termId ?: 0
                    linkId = detailLink?.staticLink?.id ?: 0
                    stepId = currentStepId
                    // Each branch tags the payload with its own workType number (1002, 1003, 1004,
                    // 1006, and 1001 in the last branch), and the code here uses each one just as
                    // that constant.
                    workType = 1002
                    packageId = detailLink?.courseInfo?.packageId ?: 0
                }
            }

            isKids -> {
                CreateData().apply {
                    work_id = workDetail?.workId.toString()
                    coverPath = detailLink?.dynamicLink?.workDetail?.workPreview
                    worksName = detailLink?.courseInfo?.courseName ?: ""
                    publishPreview = detailLink?.staticCourse?.previewUrl
                    shareDescription = currentNormalStep?.kidsDetail?.description ?: ""
                    template_id = detailLink?.courseInfo?.courseId ?: 0
                    term_id = detailLink?.courseInfo?.termId ?: 0
                    linkId = detailLink?.staticLink?.id ?: 0
                    stepId = currentStepId
                    workType = 1003
                    packageId = detailLink?.courseInfo?.packageId ?: 0
                }
            }
            isKittenN -> {
                CreateData().apply {
                    work_id = workDetail?.workId.toString()
                    coverPath = detailLink?.dynamicLink?.workDetail?.workPreview
                    worksName = detailLink?.courseInfo?.courseName ?: ""
                    publishPreview = detailLink?.staticCourse?.previewUrl
                    shareDescription = currentNormalStep?.kittenNDetail?.description ?: ""
                    template_id = detailLink?.courseInfo?.courseId ?: 0
                    term_id = detailLink?.courseInfo?.termId ?: 0
                    linkId = detailLink?.staticLink?.id ?: 0
                    stepId = currentStepId
                    workType = 1004
                    packageId = detailLink?.courseInfo?.packageId ?: 0
                }
            }
            isCpp -> {
                CreateData().apply {
                    work_id = workDetail?.workId.toString()
                    // A blank work preview falls back to the static course preview. By this point
                    // the cpp branch of loadWorkPreviewImage may already have copied it in.
                    coverPath = workDetail?.workPreview?.takeIf {
                        it.isNotBlank()
                    } ?: detailLink?.staticCourse?.previewUrl
                    worksName = detailLink?.courseInfo?.courseName ?: ""
                    publishPreview = detailLink?.staticCourse?.previewUrl
                    shareDescription = currentNormalStep?.cppDetail?.description ?: ""
                    template_id = detailLink?.courseInfo?.courseId ?: 0
                    term_id = detailLink?.courseInfo?.termId ?: 0
                    linkId = detailLink?.staticLink?.id ?: 0
                    stepId = currentStepId
                    workType = 1006
                    packageId = detailLink?.courseInfo?.packageId ?: 0
                }
            }
            else -> {
                // Looks up a locally stored bcm entry keyed by the nemo step's bcm URL and version
                // plus the course, term, package, link and step ids.
                val localBcm = CourseDownloadManager.get().getBcmFromLocal(
                    BcmResource(
                        url = currentNormalStep?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        courseId = detailLink?.courseInfo?.courseId ?: 0,
                        termId = detailLink?.courseInfo?.termId ?: 0,
                        packageId = detailLink?.courseInfo?.packageId ?: 0,
                        worksName = detailLink?.courseInfo?.courseName ?: "",
                        workId = workDetail?.workId ?: 0,
                        reviewState = queryWorkStatus(workDetail?.workState),
                        linkId = detailLink?.staticLink?.id ?: 0L,
                        stepId = currentStepId,
                        bcmVersion = currentNormalStep?.nemoDetail?.bcmContent?.bcmVersion ?: ""
                    )
                )

                // Prefer the locally cached bcm data when it exists
                if (localBcm != null) {
                    // A cached work_id is kept unless it is null or empty. All the other ids below
                    // are overwritten with the current link's values.
                    if (localBcm.work_id.isNullOrEmpty()) {
                        localBcm.work_id = workDetail?.workId.toString()
                    }
                    localBcm.template_id = detailLink?.courseInfo?.courseId ?: 0
                    localBcm.term_id = detailLink?.courseInfo?.termId ?: 0
                    localBcm.linkId = detailLink?.staticLink?.id ?: 0
                    localBcm.stepId = currentStepId
                    // The cover becomes an empty string when the work has no preview, unlike the
                    // fallback branch, which leaves it null.
                    localBcm.coverPath = workDetail?.workPreview ?: ""
                    localBcm.workType = 1001
                    localBcm.courseName = detailLink?.courseInfo?.courseName
                    localBcm.packageId = detailLink?.courseInfo?.packageId ?: 0
                    localBcm.packageName = detailLink?.dynamicCourses?.packageName
                    localBcm
                } else {
                    CreateData().apply {
                        work_id = workDetail?.workId.toString()
                        coverPath = workDetail?.workPreview
                        worksName = detailLink?.courseInfo?.courseName ?: ""
                        publishPreview = workDetail?.workPreview
                        shareDescription = currentNormalStep?.nemoDetail?.description ?: ""
                        template_id = detailLink?.courseInfo?.courseId ?: 0
                        term_id = detailLink?.courseInfo?.termId ?: 0
                        linkId = detailLink?.staticLink?.id ?: 0
                        stepId = currentStepId
                        workType = 1001
                        courseName = detailLink?.courseInfo?.courseName
                        packageId = detailLink?.courseInfo?.packageId ?: 0
                        packageName = detailLink?.dynamicCourses?.packageName
                    }
                }
            }

        }

    }

    /**
     * Requests cat coins only when the course id is known. A missing courseInfo or courseId
     * returns without any request.
     */
    private fun showCatCoinPop() {
        detailLink?.let {
            val courseId = it.courseInfo?.courseId ?: return
            CatCoinManager.instance.requestCatCoin(requireActivity(), "work", courseId)
        }
    }
}

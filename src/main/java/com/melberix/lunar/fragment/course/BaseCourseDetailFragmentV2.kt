/*
 * Base fragment for a course detail screen. It turns a course's static link list into adapter
 * items and picks the link to guide the user to. It also opens live links, either as an H5 page
 * after a server-time check or as a live room with an optional coin tracer. EventBus events from
 * other screens change adapter items in place and then notify the adapter. Every fragment in the
 * host activity shares one CourseDetailViewModel. handleInit registers the bus, reads arguments,
 * lets the subclass build its adapter and then may ask for camera permission; onDestroyView posts
 * a refresh event and unregisters.
 */
package com.melberix.lunar.fragment.course

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.cv.popup.CuPopupManager
import com.melberix.cmadview.CmAdData
import com.melberix.cmlog.CMLog
import com.melberix.live.LiveRoomManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.H5LiveActivity
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.adapter.course.CourseDetailV2ItemViewBinder
import com.melberix.lunar.base.BaseFragment
import com.melberix.lunar.bean.CdDoubleLink
import com.melberix.lunar.bean.CdSingleLink
import com.melberix.lunar.bean.UpdateCourseDetailEV
import com.melberix.lunar.bean.UpdatePackageProgress
import com.melberix.lunar.bean.course.CourseData
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailDoubleLink
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.CourseLoadingState
import com.melberix.lunar.bean.course.LiveDetail
import com.melberix.lunar.bean.course.StaticLink
import com.melberix.lunar.bean.course.WorkDetail
import com.melberix.lunar.catcoin.live.LiveCatCoinTracer
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinDetail
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.catcoin.v2.bean.event.ShowRewardAnimEvent
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.event.OpenPhotoWorkEv
import com.melberix.lunar.event.UploadPythonSuccessEv
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.router.hideLoadingV2
import com.melberix.lunar.router.showLoadingV2
import com.melberix.lunar.util.EyeProtectPermissionHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.TimeUtil
import com.melberix.lunar.util.isCatCoinV2SupportEditorType
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.util.showLinkCompletePop
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.viewmodel.course.CourseDetailViewModel
import com.melberix.utils.util.CuActivityUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import io.agora.classroom.common.AgoraEduClassActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Response

/**
 * Subclasses supply the binding type, the adapter setup, the loading-state display and the
 * scroll-to-current-course behaviour; EasyPermissions results come back to the permission
 * callbacks below.
 */
abstract class BaseCourseDetailFragmentV2<DB : ViewDataBinding> : BaseFragment<DB, CourseDetailViewModel>(),
    EasyPermissions.PermissionCallbacks {

    var head_cache: View? = null
        private set
    /**
     * Head and back views are handed in by subclasses; mStvCatCoin is hidden by
     * checkShowCatCoinNum when the course does not support the newer coin type.
     */
    var mHeadIconView: ImageView? = null
    var mHeadTitleView: TextView? = null
    var mBackIconView: ImageView? = null
    var mStvCatCoin: View? = null
    
    /**
     *  是否已显示前置学习检查弹窗
     */
    var preStudyCheckDialogDisplayed: Boolean = false

    //页面加载状态
    var mCurrentState: CourseLoadingState = CourseLoadingState.INITIAL
        /**
         * Within this class only obtainArgs replaces the state, using the "intent_current_status"
         * argument; without it the state stays INITIAL.
         */
        private set
    /**
     * Stays null until a subclass assigns it; every event handler and handAdData return early
     * while it is null.
     */
    var listAdapter: MultiTypeAdapter? = null
    //是否刷新动态数据
    var refreshDynamicData: Boolean = false
    var catCoinDetail: CatCoinDetail? = null
    /**
     * Pending reward offer from ShowRewardAnimEvent; it is shown at once when the fragment is
     * resumed, otherwise it is kept for onResume and then cleared.
     */
    private var catCoinOffer: CatCoinOffer? = null
    /**
     * Read from the "page_from" argument and matched against mPageFromValues when greeting items
     * are built.
     */
    private var mPageFrom: String? = null
    /**
     * Check status of the last video punch link handled, so handleVideoCheckStatus can spot a
     * change away from "UNUPLOAD" between two list builds.
     */
    private var videoPunchStatus: String = ""
    private val mPageFromValues = listOf("MAKEUP_HOMEWORK", "VIEW_CORRECTIONS")

    /**
     * Created on first use and bound to the fragment lifecycle.
     */
    val popManager: CuPopupManager by lazy { CuPopupManager().bindLifecycle(lifecycle) }

    /**
     * -1 means no guide link, the same value getGuideLinkIndex returns when nothing qualifies.
     */
    var guideLinkIndex: Int = -1

    companion object {}

    /**
     * Scoped to the activity, so sibling fragments of the same activity get the same instance;
     * NewInstanceFactory needs a no-argument constructor.
     */
    override fun createViewModel(): CourseDetailViewModel {
        return ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(CourseDetailViewModel::class.java)
    }

    private fun obtainArgs() {
        arguments?.let {
            it.getParcelable<CourseLoadingState>("intent_current_status")?.let { status ->
                mCurrentState = status
            }
        }
        mPageFrom = arguments?.getString("page_from", null)
    }

    /**
     * obtainArgs runs before initItemAdapter so the subclass already sees mCurrentState and
     * mPageFrom when it builds its adapter.
     */
    override fun handleInit() {
        super.handleInit()
        registerEventBus()
        obtainArgs()
        initItemAdapter()
        checkEpRequestPermission()
    }

    abstract fun initItemAdapter()

    /**
     * The request is skipped when there is no context, when the server switch is off, when the
     * stored "keyDistance" answer is false, or when the camera is already granted. For example, on
     * first use with no stored key the request is shown; a refusal stores false and stops later
     * requests, while consent stores true, so a later revoked permission is asked for again.
     */
    private fun checkEpRequestPermission() {
        val context = this.context ?: return
        // 服务端开关关闭 直接返回
        if (!SettingConfigHelper.isVisionReminderServerDefaultOn()) return
        // 当前处于SP的记录值
        val hasNReValue = SPUtil.getInstance(SPUtil.NAME_COURSE).contains("keyDistance")
        val isNeverRequest = SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keyDistance")
        if (hasNReValue && !isNeverRequest) return
        // 检查相机权限是否开启
        if (EyeProtectPermissionHelper.checkCameraPermissionsGranted(context)) return

        epPermissionHelper.requestCameraPermission(context, "courseDetail") { isAgree ->
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("keyDistance", isAgree)
            //神策埋点
            SensorsCustomReport.reportEyeProtectUsageState("EyesProtectActive", "courseDetail",
                "eyes_protect_state", isAgree)
        }
    }

    /**
     * Coin details are requested only when the dynamic course flag is set and the editor type is
     * supported. Course ids are joined with commas, so [11, 12] becomes "11,12", or null when
     * there are no ids. In every other case the coin view is hidden.
     */
    fun checkShowCatCoinNum(courseData: CourseData?) {
        val courseInfo = courseData?.courseInfo
        val staticCourse = courseData?.staticCourse
        val dynamicCourses = courseData?.dynamicCourses
        if (dynamicCourses?.supportNewMiaoCoin == true
            // 猫币v2 是否支持该课程类型
            && staticCourse?.editorType.isCatCoinV2SupportEditorType()
        ) {
            val packageId = courseInfo?.packageId
            val termId = courseInfo?.termId
            val joinToString = mViewModel.courseIds?.joinToString(",")
            mViewModel.obtainCatCoinDetail(packageId, termId, joinToString)
        } else {
            mStvCatCoin?.visibility = View.GONE
        }

    }

    @SuppressLint("CheckResult")
    private fun toH5Live(liveLink: StaticLink?, showPop: Boolean) {
        liveLink?.liveDetail?.let { detail ->
            if (!NetUtils.isNetworkAvailable(context)) {
                toastError(R.string.no_network)
                return
            }
            RetrofitManager.get().create(CommonService::class.java)
                .obtainServerTime().compose(ThreadScheduler.compose<Response<String>>())
                .subscribe({
                    val serverTime = it.body()
                    if (serverTime != null) {
                        // beginTime is in seconds and the server time in milliseconds. With
                        // beginTime 1_000_000 (1_000_000_000 ms) and server time 999_340_000, the
                        // gap is 660_000 ms, which divides to 11 minutes, so the wait popup shows.
                        // Integer division truncates, so a gap of 10 minutes 59 seconds gives 10
                        // and the live page opens. Negative gaps, meaning the live has started,
                        // also open it.
                        val beginTime = detail.beginTime * 1000
                        val time1 = ((beginTime - serverTime.toLong()) / (1000 * 60))
                        if (time1 > 10) {
                            val date = TimeUtil.patternFormatMill("MM月dd日", beginTime)
                            val week = TimeUtil.getDayOfWeek(beginTime)
                            val curTime = TimeUtil.patternFormatMill("HH:mm", beginTime)
                            showLivePop(requireContext(), "直播将于${date}（${week}）\n ${curTime}开始，再等等吧")
                        } else {
                            val courseId = mViewModel.courseIds
                            // Course info comes from the cache by the first course id; missing
                            // package, term or course ids are passed as 0.
                            val courseInfo = CourseDataCache.getCourseInfo(courseId?.getOrNull(0))
                            H5LiveActivity.startActivity(
                                requireContext(),
                                courseInfo?.packageId ?: 0, courseInfo?.termId ?: 0, courseInfo?.courseId
                                    ?: 0, liveLink.id, LiveDetail(
                                    detail.id, detail.url, detail.name, detail.teacherName, detail.beginTime,
                                    detail.endTime
                                )
                            )
                        }
                    }
                }, {
                    toastError(R.string.no_network)
                })
        }
    }

    /**
     * Centred popup that closes on an outside touch and has a single confirm button; the close
     * button shows unless the caller turns it off.
     */
    fun showLivePop(context: Context?, content: String?, showCloseButton: Boolean = true) {
        CvCommonCenterPopupViewV2.showPopup(
            context, CvCommonCenterPopupViewV2.getDefaultPopupOptions().dismissOnTouchOutside(true),
            PopupViewParams(
                PopupViewParams.PopupHeadIconType.TYPE_NONE,
                isShowClose = showCloseButton,
                content = content,
                primaryText = "知道了"
            )
        )
    }

    /**
     * The activity is finished only from the callback that checkAllLinkCompleted invokes, so the
     * view model decides whether leaving happens now.
     */
    fun quitePage() {
        mViewModel.checkAllLinkCompleted(context) {
            activity?.finish()
        }
    }

    //获取引导Link下标
    fun getGuideLinkIndex(linkList: List<Any>?): Int {
        if (linkList.isNullOrEmpty()) return -1
        val supervisorParentIndex = linkList.indexOfFirst {
            it is CourseDetailLink && (it.linkType == 13 || it.linkType == 14)
        }
        var supervisorIndex = -1
        if (supervisorParentIndex != -1) {
            val supervisorParent = linkList[supervisorParentIndex] as CourseDetailLink
            val liveStatus = supervisorParent.dynamicLink?.newLiveDetail?.status
            //家长直播检查
            val isLiving = liveStatus == 2
            //回放后直播未完成，且没有其他已解锁的环节
            val isUnFinishedSuperParentReplayAfter = supervisorParent.linkType == 13
                    && supervisorParent.dynamicLink?.newLiveDetail?.recordState == 3
                    && supervisorParent.dynamicLink?.wasDone == false
                    && linkList.find {
                it is CourseDetailLink && it.linkType != 13 && it.linkType != 14 && it.dynamicLink?.wasUnlock == true
            } == null
            //回放直播未完成
            val isUnFinishedReplaySuperParent = supervisorParent.linkType != 13
                    && supervisorParent.dynamicLink?.newLiveDetail?.recordState == 3
                    && supervisorParent.dynamicLink?.wasDone == false
            // Example: a type 14 link with status 3, recordState 3 and wasDone false is chosen. A
            // type 13 link in the same state falls through to the second pass if any other normal
            // link is unlocked.
            supervisorIndex = if (isLiving
                || (liveStatus == 3 && (isUnFinishedReplaySuperParent || isUnFinishedSuperParentReplayAfter)))
                supervisorParentIndex else -1
        }
        if (supervisorIndex != -1) return supervisorIndex
        // Only CourseDetailLink items count, so other entries such as an appended ad list are
        // skipped, and "done" means linkWasDone, not just the server flag.
        linkList.forEachIndexed { index, it ->
            // 除去类型 13、14 的环节
            if (it is CourseDetailLink && (it.linkType != 13 && it.linkType != 14)) {
                // 如果第一个没有完成
                if (!linkWasDone(it) && (it.dynamicLink?.wasUnlock == true)) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * The value compared is the last visible position, so the list scrolls only when the target
     * lies below the visible area. Targets already on screen or above it are left alone. Without a
     * LinearLayoutManager the start call is skipped by the null-safe call.
     */
    fun smoothScrollToPosition(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        val firstVisibleItem = layoutManager?.findLastVisibleItemPosition() ?: -1
        if (position > firstVisibleItem) {
            smoothScroller.targetPosition = position
            layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * One scroller is reused across calls, with only targetPosition reset each time; SNAP_TO_START
     * brings the target item to the top edge.
     */
    private val smoothScroller by lazy {
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
    }

    // 滚动到当前需要完成的课程（第一个未完成的课程）
    abstract fun scrollToFirstNotCompleteCourse(animate: Boolean = false)

    /**
     * Offline behaviour events are dropped, not queued.
     */
    private fun uploadUserBehavior(termId: Long, courseId: Long, linkId: Long, type: String) {
        if (!NetworkHelper.isConnect(context)) return
        mViewModel.uploadUserBehavior(termId, courseId, linkId, type)
    }

    /**
     * Protected so subclasses can pass it to their item binders; each click is routed to this
     * fragment's methods and view model.
     */
    protected val itemViewClickListener = object : CourseDetailV2ItemViewBinder.DoubleViewClickListener {
        override fun onUploadUserBehavior(termId: Long, courseId: Long, linkId: Long, type: String) {
            this@BaseCourseDetailFragmentV2.uploadUserBehavior(termId, courseId, linkId, type)
        }

        override fun onLiveTypeClick(data: CourseDetailLink, isLive: Boolean) {
            toH5Live(data.staticLink, isLive)
        }

        // Does nothing unless the fragment is attached. The coin tracer is built only when the
        // course uses the newer coin type and the tracer reports that live time still needs
        // reporting.
        override fun onAgoraLiveTypeClick(data: CourseDetailLink) {
            context?.let {
                val supportNewCatCoin = data.dynamicCourses?.supportNewMiaoCoin == true
                val courseId = data.staticCourse?.courseId ?: 0
                val linkId = data.staticLink?.id ?: 0
                val isNeedReportRewardCoin = LiveCatCoinTracer.isNeedReportLiveTime(courseId, linkId)
                // 记录点击进入直播的日志
                CMLog.createCustomLog()
                    .addIndex("courseId", "${data.staticCourse?.courseId}")
                    .addIndex("linkId", "${data.staticLink?.id}")
                    .addIndex("supportNewCatCoin", "$supportNewCatCoin")
                    .addIndex("isNeedReportRewardCoin", "$isNeedReportRewardCoin")
                    .addIndex("message", "点击进入直播")
                    .commitLog("直播喵币")

                var tracer: LiveCatCoinTracer? = null
                if (supportNewCatCoin && isNeedReportRewardCoin) {
                    tracer = LiveCatCoinTracer.build(
                        courseId = data.staticCourse?.courseId ?: 0,
                        linkId = data.staticLink?.id ?: 0,
                        termId = data.courseInfo?.termId ?: 0,
                        packageId = data.courseInfo?.packageId ?: 0
                    )
                }

                // Disposes the tracer, shows the completion popup on the top activity, then jumps
                // to the next link. After the jump every open live class activity is finished.
                fun toNext() {
                    tracer?.dispose()
                    val topActivity = CuActivityUtils.getTopActivity()
                    showLinkCompletePop(topActivity) {
                        topActivity.jumpToNextLink(data) {
                            //关闭所有直播间
                            CuActivityUtils.getActivityList().filterIsInstance<AgoraEduClassActivity>().forEach {
                                it.finish()
                            }
                        }
                    }
                }

                val dynamicLink = data.dynamicLink?.newLiveDetail
                // Loading state is shown or hidden from the room callback, and leaving the room
                // reports the live link. Entering the group runs toNext, after the coin animation
                // when a tracer is in use. On back press onNext runs directly without a tracer,
                // otherwise through the tracer's animation call; the tracer is disposed after that
                // call either way.
                LiveRoomManager.getCourseLiveRoomDataAndEnter(
                    context = it,
                    termId = data.courseInfo?.termId ?: 0,
                    courseId = data.staticCourse?.courseId ?: 0,
                    lessonId = data.staticLink?.id ?: 0,
                    roomUuid = dynamicLink?.roomUuid ?: "",
                    onLoadingEndCallback = { loadding ->
                        if (loadding) {
                            showLoadingV2(this@BaseCourseDetailFragmentV2.context, ScreenUtils.isPad(MainApplication.context))
                        } else {
                            hideLoadingV2()
                        }

                    },
                    onFinishActivityCallback = {
                        mViewModel.reportLiveLink(data)
                    },
                    onStartGroupCallback = {
                        //进入直播
                        if (supportNewCatCoin && isNeedReportRewardCoin) {
                            tracer?.checkShowCatCoinAnim(CuActivityUtils.getTopActivity() ?: requireActivity()) {
                                toNext()
                            }
                        } else {
                            toNext()
                        }
                    },
                    liveWatchTimeTracer = tracer,
                    onBackPressedCallback = { activity, onNext ->
                        //准备上报完成后，处理猫币小奖励逻辑。
                        if (tracer == null) {
                            onNext?.invoke()
                        } else {
                            tracer?.checkShowCatCoinAnim(activity) {
                                onNext?.invoke()
                            }
                        }
                        tracer?.dispose()
                    }
                )
            }
        }
    }

    /**
     * A null or empty link list switches the subclass to the EMPTY state and returns null, so
     * callers must handle null.
     */
    fun handleData(data: CourseData?): List<Any>? {
        val linkList = data?.staticCourse?.linkList  //课程动作列表
        if (linkList.isNullOrEmpty()) {
            loadDataFragment(CourseLoadingState.EMPTY)
            return null
        }
        return handleListData(data, linkList)
    }

    abstract fun loadDataFragment(state: CourseLoadingState)

    /**
     * A double link counts as done only if the server flag is set and its work is complete. Work
     * is complete when workState is non-empty and not "NOT_COMMIT". With a photo step it is
     * complete when photo status is non-null and not 2, or when the work is complete and comments
     * are shown. Example: photo status 2, workState "NOT_REVIEW", showComment false gives not done
     * even with wasDone true. Other links use wasDone alone.
     */
    fun linkWasDone(detailLink: CourseDetailLink): Boolean {
        var flag = false
        if (detailLink is CourseDetailDoubleLink) {
            val hasPhotoWorkStep = detailLink.staticLink?.hasPhotoWorkStep() ?: false
            val photoWorkDetailComplete = detailLink.dynamicLink?.photoWorkDetail?.status != null
                    && detailLink.dynamicLink?.photoWorkDetail?.status != 2
            var videoWorkDetailComplete = !detailLink.dynamicLink?.workDetail?.workState.isNullOrEmpty()
                    && detailLink.dynamicLink?.workDetail?.workState != "NOT_COMMIT"
            // 是否有评论步骤
            val hasShowComment: Boolean = detailLink.staticLink?.showComment == true
            if (hasPhotoWorkStep) {
                videoWorkDetailComplete = photoWorkDetailComplete || (videoWorkDetailComplete && hasShowComment)
            }
            if (detailLink.dynamicLink?.wasDone == true && videoWorkDetailComplete
            ) {
                flag = true
            }
        } else {
            if (detailLink.dynamicLink?.wasDone == true) {
                flag = true
            }
        }
        return flag
    }

    /**
     * Builds one item per kept link, in the same order. Type 9 links whose begin time is null or 0
     * are dropped first.
     */
    private fun handleListData(data: CourseData?, list: List<StaticLink>): List<Any> {
        // 过滤掉没有开始时间的直播环节
        val filteredList = list.filter {
            if (it.type == 9 && (it.liveDetail?.beginTime ?: 0L) == 0L) {
                false
            } else {
                true
            }
        }
        val listAdapterList = ArrayList<Any>(filteredList.size)
        for (i in filteredList.indices) {
            val staticLink = filteredList[i]
            val hasPhotoWorkStep = staticLink.hasPhotoWorkStep()
            val showComment = staticLink.showComment && !staticLink.showCommentStepId.isNullOrBlank()
            // 是否是最后一课（没有下一节课）
            val shouldShowGreeting = data?.nextCourseId == null
            // 环节已完成且有评论步骤或拍照作品步骤
            val shouldNextCourse = staticLink.isComplete && (showComment || hasPhotoWorkStep)
            val link: CourseDetailLink = when (staticLink.type) {
                1, 2, 10, 12 -> {
                    // For types 1, 2, 10 and 12, a complete link with a comment or photo step in
                    // the last course gets the greeting variant. Its flag is true when the page
                    // was opened from one of mPageFromValues.
                    if (shouldNextCourse && shouldShowGreeting) {
                        // 上课寄语 + 下一节课按钮
                        CourseDataCache.createCourseDetailLink(
                            data, staticLink, true,
                            mPageFromValues.contains(mPageFrom))
                    } else {
                        CourseDataCache.createCourseDetailLink(data, staticLink)
                    }
                }
                // 视频打卡
                3 -> {
                    val videoPunchType: String = staticLink.videoDetail?.checkStatus ?: ""
                    // The check runs before videoPunchStatus is overwritten, so it compares
                    // against the status kept from the previous build.
                    handleVideoCheckStatus(videoPunchType)
                    videoPunchStatus = videoPunchType
                    CourseDataCache.createCourseDetailLink(data, staticLink)
                }
                else -> {
                    CourseDataCache.createCourseDetailLink(data, staticLink)
                }
            }
            listAdapterList.add(link)
        }
        return listAdapterList
    }

    /**
     * Puts the current ad list at the end of the items, first removing a trailing list from an
     * earlier call so ads do not pile up. The items are copied and reassigned. The full refresh
     * runs even when there are no ads.
     */
    fun handAdData() {
        val cmAdAdapter = listAdapter ?: return
        if (hasAdData()) {
            // 存在广告数据
            val adData = getAdData()
            if (adData != null && cmAdAdapter.items.isNotEmpty()) {
                val list: MutableList<Any> = cmAdAdapter.items.toMutableList()
                list.run {
                    // last() cannot throw here because items were checked to be non-empty above.
                    if (last() is List<*>) {
                        // 最后一项已是广告列表数据时先移除
                        removeLast()
                    }
                }
                list.add(adData)
                cmAdAdapter.items = list
            }
        }
        cmAdAdapter.notifyDataSetChanged()
    }

    private fun hasAdData(): Boolean {
        // A missing LiveData value, missing data or an empty list all count as no ads.
        return (mViewModel.cmAdDataLiveData.value?.data?.size ?: 0) > 0
    }

    private fun getAdData(): ArrayList<CmAdData>? {
        return mViewModel.cmAdDataLiveData.value?.data
    }

    /**
     * Posts a refresh event for the last course, with ids defaulting to 0, when the previous
     * status was "UNUPLOAD" and the new one is anything else.
     */
    private fun handleVideoCheckStatus(status: String) {
        val course = mViewModel.lastCourse
        val termId = course?.courseInfo?.termId ?: 0
        val courseId = course?.courseInfo?.courseId ?: 0
        if (videoPunchStatus == "UNUPLOAD" && status != "UNUPLOAD") {
            EventBus.getDefault().post(UpdateCourseDetailEV(termId, courseId))
        }
        videoPunchStatus = status
    }

    /**
     * Runs after permission request 101 is granted. Request code 2 brings the result back to
     * onActivityResult, which closes the page. Does nothing when there is no small live link.
     */
    fun scanJumpLiveCourse() {
        val course = mViewModel.smallLiveDetailLink
        course?.let {
            NewCourseStepActivity.startForResult(requireActivity(), 2, it.courseInfo?.courseId,
                it.staticLink?.id, "课程详情", false)
        }
    }

    /**
     * Numbers of 1000 and above keep their first three digits, so 12345 becomes "123..." and 999
     * stays "999"; negative numbers are printed in full.
     */
    fun formatCoinNumber(num: Int): String {
        return if (num >= 1000) {
            num.toString().take(3) + "..."
        } else {
            num.toString()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        MLog.i("CourseDetailFragmentV2", "onActivityResult = $requestCode data = $intent")
        // Code 2 matches the request started in scanJumpLiveCourse; other codes are only logged.
        if (requestCode == 2) {
            //退出当前页
            activity?.finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Only request code 101 is acted on; other grants are ignored.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            101 -> {
                scanJumpLiveCourse()
            }
        }
    }

    /**
     * Any denial, whatever the request code, finishes the host activity.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        MLog.w("CourseDetailFragmentV2", "onPermissionsDenied = $perms")
        activity?.finish()
    }

    /**
     * Posts a refresh for the first course so the package page updates its status, but only when
     * both ids are non-zero; the unregister matches the register in handleInit.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 刷新在课包页面的课程状态
        val firstCourse = mViewModel.firstCourse
        val courseId: Long = firstCourse?.courseInfo?.courseId ?: 0
        val termId: Long = firstCourse?.courseInfo?.termId ?: 0
        if (termId != 0L && courseId != 0L) {
            EventBus.getDefault().post(UpdateCourseDetailEV(termId, courseId))
        }
        unregisterEventBus()
    }

    @Subscribe
    fun onEventArrived(key: UploadPythonSuccessEv?) {
        key ?: return
        for (it in listAdapter?.items ?: return) {
            if (it is CourseDetailDoubleLink) {
                if (key.linkId == it.staticLink?.id) {
                    if (it.dynamicLink?.workDetail?.workState == "NOT_COMMIT" || it.dynamicLink?.workDetail?.workState.isNullOrEmpty()) {
                        if (it.dynamicLink?.workDetail == null) {
                            it.dynamicLink?.workDetail = WorkDetail(workState = "NOT_REVIEW")
                        } else {
                            it.dynamicLink?.workDetail?.workState = "NOT_REVIEW"
                        }
                        it.dynamicLink?.workDetail?.workId = key.workId ?: 0L
                        listAdapter?.notifyDataSetChanged()
                        return
                    }
                }
            }
        }


    }

    @Subscribe
    fun onEventArrived(evOpenPhotoWork: OpenPhotoWorkEv?) {
        //打开手机手写页
        evOpenPhotoWork ?: return
        val find = listAdapter?.items?.find {
            it is CourseDetailLink && it.staticLink?.id == evOpenPhotoWork.linkId
        } as? CourseDetailLink
        find?.let {
            NewCourseStepActivity.start(
                CuActivityUtils.getTopActivity() ?: return@let, it.staticCourse?.courseId, it.staticLink?.id, evOpenPhotoWork.stepId
                    ?: it.staticLink?.getPhotoWorkStep()?.id, "H5"
            )
        }
    }

    @Subscribe
    fun onEventArrived(event: ShowRewardAnimEvent) {
        catCoinOffer = event.catCoinOffer
        catCoinOffer?.takeIf { isResumed && (it.offerNum ?: 0) > 0 }?.run {
            CatCoinHelper.showCatCoinAnimPop(context, title, offerNum)
            catCoinOffer = null
        }
    }

    @Subscribe
    fun onEventArrived(progress: UpdatePackageProgress?) {
        progress ?: return
        for ((index, it) in listAdapter?.items?.withIndex() ?: return) {
            if (it is CdDoubleLink) {
                if (it.completeCourse.not()) {
                    it.completeCourse = true
                    listAdapter?.notifyItemChanged(index, "doCompleteAnim")
                }
            }
            if (it is CdSingleLink) {
                it.isUnlock = true
                listAdapter?.notifyItemChanged(index, "doUnlockAnim")
            }
        }

    }

    @Subscribe
    fun onEventArrived(evt: WorkUplodSuccessEV?) {
    }

    override fun onResume() {
        // Shows any offer that arrived while the fragment was not resumed, then lets the
        // eye-protect helper react to the return.
        super.onResume()
        catCoinOffer?.takeIf {
            val condition = (it.offerNum ?: 0) > 0
            condition
        }?.run {
            CatCoinHelper.showCatCoinAnimPop(context, title, offerNum)
            catCoinOffer = null
        }
        context?.run {
            epPermissionHelper.onResume(this)
        }
    }


    /**
     * Tears down the live room manager, the coin helper and the eye-protect helper; the lazy
     * helper is created here if it was never used.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveRoomManager.destroy()
        CatCoinHelper.dispose()
        epPermissionHelper.release()
    }

    /**
     * First used by checkEpRequestPermission during handleInit, then by onResume and onDestroy.
     */
    private val epPermissionHelper by lazy { EyeProtectPermissionHelper() }

    /*
       记录当前页面状态 判断是否需要自动滚动动画
   */
    var fistLoad: Boolean = true
}

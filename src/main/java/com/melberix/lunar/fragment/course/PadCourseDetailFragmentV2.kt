/*
 * Builds the tablet course detail screen: a header with the course names, a cover or teacher info
 * and a cat-coin entry, above a RecyclerView of course links and ads. The view model's download,
 * dynamic-course, ad, coin and keep-learning LiveData drive the screen, and each one triggers a
 * rebuild, a refresh or a scroll. Until parseCourseDetail succeeds, loadDataFragment hides the
 * list and header and shows a child preload fragment instead. parseCourseDetail flattens every
 * course into one list with per-course headers, marks the guide link, fills ads and may open the
 * pre-study permission popup. The coin popup and the permission dialog both go through the shared
 * popManager.
 */
package com.melberix.lunar.fragment.course

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melberix.core.CuKV
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupPriority
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.utils.CreativeTimeUtil
import com.melberix.lunar.adapter.course.CmAdItemBinder
import com.melberix.lunar.adapter.course.CourseDetailV2ItemViewBinder
import com.melberix.lunar.adapter.course.CourseDetailV2TitleViewBinder
import com.melberix.lunar.adapter.itemdecoration.CourseDetailTitleTopSpacingDecoration
import com.melberix.lunar.adapter.itemdecoration.FooterDecoration
import com.melberix.lunar.adapter.itemdecoration.HeaderDecoration
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailDoubleLink
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.CourseLoadingState
import com.melberix.lunar.bean.course.StaticCourse
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.pop.PadCatCoinDetailPopupView
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.databinding.FragmentCourseDetailV2PadBinding
import com.melberix.lunar.dialog.PadPreStudyCheckDialog
import com.melberix.lunar.dialog.pop.LiveClassPopUtil
import com.melberix.lunar.model.repository.Status
import com.melberix.lunar.router.hideLoadingV2
import com.melberix.lunar.router.showLoadingV2
import com.melberix.lunar.util.isCatCoinV2SupportEditorType
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.applyStatusPadding
import com.melberix.lunar.util.addNext
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.utils.util.CuScreenUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.prinetia.xzz.utils.SPUtil
import kotlin.math.min

/**
 * Tablet variant of the base detail fragment. Lists, view references, flags and the view model
 * come from BaseCourseDetailFragmentV2.
 */
class PadCourseDetailFragmentV2 : BaseCourseDetailFragmentV2<FragmentCourseDetailV2PadBinding>() {

    /**
     * Created on first use by doShowCatCoinDetailPop and reused afterwards, so a second tap finds
     * the same instance and can check whether it is already showing.
     */
    @JvmField
    internal var padCatCoinDetailPopupView: PadCatCoinDetailPopupView? = null

    override fun contentViewId(): Int = com.melberix.live.R.layout.fragment_course_detail_v2_pad

    /**
     * Both link types get their own instance of the same item binder, and each instance shares the
     * click listener, view model and current loading state with the fragment.
     */
    override fun initItemAdapter() {
        listAdapter = MultiTypeAdapter().apply {
            register(CourseDownloadRelativeBean::class.java, CourseDetailV2TitleViewBinder())
            register(
                CourseDetailLink::class.java,
                CourseDetailV2ItemViewBinder(listener = itemViewClickListener, viewModel = mViewModel, courseState = mCurrentState)
            )
            register(
                CourseDetailDoubleLink::class.java,
                CourseDetailV2ItemViewBinder(listener = itemViewClickListener, viewModel = mViewModel, courseState = mCurrentState)
            )
            register(CmAdItemBinder())
        }

        mDataBinding.courseRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            // The width is capped after layout has run. min keeps a negative value such as
            // MATCH_PARENT as it is, and caps a fixed width at 700 + 82 pad dp. Assigning
            // layoutParams back to itself makes the view request a new layout with the changed
            // width.
            post {
                layoutParams.width = min(
                    dimen(com.melberix.live.R.dimen.pad_dp_700) + dimen(com.melberix.live.R.dimen.pad_dp_82),
                    layoutParams.width
                )
                layoutParams = layoutParams
            }
            // These decorations add spacing above titles, after the last item and before the first
            // item. The sizes come from pad dimension resources.
            addItemDecoration(CourseDetailTitleTopSpacingDecoration(dimen(com.melberix.live.R.dimen.pad_dp_40)))
            addItemDecoration(FooterDecoration(dimen(com.melberix.live.R.dimen.pad_dp_80)))
            addItemDecoration(HeaderDecoration(dimen(com.melberix.live.R.dimen.pad_dp_40)))
        }
    }

    /**
     * The order matters here. The header views are bound before the listeners use them, and
     * loadDataFragment then hides the list until a download result arrives.
     */
    override fun handleInit() {
        super.handleInit()
        initHeadInfo()
        initListener()
        loadDataFragment(mCurrentState)
    }

    /**
     * Joins the cached course names with " & ". For ids [1, 2] named "A" and "B" this gives "A &
     * B". A course missing from the cache adds an empty name. The cover is the first non-empty
     * previewUrl found.
     */
    fun initHeadInfo() {
        val staticCourseInfo = mViewModel.firstCourse?.courseInfo
        val courseNames = StringBuilder()
        var coverImg = ""
        mViewModel.courseIds?.forEach {
            val course = CourseDataCache.getStaticCourse(it)
            if (courseNames.isNotEmpty()) {
                courseNames.append(" & ")
            }
            if (coverImg.isEmpty()) {
                coverImg = course?.previewUrl ?: ""
            }
            courseNames.append(course?.courseName ?: "")
        }

        applyStatusPadding(mDataBinding.courseDetailFl)
        mBackIconView = mDataBinding.ivBack
        mHeadTitleView = mDataBinding.headTitle
        mStvCatCoin = mDataBinding.catCoin
        mHeadIconView = mDataBinding.detailIcon

        // catCoinDetail is read when the user taps, not when the listener is set, so the report
        // carries the latest coin data or nulls if none has arrived yet.
        mStvCatCoin?.click {
            doShowCatCoinDetailPop()
            SensorsCustomReport.reportMiaoCoinVisit(
                staticCourseInfo?.packageId?.toString(),
                staticCourseInfo?.packageName,
                staticCourseInfo?.courseId?.toString(),
                staticCourseInfo?.courseName,
                staticCourseInfo?.termId?.toString(),
                staticCourseInfo?.termName,
                catCoinDetail?.totalBonusNum,
                CatCoinHelper.getGotCoinCount(catCoinDetail),
                catCoinDetail?.remainingCoins
            )
        }

        head_cache?.click {
        }

        showTitleCoverInfo(courseNames.toString(), coverImg)
    }

    fun initListener() {
        // Every observer uses the fragment as lifecycle owner, so callbacks stop when the fragment
        // is destroyed.
        mBackIconView?.click { quitePage() }

        mViewModel.downloadResult.observe(this) {
            if (it) {
                // 课件下载完成，可以刷新一次，也可以等待动态接口的刷新
                refreshDynamicData = true
                // Only a true result builds the list. It also sets refreshDynamicData, so later
                // dynamic-course successes rebuild the list again.
                SensorsTimerReport.trackPageLoadFinish("course_detail", mViewModel.firstCourseInfos, hashMapOf("status" to "success"))
                parseCourseDetail()
            }
        }
        mViewModel.cmAdDataLiveData.observe(this) {
            handAdData()
        }
        // Before a download has succeeded, refreshDynamicData blocks this branch, so dynamic
        // results that arrive early do not rebuild the list here.
        mViewModel.dynamicCourseResultLiveData.observe(this) {
            if (refreshDynamicData && Status.SUCCESS == it.status) {
                parseCourseDetail()
            }
        }
        // 获取喵币信息
        mViewModel.catCoinDetailLiveData.observe(this) { catCoinDetail ->
            CatCoinHelper.currentCatCoinDetail = catCoinDetail
            this.catCoinDetail = catCoinDetail
            mStvCatCoin?.visibility = View.VISIBLE
            mHeadTitleView?.setLineSpacing(0f, 1f)
            // A null detail counts as not all collected, so the label shows "0" coins waiting to
            // be claimed.
            val isAllGet = catCoinDetail?.run { CatCoinHelper.isAllCompleted(this) } ?: false
            mDataBinding.catCoinText.text = if (isAllGet) "已全部获得" else "${formatCoinNumber(catCoinDetail?.remainingCoins ?: 0)}待领取"
            // 是否隐藏喵币入口
            val hideStvCatCoin: Boolean = CatCoinHelper.checkHideStvCatCoin(catCoinDetail, isAllGet)
            // The coin popup opens by itself at most once per calendar day. Example: the stored
            // time is from yesterday, the entry is not hidden, 3 coins remain and the editor type
            // is supported; the current time is stored and the popup opens. A second emission on
            // the same day leaves it closed.
            val dataValue = CuKV.get("kv_db_cat_coin").getLong("cat_coin_last_auto_show_pop", 0)
            val curValue = System.currentTimeMillis()
            val courseId = mViewModel.courseIds?.getOrNull(0)
            val courseInfo = CourseDataCache.getStaticCourse(courseId)
            if (!hideStvCatCoin &&
                !CreativeTimeUtil.isSameDay(
                    dataValue,
                    curValue,
                    CreativeTimeUtil.TIME_MSECOND
                ) &&
                (catCoinDetail?.remainingCoins ?: 0) > 0 && isCatCoinV2SupportEditorType(courseInfo?.editorType)
            ) {
                CuKV.get("kv_db_cat_coin").putLong("cat_coin_last_auto_show_pop", curValue)
                doShowCatCoinDetailPop()
            }
            // The entry was made visible above and is hidden again here, so the hide check wins.
            if (hideStvCatCoin) {
                mStvCatCoin?.visibility = View.GONE
            }
        }
        mViewModel.notifyKeepLearning.observe(this) {
            if (it) {
                scrollToFirstNotCompleteCourse()
            }
        }
    }

    /**
     * Hides the list and header, then adds PadCoursePreLoadFragment for the given state under the
     * tag "PadCourseDownloadFragment". This is the screen shown both while loading and on the
     * failure paths of parseCourseDetail.
     */
    override fun loadDataFragment(currentState: CourseLoadingState) {
        mDataBinding.courseRecyclerView.visibility = View.GONE
        mDataBinding.detailIcon.visibility = View.GONE
        mDataBinding.headTitle.visibility = View.GONE
        childFragmentManager.beginTransaction()
            .addNext(
                PadCoursePreLoadFragment.instance(currentState),
                "PadCourseDownloadFragment",
                false,
                false
            )
    }

    /**
     * Runs after a successful download, or after a dynamic success once a download has finished.
     * It needs both the static and dynamic data of the first course. If either is missing it goes
     * back to the preload screen in DOWNLOAD_FAIL state, and an empty link list gives the EMPTY
     * state.
     */
    fun parseCourseDetail() {
        mDataBinding.courseRecyclerView.visibility = View.VISIBLE
        // 动态数据,静态数据为空
        val cacheCourseBean = mViewModel.firstCourse
        if (cacheCourseBean?.staticCourse == null ||
            cacheCourseBean.dynamicCourses == null
        ) {
            CMLog.createCustomLog().commitLogAndException("CourseDetailFragmentV2", "动态接口和静态接口为空")
            loadDataFragment(CourseLoadingState.DOWNLOAD_FAIL)
            return
        }
        // 设置课程期号
        cacheCourseBean.courseInfo?.termName = cacheCourseBean.dynamicCourses?.termName
        // 环节列表为空
        val linkList = cacheCourseBean.staticCourse?.linkList
        if (linkList.isNullOrEmpty()) {
            CMLog.createCustomLog().commitLogAndException("CourseDetailFragmentV2", "环节列表数据为空")
            loadDataFragment(CourseLoadingState.EMPTY)
            return
        }
        // In SCAN_LIVE state, a true result from the permission check sends the page straight to
        // the live course and skips the list. If the dialog callback reports false, the host
        // activity finishes.
        if (CourseLoadingState.SCAN_LIVE == mCurrentState) {
            if (LiveClassPopUtil.checkLivePermissionDialog(requireActivity(), true) {
                if (!it) activity?.finish()
            }) {
                scanJumpLiveCourse()
                return
            }
        }

        // Same name and cover logic as initHeadInfo, but the names are joined with "&" and no
        // spaces.
        val courseNames = StringBuilder()
        var coverImg = ""
        mViewModel.courseIds?.forEach {
            val course = CourseDataCache.getStaticCourse(it)
            if (courseNames.isNotEmpty()) {
                courseNames.append("&")
            }
            if (coverImg.isEmpty()) {
                coverImg = course?.previewUrl ?: ""
            }
            courseNames.append(course?.courseName ?: "")
        }

        showTitleCoverInfo(courseNames.toString(), coverImg)
        val originalList = ArrayList<Any>()
        var needKnPermissionStaticCourse: StaticCourse? = null
        mViewModel.courseIds?.forEach {
            val course = mViewModel.getCourse(it)
            if (needKnPermissionStaticCourse == null && course?.staticCourse?.needKnPermission == true) {
                needKnPermissionStaticCourse = course.staticCourse
            }
            // Because forEach is inline, this return leaves parseCourseDetail itself. The adapter,
            // ads, permission popup and scrolling below then stay as they were.
            val list = handleData(course) ?: return
            // Headers are added only once a second course arrives. The first course's info goes to
            // index 0 unless the list already starts with a String or with that info, and each
            // later course's info goes before its own items.
            if (originalList.firstOrNull() != null) {
                if (originalList.firstOrNull() !is String &&
                    originalList.firstOrNull() !== mViewModel.firstCourse?.courseInfo
                ) {
                    mViewModel.firstCourse?.courseInfo?.let { originalList.add(0, it) }
                }
                course?.courseInfo?.let { originalList.add(it) }
            }
            originalList.addAll(list)
        }
        // 指定课包内找guideLink的环节，加上特殊标记
        if (SettingConfigHelper.isInGuideCoursePackage(
                mViewModel.firstCourse?.courseInfo?.packageId ?: 0
            )
        ) {
            guideLinkIndex = getGuideLinkIndex(originalList)
        }
        // Only a CourseDetailLink at that index gets the guide flag. A double link or a header
        // item there stays unmarked.
        if (guideLinkIndex >= 0 && originalList[guideLinkIndex] is CourseDetailLink) {
            (originalList[guideLinkIndex] as CourseDetailLink).isGuideLink = true
        }
        // A mutable items list is refilled in place, so the adapter keeps the same list object.
        // Any other list type is replaced with originalList.
        when (val items = listAdapter?.items) {
            is MutableList<*> -> {
                @Suppress("UNCHECKED_CAST")
                (items as MutableList<Any>).run {
                    clear()
                    addAll(originalList)
                }
            }
            else -> {
                listAdapter?.items = originalList
            }
        }
        // 填充广告数据
        handAdData()

        /** 处理预习权限弹窗 */
        needKnPermissionStaticCourse?.let {
            // Only the first course that needs the pre-study permission, in courseIds order, is
            // checked.
            handlePreStudyPermission(it)
        }

        // 展示喵币数量
        checkShowCatCoinNum(cacheCourseBean)
        // 滚动到指定位置
        if (guideLinkIndex >= 0) {
            // Posted so the scroll runs after the new items have been passed to the RecyclerView.
            mDataBinding.courseRecyclerView.post {
                smoothScrollToPosition(
                    mDataBinding.courseRecyclerView,
                    guideLinkIndex
                )
            }
        }
        // 初次加载做个滚动
        if (fistLoad) {
            fistLoad = false
            scrollToFirstNotCompleteCourse(true)
        }
    }

    /** 滚动到第一个未完成的课节处 */
    override fun scrollToFirstNotCompleteCourse(isViewTop: Boolean) {
        // 找到未完成(第一次进入页面)或正在进行的课节
        val unCompleteCourseId = mViewModel.getUnCompleteCourseId() ?: return
        // 滚动到未完成、正在进行的课程的位置
        val adapterItems = listAdapter?.items ?: return
        // Only CourseDownloadRelativeBean items are matched against the course id. The inline
        // return stops at the first match. When isViewTop is true and the match is at index 0, no
        // scroll is posted.
        adapterItems.forEachIndexed { index: Int, any: Any ->
            if (any is CourseDownloadRelativeBean && any.courseId == unCompleteCourseId) {
                if (!isViewTop || index != 0) {
                    mDataBinding.courseRecyclerView.post {
                        smoothScrollToPosition(mDataBinding.courseRecyclerView, index)
                    }
                }
                return
            }
        }
    }

    fun showTitleCoverInfo(courseNameFromCache: String?, coverImgFromCache: String?) {
        mDataBinding.detailIcon.visibility = View.VISIBLE
        mDataBinding.headTitle.visibility = View.VISIBLE
        val courseInfo = mViewModel.firstCourse?.courseInfo
        val dynamicCourse = mViewModel.firstCourse?.dynamicCourses
        // When classType is 1, the teacher avatar and name from the dynamic data go into
        // view-model fields and the cover is not loaded. If the dynamic data is null, nothing is
        // set. Any other classType loads the cover with an 8 dp corner radius.
        if (courseInfo?.classType == 1) {
            if (dynamicCourse != null) {
                mViewModel.liveTeacherIcon.set(dynamicCourse.teacherAvatar)
                mViewModel.liveTeacherName.set(dynamicCourse.teacherName)
            }
        } else {
            mHeadIconView?.load(
                any = coverImgFromCache,
                placeholder = com.melberix.live.R.drawable.component_view_image_default,
                radius = CuScreenUtils.dp2px(8f)
            )
        }
        // A blank name leaves the current title text as it is.
        if (!courseNameFromCache.isNullOrBlank()) {
            mHeadTitleView?.text = courseNameFromCache
        }
    }

    /**
     * Returns without fetching if the popup is already showing. Otherwise it shows a loading
     * indicator, fetches the coin detail for the first course and hides the indicator in the
     * callback whatever the result.
     */
    fun doShowCatCoinDetailPop() {
        if (padCatCoinDetailPopupView == null) {
            padCatCoinDetailPopupView = context?.let { PadCatCoinDetailPopupView(it) }
        }
        if (padCatCoinDetailPopupView?.isShow == true) {
            return
        }
        showLoadingV2(context, true)
        val courseInfo = CourseDataCache.getCourseInfo(mViewModel.courseIds?.getOrNull(0))
        CatCoinHelper.obtainCatCoinDetail(context, courseInfo) {
            catCoinDetail = it
            val allCompleted = it?.run { CatCoinHelper.isAllCompleted(this) } ?: false
            // The label is updated before the null check. On failure it reads 0 coins waiting, and
            // then the error toast appears.
            mDataBinding.catCoinText.text = if (allCompleted) "已全部获得" else "${formatCoinNumber(it?.remainingCoins ?: 0)}待领取"
            hideLoadingV2()
            if (it == null) {
                toastError("获取喵币详情失败，请重试")
                return@obtainCatCoinDetail
            }
            padCatCoinDetailPopupView?.setData(it)
            // The popup height is capped at the screen height minus 116 pad dp. The callback shows
            // the guide bubble only once, because the stored flag is set before the bubble is
            // shown.
            CatCoinHelper.showCatCoinDetailPop(
                popManager = popManager,
                view = padCatCoinDetailPopupView,
                maxHeight = CuScreenUtils.getScreenHeight() - dimen(com.melberix.live.R.dimen.pad_dp_116),
                function = {
                    val cuKv = CuKV.get("kv_db_cat_coin")
                    if (!cuKv.getBoolean(
                            "cat_coin_is_show_guide_bubble",
                            false
                        )
                    ) {
                        cuKv.putBoolean("cat_coin_is_show_guide_bubble", true)
                        CatCoinHelper.showCatCoinGuideBubble(context, mStvCatCoin)
                    }
                }
            )
        }
    }

    /**
     * 处理预习内容权限申请弹窗
     * @param needKnPermissionStaticCourse
     */
    fun handlePreStudyPermission(needKnPermissionStaticCourse: StaticCourse) {
        // Returns early if the fragment has no context, the course needs no permission, the dialog
        // was already shown for this fragment, or the microphone, camera and photo permissions are
        // all granted.
        val context = context ?: return
        if (!needKnPermissionStaticCourse.needKnPermission) return
        if (preStudyCheckDialogDisplayed) return
        val hasTrophoneAccess = PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO")
        val hasCameraAccess = PermissionUtils.hasPermission(context, "android.permission.CAMERA")
        val hasPhotoAccess = PermissionUtils.hasPhotoPermission(context)

        // 如果任一权限缺失就进行提示
        val allGranted =
            hasTrophoneAccess && hasCameraAccess && hasPhotoAccess

        if (allGranted) return

        SPUtil.getInstance(SPUtil.NAME_COURSE).getInt("pre_study_check_count", 0)
        val courseInfo = mViewModel.firstCourse?.courseInfo
        val courseId = needKnPermissionStaticCourse.courseId.toString()
        val courseName = needKnPermissionStaticCourse.courseName
        // A missing termId is reported as "0". termName can be null.
        val termId = (courseInfo?.termId ?: 0L).toString()
        val termName = courseInfo?.termName

        // 显示预习权限弹窗
        val options = PopupOptions().hasNavigationBar(false).hasStatusBar(false)
            .isViewMode(true).enableDrag(false).shadowBgColor(ContextCompat.getColor(context, com.melberix.live.R.color.color_81000000))
            .setOnShowCallback {
                val micNew = PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO")
                val cameraNew = PermissionUtils.hasPermission(context, "android.permission.CAMERA")
                val photoNew = PermissionUtils.hasPhotoPermission(context)
                SensorsCustomReport.reportPermissionpopupExposure(
                    courseId, courseName, termId, termName, micNew, cameraNew, photoNew
                )
            }.setOnDismissCallback {
                // 检查权限变化并上报关闭事件
                val micNew = PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO")
                val cameraNew = PermissionUtils.hasPermission(context, "android.permission.CAMERA")
                val photoNew = PermissionUtils.hasPhotoPermission(context)
                SensorsCustomReport.reportPermissionPopupClose(
                    courseId, courseName, termId, termName, micNew, cameraNew, photoNew
                )
            }
        val popView = PadPreStudyCheckDialog(context)
        popManager.addComponent(
            popView,
            options,
            PopupPriority.HIGH
        ).start()

        // Set right after the popup is queued. Later list rebuilds in this fragment then skip the
        // dialog even while it is still pending in popManager.
        preStudyCheckDialogDisplayed = true
    }

    companion object {
        /**
         * The loading state and the page source are stored in the arguments under
         * "intent_current_status" and "page_from", so they are kept when the system recreates the
         * fragment.
         */
        fun instance(pageFrom: String, currentStatus: CourseLoadingState): PadCourseDetailFragmentV2 = PadCourseDetailFragmentV2().apply {
            arguments = Bundle().apply {
                putParcelable("intent_current_status", currentStatus)
                putString("page_from", pageFrom)
            }
        }
    }
}

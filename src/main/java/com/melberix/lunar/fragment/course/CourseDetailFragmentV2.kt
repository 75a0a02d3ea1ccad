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
import com.melberix.lunar.R
import com.melberix.lunar.adapter.course.CmAdItemBinder
import com.melberix.lunar.adapter.course.CourseDetailV2InfoHeaderItemViewBinder
import com.melberix.lunar.adapter.course.CourseDetailV2ItemViewBinder
import com.melberix.lunar.adapter.course.CourseDetailV2TitleViewBinder
import com.melberix.lunar.adapter.course.FillBean
import com.melberix.lunar.adapter.course.FillItemViewBinder
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailDoubleLink
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.CourseDetailV2HeaderBean
import com.melberix.lunar.bean.course.CourseLoadingState
import com.melberix.lunar.bean.course.StaticCourse
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.pop.CatCoinDetailPopupView
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.databinding.FragmentCourseDetailV2Binding
import com.melberix.lunar.dialog.PreStudyCheckDialog
import com.melberix.lunar.dialog.pop.LiveClassPopUtil
import com.melberix.lunar.model.repository.Status
import com.melberix.lunar.router.hideLoadingV2
import com.melberix.lunar.router.showLoadingV2
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.addNext
import com.melberix.lunar.util.applyStatusPadding
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.isCatCoinV2SupportEditorType
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.utils.util.CuScreenUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.prinetia.xzz.utils.SPUtil

/**
 * Course detail screen. It first shows a list holding only the header and runs a preload child
 * fragment. It rebuilds the list from the view model when a download succeeds and, after that,
 * whenever new dynamic data arrives. It also drives the cat coin badge and popup and the pre-study
 * permission dialog.
 */
class CourseDetailFragmentV2 : BaseCourseDetailFragmentV2<FragmentCourseDetailV2Binding>() {
    companion object {
        fun instance(
            pageFrom: String,
            currentStatus: CourseLoadingState
        ): CourseDetailFragmentV2 {
            // Packs the loading state and the page origin into the fragment arguments under fixed
            // keys, so they are kept when the fragment is recreated.
            return CourseDetailFragmentV2().apply {
                arguments = Bundle().apply {
                    putParcelable("intent_current_status", currentStatus)
                    putString("page_from", pageFrom)
                }
            }
        }
    }

    override fun contentViewId() = R.layout.fragment_course_detail_v2

    override fun initItemAdapter() {
        // Each item class is mapped to one binder, so any new item class that parseCourseDetail
        // puts into the list needs a matching register call here.
        listAdapter = MultiTypeAdapter().apply {
            register(FillBean::class.java, FillItemViewBinder())
            register(CourseDetailV2HeaderBean::class.java, CourseDetailV2InfoHeaderItemViewBinder())
            register(CourseDownloadRelativeBean::class.java, CourseDetailV2TitleViewBinder())
            // Single and double links use the same binder class but get separate instances. Each
            // instance is given the click listener, the view model and the current state as they
            // are at registration.
            register(
                CourseDetailLink::class.java,
                CourseDetailV2ItemViewBinder(
                    itemViewClickListener,
                    mViewModel,
                    mCurrentState
                )
            )
            register(
                CourseDetailDoubleLink::class.java,
                CourseDetailV2ItemViewBinder(
                    itemViewClickListener,
                    mViewModel,
                    mCurrentState
                )
            )
            register(CmAdItemBinder())
        }
        mDataBinding.courseRecyclerView.apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = listAdapter
        }
    }

    override fun handleInit() {
        // Order matters: initHeadInfo assigns mBackIconView and mStvCatCoin, which initListener
        // then wires up. initTitle puts the header item in place before the preload fragment
        // starts.
        super.handleInit()
        initHeadInfo()
        initTitle()
        initListener()
        loadDataFragment(mCurrentState)
    }

    fun initTitle() {
        // Joins the names of all course ids with " & " and uses the first non-empty preview url as
        // the cover. A course missing from the cache adds an empty name; for example, names A and
        // B give "A & B".
        val title = StringBuilder()
        var coverUrl = ""
        mViewModel.courseIds?.forEach { courseId ->
            val courseInfo = CourseDataCache.getStaticCourse(courseId)
            if (title.isNotEmpty()) {
                title.append(" & ")
            }
            if (coverUrl.isEmpty()) {
                coverUrl = courseInfo?.previewUrl ?: ""
            }
            title.append(courseInfo?.courseName ?: "")
        }
        // Replaces the whole list with just the header, so the title and cover show while the
        // details load.
        listAdapter?.items = 
            listOf(
                CourseDetailV2HeaderBean(title.toString(), coverUrl)
            )
        
    }

    open fun initHeadInfo() {
        // Taken once during setup; the click handler below reports from this object rather than
        // reading firstCourse again.
        val relativeBean = mViewModel.firstCourse?.courseInfo
        applyStatusPadding(mDataBinding.courseDetailFl)
        mBackIconView = mDataBinding.ivBack
        mStvCatCoin = mDataBinding.catCoin
        // Every click both opens the coin popup and reports the visit. The counts come from
        // catCoinDetail as last stored, which is still null until a first detail arrives.
        mStvCatCoin?.click {
            doShowCatCoinDetailPop()
            SensorsCustomReport.reportMiaoCoinVisit(
                packageId = relativeBean?.packageId?.toString(),
                packageName = relativeBean?.packageName,
                courseId = relativeBean?.courseId?.toString(),
                courseName = relativeBean?.courseName,
                termId = relativeBean?.termId?.toString(),
                termName = relativeBean?.termName,
                allCount = catCoinDetail?.totalBonusNum,
                gotCount = CatCoinHelper.getGotCoinCount(catCoinDetail),
                lastCount = catCoinDetail?.remainingCoins
            )
        }
    }

    open fun initListener() {
        mBackIconView?.click { quitePage() }
        // A successful download marks dynamic data as refreshable and rebuilds the list; a false
        // result does nothing here.
        mViewModel.downloadResult.observe(this) { isSuccess ->
            if (isSuccess!!) {
                refreshDynamicData = true
                SensorsTimerReport.trackPageLoadFinish(
                    "course_detail",
                    mViewModel.firstCourseInfos,
                    hashMapOf("status" to "success")
                )
                parseCourseDetail()
            }
        }
        mViewModel.cmAdDataLiveData.observe(this) { _ ->
            handAdData()
        }
        // Dynamic results rebuild the list only once refreshDynamicData is set, which the download
        // observer does on success.
        mViewModel.dynamicCourseResultLiveData.observe(this) { newData ->
            if (refreshDynamicData && newData.status == Status.SUCCESS) {
                parseCourseDetail()
            }
        }

        // 监听猫币详情变化
        mViewModel.catCoinDetailLiveData.observe(this) { catCoinData ->
            // 更新小猫币缓存
            CatCoinHelper.currentCatCoinDetail = catCoinData
            this.catCoinDetail = catCoinData

            // The badge is made visible first and hidden again at the end if the helper says so,
            // so its text is updated in either case.
            mStvCatCoin?.visibility = View.VISIBLE
            // 更新UI显示
            val isAllCompleted = catCoinData?.let { CatCoinHelper.isAllCompleted(it) } ?: false
            // When every coin is collected, the fixed all-collected text is shown. Otherwise the
            // formatted remaining count is shown, followed by a pending suffix.
            val coinText = if (isAllCompleted) {
                "已全部获得"
            } else {
                "${formatCoinNumber(catCoinData?.remainingCoins ?: 0)}待领取"
            }
            mDataBinding.catCoinText.text = coinText

            val checkHideStvCatCoin =
                CatCoinHelper.checkHideStvCatCoin(catCoinData, isAllCompleted)

            //检查是否需要每日首次进入自动弹窗
            val kv = CuKV.get("kv_db_cat_coin")
            val lastAutoShowPopTime =
                kv.getLong("cat_coin_last_auto_show_pop")
            val currentTime = System.currentTimeMillis()
            // Only the first course id decides the editor type check.
            val courseInfo = mViewModel.courseIds?.getOrNull(0).let {
                CourseDataCache.getStaticCourse(it)
            }
            if (!checkHideStvCatCoin && !CreativeTimeUtil.isSameDay(
                    lastAutoShowPopTime,
                    currentTime,
                    CreativeTimeUtil.TIME_MSECOND
                )
            ) {
                val overMiaoCoin = (catCoinData?.remainingCoins ?: 0) > 0
                if (overMiaoCoin && courseInfo?.editorType.isCatCoinV2SupportEditorType()) {
                    // The timestamp is stored before the popup is requested, so a popup that then
                    // fails to load still counts for today.
                    CuKV.get("kv_db_cat_coin").putLong(
                        "cat_coin_last_auto_show_pop",
                        currentTime
                    )
                    doShowCatCoinDetailPop()
                }
            }
            if (checkHideStvCatCoin) {
                mStvCatCoin?.visibility = View.GONE
            }
        }
        //进入前检查通知滚动到第一节未学课节
        mViewModel.notifyKeepLearning.observe(this) {
            // Called without an argument, so the base declaration's default decides whether index
            // 1 is skipped.
            if (it!!) {
                scrollToFirstNotCompleteCourse()
            }
        }
    }

    override fun loadDataFragment(currentState: CourseLoadingState) {
        // Shows the preload child fragment under a fixed tag for the given state;
        // parseCourseDetail reuses this to show the failure and empty states.
        childFragmentManager.beginTransaction().addNext(
            CoursePreLoadFragment.instance(currentState),
            "CourseDownloadFragment",
            false,
            false
        )
    }

    open fun parseCourseDetail() {
        val totalData = mViewModel.firstCourse
        // If the combined data, its static part or its dynamic part is missing, the problem is
        // logged and shown as a download failure. The method then stops without touching the list.
        if (totalData == null || totalData.staticCourse == null || totalData.dynamicCourses == null) {
            CMLog.createCustomLog().commitLogAndException(
                "CourseDetailFragmentV2",
                "动态接口和静态接口为空"
            )
            loadDataFragment(CourseLoadingState.DOWNLOAD_FAIL)
            return
        }
        // Copies the term name from the dynamic data onto the course info, so later reads of this
        // course info see it.
        totalData.courseInfo?.termName = totalData.dynamicCourses?.termName
        val linkList = totalData.staticCourse?.linkList
        // A missing or empty link list is logged and shown as the empty state.
        if (linkList.isNullOrEmpty()) {
            CMLog.createCustomLog()
                .commitLogAndException("CourseDetailFragmentV2", "环节列表数据为空")
            loadDataFragment(CourseLoadingState.EMPTY)
            return
        }
        // For a scanned live entry, a true result from the permission check jumps to the live
        // course and the list is not built. The callback finishes the activity if it receives
        // false.
        if (CourseLoadingState.SCAN_LIVE == mCurrentState) {
            if (LiveClassPopUtil.checkLivePermissionDialog(
                    requireActivity(),
                    true
                ) { data ->
                    if (!data) {
                        activity?.finish()
                    }
                }
            ) {
                scanJumpLiveCourse()
                return
            }
        }
        // Same title and cover rule as initTitle, but the names are joined with "&" and no spaces.
        val title = StringBuilder()
        var coverUrl = ""
        mViewModel.courseIds?.forEach { courseId ->
            val courseInfo = CourseDataCache.getStaticCourse(courseId)
            if (title.isNotEmpty()) {
                title.append("&")
            }
            if (coverUrl.isEmpty()) {
                coverUrl = courseInfo?.previewUrl ?: ""
            }
            title.append(courseInfo?.courseName ?: "")
        }

        val adapterList = arrayListOf<Any>()
        var preStudyCourse: StaticCourse? = null
        mViewModel.courseIds?.forEach { courseId ->
            val singleTotalData = mViewModel.getCourse(courseId)

            // 记录需要前学权限的课程
            if (preStudyCourse == null && singleTotalData?.staticCourse?.needKnPermission == true) {
                preStudyCourse = singleTotalData.staticCourse
            }

            // forEach is inline, so a null from handleData returns from parseCourseDetail itself.
            // The list is then left as it was, and the dialog, coin and scroll steps below are
            // skipped.
            val data = handleData(singleTotalData) ?: return
            // From the second course on, each course gets its title item before its links, and the
            // first course's title is put at the front once. Example with courses A and B: after A
            // the list holds A's links; B then inserts A's title at 0 and adds B's title and B's
            // links.
            if (adapterList.firstOrNull() != null) {
                if (adapterList.firstOrNull() !is CourseDownloadRelativeBean) {
                    mViewModel.firstCourse?.courseInfo?.let { adapterList.add(0, it) }
                }
                singleTotalData?.courseInfo?.let { adapterList.add(it) }
            }
            adapterList.addAll(data)
        }
        // The header always goes first. With one course a dp_12 spacer follows it, and every list
        // ends with a dp_40 spacer. For one course the list is: header, spacer, links, spacer.
        adapterList.add(0, CourseDetailV2HeaderBean(title.toString(), coverUrl))
        if (mViewModel.courseIds?.size == 1) {
            adapterList.add(
                1,
                FillBean(
                    -1,
                    dimen(com.melberix.live.R.dimen.dp_12),
                    2131231786
                )
            )
        }
        adapterList.add(
            FillBean(
                -1,
                dimen(com.melberix.live.R.dimen.dp_40),
                2131231786
            )
        )
        // guideLinkIndex is recomputed only for guide packages; otherwise the checks below use its
        // earlier value.
        if (SettingConfigHelper.isInGuideCoursePackage(
                mViewModel.firstCourse?.courseInfo?.packageId ?: 0L
            )
        ) {
            guideLinkIndex = getGuideLinkIndex(adapterList)
        }
        // The item at that index is flagged as the guide link only if it is a single link.
        if (guideLinkIndex >= 0 && adapterList[guideLinkIndex] is CourseDetailLink) {
            (adapterList[guideLinkIndex] as CourseDetailLink).isGuideLink = true
        }
        // The new list replaces the old one before ads, the pre-study dialog and the coin count
        // are handled.
        listAdapter?.items = adapterList
        handAdData()

        // 尝试弹出前学检测弹窗
        preStudyCourse?.let {
            handlePreStudyPermission(it)
        }

        //查询是否需要显示猫币数量
        checkShowCatCoinNum(totalData)

        if (guideLinkIndex >= 0) {
            // Posted, so the scroll runs after the RecyclerView has taken the new items.
            mDataBinding.courseRecyclerView.post {
                smoothScrollToPosition(mDataBinding.courseRecyclerView, guideLinkIndex)
            }
        }
        // Only the first parse that builds the list scrolls to the first unfinished course.
        if (fistLoad) {
            fistLoad = false
            scrollToFirstNotCompleteCourse(true)
        }
    }

    override fun scrollToFirstNotCompleteCourse(isScrollTo: Boolean) {
        // Nothing happens when the view model reports no unfinished course.
        val targetCourseId = mViewModel.getUnCompleteCourseId() ?: return

        // 遍历 listAdapter 中的数据项，查找对应 courseId 的索引
        listAdapter?.items?.forEachIndexed { index, item ->
            if (item is CourseDownloadRelativeBean && item.courseId == targetCourseId) {
                // With isScrollTo set, a match at index 1 (the title just under the header) is not
                // scrolled to. This happens when the first course in a multi-course list is the
                // unfinished one.
                if (isScrollTo && index == 1) return
                // 如果找到目标 courseId，滚动到该位置
                mDataBinding.courseRecyclerView.post {
                    smoothScrollToPosition(mDataBinding.courseRecyclerView, index)
                }
                return
            }
        }
    }

    @JvmField
    var catCoinDetailPopupView: CatCoinDetailPopupView? = null

    open fun doShowCatCoinDetailPop() {
        if (catCoinDetailPopupView == null) {
            catCoinDetailPopupView =
                context?.let { CatCoinDetailPopupView(it) }
        }
        // A popup that is already showing blocks a second fetch.
        if (catCoinDetailPopupView?.isShow() == true) {
            //弹窗已显示则不重复执行
            return
        }
        // The loading indicator is hidden inside the callback, on both the success path and the
        // failure path.
        showLoadingV2(context, false)
        //获取详情
        val courseInfo = CourseDataCache.getCourseInfo(mViewModel.courseIds?.getOrNull(0))
        CatCoinHelper.obtainCatCoinDetail(
            context,
            bean = courseInfo
        ) { catCoinData ->
            this.catCoinDetail = catCoinData
            // The badge text is updated the same way as in the detail observer, before the null
            // check. So a failed fetch still sets the text, in its zero-remaining form.
            val isAllCompleted = catCoinData?.let { CatCoinHelper.isAllCompleted(it) } ?: false
            val coinText = if (isAllCompleted) {
                "已全部获得"
            } else {
                "${formatCoinNumber(catCoinData?.remainingCoins ?: 0)}待领取"
            }
            mDataBinding.catCoinText.text = coinText
            hideLoadingV2()
            if (catCoinData == null) {
                "获取喵币详情失败，请重试".toastError()
                return@obtainCatCoinDetail
            }
            catCoinDetailPopupView?.setData(catCoinData)
            // The popup is placed using the screen height minus dp_118. The trailing block offers
            // the guide bubble only while the stored flag is unset.
            CatCoinHelper.showCatCoinDetailPop(
                popManager,
                catCoinDetailPopupView,
                CuScreenUtils.getScreenHeight() - dimen(com.melberix.live.R.dimen.dp_118)
            ) {
                // 检查是否需要显示引导气泡
                val kv = CuKV.get("kv_db_cat_coin")
                if (!kv.getBoolean("cat_coin_is_show_guide_bubble", false)) {
                    // The flag is written before the bubble is shown, so the bubble is offered at
                    // most once per stored flag.
                    kv.putBoolean("cat_coin_is_show_guide_bubble", true)
                    CatCoinHelper.showCatCoinGuideBubble(
                        context,
                        mStvCatCoin
                    )
                }
            }
        }
    }

    /**
     * 处理前学权限检测弹窗
     */
    open fun handlePreStudyPermission(staticCourse: StaticCourse) {
        // Checks run in this order: a context exists, the course needs the permission, this page
        // has not shown the dialog yet, at least one of the microphone, camera or photo
        // permissions is missing, and the stored count is below 3.
        val currentContext = context ?: return
        // 检查是否需要前学权限
        if (!staticCourse.needKnPermission) return

        // 如果当期页面弹窗已同步则不重复同步
        if (preStudyCheckDialogDisplayed) return

        // 检查权限是否已授予
        val hasMicrophonePermission =
            PermissionUtils.hasPermission(currentContext, android.Manifest.permission.RECORD_AUDIO)
        val hasCameraPermission =
            PermissionUtils.hasPermission(currentContext, android.Manifest.permission.CAMERA)
        val hasPhotoPermission = PermissionUtils.hasPhotoPermission(currentContext)

        // 如果所有权限都已授予，不显示弹窗
        if (hasMicrophonePermission && hasCameraPermission && hasPhotoPermission) return

        val haveShowPreStudyCheckDialogCount =
            SPUtil.getInstance(SPUtil.NAME_COURSE)
                .getInt("pre_study_check_count", 0)
        // The count is only read here; for example, a stored value of 3 stops the dialog.
        if (haveShowPreStudyCheckDialogCount >= 3) {
            // 最多弹出 3 次
            return
        }

        // The report fields come from the first course's info; a missing term id is reported as
        // "0".
        val courseInfo = mViewModel.firstCourse?.courseInfo
        val courseId = staticCourse.courseId.toString()
        val courseName = staticCourse.courseName
        val knId = (courseInfo?.termId ?: 0L).toString()
        val knName = courseInfo?.termName

        val preStudyCheckDialog = PreStudyCheckDialog(currentContext)
        // Queued in popManager at high priority as a view-mode popup with no navigation bar, no
        // status bar and no dragging.
        popManager.addComponent(
            preStudyCheckDialog,
            PopupOptions()
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .isViewMode(true)
                .enableDrag(false)
                .shadowBgColor(
                    ContextCompat.getColor(
                        currentContext,
                        2131100379
                    )
                )
                .setOnShowCallback {
                    // Permissions are read again when the dialog shows and when it is dismissed.
                    // Each report therefore carries the state at that moment, including any change
                    // made while the dialog was open.
                    val hasMicrophonePermission = PermissionUtils.hasPermission(
                        currentContext,
                        android.Manifest.permission.RECORD_AUDIO
                    )
                    val hasCameraPermission = PermissionUtils.hasPermission(
                        currentContext,
                        android.Manifest.permission.CAMERA
                    )
                    val hasPhotoPermission = PermissionUtils.hasPhotoPermission(currentContext)
                    SensorsCustomReport.reportPermissionpopupExposure(
                        courseId = courseId,
                        courseName = courseName,
                        termId = knId,
                        termName = knName,
                        isMicrophoneOpen = hasMicrophonePermission,
                        isCameraOpen = hasCameraPermission,
                        isSaveOpen = hasPhotoPermission
                    )
                }
                .setOnDismissCallback {
                    val hasMicrophonePermission = PermissionUtils.hasPermission(
                        currentContext,
                        android.Manifest.permission.RECORD_AUDIO
                    )
                    val hasCameraPermission = PermissionUtils.hasPermission(
                        currentContext,
                        android.Manifest.permission.CAMERA
                    )
                    val hasPhotoPermission = PermissionUtils.hasPhotoPermission(currentContext)
                    SensorsCustomReport.reportPermissionPopupClose(
                        courseId = courseId,
                        courseName = courseName,
                        termId = knId,
                        termName = knName,
                        isMicrophoneOpen = hasMicrophonePermission,
                        isCameraOpen = hasCameraPermission,
                        isSaveOpen = hasPhotoPermission
                    )
                },
            PopupPriority.HIGH
        ).start()

        // 同步弹窗已显示
        preStudyCheckDialogDisplayed = true
    }
}

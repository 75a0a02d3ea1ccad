/*
 * Shows the home page as one vertical list of content blocks. getData fetches the home response,
 * and handleHomeData turns each non-empty section into a CommonUiComponent whose type string picks
 * the UI registered in initComp. It then hands the list to mAdapter and looks up the works block
 * and its inner list. When the list comes to rest, autoPlayVideo starts the works video whose
 * player sits in the middle band of the screen, and dispatchExposure starts or ends exposure
 * tracking for each block. The shouldRefreshPage flag decides whether onResume reloads the data or
 * only resumes playback; login, a background event, or a pause longer than 10 seconds set it.
 */
package com.melberix.lunar.fragment

import android.content.IntentFilter
import android.graphics.Rect
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.binioter.guideview.GuideBuilder
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.router
import com.melberix.lunar.activity.VideoDetailActivity
import com.melberix.lunar.activity.mine.BaseRunCheckActivity
import com.melberix.lunar.adapter.HomeBannerItemAdapter
import com.melberix.lunar.adapter.HomeBannerUiComponent
import com.melberix.lunar.adapter.HomeBrandUiComponent
import com.melberix.lunar.adapter.HomeExcellentStudentsUiComponent
import com.melberix.lunar.adapter.HomeFormalCourseUiComponent
import com.melberix.lunar.adapter.HomeGraphicalCourseUiComponent
import com.melberix.lunar.adapter.HomeInformalCourseUiComponent
import com.melberix.lunar.adapter.HomePartnersUiComponent
import com.melberix.lunar.adapter.HomePythonUiComponent
import com.melberix.lunar.adapter.HomeTeacherInfoUiComponent
import com.melberix.lunar.adapter.HomeTeacherSayingUiComponent
import com.melberix.lunar.adapter.HomeWorksUiComponent
import com.melberix.lunar.bean.AwardsItem
import com.melberix.lunar.bean.HomeBannerComponent
import com.melberix.lunar.bean.HomeBrandComponent
import com.melberix.lunar.bean.HomeBrandItem
import com.melberix.lunar.bean.HomeCourseComponent
import com.melberix.lunar.bean.HomeExcellentStudentsComponent
import com.melberix.lunar.bean.HomeFormalCourseComponent
import com.melberix.lunar.bean.HomeInformalCourseComponent
import com.melberix.lunar.bean.HomePartnersComponent
import com.melberix.lunar.bean.HomeTeacherInfoComponent
import com.melberix.lunar.bean.HomeTeacherSayingComponent
import com.melberix.lunar.bean.HomeWorkItem
import com.melberix.lunar.bean.HomeWorksComponent
import com.melberix.lunar.bean.NewBanner
import com.melberix.lunar.bean.NewHomePageResponse
import com.melberix.lunar.bean.NewWorks
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.componentbase.uicomponent.UiPageFactory
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.event.UpdateMuteFlagEvent
import com.melberix.lunar.event.UpdateRefreshFlagEvent
import com.melberix.lunar.pop.guide.ImageViewGuideComponent
import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.ui.test.IndexPrepareView
import com.melberix.lunar.util.BannerTopManager
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.UiVideoController
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.view.coordinaterecylerView.LoadMoreRecyclerView
import com.melberix.lunar.viewmodel.home.HomeListVM
import com.melberix.sensors.SensorsHelper
import com.drakeet.multitype.MultiTypeAdapter
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import com.youth.banner.Banner

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment2() {
    /**
     * The works block in the current data, which getHomeWorksComponent sets after each load;
     * autoPlayVideo passes it to UiVideoController as the owner of playback and stops at the
     * banner check while it is null.
     */
    private var hwUiComponent: HomeWorksComponent? = null
    /**
     * The inner list inside the attached row whose root id is cl_works; it is cleared and searched
     * again on each load, and autoPlayVideo searches for it again whenever it is null.
     */
    private var hwContent: RecyclerView? = null
    /**
     * Created on first use; its obtainHomePage call is the single data source for the list.
     */
    val mService: CommonService by lazy { RetrofitManager.get().create(CommonService::class.java) }
    /**
     * Scoped to this fragment through ViewModelProvider(this) and given to the adapter together
     * with this fragment as lifecycle owner.
     */
    val viewModel: HomeListVM by lazy { ViewModelProvider(this).get(HomeListVM::class.java) }
    /**
     * Holds the block list; its data positions are the outer list positions used by the scroll,
     * mute and exposure code.
     */
    val mAdapter: UiAdapter by lazy { UiAdapter(lifecycleOwner = this, vm = viewModel) }

    /**
     * The elapsedRealtime at the last onResume; onPause reports the gap as show time, e.g. resumed
     * at 5000 ms and paused at 65000 ms sends 60000.
     */
    private var exposureTime = 0L
    /**
     * The banner and informal course UIs are kept only when their factory lambdas in initComp run,
     * so they stay null until those rows are built, and the exposure code reaches them through
     * safe calls.
     */
    private var homeBannerUiComponent:HomeBannerUiComponent?=null
    private var homeInformalCourseUiComponent:HomeInformalCourseUiComponent?=null
    private var homeFormalCourseUiComponent:HomeFormalCourseUiComponent?=null

    override fun contentViewId() = R.layout.fragment_home

    override fun getPageName() = "首页Fragment"

    /**
     * Upper edge of the autoplay band: a quarter of the screen height minus 50dp, e.g. a 2400 px
     * screen at 150 px per 50dp gives 600 - 150 = 450.
     */
    val playAreaTop by lazy {
        (ScreenUtils.getScreenHeight() / 4 - resources.getDimension(cn.melberix.mediaplayer.R.dimen.dp_50))
    }

    /**
     * Lower edge of the autoplay band: two thirds of the screen height plus 50dp, e.g. 1600 + 150
     * = 1750, so a player top of 900 falls inside the band.
     */
    val playAreaBottom by lazy {
        (ScreenUtils.getScreenHeight() / 3 * 2 + resources.getDimension(cn.melberix.mediaplayer.R.dimen.dp_50))
    }
    /**
     * The guide is shown only when the player's bottom is at or above this line, e.g. 2400 - 1080
     * = 1320 for 360dp at the same density.
     */
    val showBottomArea by lazy {
        ScreenUtils.getScreenHeight() - dimen(R.dimen.dp_360)
    }
    /**
     * The no-argument Handler binds to the looper of the thread that first reads it, which here is
     * the main thread in onResume or onPause.
     */
    val mDelayRefreshHandler by lazy { Handler() }

    /**
     * Posted 10 seconds after onPause and removed on every onResume, so only an absence longer
     * than 10 seconds makes the next resume reload.
     */
    private val updateRefreshFlagRunnable = Runnable { shouldRefreshPage = true }

    /**
     * The last response passed to handleHomeData.
     */
    private var mData: NewHomePageResponse? = null
    /**
     * Starts true so the first onResume loads the page.
     */
    private var shouldRefreshPage = true
    /**
     * The id and start time of the last works item in the latest response; onResume clears them to
     * "" and 0 before a reload.
     */
    private var lastWorkId = ""
    private var lastWorkStartTime = 0L
    /**
     * Read from preferences in initListener and cleared after the guide is shown once, both here
     * and in preferences.
     */
    private var showGuide = true
    /**
     * initUi must run first, because it attaches the adapter and sizes the title that the
     * listeners rely on; the Wi-Fi receiver registered here is unregistered in onDestroy.
     */
    override fun initData() {
        initUi()
        initComp()
        initListener()
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        requireContext().registerReceiver(networkConnectChangedReceiver, intentFilter)
    }

    fun initUi() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true).init()
        context?.let {
            val uiContent = requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent)
            uiContent.vertical()
            uiContent.setIsHomeFooter(true)
            (uiContent.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            uiContent.adapter = mAdapter
            // Gives the loading state a white background.
            requireView().findViewById<LoadView2>(R.id.uiLoadView)
                .loadingView
                ?.background = drawable(R.color.white)
        }
        // The title bar height is the status bar height plus 44dp, e.g. 72 + 132 = 204 px; if
        // context is null the fallback adds a plain 44 px.
        val layoutParams =
            requireView().findViewById<FontTextView>(R.id.uiTitle).layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.height = ScreenUtils.getStatusHeight() + (context?.resources?.getDimensionPixelSize(
            R.dimen.dp_44
        ) ?: 44)
    }

    /*======================================组件相关=======================================*/
    fun initComp() {
        //区块化首页的组件
        //首页banner组件
        UiPageFactory.register(componentType = "homeBanner") {
            // Each call builds a new banner UI, attaches it to the fragment lifecycle and keeps it
            // for exposure reporting.
            HomeBannerUiComponent(requireContext()).also {
                lifecycle.addObserver(it)
                homeBannerUiComponent=it
            }
        }
        //首页非正式课组件
        UiPageFactory.register(componentType = "homeInformalCourse") {
            HomeInformalCourseUiComponent().also {
                lifecycle.addObserver(it)
                homeInformalCourseUiComponent=it
            }
        }
        //首页品牌日常组件
        UiPageFactory.register(componentType = "homeBrand") {
            // Returns the fragment's single lazily built brand UI.
            homeBrandUiComponent
        }
        //首页动态非正式课组件
        UiPageFactory.register("homeWorks", { homeWorksUiComponent }) { homeWorksUiComponent }
        //首页图形化组件
        UiPageFactory.register("homeGraph", { homeGraphUiComponent }) { homeGraphUiComponent }
        //首页python组件
        UiPageFactory.register("homePython", { homePythonUiComponent }) { homePythonUiComponent }
        //首页老师说组件
        UiPageFactory.register("teacherSaying", { homeTeacherSayingUiComponent }) { homeTeacherSayingUiComponent }
        //首页合作伙伴组件
        UiPageFactory.register("homePartners", { homePartnersUiComponent }) { homePartnersUiComponent }
        //优秀师资组件
        UiPageFactory.register("homeTeacherInfo", { homeTeacherInfoUiComponent }) { homeTeacherInfoUiComponent }
        //优秀学员组件
        UiPageFactory.register("homeExcellentStudent", { homeExcellentStudentsUiComponent }) { homeExcellentStudentsUiComponent }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    fun initListener() {
        // Defaults to true, so the guide shows until confirmWorkGuideView stores false.
        showGuide = SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("home_guide_work_item", true)

        // Needs the view, because it attaches a helper to the outer list.
        addRvExposure()
        // A double tap on the bottom tab shows the loading state and fetches the page again.
        this.setOnBottomDoubleTapListener(object : OnBottomDoubleTapListener {
            override
            fun onDoubleTap() {
                MLog.d("DoubleTap", "HomeFragment")
                requireView().findViewById<LoadView2>(R.id.uiLoadView).showLoading()
                getData()
            }
        })
        // Pull to refresh calls getData, which ends the refresh in both its success and its error
        // path.
        requireView().findViewById<SmartRefreshLayout>(R.id.uiRefresh).setOnRefreshListener { getData() }

        requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Shows the floating title only after the estimated scroll passes 44dp.
                requireView().findViewById<FontTextView>(R.id.uiTitle)
                    .setVisibility(if (getScrollYDistance() > resources.getDimension(R.dimen.dp_44)) View.VISIBLE else View.GONE)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Work runs only when scrolling stops; with the auto-play preference at its
                // default of true, playback also starts off Wi-Fi.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (NetworkHelper.isWiFi(
                            MainApplication.get()
                        ) || SPUtil.getInstance(SPUtil.NAME_COURSE)
                            .getBoolean(SPUtil.KEY_IS_AUTO_PLAY, true)
                    ) {
                        autoPlayVideo()
                    }
                    // Exposure is updated on each stop, whether or not a video was started.
                    dispatchExposure()
                }
            }
        })
        // Tapping the title scrolls the list back to the top.
        requireView().findViewById<FontTextView>(R.id.uiTitle)
            .click { requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent)?.smoothScrollToPosition(0) }

        // Retry button in the load state view; the contact button opens BaseRunCheckActivity.
        requireView().findViewById<FontTextView>(R.id.ftv_action).click {
            getData()
        }
        requireView().findViewById<FontTextView>(R.id.ftv_action_contact).click {
            context?.let {
                BaseRunCheckActivity.startActivity(it)
            }
        }
        initVideoClickListener()
    }

    /**
     * The exposure clock restarts on every resume; the pending 10 second runnable is cancelled in
     * both branches so a short pause cannot set the flag later.
     */
    override fun onResume() {
        super.onResume()
        SensorsHelper.trackViewScreen(this)
        exposureTime = SystemClock.elapsedRealtime()
        if (shouldRefreshPage) {
            // Clears the flag before fetching, so a second resume during the load does not start
            // another request.
            shouldRefreshPage = false
            mDelayRefreshHandler.removeCallbacks(updateRefreshFlagRunnable)
            lastWorkId = ""
            lastWorkStartTime = 0
            MLog.d("HomeFragment", "onResume refresh page")
            requireView().findViewById<LoadView2>(R.id.uiLoadView).showLoading()
            getData()
        } else {
            MLog.d("HomeFragment", "onResume notify page")
            mDelayRefreshHandler.removeCallbacks(updateRefreshFlagRunnable)
            // Without a reload the page only resumes playback, and this call skips the Wi-Fi and
            // preference check used on scroll.
            autoPlayVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        MLog.d("HomeFragment", "onPause")
        context?.let {
            // Sends the time since the last onResume as the home show duration.
            CmHelper.sendHomeShowEvent(it, SystemClock.elapsedRealtime() - exposureTime)
        }
        // Stops playback before posting the refresh timer.
        UiVideoController.releaseVideoView()
        mDelayRefreshHandler.postDelayed(updateRefreshFlagRunnable, 10000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        requireContext().unregisterReceiver(networkConnectChangedReceiver)
    }

    /**
     * Declares no thread mode, so EventBus calls it on the posting thread; it only sets the flag,
     * and the reload happens on the next onResume.
     */
    @Subscribe
    fun onLogin(event: LoginEvent) {
        shouldRefreshPage = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: UpdateRefreshFlagEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: HomeEV) {
        // A background event marks the page for reload on its next resume.
        if (!event.isForeground) {
            resetToRefreshFlag()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: UpdateMuteFlagEvent) {
        // If the last block is the works block, the last attached child of the outer list is taken
        // as its row, and every inner item is rebound with the "updateMuteState" payload so that
        // only the mute state is refreshed.
        mAdapter.getItemData(mAdapter.getDataSize() - 1)?.let {
            if (it is HomeWorksComponent) {
                val childAt = requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent)
                    .getChildAt(
                        requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent)
                            .childCount - 1
                    )
                childAt.findViewById<RecyclerView>(R.id.contentList)?.let {
                    it.adapter?.notifyItemRangeChanged(
                        0,
                        it.adapter!!.itemCount,
                        "updateMuteState"
                    )
                }
            }
        }
        // If the first block is the banner, child 0 is taken as its row, and the banner adapter is
        // rebound with the same payload.
        mAdapter.getItemData(0)?.let {
            if (it is HomeBannerComponent) {
                MLog.d("HomeFragment", "update banner mute")
                val banner = requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent)
                    .getChildAt(0)
                    ?.findViewById<Banner<NewBanner, HomeBannerItemAdapter>>(R.id.banner_top)
                banner?.adapter?.let {
                    (it as? HomeBannerItemAdapter)?.notifyItemRangeChanged(
                        0,
                        it.itemCount,
                        "updateMuteState"
                    )
                }
            }
        }
    }

    /**
     * Cancels the delayed runnable so it cannot run after the flag is already set, then forces a
     * reload on the next onResume.
     */
    fun resetToRefreshFlag() {
        MLog.d("ExtendFragment", "execute reset refresh")
        mDelayRefreshHandler.removeCallbacks(updateRefreshFlagRunnable)
        shouldRefreshPage = true
    }

    /**
     * 获取首页数据
     */
    fun getData() {
        // Stops any video before the rows it belongs to are replaced.
        UiVideoController.releaseVideoView()
        // 重置 只要数据被替换，就默认刷新、加载更多都是正常状态，防止将之前的无网络状态记录延续下来
        requireView().findViewById<SmartRefreshLayout>(R.id.uiRefresh).setEnableRefresh(true)
        requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).setNoMore(false)
        // The response is handled on the thread chosen by ThreadScheduler, and the subscription is
        // tied to bindRxLifeCycle.
        mService.obtainHomePage()
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<NewHomePageResponse>() {
                override fun onSuccess(response: NewHomePageResponse?) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.uiRefresh).finishRefresh()
                    // A null body counts as an empty page: pull to refresh is turned off, the
                    // event is logged, and the full-page error view is shown.
                    if (response == null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.uiRefresh)
                            .setEnableRefresh(false)
                        CMLog.createCustomLog()
                            .commitLogAndException("HomeFragment", "首页数据为空")
                        requireView().findViewById<LoadView2>(R.id.uiLoadView).showError()
                        return
                    }
                    requireView().findViewById<LoadView2>(R.id.uiLoadView).hide()
                    handleHomeData(response)
                }

                override fun onFailure(code: String?, msg: String?) {
                    // Sends business failures through the network error path so both cases update
                    // the UI the same way.
                    onNetError(code, msg)
                }

                override fun onNetError(code: String?, msg: String?) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.uiRefresh).finishRefresh()
                    // With content already shown, the old list stays and only a toast appears;
                    // with an empty list, pull to refresh is turned off and the full-page state is
                    // shown.
                    if (mAdapter.getDataSize() > 0) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.uiRefresh)
                            .setEnableRefresh(true)
                        requireView().findViewById<LoadView2>(R.id.uiLoadView).hide()
                        toastError(R.string.str_net_error)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.uiRefresh)
                            .setEnableRefresh(false)
                        // A "404" code shows the contact-teacher view instead of the generic error
                        // view.
                        if (code == "404") {
                            requireView().findViewById<LoadView2>(R.id.uiLoadView).showContactTeacher()
                        } else {
                            requireView().findViewById<LoadView2>(R.id.uiLoadView).showError()
                        }
                    }
                    // Every failure is logged with its code and message.
                    CMLog.createCustomLog().addIndex("code", code)
                        .addIndex("msg", msg)
                        .commitLogAndException("HomeFragment", "首页数据加载失败")
                }
            })
    }

    /**
     * 处理首页数据
     */
    fun handleHomeData(response: NewHomePageResponse) {
        mData = response
        var index = 0
        val components = ArrayList<CommonUiComponent>()
        //banner
        response.banners?.let {
            if (it.isNotEmpty()) {
                components.add(HomeBannerComponent("homeBanner", index++, homeBannerList = it))
            }
        }
        //图形化
        response.homeCourses?.let {
            if (it.isNotEmpty()) {
                // Added without an index, unlike the banner.
                components.add(HomeCourseComponent("homeGraph",it))
            }
        }
        //品牌日常
        val itemList = ArrayList<HomeBrandItem>()
        response.brand?.let { brand ->
            if (!brand.brandItems.isNullOrEmpty()) {
                // A null brand title falls back to a default string.
                val title = brand.title ?: "了解编程猫在线"
                // map is used here only for its side effect of filling itemList; each brand item's
                // id becomes its exposureId.
                brand.brandItems.map {
                    itemList.add(
                        HomeBrandItem(
                            resourceUrl = it.resourceUrl,
                            router = it.router,
                            title = it.title,
                            videoUrl = it.videoUrl,
                            exposureId = it.id
                        ))
                }
                components.add(HomeBrandComponent("homeBrand",index++,title,itemList))
            }
        }
        //动态非正式课

        val worksList = mutableListOf<HomeWorkItem>()
        // A null works section becomes an empty NewWorks, so the check below skips it.
        val works = response.works ?: NewWorks()
        if (!works.worksItems.isNullOrEmpty()) {
            val title = works.title
            val more = works.moreUrl
            val tag = works.tag
            // Each item is copied into a HomeWorkItem, and the last one also records lastWorkId
            // and lastWorkStartTime, e.g. with three items index 2 supplies them, using "" and 0
            // for nulls.
            works.worksItems.indices.map {
                if (it == works.worksItems.size - 1) {
                    lastWorkId = works.worksItems[it].id ?: ""
                    lastWorkStartTime = works.worksItems[it].starTime ?: 0L
                }
                worksList.add(
                    HomeWorkItem(
                        authorAvatarUrl = works.worksItems[it].authorAvatarUrl,
                        authorNickName = works.worksItems[it].authorNickName,
                        workImageUrl = works.worksItems[it].workImageUrl,
                        workName = works.worksItems[it].workName,
                        router = works.worksItems[it].router,
                        workTags = works.worksItems[it].workTags,
                        workVideoUrl = works.worksItems[it].workVideoUrl,
                        workStartTime = works.worksItems[it].starTime,
                        workId = works.worksItems[it].workId,
                        id = works.worksItems[it].id,
                        userLike = works.worksItems[it].userLike,
                        likeCount = works.worksItems[it].likeCount,
                        bcmUrl = works.worksItems[it].bcmUrl
                    )
                )
            }
            components.add(HomeWorksComponent("homeWorks",index++,title = title,moreUrl = more,tag = tag,homeWorkList = worksList))
        }
        //优秀学员
        response.excellentStudents?.let {
            // Needs at least one award group, and checks only the first group for non-empty
            // student award info.
            if (!it.awardsItems.isNullOrEmpty() && !(it.awardsItems[0] as AwardsItem).studentAwardsInfos.isNullOrEmpty())
            components.add(HomeExcellentStudentsComponent("homeExcellentStudent", it))
        }
        //优秀师资
        response.excellentTeachers?.let {
            if (!it.excellentTeachersItems.isNullOrEmpty()) components.add(HomeTeacherInfoComponent("homeTeacherInfo", it))
        }
        //老师说
        response.teacherWords?.let {
            if (!it.teacherWordsItems.isNullOrEmpty()) components.add(HomeTeacherSayingComponent("teacherSaying", it))
        }
        //合作伙伴
        response.partners?.let {
            if (!it.partnersItems.isNullOrEmpty()) components.add(HomePartnersComponent("homePartners", it))
        }
        // An error shows only when the new list is empty and nothing is on screen; if older rows
        // exist, an empty result still goes to setNewData and clears them.
        if (components.size == 0 && mAdapter.getDataSize() == 0) {
            CMLog.createCustomLog()
                .commitLogAndException("HomeFragment", "首页数据为空")
            requireView().findViewById<LoadView2>(R.id.uiLoadView).showError()
            return
        }

        mAdapter.setNewData(components)
        // Runs after setNewData; if the works row is not attached yet, hwContent stays null, and
        // autoPlayVideo searches for it again.
        getHomeWorksComponent()
    }

    /**
     * 获取 scroll view滚动到实际距离
     */
    fun getScrollYDistance(): Int {
        val layoutManager =
            requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val itemView = layoutManager.findViewByPosition(position) ?: return 0
        val itemHeight = itemView.height
        val top = itemView.top
        return position * itemHeight - top
    }

    /**
     * 自动播放视频
     */
    fun autoPlayVideo() {
        // Uses view?, so it returns quietly when the fragment has no view.
        if (view?.findViewById<LoadMoreRecyclerView>(R.id.uiContent) == null) return
        val layoutManager =
            requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).layoutManager as? LinearLayoutManager
                ?: return
        val firstCompleteItemPos = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        // 1.精品推荐单独处理
        if (firstCompleteItemPos >= 0) {
            val component = mAdapter.getItemData(firstCompleteItemPos)
            if (component is HomeBannerComponent) {
                val itemView =
                    requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).getChildAt(
                        firstCompleteItemPos
                    )
                val banner =
                    itemView?.findViewById<Banner<NewBanner, HomeBannerItemAdapter>>(R.id.banner_top)
                if (itemView != null) {
                    val rect = Rect()
                    itemView.getGlobalVisibleRect(rect)
                    MLog.d(
                        "HomeFragment",
                        "firstCompleteItemPos = $firstCompleteItemPos, banner rect.top = ${rect.top}, rect.bottom = ${rect.bottom}, 200dp = ${
                            resources.getDimension(cn.melberix.cv.imview.R.dimen.dp_200)
                        }"
                    )
                    if (rect.top <= 50) {
                        UiVideoController.releaseVideoView()
                    }
                    mAdapter.notifyItemChanged(firstCompleteItemPos)
                    return
                }
            }
        }
        // Works playback needs the works block found by getHomeWorksComponent.
        val comp = hwUiComponent ?: return
        Log.e("HomeFragment","autoPlayVideo: ${requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).childCount}")
        if (hwContent == null) {
            for (index in 0..requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).childCount - 1) {
                // A null child ends the whole method, not only this search.
                val childAt = requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).getChildAt(index) ?: return
                if (childAt.id == R.id.cl_works) {
                    hwContent = childAt.findViewById<RecyclerView>(R.id.contentList)
                }
            }
        }

        // Goes on only if the inner list has a LinearLayoutManager and a MultiTypeAdapter whose
        // first item is a HomeWorkItem.
        val hwLayoutManager = hwContent?.layoutManager as? LinearLayoutManager ?: return
        val hwAdapter = hwContent!!.adapter as? MultiTypeAdapter ?: return
        if (hwAdapter.items[0] !is HomeWorkItem) return
        val itemData = hwAdapter.items

        (0 until hwLayoutManager.itemCount).forEach { pos ->
            val homeWorkItem = itemData[pos] as HomeWorkItem
            val url = homeWorkItem.workVideoUrl
            if (url != null) {
                // An item with no attached view is skipped.
                val playView = hwContent!!.getChildAt(pos) ?: return@forEach
                val textureView = Rect()
                val fl_player_view = playView.findViewById<FrameLayout>(R.id.fl_player_view)
                val itv_vp_cover = playView.findViewById<IndexPrepareView>(R.id.itv_vp_cover)
                fl_player_view.getGlobalVisibleRect(textureView)
                if (textureView.top > playAreaTop && textureView.top < playAreaBottom) {
                    if (textureView.bottom <= showBottomArea) {
                        confirmWorkGuideView(playView)
                    }
                    // Stops a video owned by another block before this block starts one.
                    if (!UiVideoController.isSameComponent(comp = comp)) {
                        UiVideoController.releaseVideoView()
                    }
                    UiVideoController.startPlay(pos = pos, videoUrl = url, rootView = playView, playerContainer = fl_player_view, indexPrepareView = itv_vp_cover, uiComp = comp)
                    return
                }
                // Playback stops only when the loop reaches the last item with a video and that
                // item is outside the band.
                if (pos == hwLayoutManager.itemCount - 1) {
                    UiVideoController.releaseVideoView()
                }
            }
        }
    }

    /**
     * Takes the first works block in the data, then scans the attached rows for cl_works, where
     * the last match wins; a null child returns early and leaves hwContent null.
     */
    fun getHomeWorksComponent() {
        hwUiComponent = null
        for (index in 0..mAdapter.getDataSize() - 1) {
            if (mAdapter.getItemData(index) is HomeWorksComponent) {
                hwUiComponent = mAdapter.getItemData(index) as HomeWorksComponent
                break
            }
        }
        hwContent = null
        for (index in 0..requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).childCount - 1) {
            val childAt = requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).getChildAt(index) ?: return
            if (childAt.id == R.id.cl_works) {
                hwContent = childAt.findViewById<RecyclerView>(R.id.contentList)
            }
        }
    }

    /**
     * Registers the single click listener for videos on the home page; null components and
     * position -1 are ignored.
     */
    fun initVideoClickListener() {
        UiVideoController.setHomeVideoControllerListener(object :
            UiVideoController.VideoControllerListener {

            override fun onNormalViewClickListener(commonUiComponent: CommonUiComponent?, position: Int) {
                if (commonUiComponent == null || position == -1) {
                    return
                }
                when (commonUiComponent) {
                    is HomeBannerComponent ->{
                        //banner栏目的点击事件
                        val homeBannerList = commonUiComponent.homeBannerList
                        if (homeBannerList.isNullOrEmpty()) {
                            return
                        }
                        // The position indexes the banner list directly.
                        val item = homeBannerList[position]
                        MLog.d("HomeFragment", "home banner, item normal click")
                        context?.let {
                            CmHelper.sendHomeBannerClickEvent(
                                it,
                                item.id,
                                item.title,
                                item.videoUrl
                            )
                        }
                        // Reports the click, follows the item's router, and then updates the
                        // banner's last click time.
                        router(context, item.router) { }
                        //更新最近一次点击时间
                        BannerTopManager.updateLeftClickTime(item.id)
                    }
                    is HomeWorksComponent ->{//首页动态事件
                        val homeWorkList = commonUiComponent.homeWorkList
                        if (homeWorkList.isNullOrEmpty()) {
                            return
                        }
                        val item = homeWorkList[position]
                        MLog.d(
                            "HomeFragment",
                            "home works, videoTitle = ${item.workName}, and normal click"
                        )
                        // Sets static fields on VideoDetailActivity before routing, so the detail
                        // page can read the id and title.
                        VideoDetailActivity.YID = item.id
                        VideoDetailActivity.TITLE = item.workName
                        router(
                            context,
                            item.router
                        ) { }
                    }
                }
            }

            // Clicks on finished and error videos are matched by the commonType string and only
            // logged.
            override fun onCompleteViewClickListener(commonUiComponent: CommonUiComponent?, position: Int) {
                if (commonUiComponent == null || position == -1) {
                    return
                }

                when (commonUiComponent.commonType) {
                    "homeBanner"->{
                        MLog.d("HomeFragment", "home banner, video pos = $position, and complete click")
                    }
                    "homeWorks"-> {
                        MLog.d("HomeFragment", "home works, video pos = $position, and complete click")
                    }
                }
            }

            override fun onErrorViewClickListener(commonUiComponent: CommonUiComponent?, position: Int) {
                if (commonUiComponent == null || position == -1) {
                    return
                }

                when (commonUiComponent.commonType) {
                    //错误页的点击事件
                    "homeBanner" -> {
                        MLog.d("HomeFragment", "home banner, video pos = $position, and error click")
                    }
                    "homeWorks" ->{
                        MLog.d("HomeFragment", "home works, video pos = $position, and error click")
                    }
                }
            }

        })
    }

    /**
     * Rows outside first..last end their exposure and rows inside get onScroll, e.g. 8 rows with
     * rows 2 to 4 visible end 0, 1, 5, 6 and 7.
     */
    fun dispatchExposure() {
        if (requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).layoutManager is LinearLayoutManager) {
            val layoutManager =
                requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent).layoutManager as LinearLayoutManager
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            MLog.i("HomeExposureTAG", "home scroll position" + first + "--" + last)

            for (index in 0 until first) { // 遍历消失的
                traversalsDisappear(index)
            }
            for (index in last + 1 until mAdapter.getDataSize()) { // 遍历消失的
                traversalsDisappear(index)
            }
            for (index in first..last) {
                when (mAdapter.getItemData(index)) {
                    //上报banner
                    is HomeBannerComponent -> {
                        homeBannerUiComponent?.recyclerViewExposureHelper?.onScroll()
                    }
                    //上报非正式课
                    is HomeInformalCourseComponent -> {
                        homeInformalCourseUiComponent?.recyclerViewExposureHelper?.onScroll()
                    }
                    //上报正式课
                    is HomeFormalCourseComponent -> {
                        homeFormalCourseUiComponent?.recyclerViewExposureHelper?.onScroll()
                    }
                    //上报品牌日常
                    is HomeBrandComponent -> {
                        // Reading these lazy UIs creates them on first use.
                        homeBrandUiComponent.recyclerViewExposureHelper?.onScroll()
                    }
                    //上报动态非正式课
                    is HomeWorksComponent -> {
                        homeWorksUiComponent.recyclerViewExposureHelper?.onScroll()
                    }
                    //上报图形化课程
                    is HomeCourseComponent -> {
                        homeGraphUiComponent.recyclerViewExposureHelper?.onScroll()
                    }
                    //上报老师说
                    is HomeTeacherSayingComponent -> {
                        HomeTeacherSayingUiComponent.recyclerViewExposureHelper?.onScroll()
                    }
                    //上报优秀学员
                    is HomeExcellentStudentsComponent -> {
                        homeExcellentStudentsUiComponent.recyclerViewExposureHelper?.onScroll()
                    }
                    //上报优秀师资
                    is HomeTeacherInfoComponent -> {
                        homeTeacherInfoUiComponent.recyclerViewExposureHelper?.onScroll()
                    }
                    //上报合作伙伴
                    is HomePartnersComponent -> {
                        homePartnersUiComponent.recyclerViewExposureHelper?.onScroll()
                    }
                }
            }
        }
    }

    /**
     * 遍历消失的
     */
    fun traversalsDisappear(index: Int) {
        when (mAdapter.getItemData(index)) {
            //上报banner
            is HomeBannerComponent -> {
                homeBannerUiComponent?.recyclerViewExposureHelper?.endExposure()
            }
            //上报非正式课
            is HomeInformalCourseComponent -> {
                homeInformalCourseUiComponent?.recyclerViewExposureHelper?.endExposure()
            }
            //上报正式课
            is HomeFormalCourseComponent -> {
                homeFormalCourseUiComponent?.recyclerViewExposureHelper?.endExposure()
            }
            //上报品牌日常
            is HomeBrandComponent -> {
                homeBrandUiComponent.recyclerViewExposureHelper?.endExposure()
            }
            //上报动态非正式课
            is HomeWorksComponent -> {
                homeWorksUiComponent.recyclerViewExposureHelper?.endExposure()
            }
            //上报图形化课程
            is HomeCourseComponent -> {
                homeGraphUiComponent.recyclerViewExposureHelper?.endExposure()
            }
            //上报老师说
            is HomeTeacherSayingComponent -> {
                HomeTeacherSayingUiComponent.recyclerViewExposureHelper?.endExposure()
            }
            //上报优秀学员
            is HomeExcellentStudentsComponent -> {
                homeExcellentStudentsUiComponent.recyclerViewExposureHelper?.endExposure()
            }
            //上报优秀师资
            is HomeTeacherInfoComponent -> {
                homeTeacherInfoUiComponent.recyclerViewExposureHelper?.endExposure()
            }
            //上报合作伙伴
            is HomePartnersComponent -> {
                homePartnersUiComponent.recyclerViewExposureHelper?.endExposure()
            }
        }
    }

    /**
     * 上报首页各区块的曝光
     */
    fun addRvExposure() {
        val rv = requireView().findViewById<LoadMoreRecyclerView>(R.id.uiContent)
        val iExpListener: IExposureStateChangeListener<Any> =
            object : IExposureStateChangeListener<Any> {
                override fun onExposureStateChange(
                    bindExposureData: Any,
                    which: Int,
                    exposure: Boolean
                ) {
                    if (exposure) {
                        when (bindExposureData) {
                            is HomePartnersComponent -> {
                                CmHelper.sendHomeComponentShowEvent(
                                    requireContext(),
                                    key = "our_partners"
                                )//值是 research_teacher_pic(优秀师资)shaoyuanshi_content(首页优秀学员)our_partners(合作伙伴)tutor_teacher(老师说)
                            }
                            is HomeTeacherSayingComponent -> {
                                CmHelper.sendHomeComponentShowEvent(
                                    requireContext(),
                                    key = "tutor_teacher"
                                )
                            }
                            is HomeTeacherInfoComponent -> {
                                CmHelper.sendHomeComponentShowEvent(
                                    requireContext(),
                                    key = "research_teacher_pic"
                                )
                            }
                            is HomeExcellentStudentsComponent -> {
                                CmHelper.sendHomeComponentShowEvent(
                                    requireContext(),
                                    key = "shaoyuanshi_content"
                                )
                            }
                        }
                    }
                }
            }
        // The helper gets the outer list, 100, the listener and this fragment.
        RecyclerViewExposureHelper(rv, 100, iExpListener, this)
    }

    /**
     * Shows the cover guide on the given works row only once, then stores false in memory and in
     * preferences, so later calls do nothing.
     */
    fun confirmWorkGuideView(component: View) {
        if (showGuide) {
            val builder = GuideBuilder()
            // The target is highlighted with alpha 178, a 16dp corner and no padding.
            builder.setTargetView(component)
                .setAlpha(178)
                .setHighTargetCorner(dimen(R.dimen.dp_16))
                .setHighTargetPadding(0)
            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                }

                override fun onDismiss() {
                }
            })
            // Adds the image guide component before the guide is built and shown on the activity.
            builder.addComponent(ImageViewGuideComponent(R.drawable.bg_com_cat))
            val guide = builder.createGuide()
            guide.show(activity)
            showGuide = false
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("home_guide_work_item", false)
        }
    }

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    val networkConnectChangedReceiver: NetworkConnectChangedReceiver by lazy(NetworkConnectChangedReceiverProvider)

    /**
     * These UIs are built on first access and each is added once as a lifecycle observer; the two
     * built with requireContext must first be read while the fragment is attached.
     */
    val homePythonUiComponent:HomePythonUiComponent by lazy {
        HomePythonUiComponent().also { lifecycle.addObserver(it) }
    }

    val homeWorksUiComponent:HomeWorksUiComponent by lazy {
        HomeWorksUiComponent().also { lifecycle.addObserver(it) }
    }

    val homeGraphUiComponent:HomeGraphicalCourseUiComponent by lazy {
        HomeGraphicalCourseUiComponent().also { lifecycle.addObserver(it) }
    }

    val homeBrandUiComponent:HomeBrandUiComponent by lazy {
        HomeBrandUiComponent().also { lifecycle.addObserver(it) }
    }

    val homeTeacherSayingUiComponent:HomeTeacherSayingUiComponent by lazy {
        HomeTeacherSayingUiComponent(requireContext()).also { lifecycle.addObserver(it) }
    }

    val homePartnersUiComponent:HomePartnersUiComponent by lazy {
        HomePartnersUiComponent().also { lifecycle.addObserver(it) }
    }

    val homeTeacherInfoUiComponent:HomeTeacherInfoUiComponent by lazy {
        HomeTeacherInfoUiComponent().also { lifecycle.addObserver(it) }
    }

    val homeExcellentStudentsUiComponent:HomeExcellentStudentsUiComponent by lazy {
        HomeExcellentStudentsUiComponent(requireContext()).also { lifecycle.addObserver(it) }
    }

    companion object {}

}

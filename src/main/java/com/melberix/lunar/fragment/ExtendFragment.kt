/*
 * Builds a scrollable explore page from a server response. On resume or refresh it fetches the
 * page sections through the service and turns each section, by its numeric type, into a component
 * bean whose name matches a factory registered with UiPageFactory. The resulting list is handed to
 * UiAdapter. A boolean flag and a delayed runnable decide whether coming back to the page
 * refetches data or only rebinds it: pausing arms the flag after ten seconds, and two EventBus
 * events arm it at once. When scrolling stops, exposure checks go to the child components' own
 * exposure helpers, which are kept in fields, while a RecyclerView exposure helper reports section
 * exposures. On phones a one-time creation guide is shown over the creation section, and a stored
 * preference keeps it from showing again.
 */
package com.melberix.lunar.fragment

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binioter.guideview.GuideBuilder
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.router
import com.melberix.lunar.adapter.ExtendAiCreateUiComponent
import com.melberix.lunar.adapter.ExtendAudioUiComponent
import com.melberix.lunar.adapter.ExtendBannerUiComponent
import com.melberix.lunar.adapter.ExtendBannerUiComponentPad
import com.melberix.lunar.adapter.ExtendCartoonUiComponent
import com.melberix.lunar.adapter.ExtendCreateCenterUiComponent
import com.melberix.lunar.adapter.ExtendCreateCenterWithPyUiComponent
import com.melberix.lunar.adapter.ExtendHeaderUiComponent
import com.melberix.lunar.adapter.ExtendKingKongUiComponent
import com.melberix.lunar.adapter.ExtendSourceElvesPadUiComponent
import com.melberix.lunar.adapter.ExtendSourceElvesUiComponent
import com.melberix.lunar.adapter.ExtendTitleUiComponent
import com.melberix.lunar.adapter.ExtendTopicUiComponent
import com.melberix.lunar.adapter.ExtendVideoUiComponent
import com.melberix.lunar.bean.ExtendAiCreateComponent
import com.melberix.lunar.bean.ExtendAiCreateItem
import com.melberix.lunar.bean.ExtendAudioComponent
import com.melberix.lunar.bean.ExtendAudioItem
import com.melberix.lunar.bean.ExtendBannerComponent
import com.melberix.lunar.bean.ExtendBannerItem
import com.melberix.lunar.bean.ExtendCartoonComponent
import com.melberix.lunar.bean.ExtendCartoonItem
import com.melberix.lunar.bean.ExtendCreateCenterComponent
import com.melberix.lunar.bean.ExtendCreateCenterItem
import com.melberix.lunar.bean.ExtendCreateCenterWithPythonComponent
import com.melberix.lunar.bean.ExtendHeaderComponent
import com.melberix.lunar.bean.ExtendKingKongComponent
import com.melberix.lunar.bean.ExtendKingKongItem
import com.melberix.lunar.bean.ExtendPageItem
import com.melberix.lunar.bean.ExtendPageResponse
import com.melberix.lunar.bean.ExtendSourceElvesComponent
import com.melberix.lunar.bean.ExtendSourceElvesComponentPad
import com.melberix.lunar.bean.ExtendTitleComponent
import com.melberix.lunar.bean.ExtendTopicComponent
import com.melberix.lunar.bean.ExtendVideoComponent
import com.melberix.lunar.bean.ExtendVideoItem
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.componentbase.uicomponent.UiPageFactory
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.event.UpdateRefreshFlagEvent
import com.melberix.lunar.pop.guide.CreationGuideView
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.UiVideoController
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.sensors.SensorsHelper
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.SPUtil
import com.gyf.immersionbar.ImmersionBar
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import kotlinx.android.synthetic.main.layout_extend_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExtendFragment : BaseFragment2() {

    companion object {
        /**
         * Shared across instances. handleExtendData overwrites it with the first section's
         * expandVersion, falling back to "1", and onPause sends it with the leave event.
         */
        var pageVersion = "1"
    }

    /**
     * Created lazily, on the first getData call.
     */
    private val mService by lazy { RetrofitManager.get().create(CommonService::class.java) }
    private val mAdapter by lazy { UiAdapter(this) }
    /**
     * Stays 0 until the first onResume, so onPause skips the leave event if the page was never
     * resumed.
     */
    private var startTime = 0L

    /**
     * Bound to the main looper, so the runnable changes shouldRefreshPage on the same thread where
     * onResume reads it.
     */
    private val mDelayRefreshHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Posted by onPause with a 10 s delay. If the page resumes before it runs, onResume removes
     * it, so a short absence only rebinds the existing data instead of refetching it.
     */
    private val updateRefreshFlagRunnable = Runnable { shouldRefreshPage = true }

    /**
     * Read once and used to show the guide only when its target lies in the upper half of the
     * screen.
     */
    private val screenHeight by lazy { ScreenUtils.getScreenHeight() }
    /**
     * Adapter position of the creation section that the guide points at, or -1 when there is none.
     * On phones it is shifted by one when the header is inserted at position 0.
     */
    private var guidePos = -1
    /**
     * Loaded from preferences in initListener and cleared as soon as the guide has been shown
     * once.
     */
    private var showGuide = true

    /**
     * Starts as true so that the first onResume fetches the page.
     */
    private var shouldRefreshPage = true

    /**
     * The code reads the same view ids on both layouts, including uiTitle in the pad branch, so
     * the pad layout has to contain them too.
     */
    override fun contentViewId(): Int {
        return if (PadUtil.isPad(requireContext())) {
            R.layout.layout_extend_page_pad
        } else {
            R.layout.layout_extend_page
        }
    }

    /**
     * initUi runs first so that uiContent has its layout manager and adapter before initListener
     * attaches the scroll and exposure listeners to it.
     */
    override fun initData() {
        initUi()
        initComp()
        initListener()
    }

    private fun initUi() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        uiTitle.text = string(R.string.lunar_extend)
        context?.let { ctx ->
            if (PadUtil.isPad(ctx)) {
                // The cast to GridLayoutManager further down depends on vertical(2) installing a
                // grid manager on pad devices.
                uiContent.vertical(2)
            } else {
                uiContent.vertical()
            }
            (uiContent.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            uiContent.adapter = mAdapter

            if (PadUtil.isPad(requireContext())) {
                // item view types that take the whole row on pad
                val needSpan12Array = arrayOf(
                    -706489506,
                    -949227802,
                    -993418600,
                    -2121847859,
                    -801032409
                ).toMutableList()

                (uiContent.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Returns 2 spans, which is a full row in the two-column grid, for the listed
                    // view types and for the position just past the last data item. Every other
                    // position gets 1 span. For example, with 5 data items, position 5 gets 2, and
                    // an unlisted type at position 3 gets 1. While there is no data, every
                    // position gets 1.
                    override fun getSpanSize(position: Int): Int {
                        if (mAdapter.getDataSize() <= 0) return 1
                        return if (position == mAdapter.getDataSize()) {
                            2
                        } else {
                            if (needSpan12Array.contains(mAdapter.getItemViewType(position))) {
                                2
                            } else {
                                1
                            }
                        }
                    }
                }
            }

        }

        (uiTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Falls back to 44 raw pixels when there is no context. The title height is the status
            // bar height plus this value; for example, 24 px + 132 px gives 156 px, which pushes
            // the title text below the status bar.
            val dpTitle = context?.resources?.getDimensionPixelSize(R.dimen.dp_44) ?: 44
            it.height = ScreenUtils.getStatusHeight() + dpTitle
        }
    }

    private fun initComp() {
        // Each name registered here must match the name string that handleExtendData passes to the
        // beans. Every component the factories create observes the fragment's lifecycle.
        UiPageFactory.register("extendHeader") {
            ExtendHeaderUiComponent().apply {
                lifecycle.addObserver(this)
            }
        }

        UiPageFactory.register("extendTitle") {
            ExtendTitleUiComponent().apply {
                lifecycle.addObserver(this)
            }
        }

        // On pads the banner uses a different component class, and that instance goes into its own
        // field. The phone instance is the one that dispatchExposureAndShowGuide calls.
        UiPageFactory.register("extendBanner") {
            if (PadUtil.isPad(requireContext())) {
                ExtendBannerUiComponentPad().apply {
                    lifecycle.addObserver(this)
                    extendBannerUiComponentPad = this
                }
            } else {
                ExtendBannerUiComponent().apply {
                    lifecycle.addObserver(this)
                    extendBannerUiComponent = this
                }
            }
        }

        UiPageFactory.register("extendCreation") {
            ExtendCreateCenterUiComponent().apply {
                lifecycle.addObserver(this)
            }
        }

        UiPageFactory.register("extendCreateWithPython") {
            ExtendCreateCenterWithPyUiComponent().apply {
                lifecycle.addObserver(this)
            }
        }

        // The factories that store their instance in a field let the scroll handling reach that
        // component's exposure helper. If the adapter creates the component again, the newest
        // instance replaces the old one.
        UiPageFactory.register("extendVideo") {
            ExtendVideoUiComponent().apply {
                lifecycle.addObserver(this)
                extendVideoUiComponent = this
            }
        }

        UiPageFactory.register("extendAudio") {
            ExtendAudioUiComponent().apply {
                lifecycle.addObserver(this)
                extendAudioUiComponent = this
            }
        }

        UiPageFactory.register("extendCartoon") {
            ExtendCartoonUiComponent().apply {
                lifecycle.addObserver(this)
                extendCartoonUiComponent = this
            }
        }

        UiPageFactory.register("extendFixedOne") {
            ExtendTopicUiComponent().apply {
                lifecycle.addObserver(this)
            }
        }

        UiPageFactory.register("extendKingKong") {
            ExtendKingKongUiComponent().apply {
                lifecycle.addObserver(this)
                extendKingKongUiComponent = this
            }
        }

        // The source elves components receive the current top activity, not the fragment's
        // context.
        UiPageFactory.register("source_elves") {
            ExtendSourceElvesUiComponent(ActivityUtils.get().topActivity).apply {
                lifecycle.addObserver(this)
            }
        }

        UiPageFactory.register("source_elves_pad") {
            ExtendSourceElvesPadUiComponent(ActivityUtils.get().topActivity).apply {
                lifecycle.addObserver(this)
            }
        }

        UiPageFactory.register("aiCreation") {
            ExtendAiCreateUiComponent().apply {
                lifecycle.addObserver(this)
            }
        }
    }

    /**
     * Each of these fields stays null until the adapter first asks the matching factory for a
     * component. Every call on them is null-safe.
     */
    private var extendAudioUiComponent: ExtendAudioUiComponent? = null
    private var extendBannerUiComponent: ExtendBannerUiComponent? = null
    private var extendBannerUiComponentPad: ExtendBannerUiComponentPad? = null
    private var extendKingKongUiComponent: ExtendKingKongUiComponent? = null
    private var extendCartoonUiComponent: ExtendCartoonUiComponent? = null
    private var extendVideoUiComponent: ExtendVideoUiComponent? = null

    private fun initListener() {
        // Defaults to true, so the guide is offered until confirmExtendGuideView stores false.
        showGuide = SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("extend_guide_create_item", true)

        addRvExposure()
        // A double tap on the bottom bar shows the loading view and refetches the page.
        // Pull-to-refresh refetches without the loading overlay.
        setOnBottomDoubleTapListener(object : OnBottomDoubleTapListener {
            override fun onDoubleTap() {
                MLog.d("DoubleTap", "ExtendFragment")
                uiLoadView.showLoading()
                getData()
            }
        })
        uiRefresh.setOnRefreshListener {
            getData()
        }
        uiContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // On phones the compact title appears once the estimated scroll offset passes 44dp,
            // measured in pixels. On pads it is always hidden.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!PadUtil.isPad(requireContext())) {
                    uiTitle?.visibility = if (getScrollYDistance() > resources.getDimension(R.dimen.dp_44)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    uiTitle.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A state of 0 is RecyclerView's idle state, so exposure dispatch and the guide
                // check run only once scrolling has stopped, not on every frame.
                if (newState == 0) dispatchExposureAndShowGuide()
            }
        })

        // Tapping the title scrolls back to the top. Any exception thrown by the scroll is caught
        // and printed.
        uiTitle.click {
            try {
                uiContent?.smoothScrollToPosition(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The action view retries the fetch.
        ftv_action.click {
            getData()
        }

        initVideoClickListener()
    }

    /**
     * The scroll to the top is posted so that it runs after the pending layout pass. Any failure
     * is swallowed by runCatching.
     */
    override fun onResume() {
        super.onResume()
        SensorsHelper.trackViewScreen(this)
        MLog.d("ExtendFragment", "onResume")
        uiContent.post {
            runCatching {
                uiContent.smoothScrollToPosition(0)
            }
        }
        // The flag is cleared before fetching so that later resumes only rebind, until a pause
        // longer than 10 s or an event sets it again. For example, after a pause at t=0, a resume
        // at 4 s takes the else branch and cancels the runnable; a resume at 12 s finds the flag
        // set by the runnable and refetches.
        if (shouldRefreshPage) {
            shouldRefreshPage = false
            MLog.d("HomeFragment", "onResume refresh page")
            uiLoadView.showLoading()
            getData()
        } else {
            MLog.d("HomeFragment", "onResume notify page")
            mAdapter.notifyDataSetChanged()
            mDelayRefreshHandler.removeCallbacks(updateRefreshFlagRunnable)
        }

        // Reset on every resume, so the duration sent by onPause covers only the current visit.
        startTime = System.currentTimeMillis()
        // Checked again here because the guide needs isResumed, which was false during any earlier
        // attempt.
        confirmExtendGuideView()
    }

    override fun onPause() {
        super.onPause()
        MLog.d("ExtendFragment", "onPause")
        UiVideoController.releaseVideoView()
        // 10000 ms. If the page is not resumed within this time, the next onResume refetches.
        mDelayRefreshHandler.postDelayed(updateRefreshFlagRunnable, 10000)

        // Sends how long this visit lasted. For example, resumed at 1000 ms and paused at 6000 ms
        // gives 5000 ms.
        if (startTime > 0) {
            CmHelper.sendExtendLeaveEvent(
                requireContext(),
                pageVersion,
                System.currentTimeMillis() - startTime
            )
        }
    }

    override fun onStop() {
        super.onStop()
        MLog.d("ExtendFragment", "onStop")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: HomeEV) {
        if (!event.isForeground) {
            resetToRefreshFlag()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: UpdateRefreshFlagEvent) {
        if (event.shouldRefresh) {
            resetToRefreshFlag()
        }
    }

    /**
     * Removes the pending runnable so that it does not set the flag a second time after onResume
     * has already consumed it.
     */
    private fun resetToRefreshFlag() {
        MLog.d("ExtendFragment", "execute reset refresh")
        mDelayRefreshHandler.removeCallbacks(updateRefreshFlagRunnable)
        shouldRefreshPage = true
    }

    /**
     * The playing video view is released before the list can be replaced. Pull-to-refresh is
     * re-enabled here because earlier error paths may have turned it off.
     */
    private fun getData() {
        uiRefresh.setEnableRefresh(true)
        UiVideoController.releaseVideoView()
        mService.obtainExtendPage()
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<ExtendPageResponse>() {
                override fun onSuccess(response: ExtendPageResponse?) {
                    uiRefresh.finishRefresh()
                    // An empty or null page shows the error view and disables pull-to-refresh,
                    // which leaves the retry action as the way back.
                    if (response.isNullOrEmpty()) {
                        uiRefresh.setEnableRefresh(false)
                        uiLoadView.showError()
                        return
                    }
                    uiLoadView.hide()
                    handleExtendData(response)
                }

                // A server-side failure is handled exactly like a network error.
                override fun onFailure(code: String?, msg: String?) {
                    onNetError(code, msg)
                }

                override fun onNetError(code: String?, msg: String?) {
                    uiRefresh.finishRefresh()
                    // If content is already shown, it is kept and only a toast is displayed. Only
                    // an empty page logs the code and message and switches to the error view.
                    if (mAdapter.getDataSize() > 0) {
                        uiRefresh.setEnableRefresh(true)
                        uiLoadView.hide()
                        toastError(R.string.lunar_tips_net_error)
                    } else {
                        uiRefresh.setEnableRefresh(false)
                        CMLog.createCustomLog().addIndex("code", code)
                            .addIndex("msg", msg)
                            .commitLogAndException("ExtendFragment", "探索数据加载失败")
                        uiLoadView.showError()
                    }
                }
            })

    }

    /**
     * Joins the ids with commas and no trailing separator. For example, [3, 7, 9] gives "3,7,9"
     * and an empty list gives "". A null list gives the literal text "null".
     */
    private fun getPackageIdStr(list: List<Int>?): String {
        if (list != null) {
            val builder = StringBuilder()
            for ((index, value) in list.withIndex()) {
                builder.append(value)
                if (index < list.size - 1) {
                    builder.append(",")
                }
            }
            return builder.toString()
        } else {
            return "null"
        }
    }

    private fun handleExtendData(response: ExtendPageResponse) {
        // One entry is added per response section, in order, so a section's index equals its
        // adapter position until the phone header shifts everything by one.
        val list = ArrayList<CommonUiComponent>(response.size)
        // Reset so that a page without a type-2 section shows no guide.
        guidePos = -1
        for (i in 0 until response.size) {
            if (response.size > 0) {
                // Reads element 0 on every pass, so the page version always comes from the first
                // section.
                pageVersion = response[0].expandVersion ?: "1"
            }
            val _item = response[i]
            // A section without items becomes an empty list, and its mapped child list is then
            // empty as well.
            val items: List<ExtendPageItem> = response[i].items ?: ArrayList()
            list.add(
                when (_item.type) {
                    1 -> {
                        ExtendBannerComponent(
                            _item.type, "extendBanner", _item.id, _item.sort,
                            items.mapIndexed { _, t -> ExtendBannerItem(t.resourceUrl, t.imgUrl, t.router, t.title, _item.id, t.id, _item.title, t.sort, t.imgUrl, getPackageIdStr(t.packageId), t.router, t.expandVersion) }.toMutableList()
                        )
                    }

                    2 -> {
                        // If several type-2 sections appear, the last one decides the guide
                        // position.
                        guidePos = i
                        // Exactly two items use the plain creation layout. Any other count,
                        // including zero, uses the "extendCreateWithPython" variant.
                        if (items.size == 2) {
                            ExtendCreateCenterComponent(
                                _item.type, "extendCreation", _item.title,
                                _item.moreUrl, _item.expandVersion, _item.id, _item.sort,
                                items.mapIndexed { _, t -> ExtendCreateCenterItem(t.title, t.router, t.imgUrl, _item.id, t.id, t.title, t.sort, t.imgUrl, getPackageIdStr(t.packageId), t.router, t.expandVersion) }.toMutableList()
                            )
                        } else {
                            ExtendCreateCenterWithPythonComponent(
                                _item.type, "extendCreateWithPython", _item.title,
                                _item.moreUrl, _item.expandVersion, _item.id, _item.sort,
                                items.mapIndexed { _, t -> ExtendCreateCenterItem(t.title, t.router, t.imgUrl, _item.id, t.id, t.title, t.sort, t.imgUrl, getPackageIdStr(t.packageId), t.router, t.expandVersion) }.toMutableList()
                            )
                        }
                    }

                    3 -> {
                        ExtendVideoComponent(
                            _item.type, "extendVideo",
                            _item.title, _item.subtitle, _item.moreUrl, _item.resourceUrl,
                            items.mapIndexed { _, t -> ExtendVideoItem(t.title, t.router, t.resourceUrl, t.imgUrl, _item.id, t.id, t.text, t.sort, t.imgUrl, getPackageIdStr(t.packageId), t.router, t.expandVersion) }.toMutableList(),
                            _item.id, _item.text, _item.subtitle, _item.type.toString(), _item.sort,
                            _item.resourceUrl, _item.moreUrl, _item.expandVersion
                        )
                    }

                    4 -> {
                        ExtendAudioComponent(
                            _item.type,
                            "extendAudio",
                            _item.title, _item.subtitle, _item.moreUrl, _item.resourceUrl,
                            items.mapIndexed { _, t -> ExtendAudioItem(t.title, t.router, t.resourceUrl, t.imgUrl, _item.id, t.id, t.text, t.sort, t.imgUrl, getPackageIdStr(t.packageId), t.router, t.expandVersion) }.toMutableList(),
                            _item.id, _item.text, _item.subtitle, _item.type.toString(), _item.sort,
                            _item.resourceUrl, _item.moreUrl, _item.expandVersion
                        )
                    }

                    5 -> {
                        ExtendCartoonComponent(
                            _item.type,
                            "extendCartoon",
                            _item.title, _item.subtitle, _item.moreUrl, _item.resourceUrl,
                            items.mapIndexed { _, t -> ExtendCartoonItem(t.title, t.router, t.resourceUrl, t.imgUrl, _item.id, t.id, t.text, t.sort, t.imgUrl, getPackageIdStr(t.packageId), t.router, t.expandVersion) }.toMutableList(),
                            _item.id, _item.text, _item.subtitle, _item.type.toString(), _item.sort,
                            _item.resourceUrl, _item.moreUrl, _item.expandVersion
                        )
                    }

                    6 -> {
                        ExtendTopicComponent(
                            _item.type,
                            "extendFixedOne", _item.title, _item.subtitle,
                            _item.resourceUrl, _item.moreUrl, _item.id, _item.text, _item.subtitle,
                            _item.type.toString(), _item.sort, _item.resourceUrl,
                            _item.moreUrl, _item.expandVersion
                        )
                    }

                    7 -> {
                        ExtendKingKongComponent(
                            _item.type,
                            "extendKingKong",
                            items.mapIndexed { _, t -> ExtendKingKongItem(t.title, t.router, t.imgUrl, _item.id, t.id, t.text, t.sort, t.imgUrl, getPackageIdStr(t.packageId), t.router, t.expandVersion) }.toMutableList()
                        )
                    }

                    8 -> {
                        val title = _item.title ?: ""
                        // A missing or blank title turns the section into an "empty" component
                        // rather than an empty title row.
                        if (title.isNullOrEmpty()) {
                            CommonUiComponent("empty")
                        } else {
                            ExtendTitleComponent(
                                _item.type, "extendTitle", title,
                                _item.expandVersion, _item.id, _item.sort, context?.resources?.getDimension(R.dimen.dp_24)?.toInt() ?: 0
                            )
                        }
                    }

                    10 -> {
                        // Type 10 is built from the section's own fields only; its child items are
                        // not used.
                        ExtendSourceElvesComponent(
                            "source_elves",
                            _item.id, _item.title, _item.resourceUrl, _item.moreUrl,
                            _item.sort, _item.expandVersion, _item.id, null,
                            _item.title, _item.sort, _item.resourceUrl
                        )
                    }

                    11 -> {
                        // Type 11 wraps every child item as its own source-elves bean, taking the
                        // title, image and router from the child and the ids and version from the
                        // section.
                        ExtendSourceElvesComponentPad(
                            "source_elves_pad",
                            _item.id, _item.title, _item.sort,
                            items.mapIndexed { _, t ->
                                ExtendSourceElvesComponent(
                                    "source_elves", _item.id, t.title, t.imgUrl, t.router,
                                    t.sort, _item.expandVersion, _item.id, null,
                                    _item.title, _item.sort, _item.resourceUrl
                                )
                            }.toMutableList()
                        )
                    }

                    12 -> {
                        ExtendAiCreateComponent(
                            _item.type, "aiCreation",
                            _item.title, _item.moreUrl, _item.expandVersion, _item.id, _item.sort,
                            _item.warmMsg1, _item.warmMsg2,
                            items.mapIndexed { _, t -> ExtendAiCreateItem(t.title, t.router, t.imgUrl, _item.id, t.id, t.title, t.sort, t.imgUrl, getPackageIdStr(t.packageId), t.router, t.expandVersion, t.beginVersion) }.toMutableList()
                        )
                    }

                    else -> {
                        CommonUiComponent("empty")
                    }
                }
            )

        }
        // Phones get a header at position 0, so the guide position moves down by one. For example,
        // a type-2 section at response index 3 gives guidePos 4.
        if (!PadUtil.isPad(requireContext())) {
            list.add(0, ExtendHeaderComponent("extendHeader", string(R.string.lunar_extend)))
            if (guidePos != -1) guidePos += 1
        }
        uiContent.setNoMore(true)
        // A list with a single entry, while the adapter still holds no data, shows the error view
        // instead of being bound.
        if (list.size == 1 && mAdapter.getDataSize() == 0) {
            uiLoadView.showError()
        } else {
            mAdapter.setNewData(list)
            confirmExtendGuideView()
        }
    }

    /**
     * Estimates the scroll offset as the first visible position times that row's height, minus the
     * row's top. For example, position 2, height 300 and top -50 give 650. The estimate is exact
     * only when the rows above have the same height. It returns 0 when no view is found. The cast
     * also holds for GridLayoutManager, which extends LinearLayoutManager.
     */
    private fun getScrollYDistance(): Int {
        val layoutManager = uiContent.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView = layoutManager.findViewByPosition(position) ?: return 0
        return position * firstVisiableChildView.height - firstVisiableChildView.top
    }

    private fun initVideoClickListener() {
        UiVideoController.setExtendVideoControllerListener(object : UiVideoController.VideoControllerListener {
            // Handles only banner clicks. A null component or position -1 is ignored, and the
            // position indexes directly into the banner list.
            override fun onNormalViewClickListener(component: CommonUiComponent?, pos: Int) {
                if (component == null) return
                if (pos == -1) return
                if (component is ExtendBannerComponent) {
                    val list = component.extendBannerList
                    if (list.isNullOrEmpty()) return
                    val itemData = list[pos]
                    router(context, itemData.router) {
                        // When the router callback reports true, the page is marked for a refetch
                        // on the next resume through UpdateRefreshFlagEvent.
                        if (it) EventBus.getDefault().post(UpdateRefreshFlagEvent(true))
                    }
                }
            }

        })
    }

    private fun addRvExposure() {
        // When a section starts being exposed, a statistics event is sent that depends on its
        // type. When it stops being exposed, the change is only logged. Entities of types not
        // matched below are logged as well.
        RecyclerViewExposureHelper(uiContent, 50, object : IExposureStateChangeListener<Any?> {
            override fun onExposureStateChange(entity: Any?, position: Int, isExposure: Boolean) {
                if (isExposure) {
                    entity?.let {
                        // The creation center sends one event for the section, and only when it
                        // has a title, followed by one content event for each of its items.
                        if (it is ExtendCreateCenterComponent) {
                            if (!it.title.isNullOrEmpty()) {
                                val context = context!!
                                CmHelper.sendExtendFuncExpose(context, it.statBlockId, it.title, "", it.typeId.toString(), it.statOrder, "", it.statPageVersion)
                            }

                            it.createCenterList?.let { itemList ->
                                if (itemList.isNotEmpty()) {
                                    itemList.forEach { item ->
                                        CmHelper.sendExtendContentExpose(context!!, item.statBlockId, item.statId, item.statTitle, item.statOrder, item.statPicUrl, item.statPackageId,item.statPageVersion)
                                    }
                                }
                            }
                        } else if (it is ExtendVideoComponent) {
                            val context = context!!
                            CmHelper.sendExtendFuncExpose(context, it.statId, it.statTitle, it.statSubTitle, it.statType, it.statOrder,it.statPicUrl,it.statPageVersion)
                        } else if (it is ExtendAudioComponent) {
                            val context = context!!
                            CmHelper.sendExtendFuncExpose(context, it.statId, it.statTitle, it.statSubTitle, it.statType, it.statOrder,it.statPicUrl,it.statPageVersion)
                        } else if (it is ExtendCartoonComponent) {
                            val context = context!!
                            CmHelper.sendExtendFuncExpose(context, it.statId, it.statTitle, it.statSubTitle, it.statType, it.statOrder, it.statPicUrl,it.statPageVersion)
                        } else if (it is ExtendTitleComponent) {
                            val context = context!!
                            CmHelper.sendExtendFuncExpose(context, it.statBlockId, it.title, "", it.typeId.toString(), it.statOrder, "",it.statPageVersion)
                        } else if (it is ExtendTopicComponent) {
                            val context = context!!
                            CmHelper.sendExtendFuncExpose(context, it.statId, it.statTitle, it.statSubTitle, it.statType, it.statOrder, it.statPicUrl,it.statPageVersion)
                        } else if (it is ExtendBannerComponent) {
                            val context = context!!
                            CmHelper.sendExtendFuncExpose(context, it.extendBannerId, "", "", it.typeId.toString(), it.statOrder, "", "")
                        } else if (it is ExtendSourceElvesComponent) {
                            val context = context!!
                            CmHelper.sendExtendFuncExpose(context, it.statBlockId, it.statTitle, "", "", it.statOrder, it.statPicUrl, "")
                        }
                    }
                }
                MLog.i("ExtendExposureTAG", "ExtendFragment=${if (isExposure) "开始曝光" else "结束曝光"}$entity")
            }
        }, this)
    }

    /**
     * Items outside the visible range go to traversalsDisappear, and visible items get the same
     * onScroll dispatch inline, so every child exposure helper re-evaluates after scrolling stops.
     * For example, with 8 items and a visible range of 2 to 4, indices 0, 1, 5, 6 and 7 go through
     * traversalsDisappear.
     */
    private fun dispatchExposureAndShowGuide() {
        if (uiContent.layoutManager is LinearLayoutManager) {
            val mLayoutManager = uiContent.layoutManager as LinearLayoutManager
            val startPosition = mLayoutManager.findFirstVisibleItemPosition()
            val endPosition = mLayoutManager.findLastVisibleItemPosition()

            MLog.i("ExtendExposureTAG", "extend scroll position" + startPosition + "--" + endPosition)
            //从firstPosition到firstVisibleItem的item信息都要遍历出来
            if (startPosition > 0) {
                for (i in 0 until startPosition) {
                    traversalsDisappear(i)
                }
            }
            if (endPosition < mAdapter.getDataSize() - 1) {
                for (i in endPosition + 1 until mAdapter.getDataSize()) {
                    traversalsDisappear(i)
                }
            }

            for (index in startPosition..endPosition) {
                // Stops at the first visible position that has no data, such as a row past the end
                // of the data.
                val item = mAdapter.getItemData(index) ?: break
                if (item is ExtendBannerComponent) {
                    extendBannerUiComponent?.recyclerViewExposureHelper?.onScroll()
                } else if (item is ExtendVideoComponent) {
                    extendVideoUiComponent?.recyclerViewExposureHelper?.onScroll()
                } else if (item is ExtendAudioComponent) {
                    extendAudioUiComponent?.recyclerViewExposureHelper?.onScroll()
                } else if (item is ExtendCartoonComponent) {
                    extendCartoonUiComponent?.recyclerViewExposureHelper?.onScroll()
                } else if (item is ExtendKingKongComponent) {
                    extendKingKongUiComponent?.recyclerViewExposureHelper?.onScroll()
                } else if (item is ExtendCreateCenterWithPythonComponent) {
                    // Scrolling a Python-variant creation section into view points the guide at
                    // its current position and retries the guide.
                    guidePos = index
                    confirmExtendGuideView()
                }
            }
        }
    }

    /**
     * Uses the same type-to-helper dispatch as the visible loop, without the guide handling, so
     * each child helper recomputes its own exposure state.
     */
    private fun traversalsDisappear(index: Int) {
        val item = mAdapter.getItemData(index)
        if (item is ExtendBannerComponent) {
            extendBannerUiComponent?.recyclerViewExposureHelper?.onScroll()
        } else if (item is ExtendVideoComponent) {
            extendVideoUiComponent?.recyclerViewExposureHelper?.onScroll()
        } else if (item is ExtendAudioComponent) {
            extendAudioUiComponent?.recyclerViewExposureHelper?.onScroll()
        } else if (item is ExtendCartoonComponent) {
            extendCartoonUiComponent?.recyclerViewExposureHelper?.onScroll()
        } else if (item is ExtendKingKongComponent) {
            extendKingKongUiComponent?.recyclerViewExposureHelper?.onScroll()
        }
    }

    override fun getPageName(): String {
        return "探索Fragment"
    }

    /**
     * Runs only on phones, and only while the guide is still pending, the fragment is resumed and
     * a target position is known. It is called after data binding, on resume and after scrolling.
     */
    private fun confirmExtendGuideView() {
        if (PadUtil.isPad(requireContext())) return
        if (showGuide && isResumed && guidePos != -1) {
            // Posted so that it runs after layout. If the target row is not laid out, view is null
            // and rect stays at zero, so the check passes but nothing is shown, because view?.post
            // does not run.
            uiContent.post {
                val view = uiContent.layoutManager?.findViewByPosition(guidePos)?.findViewById<View>(R.id.flGuideTarget)
                val rect = Rect()
                view?.getGlobalVisibleRect(rect)
                // Skips the guide when the target starts below mid-screen. For example, on a 2400
                // px screen a top of 1300 is skipped and a top of 900 is shown.
                if (rect.top > screenHeight / 2) return@post
                view?.visibility = View.VISIBLE
                view?.post {
                    // Checked again because several posts can be queued before the first one shows
                    // the guide.
                    if (!showGuide) return@post
                    GuideBuilder().setTargetView(view)
                        .setAlpha(178).setHighTargetCorner(resources.getDimensionPixelOffset(R.dimen.dp_16))
                        .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                            override fun onShown() {
                            }

                            override fun onDismiss() {

                            }
                        })
                        .addComponent(
                            CreationGuideView(
                                R.layout.layout_extend_create_guide,
                                direction = 2,
                                width = cn.melberix.cv.imview.R.dimen.dp_293,
                                height = R.dimen.dp_100
                            )
                        )
                        .createGuide().show(activity)
                    // Cleared in memory and in preferences so that the guide is shown only once.
                    showGuide = false
                    SPUtil.getInstance(SPUtil.NAME_COURSE).put("extend_guide_create_item", false)
                }

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows a screen of works under a collapsing app bar and auto-plays the video of the work that
 * scrolls into a band in the middle of the screen. onCreate runs initUi, initComp, initDetail and
 * initListener, then requests the first page with obtainWorks(0). Each page arrives through
 * mViewModel.workList. The first non-empty page is wrapped in one HomeWorksComponent that the
 * outer list shows through UiAdapter, and later pages are appended into that component's
 * homeWorkList. autoPlayVideo and dispatchExposure reach the inner works list through the outer
 * list's first child. The player is released on pause, or when no work lies in the band.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.adapter.HomeWorksUiComponent
import com.melberix.lunar.base.BaseActivity
import com.melberix.lunar.bean.HomeWorkItem
import com.melberix.lunar.bean.HomeWorksComponent
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.componentbase.uicomponent.UiPageFactory
import com.melberix.lunar.databinding.ActivityHomeWorkBinding
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.ui.test.IndexPrepareView
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.UiVideoController
import com.melberix.lunar.util.drawable
import com.melberix.lunar.view.coordinaterecylerView.AppBarStateChangeListener
import com.melberix.lunar.view.coordinaterecylerView.LoadMoreRecyclerView
import com.melberix.lunar.view.swipe.HomeWorkFooter
import com.melberix.lunar.viewmodel.home.HomeWorkVM
import com.drakeet.multitype.MultiTypeAdapter
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import com.gyf.immersionbar.ImmersionBar
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * 作品列表页
 */
class HomeWorkActivity : BaseActivity<ActivityHomeWorkBinding, HomeWorkVM>() {
    /**
     * Created on first access and added as a lifecycle observer at that moment. Both lambdas
     * registered in initComp return this same instance, and dispatchExposure uses its exposure
     * helper.
     */
    val homeWorksUiComponent by lazy {
        HomeWorksUiComponent(false).also {
            lifecycle.addObserver(it)
        }
    }

    /**
     * These are the band limits in pixels that autoPlayVideo compares against a play container's
     * global top. For example, with a screen height of 2400 and dp_50 resolving to 150 px, the top
     * is 600 - 150 = 450 and the bottom is 1600 + 150 = 1750.
     */
    val playAreaTop by lazy {
        ScreenUtils.getScreenHeight() / 4 - resources.getDimension(R.dimen.dp_50)
    }
    val playAreaBottom by lazy {
        ScreenUtils.getScreenHeight() / 3 * 2 + resources.getDimension(R.dimen.dp_50)
    }

    companion object {
        /**
         * The title extra is read in initUi. When the extra is null, the layout's own title text
         * stays.
         */
        fun startActivity(context: Context, title: String?) {
            Intent(context, HomeWorkActivity::class.java).also {
                it.putExtra("title", title)
            }.run {
                context.startActivity(this)
            }
        }
    }

    val viewModel by lazy {
        ViewModelProvider(this).get(HomeWorkVM::class.java)
    }


    override fun createViewModel(): HomeWorkVM {
        return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            HomeWorkVM::class.java
        )
    }

    override fun contentViewId(): Int {
        return R.layout.activity_home_work
    }

    fun initUi() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        intent.getStringExtra("title")?.let {
            mDataBinding.uiTitle.text = it
        }
        mDataBinding.uiContent.run {
            vertical()
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = mAdapter
            //添加底部
            homeFooter = HomeWorkFooter(this.context)
            setIsHomeFooter(true)
        }

        // The safe call leaves the background unchanged when the load view has no loading view.
        mDataBinding.uiLoadView.loadingView?.background = drawable(R.color.white)
    }

    val mAdapter by lazy {
        // The adapter receives the lazily obtained viewModel. The rest of the class uses
        // mViewModel from the base class.
        UiAdapter(this, vm = viewModel)
    }


    fun initListener() {
        mDataBinding.back.setOnClickListener {
            finish()
        }
        mDataBinding.backFloating.setOnClickListener {
            finish()
        }
        mDataBinding.ssAppBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?,
                verticalOffset: Int
            ) {
                // This is the fraction of the app bar that has collapsed. For example, an offset
                // of -300 with a scroll range of 500 gives 0.6.
                val ratio = abs(verticalOffset) / (appBarLayout!!.totalScrollRange * 1f)
                // Posting runs the state switch on a later turn of the main looper rather than
                // inside the offset callback. Only the IDLE state changes any views here.
                mDataBinding.ssAppBar.post {
                    when (state) {
                        State.EXPANDED -> {//展开状态
                            showStateMax()
                        }
                        State.COLLAPSED -> {//折叠状态
                            showStateMin()

                        }
                        State.IDLE -> {//中间状态
                            showState(ratio)
                        }
                        null -> {}
                    }
                }

            }

            fun showStateMin() {
            }

            fun showStateMax() {
            }

            fun showState(ratio: Float) {
                // The comparison is strict, so a ratio of exactly 0.6 still shows the floating
                // back button and hides the title bar.
                if (ratio > 0.6) {
                    mDataBinding.uiTitle.visibility = View.VISIBLE
                    mDataBinding.back.visibility = View.VISIBLE
                    mDataBinding.backFloating.visibility = View.GONE
                } else {
                    mDataBinding.uiTitle.visibility = View.GONE
                    mDataBinding.back.visibility = View.GONE
                    mDataBinding.backFloating.visibility = View.VISIBLE
                }
            }
        })
        mDataBinding.uiContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Auto-play and exposure run only once scrolling stops. Off Wi-Fi, auto-play also
                // needs the auto-play preference (default true) and a non-empty work list. On
                // Wi-Fi, neither condition applies.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!NetworkHelper.isWiFi(MainApplication.get())) {
                        if (SPUtil.getInstance(SPUtil.NAME_COURSE)
                                .getBoolean(SPUtil.KEY_IS_AUTO_PLAY, true)
                        ) {
                            if (!mViewModel.homeWorksComponent.homeWorkList.isNullOrEmpty()) {
                                autoPlayVideo()
                            }
                        }
                    } else {
                        autoPlayVideo()
                    }
                    dispatchExposure()
                }
            }
        })

        mDataBinding.uiRefresh.setOnRefreshListener {
            // A refresh reloads with 0 and resets isFirstLoad. The next emission then rebuilds the
            // component instead of appending to the old one.
            mViewModel.obtainWorks(0) {
                mDataBinding.uiRefresh.finishRefresh()
            }
            isFirstLoad = true
        }
        mDataBinding.uiContent.setLoadingListener(object : LoadMoreRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // Load more requests with 1. loadMoreComplete runs in the callback, so the list's
                // loading state lasts until the request reports back.
                mViewModel.obtainWorks(1) {
                    mDataBinding.uiContent.loadMoreComplete()
                }
            }

        })
    }

    fun initComp() {
        // The "homeWorks" key matches the name given to the HomeWorksComponent built in
        // initDetail. It is registered before any data is requested.
        UiPageFactory.register("homeWorks", { homeWorksUiComponent }) {
            return@register homeWorksUiComponent
        }
    }

    /**
     * This stays true until the first non-empty page arrives. It decides whether a page replaces
     * the adapter data or is appended, and whether an empty page shows the error view.
     */
    private var isFirstLoad = true

    fun initDetail() {
        mViewModel.workList.observe(this, Observer {
            // An empty or null page always ends load-more. The error view appears only when
            // nothing has been shown yet.
            if (it.isNullOrEmpty()) {
                // 作品数量为0场景
                mDataBinding.uiContent.setNoMore(true)
                if (isFirstLoad) {
                    mDataBinding.uiLoadView.showError()
                }
            } else {
                // 作品下预加载没有更多
                mDataBinding.uiContent.setNoMore(it.size < mViewModel.limit)
                if (isFirstLoad) {
                    mViewModel.homeWorksComponent =
                        HomeWorksComponent("homeWorks", 0, 0, "", null, null, it)
                    val homeList = mutableListOf<HomeWorksComponent>()
                    homeList.add(mViewModel.homeWorksComponent)
                    isFirstLoad = false
                    // The layout manager is replaced only here. Until the first page arrives,
                    // autoPlayVideo and dispatchExposure act on whatever manager vertical()
                    // installed.
                    mDataBinding.uiContent.layoutManager =
                        LinearLayoutManager(mDataBinding.uiContent.context, RecyclerView.VERTICAL, false)
                    (mDataBinding.uiContent.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
                    if (homeList.size == 0 && mAdapter.getDataSize() == 0) {
                        mDataBinding.uiLoadView.showError()
                    } else {
                        mAdapter.setNewData(homeList)
                    }
                } else {
                    // The outer list's first attached child is expected to be the works card. If
                    // it has no home_list_content list, the data is still appended but no insert
                    // is notified.
                    val footerView = mDataBinding.uiContent.getChildAt(0)
                    // This is the count of works loaded so far, or 0 when the list is null. With
                    // 20 works loaded it is 20, and the appended page is inserted from there.
                    val size = mViewModel.homeWorksComponent.homeWorkList?.size ?: 0
                    mViewModel.homeWorksComponent.homeWorkList?.addAll(it)
                    footerView?.findViewById<RecyclerView>(R.id.home_list_content)?.adapter?.run {
                        notifyItemRangeInserted(size, it.size)
                    }
                }

                // Auto-play is attempted after every non-empty page, whether it was the first page
                // or an appended one.
                autoPlayVideo()
            }
        })
    }

    fun dispatchExposure() {
        if (mDataBinding.uiContent.layoutManager is LinearLayoutManager) {
            mDataBinding.uiContent.layoutManager?.run {
                this as LinearLayoutManager
                MLog.i("HomeExposureTAG","home scroll position${this.findFirstVisibleItemPosition()}--${this.findLastVisibleItemPosition()}")
                // The first and last visible positions are only logged. The exposure work itself
                // is handed to the component's helper.
                homeWorksUiComponent?.recyclerViewExposureHelper?.onScroll()
            }
        }

    }

    /**
     * 自动播放视频
     */
    fun autoPlayVideo() {
        // Playback is attempted only when the outer list uses a LinearLayoutManager. Any other
        // manager returns at once.
        if(mDataBinding.uiContent.layoutManager is LinearLayoutManager){
            (mDataBinding.uiContent.layoutManager as? LinearLayoutManager)?: return
        }else{
            return
        }
        // The method bails out unless the card, the inner list, a MultiTypeAdapter and a first
        // HomeWorkItem are all present. In that case nothing is started or released.
        val footerView = mDataBinding.uiContent.getChildAt(0) ?: return
        if(footerView.id != R.id.home_work_card_view) return
        val homeWorkRv = footerView.findViewById<RecyclerView>(R.id.home_list_content)
        val homeWorkLayoutManager = (homeWorkRv.layoutManager as? LinearLayoutManager) ?: return
        val adapter = (homeWorkRv.adapter as? MultiTypeAdapter) ?: return
        if (adapter.items[0] !is HomeWorkItem) return

        // The same index i selects both the work in homeWorkList and child i of the inner list.
        // Works without a video URL or without an attached child are skipped. A child that is not
        // an item view ends the scan without releasing the player.
        for (i in 0 until homeWorkLayoutManager.itemCount) {
            val homeWorkItem = mViewModel.homeWorksComponent.homeWorkList?.get(i) ?: continue
            val workVideoUrl = homeWorkItem.workVideoUrl ?: continue
            val currentHolder = homeWorkRv.getChildAt(i) ?: continue
            if (currentHolder.id != R.id.home_work_item_view) return
            val vw = Rect()
            val cl = currentHolder.findViewById<FrameLayout>(R.id.iv_ui_work_item_play_pause_cl)
            val indexPrepareView = currentHolder.findViewById<IndexPrepareView>(R.id.home_work_prepare_view)
            cl.getGlobalVisibleRect(vw)
            // Only the container's top edge is tested, and both bounds are exclusive. With the
            // example bounds from the band fields, a top of 450 does not play but a top of 451
            // does.
            if (vw.top > playAreaTop && vw.top < playAreaBottom) {
                val homeWorksComponent = mViewModel.homeWorksComponent
                // A player bound to another component is released first, so only this list's video
                // plays.
                if (!UiVideoController.isSameComponent(homeWorksComponent)) {
                    UiVideoController.releaseVideoView()
                }
                UiVideoController.startPlay(
                    pos = i, videoUrl = workVideoUrl, rootView = currentHolder,
                    playerContainer = cl,
                    indexPrepareView = indexPrepareView,
                    uiComp = homeWorksComponent
                )
                // The first work inside the band plays and the scan stops.
                return
            }
        }
        // No work lies inside the band, so the player is released.
        UiVideoController.releaseVideoView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The observer and the listeners are attached before the first request. This ordering lets
        // both the page data and the completion callback update the views.
        super.onCreate(savedInstanceState)
        initUi()
        initComp()
        initDetail()
        initListener()
        // The loading view covers the list until the first request reports back. A false result
        // turns the view into the error state.
        mDataBinding.uiLoadView.visibility = View.VISIBLE
        mViewModel.obtainWorks(0) {
            mDataBinding.uiLoadView.visibility = View.GONE
            if (!it) {
                mDataBinding.uiLoadView.showError()
            }
        }
        CmHelper.sendWorkPageListEvent(this)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops playback. After resuming, a new video starts only on the next
        // idle scroll or the next page.
        UiVideoController.releaseVideoView()
    }

}

/*
 * Hosts a course space screen: a collapsing header with a term selector and a teacher card, above
 * a RecyclerView whose content a TangramEngine renders. initData copies the intent extras into
 * companion fields, builds and binds the engine, registers LiveData observers on
 * SourceSpaceViewModel and then requests the base data; the currentSsData observer in turn asks
 * for every module. Each list result is turned into a JSONArray with Gson on an io thread and
 * handed to the engine on the main thread. There it replaces all data, appends or inserts card
 * groups, or updates an existing cell in place. The app bar state, the isFeedsTitleStatusChange
 * flag and the feeds tab pipeline work together to scroll the feeds title under the sticky head,
 * while playingView and audioPlayer track the one comment audio that may be playing.
 */
package com.melberix.lunar.sourcespace

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.activity.ShareProductActivity
import com.melberix.lunar.activity.TeacherPosterActivity
import com.melberix.lunar.base.BaseActivity
import com.melberix.lunar.bean.BaseCell2
import com.melberix.lunar.bean.CourseAtta
import com.melberix.lunar.bean.InvitationBean
import com.melberix.lunar.bean.TeacherInCharge
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.data.CertificateBean
import com.melberix.lunar.databinding.SsActivityBinding
import com.melberix.lunar.dialog.CommonDialog
import com.melberix.lunar.dialog.pop.InvitationDialog
import com.melberix.lunar.dialog.pop.ShareCertificateDialog
import com.melberix.lunar.event.UpdateMuteFlagEvent
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sourcespace.bean.Course
import com.melberix.lunar.sourcespace.bean.CoursePeriodListResponseItem
import com.melberix.lunar.sourcespace.bean.CurrentSsData
import com.melberix.lunar.sourcespace.bean.FeedsCellItem
import com.melberix.lunar.sourcespace.bean.NullListViewCell2
import com.melberix.lunar.sourcespace.bean.NullListViewItem
import com.melberix.lunar.sourcespace.bean.SsCourseListItem
import com.melberix.lunar.sourcespace.bean.SsHeadStickyCell2
import com.melberix.lunar.sourcespace.card.CmLinearScrollCard
import com.melberix.lunar.sourcespace.cell.CmLinearScrollCell
import com.melberix.lunar.sourcespace.cell.SsDynamicItemCell
import com.melberix.lunar.sourcespace.cell.SsFeedsTitleCell
import com.melberix.lunar.sourcespace.cell.SsHeadStickyItemCell
import com.melberix.lunar.sourcespace.cell.SsNoMoreFeedsCell
import com.melberix.lunar.sourcespace.cell.SsNullListCell
import com.melberix.lunar.sourcespace.cell.SsRankListItemCell
import com.melberix.lunar.sourcespace.cell.SsVideoWorkItemCell
import com.melberix.lunar.sourcespace.cell.SsVideoWorkListTitleCell
import com.melberix.lunar.sourcespace.support.SsContentClickSupport
import com.melberix.lunar.sourcespace.support.SsContentExposureSupport
import com.melberix.lunar.sourcespace.view.CmLinearScrollView
import com.melberix.lunar.sourcespace.view.SsFeedsTitleView
import com.melberix.lunar.sourcespace.view.SsHeadStickyView
import com.melberix.lunar.sourcespace.view.SsHeadView
import com.melberix.lunar.sourcespace.view.SsNoMoreFeedsView
import com.melberix.lunar.sourcespace.view.SsNullListView
import com.melberix.lunar.sourcespace.view.SsRankListItemView
import com.melberix.lunar.sourcespace.view.SsSelectorPopup
import com.melberix.lunar.sourcespace.view.SsTeacherMsgView
import com.melberix.lunar.sourcespace.view.SsVideoFeedItemView
import com.melberix.lunar.sourcespace.view.SsVideoWorkItemView
import com.melberix.lunar.sourcespace.view.SsVideoWorkListTitleView
import com.melberix.lunar.sourcespace.viewmodel.SourceSpaceViewModel
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.load
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.TimeUtil
import com.melberix.lunar.util.UiVideoController
import com.melberix.lunar.util.openWechat
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.view.ClassReminderPopupView
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.banner.WeakHandler
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.util.IInnerImageSetter
import com.tmall.wireless.tangram.op.AppendGroupOp
import com.tmall.wireless.tangram.op.InsertGroupOp
import com.tmall.wireless.tangram.op.ParseSingleGroupOp
import com.tmall.wireless.tangram.op.UpdateCellOp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 *
 * 空间站
 */
class SourceSpaceActivity : BaseActivity<SsActivityBinding, SourceSpaceViewModel>(), SsContentClickSupport.OnClickLister {

    /**
     * Every Rx pipeline that feeds the engine is added here; onDestroy disposes them so a pending
     * parse no longer delivers groups to the destroyed engine.
     */
    private val mCompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Serializes the view model's cell beans to JSON, the form the engine parses; created on first
     * use.
     */
    val gson by lazy { Gson() }
    /**
     * Runs the 500 ms click cooldown resets and the 20 ms post-append check; onDestroy removes all
     * its pending callbacks.
     */
    private val weakHandler = WeakHandler()
    /**
     * Set by feedsTitleStatusChange after it drops the old feed cards. Whichever of two places
     * sees it true first clears it and scrolls to the feeds title: the app bar reaching EXPANDED,
     * or the check 20 ms after new feed groups are appended.
     */
    var isFeedsTitleStatusChange: Boolean = false
    /**
     * NewInstanceFactory builds SourceSpaceViewModel through its no-argument constructor; the
     * provider scopes it to this activity.
     */
    override fun createViewModel(): SourceSpaceViewModel =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SourceSpaceViewModel::class.java)

    /**
     * Plays the audio of a work's comment; created on first use by the AudioPlayerProvider
     * initializer, stopped in onPause while a view is playing, and stopped and released in
     * onDestroy.
     */
    private val audioPlayer: AudioPlayer by lazy(AudioPlayerProvider)

    override fun contentViewId(): Int {
        return R.layout.ss_activity
    }

    /**
     * Init data.
     */
    override fun initData() {
        // Extras land in companion fields, so every instance shares them: opening a second screen
        // overwrites the first one's ids, location and source. A missing long extra reads as 0.
        mTermId = intent.getLongExtra(TERM_ID, 0)
        mRankType = intent.getStringExtra(RANK_TYPE) ?: ""
        mLocation = intent.getStringExtra(LOCATION) ?: ""
        mCourseId = intent.getLongExtra("courseId", 0)
        mFromSource = intent.getIntExtra(FROM_SOURCE, 0)
        // The engine is built and bound first because the observers registered below and inside
        // initTanGram reach the list through mEngine.
        initTanGram()
        initListener()
        initDetail()
        initCoursePeriod()
        initUpdateCourseSelectHead()
        initUpdateCourseRankList()
        initTeacherMsg()
        // 加载所有模块
        obtainData(if (mTermId == 0L) {
            -1L
        } else {
            // A term id from the intent is passed as is; 0, meaning none was given, becomes -1,
            // the default obtainData uses for every id. classId stays -1 and courseId is the
            // intent's value or 0.
            mTermId
        }, courseId = mCourseId)
        // Its observers are added after the load has begun; LiveData hands the latest value to an
        // observer once it becomes active, so a result that arrives first is still delivered.
        obtainInvitation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterEventBus in onDestroy; while registered, onEventArrive receives
        // UpdateMuteFlagEvent on the main thread.
        registerEventBus(this)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops the feed video and any comment audio; the playing view's status
        // goes back to 1, the value playComment treats as stopped, so no item shows a playing
        // state on return.
        stopVideoPlay()
        playingView?.let {
            audioPlayer.stop()
            it.setPlayStatus(1)
            playingView = null
        }
    }

    override fun onResume() {
        super.onResume()
        // 开启上一次添加班主任不成功的弹框
        showAddWxDialogIfNeed()
        Log.d(TAG, "onResume: height = ${mDataBinding.ssCollapsingToolbar.height}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Whole seconds since the activity object was created (startTime); for example 125400 ms
        // gives 125. The event is sent only if currentSsData has a value.
        val duration = (System.currentTimeMillis() - startTime) / 1000
        mViewModel.currentSsData.value?.let {
            CmHelper.sourceSpaceDuration(
                this, duration.toString(), it.ssCourseId.toString(),
                it.ssPackageId.toString(), it.ssTermId.toString(),
                it.ssClassId.toString(), mFromSource.toString()
            )
        }
        // Teardown order: stop bus delivery, destroy the engine, dispose the pipelines that feed
        // it, stop and release the player, then drop the handler's delayed resets and scroll
        // check.
        unregisterEventBus(this)
        mEngine?.destroy()
        mCompositeDisposable.dispose()
        audioPlayer.stop()
        audioPlayer.release()
        weakHandler.removeCallbacksAndMessages(null)
    }

    private fun initListener() {
        /**
         * 监听offset来变换状态
         */
        mDataBinding.ssAppBar.addOnOffsetChangedListener(object : AppBarOffsetListener(this) {
            override fun onStateChanged(p0: AppBarLayout?, state: State) {
                // The list's layout is frozen while the app bar moves (collapsed, the list shows the
                // feeds and switches their tabs). Pull-to-refresh and load more are off while it is
                // collapsed or moving.
                mDataBinding.ssContent.isLayoutFrozen = state == State.IDLE
                if (state == State.COLLAPSED || state == State.IDLE) {
                    mDataBinding.ssRefresh.setEnableRefresh(false)
                    mDataBinding.ssRefresh.setEnableLoadMore(false)
                } else if (state == State.EXPANDED) {
                    // Reaching EXPANDED completes a pending tab switch: clickHeadSticky(false)
                    // scrolls to the feeds title and collapses the app bar again. Clearing the
                    // flag keeps the post-append check in addFeedsList from doing it a second
                    // time.
                    if (isFeedsTitleStatusChange) {
                        clickHeadSticky(false)
                        isFeedsTitleStatusChange = false
                    }
                    // Load more is switched on the outer ssRefresh here; paging itself runs in the
                    // listener on ssSecondRefresh.
                    mDataBinding.ssRefresh.setEnableRefresh(true)
                    mDataBinding.ssRefresh.setEnableLoadMore(true)
                }
            }
        })

        /**
         * 监听展开选择期数的列表
         */
        mDataBinding.ssHeadView.setIRefreshListener(object : SsHeadView.IRefreshListener {
            // Called when the user picks a term in the header's selector.
            override fun onRefreshSourceSpace(
                clickItem: CoursePeriodListResponseItem,
                currentTitle: String,
                currentDesc: String,
            ) {
                MLog.d(TAG, "刷新空间站, clickItem termId = ${clickItem.termId}")
                // The item's packageId is passed as classId and courseId keeps its -1 default;
                // results come back through currentSsData and the other LiveData observers.
                obtainData(clickItem.termId, clickItem.packageId)
                mDataBinding.ssHeadView.toggleColCtrl()
                mViewModel.obtainTeacherMsg(clickItem.termId, clickItem.packageId)
                // The label is built from the term's index number.
                mDataBinding.teacherMsgView.updateTeacherMsg("探月${clickItem.termIndex}期")
            }
        })
        /**
         * 监听顶部控件点击
         */
        mDataBinding.ssHeadView.setIColCtrlListener(object : SsHeadView.IColCtrlListener {
            override fun onClickColBack(view: View) {
                finish()
            }

            // While the term list is open, pull-to-refresh on the outer layout and load more on
            // the inner feed layout are off; they come back once isExpend is false.
            override fun onToggleCoursePeriodSelector(isExpend: Boolean) {
                mDataBinding.ssRefresh.setEnableRefresh(!isExpend)
                mDataBinding.ssSecondRefresh.setEnableLoadMore(!isExpend)
            }

            override fun onClickTeacherAvatar(view: View) {
                CmHelper.sendClickAddTeacherSmallAdsEvent(this@SourceSpaceActivity)
                // The small-ad click is logged even when no teacher data is loaded; in that case
                // no popup opens.
                mViewModel.teacherInCharge.value?.let { showAddTcPop(it) } ?: return
            }
        })

        mDataBinding.ssContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mEngine?.onScrolled()

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                // Playback and the sticky head are updated only once scrolling settles, not on
                // every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = mDataBinding.ssContent.layoutManager as? LinearLayoutManager ?: return
                    // 判断自动播放
                    if (NetworkHelper.isWiFi(MainApplication.get()) || SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean(
                            SPUtil.KEY_IS_AUTO_PLAY, true
                        )
                    ) {
                        autoPlayVideo(layoutManager)
                    }
                    // 更新吸顶变换
                    updateStickHead()
                }
            }
        })

        /**
         * 刷新
         */
        mDataBinding.ssRefresh.setOnRefreshListener {
            // A pull reloads through obtainData with every id at its -1 default.
            obtainData()
        }

        mDataBinding.ssSecondRefresh.setOnLoadMoreListener {
            mViewModel.dynamicList?.let { feedList ->
                if (feedList.currentPage * feedList.pageSize >= feedList.total) {
                    it.setEnableLoadMore(false)
                    it.finishLoadMore()
                } else {
                    // Requires currentSsData to be set, as the !! throws otherwise. Later pages
                    // use a fixed size of 10 and the current feeds tab status, and the refresh
                    // layout is passed along to the view model.
                    mViewModel.obtainDynamicList(
                        mViewModel.currentSsData.value!!.ssTermId,
                        feedList.currentPage + 1,
                        10,
                        mViewModel.feedsTitleStatus, it
                    )
                }
            }
        }

        // The retry button of the loading view repeats the default load.
        mDataBinding.ssLoading.findViewById<FontTextView>(R.id.tv_reload_home)?.click { obtainData() }
    }

    /**
     * The SsVideoWorkItemView whose comment audio is playing, or null when none is; playComment
     * keeps at most one such view by resetting the old one before replacing it.
     */
    var playingView: SsVideoWorkItemView? = null

    //独立构建 TangramEngine
    var mEngine: TangramEngine? = null
        /**
         * Only this class assigns it; it is null until initTanGram runs, and the ?. calls made
         * before then do nothing.
         */
        private set

    /**
     * 初始化列表 Adapter
     */
    private fun initTanGram() {
        // Tangram calls this setter to fill the image views it inflates; Glide loads the URL into
        // the view.
        TangramBuilder.init(applicationContext, object : IInnerImageSetter {
            override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
                Glide.with(view).load(url).into(view)
            }
        }, ImageView::class.java)
        // Each type string is matched with the type of a group or cell in the JSON built from the
        // view model's beans, and binds a cell class to the view class that renders it.
        val builder = TangramBuilder.newInnerBuilder(this)
        builder.registerCell(
            "typeVideoWork", SsVideoWorkItemCell::class.java, SsVideoWorkItemView::class.java
        )
        builder.registerCell(
            "typeFeeds", SsDynamicItemCell::class.java, SsVideoFeedItemView::class.java
        )
        builder.registerCell(
            "typeVideoWorkTitle", SsVideoWorkListTitleCell::class.java, SsVideoWorkListTitleView::class.java
        )
        builder.registerCell(
            "typeNullListView", SsNullListCell::class.java, SsNullListView::class.java
        )
        builder.registerCell(
            "typeFeedsTitle", SsFeedsTitleCell::class.java, SsFeedsTitleView::class.java
        )
        builder.registerCell(
            "typeNoMoreFeeds", SsNoMoreFeedsCell::class.java, SsNoMoreFeedsView::class.java
        )
        builder.registerCell(
            "typeSsHeadSticky", SsHeadStickyItemCell::class.java, SsHeadStickyView::class.java
        )
        // typeRankListWrap is registered both as a card and as a cell drawn by CmLinearScrollView;
        // updateRankList later finds the resulting CmLinearScrollCell and swaps its child cells.
        builder.registerCell("typeRankListWrap", CmLinearScrollView::class.java)
        builder.registerCard("typeRankListWrap", CmLinearScrollCard::class.java)
        builder.registerCell(
            "typeRankListItem", SsRankListItemCell::class.java, SsRankListItemView::class.java
        )
        mEngine = builder.build()
        // Rx support is turned on for the consumers and the singleGroupTransformer that the list
        // pipelines in this class use.
        mEngine?.setSupportRx(true)
        // Clicks on cells go through SsContentClickSupport to the OnClickLister methods here, such
        // as clickLike, clickForWard and playComment; SsContentExposureSupport handles exposure.
        mEngine?.addSimpleClickSupport(SsContentClickSupport(this))
        mEngine?.addExposureSupport(SsContentExposureSupport())
        // Registers the works list and feed list observers now; they run only when their LiveData
        // deliver values.
        updateVideoWorkList()
        addFeedsList()
        val itemAnimator = mDataBinding.ssContent.itemAnimator
        // Change animations are off, so cells refreshed through UpdateCellOp or
        // notifyDataSetChanged redraw without a crossfade.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        // bindView attaches the engine to ssContent; groupBasicAdapter is what the rest of this
        // class walks and edits.
        mEngine?.bindView(mDataBinding.ssContent)

    }

    private fun initDetail() {
        // The close button of the loading view is pushed down by the status bar height so it sits
        // below the status bar.
        val backIv = mDataBinding.ssLoading.findViewById<ImageView>(R.id.iv_back)
        val backIvParam = backIv.layoutParams as? ConstraintLayout.LayoutParams
        backIvParam?.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        backIv.layoutParams = backIvParam
        backIv.load(R.drawable.community_close_bg)
        backIv.click { finish() }
        // Each load result finishes pull-to-refresh. 0 hides the loading view, 1 shows the error
        // state and 2 the empty state; any other value leaves the loading view as it is.
        mViewModel.isLoadSuccess.observe(this) { flag ->
            mDataBinding.ssRefresh.finishRefresh()
            when (flag) {
                0 -> {
                    mDataBinding.ssLoading.hide()
                }
                1 -> {
                    mDataBinding.ssLoading.showError(true)
                }
                2 -> {
                    mDataBinding.ssLoading.showEmpty()
                }
            }
        }
        // Each new CurrentSsData is kept in the companion for click handlers and analytics, shown
        // in the header and used to request every module. A nonzero course id from the intent
        // overrides the one in the data. Feed paging keeps the current page and size, or 1 and 10
        // when none is loaded, and the tab comes from SsFeedsTitleView.mStatus.
        mViewModel.currentSsData.observe(this) {
            currentSsData = it
            mDataBinding.ssHeadView.updateColTitle(it.ssTitle)
            mDataBinding.ssHeadView.updateColDesc(it.ssDesc)
            mViewModel.obtainAll(
                it.ssTermId,
                it.ssClassId,
                if (mCourseId == 0L) it.ssCourseId else mCourseId,
                mViewModel.dynamicList?.currentPage ?: 1,
                mViewModel.dynamicList?.pageSize ?: 10,
                SsFeedsTitleView.mStatus
            )
            // Video and comment audio are stopped because the cells playing them are replaced by
            // the coming full list.
            stopVideoPlay()
            stopPlayComment()
        }
        // The sticky head is looked for only at adapter position 0; a null dot or a null result
        // turns its red dot off.
        mViewModel.ssHeadRedDotStutas.observe(this) { dot ->
            mEngine?.groupBasicAdapter?.let { adapter ->
                if (adapter.components.size > 0) {
                    val cell = adapter.getItemByPosition(0)
                    if (cell is SsHeadStickyItemCell) {
                        val result = dot?.result ?: false
                        cell.updateRedDot(result)
                    }
                }
            }
        }
        // Walks card groups by index until getCardRange gives null or a pair without a card. The
        // first card whose first cell is the feeds title gets the dot, and return@observe ends the
        // walk there.
        mViewModel.ssFeedHeadRedDotStutas.observe(this) { dot ->
            mEngine?.groupBasicAdapter?.let { adapter ->
                var index = 0
                while (adapter.getCardRange(index) != null && adapter.getCardRange(index).second != null) {
                    val cell = adapter.getCardRange(index).second.cells[0]
                    if (cell is SsFeedsTitleCell) {
                        cell.updateRedDot(dot)
                        return@observe
                    }
                    index++
                }
            }
        }

        // A full list replaces all data in the engine: the list becomes JSON on an io thread and
        // asOriginalDataConsumer takes it on the main thread.
        mViewModel.ssAllCellList.observe(this) { allList ->
            mCompositeDisposable.add(
                Observable.create<JSONArray> { emitter ->
                    emitter.onNext(JSONArray(gson.toJson(allList)))
                    emitter.onComplete()
                }.subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(mEngine?.asOriginalDataConsumer(), { throwable ->
                    throwable.printStackTrace()
                }, {
                    // Red dots are requested for the feeds title and for the mine channel, each
                    // against its last stored click time (0 if none); the second call passes 2.
                    mViewModel.currentSsData.value?.ssTermId?.let {
                        mViewModel.obtainHeadRedDotStutas(
                            it,
                            SPUtil.getInstance().getLong("FeedsTitleCLickTime", 0L)
                        )
                        mViewModel.obtainHeadRedDotStutas(
                            it,
                            SPUtil.getInstance().getLong("MineChannelCLickTime", 0L),
                            2
                        )
                    }

                    // Clears the bottom padding that feedsTitleStatusChange may have added.
                    mDataBinding.ssContent.setPadding(0, 0, 0, 0)
                    // Load more is on only while feeds remain: pageSize 10, currentPage 1 and
                    // total 25 give 10 < 25, so it is enabled; no dynamicList turns it off.
                    mViewModel.dynamicList?.let {
                        mDataBinding.ssSecondRefresh.setEnableLoadMore(
                            it.pageSize * it.currentPage < it.total
                        )
                    } ?: mDataBinding.ssSecondRefresh.setEnableLoadMore(false)
                    // The intent's location is applied after every full load, later refreshes
                    // included. 1 scrolls to the feeds title, 2 scrolls there and switches to tab
                    // 1, and 3 switches to tab 2, leaving the scroll to the pending-switch flag.
                    // Other values do nothing.
                    when (mLocation) {
                        "1" -> {
                            clickHeadSticky(false)
                        }
                        "2" -> {
                            clickHeadSticky(false)
                            updateHeadTitle(1)
                            feedsTitleStatusChange(1)
                        }
                        "3" -> {
                            updateHeadTitle(2)
                            feedsTitleStatusChange(2)
                        }
                    }
                })
            )
        }
    }

    private fun initCoursePeriod() {
        // The header gets the list even when it is null or empty. Teacher info is requested only
        // when the first period is marked selected; other selected entries are not looked at.
        mViewModel.coursePeriodList.observe(this) { coursePeriodList ->
            mDataBinding.ssHeadView.updateData(coursePeriodList)
            if (coursePeriodList.isNullOrEmpty()) return@observe
            if (coursePeriodList[0].isSelected == true) {
                mViewModel.obtainTeacherMsg(coursePeriodList[0].termId, coursePeriodList[0].packageId)
                mDataBinding.teacherMsgView.updateTeacherMsg("探月${coursePeriodList[0].termIndex}期")
            }
        }
    }

    /**
     * 观察课程列表数据变化并且响应更新
     */
    private fun initUpdateCourseSelectHead() {
        mViewModel.courseList.observe(this) {
            updateCourseList(it)
        }
    }

    /**
     * 监听 RankList 链表并且响应更新
     */
    private fun initUpdateCourseRankList() {
        mViewModel.courseRankList.observe(this) {
            updateRankList(it)
        }
    }

    /**
     * 添加动态列表
     */
    private fun addFeedsList() {
        // Each page or tab result finishes load more and is appended to the end of the list.
        // Earlier pages stay, and feedsTitleStatusChange removes them before a tab switch.
        mViewModel.dynamicCellList.observe(this) { data ->
            mDataBinding.ssSecondRefresh.finishLoadMore()
            val targetList: ArrayList<BaseCell2> = arrayListOf()
            val list = if (data.isNullOrEmpty()) null else data[0].items
            // Only the first group's items decide emptiness: when they are missing or empty, a
            // single placeholder card is appended instead of the data.
            if (data.isNullOrEmpty() || list.isNullOrEmpty()) {
                targetList.add(NullListViewCell2(list = listOf(NullListViewItem())))
            } else {
                targetList.addAll(data)
            }
            mCompositeDisposable.add(
                Observable.create<JSONArray> { emitter ->
                    emitter.onNext(JSONArray(gson.toJson(targetList)))
                    emitter.onComplete()

                }.flatMap {
                    Observable.fromIterable(
                        object : AbstractList<JSONObject>() {
                            override val size: Int
                                get() = it.length()

                            override fun get(index: Int): JSONObject {
                                return it.getJSONObject(index)
                            }
                        }
                    )
                }.map {
                    // Each group object goes through the engine's singleGroupTransformer; groups
                    // that parse to no card, or to a card without cells, are dropped before
                    // AppendGroupOp.
                    ParseSingleGroupOp(it, mEngine)
                }.compose(mEngine?.singleGroupTransformer).filter { cellRange ->
                    cellRange != null && !cellRange.cells.isNullOrEmpty()
                }.map {
                    AppendGroupOp(it)
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mEngine?.asAppendGroupConsumer(), { throwable ->
                        throwable.printStackTrace()
                    }, {
                        // 20 ms after the last group is appended, a pending tab switch scrolls to
                        // the feeds title and drops the extra bottom padding; the flag is cleared
                        // so the app bar listener does not repeat it.
                        weakHandler.postDelayed({
                            if (isFeedsTitleStatusChange) {
                                isFeedsTitleStatusChange = false
                                clickHeadSticky(false)
                                mDataBinding.ssContent.setPadding(0, 0, 0, 0);
                            }
                        }, 20)

                    })
            )
        }
    }

    /**
     * 监听精选作品并更新
     */
    private fun updateVideoWorkList() {// 更新精选作品
        // Replaces the selected works section in place. The first card whose first cell is a work
        // or a null-list cell is removed, and the new groups are inserted at its index. An empty
        // list becomes one placeholder with its own title.
        mViewModel.videoWorkCellList.observe(this) {
            val targetList: MutableList<BaseCell2> = arrayListOf()
            it.forEach { item ->
                targetList.add(item)
            }
            if (it.isEmpty()) {
                targetList.add(
                    NullListViewCell2(
                        list = listOf(
                            NullListViewItem(
                                title = "训练师还在努力创作中..."
                            )
                        )
                    )
                )
            }
            // If no such card exists, the walk ends with index equal to the number of cards, so
            // the groups go to the end; with 5 cards and no match, the insert index is 5.
            var index = 0
            mEngine?.groupBasicAdapter?.let { adapter ->
                while (adapter.getCardRange(index) != null && adapter.getCardRange(index).second != null) {
                    val cell = adapter.getCardRange(index).second.cells[0]
                    if (cell is SsVideoWorkItemCell || cell is SsNullListCell) {
                        adapter.removeGroup(index)
                        break
                    }
                    index++
                }
            }

            mCompositeDisposable.add(
                Observable.create<JSONArray> { emitter ->
                    emitter.onNext(JSONArray(gson.toJson(targetList)))
                    emitter.onComplete()
                }.flatMap {
                    Observable.fromIterable(
                        object : AbstractList<JSONObject>() {
                            override val size: Int
                                get() = it.length()

                            override fun get(index: Int): JSONObject {
                                return it.getJSONObject(index)
                            }

                        }
                    )
                }.map {
                    ParseSingleGroupOp(it, mEngine)
                }.compose(mEngine?.singleGroupTransformer).filter { cellRange ->
                    cellRange != null && !cellRange.cells.isNullOrEmpty()
                }.map {
                    // index is read when each group is mapped, after the removal loop above has
                    // finished.
                    InsertGroupOp(index, it)
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mEngine?.asInsertGroupConsumer(), { throwable ->
                        throwable.printStackTrace()
                    }, {
                        // One full notifyDataSetChanged runs once all groups are inserted.
                        mEngine?.groupBasicAdapter?.notifyDataSetChanged()
                    })
            )
        }
    }


    /**
     * 获取所有模块信息
     */
    private fun obtainData(termId: Long = -1L, classId: Long = -1L, courseId: Long = -1L) {
        // Without a connection, the error state is shown and pull-to-refresh is closed without
        // calling the view model; otherwise the loading view stays until isLoadSuccess reports.
        if (!NetworkHelper.isConnect(this)) {
            mDataBinding.ssLoading.showError(true)
            mDataBinding.ssRefresh.finishRefresh()
            return
        }
        mDataBinding.ssLoading.showLoading()
        mViewModel.obtainBaseData(termId, classId, courseId)
    }

    /**
     * Card-group index of the feeds title as found by feedsTitleStatusChange, not an adapter
     * position; null until the first tab switch. The accessors below read and write it from
     * outside.
     */
    private var feedsTitlePosition: Int? = null


    /**
     * 更新 Rank List 链表
     */
    private fun updateRankList(rankList: List<BaseCell2>) {
        // Updates the rank strip in place. Only parsed groups whose first cell is a
        // CmLinearScrollCell pass; their child cells replace those of the strip already in the
        // adapter, and UpdateCellOp redraws it.
        mCompositeDisposable.add(
            Observable.create<JSONArray> { emitter ->
                emitter.onNext(JSONArray(gson.toJson(rankList)))
                emitter.onComplete()
            }.flatMap {
                Observable.fromIterable(
                    object : AbstractList<JSONObject>() {
                        override val size: Int
                            get() = it.length()

                        override fun get(index: Int): JSONObject {
                            return it.getJSONObject(index)
                        }
                    }
                )
            }.map {
                ParseSingleGroupOp(it, mEngine)
            }.compose(mEngine?.singleGroupTransformer).filter { cellRange ->
                cellRange != null && cellRange.cells[0] is CmLinearScrollCell
            }.map {
                // If the adapter has no components or no CmLinearScrollCell yet, as before the
                // full list has loaded, a RuntimeException ends this pipeline and is only printed.
                val components = mEngine?.groupBasicAdapter?.components
                    ?: throw RuntimeException("列表数据为空，更新失败")
                val updateCell = components.firstOrNull { item ->
                    item is CmLinearScrollCell
                } as? CmLinearScrollCell ?: throw RuntimeException("更新榜单数据失败")
                updateCell.cells = (it.cells[0] as CmLinearScrollCell).cells
                UpdateCellOp(updateCell)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mEngine?.asUpdateCellConsumer(), { throwable ->
                    throwable.printStackTrace()
                }, {
                    mEngine?.groupBasicAdapter?.notifyDataSetChanged()
                })
        )
    }

    private fun initTeacherMsg() {
        // Each teacher result appends the class label to the card and then picks one of two header
        // layouts.
        mViewModel.teacherInCharge.observe(this) { info ->
            mDataBinding.teacherMsgView.appendTeacherMsg("${info.className}班班主任")
            // When wasBegin or wasAdd is true, the header is 300dp tall, the card is hidden and
            // the teacher avatar moves into the head view; otherwise the header grows by 170dp to
            // hold the card.
            if (info.wasBegin || info.wasAdd) {
                val headParam =
                    mDataBinding.ssCollapsingToolbar.layoutParams as ViewGroup.MarginLayoutParams
                headParam.height = R.dimen.dp_300.dimen()
                mDataBinding.ssCollapsingToolbar.layoutParams = headParam
                mDataBinding.teacherMsgView.isVisible = false
                CmHelper.sendTeacherSmallAdsExposureEvent(this)
                mDataBinding.ssHeadView.updateTeacherAvatar(info.teacherAvatar)
            } else { // 如果没有预览视频，不展示小喇叭
                val headParam =
                    mDataBinding.ssCollapsingToolbar.layoutParams as ViewGroup.MarginLayoutParams
                headParam.height = R.dimen.dp_300.dimen() + R.dimen.dp_170.dimen()
                mDataBinding.ssCollapsingToolbar.layoutParams = headParam
                mDataBinding.teacherMsgView.isVisible = true
                // 触发卡片埋点
                currentSsData?.let {
                    CmHelper.teacherCardAppear(
                        this@SourceSpaceActivity, it.ssCourseId.toString(), it.ssPackageId.toString(),
                        it.ssTermId.toString(), it.ssClassId.toString()
                    )
                }
                // 保证 MsgView 永远在 AvatarView 之上
                mDataBinding.teacherMsgView.bringToFront()
                mDataBinding.ssHeadView.bringToFront()
                mDataBinding.ssHeadView.goneTeacherAvatarVisibility()
                val idvTitle = mDataBinding.teacherMsgView.findViewById<ImageView>(R.id.tv_act_title)
                val idvJump = mDataBinding.teacherMsgView.findViewById<View>(R.id.iv_to_play)
                mDataBinding.teacherMsgView.updateTeacherAvatar(info.teacherAvatar)
                mDataBinding.teacherMsgView.updateTeacherName(info.teacherName)
                // With both URLs empty, the play arrow is hidden and the title gets an empty
                // listener, replacing one set by an earlier result.
                if (info.teacherPosterUrl == "" && info.teacherVideoUrl == "") {
                    idvJump.gone()
                    idvTitle.setOnClickListener { }
                } else {
                    idvTitle.setOnClickListener {
                        playTeacherVideo()
                    }
                    idvJump.visible()
                }
            }

        }
        // Contacting from the card opens the same popup as the avatar in the head view; without
        // teacher data, nothing happens.
        mDataBinding.teacherMsgView.iTeacherClickListener = object : SsTeacherMsgView.ITeacherClickListener {
            override fun onContactTeacher(view: View) {
                mViewModel.teacherInCharge.value?.let {
                    showAddTcPop(it)
                } ?: return
            }
        }
        // This listener stays set; the arrow's visibility, set in the observer above, decides
        // whether it can be tapped.
        mDataBinding.teacherMsgView.findViewById<ImageView>(R.id.iv_to_play).setOnClickListener {
            playTeacherVideo()
        }
    }



    /**
     * Opens TeacherPosterActivity with a browser deep link wrapping the teacher's H5 page; its
     * query carries packageId, termId and source=2 and is encoded by com.melberix.lunar.encode.
     * The user code and token go along as extras. Without teacher info, the activity starts with
     * no extras.
     */
    private fun playTeacherVideo() {
        val info = mViewModel.teacherInCharge.value
        val intent = Intent(this, TeacherPosterActivity::class.java)
        info?.let {
            val uri =
                Uri.parse("melberix://lunar/browser?url=${com.melberix.lunar.encode("${it.teacherH5Url}?packageId=${it.packageId}&termId=${it.termId}&source=2")}&share=true&fullscreen=true&showclose=true")
            Log.d("SourceSpaceActivity", "initTeacherMsg: uri = $uri")
            intent.putExtra("uri", uri)
            intent.putExtra("userCode", SettingConfigHelper.getUserCode())
            intent.putExtra("token", MelbeRixHelper.getAccountToken())
        }
        startActivity(intent)
    }

    /**
     * 展示加 班主任 微信的 POP
     */
    private fun showAddTcPop(teacherInCharge: TeacherInCharge) {
        // Logs the QR view, then shows ClassReminderPopupView at full screen size without status
        // or navigation bars.
        currentSsData?.let {
            CmHelper.viewTeacherQRCore(
                this@SourceSpaceActivity, it.ssCourseId.toString(),
                it.ssPackageId.toString(), it.ssTermId.toString(),
                it.ssClassId.toString()
            )
        }
        val builder =
            XPopup.Builder(this).popupWidth(ScreenUtils.getScreenWidth()).popupHeight(ScreenUtils.getScreenHeight())
                .hasNavigationBar(false).hasStatusBar(false).setPopupCallback(object : SimpleCallback() {
                })
        // doAddWx hands off to doReminderLogic; the trailing lambda opens the same teacher poster
        // page as playTeacherVideo.
        val view = ClassReminderPopupView(this@SourceSpaceActivity, object : ClassReminderPopupView.IReminderControlListener {
            override fun doAddWx(view: View) {
                super.doAddWx(view)
                doReminderLogic(teacherInCharge)
            }
        }) {
            val info = mViewModel.teacherInCharge.value
            val intent = Intent(this@SourceSpaceActivity, TeacherPosterActivity::class.java)
            info?.let {
                val uri =
                    Uri.parse("melberix://lunar/browser?url=${com.melberix.lunar.encode("${it.teacherH5Url}?packageId=${it.packageId}&termId=${it.termId}&source=2")}&share=true&fullscreen=true&showclose=true")
                Log.d("SourceSpaceActivity", "initTeacherMsg: uri = $uri")
                intent.putExtra("uri", uri)
                intent.putExtra("userCode", SettingConfigHelper.getUserCode())
                intent.putExtra("token", MelbeRixHelper.getAccountToken())
            }
            startActivity(intent)
        }
        builder.asCustom(view).show()
        // The popup's dialog, if it has one, hides the navigation bar after showing.
        view.dialog?.hideNavigationBar()
    }

    /**
     * 处理点击加微信或者跳过异常提醒之后的逻辑
     */
    private fun doReminderLogic(data: TeacherInCharge?) {
        // Type 2 first shows an instruction dialog whose button copies phoneNumber and opens the
        // app at once. Type 1 copies teacherWeChatId and opens it after a delay. Any other type,
        // or null data, does nothing. The analytics event carries teacherWeChatId in both
        // branches.
        if (data?.type == 2) {
            val builder = XPopup.Builder(this)
            val dialog = CommonDialog(this, 2,
                object : CommonDialog.IControlListener {
                    override fun onCenterButtonClick(view: View) {
                        copyWxNumAndLaunchWx(data.phoneNumber, false)
                        CmHelper.sendAddTeacherWeChat(
                            this@SourceSpaceActivity, data.packageId.toString(),
                            data.termId.toString(), data.teacherWeChatId
                        )
                    }
                }).apply {
                setTitle("请按照动图所示一步步添加老师企业微信哦")
                setCenterButtonText("懂啦，去添加")
            }
            builder.asCustom(dialog).show()
        } else if (data?.type == 1) {
            copyWxNumAndLaunchWx(data.teacherWeChatId)
            CmHelper.sendAddTeacherWeChat(
                this@SourceSpaceActivity, data.packageId.toString(),
                data.termId.toString(), data.teacherWeChatId
            )
        }
    }

    /**
     * Copies num to the clipboard, opens the app via openWechat and records which route was taken:
     * the personal route toasts and waits 2000 ms, the other opens at once. Exactly one of
     * addWeChat and addCompanyWeChat is left true, and showAddWxDialogIfNeed reads it on the next
     * onResume.
     */
    private fun copyWxNumAndLaunchWx(num: String, isPresonal: Boolean = true) {
        putTextIntoClip(MainApplication.get(), num)
        if (isPresonal) {
            toastSuccess(R.string.cm_toast_must_share)
            // Handler() uses the looper of the calling thread, the main thread here.
            Handler().postDelayed({
                openWechat(MainApplication.get())
            }, 2000)
            SPUtil.getInstance().put("addWeChat", true)
            SPUtil.getInstance().put("addCompanyWeChat", false)
        } else {
            openWechat(MainApplication.get())
            SPUtil.getInstance().put("addWeChat", false)
            SPUtil.getInstance().put("addCompanyWeChat", true)
        }
    }

    /**
     * 检查是否有上一次添加班主任未成功的弹框
     */
    private fun showAddWxDialogIfNeed() {
        // After a personal add attempt, the next onResume asks whether it worked, with dialog
        // style 1. The flag is cleared right after showing, so the dialog appears once per
        // attempt; analytics are tagged 1.
        if (SPUtil.getInstance().getBoolean("addWeChat", false)) {
            val builder =
                XPopup.Builder(this).setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView?) {
                        CmHelper.sendAskAddTeacherAlertEvent(this@SourceSpaceActivity, "1")
                    }
                })
            val dialog = CommonDialog(this, 1,
                object : CommonDialog.IControlListener {
                    override fun onLeftButtonClick(view: View) {
                        toastSuccess(R.string.cm_add_tc_failed)
                        CmHelper.sendAskProblemAddTeacherEvent(this@SourceSpaceActivity, "1")
                    }

                    override fun onRightButtonClick(view: View) {
                        CmHelper.sendAskSuccessAddTeacherEvent(this@SourceSpaceActivity, "1")
                    }
                }).apply {
                setTitle(R.string.cm_tc_proudly_wants_you.string())
                setDetail(R.string.cm_wa_still_need_add.string())
                setLARButtonText(R.string.cm_btn_continue_adding.string(), R.string.cm_alter_add_failed.string())
            }
            builder.asCustom(dialog).show()
            SPUtil.getInstance().put("addWeChat", false)
        }
        // The same follow-up for the other route uses dialog style 3 and tag 2. Since
        // copyWxNumAndLaunchWx sets only one flag, only one of the two dialogs follows an attempt.
        if (SPUtil.getInstance().getBoolean("addCompanyWeChat", false)) {
            val builder =
                XPopup.Builder(this).setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView?) {
                        CmHelper.sendAskAddTeacherAlertEvent(this@SourceSpaceActivity, "2")
                    }
                })
            val dialog = CommonDialog(this, 3,
                object : CommonDialog.IControlListener {
                    override fun onLeftButtonClick(view: View) {
                        toastSuccess(R.string.cm_add_tc_failed.string())
                        CmHelper.sendAskProblemAddTeacherEvent(this@SourceSpaceActivity, "2")
                    }

                    override fun onRightButtonClick(view: View) {
                        CmHelper.sendAskSuccessAddTeacherEvent(this@SourceSpaceActivity, "2")
                    }
                }).apply {
                setTitle(R.string.cm_tc_serious_title.string())
                setDetail(R.string.cm_wa_treat_as_serious.string())
                setLARButtonText(R.string.cm_btn_continue_adding.string(), R.string.cm_alter_add_failed.string())
            }
            builder.asCustom(dialog).show()
            SPUtil.getInstance().put("addCompanyWeChat", false)
        }
    }

    /**
     * Updates the course list inside the sticky head in place. The courses are wrapped in one
     * SsHeadStickyCell2 holding one SsCourseListItem and parsed, then on the main thread copied
     * into the existing SsHeadStickyItemCell along with the parsed card's extras.
     */
    private fun updateCourseList(courseList: List<Course>) {
        mCompositeDisposable.add(
            Observable.create<JSONArray> { emitter ->
                val outerList: ArrayList<SsHeadStickyCell2> = arrayListOf()
                val innerList: List<SsCourseListItem> = listOf(SsCourseListItem(courseList = courseList.toMutableList()))
                outerList.add(SsHeadStickyCell2(list = innerList))
                emitter.onNext(JSONArray(gson.toJson(outerList)))
                emitter.onComplete()
            }.flatMap {
                Observable.fromIterable(
                    object : AbstractList<JSONObject>() {
                        override val size: Int
                            get() = it.length()

                        override fun get(index: Int): JSONObject {
                            return it.getJSONObject(index)
                        }
                    }
                )
            }.map {
                ParseSingleGroupOp(it, mEngine)
            }.compose(mEngine?.singleGroupTransformer).filter { cellRange -> cellRange != null }
                .observeOn(AndroidSchedulers.mainThread()).map {
                // This map runs on the main thread because of the observeOn above. Without
                // components or an SsHeadStickyItemCell, a RuntimeException stops the update and
                // is printed.
                val components = mEngine?.groupBasicAdapter?.components
                    ?: throw RuntimeException("列表数据为空，更新失败")
                val updateCell = components.firstOrNull { item ->
                    item is SsHeadStickyItemCell
                } as? SsHeadStickyItemCell ?: throw RuntimeException("更新课程列表数据失败")
                updateCell.apply {
                    // The cell's own list object is emptied and refilled, so anything holding that
                    // list sees the new courses.
                    courseListItem?.courseList?.clear()
                    courseListItem?.courseList?.addAll(courseList)
                    extras = it.extras
                }
                UpdateCellOp(updateCell)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mEngine?.asUpdateCellConsumer(), { throwable ->
                    throwable.printStackTrace()
                })
        )
    }

    fun getFeedsTitlePosition(): Int? {
        return feedsTitlePosition
    }

    fun setFeedsTitlePosition(feedsTitlePosition: Int?) {
        this.feedsTitlePosition = feedsTitlePosition
    }

    /**
     * false keeps light status bar icons.
     */
    override fun getIsStatusBarDarkFont(): Boolean {
        return false
    }

    /**
     * 状态切换
     */
    override fun feedsTitleStatusChange(selectStatus: Int) {
        mCompositeDisposable.size()
        mViewModel.feedsTitleStatus = selectStatus
        mViewModel.dynamicList = null
        mViewModel.dynamicCellList.value?.clear()
        var isEnter = false;
        mEngine?.groupBasicAdapter?.let { adapter ->
            var index = 0
            // Once the title is passed, each following card is removed, and index steps back so
            // the card that moved into the freed slot is checked next. For example, cards head,
            // rank, works, title, feed, feed leave four cards and feedsTitlePosition 3.
            while (adapter.getCardRange(index) != null && adapter.getCardRange(index).second != null) {
                val cell = adapter.getCardRange(index).second.cells[0]
                if (isEnter) {
                    adapter.removeGroup(index)
                    index -= 1
                }
                if (cell is SsFeedsTitleCell) {
                    isEnter = true;
                    feedsTitlePosition = index
                }
                index++
            }
            isFeedsTitleStatusChange = true
            stopVideoPlay()
            if (SystemUtil.isPad(this)) {
                // Bottom padding is 75% of the screen height on a pad and 85% elsewhere; a 2000 px
                // screen gives 1700 px on a phone.
                mDataBinding.ssContent.setPadding(0, 0, 0, (MainApplication.getScreenHeight() * 0.75).toInt());
            } else {
                mDataBinding.ssContent.setPadding(0, 0, 0, (MainApplication.getScreenHeight() * 0.85).toInt());
            }
        }

        // dynamicList was nulled above, so the page size here is always 10; currentSsData must be
        // set.
        mViewModel.obtainDynamicList(
            mViewModel.currentSsData.value!!.ssTermId,
            1,
            mViewModel.dynamicList?.pageSize ?: 10,
            selectStatus,
            mDataBinding.ssSecondRefresh
        )
    }

    /**
     * Each flag drops for 500 ms after a tap; taps inside that window are ignored.
     */
    var isDoClickLike = true
    var isDoClickForWard = true
    override fun clickLike(data: FeedsCellItem, view: SsVideoFeedItemView) {
        if (isDoClickLike) {
            isDoClickLike = false
            weakHandler.postDelayed({
                run {
                    isDoClickLike = true
                }
            }, 500)
            // Action 1 here; clickForWard sends 2.
            mViewModel.doLikeOrForWard(1, data, view)
        }
    }

    override fun clickForWard(data: FeedsCellItem, view: SsVideoFeedItemView) {
        if (isDoClickForWard) {
            isDoClickForWard = false
            weakHandler.postDelayed({
                run {
                    isDoClickForWard = true
                }
            }, 500)
            // feedsType 1 opens ShareProductActivity with the work's data and the current package
            // id; 2, 3 and 4 open a certificate share dialog. Other types show nothing, but the
            // forward is still recorded below.
            when (data.feedsType) {
                1 -> {
                    ShareProductActivity.startActivity(
                        this, CourseAtta(
                            avatar_url = data.avatarUrl,
                            course_name = data.workName,
                            nickname = data.nickname,
                            share_url = data.shareH5Url,
                            work_preview = data.previewUrl,
                            courseId = data.courseId,
                            packageId = currentSsData?.ssPackageId,
                            term_id = data.termId
                        ), true
                    )
                }
                2, 3, 4 -> {
                    // The popup is built on the top activity from ActivityUtils; ceremonyTime must
                    // be non-null for these types.
                    val parentActivity: Activity? = ActivityUtils.get().topActivity
                    val builder = XPopup.Builder(parentActivity).dismissOnBackPressed(true)
                    val certificateBean = CertificateBean(
                        0, 5, 0, 0,
                        data.ceremonyTime!!,
                        SsVideoFeedItemView.feedsTypeToCeremonyType(
                            data.feedsType
                        ), data.ceremonyAddress, data.shareH5Url
                    )
                    builder.asCustom(
                        ShareCertificateDialog(
                            this, certificateBean, 2
                        )
                    ).show()
                }
            }
            mViewModel.doLikeOrForWard(2, data, view)
        }
    }

    /**
     * Set when the activity object is constructed; onDestroy measures the visit from here.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Toggles comment audio for one work item, with a 500 ms tap cooldown. Status 1 means stopped:
     * the feed video stops, audio starts, the previous playing view is reset, and this view
     * becomes playingView with status 0. The callback given to startPlay resets the view and
     * clears playingView. Any other status stops the audio.
     */
    override fun playComment(url: String, view: SsVideoWorkItemView) {
        if (!canClick) return
        canClick = false
        weakHandler.postDelayed({
            canClick = true
        }, 500)
        if (view.status == 1) {
            stopVideoPlay()
            audioPlayer.startPlay(url, { player ->
                view.setPlayStatus(1)
                playingView = null
            })
            playingView?.setPlayStatus(1)
            playingView = view
            view.setPlayStatus(0)
        } else {
            audioPlayer.stop()
            view.setPlayStatus(1)
            playingView = null
        }
    }

    var canClick: Boolean = true
    /**
     * true scrolls to the top. false looks for the first SsFeedsTitleCell among the adapter
     * components; if there is none, nothing moves.
     */
    override fun clickHeadSticky(isTop: Boolean) {
        if (isTop) {
            mDataBinding.ssContent.scrollToPosition(0)
        } else {
            var index = 0
            mEngine?.groupBasicAdapter?.components?.let { cellList ->
                val iterator = cellList.iterator()
                while (iterator.hasNext()) {
                    val cellItem = iterator.next()
                    if (cellItem is SsFeedsTitleCell) {
                        // The scroll offset defaults to 17dp on a pad and 30dp otherwise. When the
                        // head cell at position 0 has a bound view, its measured height is used
                        // instead.
                        var height: Int = if (SystemUtil.isPad(this)) {
                            R.dimen.dp_17.dimen()
                        } else {
                            R.dimen.dp_30.dimen()
                        }
                        val linearLayoutManager = mDataBinding.ssContent.layoutManager as LinearLayoutManager

                        ((cellList[0] as? SsHeadStickyItemCell)?.view)?.let {
                            height = it.measuredHeight
                        }
                        // index counts components, so it is used directly as the adapter position.
                        // The app bar is collapsed so the channel's title (the component before its
                        // tabs) ends up just under the sticky head, the tabs under it.
                        linearLayoutManager.scrollToPositionWithOffset(index - 1, height)
                        mDataBinding.ssAppBar.setExpanded(false, true)
                        break
                    }
                    index++;
                }

            }
        }
    }


    /**
     * Built once, on the first showCourseSelector, and reused; back does not dismiss it, and
     * course picks go to CourseSelectListener.
     */
    val selectorPopup by lazy {
        XPopup.Builder(this@SourceSpaceActivity)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .setPopupCallback(SelectorPopupCallback(this@SourceSpaceActivity))
            .asCustom(
                SsSelectorPopup(this@SourceSpaceActivity).apply {
                    iCourseSelectListener = CourseSelectListener(this@SourceSpaceActivity)
                }
            )
    }


    override fun showCourseSelector() {
        selectorPopup.show()
    }

    /**
     * Changes ssCourseId inside the current data without posting it, so the currentSsData
     * observers do not run; only the popup, rank list and works list are refreshed. The rank list
     * still prefers a nonzero intent course id, while the works list always uses the picked one.
     * Without current data, only the event and the log happen.
     */
    override fun onRefreshCourseData(courseId: Long) {
        CmHelper.sendNemoEvent(
            this@SourceSpaceActivity,
            "class_list_history",
            HashMap()
        )
        MLog.d(TAG, "courseId = $courseId")
        /**
         * 重新拉取作品列表，给上课期次和班级
         */
        mViewModel.currentSsData.value?.let {
            it.ssCourseId = courseId
            mViewModel.updateCourseListPopupData(courseId)
            mViewModel.obtainCourseRankList(
                it.ssTermId, it.ssClassId,
                if (mCourseId == 0L) courseId else mCourseId
            )
            mViewModel.obtainVideoWorkList(it.ssTermId, it.ssClassId, courseId)
            stopPlayComment()
        }
    }

    /**
     * Refetches ranks for the current term, class and course; a nonzero intent course id takes
     * precedence.
     */
    override fun onRefreshRankList() {
        /**
         * 重新拉取列表
         */
        mViewModel.currentSsData.value?.let {
            mViewModel.obtainCourseRankList(
                it.ssTermId, it.ssClassId,
                if (mCourseId == 0L) it.ssCourseId else mCourseId
            )
        }
    }

    /**
     * 列表自动播放视频只针对 Feed 视频
     */
    fun autoPlayVideo(layoutManager: LinearLayoutManager) {
        var firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
        var lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // No completely visible item leaves playback unchanged; a missing last position falls back
        // to first plus childCount.
        if (firstVisibleItem == RecyclerView.NO_POSITION) {
            return
        }
        if (lastVisibleItem == RecyclerView.NO_POSITION) {
            lastVisibleItem = firstVisibleItem + (layoutManager.childCount)
        }
        while (firstVisibleItem <= lastVisibleItem) {
            val cell = mEngine?.groupBasicAdapter?.getItemByPosition(firstVisibleItem)
            if (cell is SsDynamicItemCell) {
                stopPlayComment()
                cell.startPlay()
                return
            }
            firstVisibleItem++
        }
        stopVideoPlay()
    }

    /**
     * 停止视频播放
     */
    fun stopVideoPlay() {
        if (UiVideoController.isVideoPlaying()) {
            UiVideoController.releaseVideoView()
        }
    }

    /**
     * 停止优秀评论播放
     */
    fun stopPlayComment() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop()
        }
    }

    /**
     * Passes updateUI a flag computed from the cell at the last visible position, which the
     * variable named firstVisibleItem holds. The flag is false for a feed, the no-more cell or a
     * null-list cell past position 4, and true otherwise, such as for a null-list cell at position
     * 3. It is skipped when the position is 0 or beyond components, or when the head view is not
     * attached.
     */
    fun updateStickHead() {
        val layoutManager = mDataBinding.ssContent.layoutManager as? LinearLayoutManager ?: return
        val firstVisibleItem = layoutManager.findLastVisibleItemPosition()
        if (firstVisibleItem > 0) {
            mEngine?.groupBasicAdapter?.let {
                val lastVisibleItem = it.components
                if (lastVisibleItem != null && lastVisibleItem.size > firstVisibleItem) {
                    val cellItem = lastVisibleItem[firstVisibleItem]
                    if ((it.components[0] as? SsHeadStickyItemCell)?.view?.isAttachedToWindow == true) {
                        (it.components[0] as? SsHeadStickyItemCell)?.updateUI(
                            cellItem !is SsDynamicItemCell && (cellItem !is SsNullListCell || firstVisibleItem <= 4) &&
                                    cellItem !is SsNoMoreFeedsCell
                        )
                    }
                }
            }

        }
    }

    /**
     * Gives the new status to the first card whose first cell is the feeds title.
     */
    fun updateHeadTitle(selectStatus: Int) {
        var index = 0
        mEngine?.groupBasicAdapter?.let { adapter ->
            while (adapter.getCardRange(index) != null && adapter.getCardRange(index).second != null) {
                val cell = adapter.getCardRange(index).second.cells[0]
                if (cell is SsFeedsTitleCell) {
                    cell.updateTitle(selectStatus)
                    break
                }
                index++
            }
        }
    }

    /**
     * On a mute setting change, every feed cell in the adapter refreshes its mute state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: UpdateMuteFlagEvent) {
        mEngine?.groupBasicAdapter?.let {
            it.components?.forEach { cellItem ->
                if (cellItem is SsDynamicItemCell) {
                    cellItem.updateMuteStatus()
                }
            }
        }
    }

    /**
     * 拉取典礼邀请函数据，有则展示，无则不展示
     */
    private fun obtainInvitation() {
        // A second observer on currentSsData, beside the one in initDetail, asks for the
        // invitation of each new term and keeps its id for the display check.
        var currentTermId = 0L
        mViewModel.currentSsData.observe(this) {
            currentTermId = it.ssTermId
            mViewModel.obtainInvitationGuide(it.ssTermId)
        }
        mViewModel.invitationData.observe(this) { inviteBean ->
            showInvitationDialog(inviteBean, currentTermId)
        }
    }

    /**
     * 根据不同类型动态展示邀请函
     */
    private fun showInvitationDialog(inviteBean: InvitationBean?, currentTermId: Long) {
        val popupType: String
        val invitationTitle: String
        when (inviteBean?.type) {
            1L -> {
                popupType = "开学典礼"
                invitationTitle = "诚邀您参加\n源码学院开学典礼"
            }
            2L -> {
                popupType = "学习讲座"
                invitationTitle = "诚邀您参加\n源码学院学习讲座"
            }
            3L -> {
                popupType = "毕业典礼"
                invitationTitle = "诚邀您参加\n源码学院毕业典礼"
            }
            else -> {
                popupType = ""
                invitationTitle = ""
            }
        }
        val isShow = SPUtil.getInstance().getBoolean("$currentTermId$popupType", true)
        if (inviteBean?.wasAlert != true || !isShow) return
        SPUtil.getInstance().put("$currentTermId$popupType", false)
        XPopup.Builder(this).asCustom(
            InvitationDialog(this).setTime(TimeUtil.getTimeByLong(inviteBean.ceremonyTime * 1000))
                .setAddress(inviteBean.ceremonyAddress).setTitle(popupType).setContent(invitationTitle)
        ).show()

        CmHelper.sendInvitationAppearEvent(this, inviteBean.type.toString())
    }

    companion object {

        /**
         * Static, so it lives beyond this activity; the currentSsData observer sets it, and click
         * handlers and analytics read it.
         */
        var currentSsData: CurrentSsData? = null
        private var mCourseId: Long = 0
        var mFromSource: Int = 0
        private var mTermId: Long = 0
        var mRankType: String = "0"

        /**
         * Builds the intent that initData reads; courseId uses a literal key while the other
         * extras use the constants below. The default location 1 makes every full load scroll to
         * the feeds title.
         */
        @JvmStatic
        fun start(
            context: Context, courseId: Long = 0, termId: Long = 0, rankType: String = "0",
            location: String = "1", fromSource: Int = 0
        ) {
            context.startActivity(
                Intent(
                    context, SourceSpaceActivity::class.java
                ).apply {
                    putExtra(TERM_ID, termId)
                    putExtra(RANK_TYPE, rankType)
                    putExtra(LOCATION, location)
                    putExtra("courseId", courseId)
                    putExtra(FROM_SOURCE, fromSource)
                }
            )
        }

        /**
         * Chooses the post-load action in the ssAllCellList observer (1, 2 or 3); the empty
         * default, used when the extra is missing, does nothing.
         */
        private var mLocation: String = ""
        private const val FROM_SOURCE = "fromSource"
        private const val LOCATION = "location"
        private const val TERM_ID = "termId"
        private const val RANK_TYPE = "rankType"
        private const val TAG = "SourceSpaceActivity"
    }

}

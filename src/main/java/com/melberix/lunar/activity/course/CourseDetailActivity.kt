/*
 * Shows one course's nodes as a scrolling list under a collapsing header. It builds that list from
 * a server response and uploads study records cached on the device before the learner moves on.
 * obtainCourseOverall fetches the course and passes it through handleData into handleListData,
 * which maps each node to a single-row or double-row model and then appends any ad item.
 * isUploading and linkId are shared between the row click checks, onResume and the fetch callback,
 * so a cached record is uploaded once and then removed. EventBus events change rows in place after
 * work uploads or package progress.
 */
package com.melberix.lunar.activity.course

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.cmadview.CmAdData
import com.melberix.cmappupdate.CMAppUpdate
import com.melberix.lunar.util.NetUtils as NetworkUtils
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseViewBindingActivity
import com.melberix.lunar.adapter.CdDoubleViewBinder
import com.melberix.lunar.adapter.CdSingleViewBinder
import com.melberix.lunar.adapter.course.CmAdItemBinder
import com.melberix.lunar.bean.CdDoubleLink
import com.melberix.lunar.bean.CdLinkCommon
import com.melberix.lunar.bean.CdSingleLink
import com.melberix.lunar.bean.CourseItemWasClickEvent
import com.melberix.lunar.bean.CourseOverall
import com.melberix.lunar.bean.CourseParams
import com.melberix.lunar.bean.CourseRecordReq
import com.melberix.lunar.bean.InteractiveVideo
import com.melberix.lunar.bean.InteractiveVideoRecord
import com.melberix.lunar.bean.Link
import com.melberix.lunar.bean.NemoDetail
import com.melberix.lunar.bean.NormalDetail
import com.melberix.lunar.bean.Resource
import com.melberix.lunar.bean.Step
import com.melberix.lunar.bean.StudyReportDetail
import com.melberix.lunar.bean.UpdateCourseDetailEV
import com.melberix.lunar.bean.UpdatePackageProgress
import com.melberix.lunar.bean.UpdateUserClickBehavior
import com.melberix.lunar.bean.VideoDetail
import com.melberix.lunar.bean.WorkDetail
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.CdActivityBinding
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.festival.FestivalPopManager
import com.melberix.lunar.interact.keyByLink
import com.melberix.lunar.interact.keyForLinkId
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.AESUtils
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.applyStatusPadding
import com.melberix.lunar.util.checkNeedUpdateVersion
import com.melberix.lunar.util.load
import com.melberix.lunar.util.toastError
import com.melberix.lunar.viewmodel.course.CourseDetailViewModel
import com.drakeet.multitype.MultiTypeAdapter
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import com.prinetia.xzz.utils.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Screen state is reloaded by obtainCourseOverall after creation and on each later resume. Row
 * clicks are routed through checkRecordUploadStatus first.
 */
class CourseDetailActivity : BaseViewBindingActivity() {

    /**
     * Created lazily on first use; its cmAdDataLiveData feeds the ad item that handAdData appends
     * to the list.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(CourseDetailViewModel::class.java) }

    /**
     * Inflated lazily, so the view tree is created the first time getContentView or any view
     * access asks for it.
     */
    val binding by lazy { CdActivityBinding.inflate(layoutInflater) }

    /**
     * Set to true while a cached record upload is pending. It is cleared by obtainCourseOverall
     * (success, failure or network error) and by either upload's error callback. While it is true,
     * each row click shows the uploading toast and is reported as handled.
     */
    private var isUploading = false
    /**
     * Stays null until initData runs; every use goes through a safe call, so events that arrive
     * earlier are ignored.
     */
    private var listAdapter: MultiTypeAdapter? = null

    /**
     * The three ids come from intent extras in initData and default to 0. They form the
     * CourseParams used for every cache key and request on this screen.
     */
    var mCourseId: Long = 0L
    var mPackageId: Long = 0L
    var mTermId: Long = 0L
    /**
     * The last successful response, which may be null. onResume checks its link list to decide
     * whether the cached linkId belongs to this course.
     */
    private var overall: CourseOverall? = null
    /**
     * Copied into every row model built in handleListData.
     */
    private var mPackageName: String = ""

    /**
     * Read before the double-row binder is constructed, because that binder takes it as a
     * constructor argument.
     */
    private var pageFrom: String = ""

    /**
     * Holds the record and behavior upload subscriptions, so onDestroy can clear them. The course
     * fetch is tied to the lifecycle through bindRxLifeCycle instead.
     */
    private val composite = CompositeDisposable()

    // 本地缓存对应的记录
    private var linkId: Long = -1L

    // 视频打卡状态
    private var videoPunchStatus: String? = ""

    /**
     * Supplies the binding's root as the activity layout, which triggers the lazy inflation of
     * binding.
     */
    override fun getContentView(): FrameLayout {
        return binding.root
    }

    /**
     * Returns the "viewName" extra that startActivity sets, or an empty string when the extra is
     * absent.
     */
    override fun viewName(): String {
        return intent.getStringExtra("viewName") ?: ""
    }

    /**
     * Orientation is chosen before any content loads. Tablets are locked to landscape and other
     * devices to portrait, and the page visit is logged with the caller's "page_from" extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ScreenUtils.isPad(MainApplication.context)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        CmHelper.sendPageVisitEventWithWhereFrom(this, "课程详情页", intent.getStringExtra("page_from"))
    }

    /**
     * Sets up the adapter and its binders, then the listeners, then reads the ids, and only then
     * starts the first fetch. obtainCourseOverall builds its request from mCourseId, mPackageId
     * and mTermId, so moving the fetch above the id reads would request course 0.
     */
    override fun initData() {
        applyStatusPadding(binding.cdWrap)
        StatusBarUtil.setStatusBarDark(this, false, 0)
        pageFrom = intent.getStringExtra("page_from").orEmpty()
        mPackageName = intent?.getStringExtra("packageName").toString()
        listAdapter = MultiTypeAdapter()
        // Registers the binder for the ad item. handAdData adds the whole ad list as a single
        // element at the end of the items.
        listAdapter?.register(CmAdItemBinder())
        // Double rows ask checkRecordUploadStatus before opening a course or homework. It returns
        // true when this screen handled the click (no network, an upload pending or just started)
        // and false when no cached record exists.
        listAdapter?.register(CdDoubleLink::class.java, CdDoubleViewBinder(pageFrom).apply {
            // 作业和课程的点击监听
            setListener(object : CdDoubleViewBinder.DoubleViewClickListener {
                override fun onCourseClick(data: CdDoubleLink): Boolean {
                    return checkRecordUploadStatus()
                }

                override fun onHomeworkClick(data: CdDoubleLink): Boolean {
                    return checkRecordUploadStatus()
                }

                // Click reports from the row are sent to the server by uploadUserBehavior.
                override fun onUploadUserBehavior(
                    courseId: Long,
                    packageId: Long,
                    termId: Long,
                    type: String
                ) {
                    uploadUserBehavior(courseId, packageId, termId, type)
                }
            })
            isNemo = true
        })
        // Single rows use the same record check for item clicks. Live-type rows go to toH5Live,
        // which first fetches the server time.
        listAdapter?.register(CdSingleLink::class.java, CdSingleViewBinder().apply {
            listener = object : CdSingleViewBinder.SingleViewClickListener {
                override fun onItemClick(data: CdSingleLink): Boolean {
                    return checkRecordUploadStatus()
                }

                override fun onUploadUserBehavior(
                    courseId: Long,
                    packageId: Long,
                    termId: Long,
                    type: String
                ) {
                    uploadUserBehavior(courseId, packageId, termId, type)
                }

                override fun onLiveTypeClick(data: CdSingleLink) {
                    toH5Live(data)
                }
            }
            setNemo(true)
        })

        // A vertical linear list; the adapter has no items until handleListData assigns them.
        binding.cdContent.layoutManager = LinearLayoutManager(this)
        binding.cdContent.adapter = listAdapter

        // Starts with the header fully expanded, which puts the app bar offset at 0. The offset
        // listener then hides the compact toolbar and shows the large back button.
        binding.cdAppBar.setExpanded(true)
        initListener()
        mCourseId = intent.getLongExtra("courseId", 0L)
        mPackageId = intent.getLongExtra("packageId", 0L)
        mTermId = intent.getLongExtra("termId", 0L)
        obtainCourseOverall(false)
    }

    /**
     * Needs a network connection; otherwise it shows an error toast and sends no request. The
     * server time result goes to CourseDetailLiveServerTimeHandler together with the clicked row
     * and this activity, and errors go to CourseDetailLiveServerTimeErrorHandler. The subscription
     * is not added to composite.
     */
    @SuppressLint("CheckResult")
    private fun toH5Live(data: CdSingleLink) {
        // NetworkUtils elsewhere in this class is an import alias of this same NetUtils class, so
        // both checks call the same method.
        if (!NetUtils.isNetworkAvailable(this)) {
            toastError(R.string.network_error)
            return
        }
        RetrofitManager.get().create(CommonService::class.java).obtainServerTime()
            .compose(ThreadScheduler.compose()).subscribe(CourseDetailLiveServerTimeHandler(data, this), CourseDetailLiveServerTimeErrorHandler)
    }

    /**
     * Shows a centered popup with no head icon, the given title and one "知道了" button. It closes on
     * an outside touch, and needClose is passed straight into PopupViewParams.
     */
    fun showLivePop(context: Context, title: String, needClose: Boolean = true) {
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnTouchOutside(true),
            PopupViewParams(
                PopupViewParams.PopupHeadIconType.TYPE_NONE,
                needClose,
                null,
                title,
                null, null,
                "知道了",
                null,
                null,
                null,
                null,
                null
            )
        )
    }

    // 上传打卡数据
    private fun checkRecordUploadStatus(): Boolean {
        // The return value tells the row binder whether to stop the click. The network check comes
        // first, so an offline click returns true even when nothing is cached.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toastError(R.string.network_connect_fail)
            return true
        }
        // A second click during an upload only repeats the toast, which avoids starting duplicate
        // uploads for the same record.
        if (isUploading) {
            toastError(getString(R.string.uploading_tips))
            return true
        }
        // Built from the screen's ids so that the cache keys match the ones used by onResume and
        // onSuccess.
        val params = CourseParams()
        params.packageId = mPackageId
        params.term_id = mTermId
        params.course_id = mCourseId
        // Both lookups return null while linkId is still -1. onResume skips its first call, so
        // linkId stays -1 until the screen resumes a second time. Until then, every click returns
        // false here.
        val record = localRecord(params)
        val interactive = localInteractiveRecord(params)
        // Nothing is cached, so the row may go ahead with its own click handling.
        if (record == null && interactive == null) {
            return false
        }
        // The flag is set before the requests start, so a second click shows the uploading toast.
        // It is cleared when obtainCourseOverall completes or fails, or by an upload error.
        isUploading = true
        // The uploading toast also appears on the click that starts the upload, so the learner
        // knows why the row did not open.
        toastError(getString(R.string.uploading_tips))
        // Both uploads may run. Each one calls obtainCourseOverall on success, so two cached
        // records lead to two refreshes.
        if (record != null) {
            uploadRecord(record)
        }
        if (interactive != null) {
            uploadInteractiveVideoRecord(interactive)
        }
        // Reports the click as handled, so the row does not open while the upload is in flight.
        return true
    }

    /**
     * Called from initData before the ids are read.
     */
    private fun initListener() {
        // Each ad emission re-runs handAdData. Before the course list is filled, the item list is
        // empty, so no ad is added, but the adapter is still notified.
        viewModel.cmAdDataLiveData.observe(this) { handAdData() }

        // The large back button and the toolbar back button both close the screen.
        binding.cdHeadBack.click { finish() }
        // btnRefresh is nullable; the retry state shown for an API code "429" leads here, and the
        // tap requests the course again.
        binding.cdLoadView.btnRefresh?.click {
            obtainCourseOverall()
        }

        // Tapping the collapsed toolbar expands the header again.
        binding.cdToolbar.click { binding.cdAppBar.setExpanded(true) }
        binding.cdToolbarBack.click { finish() }

        // Swaps the compact toolbar and the large back button by header position. With
        // totalScrollRange 300: an offset of 0 (fully expanded) shows the back button, an offset
        // of -300 gives topOffset 0 (fully collapsed) and shows the toolbar, and an offset of -150
        // is in between and shows the back button.
        binding.cdAppBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // 获得ScrollRange
                val scrollRange = appBarLayout?.totalScrollRange
                // 获得顶部偏移
                val topOffset = scrollRange?.plus(verticalOffset)

                // Full expansion is checked first. When totalScrollRange is 0, both tests would
                // match, and the expanded state wins.
                if (verticalOffset == 0) {
                    binding.cdToolbar.visibility = View.GONE
                    binding.cdHeadBack.visibility = View.VISIBLE
                } else if (topOffset == 0) {
                    binding.cdToolbar.visibility = View.VISIBLE
                    binding.cdHeadBack.visibility = View.GONE
                } else {
                    // The visibility checks avoid setting a value the view already has on every
                    // scroll frame.
                    if (binding.cdToolbar.visibility == View.VISIBLE) {
                        binding.cdToolbar.visibility = View.GONE
                    }
                    if (binding.cdHeadBack.visibility == View.GONE) {
                        binding.cdHeadBack.visibility = View.VISIBLE
                    }
                }
            }

        })
    }

    /**
     * Appends the current ad list as the last list item and always notifies the whole adapter.
     * This includes the case with no ads, which is how a fresh list from handleListData gets
     * drawn.
     */
    private fun handAdData() {
        listAdapter?.run {
            if (hasAdData()) {
                val adData = getAdData()
                // Ads are only appended once course rows exist, so an empty course list never
                // shows an ad alone.
                if (adData != null && items.isNotEmpty()) {
                    val list = items.toMutableList()
                    // 末尾已有广告项时先替换
                    if (list.last() is List<*>) {
                        // The ad item is the ArrayList itself. A trailing List element is
                        // therefore the previous ad entry, and removing it keeps repeated
                        // emissions from stacking ads.
                        list.removeLast()
                    }
                    list.add(adData)
                    // Assigns a new list instead of changing the adapter's current one in place.
                    items = list
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Counts 0 when the LiveData has no value or its data is null.
     */
    private fun hasAdData(): Boolean {
        val size = viewModel.cmAdDataLiveData.value?.data?.size ?: 0
        return size > 0
    }

    private fun getAdData(): ArrayList<CmAdData>? {
        return viewModel.cmAdDataLiveData.value?.data
    }

    /**
     * The refresh argument is not read in this body. The request runs on the scheduler from
     * ThreadScheduler.compose, and its callbacks update the views.
     */
    private fun obtainCourseOverall(refresh: Boolean = true) {
        // Offline, the load view shows an error whose action closes the screen, and no request is
        // sent.
        if (!NetworkHelper.isConnect(this)) {
            binding.cdLoadView.showError(true) { finish() }
            return
        }
        RetrofitManager.get().create(CommonService::class.java)
            .obtainCourseOverall(mCourseId, mPackageId, mTermId)
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<CourseOverall>() {
                // A success also ends any pending upload: the cached records are removed first, so
                // the next click or resume does not upload them again.
                override fun onSuccess(data: CourseOverall?) {
                    // Cleanup runs only when an upload set the flag. A plain refresh leaves cached
                    // records in place for a later upload.
                    if (isUploading) {
                        isUploading = false
                        val params = CourseParams()
                        params.course_id = mCourseId
                        params.packageId = mPackageId
                        params.term_id = mTermId
                        val userId = MelbeRixHelper.cachedUserInfo?.id ?: ""
                        // Removes the course record stored under keyByLink for the current linkId.
                        // That is the same key localRecord reads.
                        SPUtil.getInstance("course_link_record_${userId}")
                            .remove(keyByLink(linkId.toString(), params))
                        // Removes the linkId entry stored under keyForLinkId, the key onResume
                        // reads to find linkId, from the same per-user store.
                        val userId1 = MelbeRixHelper.cachedUserInfo?.id ?: ""
                        SPUtil.getInstance(
                            "course_link_record_${userId1}"
                        ).remove(
                            keyForLinkId(
                                mPackageId,
                                mTermId,
                                mCourseId
                            )
                        )

                        // Removes the interactive video record under the key that
                        // localInteractiveRecord reads.
                        SPUtil.getInstance(
                            "interactive_link_record_${MelbeRixHelper.cachedUserInfo?.id ?: ""}"
                        )
                            .remove(keyByLink(linkId.toString(), params))
                    }

                    // Stored even when null. A later onResume then sees no overall and fetches
                    // again instead of uploading.
                    overall = data
                    // A response without a link list is treated like a load failure, and the
                    // screen offers only to close.
                    if (data?.linkList != null) {
                        val linkList = data.linkList
                        binding.headTitle.text = data.courseName
                        // The toolbar title is cut to 11 characters plus "...". A 13-character
                        // name shows its first 11 characters followed by "...", while an
                        // 11-character name is shown whole. The full name stays in headTitle.
                        val courseName = if (data.courseName.length > 11) {
                            data.courseName.substring(0, 11) + "..."
                        } else {
                            data.courseName
                        }
                        binding.cdToolbarContent.text = courseName
                        // The header image uses rounded corners of dp_4 taken from the live
                        // module's resources.
                        binding.cdHeadIcon.load(
                            data.previewUrl,
                            placeholder = 2131624199,
                            radius = resources.getDimension(com.melberix.live.R.dimen.dp_4).toInt()
                        )

                        // handleData only runs after the header is filled; it hides the load view
                        // and builds the rows.
                        handleData(
                            data.courseName,
                            data.avatarUrl,
                            data.nickname,
                            linkList,
                            data.resourceList,
                            data.completeCourse,
                            data.starNum,
                            data.previewUrl
                        )

                        // An app update check starts when checkNeedUpdateVersion returns a
                        // negative value for the version in the response.
                        if (checkNeedUpdateVersion(version2 = data.appVersion) < 0) {
                            CMAppUpdate.checkUpdate()
                        }
                    } else {
                        binding.cdLoadView.showError(true) { finish() }
                    }
                }

                // API failures follow the same path as network errors.
                override fun onFailure(apiCode: String?, errorMsg: String?) {
                    onNetError(apiCode, errorMsg)
                }

                // Clears isUploading so that clicks are not blocked forever after a failed
                // refresh. Cached records are kept for the next attempt.
                override fun onNetError(apiCode: String?, errorMsg: String?) {
                    MLog.e("CourseDetailActivity", "CourseDetailActivity: ${errorMsg ?: ""}")
                    isUploading = false
                    // Only the "429" code offers a retry; any other code shows the error that
                    // closes the screen.
                    if (TextUtils.equals(apiCode, "429")) {
                        binding.cdLoadView.showRetry(true)
                    } else {
                        binding.cdLoadView.showError(true) { finish() }
                    }
                }
            })
    }

    /**
     * Offline calls are dropped without a message. Only termId and type are sent; the other ids
     * are used only for the event posted after success.
     */
    private fun uploadUserBehavior(courseId: Long, packageId: Long, termId: Long, type: String) {
        if (!NetworkHelper.isConnect(this)) {
            return
        }
        composite.add(
            RetrofitManager.get().create(CommonService::class.java)
                .uploadOverallClickBehavior(UpdateUserClickBehavior(termId, type))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.d("CourseDetailActivity", "uploadUserBehavior success")
                    // A successful report posts CourseItemWasClickEvent for every type except
                    // "STUDY_REPORT".
                    if (type != "STUDY_REPORT") {
                        EventBus.getDefault()
                            .post(CourseItemWasClickEvent(courseId, packageId, termId))
                    }
                }
                ) {
                    // Failures are only logged.
                    MLog.d(
                        "CourseDetailActivity", "uploadUserBehavior failed: " + it.printStackTrace()
                    )
                })
    }

    /**
     * Splits the response's links before the rows are built. A null link in the list is dropped
     * here, so the later steps only see non-null links.
     */
    private fun handleData(
        courseName: String,
        avatarUrl: String,
        nickname: String,
        linkList: List<Link?>,
        resourceList: List<Resource>?,
        completeCourse: Boolean,
        starNum: Int,
        previewUrl: String
    ) {
        // Hides the loading or error view before either outcome is shown.
        binding.cdLoadView.hide()
        // With no links at all, the first header child gets scroll flags 0 so it no longer
        // collapses. The empty view is shown, and the list is made invisible while keeping its
        // space. The adapter items are left untouched.
        if (linkList.isEmpty()) {
            // 没有任何节点(没有排课时)
            val params = binding.cdAppBar.getChildAt(0).layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = 0
            binding.cdAppBar.getChildAt(0).layoutParams = params
            binding.cdEmpty.visibility = View.VISIBLE
            binding.cdContent.visibility = View.INVISIBLE
            return
        }
        // 学习报告
        val newLinkList = linkList.filterNotNull()
        // Links of type 2 are study reports; only the first one supplies the report URL. rList is
        // used only in the log line.
        val srList = newLinkList.filter {
            it.type == 2
        }
        val rList = newLinkList.filter {
            it.type != 2
        }
        MLog.d(
            "CourseDetailActivity",
            "srList.size = ${srList.size}, rList.size = ${rList.size}"
        )

        // Passes every non-null link, report links included, so report nodes still get their own
        // row.
        handleListData(
            courseName, avatarUrl, nickname,
            newLinkList, srList, resourceList, completeCourse, starNum, previewUrl
        )
    }

    /**
     * Turns each link into one row model, records which completed double row each video row
     * follows, then shows the list with the ad item. The row type is chosen first by link.type and
     * then, for type 1, by the node's normalDetail.type and its first step's type.
     */
    private fun handleListData(
        courseName: String,
        avatarUrl: String,
        nickname: String,
        linkList: List<Link>,
        studyReportLinks: List<Link>,
        resourceList: List<Resource>?,
        completeCourse: Boolean,
        starNum: Int,
        previewUrl: String
    ) {
        // 数据获取
        var studyReportUrl = ""
        // 获取学习报告的url
        if (studyReportLinks.isNotEmpty()) {
            // The first report link's URL gets the current user id appended, and this string is
            // copied into the richer row models.
            studyReportUrl =
                studyReportLinks[0].studyReportDetail?.url + "&userId=${MelbeRixHelper.getUserId()}"
        }

        // 直播时间为0的eg:原创探险家这种需要过滤
        val filterLinkList = linkList.filter {
            // Live links (type 9) are kept only when they have a begin time. A missing liveDetail
            // counts as 0, so a live link with beginTime 0 or no detail is dropped before
            // indexing.
            if (it.type == 9) {
                (it.liveDetail?.beginTime ?: 0L) != 0L
            } else {
                true
            }
        }

        // 最近一个已完成的双节点，视频节点会引用它
        var doubleLink: CdDoubleLink? = null
        // Indexed like filterLinkList, and so like the rows from mapIndexed. Only video rows write
        // their slot; every other slot stays null.
        val nearestDoubles = arrayOfNulls<CdDoubleLink>(filterLinkList.size)
        // doubleLink is updated as the links are mapped in order, so each video row sees the
        // latest stored double row above it. For [completed Nemo node A, video, incomplete node,
        // video], both video rows get A. Only double rows built from a Nemo step (type 6) or an
        // interactive video are stored this way.
        val showLinkList = filterLinkList.mapIndexed { index, link ->
            val mNormalDetail = link.normalDetail ?: NormalDetail(
                null,
                arrayListOf<Step?>(null), 0
            )
            // May be null; the live branch reads each field with a default.
            val mLiveDetail = link.liveDetail
            // The default NormalDetail holds a one-element list containing null, which makes
            // mFirstStep below the placeholder Step.
            val mStepList = mNormalDetail.stepList ?: arrayListOf(
                Step(
                    null, "", "", null,
                    0
                )
            )
            // Falls back to an empty placeholder Step when the list is empty or its first element
            // is null, so the branches can read fields without null checks.
            val mFirstStep = if (mStepList.isNotEmpty()) {
                mStepList[0] ?: Step(null, "", "", null, 0)
            } else Step(null, "", "", null, 0)
            // Placeholder details with empty values are created so that every row constructor
            // below receives non-null arguments.
            val mWorkDetail = link.workDetail ?: WorkDetail(
                "", 0L, "", "", "", "", "", ""
            )
            val mNemoDetail = mFirstStep.nemoDetail ?: NemoDetail(
                "", 0, ""
            )
            val mInteractiveVideo = mNormalDetail.interactiveVideo ?: InteractiveVideo(
                "", "", "", 0
            )
            val mVideoDetail = link.videoDetail ?: VideoDetail("", "")
            // Evaluated again for every link. With no report links it hides the report view and
            // yields null; otherwise every link gets the first report link's detail.
            val mStudyReportDetail =
                if (studyReportLinks.isEmpty()) {
                    binding.cdStudyReport.visibility = View.GONE
                    null
                } else studyReportLinks[0].studyReportDetail ?: StudyReportDetail("")

            // 解析数据
            val common: CdLinkCommon = when (link.type) {
                // Type 1 nodes are split by normalDetail.type: 1 dispatches on the first step's
                // type, 2 is an interactive video, and any other value gets a minimal row.
                1 -> {
                    when (mNormalDetail.type) {
                        // Uses the first step only; any later steps in stepList do not affect the
                        // row.
                        1 -> {
                            MLog.d(
                                "CourseDetailActivity",
                                "firstStep.type = ${mFirstStep.type}"
                            )
                            when (mFirstStep.type) {
                                // A completed node becomes a double row with type and course type
                                // 1, and it is stored in doubleLink. An unfinished one becomes
                                // single row type 4 with the same fields and is not stored.
                                6 -> {
                                    // typeForNemo 解析
                                    if (link.isComplete) {
                                        // taskUrl goes through handleVideoUrlDecrypt, so the row
                                        // holds a plain URL even when the server sent an encrypted
                                        // one.
                                        CdDoubleLink(
                                            1, courseName, 1, mCourseId, mPackageId, mTermId,
                                            link.id, link.name, link.previewUrl, link.cardUrl,
                                            link.isComplete, completeCourse, link.wasDone, link.wasClick,
                                            link.isUnlock, link.version,
                                            stepId = mFirstStep.id,
                                            stepType = mFirstStep.type,
                                            stepName = mFirstStep.name,
                                            bcmUrl = mNemoDetail.bcmUrl,
                                            taskUrl = handleVideoUrlDecrypt(mNemoDetail),
                                            taskType = mNemoDetail.taskType,
                                            bcmName = mNemoDetail.name,
                                            workState = mWorkDetail.workState,
                                            workId = mWorkDetail.workId,
                                            workBcmUrl = mWorkDetail.workBcmUrl,
                                            workPreview = mWorkDetail.workPreview,
                                            workPlayerUrl = mWorkDetail.workPlayerUrl,
                                            totalBlocks = mWorkDetail.totalBlocks,
                                            totalRoles = mWorkDetail.totalRoles,
                                            teacherName = mWorkDetail.teacherName,
                                            teacherAvatar = mWorkDetail.teacherAvatar,
                                            avatarUrl = avatarUrl,
                                            nickname = nickname,
                                            studyReportUrl = studyReportUrl,
                                            comment = mWorkDetail.comment,
                                            vid = mNemoDetail.vid,
                                            useAliVod = mNemoDetail.useAliVod,
                                            starNum = starNum,
                                            showComment = link.showComment,
                                            showCommentStepId = link.showCommentStepId,
                                            normalIconUrl = link.normalIconUrl,
                                            grayIconUrl = link.grayIconUrl,
                                            bcmVersion = mWorkDetail.bcmVersion,
                                            description = mNemoDetail.description,
                                            coursePreviewUrl = previewUrl,
                                            noLineVisible = index == 0,
                                            mPackageName = mPackageName
                                        ).also { doubleLink = it }
                                    } else {
                                        // Same fields as the double row. Only the row kind and its
                                        // first argument differ.
                                        CdSingleLink(
                                            4, courseName, 1, mCourseId, mPackageId, mTermId,
                                            link.id, link.name, link.previewUrl, link.cardUrl,
                                            link.isComplete, completeCourse, link.wasDone, link.wasClick,
                                            link.isUnlock, link.version,
                                            stepId = mFirstStep.id,
                                            stepType = mFirstStep.type,
                                            stepName = mFirstStep.name,
                                            bcmUrl = mNemoDetail.bcmUrl,
                                            taskUrl = handleVideoUrlDecrypt(mNemoDetail),
                                            taskType = mNemoDetail.taskType,
                                            bcmName = mNemoDetail.name,
                                            workState = mWorkDetail.workState,
                                            workId = mWorkDetail.workId,
                                            workBcmUrl = mWorkDetail.workBcmUrl,
                                            workPreview = mWorkDetail.workPreview,
                                            workPlayerUrl = mWorkDetail.workPlayerUrl,
                                            totalBlocks = mWorkDetail.totalBlocks,
                                            totalRoles = mWorkDetail.totalRoles,
                                            teacherName = mWorkDetail.teacherName,
                                            teacherAvatar = mWorkDetail.teacherAvatar,
                                            nickname = nickname,
                                            avatarUrl = avatarUrl,
                                            studyReportUrl = studyReportUrl,
                                            comment = mWorkDetail.comment,
                                            vid = mNemoDetail.vid,
                                            useAliVod = mNemoDetail.useAliVod,
                                            starNum = starNum,
                                            showComment = link.showComment,
                                            showCommentStepId = link.showCommentStepId,
                                            normalIconUrl = link.normalIconUrl,
                                            grayIconUrl = link.grayIconUrl,
                                            bcmVersion = mWorkDetail.bcmVersion,
                                            description = mNemoDetail.description,
                                            coursePreviewUrl = previewUrl,
                                            noLineVisible = index == 0,
                                            mPackageName = mPackageName
                                        )
                                    }
                                }
                                // Step type 7 always yields single row type 5, whose player URL is
                                // the first step's h5Detail URL, or empty.
                                7 -> {
                                    CdSingleLink(
                                        5, courseName,
                                        courseId = mCourseId,
                                        packageId = mPackageId,
                                        termId = mTermId,
                                        linkId = link.id,
                                        name = link.name,
                                        previewUrl = link.previewUrl,
                                        cardUrl = link.cardUrl,
                                        complete = link.isComplete,
                                        wasDone = link.wasDone,
                                        wasClick = link.wasClick,
                                        unlock = link.isUnlock,
                                        version = link.version,
                                        workPlayerUrl = mFirstStep.h5Detail?.url ?: "",
                                        showComment = link.showComment,
                                        showCommentStepId = link.showCommentStepId,
                                        normalIconUrl = link.normalIconUrl,
                                        grayIconUrl = link.grayIconUrl,
                                        noLineVisible = index == 0,
                                        mPackageName = mPackageName
                                    )
                                }
                                else -> {
                                    // Other step types give minimal rows with only names, ids and
                                    // states: a double row of type 1 when completed, otherwise a
                                    // single row of type 0. These double rows are not stored in
                                    // doubleLink.
                                    if (link.isComplete) {
                                        CdDoubleLink(
                                            1, courseName,
                                            courseId = mCourseId,
                                            packageId = mPackageId,
                                            termId = mTermId,
                                            name = link.name,
                                            complete = link.isComplete,
                                            unlock = link.isUnlock,
                                            showComment = link.showComment,
                                            showCommentStepId = link.showCommentStepId,
                                            normalIconUrl = link.normalIconUrl,
                                            grayIconUrl = link.grayIconUrl,
                                            noLineVisible = index == 0,
                                            mPackageName = mPackageName
                                        )
                                    } else {
                                        CdSingleLink(
                                            0, courseName,
                                            courseId = mCourseId,
                                            packageId = mPackageId,
                                            termId = mTermId,
                                            name = link.name,
                                            complete = link.isComplete,
                                            unlock = link.isUnlock,
                                            showComment = link.showComment,
                                            showCommentStepId = link.showCommentStepId,
                                            normalIconUrl = link.normalIconUrl,
                                            grayIconUrl = link.grayIconUrl,
                                            noLineVisible = index == 0,
                                            mPackageName = mPackageName
                                        )
                                    }
                                }
                            }
                        }
                        // Type 2 nodes are interactive videos, and their resource is looked up in
                        // the response's resource list.
                        2 -> {
                            // 交互视频对应的资源
                            val source = if (resourceList.isNullOrEmpty()) {
                                null
                            } else {
                                // The first resource whose path equals the video's path; null when
                                // none matches or the list is null or empty.
                                resourceList.firstOrNull { mInteractiveVideo.path == it.path }
                            }

                            // A completed interactive video becomes a double row with type and
                            // course type 2, and it is stored in doubleLink for later video rows.
                            if (link.isComplete) {
                                CdDoubleLink(
                                    2, courseName, 2, mCourseId, mPackageId, mTermId,
                                    link.id, link.name, link.previewUrl, link.cardUrl,
                                    link.isComplete, completeCourse, link.wasDone, link.wasClick,
                                    link.isUnlock, link.version,
                                    bcmUrl = mInteractiveVideo.bcmUrl,
                                    bcmName = mInteractiveVideo.bcmName,
                                    workState = mWorkDetail.workState,
                                    workId = mWorkDetail.workId,
                                    workBcmUrl = mWorkDetail.workBcmUrl,
                                    workPreview = mWorkDetail.workPreview,
                                    workPlayerUrl = mWorkDetail.workPlayerUrl,
                                    totalBlocks = mWorkDetail.totalBlocks,
                                    totalRoles = mWorkDetail.totalRoles,
                                    teacherName = mWorkDetail.teacherName,
                                    teacherAvatar = mWorkDetail.teacherAvatar,
                                    avatarUrl = avatarUrl,
                                    nickname = nickname,
                                    studyReportUrl = studyReportUrl,
                                    comment = mWorkDetail.comment,
                                    path = mInteractiveVideo.path,
                                    starNum = starNum,
                                    toolType = mInteractiveVideo.toolType,
                                    processRecord = mInteractiveVideo.processRecord,
                                    resource = source,
                                    showComment = link.showComment,
                                    showCommentStepId = link.showCommentStepId,
                                    bcmVersion = mWorkDetail.bcmVersion,
                                    description = mInteractiveVideo.description,
                                    coursePreviewUrl = previewUrl,
                                    noLineVisible = index == 0,
                                    mPackageName = mPackageName
                                ).also { doubleLink = it }
                            } else {
                                // The unfinished interactive row takes its bcm fields from the
                                // interactive video, but its taskUrl and taskType come from the
                                // first step's Nemo detail, which is the empty placeholder when
                                // that step has none.
                                CdSingleLink(
                                    4, courseName, 2, mCourseId, mPackageId, mTermId,
                                    link.id, link.name, link.previewUrl, link.cardUrl,
                                    link.isComplete, completeCourse, link.wasDone, link.wasClick,
                                    link.isUnlock, link.version,
                                    stepId = mFirstStep.id,
                                    stepType = mFirstStep.type,
                                    stepName = mFirstStep.name,
                                    bcmUrl = mInteractiveVideo.bcmUrl,
                                    taskUrl = handleVideoUrlDecrypt(mNemoDetail),
                                    taskType = mNemoDetail.taskType,
                                    bcmName = mInteractiveVideo.bcmName,
                                    workState = mWorkDetail.workState,
                                    workId = mWorkDetail.workId,
                                    workBcmUrl = mWorkDetail.workBcmUrl,
                                    workPreview = mWorkDetail.workPreview,
                                    workPlayerUrl = mWorkDetail.workPlayerUrl,
                                    totalBlocks = mWorkDetail.totalBlocks,
                                    totalRoles = mWorkDetail.totalRoles,
                                    teacherName = mWorkDetail.teacherName,
                                    teacherAvatar = mWorkDetail.teacherAvatar,
                                    nickname = nickname,
                                    avatarUrl = avatarUrl,
                                    studyReportUrl = studyReportUrl,
                                    comment = mWorkDetail.comment,
                                    path = mInteractiveVideo.path,
                                    starNum = starNum,
                                    toolType = mInteractiveVideo.toolType,
                                    processRecord = mInteractiveVideo.processRecord,
                                    resource = source,
                                    showComment = link.showComment,
                                    showCommentStepId = link.showCommentStepId,
                                    normalIconUrl = link.normalIconUrl,
                                    grayIconUrl = link.grayIconUrl,
                                    bcmVersion = mWorkDetail.bcmVersion,
                                    description = mInteractiveVideo.description,
                                    coursePreviewUrl = previewUrl,
                                    noLineVisible = index == 0,
                                    mPackageName = mPackageName
                                )
                            }
                        }
                        else -> {
                            // Other normal detail types give a minimal double row of type 2 when
                            // completed, otherwise a single row of type 0. Neither is stored in
                            // doubleLink.
                            if (link.isComplete) {
                                CdDoubleLink(
                                    2, courseName,
                                    courseId = mCourseId,
                                    packageId = mPackageId,
                                    termId = mTermId,
                                    name = link.name,
                                    complete = link.isComplete,
                                    unlock = link.isUnlock,
                                    showComment = link.showComment,
                                    showCommentStepId = link.showCommentStepId,
                                    normalIconUrl = link.normalIconUrl,
                                    grayIconUrl = link.grayIconUrl,
                                    noLineVisible = index == 0,
                                    mPackageName = mPackageName
                                )
                            } else {
                                CdSingleLink(
                                    0, courseName,
                                    courseId = mCourseId,
                                    packageId = mPackageId,
                                    termId = mTermId,
                                    name = link.name,
                                    complete = link.isComplete,
                                    unlock = link.isUnlock,
                                    showComment = link.showComment,
                                    showCommentStepId = link.showCommentStepId,
                                    normalIconUrl = link.normalIconUrl,
                                    grayIconUrl = link.grayIconUrl,
                                    noLineVisible = index == 0,
                                    mPackageName = mPackageName
                                )
                            }
                        }
                    }
                }
                // A study report row (single type 6). Its URL comes from the first report link's
                // detail rather than this link's own, so with several report links they all open
                // the same URL.
                2 -> {
                    // 学习报告
                    CdSingleLink(
                        6, courseName,
                        courseId = mCourseId,
                        packageId = mPackageId,
                        termId = mTermId,
                        linkId = link.id,
                        name = link.name,
                        complete = link.isComplete,
                        wasDone = link.wasDone,
                        unlock = link.isUnlock,
                        workPlayerUrl = mStudyReportDetail?.url ?: "",
                        showComment = link.showComment,
                        showCommentStepId = link.showCommentStepId,
                        normalIconUrl = link.normalIconUrl,
                        grayIconUrl = link.grayIconUrl,
                        noLineVisible = index == 0,
                        mPackageName = mPackageName
                    )
                }
                // Records the latest stored double row above this video. The status check runs
                // before the field is overwritten, so it compares against the previous video row's
                // status, or the last load's status for the first video row.
                3 -> {
                    nearestDoubles[index] = doubleLink
                    handleVideoCheckStatus(mVideoDetail.checkStatus ?: "")
                    // 把新获取的状态赋给这个变量
                    videoPunchStatus = mVideoDetail.checkStatus
                    // The course type is copied from the double row above this video; it is 0 when
                    // no completed Nemo or interactive row precedes it.
                    CdSingleLink(
                        3, courseName, doubleLink?.courseType ?: 0, mCourseId, mPackageId, mTermId,
                        link.id, link.name, link.previewUrl, link.cardUrl, link.isComplete,
                        wasDone = link.wasDone,
                        wasClick = link.wasClick,
                        unlock = link.isUnlock,
                        version = link.version,
                        checkStatus = mVideoDetail.checkStatus,
                        url = mVideoDetail.url,
                        showComment = link.showComment,
                        showCommentStepId = link.showCommentStepId,
                        normalIconUrl = link.normalIconUrl,
                        grayIconUrl = link.grayIconUrl,
                        noLineVisible = index == 0,
                        mPackageName = mPackageName
                    )
                }
                // Live rows (single type 9) carry the live detail with empty or 0 defaults. Only
                // links with a nonzero begin time reach this branch, because of the filter above.
                9 -> {
                    // 直播
                    CdSingleLink(
                        9, courseName, 1, mCourseId, mPackageId, mTermId,
                        link.id, link.name, link.previewUrl, link.cardUrl,
                        link.isComplete, completeCourse, link.wasDone, link.wasClick,
                        link.isUnlock, link.version,
                        nickname = nickname,
                        avatarUrl = avatarUrl,
                        studyReportUrl = studyReportUrl,
                        showComment = link.showComment,
                        showCommentStepId = link.showCommentStepId,
                        normalIconUrl = link.normalIconUrl,
                        grayIconUrl = link.grayIconUrl,
                        coursePreviewUrl = previewUrl,
                        liveId = mLiveDetail?.id ?: "",
                        liveUrl = mLiveDetail?.url ?: "",
                        liveName = mLiveDetail?.name ?: "",
                        liveTeacherName = mLiveDetail?.teacherName ?: "",
                        liveStartTime = mLiveDetail?.beginTime ?: 0L,
                        liveEndTime = mLiveDetail?.endTime ?: 0L,
                        noLineVisible = index == 0,
                        mPackageName = mPackageName
                    )
                }
                else -> {
                    // Unknown link types give the same minimal rows as other fallbacks: a double
                    // row of type 1 when completed, otherwise a single row of type 0.
                    if (link.isComplete) {
                        CdDoubleLink(
                            1, courseName,
                            courseId = mCourseId,
                            packageId = mPackageId,
                            termId = mTermId,
                            name = link.name,
                            complete = link.isComplete,
                            unlock = link.isUnlock,
                            showComment = link.showComment,
                            showCommentStepId = link.showCommentStepId,
                            normalIconUrl = link.normalIconUrl,
                            grayIconUrl = link.grayIconUrl,
                            noLineVisible = index == 0,
                            mPackageName = mPackageName
                        )
                    } else {
                        CdSingleLink(
                            0, courseName,
                            courseId = mCourseId,
                            packageId = mPackageId,
                            termId = mTermId,
                            name = link.name,
                            complete = link.isComplete,
                            unlock = link.isUnlock,
                            showComment = link.showComment,
                            showCommentStepId = link.showCommentStepId,
                            normalIconUrl = link.normalIconUrl,
                            grayIconUrl = link.grayIconUrl,
                            noLineVisible = index == 0,
                            mPackageName = mPackageName
                        )
                    }
                }
            }
            common
        }
        // 视频节点关联最近的双节点
        showLinkList.forEachIndexed { index, it ->
            if (it is CdSingleLink) {
                // Attaches the stored double row to each video row after mapping; every other
                // row's slot in nearestDoubles is null anyway.
                if (it.linkType == 3) {
                    it.doubleLink = nearestDoubles[index]
                }
            }
        }

        // Replaces the items with the new rows. handAdData then appends the ad and calls
        // notifyDataSetChanged, which is the only refresh after this assignment.
        listAdapter?.items = showLinkList
        handAdData()
    }

    // 视频地址解密
    private fun handleVideoUrlDecrypt(detail: NemoDetail): String? {
        // A null encryptUrl counts as false, and taskUrl is returned as it is. Otherwise it is
        // decrypted with the AES key and iv from the current settings.
        return if (detail.encryptUrl == true) {
            val aesInfo = SettingConfigHelper.getCurrentSetting().aesInfo
            AESUtils.decrypt(detail.taskUrl, aesInfo?.key, aesInfo?.iv ?: "")
        } else {
            detail.taskUrl
        }
    }

    // 视频打卡状态
    private fun handleVideoCheckStatus(videoPunchStatus: String) {
        // Posts UpdateCourseDetailEV once a video status moves away from "UNUPLOAD". For example,
        // a previous value of "UNUPLOAD" and a new value of anything else posts the event, while
        // "UNUPLOAD" followed by "UNUPLOAD" does not. The field starts as "", so the first load
        // never posts.
        if ("UNUPLOAD" == this.videoPunchStatus && videoPunchStatus != "UNUPLOAD") {
            EventBus.getDefault().post(
                UpdateCourseDetailEV(mTermId, mCourseId)
            )
        }
        // 实时更新数据
        this.videoPunchStatus = videoPunchStatus
    }

    // 初次显示不请求状态，解决reResume状态导致重复请求
    private var isFirstLoadDatat = true

    /**
     * The first resume is skipped because initData has already requested the course. On later
     * resumes, a cached record for a link of this course is uploaded, and the refresh after the
     * upload reloads the list. Otherwise the course is simply fetched again. When the link is
     * found but neither record is cached, no request is made on that resume.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstLoadDatat) {
            isFirstLoadDatat = false
            return
        }
        val params = CourseParams()
        params.packageId = mPackageId
        params.term_id = mTermId
        params.course_id = mCourseId

        // Stored in the field because localRecord, localInteractiveRecord and the cleanup in
        // onSuccess all build their keys from linkId.
        linkId = SPUtil.getInstance("course_link_record_${MelbeRixHelper.cachedUserInfo?.id ?: ""}")
            .getLong(keyForLinkId(params))
        if (linkId != -1L) {
            if (overall != null) {
                // Only a link id present in the last loaded course counts. An id cached for some
                // other course leads to a plain refresh.
                val link = overall!!.linkList.firstOrNull { it != null && it.id == linkId }
                if (link != null) {
                    // 本地作业上传
                    val record = localRecord(params)
                    val interactive = localInteractiveRecord(params)
                    if (record != null || interactive != null) {
                        // The flag follows network availability, matching the uploads, which send
                        // nothing when offline.
                        isUploading = NetworkUtils.isNetworkAvailable(this)
                        if (record != null) {
                            uploadRecord(record)
                        }
                        if (interactive != null) {
                            uploadInteractiveVideoRecord(interactive)
                        }
                    }
                } else {
                    obtainCourseOverall()
                }
            } else {
                obtainCourseOverall()
            }
        } else {
            obtainCourseOverall()
        }
        // The festival popup check runs on every resume after the first, whichever path was taken
        // above.
        FestivalPopManager.instance.showCoursePop(this, mCourseId)
    }

    /**
     * Success triggers a refresh, whose success callback removes the cached record and clears
     * isUploading. An error clears only the flag, so the record stays cached for the next click or
     * resume.
     */
    private fun uploadRecord(record: CourseRecordReq) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return
        }
        MLog.d("CourseDetailActivity", record.toString())
        composite.add(RetrofitManager.get().create(CommonService::class.java)
            .uploadNormalLink(record)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                obtainCourseOverall()
            }) {
                MLog.e("CourseDetailActivity", "uploadRecord", it)
                isUploading = false
            })
    }

    /**
     * Follows the same success and error pattern as uploadRecord, for the interactive video
     * record.
     */
    private fun uploadInteractiveVideoRecord(record: InteractiveVideoRecord) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return
        }
        MLog.d("rout", "videoRecord info is_----->: $record")
        composite.add(RetrofitManager.get().create(CommonService::class.java)
            .uploadInteractVideoRecord(record)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MLog.d("rout", "uploadInteractiveVideoRecord: success------------>")
                obtainCourseOverall()
            }) {
                MLog.e("CourseDetailActivity", "uploadInteractiveVideoRecord", it)
                isUploading = false
            })
    }

    // 本地试卷提交
    private fun localRecord(params: CourseParams): CourseRecordReq? {
        // Returns null until onResume has read a linkId.
        if (linkId == -1L) {
            return null
        }
        val userId = MelbeRixHelper.cachedUserInfo?.id ?: ""
        // Reads the JSON saved for this link from the per-user course record store. The !!
        // requires getString to return a non-null value for a missing key, and an empty string
        // means no record.
        val data = SPUtil.getInstance("course_link_record_$userId")
            .getString(keyByLink(linkId.toString(), params))!!
        if (data.isNotEmpty()) {
            MLog.d("CourseDetailActivity", data)
            // Parsed with Gson into the request body that uploadRecord sends.
            return Gson().fromJson<CourseRecordReq>(
                data,
                CourseRecordReq::class.java
            )
        }
        return null
    }

    // 本地交互视频提交
    private fun localInteractiveRecord(params: CourseParams): InteractiveVideoRecord? {
        // Returns null until onResume has read a linkId.
        if (linkId == -1L) {
            return null
        }
        val userId = MelbeRixHelper.cachedUserInfo?.id ?: ""
        // Uses the per-user interactive record store under the same keyByLink key. An empty string
        // means no record.
        val data = SPUtil.getInstance("interactive_link_record_$userId")
            .getString(keyByLink(linkId.toString(), params))!!
        if (data.isNotEmpty()) {
            MLog.d("CourseDetailActivity", data)
            return Gson().fromJson<InteractiveVideoRecord>(
                data,
                InteractiveVideoRecord::class.java
            )
        }
        return null
    }

    /**
     * Posts UpdateCourseDetailEV only when both the term id and the course id are nonzero. The
     * pending uploads and behavior reports are then disposed through composite.
     */
    override fun onDestroy() {
        if (mTermId != 0L && mCourseId != 0L) {
            EventBus.getDefault().post(
                UpdateCourseDetailEV(
                    mTermId,
                    mCourseId
                )
            )
        }
        super.onDestroy()
        composite.clear()
    }

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate, initData and viewName. The
         * pageName argument is stored under "packageName", which initData reads into mPackageName.
         */
        fun startActivity(
            context: Context,
            courseId: Long,
            packageId: Long,
            termId: Long,
            pageFrom: String,
            pageName: String
        ) {
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("viewName", "课程详情页")
            intent.putExtra("courseId", courseId)
            intent.putExtra("packageId", packageId)
            intent.putExtra("packageName", pageName)
            intent.putExtra("termId", termId)
            intent.putExtra("page_from", pageFrom)
            context.startActivity(intent)
        }
    }

    /**
     * After a work upload, marks the first matching double row whose workState is "NOT_COMMIT" or
     * empty as "NOT_REVIEW" and redraws only that row. A matching row in any other state is
     * skipped, and the scan continues.
     */
    @Subscribe
    fun onEventArrived(event: WorkUplodSuccessEV?) {
        if (event == null) {
            return
        }
        listAdapter?.items?.let {
            it.forEachIndexed { index, any ->
                if (any is CdDoubleLink) {
                    if (event.enterClassBean != null && event.enterClassBean?.linkId == any.linkId) {
                        if (any.workState == "NOT_COMMIT" || any.workState.isNullOrEmpty()) {
                            any.workState = "NOT_REVIEW"
                            listAdapter?.notifyItemChanged(index)
                            // Returns from the whole handler, so at most one row changes per
                            // event.
                            return
                        }
                    }
                }
            }
        }
    }

    // 更新包解锁和完结
    @Subscribe
    fun onEventArrived(progressEV: UpdatePackageProgress?) {
        // A package progress event marks every unfinished double row as complete and plays its
        // completion animation through the "doCompleteAnim" payload. Every single row is set
        // unlocked and redrawn with "doUnlockAnim", even when it was already unlocked. The ad item
        // matches neither type and is left alone.
        if (progressEV == null) {
            return
        }

        listAdapter?.items?.let {
            it.forEachIndexed { index, any ->
                if (any is CdDoubleLink) {
                    if (any.completeCourse.not()) {
                        any.completeCourse = true
                        listAdapter?.notifyItemChanged(index, "doCompleteAnim")
                    }
                }

                if (any is CdSingleLink) {
                    any.isUnlock = true
                    listAdapter?.notifyItemChanged(index, "doUnlockAnim")
                }
            }
        }
    }
}

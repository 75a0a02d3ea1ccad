/*
 * Shows a course package's curriculum: teacher info, a row of progress counters, and an expandable
 * list of chapters with their course cards. Taps on those cards lead on to course screens. Data
 * comes from the activity-scoped view model: `initData` starts a load and collects
 * `courseDataWrap`. Each emission reports load timing, stops the refresh spinner, fills the header
 * and progress rows, rebuilds the chapter nodes in `handleChapter`, then requests an ad that
 * `handleAd` appends. `mDatas` is the one node list that both `handleChapter` and `handleAd`
 * change and pass to `listAdapter`. Subclasses supply the list layout manager and the progress
 * height resources.
 */
package com.melberix.lunar.fragment.curriculum

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.melberix.cmadview.CmAdData
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.CurriculumViewModule
import com.melberix.lunar.activity.course.BaseCourseDetailActivityV2
import com.melberix.lunar.activity.course.CourseDetailActivity
import com.melberix.lunar.adapter.CpSectionAdapter
import com.melberix.lunar.adapter.ProgressAdapter
import com.melberix.lunar.adapter.SectionContentProvider
import com.melberix.lunar.bean.AdData
import com.melberix.lunar.bean.Chapter
import com.melberix.lunar.bean.ChapterCourse
import com.melberix.lunar.bean.Course
import com.melberix.lunar.bean.CurriculumData
import com.melberix.lunar.bean.NetWorkResult
import com.melberix.lunar.bean.ProgressItemBean
import com.melberix.lunar.bean.SectionContent
import com.melberix.lunar.bean.SectionTitle
import com.melberix.lunar.bean.UpdateStarEvent
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.event.JumpCourseEvent
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.fragment.curriculum.adapter.GroupBackgroundDecoration
import com.melberix.lunar.retro2.AdService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.util.DateUtil
import com.melberix.lunar.util.phoneDetection
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.shapeableui.shape.CvShapeFrameLayout
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetworkHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

/**
 * Subclasses must return dimension resource ids from the two progress-height methods and a layout
 * manager for the chapter list; everything else is shared here.
 */
abstract class BaseCurriculumFragment : BaseFragment2(),
    SectionContentProvider.OnContentClickListener,
    SectionContentProvider.OnSourceEggInteract,
    OnRefreshListener {

    /**
     * Keyed to the activity, so every fragment of the same activity that asks for
     * `CurriculumViewModule` shares this instance. Being lazy, its first access needs the fragment
     * to be attached, because `requireActivity` throws otherwise.
     */
    val viewModule by lazy {
        ViewModelProvider(requireActivity())[CurriculumViewModule::class.java]
    }

    /**
     * The text mode most recently applied to the adapter. It lets the observer in `initListener`
     * rebuild only on a real change, and it starts as true to match the fallback in `isTextMode`.
     */
    private var lastTextModule = true

    override fun initData() {
        obtainData()
        // Captures the term id once, so every timing report from this collector carries the id
        // seen at start.
        val extraMap = hashMapOf("term_id" to viewModule.mTermId.toString())
        viewModule.courseDataWrap.onEach {
            val curriculumData = it.curriculumData
            // The `when` must cover every result kind because it is used as an expression. A
            // failure without a message yields an empty `error_msg`.
            val (status, msg) = when (curriculumData) {
                is NetWorkResult.Success -> "success" to ""
                is NetWorkResult.Error -> "fail" to (curriculumData.msg ?: "")
            }
            // The network event always carries `error_msg`, even when it is empty. The page event
            // adds it only on failure.
            if (viewModule.shouldReportCourseListLoadTime()) {
                SensorsTimerReport.trackNetLoadFinish(
                    "course_package_detail",
                    extraMap, hashMapOf("status" to status, "error_msg" to msg)
                )
                val properties = hashMapOf("status" to status)
                if (status != "success") {
                    properties["error_msg"] = msg
                }
                SensorsTimerReport.trackPageLoadFinish(
                    "course_package_detail",
                    extraMap, properties
                )
            }
            // Runs on every emission, success or error, so a pull-to-refresh spinner is always
            // released.
            srLayout?.finishRefresh()
            if (curriculumData is NetWorkResult.Success) {
                val data = curriculumData.data
                // An empty or null nickname blanks the label instead of formatting the "my
                // teacher" string with nothing.
                teacherName?.text = if (data.teacherNickName.isNullOrEmpty()) "" else MainApplication.context.getString(
                    R.string.curriculum_my_teacher, data.teacherNickName
                )
                teacherAvatar?.let { avatar ->
                    Glide.with(this).load(data.teacherAvatarUrl).into(avatar)
                }
                handleProgress(data)

                // With no chapters, `handleChapter` and the ad request are skipped, so the list
                // keeps whatever it showed before.
                if (!data.chapters.isNullOrEmpty()) {
                    val sourceEggs = it.sourceEggs
                    // Source eggs are optional: if their request failed, chapters are still built,
                    // just without eggs. A null `hideUnlockTime` counts as false.
                    if (sourceEggs is NetWorkResult.Success) {
                        handleChapter(data.chapters, sourceEggs.data, data.hideUnlockTime == true)
                    } else {
                        handleChapter(data.chapters, hideUnlockTime = data.hideUnlockTime == true)
                    }
                    // Requested after every successful load that has chapters. `handleAd` replaces
                    // any earlier ad node, so repeats do not stack.
                    getAdData(viewModule.mPackageId.toString())
                }
            }

            if (curriculumData is NetWorkResult.Error) {
                // Failures whose code is exactly "429" are not sent to the custom log; all other
                // error codes are.
                if (!TextUtils.equals(curriculumData.code, "429")) {
                    // 打日志
                    CMLog.createCustomLog().addIndex("code", curriculumData.code)
                        .addIndex("errorMsg", curriculumData.msg)
                        .addIndex("mTermId", viewModule.mTermId.toString())
                        .addIndex("msg", "课表详情页调用失败")
                        .commitLogAndException("课表", "课表页面出错~")
                }
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Created with the fragment rather than its view, so it outlives view recreation. `initView`
     * attaches it to the progress list each time.
     */
    private val progressAdapter = ProgressAdapter()

    /**
     * Builds up to three progress rows: finished courses, review and video work. A row needs both
     * of its counts to be non-null, and the review and video rows also need their show flag to be
     * true. For example, finish 3/10 plus review 1/4 with `showReviewFlag` true and
     * `showVideoWorkFlag` false gives two rows.
     */
    fun handleProgress(data: CurriculumData) {
        val bean = arrayListOf<ProgressItemBean>()
        data.run {
            if (finishNum != null && courseNum != null) {
                bean.add(
                    ProgressItemBean(
                        ContextCompat.getString(MainApplication.context, R.string.curriculum_finish_course),
                        R.color.color_06BDA9,
                        R.color.color_1f06BDA9, finishNum, courseNum
                    )
                )
            }
            if (reviewNum != null && allReviewNum != null && showReviewFlag == true) {
                bean.add(
                    ProgressItemBean(
                        ContextCompat.getString(MainApplication.context, R.string.curriculum_review),
                        R.color.cor_07C1FE,
                        R.color.color_1f07C1FE, reviewNum, allReviewNum
                    )
                )
            }
            if (videoWorkNum != null && allVideoWorkNum != null && showVideoWorkFlag == true) {
                bean.add(
                    ProgressItemBean(
                        ContextCompat.getString(MainApplication.context, R.string.curriculum_work),
                        R.color.color_FF3D49,
                        R.color.color_1fFF3D49, videoWorkNum, allVideoWorkNum
                    )
                )
            }
        }
        // The arrow shows, and the container becomes tappable, only when there are at least two
        // rows to expand into.
        dropDown?.isVisible = bean.size > 1
        progressContainer?.isClickable = bean.size > 1
        progressAdapter.setData(bean)
        progressAdapter.notifyDataSetChanged()
    }

    /**
     * A dimension resource id for the expanded progress list. The expand animation scales it by
     * the row count divided by three.
     */
    abstract fun getProgressMaxHeight(): Int

    /**
     * A dimension resource id for the collapsed progress list height.
     */
    abstract fun getProgressMinHeight(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `initView` must come first: the observer set up in `initListener` rebuilds the adapter
        // on `cpContent`, which `initView` looks up.
        initView()
        initListener()
    }

    /**
     * 用户”获得星星“推送数据回来更新星星数据
     * @param starEvent UpdateStarEvent
     */
    @Subscribe
    fun onEventArrived(starEvent: UpdateStarEvent?) {
        // Events for other packages are ignored.
        if (null == starEvent) return
        if (viewModule.mPackageId != starEvent.packageId) return

        // The index is only used when a card was found, so its starting value of 0 never reaches
        // the adapter on its own.
        var findScIndex = 0
        var findSc: SectionContent? = null

        // Searches the adapter's current items, so only a card present there can be updated.
        val data = listAdapter?.data ?: return
        for ((index, baseNode) in data.withIndex()) {
            val sc = baseNode as? SectionContent
            // Only ever raises stars. A card at 2 stars takes an event of 3, while an event of 1
            // or 2 for the same course and term is ignored. The first match stops the search.
            if (sc != null && sc.termId == starEvent.termId && sc.getCourseId() == starEvent.courseId &&
                sc.countStars < starEvent.stars
            ) {
                findScIndex = index
                findSc = sc.apply {
                    this.countStars = starEvent.stars
                }
                break
            }
        }
        if (null != findSc) {
            listAdapter?.setData(findScIndex, findSc)
        }
    }

    @Subscribe
    fun onEventArrived(jumpEvent: JumpCourseEvent?) {
        // The `return` inside `forEach` leaves the whole handler, so only the first card with a
        // matching course id is opened, exactly as if it had been tapped.
        if (null == jumpEvent) return
        if (viewModule.mPackageId != jumpEvent.packageId) return

        listAdapter?.data?.forEach { baseNode ->
            if (baseNode is SectionContent && baseNode.isEqualsCourseId(jumpEvent.courseId)) {
                onContentClick(baseNode)
                return
            }
        }
    }


    private var cpContent: RecyclerView? = null
    private var srLayout: SmartRefreshLayout? = null
    private var teacherName: TextView? = null
    private var teacherAvatar: ImageView? = null
    private var progressContainer: View? = null
    /**
     * Subclasses can read the shadow container but only `initView` assigns it.
     */
    var shadowBg: CvShapeFrameLayout? = null
        private set
    private var dropDown: View? = null

    fun initView() {
        // `onContentClick` depends on this context; until `initView` runs, card clicks do nothing.
        mContext = context
        cpContent = view?.findViewById(R.id.cp_content)
        srLayout = view?.findViewById(R.id.sr_layout)
        srLayout?.setOnRefreshListener(this)
        // The chapter-group background decoration is added on tablet-sized devices only.
        if (context.isPadDevice()) {
            cpContent?.addItemDecoration(GroupBackgroundDecoration())
        }
        teacherName = view?.findViewById(R.id.teacher_name)
        teacherAvatar = view?.findViewById(R.id.teacher_avatar)

        val progressList = view?.findViewById<RecyclerView>(R.id.recycler)
        progressList?.adapter = progressAdapter
        progressList?.layoutManager = LinearLayoutManager(context)
        progressContainer = view?.findViewById(R.id.progress_container)
        val progressBg = view?.findViewById<View>(R.id.progress_bg)
        shadowBg = view?.findViewById(R.id.shadow_bg)
        dropDown = view?.findViewById(R.id.drop_down)
        // Held outside the collector, so each new expand state cancels the running animation.
        // Because the next one starts from the current height, reversing midway continues smoothly
        // instead of jumping.
        var heightAnimator: ValueAnimator? = null
        // Toggling only goes through the view model. The visual change happens when `expandedFlow`
        // emits below.
        progressContainer?.setOnClickListener { viewModule.switchProgressList() }
        viewModule.expandedFlow.onEach {
            dropDown?.rotation = if (it) 180F else 0F
            val startHeight = progressList?.layoutParams?.height ?: 0
            // Expanded height is the row count over three times the max dimension. With 2 rows and
            // a 150px max this gives 100px; collapsed, it is the min dimension.
            val targetHeight =
                (if (it) progressAdapter.itemCount / 3F * resources.getDimension(getProgressMaxHeight())
                else resources.getDimension(getProgressMinHeight())).toInt()
            val startValue = progressContainer?.alpha ?: 0F
            val targetValue = if (it) 1F else 0F
            // The shadow is shown only while the list is expanded and cleared to a transparent
            // colour when collapsed.
            shadowBg?.shadowHelper?.shadowColor = ContextCompat.getColor(
                requireContext(),
                if (it) cn.melberix.mediaplayer.R.color.color_1a6b757f else R.color.trans_00000000
            )
            shadowBg?.shadowHelper?.shadowColorAlpha = if (it) 1F else 0F
            shadowBg?.shadowHelper?.applyToView()
            heightAnimator?.cancel()
            val newAnimator = ValueAnimator.ofFloat(0F, 1F)
            newAnimator.duration = 300
            newAnimator.interpolator = AccelerateDecelerateInterpolator()
            // Interpolates height and background alpha with the animated fraction. Going from 60px
            // to 150px, a fraction of 0.5 sets the height to 105px.
            newAnimator.addUpdateListener { valueAnimator ->
                val animatorValue = valueAnimator.animatedFraction
                progressList?.layoutParams?.height =
                    startHeight + ((targetHeight - startHeight) * animatorValue).toInt()
                progressList?.requestLayout()
                progressBg?.alpha = startValue + ((targetValue - startValue) * animatorValue)
            }
            newAnimator.start()
            heightAnimator = newAnimator
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Runs last, once `cpContent` has been found.
        resetSectionAdapter()
    }

    private var mContext: Context? = null
    /**
     * -1 means there is no position to scroll to after the chapters load.
     */
    private var mSelectedIndex = -1

    private var mSelectedCourse: Course? = null
    /**
     * The top-level node list handed to `listAdapter`. `handleChapter` replaces it and `handleAd`
     * appends the ad node to it.
     */
    private var mDatas: MutableList<BaseExpandNode>? = null
    private var listAdapter: CpSectionAdapter? = null


    /**
     * Turns chapters into title nodes, each holding one content card per chapter course. It keeps
     * the open or closed state of chapters already shown, then publishes the list to the adapter.
     */
    fun handleChapter(
        chapters: List<Chapter>?, courseEggs: List<CourseEggData>? = null, hideUnlockTime: Boolean = false
    ) {
        // A null list leaves the current nodes and adapter untouched.
        chapters ?: return
        val oldDatas = mDatas
        val sectionList = mutableListOf<BaseExpandNode>()
        for (index in chapters.indices) {
            // 遍历添加每个章节内容
            val newSectionTitle =
                SectionTitle(chapters[index].chapterId ?: 0, chapters[index].chapterName ?: "", index == 0)
            // The default: unlocked chapters open and locked ones closed. The restore step below
            // can override this for chapters already shown.
            newSectionTitle.isExpanded = chapters[index].chapterUnlocked == true
            val chaptersCourses = chapters[index].chaptersCourses
            if (!chaptersCourses.isNullOrEmpty()) {
                val list = mutableListOf<BaseNode>()
                for (i in chaptersCourses.indices) {
                    // 遍历添加每个章节包含的课程
                    val chapterCourse: ChapterCourse = chaptersCourses[i]
                    // 以 statusV2 作为直播状态
                    chapterCourse.run { newLive?.status = newLive?.statusV2 }

                    // Attaches the first egg whose course id equals the id of any course inside
                    // this chapter course, or no egg if none match.
                    val eggData = courseEggs?.find { egg ->
                        (chapterCourse.courses?.filter { it.courseId == egg.courseId?.toLong() }).isNullOrEmpty().not()
                    }
                    val sectionContent = SectionContent(
                        chapterCourse.countStars ?: 0,
                        chapterCourse.totalStars ?: 0,
                        viewModule.mTermId,
                        chapterCourse.unlockTime ?: 0,
                        chapterCourse.wasUnlock == true,
                        hideUnlockTime = hideUnlockTime,
                        bcmWorkState = chapterCourse.bcmWorkState ?: 0,
                        isLast = i == chaptersCourses.size - 1,
                        packageName = chapterCourse.packageName,
                        photoWorkState = chapterCourse.photoWorkState,
                        videoWorkState = chapterCourse.videoWorkState ?: 0,
                        homeworkState = chapterCourse.homeworkState ?: 0,
                        now = chapterCourse.now ?: 0,
                        bcmWorkClick = chapterCourse.bcmWorkClick == true,
                        homeworkClick = chapterCourse.homeworkClick == true,
                        videoWorkClick = chapterCourse.videoWorkClick == true,
                        previewUrl = chapterCourse.previewUrl,
                        restrictFlag = chapterCourse.restrictFlag,
                        restrictGuideRoute = chapterCourse.restrictGuideRoute,
                        isUnlockTimeAfterHalfYear = chapterCourse.isUnlockTimeAfterHalfYear,
                        courses = chapterCourse.courses?.toMutableList(),
                        photoWorkClick = chapterCourse.photoWorkClick == true,
                        newLive = chapterCourse.newLive,
                        packageId = chapterCourse.packageId ?: 0,
                        sourceEgg = eggData
                    )

                    list.add(sectionContent)
                }
                newSectionTitle.setChildren(list)
            }

            sectionList.add(newSectionTitle)
        }

        // The new list holds no ad node; the follow-up `getAdData` call adds one back.
        mDatas = sectionList
        // Any exception while restoring state or submitting the list is swallowed, and `mDatas`
        // keeps the new nodes even if the adapter did not take them.
        runCatching {
            // 保留旧数据中章节的展开状态
            if (oldDatas != null) {
                for (oldData in oldDatas.filterIsInstance<SectionTitle>()) {
                    // Chapters are matched by id. A chapter new to this load keeps its
                    // unlock-based state.
                    val newBean = mDatas?.filterIsInstance<SectionTitle>()?.find { it.id == oldData.id } ?: continue
                    newBean.isExpanded = oldData.isExpanded
                }
            }
            listAdapter?.setList(mDatas)
        }

        // Scrolling waits 100ms so the freshly set list has time to lay out. `hasScrollTo` lives
        // on the shared view model, so the scroll happens only once even though `onResume` and
        // refresh reload the data.
        cpContent?.postDelayed({
            runCatching {
                if (mSelectedIndex != -1) {
                    if (!viewModule.hasScrollTo) {
                        cpContent?.scrollToPosition(mSelectedIndex)
                        viewModule.hasScrollTo = true
                        mSelectedCourse?.let { listAdapter?.updateLastStudyItem(it) }
                    }
                }
            }
        }, 100)
    }

    /**
     * Builds a new, empty adapter in the current text mode and attaches it with a fresh layout
     * manager from the subclass. Callers must submit `mDatas` afterwards to show content.
     */
    fun resetSectionAdapter() {
        isTextMode().also { textModule ->
            listAdapter = CpSectionAdapter(this, this, textModule).apply {
                this.setHasStableIds(true)
            }
            cpContent?.run {
                this.setHasFixedSize(true)
                // Item animations are turned off entirely for this list.
                this.itemAnimator = null
                this.isNestedScrollingEnabled = false
                this.layoutManager = getLayoutManager(this, context)
                this.adapter = listAdapter
            }
        }
    }

    abstract fun getLayoutManager(recyclerView: RecyclerView, context: Context): RecyclerView.LayoutManager

    /**
     * Falls back to text mode while the view model holds no value yet.
     */
    fun isTextMode(): Boolean = viewModule.isTextModule.value ?: true

    fun initListener() {
        // Set before observing, so when LiveData delivers its current value on start, it matches
        // and causes no rebuild.
        lastTextModule = isTextMode()
        viewModule.isTextModule.observe(viewLifecycleOwner) {
            if (it != lastTextModule) {
                lastTextModule = it
                resetSectionAdapter()
                // The new adapter starts empty, so the existing nodes are submitted again.
                listAdapter?.setList(mDatas)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from a course screen picks up new stars and
        // progress.
        obtainData()
    }

    fun obtainData() {
        viewModule.obtainCurriculumData()
    }

    /**
     * Failures and network errors are ignored, so the list simply stays without an ad.
     */
    fun getAdData(packageId: String) {
        val adService = RetrofitManager.get().create(AdService::class.java)
        adService?.getAdInfo("TANYUE_APP", "COURSE_CALENDAR_BOTTOM", packageId)?.compose(ThreadScheduler.compose())
            ?.safeSubscribe(object : CommonSubcriber<ArrayList<CmAdData>>() {
                override fun onFailure(code: String, msg: String) {
                    // nothing
                }

                override fun onNetError(code: String, msg: String) {
                    // nothing
                }

                override fun onSuccess(data: ArrayList<CmAdData>) {
                    handleAd(data)
                }

            })
    }

    fun handleAd(list: List<CmAdData>?) {
        // A null or empty reply keeps any ad node already present.
        if (list.isNullOrEmpty()) return
        // Removing the previous ad first keeps at most one ad node in the list.
        mDatas?.removeAll { it is AdData }
        mDatas?.add(AdData().apply {
            // The cast succeeds for the list from `getAdData`, which passes an `ArrayList`.
            // Another read-only list would leave `cmAdData` null.
            cmAdData = list as? MutableList<CmAdData>
        })
        listAdapter?.setList(mDatas)
    }

    override fun onContentClick(sectionContent: SectionContent) {
        // Does nothing until `initView` has set `mContext`.
        mContext?.let {
            SensorsCustomReport.reportCourseCardClick(
                "课程详情页",
                sectionContent.getCourseId().toString(),
                sectionContent.packageId.toString(),
                sectionContent.packageName,
                sectionContent.getCourseName(),
                sectionContent.courseTag,
                if (sectionContent.getCourseComplete()) "已完课" else "未完课",
                if (sectionContent.wasUnlock) "已解锁" else "未解锁",
                null,
                sectionContent.newLive?.status
            )
            doJumpSection(it, sectionContent)
            // Sent once per stamp: the stored time is cleared after reporting. With `beforeTime`
            // at 10000 and the clock at 12500, "2500" (milliseconds) is sent.
            if (viewModule.beforeTime != 0L) {
                val lessUseTime = (SystemClock.elapsedRealtime() - viewModule.beforeTime).toString()
                CmHelper.sendCurriculumItemClickEvent(
                    it, viewModule.mPackageId, sectionContent.termId, sectionContent.getCourseIdStr(), lessUseTime
                )
                viewModule.beforeTime = 0
            }
        }
    }

    /**
     * Checks happen in order. With no network, an error toast is shown. If the card is unlocked or
     * its live status is 2 or 4, the course opens. Status 1 shows the live start time. Anything
     * else shows the locked message.
     */
    fun doJumpSection(context: Context, sectionContent: SectionContent) {
        if (!NetworkHelper.isConnect(context)) {
            toastError(R.string.error_connect_net)
        } else if (sectionContent.wasUnlock || sectionContent.newLive?.status == 2 ||
            sectionContent.newLive?.status == 4
        ) {
            // Restricted cards open their guide route instead of the course, and the device check
            // is skipped for them.
            if (sectionContent.restrictFlag == true) {
                router(context, sectionContent.restrictGuideRoute, null)
            } else if (!context.phoneDetection(sectionContent)) {
                return
            } else {
                // Lesson types 1 and 2 open the detail screen for a single course id. Every other
                // type opens the V2 screen with all the courses on the card.
                if (sectionContent.getLessonType() == 1 || sectionContent.getLessonType() == 2) {
                    CourseDetailActivity.startActivity(
                        requireContext(), sectionContent.getCourseId(), viewModule.mPackageId, sectionContent.termId,
                        "课程详情页-课程卡片", viewModule.mPackageName
                    )
                } else {
                    val courseList = ArrayList<CourseDownloadRelativeBean>()
                    val courses = sectionContent.courses
                    courses?.forEach { course ->
                        courseList.add(
                            CourseDownloadRelativeBean(
                                course.courseId ?: 0L,
                                sectionContent.termId,
                                sectionContent.packageId,
                                course.courseName,
                                sectionContent.previewUrl,
                                sectionContent.packageName ?: "",
                                lessonType = sectionContent.getLessonType(),
                                editorType = course.editorType
                            )
                        )
                    }
                    BaseCourseDetailActivityV2.launch(requireContext(), "课程详情页-课程卡片", courseList)
                }
            }
        } else if (sectionContent.newLive?.status == 1) {
            val liveStartTime = sectionContent.newLive?.startTime ?: 0
            toastWarn(getString(R.string.current_class, DateUtil.getLiveRoomUnlockTime(liveStartTime, true)))
        } else {
            // The first entry is the format string and the second is the formatted unlock time
            // filled into it.
            val result = ArrayList(
                listOf(
                    string(R.string.course_not_unlock),
                    DateUtil.getUnlockTime(sectionContent.unlockTime, true, isUnlockTimeAfterHalfYear = sectionContent.isUnlockTimeAfterHalfYear)
                )
            )
            // Cards unlocking after half a year get their own fixed message instead of the
            // formatted one.
            if (sectionContent.isUnlockTimeAfterHalfYear == true) {
                toastWarn(R.string.unlock_half_year)
                return
            }
            toastWarn(String.format(Locale.CHINESE, result[0], result[1]))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        obtainData()
    }

    override fun onDestroyView() {
        // Detaching the adapter before the view goes lets the list release its item views. A new
        // adapter is made when the next view is built.
        cpContent?.adapter = null
        super.onDestroyView()
    }

    override fun sourceEggToFinish(sectionContent: SectionContent, courseId: Long?) {
        context?.let { ctx ->
            val findBean = if (courseId != null) {
                listAdapter?.data?.lastOrNull {
                    (it as? SectionContent)?.getCourseId() == courseId
                }?.let { it as? SectionContent }
            } else {
                sectionContent
            }

            val finalBean = findBean ?: sectionContent
            doJumpSection(ctx, finalBean)
        }
    }
}

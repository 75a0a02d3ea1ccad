/*
 * Loads and shapes the data behind the source-space screen, turning service responses into
 * LiveData that the UI observes, mostly as lists of BaseCell2 cells. obtainBaseData starts the
 * main chain: the period list picks a term, and that term's course list is fetched. Handling the
 * course list builds the course-selector cells, fills the shared CurrentSsData record and picks a
 * window of up to four unlocked courses in mCurrentCourseList. obtainAll joins the ranking,
 * video-work and feed requests into one page of cells that includes that window. Other methods
 * refresh one section each, page the feeds, change the selection or submit likes. Results are
 * published with postValue, so anything read back through .value shows only posts the main thread
 * has already applied.
 */
package com.melberix.lunar.sourcespace.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melberix.live.R
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.BaseCell2
import com.melberix.lunar.bean.InvitationBean
import com.melberix.lunar.bean.TeacherInCharge
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sourcespace.bean.BaseCellItem
import com.melberix.lunar.sourcespace.bean.ClassDynamicList
import com.melberix.lunar.sourcespace.bean.ClassDynamicListItem
import com.melberix.lunar.sourcespace.bean.ClassSourceSpaceCompose
import com.melberix.lunar.sourcespace.bean.ClassVideoWorkItem
import com.melberix.lunar.sourcespace.bean.Course
import com.melberix.lunar.sourcespace.bean.CourseListResponse
import com.melberix.lunar.sourcespace.bean.CoursePeriodListResponse
import com.melberix.lunar.sourcespace.bean.CoursePeriodListResponseItem
import com.melberix.lunar.sourcespace.bean.CourseRankListResponse
import com.melberix.lunar.sourcespace.bean.CurrentSsData
import com.melberix.lunar.sourcespace.bean.FeedRedDot
import com.melberix.lunar.sourcespace.bean.FeedsCell2
import com.melberix.lunar.sourcespace.bean.FeedsCellItem
import com.melberix.lunar.sourcespace.bean.FeedsTitleCell2
import com.melberix.lunar.sourcespace.bean.NullListViewCell2
import com.melberix.lunar.sourcespace.bean.NullListViewItem
import com.melberix.lunar.sourcespace.bean.SelectorContentCell2
import com.melberix.lunar.sourcespace.bean.SelectorLineCell2
import com.melberix.lunar.sourcespace.bean.SsFeedsItemCellStyle
import com.melberix.lunar.sourcespace.bean.SsHeadSticky
import com.melberix.lunar.sourcespace.bean.SsHeadStickyCell2
import com.melberix.lunar.sourcespace.bean.SsNoMoreFeedsCell2
import com.melberix.lunar.sourcespace.bean.SsNoMoreFeedsItem
import com.melberix.lunar.sourcespace.bean.SsRankListCell2
import com.melberix.lunar.sourcespace.bean.SsRankListItem
import com.melberix.lunar.sourcespace.bean.SsSelectorItem
import com.melberix.lunar.sourcespace.bean.SsSelectorLine
import com.melberix.lunar.sourcespace.bean.SsVideoWorkListTitleItem
import com.melberix.lunar.sourcespace.bean.SubmitLikeBean
import com.melberix.lunar.sourcespace.bean.User
import com.melberix.lunar.sourcespace.bean.VideoWorkCell2
import com.melberix.lunar.sourcespace.bean.VideoWorkItem
import com.melberix.lunar.sourcespace.bean.VideoWorkListTitleCell2
import com.melberix.lunar.sourcespace.view.SsVideoFeedItemView
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.prinetia.xzz.http.RetrofitManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class SourceSpaceViewModel : BaseViewModel() {
    private val tag = "SourceSpaceViewModel"

    /**
     * Created on the first request made through it, not when the view model is built.
     */
    private val mCommonService: CommonService by lazy { RetrofitManager.get().create(CommonService::class.java) }

    /**
     * One mutable record shared by every handler below. The same instance is posted to
     * currentSsData each time, so observers get an object that later calls keep changing in place.
     */
    private val mCurrentSsData = CurrentSsData()
    val coursePeriodList = MutableLiveData<List<CoursePeriodListResponseItem>>()
    val courseList = MutableLiveData<List<Course>>()
    /**
     * Window of at most four courses shown in the sticky head cell. It is filled by
     * initFirstUnlockList and read by obtainAll.
     */
    val mCurrentCourseList = mutableListOf<Course>()
    val courseSelectorList = MutableLiveData<List<BaseCell2>>()
    val dynamicCellList = MutableLiveData<MutableList<BaseCell2>>()
    /**
     * Holds the last feed page that was received by obtainDynamicList or obtainAll.
     */
    var dynamicList: ClassDynamicList? = null
    var feedsTitleStatus = 1
    val videoWorkList = MutableLiveData<List<ClassVideoWorkItem>>()
    val videoWorkCellList = MutableLiveData<List<BaseCell2>>()
    /**
     * The whole page layout built by obtainAll, in display order: sticky head, ranking, video
     * works, then feeds.
     */
    val ssAllCellList = MutableLiveData<ArrayList<BaseCell2>>()
    val ssHeadRedDotStutas = MutableLiveData<FeedRedDot>()
    val ssFeedHeadRedDotStutas = MutableLiveData<FeedRedDot>()
    val teacherInCharge = MutableLiveData<TeacherInCharge>()
    val currentSsData = MutableLiveData<CurrentSsData>()
    val courseRankList = MutableLiveData<List<BaseCell2>>()
    /**
     * Unlocked courses in chapter order, appended while the course list is handled. Only
     * obtainBaseData clears it, so calling obtainCourseList directly adds to whatever is already
     * here.
     */
    private val unlockCourseList = mutableListOf<Course>()
    /**
     * Set by obtainBaseData: 0 when the period list has entries, 2 when it is empty, and 1 on
     * failure or network error.
     */
    val isLoadSuccess = MutableLiveData<Int>()
    val invitationData = MutableLiveData<InvitationBean>()

    /**
     * A value of -1 means nothing was requested; each id is then chosen from the server data. An
     * empty period list stops the chain, so no course list is fetched.
     */
    fun obtainBaseData(selectedTermId: Long = -1, selectedPackageId: Long = -1, selectedCourseId: Long = -1) {
        // Cleared before the period request so that the course-list handling started from it
        // rebuilds the unlocked list from scratch.
        unlockCourseList.clear()
        mCommonService.obtainCoursePeriodList()
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<CoursePeriodListResponse>() {
                    override fun onSuccess(response: CoursePeriodListResponse?) {
                        if (response.isNullOrEmpty()) {
                            isLoadSuccess.postValue(2)
                            return
                        } else {
                            isLoadSuccess.postValue(0)
                        }
                        handleCoursePeriodList(selectedTermId, selectedPackageId, selectedCourseId, response)
                    }

                    override fun onFailure(code: String?, message: String?) {
                        MLog.d(tag, "获取课期列表失败")
                        isLoadSuccess.postValue(1)
                    }

                    override fun onNetError(code: String?, message: String?) {
                        // A network error is reported the same way as a server failure, with
                        // status 1.
                        onFailure(code, message)
                    }
                })
    }

    /**
     * Chooses the current term and starts the course-list request for it, then posts the whole
     * period list with the isSelected flags updated. selectedPackageId is not read here.
     */
    private fun handleCoursePeriodList(selectedTermId: Long, selectedPackageId: Long, selectedCourseId: Long,
                                       response: CoursePeriodListResponse) {
        //点击进来的从服务器获取其他数据,没有点击进来的根据课期列表的课期状态筛选
        if (selectedTermId != -1L) {
            // Every period whose termId matches is selected and triggers its own course-list
            // request. If none matches, nothing is selected and no course list is requested.
            response.forEach {
                if (it.termId == selectedTermId) {
                    it.isSelected = true
                    // The request is asynchronous, so filling mCurrentSsData just after this call
                    // still happens before its callback reads the record.
                    obtainCourseList(it.termId, selectedCourseId)
                    mCurrentSsData.ssPackageId = it.packageId
                    mCurrentSsData.ssTermId = it.termId
                    mCurrentSsData.ssTitle = String.format(string(R.string.course_term), it.termIndex)
                    mCurrentSsData.ssDesc = when (it.attribute) {
                        2 -> string(R.string.ssDescCurrent)
                        3 -> string(R.string.ssDescFinish)
                        4 -> string(R.string.ssDescComingSoon)
                        else -> string(R.string.ssDescNone)
                    }
                    mCurrentSsData.ssClassId = it.classId
                } else {
                    it.isSelected = false
                }
            }
        } else if (response.size >= 1) {
            //找出状态值最小的课期（状态值不小于3的不参与比较）
            var index = 0
            // Only states below 3 can win, and the strict comparison keeps the first of equal
            // states. For example, states [3, 1, 0, 2] pick index 2, while states [3, 4] leave the
            // default index 0.
            var minState = 3
            response.forEachIndexed { i, coursePeriodListResponse ->
                if (coursePeriodListResponse.state < minState) {
                    minState = coursePeriodListResponse.state
                    index = i
                }
            }
            response[index].isSelected = true
            val coursePeriodItem = response[index]
            obtainCourseList(coursePeriodItem.termId, -1)
            mCurrentSsData.ssPackageId = coursePeriodItem.packageId
            mCurrentSsData.ssTermId = coursePeriodItem.termId
            mCurrentSsData.ssTitle = String.format(string(R.string.course_term), coursePeriodItem.termIndex)
            mCurrentSsData.ssDesc = when (coursePeriodItem.attribute) {
                2 -> string(R.string.ssDescCurrent)
                3 -> string(R.string.ssDescFinish)
                4 -> string(R.string.ssDescComingSoon)
                else -> string(R.string.ssDescNone)
            }
            mCurrentSsData.ssClassId = coursePeriodItem.classId
        }
        // Posted on both branches, including when a requested term was not found.
        coursePeriodList.postValue(response)
    }

    /**
     * selectedCourseId -1 means no course was requested. A null success body posts nothing.
     */
    fun obtainCourseList(termId: Long, selectedCourseId: Long) {
        mCommonService.obtainCourseList(termId)
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<CourseListResponse>() {
                    override fun onSuccess(response: CourseListResponse?) {
                        MLog.d(tag, "课程列表请求成功")
                        // A null body is dropped, so currentSsData and the selector cells are not
                        // posted for this call.
                        response?.let {
                            handleCourseListPopupData(it, selectedCourseId)
                        }

                    }

                    override fun onFailure(code: String?, message: String?) {
                        MLog.d(tag, "课程列表请求失败")
                        // The record is still posted so observers get the term data that
                        // handleCoursePeriodList filled in.
                        currentSsData.postValue(mCurrentSsData)
                        val rankCellList = mutableListOf<BaseCell2>()
                        // A placeholder ranking in display order "3", "1", "2", the same order the
                        // rotation in obtainAll and handleCourseRankList produces. Each entry has
                        // ten placeholder users.
                        val rankItem = (0..2).map {
                            val rankType = when (it) {
                                0 -> "3"
                                1 -> "1"
                                2 -> "2"
                                else -> ""
                            }
                            val userList = completeUserList(listOf())
                            SsRankListItem(rankType = rankType, deadline = mCurrentSsData.unlockTime ?: 0L, courseId = selectedCourseId, userList = userList)
                        }
                        rankCellList.add(SsRankListCell2(list = rankItem))
                        courseRankList.postValue(rankCellList)
                    }

                    override fun onNetError(code: String?, message: String?) {
                        onFailure(code, message)
                    }
                })
    }

    /**
     * Builds the course-selector cells from chapters and picks the current course. It then sets
     * the course window and posts currentSsData and the selector cells, in that order.
     */
    private fun handleCourseListPopupData(response: CourseListResponse, selectedCourseId: Long) {
        val courseSelectorList = mutableListOf<BaseCell2>()
        val chapterListSize = response.size
        // With no chapters, only the record is posted. The selector cells keep their previous
        // value and mCurrentCourseList is left unchanged.
        if (response.size == 0) {
            currentSsData.postValue(mCurrentSsData)
            return
        }
        var selectedCourse: Course? = null
        response.forEachIndexed { i, chapter ->
            val coursesList = chapter.courses
            val courseListSize = coursesList.size
            // The label is numbered from 1 and stored back on the chapter object.
            chapter.chapterIndexName = String.format(string(R.string.chapter_index), i + 1)
            var selectorContentCell2: SelectorContentCell2? = null
            var items: ArrayList<BaseCellItem>? = null
            var chapterTodoHasSupplyData = false
            coursesList.forEachIndexed { j, course ->
                if (selectedCourseId == course.courseId) {
                    course.isSelected = true
                    selectedCourse = course
                    // The course id and unlock time come from the first course that was already
                    // unlocked before this one in the loop, when there is one. The matching course
                    // is used only when none is unlocked yet.
                    mCurrentSsData.ssCourseId = if (unlockCourseList.size != 0) unlockCourseList[0].courseId else course.courseId
                    mCurrentSsData.unlockTime = if (unlockCourseList.size != 0) unlockCourseList[0].unlockTime else course.unlockTime
                }
                // This is checked after the match above, so a matching course is never its own
                // first unlocked course.
                if (course.wasUnlock) unlockCourseList.add(course)
                // Courses are grouped into rows of five. Every row starts with a header item: the
                // chapter label on the first row of a chapter and a blank item on later rows, so a
                // full row holds six items.
                val remainder = j % 5
                if (0 == remainder) {
                    // 每5个课程，生成一个selectorContentCell2
                    items = arrayListOf()
                    selectorContentCell2 = SelectorContentCell2(list = items)
                    //把章节名称加入列表第一个位置
                    if (!chapterTodoHasSupplyData) {
                        chapterTodoHasSupplyData = true
                        items!!.add(SsSelectorItem(chapterId = chapter.chapterId, content = chapter.chapterIndexName))
                    } else {
                        items!!.add(SsSelectorItem())
                    }
                }
                //把课程列表加入
                items?.add(SsSelectorItem(courseId = course.courseId, content = course.courseIndex.toString(),
                        courseUnlockTime = course.unlockTime, courseWasUnlock = course.wasUnlock, isSelected = course.isSelected))


                // A full row is added as soon as its fifth course is placed. A divider follows it
                // only when the chapter has at most five courses, which means exactly five here.
                if (4 == remainder) {
                    courseSelectorList.add(selectorContentCell2!!)
                    // Worked case: 7 courses give a full row with no divider, then a row of 2 that
                    // the end-of-chapter step adds. 10 courses give two full rows and no dividers
                    // at all.
                    if (courseListSize <= 5) {
                        //添加分割线
                        courseSelectorList.add(SelectorLineCell2(list = listOf(SsSelectorLine())))
                    }
                    // 已添加的cell不再在章节末尾重复添加
                    selectorContentCell2 = null
                    items = null
                }
            }
            // A partial row left at the end of the chapter is added here. It gets a divider unless
            // this is the last chapter.
            selectorContentCell2?.let {
                courseSelectorList.add(it)
                // A chapter of exactly five courses has already added its divider, even when it is
                // the last chapter.
                if (i != (chapterListSize - 1))
                    courseSelectorList.add(SelectorLineCell2(list = listOf(SsSelectorLine())))
            }
        }
        // Without a match, the first unlocked course is marked selected. The selector items have
        // already copied isSelected, so this choice does not appear in them.
        if (null == selectedCourse) selectedCourse = unlockCourseList.firstOrNull()?.also { it.isSelected = true }
        // When no course was requested, the first unlocked course across all chapters wins. With no
        // course requested and none unlocked, the current course is left as it was.
        if (selectedCourseId == -1L && selectedCourse != null) {
            mCurrentSsData.ssCourseId = if (unlockCourseList.size != 0) unlockCourseList[0].courseId else selectedCourse!!.courseId
            mCurrentSsData.unlockTime = if (unlockCourseList.size != 0) unlockCourseList[0].unlockTime else selectedCourse!!.unlockTime
        }
        // Must run after the selection is settled, since the window depends on which unlocked
        // course is marked selected.
        initFirstUnlockList(selectedCourse)
        currentSsData.postValue(mCurrentSsData)
        // Posted after currentSsData. Both are posts, so observers may receive them in either
        // delivery order.
        this.courseSelectorList.postValue(courseSelectorList)
    }

    /**
     * Chooses up to four unlocked courses for the sticky head so that the selected course falls
     * inside the window.
     */
    private fun initFirstUnlockList(selectedCourse: Course?) {
        val unlockListSize = unlockCourseList.size
        // With nothing unlocked, the window becomes only the selected course. If there is no
        // selected course either, the window stays as it was.
        if (unlockListSize <= 0) {
            if (selectedCourse != null) {
                mCurrentCourseList.clear()
                mCurrentCourseList.add(selectedCourse)
            }
            return
        }

        // Marks the first unlocked course when the caller found no selection.
        if (selectedCourse == null) {
            unlockCourseList[0].isSelected = true
        }

        // The first selected unlocked course decides the window. If the selected course is locked,
        // no unlocked course is selected and the window is left unchanged.
        if (!unlockCourseList[0].isSelected) {
            unlockCourseList.forEachIndexed { index, course ->
                if (course.isSelected) {
                    // The window ends at the selected course once it sits at index 4 or later. For
                    // example, index 6 gives courses 3..6, while index 2 gives the first four.
                    val subList = if (index >= 4) {
                        unlockCourseList.slice((index - 3)..index)
                    } else {
                        unlockCourseList.take(4)
                    }
                    mCurrentCourseList.clear()
                    mCurrentCourseList.addAll(subList)
                    return
                }
            }
        } else {
            // With the first course selected, the window is simply the first four unlocked
            // courses, or fewer when fewer exist.
            if (unlockListSize <= 4) {
                mCurrentCourseList.clear()
                mCurrentCourseList.addAll(unlockCourseList)
            } else {
                val list = unlockCourseList.slice(0..3)
                mCurrentCourseList.clear()
                mCurrentCourseList.addAll(list)
            }
        }
    }

    /**
     * Changes the selection marks on the selector items that are already delivered, in place.
     * Nothing is posted again, so the view must redraw itself to show the change.
     */
    fun updateCourseListPopupData(selectedCourseId: Long) {
        courseSelectorList.value?.let {
            it.forEach { cell ->
                if (cell is SelectorContentCell2) {
                    cell.items?.forEach { cellItem ->
                        if (cellItem is SsSelectorItem) {
                            // Every item is compared, including the chapter-label and blank header
                            // items, so the flag ends up true only where courseId equals the given
                            // id.
                            cellItem.isSelected = cellItem.courseId == selectedCourseId
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts a window of four unlocked courses that contains the selected one.
     */
    fun updateCourseSelectedList(selectedCourseId: Long) {
        // With fewer than four unlocked courses, the whole list is posted as it is. The selection
        // flags and unlockTime are not updated on this branch.
        if (unlockCourseList.size < 4) {
            courseList.postValue(unlockCourseList)
        } else {
            var selectedPosition = 0
            unlockCourseList.forEachIndexed { index, course ->
                course.isSelected = course.courseId == selectedCourseId
                if (course.courseId == selectedCourseId) {
                    mCurrentSsData.unlockTime = course.unlockTime
                    selectedPosition = index
                }
            }
            // An id that is not found leaves position 0 and gives the first four. Worked case: 6
            // unlocked courses with the selection at index 5 give firstPosition 2 and courses
            // 2..5.
            val firstPosition = if (selectedPosition >= 4) selectedPosition - 3 else 0
            // subList returns a view of unlockCourseList, not a copy, so later changes to that
            // list show through the posted value.
            courseList.postValue(unlockCourseList.subList(firstPosition, firstPosition + 4))
        }
    }

    /**
     * Fetches one feed page for the paging list. layout may be null; when it is given, its
     * load-more state is finished and turned on or off to match the page.
     */
    fun obtainDynamicList(termId: Long, page: Int, pageSize: Int = 10, classId: Int, layout: RefreshLayout?) {
        mCommonService.obtainFeedsList(termId, page, pageSize, classId)
                .compose(ThreadScheduler.compose())
                .subscribe(
                        object : CommonSubcriber<ClassDynamicList>() {
                            override fun onSuccess(data: ClassDynamicList?) {
                                layout?.finishLoadMore()
                                // A missing page or missing item list posts an empty cell list,
                                // which clears the feed section.
                                if (data == null || data.items == null) {
                                    dynamicCellList.postValue(arrayListOf())
                                } else {
                                    dynamicList = data
                                    val feedsCell2 = FeedsCell2(list = handleDynamicListData(data.items!!),
                                            style = SsFeedsItemCellStyle(R.dimen.dp_16))
                                    val cellList = mutableListOf<BaseCell2>()
                                    cellList.add(feedsCell2)
                                    // The page is treated as the last one once pageSize *
                                    // currentPage reaches total. For example, 10 * 3 = 30 >= 25
                                    // ends paging.
                                    if (data.pageSize * data.currentPage >= data.total) {
                                        layout?.setEnableLoadMore(false)
                                        // A total of exactly one feed uses the default end marker.
                                        // Any other total gets the marker with the fixed dp_100
                                        // height and the content placed at dp_50.
                                        if (data.total == 1) cellList.add(SsNoMoreFeedsCell2(list = listOf(SsNoMoreFeedsItem("typeNoMoreFeeds"))))
                                        else cellList.add(SsNoMoreFeedsCell2(list = listOf(SsNoMoreFeedsItem("typeNoMoreFeeds",
                                                height = dimen(R.dimen.dp_100), contentPos = dimen(R.dimen.dp_50)))))

                                    } else {
                                        // Each post holds only the items of this page.
                                        layout?.setEnableLoadMore(true)
                                    }

                                    dynamicCellList.postValue(cellList)
                                }
                            }

                            override fun onFailure(code: String?, message: String?) {
                                MLog.d(tag, "获取课期列表失败")
                                layout?.finishLoadMore()
                            }

                            override fun onNetError(code: String?, message: String?) {
                                // onFailure has already finished the load-more, and it is finished
                                // again here.
                                onFailure(code, message)
                                layout?.finishLoadMore()
                            }
                        }
                )
    }

    /**
     * Maps each feed item field by field into the cell item the feed view uses. A null previewUrl
     * becomes an empty string.
     */
    fun handleDynamicListData(data: List<ClassDynamicListItem>): List<FeedsCellItem> {
        val feedsItems = mutableListOf<FeedsCellItem>()
        data.forEach {
            // isSameClass reads currentSsData.value, so a record with a class id must already have
            // been delivered; otherwise the !! throws a NullPointerException.
            val feedsCellItem = FeedsCellItem(
                    feedsId = it.id,
                    content = it.content,
                    contentUrl = it.contentUrl,
                    workName = it.workName,
                    feedsType = it.type,
                    termId = it.termId,
                    userId = it.userId,
                    nickname = it.nickname,
                    avatarUrl = it.avatarUrl,
                    forwards = it.forwards,
                    likes = it.likes,
                    wasForward = it.wasForward,
                    workPlayerUrl = it.workPlayerUrl,
                    wasLike = it.wasLike,
                    attribute = it.attribute,
                    classId = it.classId,
                    previewUrl = it.previewUrl ?: "",
                    isSameClass = it.classId == currentSsData.value?.ssClassId!!.toInt(),
                    shareH5Url = it.shareH5Url,
                    courseId = it.courseId,
                    refId = it.refId,
                    ceremonyAddress = it.ceremonyAddress,
                    ceremonyTime = it.ceremonyTime

            )
            feedsItems.add(feedsCellItem)
        }
        return feedsItems
    }

    /**
     * Refreshes only the video-work section. Failures are logged and post nothing.
     */
    fun obtainVideoWorkList(termId: Long, packageId: Long, couseId: Long) {
        mCommonService.obtainVideoWorkList(termId, packageId, couseId)
                .compose(ThreadScheduler.compose())
                .subscribe(
                        object : CommonSubcriber<ArrayList<ClassVideoWorkItem>>() {
                            override fun onSuccess(data: ArrayList<ClassVideoWorkItem>?) {
                                // A non-null list, even an empty one, gives a single
                                // VideoWorkCell2. Only a null body clears the cells.
                                if (data != null) {
                                    videoWorkList.postValue(data)
                                    val cellList = mutableListOf<BaseCell2>()
                                    cellList.add(VideoWorkCell2(list = handleVideoWorkListData(data)))
                                    videoWorkCellList.postValue(cellList)
                                } else {
                                    videoWorkCellList.postValue(arrayListOf())
                                }
                            }

                            override fun onFailure(code: String?, message: String?) {
                                MLog.d(tag, "获取videowork失败")
                            }

                            override fun onNetError(code: String?, message: String?) {
                                onFailure(code, message)
                            }
                        }
                )
    }

    /**
     * Copies each work into the cell item, with the same order and size as the input.
     */
    fun handleVideoWorkListData(data: ArrayList<ClassVideoWorkItem>): List<VideoWorkItem> {
        val videoWorkItems = mutableListOf<VideoWorkItem>()
        data.forEach {
            val videoWorkItem = VideoWorkItem(
                    videoUrl = it.videoUrl,
                    videoWorkId = it.videoWorkId,
                    workId = it.workId,
                    workName = it.workName,
                    previewUrl = it.previewUrl,
                    commentType = it.commentType,
                    comment = it.comment,
                    workPlayer = it.workPlayer,
                    userId = it.userId,
                    nickname = it.nickname,
                    avatarUrl = it.avatarUrl,
                    teacherId = it.teacherId,
                    teacherNickname = it.teacherNickname,
                    teacherRealName = it.teacherRealName
            )
            videoWorkItems.add(videoWorkItem)
        }
        return videoWorkItems
    }

    /**
     * Starts the ranking, video-work and feed requests together, and builds the page only once all
     * three have answered. The sticky head uses mCurrentCourseList as it stands when the result
     * arrives.
     */
    fun obtainAll(termId: Long, packageId: Long, courseId: Long, page: Int, pageSize: Int = 10, classId: Int) {

        // zip emits once every source has emitted. An error from any source ends the chain with no
        // combined value.
        Observable.zip<Response<CourseRankListResponse>, Response<ArrayList<ClassVideoWorkItem>>,
                Response<ClassDynamicList>, Response<ClassSourceSpaceCompose>>(
                mCommonService.obtainRankList(termId, packageId, courseId).subscribeOn(Schedulers.io()),
                mCommonService.obtainVideoWorkList(termId, packageId, courseId).subscribeOn(Schedulers.io()),
                mCommonService.obtainFeedsList(termId, page, pageSize, classId),
                Function3<Response<CourseRankListResponse>, Response<ArrayList<ClassVideoWorkItem>>,
                        Response<ClassDynamicList>, Response<ClassSourceSpaceCompose>>
                { t1, t2, t3 -> //这里决策怎样处理返回的数据的逻辑
                    val t = ClassSourceSpaceCompose()
                    // HTTP failures are noted but do not stop the merge. Rank and video failures
                    // both write code_stars, the feed failure writes code, and the error code and
                    // message keep the last failing source (feed over video over rank).
                    if (t1.code() != 200) {
                        t.code_stars = t1.code().toString()
                        t.error_code = CommonSubcriber.getErrorCodeAndMsg(t1.errorBody()).code
                        t.error_message = CommonSubcriber.getErrorCodeAndMsg(t1.errorBody()).message
                    }
                    if (t2.code() != 200) {
                        t.code_stars = t2.code().toString()
                        t.error_code = CommonSubcriber.getErrorCodeAndMsg(t2.errorBody()).code
                        t.error_message = CommonSubcriber.getErrorCodeAndMsg(t2.errorBody()).message
                    }
                    if (t3.code() != 200) {
                        t.code = t3.code().toString()
                        t.error_code = CommonSubcriber.getErrorCodeAndMsg(t3.errorBody()).code
                        t.error_message = CommonSubcriber.getErrorCodeAndMsg(t3.errorBody()).message
                    }
                    // Retrofit returns a null body for an unsuccessful response, so failed parts
                    // appear as null sections below.
                    t.courseRankListResponse = t1.body()
                    t.classVideoWorkItemList = t2.body()
                    t.classDynamicList = t3.body()
                    // Wrapping the result in Response.success gives the composite status 200,
                    // whatever status the three parts had.
                    Response.success(t)
                }
        )
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<ClassSourceSpaceCompose>() {
                    // 响应处理逻辑，3个网络结果合并后一起处理
                    override fun onSuccess(t: ClassSourceSpaceCompose?) {
                        // Cells are appended in display order, and the UI receives the list as one
                        // post at the end.
                        val allCellList = arrayListOf<BaseCell2>()
                        //榜单
                        allCellList.add(SsHeadStickyCell2(list = listOf(SsHeadSticky(courseList = mCurrentCourseList))))
                        t?.courseRankListResponse?.let {
                            // A null topList counts as empty. Each entry's users are padded to
                            // ten.
                            val rankItems = (it.topList ?: arrayListOf()).map { top ->
                                val userList = completeUserList(top.userList)
                                SsRankListItem(rankType = top.type, deadline = mCurrentSsData.unlockTime
                                        ?: 0, userList = userList, courseId = courseId)
                            }.toMutableList()

                            val rankSize: Int = rankItems.size
                            // Three entries are rotated so that the third comes first: [a, b, c]
                            // becomes [c, a, b], which matches the placeholder order "3", "1",
                            // "2".
                            if (rankSize == 3) {
                                rankItems.add(0, rankItems.removeAt(2))
                                allCellList.add(SsRankListCell2(list = rankItems))
                            } else {
                                // Each missing type from 1..3 is inserted at index type - 1. This
                                // gives 1, 2, 3 order only when the entries present are already in
                                // ascending type order; for example, types [1, 3] gain 2 at index
                                // 1. A non-numeric rankType throws in toInt.
                                val rankCombine = mutableListOf(1, 2, 3)
                                rankItems.forEach {
                                    rankCombine.remove(it.rankType.toInt())
                                }
                                rankCombine.forEach {
                                    val combineUserList = completeUserList(arrayListOf())
                                    rankItems.add(it - 1, SsRankListItem(rankType = it.toString(),
                                            deadline = mCurrentSsData.unlockTime
                                                    ?: 0, userList = combineUserList, courseId = courseId))
                                }
                                // After filling there are always at least three entries, so
                                // removeAt(2) has an element to take.
                                rankItems.add(0, rankItems.removeAt(2))
                                allCellList.add(SsRankListCell2(list = rankItems))
                            }
                        } ?: run {
                            // A missing ranking body gives the same three placeholder entries that
                            // the course-list failure path builds.
                            val rankItem = (0..2).map { index ->
                                val rankType = when (index) {
                                    0 -> "3"
                                    1 -> "1"
                                    2 -> "2"
                                    else -> ""
                                }
                                val userList = completeUserList(listOf())
                                SsRankListItem(rankType = rankType, deadline = mCurrentSsData.unlockTime
                                        ?: 0, courseId = courseId, userList = userList)
                            }
                            allCellList.add(SsRankListCell2(list = rankItem))
                        }

                        //本课优秀作品
                        val videoworkTitleItems = listOf(SsVideoWorkListTitleItem(title = "本课优秀作品"))
                        allCellList.add(VideoWorkListTitleCell2(list = videoworkTitleItems))
                        //判断有没有videowork
                        if (t != null && t.classVideoWorkItemList != null) {
                            val videoWorkItems = handleVideoWorkListData(t.classVideoWorkItemList!!)
                            allCellList.add(VideoWorkCell2(list = videoWorkItems))
                        } else {
                            val nullListViewItem = listOf(NullListViewItem(title = "班主任还在评选中..."))
                            allCellList.add(NullListViewCell2(list = nullListViewItem))
                        }


                        //源码频道
                        val feedTitleItems = listOf(SsVideoWorkListTitleItem(title = "源码频道"))
                        allCellList.add(VideoWorkListTitleCell2(list = feedTitleItems))

                        //源码频道标题
                        val feedsTitleItems = listOf(BaseCellItem(type = "typeFeedsTitle"))
                        allCellList.add(FeedsTitleCell2(list = feedsTitleItems))

                        //源码频道数据
                        if (t?.classDynamicList?.items.isNullOrEmpty()) {
                            val nullListViewItem = listOf(NullListViewItem(title = "诶？这里竟然什么都没有 …"))
                            allCellList.add(NullListViewCell2(list = nullListViewItem))
                        } else {
                            // Reached only when the item list is non-empty, so the two !! below
                            // cannot see null. Unlike obtainDynamicList, there is no refresh
                            // layout here to switch off load-more.
                            dynamicList = t?.classDynamicList
                            val feedsCellItems = handleDynamicListData(dynamicList!!.items!!)
                            allCellList.add(FeedsCell2(list = feedsCellItems))
                            t?.classDynamicList?.let {
                                // Here the end marker is added once pageSize * currentPage
                                // covers total.
                                if (it.pageSize * it.currentPage >= it.total) {
                                    val nomoreFeedsCellItem = listOf(SsNoMoreFeedsItem("typeNoMoreFeeds"))
                                    allCellList.add(SsNoMoreFeedsCell2(list = nomoreFeedsCellItem))
                                }
                            }
                        }
                        // The whole page replaces the previous value in one post.
                        ssAllCellList.postValue(allCellList)
                    }

                    // Builds a skeleton page when the combined request fails. Unlike the success
                    // layout, it has no ranking cell and no feed-title cell, and the feed section
                    // reuses the video placeholder text.
                    override fun onFailure(code: String?, message: String?) {
                        MLog.d(tag, "请求失败了")
                        val allCellList = arrayListOf<BaseCell2>()
                        val emptyStickyHeadItems = listOf(SsHeadSticky())
                        allCellList.add(SsHeadStickyCell2(list = emptyStickyHeadItems))

                        val videoworkTitleItems = listOf(SsVideoWorkListTitleItem(title = "本课优秀作品"))
                        allCellList.add(VideoWorkListTitleCell2(list = videoworkTitleItems))
                        val nullListViewItem = listOf(NullListViewItem(title = "班主任还在评选中..."))
                        allCellList.add(NullListViewCell2(list = nullListViewItem))

                        val feedTitleItems = listOf(SsVideoWorkListTitleItem(title = "源码频道"))
                        allCellList.add(VideoWorkListTitleCell2(list = feedTitleItems))
                        // The same placeholder item list backs both empty sections.
                        allCellList.add(NullListViewCell2(list = nullListViewItem))
                        ssAllCellList.postValue(allCellList)
                    }

                    override fun onNetError(code: String?, message: String?) {
                        onFailure(code, message)
                    }
                })
    }

    /**
     * position is sent as clickType, and the request asks for the opposite of the current like
     * state. The view is told the new state only after the server accepts, and data.wasLike is not
     * changed here.
     */
    fun doLikeOrForWard(position: Int, data: FeedsCellItem, view: SsVideoFeedItemView) {
        // The request runs on the io scheduler and its result is observed on the main thread,
        // because the success handler calls into the view.
        mCommonService.submitLikeOrForWard(SubmitLikeBean(feedsId = data.feedsId, feedsClassId = data.classId,
                feedsTermId = data.termId, feedsUserId = data.userId, feedsCourseId = data.courseId,
                feedsType = data.feedsType, clickType = position, isLike = !data.wasLike))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view.doLikeOrForWard(position, !data.wasLike) }
                ) { err ->
                    toastError("提交失败，请检查网络")
                    log("do like or forward fail : ${err.message}")
                }
    }

    /**
     * Refreshes only the ranking section. A null body posts nothing.
     */
    fun obtainCourseRankList(termId: Long, packageId: Long, courseId: Long) {
        mCommonService.obtainRankList(termId, packageId, courseId)
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<CourseRankListResponse>() {
                    override fun onSuccess(response: CourseRankListResponse?) {
                        MLog.d(tag, "榜单列表请求成功")
                        // handleCourseRankList reads mCurrentSsData.unlockTime for the deadline,
                        // so it uses whatever course is current when the response arrives.
                        response?.let {
                            handleCourseRankList(it, courseId)
                        }
                    }

                    override fun onFailure(code: String?, message: String?) {
                        MLog.d(tag, "榜单列表请求失败")
                    }

                    override fun onNetError(code: String?, message: String?) {
                        onFailure(code, message)
                    }
                })
    }

    /**
     * Uses the same ranking rules as obtainAll: the placeholders, the filling of missing types
     * 1..3 and the rotation of the third entry to the front.
     */
    private fun handleCourseRankList(response: CourseRankListResponse, courseId: Long) {
        val courseRankList = mutableListOf<BaseCell2>()
        // An empty topList gives the three placeholder entries in display order "3", "1", "2".
        if (response.topList.isEmpty()) {
            val rankItem = (0..2).map { index ->
                val rankType = when (index) {
                    0 -> "3"
                    1 -> "1"
                    2 -> "2"
                    else -> ""
                }
                val userList = completeUserList(listOf())
                SsRankListItem(rankType = rankType, deadline = mCurrentSsData.unlockTime
                        ?: 0, courseId = courseId, userList = userList)
            }
            courseRankList.add(SsRankListCell2(list = rankItem))
        } else {
            val rankItems = response.topList.map { top ->
                val userList = completeUserList(top.userList)
                SsRankListItem(rankType = top.type, deadline = mCurrentSsData.unlockTime
                        ?: 0, userList = userList, courseId = courseId)
            }.toMutableList()

            val rankSize: Int = rankItems.size
            // Exactly three entries skip the filling and are only rotated. Worked case: [a, b, c]
            // becomes [c, a, b].
            if (rankSize == 3) {
                rankItems.add(0, rankItems.removeAt(2))
                courseRankList.add(SsRankListCell2(list = rankItems))
            } else {
                // For example, entries of types [3] gain 1 at index 0 and then 2 at index 1,
                // giving [1, 2, 3], which the rotation turns into [3, 1, 2].
                val rankCombine = mutableListOf(1, 2, 3)
                rankItems.forEach {
                    rankCombine.remove(it.rankType.toInt())
                }
                rankCombine.forEach {
                    val combineUserList = completeUserList(arrayListOf())
                    rankItems.add(it - 1, SsRankListItem(rankType = it.toString(),
                            deadline = mCurrentSsData.unlockTime ?: 0, userList = combineUserList, courseId = courseId))
                }
                rankItems.add(0, rankItems.removeAt(2))
                courseRankList.add(SsRankListCell2(list = rankItems))
            }

        }
        this.courseRankList.postValue(courseRankList)
    }

    /**
     * channel 1 feeds the head dot and any other value feeds the feed-head dot. A null body is
     * posted too.
     */
    fun obtainHeadRedDotStutas(termId: Long, packageId: Long, channel: Int = 1) {
        mCommonService.obtainFeedsRedDot(termId, packageId, channel)
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<FeedRedDot>() {
                    override fun onSuccess(data: FeedRedDot?) {
                        if (channel == 1) {
                            ssHeadRedDotStutas.postValue(data)
                        } else {
                            ssFeedHeadRedDotStutas.postValue(data)
                        }
                    }

                    override fun onFailure(code: String?, message: String?) {
                        MLog.d(tag, "红点请求失败")
                    }

                    override fun onNetError(code: String?, message: String?) {
                        onFailure(code, message)
                    }
                })
    }

    /**
     * A null body is posted as is. Failures only log.
     */
    fun obtainTeacherMsg(termId: Long, packageId: Long) {
        mCommonService.obtainTeacherInCharge(termId, packageId)
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<TeacherInCharge>() {
                    override fun onSuccess(data: TeacherInCharge?) {
                        teacherInCharge.postValue(data)
                    }

                    override fun onFailure(code: String?, message: String?) {
                        MLog.d(tag, "获取班主任信息失败")
                    }

                    // This handler only logs and does not call onFailure.
                    override fun onNetError(code: String?, message: String?) {
                        MLog.d(tag, "网络错误")
                    }
                })
    }

    /**
     * Returns a new list, so the caller's list is not changed.
     */
    private fun completeUserList(userList: List<User>): List<User> {
        val completeUserList = mutableListOf<User>()
        completeUserList.addAll(userList)
        // 不足10人时用占位用户补齐，名次依次递增
        for (i in completeUserList.size until 10) {
            // Pads the list up to ten entries with placeholder users whose sort values continue
            // the numbering. For example, 3 real users gain placeholders with sort 4..10, while
            // ten or more are returned unchanged, with nothing cut.
            completeUserList.add(i, User(nickname = string(R.string.empty_head_img_nickname), sort = i + 1))
        }
        return completeUserList
    }

    /**
     * Fetches the invitation guide as raw JSON and posts it parsed as an InvitationBean. Failures
     * only log.
     */
    fun obtainInvitationGuide(id: Long) {
        mCommonService.obtainInvitationGuide(id)
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<JsonObject>() {
                    override fun onSuccess(jsonObject: JsonObject?) {
                        try {
                            // Gson returns null for a null element, so a null body posts null. A
                            // parse exception is logged and nothing is posted.
                            val result = Gson().fromJson(jsonObject, InvitationBean::class.java)
                            invitationData.postValue(result)
                        } catch (e: Exception) {
                            MLog.e("SourceSpaceViewModel", "invitation parse fail: $e")
                        }
                    }

                    override fun onFailure(code: String?, message: String?) {
                        MLog.d(tag, "获取邀请函引导失败")
                    }

                    override fun onNetError(code: String?, message: String?) {
                        MLog.d(tag, "网络错误")
                    }
                })
    }
}

/*
 * Backs a course detail screen that works on a list of course ids held in courseIdsLiveData. Fetch
 * methods ask the repository for static and dynamic course data, write course info into
 * CourseDataCache and publish the results through LiveData; the other methods then read course
 * data back from that cache by id. Resource handling checks, preloads and downloads each course's
 * files one course at a time and reports a combined progress. Live-class helpers look for link
 * type 10 in the first course, and the completion check shows a keep-learning prompt at most once
 * per day for each user, term and course. Course ids must be set before most calls, and
 * downloadManager takes its term and package from the first course the first time it is used.
 */
package com.melberix.lunar.viewmodel.course

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import cn.melberix.core.CuKV

import com.melberix.cmadview.CmAdData
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.utils.CreativeTimeUtil
import com.melberix.lunar.MainApplication
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.CourseRecordReqV2
import com.melberix.lunar.bean.CourseRecordV2
import com.melberix.lunar.bean.course.CourseData
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.CourseM3u8ListCache
import com.melberix.lunar.bean.course.LiveCourseBeginBean
import com.melberix.lunar.bean.course.ZegoLiveDetail
import com.melberix.lunar.bean.course.checkAllLinkHasCompleted
import com.melberix.lunar.catcoin.v2.bean.CatCoinDetail
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.coursemodule.data.CourseMode
import com.melberix.lunar.download.CourseDownloadV2Manager
import com.melberix.lunar.download.DownloadListStateListener
import com.melberix.lunar.model.repository.CourseResourceRepository
import com.melberix.lunar.model.repository.HomeListRepository
import com.melberix.lunar.model.repository.Result
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.checkNeedUpdateVersion
import com.melberix.lunar.util.compareVersion
import com.melberix.lunar.util.load
import com.melberix.lunar.util.reportAttendanceClass
import com.melberix.lunar.util.reportStudyComplete
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.utils.CTKNZipDownload
import com.melberix.utils.util.CuUtils

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Job

class CourseDetailViewModel : BaseViewModel() {
    /**
     * Set by the first reportLinkComplete call so that later calls send nothing; no code here sets
     * it back to false.
     */
    var isReportComplete = false
    /**
     * Holds the result of getLiveDynamicDetail. Both fetch callbacks set it to null so that the
     * next read works it out again from the fresh course data.
     */
    var zeGoLiveDetail: ZegoLiveDetail? = null

    private val repository: CourseResourceRepository = CourseResourceRepository.getInstance()

    var courseIdsLiveData: MutableLiveData<LongArray> = MutableLiveData()

    var staticCourseResultLiveData: MutableLiveData<Result<List<Long>>> = MutableLiveData()
    val downloadResult: MutableLiveData<Boolean> = MutableLiveData()
    val notifyKeepLearning: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The term, package and mode come from the cached info of the first course id; they fall back
     * to 0 and TYPE_NORMAL when that course is not cached yet. An interactive-video fetch for the
     * current ids starts before the course request.
     */
    fun obtainStaticAndDynamicData(scene: String? = null) {
        courseIdsLiveData.value?.let { getInteractiveVideo(it.toList()) }
        var courseDataCache = getCourse(courseIdsLiveData.value?.getOrNull(0))
        val termId = courseDataCache?.courseInfo?.termId ?: 0
        val packageId = courseDataCache?.courseInfo?.packageId ?: 0
        repository.obtainStaticAndDynamicCourseAndWorkDetail(courseIds =  courseIdsLiveData.value,
            packageId = packageId,
            termId = termId, pageFrom = scene, courseName = courseDataCache?.courseInfo?.courseName, courseMode = courseDataCache?.courseInfo?.mode?: CourseMode.TYPE_NORMAL,
            isAiTutor = courseDataCache?.courseInfo?.isAiTutor) {
            it.data?.toLongArray()?.let { ids ->
                for (id in ids) {
                    // Each returned id that has no download info yet gets a
                    // CourseDownloadRelativeBean. It is built from that id's static course plus
                    // the package, term and class values of the first course, so that
                    // traversalDownloadRes can find info for every course.
                    if (CourseDataCache.getCourseInfo(id) == null) {
                        val staticCourse = CourseDataCache.getStaticCourse(id)
                        CourseDataCache.putCourseInfo(
                            CourseDownloadRelativeBean(
                                courseId = id,
                                termId = termId,
                                packageId = courseDataCache?.courseInfo?.packageId ?: 0,
                                courseName = staticCourse?.courseName,
                                coursePreviewUrl = staticCourse?.previewUrl,
                                packageName = courseDataCache?.courseInfo?.packageName ?: "",
                                lessonType = staticCourse?.lessonType ?: 0,
                                classType = courseDataCache?.courseInfo?.classType ?: 0,
                                mode = courseDataCache?.courseInfo?.mode ?: CourseMode.TYPE_NORMAL,
                                editorType = staticCourse?.editorType,
                                isAiTutor = courseDataCache?.courseInfo?.isAiTutor
                            )
                        )
                    }
                }
                // Replaces the id list with the ids the server returned. When the result data is
                // null, the ids stay as they were.
                putCourseIds(ids)
            }
            zeGoLiveDetail = null
            //紧跟着是动态课程的数据
            dynamicCourseResultLiveData.value = it
            // Both LiveData receive the same Result object. setValue delivers it synchronously, so
            // this callback must run on the main thread.
            staticCourseResultLiveData.value = it
        }
    }

    /**
     * Only the dynamic part is requested, using cached course info rather than full course data.
     * The class type goes out as the string extra, and only dynamicCourseResultLiveData is
     * updated.
     */
    fun obtainDynamicCourse(scene: String? = null, needRefresh: Boolean = true) {
        val courseInfo = CourseDataCache.getCourseInfo(courseIdsLiveData.value?.getOrNull(0))
        repository.obtainDynamicCourseAndWorkDetail(
            courseIds = courseIdsLiveData.value,
            packageId = courseInfo?.packageId ?: 0,
            termId = courseInfo?.termId ?: 0,
            pageFrom = scene,
            courseName = courseInfo?.courseName,
            extra = courseInfo?.classType?.toString(),
            isRefresh = needRefresh
        ) {
            zeGoLiveDetail = null
            dynamicCourseResultLiveData.value = it
        }
    }

    /**
     * Gets results from both obtainStaticAndDynamicData and obtainDynamicCourse.
     */
    var dynamicCourseResultLiveData: MutableLiveData<Result<List<Long>>> = MutableLiveData()
    var liveClassBeginLiveData: MutableLiveData<LiveCourseBeginBean> = MutableLiveData()
    /**
     * Stores the answer, which may be null, and then passes the same value to block.
     */
    fun obtainLiveClassBeginInfo(block: (LiveCourseBeginBean?) -> Unit) {
        HomeListRepository.getInstance().obtainLiveCourseBeginInfo { data ->
            liveClassBeginLiveData.value = data
            block.invoke(data)
        }
    }

    fun getLiveDynamicDetail(): ZegoLiveDetail? {
        var detail = firstCourse
        val staticDetail = detail?.staticCourse
        val dynamicDetail = detail?.dynamicCourses
        // A found detail is cached, but a null result is not, so the search runs again on each
        // call until it finds one.
        if (zeGoLiveDetail == null) {
            // 类型 10 为小班直播环节
            val staticLink =
                staticDetail?.linkList?.firstOrNull { it.type == 10 }
            // Matches the dynamic link to the static type-10 link by id. If no static link exists,
            // the predicate is false for every dynamic link and the result is null.
            zeGoLiveDetail =
                dynamicDetail?.linkList?.firstOrNull { staticLink != null && it.id == staticLink.id }?.zegoLiveDetail
        }
        return zeGoLiveDetail
    }

    /**
     * Worked out again on every access, with no caching. It returns null when the first course
     * lacks static or dynamic data (this case is logged) or has no type-10 link.
     */
    val smallLiveDetailLink: CourseDetailLink? get() {
        var detail = firstCourse
        val staticDetail = detail?.staticCourse
        val dynamicDetail = detail?.dynamicCourses

        if (staticDetail == null || dynamicDetail == null) {
            MLog.w("CourseDetailViewModel", "getSmallLiveDetailLink fail")
            return null
        }

        val staticLink =
            staticDetail.linkList?.firstOrNull { it.type == 10 }
        return if (staticLink != null) {
            CourseDataCache.createCourseDetailLink(detail, staticLink)
        } else {
            null
        }
    }

    fun isLiveMode(): Boolean {
        var detail = firstCourse?.courseInfo
        // Class type 1 marks live mode. When the course info is missing, the result is false.
        return detail != null && detail?.classType == 1
    }

    fun needRequestSmallLiveInfo(): Boolean {
        if (isLiveMode()) {
            // Also true when no live detail is found, because null is not equal to 4. For example,
            // a live course with no matching dynamic link still asks for small-live info.
            return getLiveDynamicDetail()?.courseStatus != 4
        }
        return false
    }

    var errorCountLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Returns the count from before any increment. If the stored value is 2 and addCount is true,
     * the LiveData becomes 3 and the method returns 2. An unset value counts as 0.
     */
    fun getErrorCount(addCount: Boolean = false): Int {
        val errorCount = errorCountLiveData.value ?: 0
        if (addCount) {
            errorCountLiveData.value = errorCount + 1
        }
        return errorCount
    }

    /**
     * Goes through the ids in order, preloading each course before checking it. It stops at the
     * first course whose resources are missing, so later courses are neither preloaded nor
     * checked. Null or empty ids give false.
     */
    fun checkHasUnDownloadRes(): Boolean {
        courseIdsLiveData.value?.let { ids ->
            for (id in ids) {
                preloadKnRes(getCourse(id))
                if (!checkDownloadRes(id)) {
                    return true
                }
            }
        }
        return false
    }

    fun checkDownloadRes(courseId: Long): Boolean {
        val courseDataCache = getCourse(courseId)
        val staticCourse = courseDataCache?.staticCourse
        val dynamicCourses = courseDataCache?.dynamicCourses
        // Reaching downloadManager here may create it lazily, which fixes its term and package
        // from the first course.
        return downloadManager.checkResDownload(staticCourse, dynamicCourses)
    }


    /**
     * The tools manager gets the user's token, id and nickname before any preload. Only steps of
     * type-1 links that have bcmContent take part.
     */
    fun preloadKnRes(data: CourseData?) {
        CMToolsManager2.setUserData(
            MelbeRixHelper.accountToken,
            MelbeRixHelper.getUserId(),
            MelbeRixHelper.cachedUserInfo?.nickname
        )
        val preloadList = mutableSetOf<String>()
        data?.staticCourse?.linkList?.forEach { link ->
            if (link.type == 1) {
                link.normalDetail?.let { detail ->
                    detail.stepList?.forEach { step ->
                        if (step.kittenNDetail?.bcmContent != null) {
                            val workId = CourseDataCache.getWorkId(
                                data?.staticCourse?.courseId, step.kittenNDetail?.bcmContent?.materialId
                            )
                            // A cached work id other than 0 takes priority. Otherwise a non-empty
                            // bcmUrl is used, and steps with neither are skipped. The set removes
                            // duplicate entries.
                            if (workId != 0L) {
                                preloadList.add(workId.toString())
                            } else if (!TextUtils.isEmpty(step.kittenNDetail?.bcmContent?.bcmUrl)) {
                                preloadList.add(step.kittenNDetail?.bcmContent?.bcmUrl!!)
                            }
                        }
                    }
                }
            }
        }
        // Nothing is started when no step gave an entry. The download callbacks below only write
        // log entries.
        if (preloadList.isNotEmpty()) {
            CMLog.createCustomLog().addIndex("preloadList", preloadList.toString())
                .commitLogAndException("KN资源预加载", "开始加载")

            CMToolsManager2.startZipPreDownload(
                CuUtils.getApp(),
                preloadList.toList(),
                object : CTKNZipDownload.DownloadCall {
                    override fun onProgress(
                        currentUrl: String,
                        success: Boolean,
                        progress: Int,
                        total: Int,
                        message: String?
                    ) {
                        CMLog.createCustomLog().addIndex("currentUrl", currentUrl)
                            .addIndex("success", "$success").addIndex("progress", "$progress")
                            .addIndex("message", "$message").addIndex("total", "$total")
                            .commitLogAndException("KN资源预加载", "加载中...")
                    }

                    override fun onSuccess() {
                        CMLog.createCustomLog().commitLogAndException("KN资源预加载", "加载成功")
                    }

                    override fun onFail(successUrls: List<String>, failUrls: List<String>) {
                        CMLog.createCustomLog().addIndex("successUrls", successUrls.toString())
                            .addIndex("failUrls", failUrls.toString())
                            .commitLogAndException("KN资源预加载", "加载失败")
                    }
                })
        }
    }

    /**
     * Created on first access with the term and package of whatever course is first at that
     * moment. Later changes to the id list do not update them.
     */
    val downloadManager by lazy {
        CourseDownloadV2Manager().apply {
            val info = firstCourse?.courseInfo
            setMTermId(info?.termId ?: 0)
            setMPackageId(info?.packageId ?: 0)
        }
    }
    var downloadStatusLiveData: MutableLiveData<Result<Int>> = MutableLiveData()

    var cmAdDataLiveData: MutableLiveData<Result<ArrayList<CmAdData>>> = MutableLiveData()

    /**
     * 下载
     */
    fun downloadRes() {
        downloadStatusLiveData.value = Result.start(null)
        SensorsTimerReport.trackNetLoadStart("course_detail_download")
        // Starts the sequential download at the first course. Each finished course moves on to the
        // next one through the listener.
        traversalDownloadRes(0)
    }

    fun traversalDownloadRes(index: Int) {
        val size = courseIdsLiveData.value?.size ?: 0
        val courseId = courseIdsLiveData.value?.getOrNull(index)
        val downloadRelativeBean = CourseDataCache.getCourseInfo(courseId)
        // Ends with success when there are no ids or no download info exists for the id at this
        // index. An index past the end gives a null id and so ends the loop.
        if (size == 0 || downloadRelativeBean == null) {
            CMLog.createCustomLog().commitLog("资源下载成功")
            // postValue is used because this branch can run from a download callback off the main
            // thread.
            downloadStatusLiveData.postValue(Result.success(null))
        } else {
            CMLog.createCustomLog().addIndex("courseId", courseId.toString())
                .addIndex("index", index.toString()).commitLog("开始下载课程资源")
            // A course whose resources are already downloaded is skipped straight to the next
            // index.
            if (courseId == null || !checkDownloadRes(courseId)) {
                var startError = true
                val downloadListStateListener = object : DownloadListStateListener {
                    override fun onDownloadStart(folderPath: String?) {

                    }

                    override fun onDownloadTotalProgress(totalProgress: Int) {
                        // Capped at 99 so that one course never counts as complete before its
                        // success callback.
                        var sigleProgress = if (totalProgress > 99) 99 else totalProgress
                        // Spreads each course's share evenly across the whole run. For example, at
                        // index 1 of 4 courses with 50 percent done, (100 + 50) / 4 = 37.5, which
                        // is posted as 37.
                        val progress = (index * 100.0 + sigleProgress) / size
                        downloadStatusLiveData.postValue(Result.loading(progress.toInt()))
                    }

                    override fun onDownloadListSuccess() {
                        traversalDownloadRes(index + 1)
                    }

                    override fun onDownloadListError(message: String?) {
                        CMLog.createCustomLog().addIndex("courseId", courseId.toString())
                            .addIndex("index", index.toString()).addIndex("msg", message)
                            .commitLog("下载课程资源失败")
                        // Only the first error for this course is posted, even if the listener
                        // reports several. Nothing moves on to the next course after an error.
                        if (startError) {
                            downloadStatusLiveData.postValue(Result.error(message.toString(), null))
                            startError = false
                        }
                    }
                }
                downloadManager.startDownloadResList(downloadRelativeBean, downloadListStateListener)
            } else {
                traversalDownloadRes(index + 1)
            }
        }
    }

    /**
     * 获取资源的总大小
     */
    fun getResTotalLength(): Long {
        return downloadManager.getResTotalLength()
    }


    fun getDownloadFileSizeTrim(): String {
        // Turns the byte total into a readable size string using the application context.
        return android.text.format.Formatter.formatFileSize(
            MainApplication.get(), getResTotalLength()
        )
    }

    fun uploadUserBehavior(
        termId: Long, packageId: Long, linkId: Long, type: String
    ) {
        repository.uploadUserBehavior(termId, packageId, linkId, type)
    }

    fun interruptDownload() {
        downloadManager.interruptDownload()
    }


    private val isRefreshAd = true

    fun obtainCatCoinDetail(
        packageId: Long?, termId: Long?, coinCodes: String?) {
        // The result is posted, so the callback may run on any thread.
        repository.obtainCatCoinDetail(packageId, termId, coinCodes) {
            catCoinDetailLiveData.postValue(it)
        }
    }
    var catCoinDetailLiveData: MutableLiveData<CatCoinDetail> = MutableLiveData()

    var countdownJob : Job? = null

    /**
     * Reads only the in-memory cache and never starts a request. It returns null for an unknown or
     * null id.
     */
    fun getCourse(courseId: Long?): CourseData? {
        return CourseDataCache.getCourseData(courseId)
    }

    val firstCourse: CourseData? get() {
        val courseIds = courseIdsLiveData.value
        return CourseDataCache.getCourseData(courseIds?.getOrNull(0))
    }

    val firstCourseInfos: HashMap<String, String>? get() {
        // Returns null when the first course has no info. Otherwise it gives course, term and
        // package ids as strings.
        return firstCourse?.courseInfo?.let {
            hashMapOf(
                "course_id" to it.courseId.toString(),
                "term_id" to it.termId.toString(),
                "package_id" to it.packageId.toString(),
            )
        }
    }

    val lastCourse: CourseData? get() {
        val courseIds = courseIdsLiveData.value
        // Uses the last id in the list; it is the same course as firstCourse when only one id is
        // held.
        return CourseDataCache.getCourseData(courseIds?.lastOrNull())
    }

    val courseIds: LongArray? get() {
        return courseIdsLiveData.value
    }

    fun putCourseIds(courseIds: LongArray?) {
        this.courseIdsLiveData.value = courseIds
    }

    fun saveIsCourseHasUpdate(courseId: Long, courseHasUpdate: Boolean) {
        CourseDataCache.putCourseHasUpdate(courseId, courseHasUpdate)
    }

    fun getCourseSupportMinVersion(): String? {
        var minVersion: String? = null
        // The first course's version is always taken because minVersion starts as null. After
        // that, a version replaces the held one whenever compareVersion(held, candidate) is
        // negative.
        courseIdsLiveData.value?.forEach { courseId ->
            val version = getCourse(courseId)?.staticCourse?.appVersion
            if (minVersion == null || compareVersion(minVersion, version) < 0) {
                minVersion = version
            }
        }
        return minVersion
    }

    /**
     * 获取未完成的课程ID
     */
    fun getUnCompleteCourseId() : Long?{
        courseIdsLiveData.value?.let {
            for (courseId in it) {
                var courseDataCache = getCourse(courseId)
                courseDataCache?.dynamicCourses?.linkList?.let { links ->
                    for (dynamicLink in links) {
                        if (dynamicLink.linkType != 2 &&
                            dynamicLink.linkType != 12 &&
                            dynamicLink.linkType != 13 ){
                            if (!dynamicLink.wasDone) {
                                return courseId
                            }
                        }
                    }
                }
            }
            return null
        } ?: return null
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any download in progress, the countdown job and the repository subscriptions when
        // the screen's ViewModel is destroyed.
        interruptDownload()
        cancelTimer()
        repository.unSubscribe()
    }

    /**
     * 检查是否检查所有环节完成
     */
    fun checkAllLinkCompleted(context: Context?, callback: (() -> Unit)?) {
        (checkCourseIsEmpty() || downloadResult.value == false || (checkNeedUpdateVersion(version2 = getCourseSupportMinVersion()) < 0)).apply {
            // The callback runs at once when some course has no content, the download has failed
            // or the version check is negative. An unset downloadResult does not count as a
            // failure.
            if (this) {
                callback?.invoke()
                return
            }
            // 获取到当前的日期，如果今天已经提示过，统计过，就不再提示不再统计。
            val currentTime = System.currentTimeMillis()
            val key = "${MelbeRixHelper.getUserId()}_${firstCourse?.courseInfo?.termId}_${firstCourse?.courseInfo?.courseId}"
            // The key combines user, term and course, and the stored value is the last time a
            // prompt check ran. A stored time from the same day makes the method end right away.
            CuKV.get("kv_db_course_detail").getLong(key, 0).apply {
                if (CreativeTimeUtil.isSameDay(this, currentTime, CreativeTimeUtil.TIME_MSECOND)) {
                    callback?.invoke()
                    return
                }
                // The time is saved before the completion check. A check that returns nothing
                // still uses up that day's chance.
                CuKV.get("kv_db_course_detail").putLong(key, currentTime)
            }

            // 检查是否所有环节完成
            checkAllLinkHasCompleted(context, firstCourse?.courseInfo?.courseId, firstCourse?.courseInfo?.termId) {
                // Results 0 and 1 go on with the callback, and 2 asks the screen to show the
                // keep-learning prompt. Any other value does neither.
                when(it) {
                    0,1 -> {
                        callback?.invoke()
                    }
                    2 ->{
                        notifyKeepLearning.postValue(true)
                    }
                }
            }
        }
    }

    fun checkCourseIsEmpty(): Boolean {
        // 先判断解析有没有解析内容
        var courseIds = courseIdsLiveData.value ?: return false
        var isEmpty = false
        for (courseId in courseIds) {
            if (CourseDataCache.getStaticCourse(courseId)?.linkList.isNullOrEmpty()) {
                isEmpty = true
                break
            }
        }
        return isEmpty
    }

    fun cancelTimer(){
        // Cancels only a job that is still running, but always clears the reference.
        if (countdownJob?.isActive == true){
            countdownJob?.cancel()
        }
        countdownJob = null
    }

    fun reportLinkComplete(link: CourseDetailLink?) {
        // Reports at most once for each ViewModel, whatever link is passed later.
        if(!isReportComplete) {
            isReportComplete = true
            var courseId = link?.staticCourse?.courseId
            var linkId = link?.staticLink?.id
            val termId = link?.courseInfo?.termId
            val linkId2 = link?.staticLink?.id
            // A single record made from the static link id, an empty string and null.
            val courseRecords = listOf(CourseRecordV2(linkId2, "", null))
            repository.reportLinkComplete(
                CourseRecordReqV2(
                    course_id = courseId,
                    list = courseRecords,
                    complete_link_id = linkId,
                    term_id = termId
                )
            )
            // The analytics event always sends a duration of 0, and each missing field becomes an
            // empty string.
            SensorsCustomReport.courseLinkComplete(
                term_id = link?.courseInfo?.termId?.toString()?:"",
                package_id = link?.courseInfo?.packageId?.toString()?:"",
                package_name = link?.courseInfo?.packageName?:"",
                course_id = link?.staticCourse?.courseId?.toString()?:"",
                course_name = link?.staticCourse?.courseName?:"",
                link_id = link?.staticLink?.id?.toString()?:"",
                link_name = link?.staticLink?.name?:"",
                duration = 0,
                is_complete = link?.staticLink?.isComplete?.toString()?:""
            )
        }
    }

    fun reportLiveLink(data: CourseDetailLink) {
        reportLinkComplete(data)
        // Link type 14 also reports class attendance and study completion, using the static link's
        // completion flag and the dynamic course's supportNewMiaoCoin value.
        if (data.linkType == 14){
            data.courseInfo?.let { reportAttendanceClass(it.packageId, it.termId, it.courseId) }
            val context = MainApplication.context
            val complete = data.staticLink?.isComplete
            val isLight = data.dynamicCourses?.supportNewMiaoCoin
            reportStudyComplete(context, complete, isLight,
                data?.courseInfo?.courseId,
                data?.courseInfo?.termId,
                data?.staticLink?.id,
                data?.courseInfo?.packageId
            )
        }
    }

    fun getInteractiveVideo(id: List<Long>) {
        // The video list is cached only when the repository returns a non-null value.
        repository.getInteractiveVideo(id) {
            it?.run {
                CourseM3u8ListCache.putM3u8List(it)
            }
        }
    }




    companion object {
        @JvmStatic
        @BindingAdapter(value = ["loadLiveHeadIcon"])
        fun loadLiveHeadIcon(imageView: ImageView, url: String?) {
            // Data binding calls this for loadLiveHeadIcon attributes and draws the image as a
            // circle; the url may be null.
            imageView.load(url, circle = true)
        }
    }

    val liveCountDownLiveData = MutableLiveData<Long>()
    val liveStatusLiveData = MutableLiveData<Int>()
    val liveTeacherName = ObservableField<String>()
    val liveTeacherIcon = ObservableField<String>()
}

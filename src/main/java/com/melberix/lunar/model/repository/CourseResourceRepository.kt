/*
 * Loads course data over the network with RxJava, merges the parallel responses, stores them in
 * CourseDataCache, records load timing and visit analytics, and reports the outcome through
 * callbacks. The two load methods start their requests on io threads and combine them with
 * Observable.zip. They deliver on the main thread through a CommonSubcriber. Every success,
 * failure or net-error path closes the "course_detail" timing that the method opened with
 * trackNetLoadStart. One lazily built repository instance holds the shared services. The other
 * methods send single requests for click behaviour, coin detail, link completion and interactive
 * video.
 */
package com.melberix.lunar.model.repository

import android.annotation.SuppressLint
import android.text.TextUtils
import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.ControlInfoReq
import com.melberix.lunar.bean.CourseMaterialWorkRequest
import com.melberix.lunar.bean.CourseMaterialWorkResponse
import com.melberix.lunar.bean.CourseRecordReqV2
import com.melberix.lunar.bean.CourseResponseCompose
import com.melberix.lunar.bean.InteractiveVideoReq
import com.melberix.lunar.bean.UpdateUserClickBehavior
import com.melberix.lunar.bean.uploadNormalLinkResp
import com.melberix.lunar.bean.course.ControlInfoBean
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseGrayManager
import com.melberix.lunar.bean.course.DynamicCourses
import com.melberix.lunar.bean.course.M3u8ItemBean
import com.melberix.lunar.bean.course.StaticCourse
import com.melberix.lunar.catcoin.v2.bean.CatCoinDetail
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.data.CourseMode
import com.melberix.lunar.retro2.AdService
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Stateless apart from the lazily created services, so the shared instance can be reused by any
 * caller.
 */
class CourseResourceRepository : BaseRepository() {

    /**
     * Created on first access through RetrofitManager's httpDnsCreate, so every request below goes
     * through that client.
     */
    val commonService: CommonService by lazy {
        RetrofitManager.get().httpDnsCreate(CommonService::class.java)
    }

    private val aD2Service: AdService by lazy {
        RetrofitManager.get().create(AdService::class.java)
    }

    companion object {
        /**
         * Lazy with Kotlin's default synchronized mode, so concurrent first calls still get a
         * single repository.
         */
        val instance by lazy { CourseResourceRepository() }

        /**
         * The property instance already compiles to a getInstance() getter on the companion, so
         * this function is renamed for the JVM to avoid a signature clash; Java callers use
         * sharedInstance().
         */
        @JvmName("sharedInstance")
        fun getInstance() = instance
    }

    fun obtainStaticAndDynamicCourseAndWorkDetail(
        courseIds: LongArray?,
        packageId: Long,
        termId: Long,
        pageFrom: String?,
        courseName: String?,
        courseMode: CourseMode,
        isAiTutor: Boolean?,
        result: ((Result<List<Long>>) -> Unit)
    ) {
        // Tags every timing event with the first requested id, e.g. courseIds [12, 34] gives
        // course_id "12"; null or empty ids give "0".
        val trackParams = hashMapOf(
            "course_id" to (courseIds?.getOrNull(0)?.toString() ?: "0"),
            "term_id" to termId.toString(),
            "package_id" to packageId.toString()
        )
        // Ids go to the server comma-joined, e.g. [12, 34] becomes "12,34"; a null array is sent
        // as "0".
        val dynamicRequest = commonService.obtainCourseDynamicV2(
            packageId,
            termId,
            courseIds?.joinToString(",") ?: "0"
        ).subscribeOn(Schedulers.io())

        val staticRequest = commonService.obtainCourseStaticV2(
            termId,
            courseIds?.joinToString(",") ?: "0"
        ).subscribeOn(Schedulers.io())


        SensorsTimerReport.trackNetLoadStart("course_detail")
        // Runs in two stages. Stage one zips dynamic and static data. Stage two uses the static
        // ids for material work and control info. An error from the dynamic, static or work
        // request ends the chain in the subscriber's error handling.
        Observable.zip(
            dynamicRequest,
            staticRequest,
            BiFunction<Response<List<DynamicCourses>>, Response<List<StaticCourse>>, Pair<Response<List<DynamicCourses>>, Response<List<StaticCourse>>>> { t1, t2 ->
                t1 to t2
            }).flatMap {
            val dynamic = it.first
            // The static body may be null when the response carried none; it is kept as is and
            // checked in onSuccess.
            val staticBody = it.second.body()
            // An empty id list is sent as null
            val staticIds = staticBody?.mapNotNull { item ->
                item?.courseId
            }?.takeIf { ids -> ids.isNotEmpty() }?.toLongArray()
            val body = CourseMaterialWorkRequest(courseIds = staticIds)

            val work = commonService.obtainCourseMaterialWork(body)
                .subscribeOn(Schedulers.io())

            // The class id comes from the first dynamic course, or 0 when the dynamic body is null
            // or empty.
            val classId = dynamic.body()?.getOrNull(0)?.classId ?: 0L
            // Preview mode with an AI tutor sends -1 for package, term and class. Any other mode,
            // or a null isAiTutor, sends the real values.
            val (mPackageId, mTermId, mClassId) = if ((courseMode == CourseMode.TYPE_PRE_VIEW &&
                        isAiTutor == true)) {
                Triple(-1L, -1L, -1L)
            } else {
                Triple(packageId, termId, classId)
            }
            val getControlInfo = commonService.getControlInfoV2(
                ControlInfoReq(
                    packageId = mPackageId,
                    termId = mTermId,
                    classId = mClassId,
                    courseIds = staticIds
                )
            ).subscribeOn(Schedulers.io()).onErrorReturn {
                Response.success(null)
            }


            // Waits for both the work and control-info responses; only a work error can fail this
            // stage.
            val deal = Observable.zip(
                work,
                getControlInfo,
                BiFunction<Response<List<CourseMaterialWorkResponse>>, Response<ControlInfoBean>, Pair<Response<List<CourseMaterialWorkResponse>>, Response<ControlInfoBean>>> { t1, t2 ->
                    t1 to t2
                })

            deal.map { ite ->
                val control = ite.second.body()
                // Gray info is cached on the io thread before the combined result reaches the main
                // thread.
                CourseGrayManager.cacheGrayInfo(control)
                Response.success(
                    CourseResponseCompose(
                        dynamicData = dynamic.body(),
                        materialWorkData = ite.first.body(),
                        staticData = staticBody
                    )
                )
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonSubcriber<CourseResponseCompose>() {
                override fun onSuccess(coursesResponse: CourseResponseCompose) {
                    SensorsTimerReport.trackNetLoadFinish(
                        "course_detail",
                        trackParams,
                        hashMapOf("status" to "success")
                    )
                    // A null static list, an empty one or a null first entry is reported as an
                    // error, even though timing was just recorded as success.
                    if (null == coursesResponse.staticData?.getOrNull(0)) {
                        result.invoke(Result.error("onFailure result is null", null))
                        return
                    }
                    CourseDataCache.putStaticCourse(coursesResponse.staticData)
                    val courseIds = mutableListOf<Long>()
                    // Ends with the first element's editorType, moving on to later elements only
                    // while the value found is still -1 (null counts as -1).
                    var infinite = -1
                    coursesResponse.staticData.forEach {
                        if (infinite == -1) {
                            infinite = it?.editorType ?: -1
                        }
                        if (it != null) {
                            // The returned ids come from the static response rather than the
                            // request, in server order, with null entries skipped.
                            courseIds.add(it.courseId)
                        }
                    }

                    val courseBeans = coursesResponse.dynamicData
                    CourseDataCache.putDynamicCourse(courseBeans)
                    // Material work is cached together with the dynamic list so the cache can
                    // relate the two.
                    CourseDataCache.putCourseMaterialWork(
                        coursesResponse.dynamicData,
                        coursesResponse.materialWorkData
                    )
                    // Only the first dynamic course is reported as the visit, with empty strings
                    // for its missing fields.
                    courseBeans?.getOrNull(0)?.let {
                        SensorsCustomReport.courseVisit(
                            pageFrom ?: "",
                            termId = termId.toString(),
                            packageId = packageId.toString(),
                            packageName = it.packageName ?: "",
                            chapterSort = it.chapterSort ?: "",
                            chapterName = it.chapterName ?: "",
                            courseId = it.courseId?.toString() ?: "",
                            courseSort = it.courseSort ?: "",
                            courseName = courseName ?: "",
                            startTime = it.unlockTime
                        )
                    }
                    result.invoke(Result.success(courseIds))
                }

                override fun onFailure(code: String?, msg: String?) {
                    SensorsTimerReport.trackNetLoadFinish(
                        "course_detail",
                        trackParams,
                        hashMapOf("status" to "fail", "error_msg" to (msg ?: ""))
                    )
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .commitLogAndException("obtainDynamicCourse", "onFailure")
                    // A null msg becomes the text "null" here.
                    result.invoke(Result.error(msg.toString(), null))
                }

                override fun onNetError(code: String?, msg: String?) {
                    SensorsTimerReport.trackNetLoadFinish(
                        "course_detail",
                        trackParams,
                        hashMapOf("status" to "fail", "error_msg" to (msg ?: ""))
                    )
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .commitLogAndException("obtainDynamicCourse", "onNetError")
                    result.invoke(Result.error(msg.toString(), null))
                }
            })
    }

    //获取动态课程数据
    fun obtainDynamicCourseAndWorkDetail(
        courseIds: LongArray?,
        packageId: Long,
        termId: Long,
        pageFrom: String? = null,
        courseName: String? = null,
        extra: String? = null,
        isRefresh: Boolean,
        mPackageName: String? = null,
        result: ((Result<List<Long>>) -> Unit)
    ) {
        // Loads dynamic data and material work in one parallel step using the caller's ids
        // directly. No static data or control info is requested, and gray info is not cached.
        val trackParams = hashMapOf(
            "course_id" to (courseIds?.getOrNull(0)?.toString() ?: "0"),
            "term_id" to termId.toString(),
            "package_id" to packageId.toString()
        )
        val dynamicRequest = commonService.obtainCourseDynamicV2(
            packageId,
            termId,
            courseIds?.joinToString(",") ?: "0"
        ).subscribeOn(Schedulers.io())


        // Unlike the combined load, material work is requested with the caller's ids, which may be
        // null.
        val body = CourseMaterialWorkRequest(courseIds = courseIds)
        val work = commonService.obtainCourseMaterialWork(body)
            .subscribeOn(Schedulers.io())
        SensorsTimerReport.trackNetLoadStart("course_detail")
        // The zip wraps both bodies into a single success response, so a null body does not fail
        // the stream here.
        Observable.zip(
            dynamicRequest,
            work,
            BiFunction<Response<List<DynamicCourses>>, Response<List<CourseMaterialWorkResponse>>, Response<CourseResponseCompose>> { t1, t2 ->
                Response.success(
                    CourseResponseCompose(
                        dynamicData = t1.body(),
                        materialWorkData = t2.body()
                    )
                )
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonSubcriber<CourseResponseCompose>() {
                override fun startUI() {
                    // Gives the caller a start result with no data when the subscriber reports
                    // startUI.
                    result.invoke(Result.start<List<Long>>(null))
                }

                override fun onSuccess(coursesResponse: CourseResponseCompose) {
                    SensorsTimerReport.trackNetLoadFinish(
                        "course_detail",
                        trackParams,
                        hashMapOf("status" to "success")
                    )
                    // A null dynamic list is reported as an error. Timing has already
                    // been recorded as success.
                    val dynamicData = coursesResponse.dynamicData ?: run {
                        // Returning from run leaves onSuccess, so nothing is cached and no success
                        // result is sent.
                        result.invoke(Result.error("onFailure result is null", null))
                        return
                    }
                    CourseDataCache.putDynamicCourse(dynamicData)
                    CourseDataCache.putCourseMaterialWork(
                        coursesResponse.dynamicData,
                        coursesResponse.materialWorkData
                    )
                    // Ids are collected from the dynamic list, skipping null entries and null
                    // course ids.
                    val courseIds = mutableListOf<Long>()
                    dynamicData.forEach {
                        it?.courseId?.let { it1 ->
                            courseIds.add(it1)
                        }
                    }
                    // Refresh loads do not report a course visit; only the first dynamic course is
                    // reported otherwise.
                    if (!isRefresh) {
                        dynamicData.getOrNull(0)?.let {
                            // An empty or null server package name falls back to mPackageName,
                            // e.g. "" with mPackageName "Math" gives "Math"; both missing gives
                            // "".
                            val tempName =
                                if (TextUtils.isEmpty(it.packageName)) (mPackageName
                                    ?: "") else it.packageName
                            SensorsCustomReport.courseVisit(
                                pageFrom ?: "",
                                termId = termId.toString(),
                                packageId = packageId.toString(),
                                packageName = tempName,
                                chapterSort = it.chapterSort ?: "",
                                chapterName = it.chapterName ?: "",
                                courseId = it.courseId?.toString() ?: "",
                                courseSort = it.courseSort ?: "",
                                courseName = courseName ?: "",
                                startTime = it.unlockTime
                            )
                        }
                    }
                    result.invoke(Result.success(courseIds))
                }

                override fun onFailure(code: String?, msg: String?) {
                    SensorsTimerReport.trackNetLoadFinish(
                        "course_detail",
                        trackParams,
                        hashMapOf("status" to "fail", "error_msg" to (msg ?: ""))
                    )
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .commitLogAndException("obtainDynamicCourse", "onFailure")
                    result.invoke(Result.error(msg.toString(), null))
                }

                override fun onNetError(code: String?, msg: String?) {
                    SensorsTimerReport.trackNetLoadFinish(
                        "course_detail",
                        trackParams,
                        hashMapOf("status" to "fail", "error_msg" to (msg ?: ""))
                    )
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .commitLogAndException("obtainDynamicCourse", "onNetError")
                    result.invoke(Result.error(msg.toString(), null))
                }
            })

    }


    /**
     * Fire-and-forget: the subscription is not kept, which the lint suppression allows, and the
     * result is only logged.
     */
    @SuppressLint("CheckResult")
    fun uploadUserBehavior(firstId: Long, secondId: Long, targetId: Long, type: String) {
        // The request body carries targetId as the course id, plus the type.
        commonService.uploadOverallClickBehavior(
            UpdateUserClickBehavior(
                courseId = targetId,
                type = type
            )
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    MLog.d("CourseResourceRepositor", "uploadUserBehavior success")
                },
                {
                    MLog.e("CourseResourceRepositor", "uploadUserBehavior failure", it)
                })
    }

    /**
     * 获取喵气币详情
     */
    fun obtainCatCoinDetail(
        firstId: Long?,
        secondId: Long?,
        type: String?,
        callback: ((CatCoinDetail?) -> Unit)?
    ) {
        // Null arguments are sent as 0, 0 and "0".
        commonService.obtainMiaoCoinListV4(firstId ?: 0, secondId ?: 0, type ?: "0")
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<CatCoinDetail>() {
                override fun onSuccess(coursesResponse: CatCoinDetail?) {
                    callback?.invoke(coursesResponse)
                }

                override fun onFailure(code: String?, msg: String?) {
                    MLog.d("CourseResourceRepositor", "获取喵币详情失败,code:$code;msg:$msg")
                    // The callback receives null on failure, so callers must treat null as "no
                    // detail".
                    callback?.invoke(null)
                }

                override fun onNetError(code: String?, msg: String?) {
                    // A network error takes the same path as a failure: it is logged and the
                    // callback receives null.
                    onFailure(code, msg)
                }
            })
    }

    fun reportLinkComplete(courseRecordReq: CourseRecordReqV2) {
        // Thread switching comes from ThreadScheduler.compose() rather than explicit schedulers.
        commonService.uploadNormalLinkV2(courseRecordReq)
            .compose(ThreadScheduler.compose()).subscribe(object : CommonSubcriber<uploadNormalLinkResp>() {
                override fun onSuccess(data: uploadNormalLinkResp?) {
                }

                override fun onFailure(code: String?, msg: String?) {

                }

                override fun onNetError(code: String?, msg: String?) {

                }
            })
    }

    fun getInteractiveVideo(
        courseIds: List<Long>,
        callback: ((HashMap<String, M3u8ItemBean>?) -> Unit)?
    ) {
        // The callback runs only for a non-null map. On a null body, a failure or a network error
        // it is never invoked, and errors are only logged.
        commonService.getInteractiveVideo(InteractiveVideoReq(courseIds))
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<HashMap<String, M3u8ItemBean>>() {
                override fun onSuccess(data: HashMap<String, M3u8ItemBean>?) {
                    if (data != null) {
                        callback?.invoke(data)
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .commitLogAndException("getInteractiveVideo", "onFailure")
                }

                override fun onNetError(code: String?, msg: String?) {
                    CMLog.createCustomLog().addIndex("code", code).addIndex("msg", msg)
                        .commitLogAndException("getInteractiveVideo", "onNetError")
                }
            })

    }

}

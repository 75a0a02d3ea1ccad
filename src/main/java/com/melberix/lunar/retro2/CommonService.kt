/*
 * Declares the Retrofit endpoints the app uses to reach its backend. They cover course and
 * study-progress reporting, saving, submitting, copying and sharing works, live classes, class
 * feeds, AI chat, home-page configuration, rewards and marketing reports. Retrofit turns each
 * member into an HTTP call built from its annotations and arguments, and `@get:`-annotated
 * properties act as GET calls with no parameters. Most members attach a literal set_url header
 * whose value (tanyue, tanyue_5_0, create, ping or aso) changes by endpoint group, while members
 * that take `@Url` or an absolute URL carry none. `Observable<Response<T>>` members emit the
 * response for every HTTP status, so callers check it themselves; Completable members only
 * complete on a 2xx status or fail.
 */
package com.melberix.lunar.retro2

import com.melberix.lunar.bean.NewHomePageResponse
import com.melberix.lunar.bean.ExtendPageResponse
import com.melberix.lunar.bean.AIChatHistoryResponse
import com.melberix.lunar.bean.AIChatMsgCheckRequest
import com.melberix.lunar.bean.AIChatMsgCheckResponse
import com.melberix.lunar.bean.AIChatVoiceAnalysisRequest
import com.melberix.lunar.bean.AIChatVoiceAnalysisResponse
import com.melberix.lunar.bean.AiOpenConfigResponse
import com.melberix.lunar.bean.AliVoiceResp
import com.melberix.lunar.bean.AsoReportBean
import com.melberix.lunar.bean.AsoReportEvent
import com.melberix.lunar.bean.BindPhoneResultBean
import com.melberix.lunar.bean.BoxRequestBean
import com.melberix.lunar.bean.BoxWorkRecordBean
import com.melberix.lunar.bean.CertificateResponse
import com.melberix.lunar.bean.CommentBean
import com.melberix.lunar.bean.CommentDetailBean
import com.melberix.lunar.bean.CommitWorkResult
import com.melberix.lunar.bean.ConfigPage
import com.melberix.lunar.bean.ControlInfoReq
import com.melberix.lunar.bean.CopyKnWorkReqBean
import com.melberix.lunar.bean.CopyKnWorkRespBean
import com.melberix.lunar.bean.CourseBeanV3
import com.melberix.lunar.bean.CourseDetailInfo
import com.melberix.lunar.bean.CourseGuide
import com.melberix.lunar.bean.CourseLinkCompleteResp
import com.melberix.lunar.bean.CourseLiveBean
import com.melberix.lunar.bean.CourseMaterialWorkRequest
import com.melberix.lunar.bean.CourseMaterialWorkResponse
import com.melberix.lunar.bean.CourseOverall
import com.melberix.lunar.bean.CoursePackageData
import com.melberix.lunar.bean.CourseRecordReq
import com.melberix.lunar.bean.CourseRecordReqV2
import com.melberix.lunar.bean.CourseStar
import com.melberix.lunar.bean.CourseWorkState
import com.melberix.lunar.bean.CppRequestBean
import com.melberix.lunar.bean.CppSaveBean
import com.melberix.lunar.bean.CppShareReqBean
import com.melberix.lunar.bean.CreationPageResponse
import com.melberix.lunar.bean.CurriculumData
import com.melberix.lunar.bean.DeviceReportReq
import com.melberix.lunar.bean.EcTeacherMsg
import com.melberix.lunar.bean.GetAIChatConfigResponse
import com.melberix.lunar.bean.GetCppListResponse
import com.melberix.lunar.bean.GetKNListResponse
import com.melberix.lunar.bean.GetKidWorkListResponse
import com.melberix.lunar.bean.InformalCardBean
import com.melberix.lunar.bean.InteractiveVideoRecord
import com.melberix.lunar.bean.InteractiveVideoReq
import com.melberix.lunar.bean.KidsRequestBean
import com.melberix.lunar.bean.KnRequestBean
import com.melberix.lunar.bean.KnShareReqBean
import com.melberix.lunar.bean.KnShareRespBean
import com.melberix.lunar.bean.LinkBackgroundRequest
import com.melberix.lunar.bean.LinkStepHeartbeatRequest
import com.melberix.lunar.bean.LiveEnterRequest
import com.melberix.lunar.bean.LiveEnterResponse
import com.melberix.lunar.bean.LivePopBean
import com.melberix.lunar.bean.LiveRoomUnlockInfoOutboundResponse
import com.melberix.lunar.bean.LongTimeNoTouchRequest
import com.melberix.lunar.bean.LookBackReqBean
import com.melberix.lunar.bean.NextLinkStatusBean
import com.melberix.lunar.bean.NextLinkStatusRequest
import com.melberix.lunar.bean.PhotoStatusBean
import com.melberix.lunar.bean.PhotoStatusRequestBean
import com.melberix.lunar.bean.PhotoUploadRequestBean
import com.melberix.lunar.bean.PutUserPushStatusBean
import com.melberix.lunar.bean.PythonCloudWorkRequest
import com.melberix.lunar.bean.PythonCommitSignHomeworkRequest
import com.melberix.lunar.bean.PythonHomeworkRequest
import com.melberix.lunar.bean.PythonSaveRequest
import com.melberix.lunar.bean.PythonSaveResponse
import com.melberix.lunar.bean.PythonUpdateRequest
import com.melberix.lunar.bean.RenameWorkRequest
import com.melberix.lunar.bean.RenameWorkResponse
import com.melberix.lunar.bean.ReportProcess
import com.melberix.lunar.bean.SaveAIChatHistoryRequest
import com.melberix.lunar.bean.SaveAIChatHistoryResponse
import com.melberix.lunar.bean.SaveCppResponse
import com.melberix.lunar.bean.SaveNemoWorkRequest
import com.melberix.lunar.bean.SharePyRequest
import com.melberix.lunar.bean.SharePyResponse
import com.melberix.lunar.bean.SourceEntryInfo
import com.melberix.lunar.bean.SplashConfigBean
import com.melberix.lunar.bean.StaticConfigBean
import com.melberix.lunar.bean.StudyPartnerCountRequest
import com.melberix.lunar.bean.StudyPartnerRecordReq
import com.melberix.lunar.bean.StudyRecord
import com.melberix.lunar.bean.TeacherBannerListBean
import com.melberix.lunar.bean.TeacherInCharge
import com.melberix.lunar.bean.UpdateUserClickBehavior
import com.melberix.lunar.bean.UploadToken
import com.melberix.lunar.bean.UrlBean
import com.melberix.lunar.bean.UserPushStatus
import com.melberix.lunar.bean.WorkCommitInfo
import com.melberix.lunar.bean.WorkDetailV2Response
import com.melberix.lunar.bean.WorkShare
import com.melberix.lunar.bean.WorksResponse
import com.melberix.lunar.bean.course.ControlInfoBean
import com.melberix.lunar.bean.course.CourseEventCompleteInfo
import com.melberix.lunar.bean.course.DynamicCourses
import com.melberix.lunar.bean.course.LastStudyBean
import com.melberix.lunar.bean.course.M3u8ItemBean
import com.melberix.lunar.bean.course.StaticCourse
import com.melberix.lunar.bean.course.StepTaskDetail
import com.melberix.lunar.bean.home.WebAdsVo
import com.melberix.lunar.bean.homepage.HomeInfoResponse
import com.melberix.lunar.bean.homepage.HomeIpResponse
import com.melberix.lunar.bean.homepage.HomeTopicResponse
import com.melberix.lunar.bean.kidsai.KidAiSessionReq
import com.melberix.lunar.bean.kidsai.KidAiWorkReq
import com.melberix.lunar.bean.kidsai.KidAiWorkResp
import com.melberix.lunar.bean.kidsai.RokiMaterialReq
import com.melberix.lunar.bean.kidsai.RokiMaterialResp
import com.melberix.lunar.bean.uploadNormalLinkResp
import com.melberix.lunar.bean.zyb.ZybConfig
import com.melberix.lunar.catcoin.bean.CatCoinRequestBody
import com.melberix.lunar.catcoin.v2.bean.CatCoinDetail
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.catcoin.v2.bean.request.CatCoinRequest
import com.melberix.lunar.coursemodule.feedback.FeedbackBean
import com.melberix.lunar.coursemodule.feedback.LabelBean
import com.melberix.lunar.coursemodule.utils.reportdata.ReportDataBean
import com.melberix.lunar.coursemodule.utils.reportdata.ReportEffectiveData
import com.melberix.lunar.coursemodule.utils.reportdata.ReportLiveRecordData
import com.melberix.lunar.coursemodule.utils.reportdata.ReportStepStayTimeBean
import com.melberix.lunar.data.ShortLink
import com.melberix.lunar.festival.bean.ActivityInfo
import com.melberix.lunar.festival.bean.EventBody
import com.melberix.lunar.festival.bean.PrizeDrawBody
import com.melberix.lunar.festival.bean.PrizeInfo
import com.melberix.lunar.homecourse.bean.response.CoursePackageResponse
import com.melberix.lunar.homecourse.bean.response.FunctionAreaResponse
import com.melberix.lunar.homecourse.bean.response.HomeCourseResponse
import com.melberix.lunar.homecourse.bean.response.HomeLiveResponse
import com.melberix.lunar.homecourse.bean.response.HomeRecordLiveResponse
import com.melberix.lunar.model.KidsScanRequestBean
import com.melberix.lunar.model.KidsScanResultBean
import com.melberix.lunar.photocoding.CanAccessPhotoCoding
import com.melberix.lunar.photocoding.PhotoCodingPostBody
import com.melberix.lunar.photocoding.PhotoInfo
import com.melberix.lunar.sourceegg.bean.ClaimEggRes
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.melberix.lunar.sourceegg.bean.PackageEggData
import com.melberix.lunar.sourcespace.bean.ClassDynamicList
import com.melberix.lunar.sourcespace.bean.ClassVideoWorkItem
import com.melberix.lunar.sourcespace.bean.CourseListResponse
import com.melberix.lunar.sourcespace.bean.CoursePeriodListResponse
import com.melberix.lunar.sourcespace.bean.CourseRankListResponse
import com.melberix.lunar.sourcespace.bean.FeedRedDot
import com.melberix.lunar.sourcespace.bean.SubmitLikeBean
import com.melberix.lunar.util.SystemUtil
import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface CommonService {

    /**
     * Retrofit splits the header string at the first colon into the name set_url and the value
     * ping. This is the only member using that value. The `Response<Any>` type means no particular
     * body class is expected back.
     */
    @Headers(
        "set_url:ping"
    )
    @POST("/melberix-online-api/study/link/step/heartbeat")
    fun linkStepHeartbeatReport(@Body request: LinkStepHeartbeatRequest):
            Observable<Response<Any>>

    @JvmSuppressWildcards
    @FormUrlEncoded
    @Headers(
        "set_url:tanyue"
    )
    @POST("/config/short-url")
    fun convertShortLink(@FieldMap params: Map<String, String>): Observable<Response<ShortLink>>

    @get:Headers(
        "set_url:tanyue"
    )
    @get:GET("/config/page")
    val configPage: Observable<Response<ConfigPage>>


    /**
     * Same getter pattern as configPage: each read builds a new request and no value is cached
     * between reads.
     */
    @get:Headers(
        "set_url:tanyue"
    )
    @get:GET("/static/config")
    val staticConfig: Observable<Response<StaticConfigBean>>

    /**
     * The create group pairs set_url with a request-origin header. work_id is substituted into the
     * path, so renaming work 42 targets /work/works/42/rename, and the converter serializes the
     * request object as the body.
     */
    @Headers(
        "set_url:create",
        "request-origin:USER_PLATFORM"
    )
    @PATCH("/work/works/{work_id}/rename")
    fun renameWork(
        @Path("work_id")
        workId: Long,
        @Body request: RenameWorkRequest
    ): Observable<Response<RenameWorkResponse>>

    /**
     * Returns Completable, so the caller gets no body back, only completion on a 2xx status or an
     * error otherwise.
     */
    @Headers(
        "set_url:tanyue"
    )
    @POST("/feeds/like")
    fun submitLikeOrForWard(
        @Body
        request: SubmitLikeBean
    ): Completable

    /**
     * termId fills the path segment and the other three values become query parameters. For
     * example, termId 7, page 2, limit 20 and source 1 give
     * /feeds/7/page/v2?page=2&limit=20&source=1.
     */
    @Headers(
        "set_url:tanyue"
    )
    @GET("/feeds/{termId}/page/v2")
    fun obtainFeedsList(
        @Path("termId")
        termId: Long,
        @Query("page")
        page: Int,
        @Query("limit")
        limit: Int,
        @Query("source")
        source: Int
    ): Observable<Response<ClassDynamicList>>

    /**
     * All three ids are required non-null query values. The result is declared as ArrayList rather
     * than List.
     */
    @Headers(
        "set_url:tanyue"
    )
    @GET("/video/excellent-list")
    fun obtainVideoWorkList(
        @Query("termId")
        termId: Long,
        @Query("classId")
        classId: Long,
        @Query("courseId")
        courseId: Long
    ): Observable<Response<ArrayList<ClassVideoWorkItem>>>

    /**
     * type is sent as a string query value and workSourceType as a number.
     */
    @Headers(
        "set_url:tanyue"
    )
    @GET("/feeds/label")
    fun getFeedLabel(
        @Query("type")
        type: String,
        @Query("workSourceType")
        workSourceType: Long
    ): Observable<Response<List<LabelBean>>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Takes the same termId, classId and courseId triple as obtainVideoWorkList, all as query
     * parameters.
     */
    @GET("/study/top/list")
    fun obtainRankList(
        @Query("termId")
        termId: Long,
        @Query("classId")
        classId: Long,
        @Query("courseId")
        courseId: Long
    ): Observable<Response<CourseRankListResponse>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * id fills the path while packageId and termId go in the query, so one course's overall data
     * is scoped by both package and term.
     */
    @GET("/courses/{id}/overall")
    fun obtainCourseOverall(
        @Path("id")
        id: Long,
        @Query("packageId")
        packageId: Long,
        @Query("termId")
        termId: Long
    ): Observable<Response<CourseOverall>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Here termId is a path segment, unlike the query-scoped term lookups around it.
     */
    @GET("/term-course/{termId}/chapter/list")
    fun obtainCourseList(
        @Path("termId")
        termId: Long
    ): Observable<Response<CourseListResponse>>

    @Headers(
        "set_url:tanyue"
    )
    @GET("/users/term/list")
    fun obtainCoursePeriodList(): Observable<Response<CoursePeriodListResponse>>

    /**
     * Starts the tanyue_5_0 group, whose paths begin with a service prefix. This one appends
     * termId as a path segment, while coursePackageData hits the same path without it.
     */
    @Headers(
        "set_url:tanyue_5_0"
    )
    @GET("/melberix-study-api/course-page/package-all/{termId}")
    fun obtainCourseData(@Path("termId") termId: Long): Observable<Response<CurriculumData>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * Completable with no arguments: the caller learns only whether the server returned a 2xx
     * status.
     */
    @GET("/melberix-app-web/user/grade/change")
    fun remindGradeChange(): Completable

    @get:Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * Property form of the package-all request with no termId segment; each read returns a fresh
     * cold Observable.
     */
    @get:GET("/melberix-study-api/course-page/package-all")
    val coursePackageData: Observable<Response<CoursePackageData>>

    @Headers(
        "set_url:tanyue"
    )
    @GET("/home/ads")
    fun obtainWebAd(@Query("adId") adId: String): Observable<Response<WebAdsVo>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Pages by the lastId and lastStarTime values the caller passes rather than by page number.
     * limit defaults to 8 through Kotlin's default argument, so `obtainWorks("a", 0)` sends
     * limit=8.
     */
    @GET("/home/more-works")
    fun obtainWorks(
        @Query("lastId") lastId: String,
        @Query("lastStarTime") lastStarTime: Long,
        @Query("limit") limit: Int = 8
    ): Observable<Response<WorksResponse>>


    @Headers(
        "set_url:tanyue"
    )
    /**
     * Fire-and-forget upload of a CourseRecordReq. uploadNormalLinkV2 posts a different body type
     * and returns a parsed response instead.
     */
    @POST("/study/link-step/record")
    fun uploadNormalLink(@Body request: CourseRecordReq): Completable

    /**
     * Besides set_url, this adds literal header_store_url and DeDuplication headers. The same
     * three headers appear on postStudyRecord, attendanceClass, pushMtk, postVideoPercent and
     * uploadEffectiveDataRecord.
     */
    @Headers(
        "set_url:tanyue",
        "header_store_url:header_store_url",
        "DeDuplication:DeDuplication"
    )
    @POST("/study/link-step/record/v2")
    fun uploadNormalLinkV2(@Body request: CourseRecordReqV2): Observable<Response<uploadNormalLinkResp>>

    @Headers(
        "set_url:tanyue",
        "header_store_url:header_store_url",
        "DeDuplication:DeDuplication"
    )
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path, not the
     * host root. With a base path of /a/ it becomes /a/study/complete, whereas /study/complete
     * would drop /a/. The ResponseBody stays unparsed and must be closed by whoever reads it.
     */
    @POST("study/complete")
    fun postStudyRecord(@Body request: StudyRecord): Observable<Response<ResponseBody>>


    @Headers(
        "set_url:tanyue"
    )
    /**
     * This path is also relative. courseId and linkId are both required query values.
     */
    @GET("work-records/state/v2")
    fun getCourseWorkState(
        @Query("courseId")
        courseId: Long,
        @Query("linkId")
        linkId: Long
    ): Observable<Response<CourseWorkState>>

    @Headers(
        "set_url:tanyue"
    )
    @GET("/packages/teachers")
    fun getTeachers(): Observable<Response<TeacherBannerListBean>>

    @Headers(
        "set_url:tanyue",
        "header_store_url:header_store_url",
        "DeDuplication:DeDuplication"
    )
    /**
     * Takes a prebuilt OkHttp RequestBody, so no converter runs and the caller decides both the
     * bytes and the media type. The String result still depends on a converter able to produce
     * String.
     */
    @POST("/study/attendance")
    fun attendanceClass(
        @Body
        body: RequestBody
    ): Observable<Response<String>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Statistics posts like this and postStudyStepStatistics are Completables: a non-2xx status
     * surfaces as onError and success carries no data.
     */
    @POST("/study/step/time")
    fun postStepStayTime(@Body body: ReportStepStayTimeBean): Completable

    @Headers(
        "set_url:tanyue"
    )
    @POST("/study/step/statistics")
    fun postStudyStepStatistics(@Body body: ReportDataBean): Completable

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Returns the raw ResponseBody, leaving parsing and closing to the caller.
     */
    @POST("/study/step/review/video")
    fun postLookBack(@Body body: LookBackReqBean): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Uses snake_case names, course_id in the path and term_id in the query, where most
     * neighbouring endpoints use termId.
     */
    @GET("/courses/{course_id}")
    fun getCourseDetail(
        @Path("course_id")
        courseId: Long,
        @Query("term_id")
        termId: Long
    ): Observable<Response<CourseDetailInfo>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Relative path with no arguments, resolved under the base URL's path like study/complete.
     */
    @GET("users/stars")
    fun getCourseStars(): Observable<Response<CourseStar>>

    @Headers(
        "set_url:tanyue"
    )
    @GET("/courses/informal-card")
    fun getInformalCard(): Observable<Response<InformalCardBean>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * courseId fills the middle path segment, so course 15 gives /users/15/title.
     */
    @GET("/users/{courseId}/title")
    fun getEventCompletePageInfo(
        @Path("courseId")
        courseId: Long
    ): Observable<Response<CourseEventCompleteInfo>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * courses/lastStudy and live/recently are both relative paths without arguments.
     */
    @GET("courses/lastStudy")
    fun getLastStudyCourses(): Observable<Response<LastStudyBean>>

    @Headers(
        "set_url:tanyue"
    )
    @GET("live/recently")
    fun getLiveCourses(): Observable<Response<CourseLiveBean>>

    @Headers(
        "set_url:tanyue"
    )
    @GET("/live/remind/pop-up")
    fun getLivePopWindow(): Observable<Response<LivePopBean>>

    /**
     * On a non-2xx status Retrofit's `Response.body()` is null, so the LiveEnterResponse is only
     * present when the response is successful.
     */
    @Headers(
        "set_url:tanyue"
    )
    @POST("/live/enter")
    fun liveEnter(@Body request: LiveEnterRequest): Observable<Response<LiveEnterResponse>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * page is a query parameter. This call and getRecentCoursesV4 return the same CourseBeanV3
     * type and differ only in path.
     */
    @GET("courses/v4")
    fun getOtherCoursesV4(@Query("page") page: Int): Observable<Response<CourseBeanV3>>

    @Headers(
        "set_url:tanyue"
    )
    @GET("courses/v4/recently")
    fun getRecentCoursesV4(@Query("page") page: Int): Observable<Response<CourseBeanV3>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * courseIds is one string that the caller has already joined. Retrofit sends it as a single
     * URL-encoded query value and does not split it.
     */
    @GET("/courses/overall/static/v2")
    fun obtainCourseStaticV2(
        @Query("termId")
        termId: Long,
        @Query("courseIds")
        courseIds: String
    ): Observable<Response<List<StaticCourse>>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Takes the same termId and courseIds string as obtainCourseStaticV2, plus a packageId, and
     * returns the dynamic list type.
     */
    @GET("/courses/overall/dynamic/v2")
    fun obtainCourseDynamicV2(
        @Query("packageId")
        packageId: Long,
        @Query("termId")
        termId: Long,
        @Query("courseIds")
        courseIds: String
    ): Observable<Response<List<DynamicCourses>>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * No arguments; the egg list comes back for the package as a whole.
     */
    @GET("/melberix-study-api/course-code-egg/package/all-egg")
    fun obtainPackageEggList(): Observable<Response<List<PackageEggData>>>

    /** 拉起课程蛋 */
    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * Uses GET with termId and courseId as query parameters even though a claim is made.
     */
    @GET("/melberix-study-api/course-code-egg/course/claim-egg")
    fun claimCourseEgg(@Query("termId") termId: Long, @Query("courseId") courseId: Long): Observable<Response<ClaimEggRes>>

    /** 获取课程蛋列表 */
    @Headers(
        "set_url:tanyue_5_0"
    )
    @GET("/melberix-study-api/course-code-egg/course/all-egg/info")
    fun fetchCourseEggList(@Query("termId") termId: Long): Observable<Response<List<CourseEggData>>>

    //Kitten cloud
    @Headers(
        "set_url:tanyue"
    )
    /**
     * offset and limit page the list. blinkMode has a default value, so two-argument calls still
     * send that parameter.
     */
    @GET("/work/kittenN/list")
    fun getKnWorkList(
        @Query("offset") offset: Long,
        @Query("limit") limit: Long,
        @Query("blinkMode") blinkMode: String = ""
    ): Observable<Response<GetKNListResponse>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Saves and commitKnWork post the same KnRequestBean type and differ only in path and purpose;
     * both return raw bodies.
     */
    @POST("/cloud-work/kittenN/save")
    fun saveKnWork(@Body knRequest: KnRequestBean): Observable<Response<ResponseBody>>

    //Kitten submit
    @Headers(
        "set_url:tanyue"
    )
    @POST("/work-records/kittenN/v2")
    fun commitKnWork(@Body knRequest: KnRequestBean): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * The cpp and kids commits return raw bodies, while the box commit below parses a
     * BoxWorkRecordBean.
     */
    @POST("/work-records/cpp/v2")
    fun commitCppWork(@Body cppRequest: CppRequestBean): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/work-records/kids/v2")
    fun commitKidsWork(@Body knRequest: KidsRequestBean): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/work-records/box/v2")
    fun commitBoxWork(@Body boxRequest: BoxRequestBean): Observable<Response<BoxWorkRecordBean>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * The path-fixed saveKidsWork overload posts a KidsRequestBean and returns a raw body.
     */
    @POST("/cloud-work/kids/save")
    fun saveKidsWork(@Body kidsRequest: KidsRequestBean): Observable<Response<ResponseBody>>

    @POST
    fun saveKidsWork(@Url url: String, @Body scanRequest: KidsScanRequestBean): Observable<Response<KidsScanResultBean>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/cloud-work/box/save")
    fun saveBoxWork(@Body boxRequest: BoxRequestBean): Observable<Response<ResponseBody>>

    // python cloud
    @Headers(
        "set_url:tanyue"
    )
    /**
     * commitPythonWorkToTy and commitWork post to the same relative work-records/v2 path and both
     * return CommitWorkResult. Only the body type differs, and the converter serializes whichever
     * object is passed.
     */
    @POST("work-records/v2")
    fun commitPythonWorkToTy(@Body WorkCommitInfo: PythonHomeworkRequest): Observable<Response<CommitWorkResult>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("work-records/v2")
    fun commitWork(@Body WorkCommitInfo: WorkCommitInfo): Observable<Response<CommitWorkResult>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Raw-body save; callers read or discard the ResponseBody.
     */
    @POST("/cloud-work/python/save")
    fun savePythonCloudWork(
        @Body request: PythonCloudWorkRequest
    ): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/cloud-work/nemo/save")
    fun saveNemoWork(@Body request: SaveNemoWorkRequest): Observable<Response<ResponseBody>>

    // rokis cloud file
    @Headers(
        "set_url:tanyue"
    )
    /**
     * Both query values are nullable, and Retrofit omits a query parameter whose value is null.
     * Passing courseId null and materialId 3 sends only materialId=3.
     */
    @GET("/study/roki/material/cloud")
    fun getRokiMaterial(
        @Query("courseId") courseId: Long?,
        @Query("materialId") materialId: Int?
    ): Observable<Response<List<RokiMaterialResp>>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * POST on the same path that getRokiMaterial reads with GET.
     */
    @POST("/study/roki/material/cloud")
    fun saveRokiMaterial(@Body materialReq: RokiMaterialReq): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * vid is sent as a query value and the result is read as a String.
     */
    @GET("/cdn/ali/play/token")
    fun getVidToken(@Query("vid") vid: String): Observable<Response<String>>

    @Headers(
        "set_url:tanyue",
        "header_store_url:header_store_url",
        "DeDuplication:DeDuplication"
    )
    /**
     * A PUT with no body. The default thirdChannelParam is computed by calling
     * `SystemUtil.getChannel()` at each call that omits it, not once.
     */
    @PUT("/mtk/user")
    fun pushMtk(@Query("thirdChannelParam") thirdChannelParam: String = SystemUtil.getChannel()): Completable

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Requests the host root path and reads the body as a String.
     */
    @GET("/")
    fun obtainServerTime(): Observable<Response<String>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Completable upload; only completion or an error reaches the caller.
     */
    @POST("/study/partner")
    fun uploadStudyPartnerData(@Body studyPartnerRecordReq: StudyPartnerRecordReq): Completable

    @Headers(
        "set_url:tanyue"
    )
    @POST("/study/partner/count")
    fun studyPartnerCheckResultReport(@Body request: StudyPartnerCountRequest): Observable<Response<Any>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Uses PUT rather than POST and returns no data.
     */
    @PUT("/study/interactive-video/record")
    fun uploadInteractVideoRecord(@Body interactiveVideo: InteractiveVideoRecord): Completable

    @Headers(
        "set_url:tanyue"
    )
    @PUT("/users/click-behavior")
    fun uploadOverallClickBehavior(@Body request: UpdateUserClickBehavior): Completable

    @Headers(
        "set_url:tanyue_5_0",
        "header_store_url:header_store_url",
        "DeDuplication:DeDuplication"
    )
    /**
     * Relative path under a service prefix, with the set_url, header_store_url and DeDuplication
     * header set.
     */
    @POST("melberix-app-web/study/process")
    fun postVideoPercent(@Body reportProcess: ReportProcess): Completable

    //获取步骤任务详情
    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * stepId is passed as a String query value.
     */
    @GET("/melberix-study-api/course/task-detail")
    fun getTaskDetail(@Query("stepId") stepId: String): Observable<Response<StepTaskDetail>>

    //有效学习时长
    @Headers(
        "set_url:tanyue_5_0",
        "header_store_url:header_store_url",
        "DeDuplication:DeDuplication"
    )
    @POST("melberix-app-web/study/process/time")
    fun uploadEffectiveDataRecord(@Body reportEffectiveData: ReportEffectiveData): Completable

    @GET
    @JvmSuppressWildcards
    fun getVideoInfoByUrl(@Url url: String): Observable<Response<JsonObject>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * All three values are nullable and are dropped from the query when null. termId null,
     * courseId 5 and linkId 9 send ?courseId=5&linkId=9.
     */
    @GET("/work-records/detail/v2")
    fun getWorkRecordsDetailV2(
        @Query("termId") termId: Long?,
        @Query("courseId") courseId: Long?,
        @Query("linkId") linkId: Long?
    ): Observable<Response<WorkDetailV2Response>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * linkId and termId are nullable query values that are left out when null.
     */
    @GET("/courses/{courseId}/link/completed")
    fun courseLinkIsCompleted(
        @Path("courseId") courseId: Long?,
        @Query("linkId") linkId: Long?,
        @Query("termId") termId: Long?,
    ): Observable<Response<CourseLinkCompleteResp>>


    @Headers(
        "set_url:tanyue"
    )
    /**
     * Posts a SharePyRequest and parses the reply as SharePyResponse.
     */
    @POST("/work-records/share")
    fun obtainPyShareLink(@Body sharePyRequest: SharePyRequest): Observable<Response<SharePyResponse>>

    @GET("/share/config")
    @Headers(
        "set_url:tanyue"
    )
    fun obtainCertificate(
        @Query("type") type: String
    ): Observable<Response<List<CertificateResponse>>>

    @GET("/users/term/guide")
    @Headers(
        "set_url:tanyue"
    )
    fun obtainCourseGuide(): Observable<Response<CourseGuide>>


    @GET("/users/teachers/class")
    @Headers(
        "set_url:tanyue"
    )
    /**
     * termId and packageId are both required query values.
     */
    fun obtainTeacherInCharge(
        @Query("termId") termId: Long,
        @Query("packageId") packageId: Long
    ): Observable<Response<TeacherInCharge>>

    @GET("/users/teachers/experience")
    @Headers(
        "set_url:tanyue"
    )
    fun obtainEcTeacherMsg(): Observable<Response<EcTeacherMsg>>

    /**
     * courseIds is again a single pre-joined string, scoped by packageId and termId.
     */
    @GET("/miaoCoin/v4")
    @Headers(
        "set_url:tanyue"
    )
    fun obtainMiaoCoinListV4(
        @Query("packageId") packageId: Long,
        @Query("termId") termId: Long,
        @Query("courseIds") courseIds: String
    ): Observable<Response<CatCoinDetail>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * The first offer endpoint takes CatCoinRequestBody and returns a plain String. The v2 call
     * below takes CatCoinRequest and returns a parsed CatCoinOffer.
     */
    @POST("/miaoCoin/offer")
    fun postCatCoinOffer(@Body requestBean: CatCoinRequestBody): Observable<Response<String>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/miaoCoin/offer/v2")
    fun postCatCoinOfferV2(@Body requestBean: CatCoinRequest): Observable<Response<CatCoinOffer>>

    @GET("/term/{termId}/invitation")
    @Headers(
        "set_url:tanyue"
    )
    /**
     * termId fills the path and the reply stays an untyped JsonObject.
     */
    fun obtainInvitationGuide(@Path("termId") termId: Long): Observable<Response<JsonObject>>


    @Headers(
        "set_url:tanyue"
    )
    /**
     * Shares the /comments path with obtainComments. POST submits a CommentBean and GET reads
     * comments by term, course and link.
     */
    @POST("/comments")
    fun submitComments(@Body commentBean: CommentBean): Observable<Response<JsonObject>>

    @GET("/comments")
    @Headers(
        "set_url:tanyue"
    )
    fun obtainComments(
        @Query("termId") termId: Long,
        @Query("courseId") courseId: Long,
        @Query("linkId") linkId: Long
    ): Observable<Response<CommentDetailBean>>

    @Streaming
    @GET
    @Headers(
        "CONNECT_TIMEOUT:15000"
    )
    fun download(@Url url: String): Call<ResponseBody>

    /**
     * Without the Response wrapper, a non-2xx status arrives as onError instead of an emitted
     * value. The body is still streamed and must be closed after reading.
     */
    @Streaming
    @GET
    fun downloadPy(@Url url: String): Observable<ResponseBody>

    @Headers(
        "set_url:create",
        "request-origin:USER_PLATFORM"
    )
    /**
     * A create-group call that returns a parsed SaveCppResponse.
     */
    @POST("/wood3/works/copy")
    fun copySharedTartWork(@Body cppSaveRequest: CppSaveBean): Observable<Response<SaveCppResponse>>

    @Headers(
        "set_url:create",
        "request-origin:USER_PLATFORM"
    )
    /**
     * signCppHomework and enableCppWorkShare both PUT a CppShareReqBean and differ only in path.
     */
    @PUT("/wood3/works/sign/homework")
    fun signCppHomework(@Body request: CppShareReqBean): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:create",
        "request-origin:USER_PLATFORM"
    )
    @PUT("/wood3/works/fork/enable")
    fun enableCppWorkShare(@Body request: CppShareReqBean): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:create",
        "request-origin:USER_PLATFORM"
    )
    /**
     * The DELETE calls take the id as a path segment, so work 42 targets /wood3/works/42 here and
     * /neko/works/42 in deleteKNWork.
     */
    @DELETE("/wood3/works/{work_id}")
    fun deleteTartWork(@Path("work_id") workId: Long): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:create",
        "request-origin:USER_PLATFORM"
    )
    @DELETE("/neko/works/{work_id}")
    fun deleteKNWork(@Path("work_id") workId: Long): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:create",
        "request-origin:USER_PLATFORM"
    )
    @PUT("/neko/works/share-work/{workId}")
    fun putKnShareWork(@Path("workId") workId: Long?): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:create",
        "request-origin:USER_PLATFORM"
    )
    /**
     * Posts a KnShareReqBean and returns a parsed KnShareRespBean.
     */
    @POST("/neko/works")
    fun saveSharedKNWork(@Body knRequest: KnShareReqBean): Observable<Response<KnShareRespBean>>

    @GET("/editor/kn/share/{workId}")
    @Headers(
        "set_url:tanyue"
    )
    /**
     * Uses GET with workId in the path and returns the raw body.
     */
    fun shareKnWork(@Path("workId") workId: Long): Observable<Response<ResponseBody>>

    //Kitten copy
    @Headers(
        "set_url:tanyue"
    )
    /**
     * Posts a CopyKnWorkReqBean and returns a parsed CopyKnWorkRespBean.
     */
    @POST("/editor/kn/copy")
    fun copyKnWork(@Body knRequest: CopyKnWorkReqBean): Observable<Response<CopyKnWorkRespBean>>

    //CPP CLOUD
    @Headers(
        "set_url:tanyue"
    )
    @POST("/cloud-work/cpp/save")
    fun saveCppCloudWork(@Body request: CppRequestBean): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * postEventHanppen and postPrizeDraw both return PrizeInfo, so callers can handle either reply
     * the same way.
     */
    @POST("/activity/event/happen")
    fun postEventHanppen(@Body body: EventBody): Observable<Response<PrizeInfo>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/activity/prize/draw")
    fun postPrizeDraw(@Body body: PrizeDrawBody): Observable<Response<PrizeInfo>>

    @Headers(
        "set_url:tanyue"
    )
    @GET("/activity/infos")
    fun obtainActivityInfo(): Observable<Response<ActivityInfo>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/study/voice2Image")
    fun reportKidsAiSession(@Body kidAiSessionReq: KidAiSessionReq): Observable<Response<ResponseBody>>

    /**
     * Single-line form of the header annotation; it builds the same request as the multi-line
     * ones.
     */
    @Headers("set_url:tanyue_5_0")
    @GET("/melberix-online-api/config/expand")
    fun obtainCreationPage(): Observable<Response<CreationPageResponse>>

    //kidsAi
    //保存native作品
    @Headers(
        "set_url:tanyue"
    )
    /**
     * Posts a KidAiWorkReq and parses a KidAiWorkResp.
     */
    @POST("/video/upload/v2")
    fun saveKidsAiWork(@Body kidAiWorkReq: KidAiWorkReq): Observable<Response<KidAiWorkResp>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/works/save-photo-coding-record")
    fun postSavePhotoInfo(@Body photoInfo: PhotoInfo): Completable

    @Headers(
        "set_url:tanyue"
    )
    @GET("/works/can-access-photo-coding")
    fun obtainCanAccessPhotoCoding(): Observable<Response<CanAccessPhotoCoding>>

    @POST("https://internal-block-analyzer.example/BlockAnalyzer")
    fun postPhotoCoding(@Body photoCodingPostBody: PhotoCodingPostBody): Observable<Response<String>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * offset and limit page the list and are both Long values.
     */
    @GET("/work/kids/list/v2")
    fun kidsList(
        @Query("offset") offset: Long,
        @Query("limit") limit: Long
    ): Observable<Response<GetKidWorkListResponse>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * A PUT carrying only query parameters and no body. status defaults to 1 and workName to null,
     * and a null value is dropped, so `putKids(5)` sends ?workId=5&status=1.
     */
    @PUT("/work/kids")
    fun putKids(
        @Query("workId") workId: Long?,
        @Query("status") status: Int = 1,
        @Query("workName") workName: String? = null
    ): Observable<Response<ResponseBody>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * aiType defaults to 3. Passing null explicitly removes it from the query.
     */
    @GET("/melberix-online-api/cone-ai/chat/config")
    fun getAIChatConfig(@Query("aiType") aiType: Int? = 3): Observable<Response<GetAIChatConfigResponse>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * With both defaults, `getAIChatHistory()` sends ?aiType=3&limit=200.
     */
    @GET("/melberix-online-api/cone-ai/chat/history")
    fun getAIChatHistory(
        @Query("aiType") aiType: Int? = 3,
        @Query("limit") limit: Long? = 200L
    ): Observable<Response<AIChatHistoryResponse>>

    @get:Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * Property getter; each read returns a new unsubscribed request.
     */
    @get:GET("/melberix-online-api/cone-ai/open/config")
    val aiOpenConfig: Observable<Response<AiOpenConfigResponse>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * Posts an AIChatMsgCheckRequest and parses an AIChatMsgCheckResponse.
     */
    @POST("/melberix-online-api/cone-ai/chat/msg/check")
    fun aiChatMsgCheck(@Body request: AIChatMsgCheckRequest): Observable<Response<AIChatMsgCheckResponse>>


    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * No arguments; the token comes back as an AliVoiceResp.
     */
    @GET("/melberix-app-web/classroom/ali/voice/token")
    fun getAliVoiceToken(): Observable<Response<AliVoiceResp>>


    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * Posts an AIChatVoiceAnalysisRequest and returns an AIChatVoiceAnalysisResponse.
     */
    @POST("/melberix-online-api/cone-ai/chat/voice/analysis")
    fun voiceConvertTxt(@Body request: AIChatVoiceAnalysisRequest): Observable<Response<AIChatVoiceAnalysisResponse>>

    @Headers(
        "set_url:create"
    )
    /**
     * savePythonHomework and updatePythonHomework both POST /wood/project and return
     * PythonSaveResponse, differing only in body type. Their create header is sent without the
     * request-origin header that the wood3 and neko calls add.
     */
    @POST("/wood/project")
    fun savePythonHomework(@Body pythonRequest: PythonSaveRequest): Observable<Response<PythonSaveResponse>>

    @Headers(
        "set_url:create"
    )
    @POST("/wood/project")
    fun updatePythonHomework(@Body pythonUpdateRequest: PythonUpdateRequest): Observable<Response<PythonSaveResponse>>

    @Headers(
        "set_url:create"
    )
    /**
     * PUT of a PythonCommitSignHomeworkRequest returning a raw body.
     */
    @PUT("/wood/work/sign/homework")
    fun commitPythonWork(
        @Body pythonSubmitRequest: PythonCommitSignHomeworkRequest
    ): Observable<Response<ResponseBody>>

    @GET("/work/cpp/list")
    @Headers(
        "set_url:tanyue"
    )
    /**
     * offset and limit page the list.
     */
    fun getCppWorkList(
        @Query("offset") offset: Long,
        @Query("limit") limit: Long
    ): Observable<Response<GetCppListResponse>>

    @Headers(
        "set_url:tanyue",
        "Content-Type: application/json"
    )
    @POST("/app/upload/log")
    fun uploadLogUrl(@Body body: String): Observable<Response<String>>

    @Headers(
        "set_url:tanyue_5_0",
    )
    /**
     * Kotlin allows the trailing comma in the header list; the request is unchanged.
     */
    @POST("/melberix-study-api/course/gray/info/v2")
    fun getControlInfoV2(@Body params: ControlInfoReq): Observable<Response<ControlInfoBean>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * The reply is parsed as a map from string keys to M3u8ItemBean entries.
     */
    @POST("/course/interactive/video")
    fun getInteractiveVideo(@Body params: InteractiveVideoReq): Observable<Response<HashMap<String, M3u8ItemBean>>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/study/next-link/status")
    fun checkNextLinkStatus(@Body params: NextLinkStatusRequest): Observable<Response<NextLinkStatusBean>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * checkPhotoStatus and photoUpload both parse PhotoStatusBean, with different request body
     * types.
     */
    @POST("/photo/status")
    fun checkPhotoStatus(@Body photoStatusRequestBean: PhotoStatusRequestBean): Observable<Response<PhotoStatusBean>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/photo/upload")
    fun photoUpload(@Body photoStatusRequestBean: PhotoUploadRequestBean): Observable<Response<PhotoStatusBean>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * No arguments; parses a UrlBean.
     */
    @GET("/config/problem/url")
    fun obtainFeedbackUrl(): Observable<Response<UrlBean>>

    @Headers(
        "set_url:tanyue",
    )
    /**
     * Completable; submission failures arrive only as onError.
     */
    @POST("/feeds/submitToGongDan")
    fun postSubmitFeed(@Body params: FeedbackBean): Completable

    @Headers(
        "set_url:tanyue"
    )
    @POST("/exception/user/bind")
    fun submitBindPhoneResult(@Body params: BindPhoneResultBean): Completable

    /**
     * The absolute URL skips the base URL and the set_url header. Each map entry becomes a query
     * parameter, and a null key or value makes Retrofit throw.
     */
    @GET("https://open-service.example/cdn/qi-niu/tokens/uploading")
    fun obtainUploadToken(@QueryMap map: Map<String, String>): Observable<Response<UploadToken>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * All six values are strings, so callers convert numeric ids before calling.
     */
    @GET("/share/url")
    fun obtainWorkShareUrl(
        @Query("courseId") courseId: String,
        @Query("termId") termId: String,
        @Query("linkId") linkId: String,
        @Query("stepId") stepId: String,
        @Query("workId") workId: String,
        @Query("type") type: String
    ): Observable<Response<WorkShare>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * reportCourseLinkBackground and reportCreationStepInActive both return untyped JsonObject
     * replies.
     */
    @POST("/study/background")
    fun reportCourseLinkBackground(@Body params: LinkBackgroundRequest): Observable<Response<JsonObject>>

    @Headers(
        "set_url:tanyue"
    )
    @POST("/study/creation-step/inactivity")
    fun reportCreationStepInActive(@Body params: LongTimeNoTouchRequest): Observable<Response<JsonObject>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Posts a CourseMaterialWorkRequest and returns a list of responses.
     */
    @POST("/cloud-work/course/material")
    fun obtainCourseMaterialWork(@Body params: CourseMaterialWorkRequest): Observable<Response<List<CourseMaterialWorkResponse>>>

    @get:Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * Property getter; each read returns a new cold Observable.
     */
    @get:GET("/melberix-online-api/user-page/config")
    val splashConfig: Observable<Response<SplashConfigBean>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    @GET("/melberix-study-api/course-page/functional-area")
    fun obtainHomeCourseFunctionAreaData(): Observable<Response<FunctionAreaResponse>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * termId is nullable and is left out of the query when null.
     */
    @GET("/melberix-study-api/course-page/package-tab/courses")
    fun obtainHomeCourseListData(@Query("termId") termId: Long?): Observable<Response<HomeCourseResponse>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    @GET("/melberix-study-api/new-live/task-info")
    fun obtainHomeCourseLiveData(): Observable<Response<HomeLiveResponse>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * obtainHomeCourseRecordLiveData and getCourseUnlockInfo both take roomUuid as a query value
     * but use different set_url groups.
     */
    @GET("/melberix-study-api/new-live/record-info")
    fun obtainHomeCourseRecordLiveData(@Query("roomUuid") roomUuid: String): Observable<Response<HomeRecordLiveResponse>>

    @Headers(
        "set_url:tanyue"
    )
    @GET("/live/course/unlock-info")
    fun getCourseUnlockInfo(@Query("roomUuid") roomUuid: String): Observable<Response<LiveRoomUnlockInfoOutboundResponse>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * No arguments; returns the v2 package tab data.
     */
    @GET("/melberix-study-api/course-page/package-tab-v2")
    fun obtainHomeCoursePackageDataV2(): Observable<Response<CoursePackageResponse>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * lastClickTime is sent as a numeric query value.
     */
    @GET("/notice/red-dot")
    fun getSourceEntryInfo(@Query("lastClickTime") lastClickTime: Long): Observable<Response<SourceEntryInfo>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * All three values are required query parameters.
     */
    @GET("/feeds/red-dot")
    fun obtainFeedsRedDot(
        @Query("termId") termId: Long,
        @Query("lastClickTime") lastClickTime: Long,
        @Query("channel") channel: Int
    ): Observable<Response<FeedRedDot>>

    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * POST to the same path that getAIChatHistory reads with GET.
     */
    @POST("/melberix-online-api/cone-ai/chat/history")
    fun saveAIChatHistory(@Body params: SaveAIChatHistoryRequest): Observable<Response<SaveAIChatHistoryResponse>>

    @get:Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * homeTopic, homeIP and homePage are property getters, so each read yields a new request.
     */
    @get:GET("/melberix-online-api/cone-ai/chat/topic/recommend")
    val homeTopic: Observable<Response<HomeTopicResponse>>

    @get:Headers(
        "set_url:tanyue_5_0"
    )
    @get:GET("/melberix-online-api/cone-ai/chat/greeting")
    val homeIP: Observable<Response<HomeIpResponse>>

    @get:Headers(
        "set_url:tanyue_5_0"
    )
    @get:GET("/melberix-online-api/home/info")
    val homePage: Observable<Response<HomeInfoResponse>>

    /** The legacy home tab's components. */
    @Headers(
        "set_url:tanyue"
    )
    /**
     * The nullable type argument lets Kotlin callers receive a null body without a platform-type
     * assumption.
     */
    @GET("/home/page")
    fun obtainHomePage(): Observable<Response<NewHomePageResponse?>>

    /** The legacy creation (extend) tab's components. */
    @Headers(
        "set_url:tanyue"
    )
    /**
     * Same nullable-body pattern as obtainHomePage.
     */
    @GET("/extend/page")
    fun obtainExtendPage(): Observable<Response<ExtendPageResponse?>>

    @get:Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * Property getter in the tanyue_5_0 group.
     */
    @get:GET("/melberix-online-api/user-page/zyb/config")
    val zybConfig: Observable<Response<ZybConfig>>

    @Headers(
        "set_url:aso"
    )
    /**
     * The aso group; both reports return untyped JsonObject replies.
     */
    @POST("/marketing/app/report")
    fun reportEvent(@Body request: AsoReportEvent): Observable<Response<JsonObject>>

    @Headers(
        "set_url:aso"
    )
    @POST("/aso/report/active")
    fun reportAsoInfo(@Body request: AsoReportBean): Observable<Response<JsonObject>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * Completable upload of a ReportLiveRecordData.
     */
    @POST("/live/process/time")
    fun uploadLiveDataRecord(@Body body: ReportLiveRecordData): Completable

    @Headers(
        "set_url:tanyue"
    )
    /**
     * app defaults to 1, so `getUserPushStatus()` sends ?app=1.
     */
    @GET("/user-push-switch")
    fun getUserPushStatus(@Query("app") app: Int = 1): Observable<Response<UserPushStatus>>

    @Headers(
        "set_url:tanyue"
    )
    /**
     * PUT to the same path the GET above reads, with a body instead of a query.
     */
    @PUT("/user-push-switch")
    fun putUserPushStatus(@Body body: PutUserPushStatusBean): Completable

    /**
     * 设备信息上报
     */
    @Headers(
        "set_url:tanyue_5_0"
    )
    /**
     * `Response<Any>` means no particular reply type is expected.
     */
    @POST("/melberix-online-api/app/device/report")
    fun deviceReport(@Body request: DeviceReportReq): Observable<Response<Any>>

}

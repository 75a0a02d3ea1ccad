/*
 * Loads a work's detail for the course and term held in detailLink and merges it into that link's
 * dynamic data. setCourseData must run before loadData, since the request ids come from
 * detailLink. loadData posts SHOW, then on success merges the work and photo details, posts the
 * raw response and HIDE, and may preload an editor. Failures and network errors post ERROR. Both
 * outcomes are logged.
 */
package com.melberix.lunar.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melberix.cmlog.CMLog
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.WorkDetailV2Response
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.bean.course.DynamicLink
import com.melberix.lunar.bean.course.WorkDetail
import com.melberix.lunar.coursemodule.utils.PreloadEditorHelper
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.GsonUtil
import com.prinetia.xzz.http.RetrofitManager

class LinkWorkVM : BaseViewModel() {

    /**
     * Only setCourseData assigns this, and loadData reads its ids and merges results into its
     * dynamicLink.
     */
    var detailLink: CourseDetailLink? = null
        private set

    val mCommonService: CommonService by lazy { RetrofitManager.get().create(CommonService::class.java) }

    var workDetailLiveData = MutableLiveData<WorkDetailV2Response>()
        private set

    /**
     * Updated only through setLoadStatus, which uses postValue, so callers on any thread can
     * change it.
     */
    val loadingState = MutableLiveData<LoadStatus>()

    fun setCourseData(courseId: Long, termId: Long) {
        detailLink = CourseDataCache.createCourseDetailLink(courseId, termId)
    }

    fun setLoadStatus(loadStatus: LoadStatus) {
        loadingState.postValue(loadStatus)
    }

    fun loadData() {
        setLoadStatus(LoadStatus.SHOW)
        // Each id is passed as-is, so a missing link or part sends null.
        mCommonService.getWorkRecordsDetailV2(
            detailLink?.courseInfo?.termId,
            detailLink?.courseInfo?.courseId,
            detailLink?.staticLink?.id
        ).compose(ThreadScheduler.compose()).subscribe(object :
            CommonSubcriber<WorkDetailV2Response>() {
            override fun onSuccess(response: WorkDetailV2Response?) {
                detailLink?.run {
                    val remote = response?.workDetail
                    val workDetail = dynamicLink?.workDetail
                    // On the first load a new WorkDetail is built, and the missing numeric fields
                    // default to 0.
                    if (workDetail == null) {
                        dynamicLink?.workDetail = WorkDetail(
                            remote?.workState,
                            remote?.workId ?: 0,
                            remote?.workBcmUrl,
                            remote?.workPreview,
                            remote?.playerUrl,
                            remote?.totalBlocks ?: 0,
                            remote?.totalRoles,
                            remote?.comment,
                            remote?.bcmVersion,
                            remote?.materialId ?: 0,
                            remote?.updatedAt ?: 0
                        )
                    } else {
                        //已有作品详情时，只用非空的返回值覆盖
                        workDetail.run {
                            // A null or empty remote string keeps the cached one, e.g. remote
                            // playerUrl "" leaves the old URL. totalBlocks, totalRoles,
                            // bcmVersion, materialId and updatedAt are not refreshed in this
                            // branch.
                            playerUrl = if (remote?.playerUrl.isNullOrEmpty()) playerUrl else remote?.playerUrl
                            //bcm文件路径（作品打开接口）
                            workBcmUrl = if (remote?.workBcmUrl.isNullOrEmpty()) workBcmUrl else remote?.workBcmUrl
                            //预览地址接口地址
                            workPreview = if (remote?.workPreview.isNullOrEmpty()) workPreview else remote?.workPreview
                            //点评
                            comment = if (remote?.comment.isNullOrEmpty()) comment else remote?.comment
                            //状态
                            this.workState = if (remote?.workState.isNullOrEmpty()) workState else remote?.workState
                            //作品id
                            remote?.workId?.let {
                                // Unlike the string fields, the id is replaced whenever the
                                // response carries a non-null value, with no empty check.
                                this.workId = it
                            }
                        }
                    }
                    // Photo data is touched only when the response has it. An existing entry then
                    // has both fields overwritten, even with null values.
                    response?.photoWorkDetail?.let {
                        if (dynamicLink?.photoWorkDetail == null) {
                            dynamicLink?.photoWorkDetail =
                                DynamicLink.PhotoWorkDetail(
                                    photoUrls = response.photoWorkDetail?.photoUrls,
                                    status = response.photoWorkDetail?.status
                                )
                        } else {
                            dynamicLink?.photoWorkDetail?.photoUrls =
                                response.photoWorkDetail?.photoUrls
                            dynamicLink?.photoWorkDetail?.status =
                                response.photoWorkDetail?.status
                        }
                    }

                    // Posted after the merge, so observers that read dynamicLink see the updated
                    // state.
                    workDetailLiveData.postValue(response)

                    // HIDE is posted only when detailLink exists. A null link falls through to the
                    // ERROR status below.
                    setLoadStatus(LoadStatus.HIDE)

                    // Only editor types 2 and 6 trigger a preload, using the merged workId as a
                    // string, which may be null.
                    when (courseInfo?.editorType) {
                        2 -> {
                            PreloadEditorHelper.checkPreloadPythonWork(dynamicLink?.workDetail?.workId?.toString())
                        }
                        6 -> {
                            PreloadEditorHelper.checkPreloadKNWork(dynamicLink?.workDetail?.workId?.toString())
                        }
                    }
                } ?: setLoadStatus(LoadStatus.ERROR)

                // Runs whether or not detailLink was present and logs the serialized response.
                CMLog.createCustomLog().run {
                    this.addIndex("WorkDetailV2Response", GsonUtil.parseGson(response))
                    commitLogAndException("LinkResultActivityV2#getWorkRecordsDetailV2", "获取作品详情成功")
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                setLoadStatus(LoadStatus.ERROR)

                CMLog.createCustomLog().run {
                    this.addIndex("code", code)
                    this.addIndex("msg", msg)
                    commitLogAndException("LinkResultActivityV2#getWorkRecordsDetailV2", "获取作品详情失败")
                }
            }

            override fun onNetError(code: String?, msg: String?) {
                // Network errors take the same path as failures: an ERROR status and a failure
                // log.
                onFailure(code, msg)
            }
        })
    }
}

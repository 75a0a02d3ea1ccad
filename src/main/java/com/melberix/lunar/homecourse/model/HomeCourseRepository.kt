/*
 * Loads the course home page from three requests and merges them into one HomeCourseComposeData.
 * Observable.zip waits for one response from each request, folds their HTTP statuses into a single
 * code and error message, and attaches all three bodies. The subscriber then takes one of three
 * paths: not logged in, a general error that is also logged, or success, which syncs the server
 * time, caches the data and calls back.
 */
package com.melberix.lunar.homecourse.model

import com.melberix.cmlog.CMLog
import com.melberix.lunar.homecourse.bean.HomeCourseComposeData
import com.melberix.lunar.homecourse.bean.response.CoursePackageResponse
import com.melberix.lunar.homecourse.bean.response.FunctionAreaResponse
import com.melberix.lunar.homecourse.bean.response.HomeLiveResponse
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.ServiceTimeHelper
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class HomeCourseRepository(
    private val commonService: CommonService = RetrofitManager.get().create(CommonService::class.java)
)
    : DisposeRepository() {
    /**
     * Holds the last result that passed the status checks. It stays null until the first success,
     * a later failure leaves the older value in place, and clear() resets it.
     */
    var homeCourseComposeData: HomeCourseComposeData? = null
        private set
    fun getHomeCourseComposeData(
        successCallback: ((HomeCourseComposeData) -> Unit)?,
        errorCallback: ((code: String, errorMsg: String) -> Unit)?
    ) {
        // Each source subscribes on the io scheduler, so the three requests run at the same time
        // and zip combines them once all three have answered.
        Observable.zip(
            commonService.obtainHomeCourseLiveData().subscribeOn(Schedulers.io()),
            commonService.obtainHomeCourseFunctionAreaData().subscribeOn(Schedulers.io()),
            commonService.obtainHomeCoursePackageDataV2().subscribeOn(Schedulers.io()),
            { homeLiveDataResp: Response<HomeLiveResponse>,
              functionAreaDataResp: Response<FunctionAreaResponse>,
              coursePackageDataResp: Response<CoursePackageResponse>
                ->
                val homeCourseComposeData =
                    com.melberix.lunar.homecourse.bean.HomeCourseComposeData()
                // The three checks run in order, and each failing one overwrites code, errorCode
                // and errorMessage, so the last failure wins: if the live request returns 500 and
                // the package request returns 404, the merged code is 404.
                if (homeLiveDataResp.code() != 200) {
                    val errorCodeAndMsg =
                        CommonSubcriber.getErrorCodeAndMsg(homeLiveDataResp.errorBody())
                    homeCourseComposeData.code = homeLiveDataResp.code()
                    homeCourseComposeData.errorCode = errorCodeAndMsg.code
                    homeCourseComposeData.errorMessage = errorCodeAndMsg.message
                }
                if (functionAreaDataResp.code() != 200) {
                    val errorCodeAndMsg =
                        CommonSubcriber.getErrorCodeAndMsg(functionAreaDataResp.errorBody())
                    homeCourseComposeData.code = functionAreaDataResp.code()
                    homeCourseComposeData.errorCode = errorCodeAndMsg.code
                    homeCourseComposeData.errorMessage = errorCodeAndMsg.message
                }
                if (coursePackageDataResp.code() != 200) {
                    val errorCodeAndMsg =
                        CommonSubcriber.getErrorCodeAndMsg(coursePackageDataResp.errorBody())
                    homeCourseComposeData.code = coursePackageDataResp.code()
                    homeCourseComposeData.errorCode = errorCodeAndMsg.code
                    homeCourseComposeData.errorMessage = errorCodeAndMsg.message
                }
                // A null code here means no check fired, so every response was 200.
                if (homeCourseComposeData.code == null) {
                    homeCourseComposeData.code = 200
                }
                // Bodies are attached even when a status failed; a Retrofit response without a 2xx
                // status has a null body.
                homeCourseComposeData.liveData = homeLiveDataResp.body()
                homeCourseComposeData.functionAreaResponse = functionAreaDataResp.body()
                homeCourseComposeData.coursePackageResponse = coursePackageDataResp.body()
                // Bad statuses travel inside this successful wrapper as the code field, not as a
                // stream error.
                return@zip Response.success(homeCourseComposeData)
            })
            .compose(ThreadTransformer())
            .doOnSubscribe { disposable -> addDisposable(disposable) }
            .subscribe(object : CommonSubcriber<HomeCourseComposeData>() {
                override fun onSuccess(data: HomeCourseComposeData) {
                    // A 401 from any of the three requests goes straight to errorCallback and
                    // skips onNetError, so it is not logged.
                    if (data.code != null && data.code == 401) {
                        errorCallback?.invoke("401", "未登录")
                        return
                    }
                    // Any other bad status goes through onNetError with the HTTP status as the
                    // code, not the parsed errorCode.
                    if (data.code == null || data.code != 200) {
                        onNetError(data.code?.toString(), data.errorMessage)
                        return
                    }
                    // Sync the local clock with the server time of the first live item
                    data.liveData?.courseLiveInfoOutboundList?.getOrNull(0)?.nowTime?.let {
                        // nowTime is treated as seconds and scaled to milliseconds, so 1500
                        // becomes 1500000.
                        ServiceTimeHelper.syncServerTime(it.toLong() * 1000)
                    }
                    // The cache is written before the callback runs, so the callback can already
                    // read homeCourseComposeData.
                    homeCourseComposeData = data
                    successCallback?.invoke(data)
                }

                override fun onFailure(code: String?, errorMsg: String?) {
                    onNetError(code, errorMsg)
                }

                override fun onNetError(code: String?, errorMsg: String?) {
                    // Null values fall back to "-1" and a fixed message, so errorCallback always
                    // gets non-null strings.
                    errorCallback?.invoke(code ?: "-1", errorMsg
                            ?: "加载失败")
                    CMLog.createCustomLog().addIndex("code", code)
                            .addIndex("errorMsg", errorMsg)
                            .addIndex("from", "HomeCourseRepository#getHomeCourseComposeData")
                            .commitLogAndException("课程页5.0版本", "课程主要接口加载失败")
                }
            })
    }

    override fun clear() {
        super.clear()
        homeCourseComposeData = null
    }
}

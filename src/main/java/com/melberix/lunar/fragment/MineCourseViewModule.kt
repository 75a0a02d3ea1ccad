/*
 * Holds the study-center state for a course list: it fetches the last studied course and the
 * teacher banner through CommonService, publishes each success into LiveData, and answers whether
 * a course item matches the last study record. Request failures and network errors are ignored, so
 * the LiveData keep whatever value they had. The remaining getters only build Observables from
 * CommonService or AdService, and nothing is sent until the caller subscribes.
 */
package com.melberix.lunar.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melberix.cmadview.CmAdData
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.CourseItem
import com.melberix.lunar.bean.EcTeacherMsg
import com.melberix.lunar.bean.LivePopBean
import com.melberix.lunar.bean.TeacherBannerListBean
import com.melberix.lunar.bean.course.LastStudyBean
import com.melberix.lunar.retro2.AdService
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.MelbeRixHelper
import com.prinetia.xzz.http.RetrofitManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class MineCourseViewModule : BaseViewModel() {
    val commonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    val adService: AdService by lazy {
        RetrofitManager.get().httpDnsCreate(AdService::class.java)
    }

    /**
     * Backing store for recodeData; isLastStudyItem also reads it directly, and it is set to null
     * on reset or on a login change.
     */
    private val realeData = MutableLiveData<LastStudyBean>()
    val showLastStudyPop = MutableLiveData<Boolean>(true)
    val showFastTopBtn = MutableLiveData<Boolean>(false)

    private val _teacherData = MutableLiveData<TeacherBannerListBean>()
    val teacherData: LiveData<TeacherBannerListBean> get() = _teacherData

    val recodeData: LiveData<LastStudyBean> = realeData

    fun requestClassRecord() {
        commonService.getLastStudyCourses()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonSubcriber<LastStudyBean>() {
                override fun onSuccess(bean: LastStudyBean) {
                    // postValue queues the update even on the main thread, so a realeData.value
                    // read made right after this still sees the old record.
                    realeData.postValue(bean)

                }

                override fun onFailure(code: String, message: String) {
                }

                override fun onNetError(code: String, message: String) {
                }

            })
    }

    fun resetClassRecord() {
        // Observers of recodeData receive null, and isLastStudyItem returns false until a new
        // record arrives.
        realeData.postValue(null)
    }

    fun requestAddTeacherData() {
        commonService.getTeachers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonSubcriber<TeacherBannerListBean>() {
                override fun onSuccess(bean: TeacherBannerListBean) {
                    _teacherData.postValue(bean)
                }

                override fun onFailure(code: String, message: String) {
                }

                override fun onNetError(code: String, message: String) {
                }

            })
    }

    fun isLastStudyItem(item: CourseItem?): Boolean {
        val courses = item?.courses
        val courseSize = courses?.size ?: 0
        val lastStudy = realeData.value ?: return false
        // True when the record's course id equals the id of the first or second course and the
        // term and package ids also match; later courses are never checked. Example: courses [A,
        // B] and a record for B with the item's termId and packageId give true, while a record for
        // a third course gives false. A missing record or an empty list gives false.
        return (courseSize >= 1 &&
                courses?.get(0) != null &&
                lastStudy.courseId == courses[0].courseId
                || (courseSize >= 2 &&
                courses?.get(1) != null &&
                lastStudy.courseId == courses[1].courseId))
                && lastStudy.termId == item?.termId && lastStudy.packageId == item?.packageId
    }

    fun onLoginStatusChange() {
        // Only the teacher data is refetched here, and only while logged in, so requestClassRecord
        // must be called separately to restore the record.
        realeData?.postValue(null)
        if (MelbeRixHelper.isLogin()) {
            requestAddTeacherData()
        }
    }

    fun getEcTeacherMsg(): Observable<Response<EcTeacherMsg>>? {
        // Returns the Observable without subscribing, and the caller owns the subscription.
        return commonService?.obtainEcTeacherMsg()?.compose(ThreadScheduler.compose())
    }

    fun getLivePopWindow(): Observable<Response<LivePopBean>>? {
        return commonService?.getLivePopWindow()?.subscribeOn(Schedulers.io())
            ?.compose(ThreadScheduler.compose())
    }
    /** 获取广告位数据 */
    fun getCmAdInfo(): Observable<Response<ArrayList<CmAdData>>>? {
        // Requests the ad slots for the fixed entry flag, and subscription is left to the caller.
        return adService?.getAdInfo(entryFlag = "STUDY_CENTER_LOGIN")?.subscribeOn(
            Schedulers.io())
            ?.compose(ThreadScheduler.compose())
    }

}

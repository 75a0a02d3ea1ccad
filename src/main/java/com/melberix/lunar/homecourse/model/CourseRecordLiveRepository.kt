/*
 * Fetches the class record and booked live data for a mobile number and passes it straight to the
 * callbacks, with nothing cached. The subscription is registered through addDisposable, so the
 * inherited clear() can dispose it. A null body and onFailure both go to onNetError. That sends
 * "-1" or a default message when codes are missing, and writes a log entry.
 */
package com.melberix.lunar.homecourse.model

import com.melberix.cmlog.CMLog
import com.melberix.lunar.homecourse.bean.response.HomeRecordLiveResponse
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer

/**
 *@description 新课程列表 - 获取上课记录和预约直播消息接口
 **/
class CourseRecordLiveRepository(private val commonService: CommonService = RetrofitManager.get().create( CommonService::class.java) )  : DisposeRepository() {

	fun getCourseRecordLiveData(
		mobile: String,
		successCallback: ((response: HomeRecordLiveResponse) -> Unit)?,
		errorCallback: ((String, String) -> Unit)?
	) {
		commonService.obtainHomeCourseRecordLiveData(
			mobile
		)
			.compose(ThreadTransformer())
			.doOnSubscribe { addDisposable(it) }
			.subscribe(object : CommonSubcriber<HomeRecordLiveResponse>() {
				override fun onSuccess(response: HomeRecordLiveResponse?) {
					if (response == null) {
						onNetError("-1", "接口数据为空")
						return
					}
					successCallback?.invoke(response)
				}

				override fun onFailure(s: String?, s1: String?) {
					onNetError(s, s1)
				}

				override fun onNetError(s: String?, s1: String?) {
					errorCallback?.invoke(s ?: "-1", s1 ?: "加载失败")

					CMLog.createCustomLog().addIndex("code", s).addIndex("errorMsg", s1)
						.addIndex("from", "CourseRecordLiveRepository#getCourseRecordLiveData")
						.commitLogAndException("课程页5.0版本", "课程列表加载失败")
				}
			})
	}

	/**
	 * Adds nothing beyond the base disposal, since this class holds no cache.
	 */
	override fun clear() {
		super.clear()
	}
}

/*
 * Fetches the source egg list for a grade, drops null entries, and keeps the resulting list as the
 * last cached value before passing it to the success callback. A null body and onFailure both go
 * to onNetError. That only calls the error callback, with "-1" or a default message when codes are
 * missing, and writes no log.
 */
package com.melberix.lunar.homecourse.model

import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.sourceegg.bean.CourseEggData
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer

/**
 *@description 课程源码蛋
 **/
class CourseSourceEggRepository(private val commonService: CommonService = RetrofitManager.get()
	.create( CommonService::class.java)) : DisposeRepository() {

	/**
	 * Replaced on each successful fetch with the null-free list.
	 */
	private var dataCache: List<CourseEggData>? = null

	fun getCourseSourceEggList(
		gradeType: Long,
		successCallback: ((response: List<CourseEggData>) -> Unit)?,
		errorCallback: ((String, String) -> Unit)?
	) {
		commonService.fetchCourseEggList(gradeType)
			.compose(ThreadTransformer())
			.subscribe(object : CommonSubcriber<List<CourseEggData>>() {
				override fun onSuccess(response: List<CourseEggData>?) {
					if (response== null) {
						onNetError("-1", "接口数据为空")
						return
					}
					// Null elements are removed so callers get a list of non-null items.
					val data = response.filterNotNull()
					dataCache = data
					successCallback?.invoke(data)
				}

				override fun onFailure(s: String?, s1: String?) {
					onNetError(s, s1)
				}

				override fun onNetError(s: String?, s1: String?) {
					errorCallback?.invoke(s ?: "-1", s1 ?: "加载课程列表源码蛋失败")
				}
			})
	}
}

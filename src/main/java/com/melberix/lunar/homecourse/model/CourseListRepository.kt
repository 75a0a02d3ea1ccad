/*
 * Fetches the home course list and keeps the latest successful response for each type and grade
 * pair in memory, so pages can reuse it without a new request. A call can be throttled per pair; a
 * request that passes runs on the threads set by ThreadTransformer, and its subscription is
 * registered for disposal. On success the server time is synced and the last unlocked course block
 * is marked on the response. Then the response is cached and handed to the callback. Null bodies
 * and failures all end in onNetError, which calls back and logs. clear() disposes subscriptions
 * and empties both maps.
 */
package com.melberix.lunar.homecourse.model

import com.melberix.cmlog.CMLog
import com.melberix.lunar.homecourse.bean.response.HomeCourseResponse
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.ServiceTimeHelper
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer

/**
 *@description 课程列表接口，本地缓存方便页面数据缓存，减少请求次数
 **/
class CourseListRepository(private val commonService: CommonService = RetrofitManager.get().create( CommonService::class.java )) : DisposeRepository() {

	/**
	 * Cache of the last successful response per "type_gradeType" key, filled only in onSuccess.
	 */
	private val courseDataMap: HashMap<String, HomeCourseResponse> by lazy {
		hashMapOf()
	}

	// 节流的 缓存 key对应的上一次请求调用的时间戳
	private val lastRequestTimeMsMap: HashMap<String, Long> by lazy {
		hashMapOf()
	}

	fun getCourseListData(
		type: Int,
		gradeType: Int,
		timestamp: Long,
		throttle: Boolean, // 节流
		successCallback: ((response: HomeCourseResponse) -> Unit)?,
		errorCallback: ((String, String) -> Unit)?
	) {
		// type and gradeType only form this key; the request itself sends just timestamp.
		val key = "${type}_${gradeType}"

		if (throttle) {
			// A key with no entry reads as 0, so the first call for a pair always passes.
			val lastRequestTime = lastRequestTimeMsMap[key] ?: 0L
			val now = System.currentTimeMillis()
			// Within 3000 ms of the last call for this key the call is dropped with no callback at
			// all. For example, last 10000 and now 12500 gives 2500, so it is dropped.
			if (now - lastRequestTime < 3 * 1000) {
				return
			}

			// The time is stored before the request runs, so a call that later fails still blocks
			// the same key for 3 s.
			lastRequestTimeMsMap[key] = System.currentTimeMillis()
		}

		commonService.obtainHomeCourseListData(timestamp)
			.compose(ThreadTransformer())
			.doOnSubscribe { addDisposable(it) }
			.subscribe(object : CommonSubcriber<HomeCourseResponse>() {
				override fun onSuccess(response: HomeCourseResponse?) {
					if (response == null) {
						onNetError("-1", "接口数据为空")
						return
					}
                    // Uses the first card's now value, scaled by 1000 (seconds to ms), to sync
                    // server time.
                    response.courseCardItems?.getOrNull(0)?.now?.let {
                        ServiceTimeHelper.syncServerTime(it*1000)
                    }
                    handleLastUnlockLogic(response)
					courseDataMap[key] = response
					successCallback?.invoke(response)
				}

				override fun onFailure(s: String?, s1: String?) {
					onNetError(s, s1)
				}

				override fun onNetError(s: String?, s1: String?) {
					errorCallback?.invoke(s ?: "-1", s1 ?: "加载失败")

					CMLog.createCustomLog().addIndex("code", s).addIndex("errorMsg", s1)
						.addIndex("from", "CourseListRepository#getCourseListData")
						.commitLogAndException("课程页5.0版本", "课程列表加载失败")
				}
			})
	}

	/**
	 * 处理最后解锁课程的逻辑
	 *
	 * 算法：
	 * 从头开始遍历课程列表，遇到未解锁的课程即停止遍历；
	 * 记录最后一组解锁时间相同的已解锁课程的起始index和数量
	 */
	private fun handleLastUnlockLogic(response: HomeCourseResponse) {
		val courseCardItems = response.courseCardItems ?: return
		var lastUnlockFirstIndex = -1
		var lastUnlockCount = 0
		// Example: wasUnlock T,T,T,F with unlockTime a,b,b gives first index 1 and count 2. If the
		// first item is locked, the result stays -1 and 0.
		for ((index, item) in courseCardItems.withIndex()) {
			if (item.wasUnlock == true) {
				// A new unlockTime starts a new group, so only the last run of equal times up to
				// the first locked item survives.
				if (lastUnlockFirstIndex == -1 || courseCardItems.getOrNull(lastUnlockFirstIndex)?.unlockTime != item.unlockTime) {
					lastUnlockFirstIndex = index
					lastUnlockCount = 1
				} else if (courseCardItems.getOrNull(lastUnlockFirstIndex)?.unlockTime == item.unlockTime) {
					lastUnlockCount++
				}
			} else {
				break
			}
		}

		response.lastUnlockCourseFirstIndex = lastUnlockFirstIndex
		response.lastUnlockCourseCount = lastUnlockCount
	}

	fun getCacheData(type : Int?, gradeType: Int?) : HomeCourseResponse? {
		// A null gradeType gives no cache lookup; a null type builds a "null_" key, which
		// getCourseListData never writes.
		gradeType ?: return null
		val key = "${type}_${gradeType}"
		return courseDataMap[key]
	}

	/**
	 * Returns the internal map itself, not a copy, so callers see and can change the live cache.
	 */
	fun getCacheData() : HashMap<String, HomeCourseResponse> {
		return courseDataMap
	}

	override fun clear() {
		super.clear()
		courseDataMap.clear()
		lastRequestTimeMsMap.clear()
	}
}

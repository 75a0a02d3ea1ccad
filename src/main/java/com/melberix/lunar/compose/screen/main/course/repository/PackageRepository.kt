/*
 * Loads course package data from the network and exposes it as one Flow for the UI, filtered by
 * the selected filter option and paired with a list of source-egg data. queryPackageData fetches
 * the packages, puts an "all" option with id -1 at the front of the filter options, stores the
 * result in a private StateFlow, and then fetches the egg list. queryPackageDataById changes only
 * the selected option, and the mapped flow reapplies the filter to the stored packages. Nothing is
 * emitted until queryPackageData has stored a value, so selecting a filter before that has no
 * effect.
 */
package com.melberix.lunar.compose.screen.main.course.repository

import com.melberix.lunar.bean.CoursePackageData
import com.melberix.lunar.bean.CoursePackageDataWrap
import com.melberix.lunar.bean.FilterOption
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sourceegg.bean.PackageEggData
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.prinetia.xzz.http.transform.ThreadTransformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class PackageRepository(private val commonService: CommonService) {

    /**
     * Null until the first response arrives; afterwards it holds the unfiltered package list, the
     * filter options and the current selection.
     */
    private val _coursePackageFlow = MutableStateFlow<CoursePackageData?>(null)
    private val coursePackageFlow: Flow<CoursePackageData> = _coursePackageFlow
        .filterNotNull()
        .map {
            val currentFilterOptions = it.currentFilterOptions
            // A null types list keeps every package; otherwise a package stays only if its
            // packageAttribute is in types, e.g. types [1, 2] keeps attribute 1 and drops
            // attribute 3. A null packages list stays null.
            val filterCoursePackageList = it.packages
                ?.filter { coursePackage ->
                    //根据当前的 类型进行筛选,如果当前类型为null 、 称为-1（全部），那么我就返回所有的
                    currentFilterOptions.types?.contains(coursePackage.packageAttribute)
                        ?: return@filter true
                }
            // Only the emitted copy is filtered, so the stored value keeps the full list and each
            // new selection filters from all packages again.
            it.copy(packages = filterCoursePackageList)
        }

    /**
     * 源码蛋列表
     */
    private val _sourceEggListFlow = MutableStateFlow<List<PackageEggData>>(emptyList())
    /**
     * Starts as an empty list, so combine can emit as soon as package data arrives, even before
     * the egg request finishes.
     */
    private val sourceEggListFlow = _sourceEggListFlow
        .asStateFlow()
        .filterNotNull()

    /**
     * Emits again whenever either source changes, pairing the latest filtered package data with
     * the latest egg list.
     */
    val coursePackageWrapFlow: Flow<CoursePackageDataWrap> =
        combine(coursePackageFlow, sourceEggListFlow) { packageData, sourceEggList ->
            CoursePackageDataWrap(packageData, sourceEggList)
        }

    /**
     * Returns without reporting or changing state when nothing has loaded yet or no option has
     * this id; id -1 matches the "all" option added in queryPackageData.
     */
    fun queryPackageDataById(filterId: Int) {
        val filterOption = _coursePackageFlow.value
            ?.filterOptions
            ?.firstOrNull { option ->
                option.id == filterId
            } ?: return
        SensorsCustomReport.reportCoursePackageListFilterClick(filterOption.name ?: "")

        _coursePackageFlow.update {
            it?.copy(currentFilterOptions = filterOption)
        }
    }

    fun queryPackageData() {
        // Both timers are closed in onSuccess and in onFailure, with a status of success or fail.
        SensorsTimerReport.trackPageLoadStart("course_package_list")
        SensorsTimerReport.trackNetLoadStart("course_package_list")
        commonService.coursePackageData
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<CoursePackageData>() {
                override fun onSuccess(data: CoursePackageData?) {
                    SensorsTimerReport.trackNetLoadFinish(
                        page = "course_package_list",
                        extraParams = hashMapOf(
                            Pair("status", "success")
                        )
                    )
                    SensorsTimerReport.trackPageLoadFinish(
                        page = "course_package_list",
                        extraParams = hashMapOf(
                            Pair("status", "success")
                        )
                    )
                    // The "all" option comes first, followed by the server's options, so two
                    // server options give a list of three.
                    val tmpOptions = arrayListOf(FilterOption(id = -1, name = "全部"))
                    data?.filterOptions?.let { tmpOptions.addAll(it) }
                    // A null response is stored as a default CoursePackageData, so the flow still
                    // emits.
                    _coursePackageFlow.value = data?.copy(
                        filterOptions = tmpOptions,
                    ) ?: CoursePackageData()
                    // The egg list is requested only after packages load; if that request fails,
                    // the list is reset to empty.
                    getAllPackageSourceEggList(successCallback = { eggDataList ->
                        _sourceEggListFlow.value = eggDataList
                    }) { _, _ ->
                        _sourceEggListFlow.value = emptyList()
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    SensorsTimerReport.trackNetLoadFinish(
                        page = "course_package_list",
                        extraParams = hashMapOf(
                            Pair(
                                "status",
                                "fail"
                            ),
                            Pair("error_msg", message ?: code ?: "")
                        )
                    )
                    SensorsTimerReport.trackPageLoadFinish(
                        page = "course_package_list",
                        extraParams = hashMapOf(
                            Pair(
                                "status",
                                "fail"
                            ),
                            Pair("error_msg", message ?: code ?: "")
                        )
                    )
                    // On failure, the package data is replaced with one holding only the "all"
                    // option.
                    _coursePackageFlow.value = CoursePackageData(
                        filterOptions = listOf(
                            FilterOption(
                                id = -1,
                                name = "全部"
                            )
                        )
                    )
                }

                override fun onNetError(errcode: String?, errmsg: String?) {
                    // Network errors are handled the same way as other failures.
                    onFailure(errcode, errmsg)
                }
            })

    }

    fun getAllPackageSourceEggList(
        successCallback: ((List<PackageEggData>) -> Unit)?,
        errorCallback: ((String, String) -> Unit)?
    ) {
        commonService.obtainPackageEggList(
        ).compose(ThreadTransformer())
            .subscribe(object : CommonSubcriber<List<PackageEggData>>() {
                override fun onSuccess(t: List<PackageEggData>?) {
                    // A null body is treated as an error with code "-1", so the caller's
                    // errorCallback runs instead of successCallback.
                    if(t == null){
                        onNetError("-1","接口数据为空")
                        return
                    }
                    // Null elements are dropped before the list is passed on.
                    successCallback?.invoke(t.filterNotNull())
                }

                override fun onFailure(errcode: String?, errmsg: String?) {
                    // Failures go through onNetError, so both error paths reach errorCallback with
                    // the same fallback code and message.
                    onNetError(errcode, errmsg)
                }

                override fun onNetError(errcode: String?, errmsg: String?) {
                    errorCallback?.invoke(errcode ?: "-1",errmsg ?: "加载课包列表源码蛋失败")
                }
            })
    }

}

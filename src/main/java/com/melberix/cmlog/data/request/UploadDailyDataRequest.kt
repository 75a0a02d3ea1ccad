/*
 * Bundles one daily upload: a nullable launch list that may hold null entries, a required page
 * list, and a pid defaulting to empty.
 */
package com.melberix.cmlog.data.request

/**
 * 上传日常数据的请求
 * @param launch List<AppLaunchData>?
 * @param pages List<PageStatisticsData>
 * @param pid String?
 */
data class UploadDailyDataRequest(
    val launch: List<AppLaunchData?>?,
    val pages: List<PageStatisticsData>,
    var pid: String? = ""
) {
    data class AppLaunchData(
        var date: Long?,
        var userId: String?,
        var count: Int
    )

    /**
     * Only userId is non-null here, unlike in AppLaunchData.
     */
    data class PageStatisticsData(
        var date: Long?,
        var name: String?,
        var count: Long?,
        var time: Long?,
        var userId: String
    )
}

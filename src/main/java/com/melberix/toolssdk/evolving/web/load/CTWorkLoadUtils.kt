/*
 * Decides whether a result returned from the web page belongs to the work currently being loaded.
 * It compares the result's start_time field with the load tag held in the result's extension data.
 */
package com.melberix.toolssdk.evolving.web.load

import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkByJsParams

/**
 * 作品加载相关
 */
internal object CTWorkLoadUtils {
    /**
     * 判断返回值是不是当前加载的作品的回调,返回null表示无法判断这里的result
     */
    fun isCurrentWorkResult(result: CppWebReturnResult): Boolean? {
        // runCatching is inline, so the return inside exits the method directly. Any exception
        // thrown in the block is swallowed, and the method falls through to return null.
        runCatching {
            val loadTag/*加载标记*/ = result.getJSONObjectField("start_time")?.toString()

            CTLog.dWorkLoad("前端返回的加载标记:$loadTag")

            val loadData = result.extensionData
            // Null is also returned when the extension data is not LoadWorkByJsParams or when
            // start_time is absent.
            if (loadData is LoadWorkByJsParams && loadTag != null) {
                val isCurrentResult = loadData.isCurrentLoadTag(loadTag)
                CTLog.iWorkLoad("通过js加载作品结果,是否当前加载的作品的回调:$isCurrentResult")
                return isCurrentResult
            }
        }
        return null
    }
}

/*
 * Chooses query parameter names for loading a work, using snake_case keys when
 * CTEnvUrlUtils.isWorkCppOrPyth(url) is true and camelCase keys otherwise.
 */
package com.melberix.toolssdk.cpp.util

import com.melberix.toolssdk.utils.CTEnvUrlUtils

object CTLoadUrlParamsUtils {

    /**
     * 获取参数 workId 对应的参数名
     */
    fun getWorkIdKey(url: String): String {
        // Example: a URL that passes that check gets "work_id"; any other URL gets "workId".
        return if (CTEnvUrlUtils.isWorkCppOrPyth(url)) "work_id" else "workId"
    }

    /**
     * 获取参数 fileUrl 对应的参数名
     */
    fun getFileUrlKey(url: String): String {
        return if (CTEnvUrlUtils.isWorkCppOrPyth(url)) "work_url" else "fileUrl"
    }

    /**
     * 获取参数 courseUrl 对应的参数名
     */
    fun getCourseUrlKey(url: String): String {
        return if (CTEnvUrlUtils.isWorkCppOrPyth(url)) "course_url" else "courseUrl"
    }
}

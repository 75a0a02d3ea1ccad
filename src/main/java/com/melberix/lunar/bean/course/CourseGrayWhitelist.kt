/*
 * Supplies built-in fallback gray flags by parsing a constant JSON string into LocalGrayInfo.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.util.GsonUtil

object CourseGrayWhitelist {

   private const val LOCAL_GRAY_JSON = """
        {
            "knCompleteButtonUpdate": true
        }
        """

    // Function to get LocalGrayInfo from JSON
    fun getLocalGrayInfo(): LocalGrayInfo? = LOCAL_GRAY_JSON.trim().takeIf { it.isNotEmpty() }?.let {
        // Parse errors give null instead of throwing.
        runCatching {
            GsonUtil.parseGson(it, LocalGrayInfo::class.java)
        }.getOrNull()
    }
}

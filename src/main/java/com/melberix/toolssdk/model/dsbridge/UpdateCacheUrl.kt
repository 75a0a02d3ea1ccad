/*
 * UpdateCacheUrl holds cache and entry addresses and builds the tool entry URL tagged with a tool
 * type.
 */
package com.melberix.toolssdk.model.dsbridge

import android.net.Uri

data class UpdateCacheUrl(
    val KN: String?,
    val TANYUE_KN: String?,
    /**
     * 工具入口（由工具作为入口的地址，点进来就是工具）
     */
    val TOOLS_ENTRY: String?,
) {

    /**
     * 测试地址
     */
    val testUrl = "https://test-tools-entry.example/?fileUrl=https://creation.example/922/user-files/FvKD6fx6-R9htOedBkuyd7rAlrWp.bcmkn&appId=1&signature=123456&api_env=test04"

    /**
     * 获取带工具类型参数的工具入口地址（入口为空时返回null）
     * @param toolType 工具类型
     */
    fun getUrl(toolType: String): String? {
        return when {
            // Null or empty entry gives null; otherwise the builder appends an encoded parameter,
            // e.g. "…?a=1" with "draw" becomes "…?a=1&toolType=draw".
            !TOOLS_ENTRY.isNullOrEmpty() -> {
                return Uri.parse(TOOLS_ENTRY)
                    .buildUpon()
                    .appendQueryParameter("toolType", toolType)
                    .build()
                    .toString()
            }

            else -> null
        }
    }
}

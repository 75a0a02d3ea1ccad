/*
 * Rebuilds a load URL so that it carries a workId query parameter, and leaves URLs that already
 * have a non-empty one unchanged.
 */
package com.melberix.toolssdk.evolving.android.util

import android.net.Uri

import com.melberix.toolssdk.cpp.util.CTLoadUrlParamsUtils
import com.melberix.toolssdk.utils.ExtLog

/**
 * URL相关的工具类
 */
object CTUrlUtils {

    /**
     * 执行url-workId的替换，为了重新load作品
     * - 作品更改前提：url中workId字段为空
     *
     * @param url: 需替换的url
     * @param workId: 需替换的workid
     */
    fun replaceWorkId(url: String?, workId: Long?): String? {
        ExtLog.dKnLoad("替换workId重载:$url,workId:$workId")
        // A null or empty url, or a null workId, returns the url unchanged, while any exception
        // from parsing below returns null instead.
        if (url.isNullOrEmpty() || workId == null) {
            ExtLog.dKnLoad("url或者workId为空,直接返回url")
            return url
        }
        val parseUrl = try {
            Uri.parse(url)
        } catch (_: Exception) {
            null
        }
        parseUrl ?: return null
        val workIdKey = CTLoadUrlParamsUtils.getWorkIdKey("KN")
        val originWorkId = parseUrl.getQueryParameter(workIdKey)
        //已经带了workId,直接返回
        if (!originWorkId.isNullOrEmpty()) {
            ExtLog.dKnLoad("已经有workId")
            return url
        }
        //添加workId
        val uri = parseUrl.buildUpon()
        // The query is cleared and rebuilt: every parameter name except the course-url key is
        // added back with its first value, and the workId is appended last. For example ?a=1&c=x,
        // where c is the course key, with workId 42 becomes ?a=1&w=42, where w is the workId key.
        uri.clearQuery()
        val courseUrl = CTLoadUrlParamsUtils.getCourseUrlKey("KN")
        parseUrl.queryParameterNames.forEach {
            //这里过滤掉课节url
            if (it == courseUrl) {
                return@forEach
            }
            uri.appendQueryParameter(it, parseUrl.getQueryParameter(it))
        }
        uri.appendQueryParameter(workIdKey, workId.toString())
        val result = uri.build().toString()
        ExtLog.dKnLoad("新的url:$result")
        return result
    }

}

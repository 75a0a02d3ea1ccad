/*
 * Keeps the config ids of closed ads in a lazily created in-memory map for the life of the
 * process, grouped by page name joined with ad location.
 */
package com.melberix.cmadview.util

import android.annotation.SuppressLint
import com.melberix.cmadview.CmAdData

object SpUtil {
    val closeAds: MutableMap<String, MutableSet<String>> by lazy {
        LinkedHashMap()
    }

    //获取关闭过的广告信息
    fun getClosedAdInfo(pageName: String? = "0", adLocation: String?): MutableSet<String>? {
        return closeAds[pageName + adLocation]
    }

    //保存关闭广告信息
    @SuppressLint("CommitPrefEdits")
    fun saveCloseAdInfo(pageName: String? = "0", adLocation: String?, data: CmAdData?) {
        var closeAdInfo = getClosedAdInfo(pageName, adLocation)
        if (closeAdInfo == null) {
            closeAdInfo = HashSet()
            // Key example: page "home" and location "top" give "hometop"; a null part is appended
            // as the text null.
            closeAds[pageName + adLocation] = closeAdInfo
        }
        // A null data or configId is stored as ""; repeated ids collapse because the set ignores
        // duplicates.
        closeAdInfo.add(data?.configId ?: "")
    }

}

/*
 * Filters ad lists before display and records ads the user closes. One filter removes entries
 * whose template type getModuleType maps to -1. The other removes entries whose configId is in the
 * closed list that SpUtil holds for the user and position. Both filters edit the given list in
 * place and return that same list.
 */
package com.melberix.cmadview

import android.content.Context

import com.melberix.cmadview.util.SpUtil
import com.melberix.cmadview.viewholder.getModuleType

/**
 * 移除不支持展示的广告位
 */
internal fun removeUnSupportAds(list: MutableList<CmAdData>?): MutableList<CmAdData>? {
    list?.let {
        val itr = it.iterator()
        while (itr.hasNext()) {
            if (getModuleType(itr.next().templateType) == -1) itr.remove()
        }
    }
    return list
}

/**
 * 移除用户已经关闭的广告位
 */
internal fun removeClosedAds(
    context: Context?,
    userId: String? = "0",
    position: String?,
    ignoreClosedAds: Boolean,
    list: MutableList<CmAdData>?
): MutableList<CmAdData>? {
    // This filter applies only when context, position and ignoreClosedAds are all present and
    // true. Otherwise the list is returned unchanged.
    if (context != null && position != null && ignoreClosedAds) {
        list?.let {
            SpUtil.getClosedAdInfo(userId, position)?.let { closedAds ->
                val itr = it.iterator()
                while (itr.hasNext()) {
                    itr.next().let { ad ->
                        if (closedAds.contains(ad.configId)) itr.remove()
                    }
                }
            }
        }
    }
    return list
}

/**
 * 保存广告关闭记录
 */
internal fun recordClosedAd(config: CmAdViewConfig?, cmAdData: CmAdData) {
    if (config?.ignoreClosedAds == true) {
        SpUtil.saveCloseAdInfo(config.userid, config.location, cmAdData)
    }
}

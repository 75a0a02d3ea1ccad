package com.melberix.lunar.util

import com.prinetia.xzz.utils.SPUtil

object BannerTopManager {

    /**
     * Each user has a separate preference file, so clearing affects only the current user's
     * records.
     */
    private fun sp(): SPUtil {
        return SPUtil.getInstance("bannerRecord_${MelbeRixHelper.userId}")
    }
    @JvmStatic
    fun clearAllBannerRecord(){
        sp().clear()
    }

    /**
     * Remembers when the current user last saw the banner (milliseconds since the epoch); no id, no record.
     */
    @JvmStatic
    fun updateLeftExposureTime(bannerId: String?) {
        if (bannerId.isNullOrEmpty()) return
        sp().put(bannerId, System.currentTimeMillis())
    }

    /**
     * Remembers when the current user last opened the banner (milliseconds since the epoch).
     */
    @JvmStatic
    fun updateLeftClickTime(bannerId: String?) {
        if (bannerId.isNullOrEmpty()) return
        sp().put("click_$bannerId", System.currentTimeMillis())
    }
}

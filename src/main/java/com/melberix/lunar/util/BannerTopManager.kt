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

    /** Keeps, for the current user, when the banner [bannerId] was last shown. */
    @JvmStatic
    fun updateLeftExposureTime(bannerId: String?) {
        bannerId ?: return
        sp().put("exposure_$bannerId", System.currentTimeMillis())
    }

    /** Keeps, for the current user, when the banner [bannerId] was last clicked. */
    @JvmStatic
    fun updateLeftClickTime(bannerId: String?) {
        bannerId ?: return
        sp().put("click_$bannerId", System.currentTimeMillis())
    }
}

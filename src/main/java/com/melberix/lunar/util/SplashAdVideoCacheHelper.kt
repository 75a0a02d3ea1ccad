/*
 * Stores the splash ad video URL in the course preferences under a fixed key; null or empty URLs
 * are ignored, so a URL saved earlier is kept.
 */
package com.melberix.lunar.util

import android.text.TextUtils
import com.prinetia.xzz.utils.SPUtil

object SplashAdVideoCacheHelper {

    @JvmStatic
    fun saveSplashVideoUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        SPUtil.getInstance(SPUtil.NAME_COURSE).put("splash_ad_video_url", url)
    }

    @JvmStatic
    fun getSplashVideoUrl(): String =
        SPUtil.getInstance(SPUtil.NAME_COURSE).getString("splash_ad_video_url", "")
}

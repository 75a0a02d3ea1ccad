/*
 * Assembles one flat string map that reports a video playback event at error level for the release
 * environment. getVideoLog combines device, network and app details from the utility classes with
 * the VideoInfo fields the caller fills in. It takes the user id from the companion's uid(), which
 * reads the cached account. Each call builds a fresh map.
 */
package com.melberix.lunar.bean

import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.account.util.DeviceInformationUtil
import cn.melberix.android.account.util.PlatformConfig
import com.melberix.lunar.MainApplication
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SystemUtil

class VideoLogBean {

    fun getVideoLog(videoInfo: VideoInfo): HashMap<String, String> {

        val map = HashMap<String, String>()
        map["event"] = "视频播放"
        map["level"] = "error"
        val netType: String = DeviceInformationUtil.getCurrentNetType()
        map["net"] = netType
        // uid() yields 0 when no user is cached, so such logs carry uid "0".
        map["uid"] = "${Companion.uid()}"
        map["platform"] = "android"
        val phoneBrand: String? = DeviceInformationUtil.getPhoneBrand()
        // The string template writes a null brand as the text "null", so the brand key is always
        // present.
        map["brand"] = "$phoneBrand"

        val phoneModel: String = DeviceInformationUtil.getPhoneModel()
        map["model"] = phoneModel

        val phoneOsVersion: String = DeviceInformationUtil.getOsVersion()
        map["os"] = phoneOsVersion

        val PackageName: String =
            PlatformConfig.getContext().packageName
        map["package_name"] = PackageName

        val appVersionName: String = SystemUtil.getAppVersionName()
        map["package_version"] = appVersionName

        val getDensity: String = DeviceInformationUtil.getDensity().toString()
        map["density"] = getDensity

        val screenResolution: String = DeviceInformationUtil.getScreenResolution()
        map["resolution"] = screenResolution

        val IMEI: String = DeviceInformationUtil.getIMEI(MainApplication.get().applicationContext)
        map["devid"] = IMEI

        map["env"] = "RELEASE"

        map["video_url"] = videoInfo.videoUrl

        map["video_name"] = videoInfo.videoName

        map["code"] = "${videoInfo.code}"

        map["log"] = "${videoInfo.log}"

        return map
    }

    /**
     * Because of these defaults, an untouched instance still logs an empty url, name and log, with
     * code "1".
     */
    class VideoInfo {
        var videoUrl: String = ""
        var videoName: String = ""
        var code: Int = 1
        var log: String = ""
    }

    companion object {
        fun uid(): Int {
            val cachedUserInfo: UserInfoVO? = MelbeRixHelper.getCachedUserInfo()
            return if (cachedUserInfo != null) cachedUserInfo.id!!.toInt() else 0
        }

    }
}

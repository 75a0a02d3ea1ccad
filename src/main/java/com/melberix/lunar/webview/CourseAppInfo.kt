/*
 * Gathers user, app, device and channel details into one object, reading every field once when it
 * is built. getNewJson serializes a new instance through the shared Gson helper each time it is
 * called, so no instance is cached and each JSON holds the current values.
 */
package com.melberix.lunar.webview

import android.os.Build
import cn.melberix.android.account.util.DeviceInformationUtil
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.melberix.lunar.bean.NoProguard
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.SystemUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

//　接口标记，防止代码被混淆
class CourseAppInfo @Throws(UnsupportedEncodingException::class) constructor() : NoProguard {
    val user_id = MelbeRixHelper.getUserId()
    val sys = "android"
    val app_ver = "5.1.7"
    val sys_ver = Build.VERSION.RELEASE
    val channel = SystemUtil.getChannel()
    val app_name = "lunar"
    /**
     * Brand and model are joined with a space and form-encoded, so the space becomes a plus sign.
     * The declared UnsupportedEncodingException comes from this call.
     */
    val model = URLEncoder.encode(
        DeviceInformationUtil.getPhoneBrand() + " " + DeviceInformationUtil.getPhoneModel(),
        "utf-8"
    )
    val deviceId = DeviceUtils.getUniqueDeviceId(true)
    val app_pid = "og8TobPh"
    val is_pad = SystemUtil.isPad(Utils.getApp())
    val user_code = SettingConfigHelper.getUserCode()

    companion object {

        // The annotation makes the checked exception visible to Java callers.
        @Throws(UnsupportedEncodingException::class)
        fun getNewJson(): String {
            return GsonUtil.getInstance().toJson(CourseAppInfo())
        }
    }
}

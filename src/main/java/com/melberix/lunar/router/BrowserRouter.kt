/*
 * Opens a web page for a router uri by choosing a landscape or portrait web activity and the
 * account values to pass to it. In the main process, the token, user id, user code and one-key
 * login flag come from MelbeRixHelper and SettingConfigHelper, and the soft light flag comes from
 * SPUtil. In any other process, they are read from static fields on GeneralWebPage.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.MainApplication
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.webview.GeneralWebPage
import com.melberix.lunar.webview.LandGeneralWeb
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.SPUtil

class BrowserRouter : IRouter {

    override fun invoke(context: Context?, uri: Uri?) {
        // getBooleanQueryParameter treats a present value of false or 0, in any letter case, as
        // false and any other value as true, so isForceOrientationLands=1 forces landscape. A null
        // uri gives false.
        val isMainProcess = MainApplication.isMainProcess()
        // 是否强制横屏
        val isForceLands = uri?.getBooleanQueryParameter("isForceOrientationLands", false) ?: false

        if (isMainProcess) {
            val isSoft = SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keySoftLight", false)
            // Landscape is chosen when the flag is set, orientation=landscape is in the uri, or
            // the device counts as a pad. For example, orientation=portrait on a phone falls
            // through to the portrait page.
            if (isForceLands || uri?.getQueryParameter("orientation") == "landscape" || isPadDevice(
                    context
                )) {
                // The landscape page gets no soft light flag or countdown, and userId falls back
                // to 0 when no user info is cached.
                LandGeneralWeb.startGeneralWeb(
                    context,
                    uri = uri,
                    token = MelbeRixHelper.accountToken,
                    userId = MelbeRixHelper.cachedUserInfo?.id ?: 0,
                    userCode = SettingConfigHelper.userCode,
                    showOneKeyLogin = SettingConfigHelper.currentSetting.clickLogin,
                )
            } else {
                // From the main process, the portrait page always starts with a zero countdown.
                GeneralWebPage.startGeneralWeb(
                    context,
                    uri = uri,
                    token = MelbeRixHelper.accountToken,
                    userId = MelbeRixHelper.cachedUserInfo?.id ?: 0,
                    userCode = SettingConfigHelper.userCode,
                    showOneKeyLogin = SettingConfigHelper.currentSetting.clickLogin,
                    isSoft = isSoft,
                    leftCountdownSecond = 0
                )
            }
        } else {
            // The same orientation rule as the main-process branch decides the page here.
            if (isForceLands || uri?.getQueryParameter("orientation") == "landscape" || isPadDevice(context)) {
                LandGeneralWeb.startGeneralWeb(
                    context,
                    uri = uri,
                    token = GeneralWebPage.baseToken,
                    userId = GeneralWebPage.baseUserId,
                    userCode = GeneralWebPage.baseUserCode,
                    showOneKeyLogin = GeneralWebPage.showOneKeyLogin
                )
            } else {
                GeneralWebPage.startGeneralWeb(
                    context,
                    uri = uri,
                    token = GeneralWebPage.baseToken,
                    userId = GeneralWebPage.baseUserId,
                    userCode = GeneralWebPage.baseUserCode,
                    showOneKeyLogin = GeneralWebPage.showOneKeyLogin,
                    isSoft = GeneralWebPage.isSoft,
                    leftCountdownSecond = GeneralWebPage.leftCountdownSecond
                )
            }
        }
    }
}

/*
 * Provides the single concrete companion object: it holds the current user, tools and cookie data,
 * the notch margin and the environment mode, and it formats error reports from them. setUserData
 * builds a new UserData from the raw values and assigns it through the logging setter.
 * getCommonReportData joins the stored objects with the local-cache flag and the device info, and
 * sendErrorReport prepends the error to that string.
 */
package com.melberix.toolssdk.evolving.manager.compan

import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.func.logevent.ToolSDKLogEventUtils
import com.melberix.toolssdk.manager.CMTEnvMode
import com.melberix.toolssdk.manager.ReportManager
import com.melberix.toolssdk.manager.WebLocalResourceManager
import com.melberix.toolssdk.model.dsbridge.CppCookieData
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.UserData
import com.melberix.toolssdk.utils.ExtLog

object CMToolsManagerCompanionImpl : CMToolsManagerCompanionBizImpl() {

    //用户数据
    override var userData: UserData? = null
        set(value) {
            // Logs every assignment, including those made by setUserData.
            CTLog.dSdkNative("manager2 companion设置userData:$value")
            field = value
        }

    //设置工具arg
    override var toolsData: ToolsData? = null

    //cookie数据
    override var cookieData: CppCookieData? = null

    //刘海参数
    override var notchMargin: Float = -1f
        set(value) {
            field = value
            // Only the fact of the change is logged, not the value.
            ExtLog.dSDK("manager2 companion设置刘海高度")
        }

    //阿里日志上报
    private var enableAliLogReport = true
    /**
     * The private flag starts true and nothing in this object assigns it, so this getter always
     * returns true.
     */
    override val enableAliReport: Boolean
        get() = enableAliLogReport

    //当前环境
    override var env: CMTEnvMode = CMTEnvMode.RELEASE
        set(value) {
            field = value
            CTLog.iSdkNative("设置当前环境：$value")
        }


    //更新用户数据
    override fun setUserData(
        serverToken: String?, reqTime: Long, smsVerifyToken: String?
    ) {
        // Each call replaces the whole object, so fields not passed here are not carried over from
        // the previous value.
        userData =
            UserData(
                token = serverToken,
                reqTime = reqTime,
                smsVerifyToken = smsVerifyToken,
            )
    }

    override fun getCommonReportData(): String {
        // Unset values appear in the string as "null".
        return "$userData, $toolsData, userLocalCache: ${WebLocalResourceManager.useLocalCache},${ToolSDKLogEventUtils.getDeviceInfoString()}"
    }

    override fun sendErrorReport(toolsError: IResult<ToolsError>, e: Exception?) {
        // The error text comes first, followed by the common report data.
        ReportManager.sendErrorReport("$toolsError, ${getCommonReportData()}", e)
    }
}

/*
 * Sends one update-check request and reports its outcome through a callback. An anonymous
 * HttpAdvancedRequest does three things: it builds a JSON body and headers when it is created,
 * picks its URL from CMAppUpdateHelper settings, and hands the parsed string map to the callback.
 * Success reaches the caller as (true, map) and failure as (false, null).
 */
package com.melberix.cmappupdate.request

import com.melberix.cmappupdate.CMAppUpdateHelper
import com.melberix.cmappupdate.http.HTTPServer
import com.melberix.cmappupdate.http.advanced.HttpAdvancedRequest
import com.melberix.cmappupdate.http.gson.GsonGet
import com.melberix.cmappupdate.model.vo.UpdateVO
import com.melberix.cmappupdate.utils.DeviceUtils
import com.melberix.cmappupdate.utils.LogUtils
import java.nio.charset.Charset

object UpdateRequestHelper {

    /* 调用更新接口*/
    internal fun getRemoteRequest(callback: (Boolean, Map<String, String>?) -> Unit) {
        HTTPServer.getInstance().doRequest(object : HttpAdvancedRequest<Map<String, String>>() {

            init {
                // If building the body or headers throws, the exception is only printed. The
                // request still goes to doRequest with whatever data and headers were set before
                // the throw.
                try {//封装入参
                    val vo = UpdateVO().apply {
                        setPkg(CMAppUpdateHelper.context.packageName)
                        setSwvc(DeviceUtils.getAppVersionCode(CMAppUpdateHelper.context))
                        setSwvn(DeviceUtils.getAppVersionName(CMAppUpdateHelper.context))
                        setChannel(CMAppUpdateHelper.channel)
                    }
                    // The UpdateVO is serialized with the shared Gson and encoded as UTF-8 bytes.
                    val body = GsonGet.gson.toJson(vo).toByteArray(Charset.forName("UTF-8"))
                    data = body
                    headerInfo.apply {
                        put("X-MelbeRix-Mobile-Requested", DeviceUtils.getHeader())
                        put("Accept", "application/json")
                        put("Content-type", "application/json")
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun getUrl(): String {
                // isDebug chooses the dev or production host, and pid is appended as the last path
                // segment.
                return if (CMAppUpdateHelper.isDebug) "https://dev-update.example/updatev2/appsdk/" + CMAppUpdateHelper.pid else "https://update.example/updatev2/appsdk/" + CMAppUpdateHelper.pid
            }

            override fun getAdvancedResponseHandler(): AdvancedResponseHandler<*> {
                return object : AdvancedResponseHandler<Map<String, String>>() {
                    override fun onRequestSuccess(obj: Map<String, String>) {
                        LogUtils.log("更新接口请求成功，返回值为：${obj.toString()}")
                        callback.invoke(true, obj)
                    }

                    override fun onRequestFailure(code: Int, message: String?) {
                        LogUtils.log("更新接口请求失败~接口地址：${getUrl()}")
                        // Every failure looks the same to the caller, because the code and message
                        // are not passed on.
                        callback.invoke(false, null)
                    }
                }
            }
        })
    }

}

/*
 * Fetches the logging configuration from the server and uses it to start AliyunLogHelper.
 * initConfig creates the service, then getInitConfigData posts a signed timestamp. A code of 100
 * saves the config through KVHelper and starts logging. Other codes and stream errors retry
 * through one shared counter, and code 103 first re-syncs the server time. Once the retries run
 * out, the config last saved locally is used instead.
 */
package com.melberix.cmlog.network

import android.annotation.SuppressLint
import com.melberix.cmlog.data.resp.InitConfigResp
import com.melberix.cmlog.helper.CMLogConfigHelper
import com.melberix.cmlog.helper.KVHelper
import com.melberix.cmlog.helper.aliyun.AliyunLogHelper
import com.melberix.cmlog.network.service.CMService
import com.melberix.cmlog.utils.RxUtils
import com.melberix.cmlog.utils.ServiceTimeHelper
import org.json.JSONObject
import retrofit2.Retrofit

internal object NetworkHelper {

    var cmService: CMService? = null

    internal fun initConfig(retrofit: Retrofit) {
        // The service is built only from the first Retrofit passed in; later calls reuse it but
        // still refetch.
        if (cmService == null) {
            cmService = retrofit.create(CMService::class.java)
        }
        getInitConfigData()
    }

    /**
     * Shared by the response and error paths and never reset here, so there are three retries in
     * total: values 0, 1 and 2 retry, and 3 falls back.
     */
    var retryTimes: Int = 0

    @SuppressLint("CheckResult")
    fun getInitConfigData() {

        val jsonObject = JSONObject()
        // Seconds, not milliseconds, taken from the server-corrected clock so the signed body
        // matches server time.
        jsonObject.put("time", ServiceTimeHelper.getRealTimeMs() / 1000)

        // When cmService is null the whole chain is null and nothing is sent.
        val service = cmService?.getConfigData(Authorization = CMLogConfigHelper.getToken(jsonObject), body = jsonObject.toString())
            ?.map {
                // The token is passed with an empty-string default, while the fallback path passes
                // null.
                if (it.code == 100) {
                    it.data!!.apply {
                        updateInitConfigData(it.data)
                        if (CMLogConfigHelper.application != null) {
                            AliyunLogHelper.initAliyunLog(CMLogConfigHelper.application,
                                access_key,
                                secret_key,
                                CMLogConfigHelper.channel,
                                endpoint,
                                project,
                                store,
                                topic,
                                token ?: "")
                        }
                    }
                } else {
                    if (retryTimes < 3) {
                        retryTimes += 1
                        // Code 103 retries only after syncServerTime calls back, and it does so
                        // whether or not the sync succeeded.
                        if (it.code == 103) {
                            ServiceTimeHelper.syncServerTime(cmService) {
                                getInitConfigData()
                            }
                        } else {
                            getInitConfigData()
                        }
                    } else {
                        getInitConfigDataFail()
                    }
                }
            }?.compose(RxUtils.applySchedulers())

        // The success handler is empty because all the work happens inside map.
        service?.subscribe({
        }, {
            if (retryTimes < 3) {
                retryTimes += 1
                getInitConfigData()
            } else {
                getInitConfigDataFail()
            }

        })
    }

    /**
     * Starts logging with the locally saved config and no token; if nothing is saved it does
     * nothing, and any throwable is dropped.
     */
    internal fun getInitConfigDataFail() {
        try {
            KVHelper.getLocalConfig()?.apply {
                AliyunLogHelper.initAliyunLog(CMLogConfigHelper.application,
                    access_key,
                    secret_key,
                    CMLogConfigHelper.channel,
                    endpoint,
                    project,
                    store,
                    topic,
                    null)
            }
        } catch (t: Throwable) {
        }
    }

    fun updateInitConfigData(resp: InitConfigResp?) {
        KVHelper.updateLocalConfig(resp)
    }
}

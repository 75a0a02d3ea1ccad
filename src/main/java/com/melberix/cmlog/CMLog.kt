/*
 * Entry point that sets up the logging library: storage, network helpers, an HTTP client aimed at
 * a debug or release host, and the shared config. It then binds that client's Retrofit. Later
 * calls create custom log maps or change the stored user id.
 */
package com.melberix.cmlog

import android.app.Application

import com.melberix.cmlog.config.CMConfig
import com.melberix.cmlog.helper.CMLogConfigHelper
import com.melberix.cmlog.helper.KVHelper
import com.melberix.cmlog.network.CmLogHttpManager
import com.melberix.cmlog.network.NetworkConfigHelper
import com.melberix.cmlog.utils.ParamMap

import retrofit2.Retrofit

object CMLog {

    fun init(application: Application, config: CMConfig?) {
        KVHelper.init(application)
        NetworkConfigHelper.init()

        // A null config counts as not debug, so the release host is chosen.
        val host: String = if (config?.isDebug == true) {
           "https://dev-log.vendor.example/"
        } else {
           "https://log.vendor.example/"
        }
        CmLogHttpManager.init(application, host, config?.dns)
        CMLogConfigHelper.init(application, config)

        NetworkConfigHelper.bindNetworkComponent(CmLogHttpManager.getInstance().retrofit)
    }

    fun bindNetworkComponent(retrofit: Retrofit?) {
        NetworkConfigHelper.bindNetworkComponent(retrofit)
    }

    fun createCustomLog(): ParamMap {
        return ParamMap.createMap()
    }

    fun updateUserId(userId: String?) {
        // Does nothing when no config is stored, and a null id is stored as an empty string.
        CMLogConfigHelper.config?.setUserId(userId ?: "")
    }
}

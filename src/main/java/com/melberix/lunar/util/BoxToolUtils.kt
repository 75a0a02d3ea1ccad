/*
 * Sets up BoxManager from the app's configured env string. It maps that string to an Environment
 * and adds cookie, host and retry interceptors, with the cookie and host interceptors also given
 * the same string.
 */
package com.melberix.lunar.util

import android.content.Context
import com.melberix.boxtool.config.BoxManagerConfig
import com.melberix.boxtool.config.Environment
import com.melberix.boxtool.manage.BoxManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.retro2.interceptor.CookieInterceptor
import com.melberix.lunar.retro2.interceptor.HostInterceptor
import com.melberix.retry.interceptor.NetRetryInterceptor

object BoxToolUtils {
     @JvmStatic
     fun init(context: Context){
         // Interceptors are passed in the order cookie, host, retry, and the environment uses the
         // same mapping as getEnv.
         BoxManager.init(
                 BoxManagerConfig.Builder()
                         .addInterceptors(
                                 listOf(
                                         CookieInterceptor(MainApplication.configVO.env),
                                         HostInterceptor(MainApplication.configVO.env),
                                         NetRetryInterceptor(),
                                 )
                         )
                         .setEnvironment(
                                 when (MainApplication.configVO.env) {
                                     "dev", "test" -> Environment.DEBUG
                                     "staging" -> Environment.STAGING
                                     else -> Environment.RELEASE
                                 }
                         )
                         .build()
         )
    }

    /**
     * "dev" and "test" give DEBUG, "staging" gives STAGING, and any other value gives RELEASE;
     * this must stay in step with the copy of the mapping in init.
     */
    fun getEnv(): Environment {

       return when (MainApplication.configVO.env) {
            "dev", "test" -> Environment.DEBUG
            "staging" -> Environment.STAGING
            else -> Environment.RELEASE
        }
    }

}

/*
 * Creates a new AdService Retrofit proxy on every call, using the Retrofit from
 * RetrofitManager.get().
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.retro2.AdService
import com.prinetia.xzz.http.RetrofitManager

object AdServiceFactory : () -> AdService {
    override fun invoke(): AdService {
        return RetrofitManager.get().create(AdService::class.java)
    }
}

/*
 * Builds a CommonService implementation from the Retrofit instance that RetrofitManager.get()
 * returns. It does this once per invocation.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

object CommonServiceProvider : () -> CommonService {
    override fun invoke(): CommonService {
        return RetrofitManager.get().create(CommonService::class.java)
    }
}

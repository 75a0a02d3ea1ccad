/*
 * Asks RetrofitManager's instance to create a CommonService on every invoke, with no caching here.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

object CommonServiceProvider : () -> CommonService {
    override fun invoke(): CommonService {
        return RetrofitManager.get().create(CommonService::class.java)
    }

}

package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

/**common service*/
object CommonServiceProvider : () -> CommonService {
    /**
     * Each call asks RetrofitManager for a CommonService; nothing is cached here.
     */
    override fun invoke(): CommonService {
        return RetrofitManager.get().create(CommonService::class.java)
    }
}

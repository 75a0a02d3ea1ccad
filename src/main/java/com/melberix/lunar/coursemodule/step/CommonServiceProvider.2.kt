package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

object CommonServiceProvider : () -> CommonService {
    /**
     * Creates a new service from the shared Retrofit manager on each call; nothing is cached here.
     */
    override fun invoke(): CommonService =
        RetrofitManager.get().create(CommonService::class.java)
}

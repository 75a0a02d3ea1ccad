package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

object CommonServiceProvider : () -> CommonService {
    override fun invoke(): CommonService {
        // Builds the service from RetrofitManager on every call; nothing is cached here.
        return RetrofitManager.get().create(CommonService::class.java)
    }
}

/*
 * Each invoke asks RetrofitManager.get() to create a CommonService, and this object keeps no
 * instance of its own.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

object CommonServiceProvider : Function0<CommonService> {
    override fun invoke(): CommonService = RetrofitManager.get().create(CommonService::class.java)
}

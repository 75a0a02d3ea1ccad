/*
 * Supplies a CommonService by having the shared RetrofitManager create the interface
 * implementation on each call.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

internal object CommonServiceFactory : () -> CommonService {

    override fun invoke(): CommonService = RetrofitManager.get().create(CommonService::class.java)
}

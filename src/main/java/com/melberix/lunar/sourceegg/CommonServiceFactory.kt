/*
 * Gets a CommonService from RetrofitManager's httpDnsCreate each time invoke is called.
 */
package com.melberix.lunar.sourceegg

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

object CommonServiceFactory : () -> CommonService {
    override fun invoke(): CommonService = RetrofitManager.get().httpDnsCreate(CommonService::class.java)
}

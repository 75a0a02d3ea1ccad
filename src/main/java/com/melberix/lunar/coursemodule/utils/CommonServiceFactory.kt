/*
 * Creates a CommonService from RetrofitManager.get() on each call, and no instance is cached here.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

private object CommonServiceFactory : () -> CommonService {
  override fun invoke(): CommonService {
    return RetrofitManager.get().create(CommonService::class.java)
  }
}

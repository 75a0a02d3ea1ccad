/*
 * A factory function that asks the shared RetrofitManager for a new CommonService on each
 * invocation.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager

internal object LinkResultFragmentV2CommonService : kotlin.jvm.functions.Function0<com.melberix.lunar.retro2.CommonService?> {
    override fun invoke():com.melberix.lunar.retro2.CommonService? = RetrofitManager.get().create(CommonService::class.java)
}

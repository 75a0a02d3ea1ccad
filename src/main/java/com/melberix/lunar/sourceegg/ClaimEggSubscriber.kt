/*
 * Turns a claim request into a single callback. A response with status "1" or "2" is passed on. A
 * null response, any other status, a failure or a network error passes null.
 */
package com.melberix.lunar.sourceegg

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.sourceegg.bean.ClaimEggRes

/**
 * 领取源码蛋请求的结果回调，失败时回调 null
 */
class ClaimEggSubscriber(
    private val callback: ((ClaimEggRes?) -> Unit)?
) : CommonSubcriber<ClaimEggRes>() {

    override fun onSuccess(res: ClaimEggRes?) {
        // The let call also runs when res is null and gives null, which fails both checks.
        val successStatus = res?.status.let { it == "1" || it == "2" }
        if (res != null && successStatus) {
            callback?.invoke(res)
        } else {
            callback?.invoke(null)
        }
    }

    override fun onFailure(code: String?, msg: String?) {
        MLog.d("SourceEggManager","源码蛋失败,code:$code;msg:$msg")
        callback?.invoke(null)
    }

    override fun onNetError(code: String?, e: String?) {
        onFailure(code, e)
    }
}

/*
 * A subscriber that ignores both success and failure of a ResponseBody request; network errors go
 * to onFailure and are dropped as well.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.retro2.response.CommonSubcriber
import okhttp3.ResponseBody

class ShareWorkSubscriber : CommonSubcriber<ResponseBody>() {
    override fun onSuccess(body: ResponseBody?) {
    }

    override fun onFailure(code: String?, msg: String?) {
    }

    override fun onNetError(code: String?, msg: String?) {
        onFailure(code, msg)
    }
}

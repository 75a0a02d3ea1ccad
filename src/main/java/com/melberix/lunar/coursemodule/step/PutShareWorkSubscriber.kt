/*
 * Handles a ResponseBody call with empty success and failure handlers; network errors are routed
 * to onFailure, so both kinds of error reach one handler.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.retro2.response.CommonSubcriber
import okhttp3.ResponseBody

class PutShareWorkSubscriber : CommonSubcriber<ResponseBody>() {

    override fun onSuccess(body: ResponseBody) {
    }
    override fun onFailure(code: String?, message: String?) {
    }

    override fun onNetError(code: String?, message: String?) {
        onFailure(code, message)
    }
}

package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.retro2.response.CommonSubcriber

import okhttp3.ResponseBody

internal class PutShareWorkSubscriber : CommonSubcriber<ResponseBody>() {
    override fun onFailure(errorCode: String?, errorMessage: String?) {  }

    override fun onSuccess(t: ResponseBody?) {  }

    /**
     * Network errors take the same path as other failures, and both are ignored.
     */
    override fun onNetError(errorCode: String?, errorMessage: String?) {
        onFailure(errorCode, errorMessage)
    }
}

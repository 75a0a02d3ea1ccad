/*
 * Sends a preload request for a box's work id and sends it again through retry on failure or
 * network error. preload resets a per-instance counter, and preloadBox checks that counter, so one
 * preload call makes at most four requests. A successful response is ignored.
 */
package com.melberix.boxtool.preload

import com.melberix.boxtool.ResultData
import com.melberix.boxtool.config.BoxInitData
import com.melberix.boxtool.manage.retry
import com.melberix.boxtool.retrofit.request.BoxRequest
import com.melberix.boxtool.retrofit.resp.BoxSubscribe
import com.melberix.boxtool.retrofit.transform.BoxThreadTransformer
import com.melberix.boxtool.utils.LogUtil

class BoxPreloadHelper : BoxPreload {
    private var retryCount = 0

    override fun preload(boxInitData: BoxInitData) {
        retryCount = 0
        // Without a work id, no request is sent.
        if (boxInitData.workId != null) {
            preloadBox(boxInitData)
        }
    }

    private fun preloadBox(boxInitData: BoxInitData) {
        // The postfix increment tests the old value, so calls at counts 0 to 3 proceed and the
        // fifth call, at count 4, returns.
        if (retryCount++ > 3) {
            return
        }
        LogUtil.dLog("request_preload: workId: ${boxInitData.workId}")
        BoxRequest.preloadBox(boxInitData.workId)
            ?.compose(BoxThreadTransformer())?.safeSubscribe(object : BoxSubscribe<ResultData<String>>() {
                override fun onSuccess(data: ResultData<String>?) {
                }

                override fun onFailure(code: String?, message: String?) {
                    retry {
                        preloadBox(boxInitData)
                    }
                }

                override fun onNetError(code: String?, message: String?) {
                    retry {
                        preloadBox(boxInitData)
                    }
                }
            })
    }
}

/*
 * Publishes a work with its token and reports the outcome through one callback. The request goes
 * through BoxThreadTransformer and is then subscribed. Success passes the response's payload, and
 * every other path passes null.
 */
package com.melberix.boxtool.publish

import com.melberix.boxtool.ResultData
import com.melberix.boxtool.retrofit.request.BoxRequest
import com.melberix.boxtool.retrofit.resp.BoxSubscribe
import com.melberix.boxtool.retrofit.transform.BoxThreadTransformer
import com.melberix.boxtool.utils.LogUtil

class BoxPublishHelper : BoxPublish {

    override fun publish(workId: String?, token: String?, result: (PublishData?) -> Unit) {
        LogUtil.dLog("request_publish: workid: $workId")
        // If publishBox returns null, nothing is subscribed and result is called with null.
        val request = BoxRequest.publishBox(workId, token)
        if (request == null) {
            result.invoke(null)
            return
        }
        request.compose(BoxThreadTransformer())
            ?.safeSubscribe(object : BoxSubscribe<ResultData<PublishData>>() {
                override fun onSuccess(data: ResultData<PublishData>?) {
                    // Either the wrapper or its payload may be null, so result can get null even
                    // on success.
                    result.invoke(data?.data)
                }

                override fun onFailure(code: String?, message: String?) {
                    // Failures and network errors both give null, so the caller cannot tell them
                    // apart from an empty success.
                    result.invoke(null)
                }

                override fun onNetError(code: String?, message: String?) {
                    result.invoke(null)
                }

            })
    }
}

/*
 * Resets a box's work on the server and reports each stage as a BoxStatus code through the
 * inherited emitter. doSomething emits 350, then reset sends the stored hash code, work id and
 * token. Success yields 300 with updated user data, or 301 when the data is empty. A failure
 * yields 302 and a network error yields 303.
 */
package com.melberix.boxtool.reset

import com.melberix.boxtool.ResultData
import com.melberix.boxtool.SourceEmit
import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.retrofit.request.BoxRequest
import com.melberix.boxtool.retrofit.resp.BoxSubscribe
import com.melberix.boxtool.retrofit.transform.BoxThreadTransformer
import com.melberix.boxtool.status.BoxStatus
import com.melberix.boxtool.utils.LogUtil

class BoxResetHelper : SourceEmit() {
    fun reset(workHashCode: String?, workId: String?) {
        LogUtil.dLog("request_reset: ${boxUserData}")
        BoxRequest.resetBox(workHashCode, workId, boxUserData?.token)
            ?.compose(BoxThreadTransformer())?.safeSubscribe(object : BoxSubscribe<ResultData<ResetData>>() {
                override fun onSuccess(data: ResultData<ResetData>?) {
                    // The success handling runs as the lambda passed to checkIsLoginOut.
                    checkIsLoginOut(emiter, data, boxUserData) {
                        //成功
                        data?.data?.let {
                            // A copy of the user data takes the reset's mapId as its workId, along
                            // with the reset's title and editUrl.
                            emiter?.emit(BoxStatus(300, "重置成功"), boxUserData?.copy(workId = it.mapId,
                                title = it.title,
                                editUrl = it.editUrl))
                            // Leaves the lambda so the 301 empty-data status is not also emitted.
                            return@checkIsLoginOut
                        }
                        //数据为空，走失败回调
                        emiter?.emit(BoxStatus(301, "重置数据为空"), boxUserData)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    emiter?.emit(BoxStatus(302, "重置出错"), boxUserData)

                }

                override fun onNetError(code: String?, message: String?) {
                    emiter?.emit(BoxStatus(303, "网络异常"), boxUserData)
                }

            })
    }

    override fun doSomething(boxStatus: BoxStatus, data: BoxUserData?) {
        emiter?.emit(BoxStatus(350, "开始重置"), boxUserData)
        //开始重置盒子
        reset(boxUserData?.workHashCode, boxUserData?.workId)

    }

}

/*
 * Drives creation of a box for the current user. doSomething resets both retry counters and, on
 * code 100, either reports an existing edit URL at once or sends a create request. A returned
 * requestId starts checkBoxCreateStatus polling until the server reports a final state. Progress
 * and results go out through emiter together with boxUserData. Both request methods re-enter
 * themselves through retry and share the instance counters that cap attempts.
 */
package com.melberix.boxtool.create

import com.melberix.boxtool.ResultData
import com.melberix.boxtool.SourceEmit
import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.manage.retry
import com.melberix.boxtool.retrofit.request.BoxRequest
import com.melberix.boxtool.retrofit.resp.BoxSubscribe
import com.melberix.boxtool.retrofit.transform.BoxThreadTransformer
import com.melberix.boxtool.status.BoxStatus
import com.melberix.boxtool.utils.LogUtil

class BoxCreateHelper : SourceEmit() {

    /**
     * 状态查询重试次数
     */
    private var retryCheckCount = 0

    /**
     * 创建重试次数
     */
    private var retryCreateCount = 0

    /**
     * A non-empty editUrl means no request is sent, and 200 is emitted with the data unchanged.
     * Without boxUserData, 206 is emitted instead.
     */
    private fun createBox() {
        boxUserData?.let { boxUserData ->
            val boxStatus = BoxStatus(250, "开始createBox")
            emiter?.emit(boxStatus, boxUserData)
            val editUrl = boxUserData.editUrl
            if (editUrl.isNullOrEmpty()) {
                createNewBox(boxStatus)
            } else {
                emiter?.emit(BoxStatus(200, ""), boxUserData)
            }
        } ?: emiter?.emit(BoxStatus(206, "未初始化用户信息"), boxUserData)
    }

    /**
     * 错误后最多重试2次
     */
    fun createNewBox(boxStatus: BoxStatus) {
        // The post-increment compares the old value, so calls seeing 0, 1 and 2 send a request.
        // The fourth call resets the counter and emits the status it was handed, which is the last
        // failure's status.
        if (retryCreateCount++ > 2) {
            retryCreateCount = 0
            emiter?.emit(boxStatus, boxUserData)
            return
        }
        LogUtil.dLog("request_create: $boxUserData")
        // A null title falls back to a default name. If the call chain yields null, 204 is emitted
        // and no retry follows.
        BoxRequest.createBox(boxUserData?.workHashCode, boxUserData?.title ?: "Box作品", boxUserData?.token)
            ?.compose(BoxThreadTransformer())?.safeSubscribe(
                object : BoxSubscribe<ResultData<CreateData>>() {
                    override fun onSuccess(data: ResultData<CreateData>?) {
                        // Success handling runs inside the block passed to checkIsLoginOut.
                        checkIsLoginOut(emiter, data, boxUserData){
                            var isSuc = false
                            data?.data?.requestId?.let {requestId->
                                isSuc = true
                                val status = BoxStatus(251, "开始查询create状态")
                                emiter?.emit(status, boxUserData)
                                checkBoxCreateStatus(requestId, status)
                            }

                            // This is reached when the response or its requestId is null, and it
                            // counts as a failed attempt with 201.
                            if (!isSuc){
                                retry { createNewBox(BoxStatus(201, "requestId为空")) }
                            }
                        }

                    }

                    override fun onFailure(code: String?, msg: String?) {
                        retry { createNewBox(BoxStatus(202, msg)) }
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        retry { createNewBox(BoxStatus(203, msg)) }
                    }
                }
            ) ?: emiter?.emit(BoxStatus(204, "网络请求模块初始化失败"), boxUserData)
    }

    /**
     * 不停重试最多重试10次，顺序调用api，超过10次会在下一个操作返回错误
     */
    fun checkBoxCreateStatus(requestId: String, boxStatus: BoxStatus) {
        // The same post-increment cap applies: counts 0 through 10 poll, and the twelfth call
        // stops. Each status-0 response also uses up an attempt, so a box still being created ends
        // with 252 emitted.
        if (retryCheckCount++ > 10) {
            retryCheckCount = 0
            emiter?.emit(boxStatus, boxUserData)
            return
        }
        LogUtil.dLog("request_create_status: $boxUserData")
        BoxRequest.checkBoxStatus(boxUserData?.workHashCode, boxUserData?.title, requestId, boxUserData?.token)
            ?.compose(BoxThreadTransformer())?.safeSubscribe(
                object : BoxSubscribe<ResultData<BoxData>>() {
                    override fun onSuccess(data: ResultData<BoxData>?) {
                        checkIsLoginOut(emiter, data, boxUserData){
                            var isSuc = false
                            // isSuc is left false by a null status, or by a null emiter in
                            // branches 1, 2 and else, and that triggers a retry with 207.
                            when (data?.data?.status) {
                                0 -> {
                                    isSuc = true
                                    //创建中
                                    val status = BoxStatus(252, "Box创建中")
                                    emiter?.emit(status, boxUserData)
                                    retry { checkBoxCreateStatus(requestId, status) }
                                }
                                1 -> {
                                    //完成
                                    LogUtil.dLog("box_create_data:$data")
                                    emiter?.let {
                                        isSuc = true
                                        // The emitted data is a copy of boxUserData carrying the
                                        // server's mapId, title and editUrl. If boxUserData is
                                        // null, null is emitted.
                                        it.emit(
                                            BoxStatus(200, ""),
                                            boxUserData?.copy(
                                                workId = data?.data?.mapInfo?.mapId,
                                                title = data?.data?.mapInfo?.title,
                                                editUrl = data?.data?.mapInfo?.editUrl
                                            )
                                        )
                                    }
                                }
                                2 -> {
                                    //失败
                                    emiter?.let {
                                        isSuc = true
                                        // Status 2 ends polling with 205 and the server message,
                                        // without a retry.
                                        it.emit(BoxStatus(205, data?.msg), boxUserData)
                                    }
                                }
                                null -> {
                                }
                                else -> {
                                    // 未知状态
                                    emiter?.let {
                                        isSuc = true
                                        it.emit(BoxStatus(206, data?.msg), boxUserData)
                                    }
                                }
                            }
                            if (!isSuc) {
                                retry { checkBoxCreateStatus(requestId, BoxStatus(207, "数据状态异常")) }
                            }
                        }
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        // Request failures and network errors re-poll with 202 or 203, the same
                        // codes createNewBox uses.
                        retry { checkBoxCreateStatus(requestId, BoxStatus(202, msg)) }
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        retry { checkBoxCreateStatus(requestId, BoxStatus(203, msg)) }
                    }
                }
            ) ?: emiter?.emit(BoxStatus(204, "网络请求模块初始化失败"), boxUserData)
    }

    override fun doSomething(boxStatus: BoxStatus, data: BoxUserData?) {
        // Each incoming status gets a fresh budget here, because the give-up paths reset only the
        // counter that ran out.
        retryCreateCount = 0
        retryCheckCount = 0
        when (boxStatus.code) {
            100 -> {
                createBox()
            }
            else -> {
                // The stored boxUserData is emitted rather than the data parameter.
                emiter?.emit(boxStatus, boxUserData)
            }
        }
    }
}

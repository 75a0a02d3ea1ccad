/*
 * Provides the Box token through a SourceEmit chain. doSomething emits a start status, then either
 * reports the stored token as ready or fetches one remotely. Each failed remote attempt hands
 * another attempt to retry until retryCount passes two, and then the last failure status is
 * emitted. Results leave only through getEmiter().
 */
package com.melberix.boxtool.token

import com.melberix.boxtool.SourceEmit
import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.manage.retry
import com.melberix.boxtool.retrofit.request.BoxRequest
import com.melberix.boxtool.retrofit.resp.BoxSubscribe
import com.melberix.boxtool.retrofit.transform.BoxThreadTransformer
import com.melberix.boxtool.status.BoxStatus

import retrofit2.Response

class BoxTokenHelper : SourceEmit() {


    /**
     * Counts remote attempts within one doSomething run and is reset there.
     */
    private var retryCount: Int = 0

    /**
     * 获取存放在本地的数据源现成令牌
     */
    private fun getLocalBoxToken(): String? {
        return getBoxUserData()?.token
    }

    /**
     * 从远程服务器获取最新的token
     */
    fun getRemoteBoxToken(boxStatus: BoxStatus) {
        // Post-increment: attempts run while the count is 0, 1 or 2, so the fourth call emits the
        // status passed in, for example 103 from the last network error.
        if (retryCount++ > 2) {
            getEmiter()?.emit(boxStatus, getBoxUserData())
            return
        }
        // The 104 fallback after ?: fires only when getToken returns null, and it is not retried.
        BoxRequest.getToken()
            ?.compose(BoxThreadTransformer<Response<TokenData>>())
            ?.safeSubscribe(object : BoxSubscribe<TokenData>() {
                override fun onSuccess(result: TokenData?) {
                    // Retries when the token is null or when the let block yields null, which
                    // includes getEmiter() returning null.
                    if (result?.token?.let {
                            //更新Token完毕
                            this@BoxTokenHelper.getEmiter()?.emit(
                                BoxStatus(100, "Token获取成功"),
                                this@BoxTokenHelper.getBoxUserData()?.copy(token = it)
                            )
                        } == null) {
                        retry {
                            getRemoteBoxToken(BoxStatus(101, "Token为空"))
                        }
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    retry {
                        getRemoteBoxToken(
                            BoxStatus(
                                102,
                                msg
                            )
                        )
                    }
                }

                override fun onNetError(code: String?, msg: String?) {
                    retry { getRemoteBoxToken(BoxStatus(103, msg)) }
                }

            })
            ?: this.getEmiter()
                ?.emit(
                    BoxStatus(104, "Token网络模块初始化失败"),
                    this@BoxTokenHelper.getBoxUserData()
                )
    }

    /**
     * 子类对事件处理的实现
     */
    override fun doSomething(boxStatus: BoxStatus, boxUserData: BoxUserData?) {
        retryCount = 0
        val tracking = BoxStatus(150, "开始获取Token")
        getEmiter()?.emit(tracking, getBoxUserData())
        when {
            //如果本地已存在Token使用本地Token
            getLocalBoxToken()?.isNotEmpty() == true -> {
                this@BoxTokenHelper.getEmiter()?.emit(
                    BoxStatus(100, "Token获取成功"),
                    this@BoxTokenHelper.getBoxUserData()
                )
            }
            //使用远程Token
            else -> {
                getRemoteBoxToken(tracking)
            }
        }
    }
}

/*
 * Builds the Box API calls. Each method asks BoxRetrofitManager for a fresh BoxApi proxy, wraps
 * its arguments with the matching request-body helper and returns the Observable, so nothing is
 * sent until a caller subscribes. A null from create comes back as a null return, which callers
 * such as BoxTokenHelper must handle. Failures arrive either as a non-2xx Response or as an error,
 * and BoxSubscribe sorts both.
 */
package com.melberix.boxtool.retrofit.request

import com.melberix.boxtool.ResultData
import com.melberix.boxtool.create.BoxData
import com.melberix.boxtool.create.CreateData
import com.melberix.boxtool.publish.PublishData
import com.melberix.boxtool.reset.ResetData
import com.melberix.boxtool.retrofit.BoxRetrofitManager
import com.melberix.boxtool.retrofit.api.BoxApi
import com.melberix.boxtool.retrofit.bean.checkBoxStatusReq
import com.melberix.boxtool.retrofit.bean.createBoxReq
import com.melberix.boxtool.retrofit.bean.preloadReq
import com.melberix.boxtool.retrofit.bean.publishBoxReq
import com.melberix.boxtool.retrofit.bean.resetBoxReq
import com.melberix.boxtool.token.TokenData

import io.reactivex.Observable

import retrofit2.Response

/**
 * Box api模块请求
 */
object BoxRequest {

    /**
     * 获取用户Token
     */
    fun getToken(): Observable<Response<TokenData>>? {
        // The ?. allows the manager to hand back null; getToken then returns null instead of
        // throwing.
        val apiServerUser = BoxRetrofitManager.get().create(BoxApi::class.java)
        return apiServerUser?.getBoxToken()
    }

    /**
     * 预加载盒子
     */
    fun preloadBox(boxId: String?): Observable<Response<ResultData<String>>>? {
        val apiServerUser = BoxRetrofitManager.get().create(BoxApi::class.java)
        // A null boxId is not rejected here; preloadReq receives it as given.
        return apiServerUser?.preloadBox(preloadReq(boxId))
    }

    /**
     * 创建盒子
     */
    fun createBox(
        id: String?,
        name: String?,
        size: String?
    ): Observable<Response<ResultData<CreateData>>>? {
        val apiServerUser = BoxRetrofitManager.get().create(BoxApi::class.java)
        return apiServerUser?.createBox(createBoxReq(id, name, size))
    }

    /**
     * 查询创建状态
     */
    fun checkBoxStatus(
        boxId: String?,
        name: String?,
        size: String?,
        orderId: String?
    ): Observable<Response<ResultData<BoxData>>>? {
        val apiServerUser = BoxRetrofitManager.get().create(BoxApi::class.java)
        // All four identifiers pass through unchecked, so nulls reach checkBoxStatusReq as given.
        return apiServerUser?.checkBoxCreateStatus(checkBoxStatusReq(boxId, name, size, orderId))
    }

    /**
     * 发布盒子
     */
    fun publishBox(boxId: String?, orderId: String?): Observable<Response<ResultData<PublishData>>>? {
        val apiServerUser = BoxRetrofitManager.get().create(BoxApi::class.java)
        return apiServerUser?.publishBox(publishBoxReq(boxId, orderId))
    }

    /**
     * 创建重置盒子请求
     */
    fun resetBox(
        boxId: String?,
        name: String?,
        orderId: String?
    ): Observable<Response<ResultData<ResetData>>>? {
        val apiServerUser = BoxRetrofitManager.get().create(BoxApi::class.java)
        return apiServerUser?.resetBox(resetBoxReq(boxId, name, orderId))
    }

}

/*
 * Declares the Retrofit endpoints for collaborator management under /creation-tools/assist, which
 * AssistApiStore calls after shaping the arguments. Each method returns an RxJava Observable of
 * the full Response. A non-2xx status therefore arrives as a Response to inspect, and the error
 * path is left to failures such as network errors.
 */
package com.melberix.creativecenter.vcs.api

import com.melberix.creativecenter.vcs.bean.ApplyWorkBean
import com.melberix.creativecenter.vcs.bean.AssistCodeBean
import com.melberix.creativecenter.vcs.bean.AssistInfosBean
import com.melberix.creativecenter.vcs.bean.RecoverInfoBean
import com.melberix.creativecenter.vcs.bean.SyncWorkBean

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * @description 协作管理相关接口
 */
interface VCSAssistApiService {
    //协作者列表
    @GET("/creation-tools/assist/list")
    fun fetchAssistorInfos(@Query("work_id") workId: String): io.reactivex.Observable<retrofit2.Response<AssistInfosBean>>

    //删除协作者
    @DELETE("/creation-tools/assist/deleteAssistant")
    fun deleteAssistor(@Query("assistant_id") assistantId: String): io.reactivex.Observable<retrofit2.Response<String>>

    //生成邀请码
    @POST("/creation-tools/assist/generateMiaoCode")
    fun generateAssistCode(@Body params: Map<String, String>): io.reactivex.Observable<retrofit2.Response<AssistCodeBean>>

    //开启或关闭协作模式
    @PUT("/creation-tools/assist/updateStatus")
    fun toggleAssistMode(@Body params: Map<String, Long>): io.reactivex.Observable<retrofit2.Response<String>>

    /**
     * Sends the SyncWorkBean built by AssistApiStore.syncWork as the request body. The reply body
     * is read as a String.
     */
    @POST("/creation-tools/assist/syncWork")
    fun syncWork(@Body bean: SyncWorkBean): io.reactivex.Observable<retrofit2.Response<String>>

    /**
     * Follows the same pattern with ApplyWorkBean, whose work id and assist id arrive here already
     * converted to Long.
     */
    @POST("/creation-tools/assist/applyWork")
    fun applyWork(@Body bean: ApplyWorkBean): io.reactivex.Observable<retrofit2.Response<String>>

    /**
     * Unlike syncWork and applyWork, this sends the work id as a query string that is never
     * converted to a number.
     */
    @GET("/creation-tools/assist/backWork")
    fun recoverWork(@Query("work_id") workId: String): io.reactivex.Observable<retrofit2.Response<RecoverInfoBean>>
}

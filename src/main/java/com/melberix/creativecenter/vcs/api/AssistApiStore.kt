/*
 * Builds the request arguments for the collaboration endpoints and hands them to a
 * VCSAssistApiService, which is created from CreativeRetrofitManager the first time mService is
 * used. Callers get the Retrofit Observable unchanged, so subscribing, threading and checking the
 * Response are left to them. String ids are turned into Long with toLongOrDefault(0), so a
 * non-numeric id such as "abc" is sent as 0 instead of throwing.
 */
package com.melberix.creativecenter.vcs.api

import com.melberix.creativecenter.http.CreativeRetrofitManager
import com.melberix.creativecenter.vcs.bean.ApplyWorkBean
import com.melberix.creativecenter.vcs.bean.AssistCodeBean
import com.melberix.creativecenter.vcs.bean.AssistInfosBean
import com.melberix.creativecenter.vcs.bean.RecoverInfoBean
import com.melberix.creativecenter.vcs.bean.SyncWorkBean

import io.reactivex.Observable

import okhttp3.internal.toLongOrDefault

class AssistApiStore {

    val mService: VCSAssistApiService by lazy {
        CreativeRetrofitManager.get().create(VCSAssistApiService::class.java)
    }

    fun fetchAssistorInfos(workId: String): io.reactivex.Observable<retrofit2.Response<AssistInfosBean>> {
        return mService.fetchAssistorInfos(workId)
    }

    fun deleteAssistor(assistorId: String): io.reactivex.Observable<retrofit2.Response<String>> {
        return mService.deleteAssistor(assistorId)
    }

    fun toggleAssistMode(workId: String, enable: Boolean): Observable<retrofit2.Response<String>> {
        val map = HashMap<String, Long>(2)
        // For example, workId "123" with enable true sends work_id 123 and status 1. With enable
        // false, it sends status 0.
        map["work_id"] = workId.toLongOrDefault(0)
        map["status"] = if (enable) 1 else 0
        return mService.toggleAssistMode(map)
    }

    fun generateAssistCode(workId: String): Observable<retrofit2.Response<AssistCodeBean>> {
        val map = HashMap<String, String>(2)
        map["work_id"] = workId
        // Both values go as strings here, unlike the Long map that toggleAssistMode builds.
        map["token_type"] = "0"
        return mService.generateAssistCode(map)
    }

    fun syncWork(assistId: String, workId: String, bcmUrl: String): Observable<retrofit2.Response<String>> {
        // SyncWorkBean takes the assist id first, then the work id, then bcmUrl, which is passed
        // on unchanged.
        val bean = SyncWorkBean(assistId.toLongOrDefault(0), workId.toLongOrDefault(0), bcmUrl)
        return mService.syncWork(bean)
    }

    //申请作品使用
    fun applyWork(workId: String, assistId: String): Observable<retrofit2.Response<String>> {
        // ApplyWorkBean takes the work id first, which matches this method's parameter order but
        // is the reverse of the id order in SyncWorkBean.
        val bean = ApplyWorkBean(workId.toLongOrDefault(0), assistId.toLongOrDefault(0))
        return mService.applyWork(bean)
    }

    fun recoverWork(workId: String): Observable<retrofit2.Response<RecoverInfoBean>> {
        return mService.recoverWork(workId)
    }
}

/*
 * Requests the live pop-up data on each call and passes it, or null, to one callback. Only a
 * non-null result is cached. Neither a null body nor a failed request clears the cache.
 */
package com.melberix.lunar.homecourse.model

import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.LivePopBean
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer

class LivePopRepository(
        private val commonService: CommonService = RetrofitManager.get().create(CommonService::class.java))
    : DisposeRepository() {

    var dataCache: LivePopBean? = null
        private set

    fun getLivePopData(dataCallback: ((LivePopBean?) -> Unit)?) {
        commonService.getLivePopWindow()
                .compose(ThreadTransformer())
                .doOnSubscribe { disposable -> addDisposable(disposable) }
                .subscribe(object : CommonSubcriber<LivePopBean>() {
                    override fun onSuccess(bean: LivePopBean?) {
                        // A null body calls back with null, keeps the earlier cache and writes no
                        // log, unlike a failed request.
                        if (bean == null) {
                            dataCallback?.invoke(null)
                            return
                        }
                        dataCache = bean
                        dataCallback?.invoke(dataCache)
                    }

                    override fun onFailure(code: String?, errorMsg: String?) {
                        onNetError(code, errorMsg)
                    }

                    override fun onNetError(code: String?, errorMsg: String?) {
                        // The cache is left as it was, so after this call fails dataCache can
                        // still hold a value from an earlier success.
                        dataCallback?.invoke(null)
                        CMLog.createCustomLog().addIndex("code", code)
                                .addIndex("errorMsg", errorMsg)
                                .addIndex("from", "LivePopRepository#getLivePopData")
                                .commitLogAndException("课程页5.0版本", "直播弹窗加载失败")
                    }
                })
    }

    override fun clear() {
        // The base clear() runs first, then the cache is reset to null.
        super.clear()
        this.dataCache = null
    }
}

/*
 * Fetches the last-studied course data on each call and reports the result to one callback, which
 * gets either the bean or null. A successful non-null bean is cached first. A null bean is handled
 * as an error, and every error clears the cache, calls back with null and writes a log.
 */
package com.melberix.lunar.homecourse.model

import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.course.LastStudyBean
import com.melberix.lunar.repository.DisposeRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer

class LastStudyRepository(
    private val commonService: CommonService = RetrofitManager.get().create(CommonService::class.java)
)
    : DisposeRepository(){
    var dataCache: LastStudyBean? = null
        private set
    fun getLastStudyData(dataCallback: ((LastStudyBean?) -> Unit)?) {
        commonService.getLastStudyCourses()
                .compose(ThreadTransformer())
                .doOnSubscribe { disposable -> addDisposable(disposable) }
                .subscribe(object : CommonSubcriber<LastStudyBean>() {
                    override fun onSuccess(bean: LastStudyBean?) {
                        // A null body becomes an error with code "-1", so it takes the same
                        // clearing and logging path as a failed request.
                        if (bean == null) {
                            onNetError("-1", "接口数据为空")
                            return
                        }
                        this@LastStudyRepository.dataCache = bean
                        dataCallback?.invoke(bean)
                    }

                    override fun onFailure(code: String?, errorMsg: String?) {
                        onNetError(code, errorMsg)
                    }

                    override fun onNetError(code: String?, errorMsg: String?) {
                        // Because the cache is cleared on failure, dataCache never keeps a value
                        // that is older than a later failed request.
                        this@LastStudyRepository.dataCache = null
                        dataCallback?.invoke(null)
                        CMLog.createCustomLog().addIndex("code", code)
                                .addIndex("errorMsg", errorMsg)
                                .addIndex("from", "LastStudyRepository#getLastStudyData")
                                .commitLogAndException("课程页5.0版本", "上次学习加载失败")
                    }
                })
    }

    override fun clear() {
        super.clear()
        this.dataCache = null
    }
}

/*
 * Sends a work item to the backend through CommonService and reports the outcome to the caller
 * through a callback instead of a return value. Each method builds a request bean, passes the call
 * through ThreadScheduler.compose(), and subscribes a CommonSubcriber whose onSuccess, onFailure
 * and onNetError turn the reply into a callback value. Every onNetError hands off to onFailure, so
 * network errors and server failures give the caller the same result. The only state the methods
 * share is the lazily created service.
 */
package com.melberix.lunar.ui

import androidx.lifecycle.ViewModel
import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.CopyKnWorkReqBean
import com.melberix.lunar.bean.CopyKnWorkRespBean
import com.melberix.lunar.bean.KnRequestBean
import com.melberix.lunar.bean.KnShareReqBean
import com.melberix.lunar.bean.KnShareRespBean
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import okhttp3.ResponseBody

class KnViewModel: ViewModel() {

    /**
     * Created from RetrofitManager on first use, then reused by every call on this view model.
     */
    val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    /**
     * The four id strings are converted with toLong, so a non-numeric or empty id throws
     * NumberFormatException before any request is built. The callback gets true only when the
     * reply body is non-null, and false on a null body, a failure or a network error.
     */
    fun commitKnWork(
        workId: String,
        termId: String,
        courseId: String,
        linkId: String,
        stepId: String,
        duration: Long?,
        continueCallback: (Boolean) -> Unit
    ) {
        mCommonService.commitKnWork(
            KnRequestBean(
                workId.toLong(),
                termId.toLong(),
                courseId.toLong(),
                linkId.toLong(),
                stepId,
                duration
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(body: ResponseBody?) {
                    if (body != null) {
                        continueCallback(true)
                    } else continueCallback(false)
                }

                override fun onFailure(code: String?, msg: String?) {
                    continueCallback(false)
                }

                override fun onNetError(code: String?, msg: String?) {
                    // Routes network errors into the failure path, so the caller sees false for
                    // both.
                    onFailure(code, msg)
                }
            })
    }

    /**
     * Uses the same request and callback contract as commitKnWork, plus one field: autoFlag
     * becomes 1 only when it is exactly true. For example, autoFlag = false passes null in that
     * slot, just as when the argument is omitted.
     */
    fun saveKnWork(
        workId: String,
        termId: String,
        courseId: String,
        linkId: String,
        stepId: String,
        duration: Long?,
        autoFlag: Boolean? = null,
        continueCallback: (Boolean) -> Unit
    ) {
        mCommonService.saveKnWork(
            KnRequestBean(
                workId.toLong(),
                termId.toLong(),
                courseId.toLong(),
                linkId.toLong(),
                stepId,
                duration,
                if (autoFlag == true) 1 else null
            )
        ).compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(body: ResponseBody?) {
                    if (body != null) {
                        continueCallback(true)
                    } else continueCallback(false)
                }

                override fun onFailure(code: String?, msg: String?) {
                    continueCallback(false)
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    /**
     * The endpoint depends on workId. A non-null, non-zero workId copies that work through
     * copyKnWork. A null or 0 workId saves through saveSharedKNWork using name, from and shareId.
     * In both branches the callback receives null on any failure, so callers must treat null as
     * not saved.
     */
    fun saveSharedKnWork(
        name: String?,
        from: String?,
        shareId: String?,
        workId: Long?,
        continueCallback: (KnShareRespBean?) -> Unit
    ) {
        if(workId != null && workId != 0L) {
            mCommonService.copyKnWork(CopyKnWorkReqBean(workId, 2)).compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<CopyKnWorkRespBean>() {
                    override fun onSuccess(response: CopyKnWorkRespBean?) {
                        val id = response?.workId
                        // Success needs status 1 and a positive new workId; for example, status 1
                        // with workId 0 still counts as a failure. The new id goes back as a
                        // string, paired with the caller's name rather than a name from the reply.
                        if(response?.status == 1 && id != null && id > 0) {
                            continueCallback(KnShareRespBean(id.toString(), name))
                        } else {
                            // The caller is notified first, then the reply's status and workId are
                            // recorded in a custom log.
                            continueCallback(null)
                            CMLog.createCustomLog()
                                .addIndex("from", "KnViewModel#saveSharedKnWork")
                                .addIndex("status", response?.status.toString())
                                .addIndex("workId", response?.workId.toString())
                                .commitLogAndException("保存作品", "保存分享过来的作品失败")
                        }
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        // This path logs the failure code and message, since no reply fields are
                        // available here.
                        continueCallback(null)
                        CMLog.createCustomLog()
                            .addIndex("from", "KnViewModel#saveSharedKnWork")
                            .addIndex("code", code)
                            .addIndex("msg", msg)
                            .commitLogAndException("保存作品", "保存分享过来的作品失败")
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        onFailure(code, msg)
                    }

                })
        } else {
            // Unlike the copy branch, any non-null reply is passed through unchanged, and failures
            // are not logged.
            mCommonService.saveSharedKNWork(KnShareReqBean(name, from, shareId))
                .compose(ThreadScheduler.compose())
                .subscribe(object : CommonSubcriber<KnShareRespBean>() {
                    override fun onSuccess(request: KnShareRespBean?) {
                        if (request != null) {
                            continueCallback(request)
                        } else {
                            continueCallback(null)
                        }
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        continueCallback(null)
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        onFailure(code, msg)
                    }
                })
        }
    }
}

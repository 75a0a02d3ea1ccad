/*
 * Wraps two cloud calls for a box work in a ViewModel. Each method packs the same six identifiers
 * into a BoxRequestBean, sends it through CommonService and applies ThreadScheduler.compose(). It
 * then reduces the outcome to one callback: commitBoxWork reports the returned record or null, and
 * saveBoxWork reports a Boolean. Both rely on CommonSubcriber to route each result into onSuccess,
 * onFailure or onNetError.
 */
package com.melberix.lunar.ui

import androidx.lifecycle.ViewModel
import com.melberix.lunar.bean.BoxRequestBean
import com.melberix.lunar.bean.BoxWorkRecordBean
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import okhttp3.ResponseBody

class BoxViewModel : ViewModel() {
    /**
     * Created on first use, so the Retrofit service is only built once a request is actually made.
     */
    private val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }



    fun commitBoxWork(
        workId: String?,
        termId: String?,
        courseId: String?,
        linkId: String?,
        stepId: String?,
        token: String?,
        recordResult: (BoxWorkRecordBean?) -> Unit
    ) {
        // All six identifiers are forwarded as given, nulls included.
        mCommonService.commitBoxWork(
            BoxRequestBean(
                workId = workId,
                courseId = courseId,
                linkId = linkId,
                termId = termId,
                stepId = stepId,
                token = token,
            )
        )
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<BoxWorkRecordBean>() {
                override fun onSuccess(bean: BoxWorkRecordBean?) {
                    recordResult.invoke(bean)
                }

                // A successful response whose bean is null also yields null, so the caller cannot
                // tell that case from a failure.
                override fun onFailure(code: String?, msg: String?) {
                    //失败时，返回 null
                    recordResult.invoke(null)
                }

                override fun onNetError(code: String?, msg: String?) {
                    recordResult.invoke(null)
                }
            })
    }

    /**
     * 保存当前作品到云端
     */
    fun saveBoxWork(
        workId: String?,
        termId: String?,
        courseId: String?,
        linkId: String?,
        stepId: String?,
        token: String?,
        continueCallback: (Boolean) -> Unit
    ) {
        mCommonService.saveBoxWork(
            BoxRequestBean(
                workId = workId,
                courseId = courseId,
                linkId = linkId,
                termId = termId,
                stepId = stepId,
                token = token,
            )
        )
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                // A non-null body counts as saved, and its content is not read.
                override fun onSuccess(t: ResponseBody?) {
                    if (t != null) {
                        continueCallback.invoke(true)
                    } else {
                        continueCallback.invoke(false)
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    continueCallback.invoke(false)
                }

                // Network errors take the same path as server failures, so the callback gets false
                // in both cases.
                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }

            })
    }
}

/*
 * Sends C++ work requests from a ViewModel: commit, cloud save, copying a shared work, and a study
 * partner report whose result is ignored. The first three build a request bean, switch threads
 * with ThreadScheduler.compose() and register their subscription in compositeDisposable through
 * doOnSubscribe. Each turns its outcome into one callback: a Boolean for commit and save, and the
 * response or null for the shared copy. reportCRM adds its subscription directly, and onCleared
 * disposes the container, which stops delivery to any pending callback.
 */
package com.melberix.lunar.ui

import androidx.lifecycle.ViewModel
import com.melberix.lunar.bean.CppRequestBean
import com.melberix.lunar.bean.CppSaveBean
import com.melberix.lunar.bean.SaveCppResponse
import com.melberix.lunar.bean.StudyPartnerRecordReq
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

internal class CppViewModel : ViewModel() {
    /**
     * Collects the subscriptions made here so they can be cut off together in onCleared.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }


    /**
     * 提交 C++ 作品
     */
    fun commitCppWork(
        workId: String, termId: String, courseId: String, linkId: String, stepId: String,
        continueCallback: (Boolean) -> Unit
    ) {
        // The four numeric ids are parsed with toLong() before the request exists. A value such as
        // "12a" therefore throws NumberFormatException in the caller instead of reaching
        // onFailure, while stepId is sent as text.
        mCommonService.commitCppWork(
            CppRequestBean(
                workId = workId.toLong(),
                termId = termId.toLong(),
                courseId = courseId.toLong(),
                linkId = linkId.toLong(),
                stepId = stepId
            )
        )
            .compose(ThreadScheduler.compose())
            .doOnSubscribe(compositeDisposable::add)
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                // Success only requires a non-null body; false covers a null body, server failure
                // and network error alike.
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

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })

    }


    /**
     * 保存当前的 C++ 作品到云端
     */
    fun saveCppWork(
        workId: String, termId: String, courseId: String, linkId: String, stepId: String,
        isKillProcess: Boolean?,
        continueCallback: (Boolean) -> Unit
    ) {
        // triggerType becomes 1 only when isKillProcess is true; false and null both send null.
        mCommonService.saveCppCloudWork(
            CppRequestBean(
                workId = workId.toLong(),
                termId = termId.toLong(),
                courseId = courseId.toLong(),
                linkId = linkId.toLong(),
                stepId = stepId,
                triggerType = if (isKillProcess == true) 1 else null
            )
        )
            .compose(ThreadScheduler.compose())
            .doOnSubscribe(compositeDisposable::add)
            .subscribe(object : CommonSubcriber<ResponseBody>() {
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

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })

    }

    /**
     * 保存分享后的作品
     */
    fun saveSharedCppWork(
        workId: String?,
        workName: String?,
        workUrl: String?,
        continueCallback: (SaveCppResponse?) -> Unit
    ) {
        // The three values go to the server as given and may be null.
        mCommonService.copySharedTartWork(
            CppSaveBean(
                work_id = workId,
                work_url = workUrl,
                work_name = workName
            )
        )
            .compose(ThreadScheduler.compose())
            .doOnSubscribe(compositeDisposable::add)
            .subscribe(object : CommonSubcriber<SaveCppResponse>() {
                // The caller receives the parsed response as is, or null when it is missing or the
                // call fails.
                override fun onSuccess(result: SaveCppResponse?) {
                    if (result != null) {
                        continueCallback.invoke(result)
                    } else {
                        continueCallback.invoke(null)
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    continueCallback.invoke(null)
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    /**
     * Both subscription and observation run on the io scheduler. The empty lambdas drop the result
     * and the error, and supplying an error handler keeps RxJava from raising
     * OnErrorNotImplementedException.
     */
    fun reportCRM(partner: StudyPartnerRecordReq) {
        compositeDisposable.add(
            mCommonService.uploadStudyPartnerData(partner)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    override fun onCleared() {
        // Disposed rather than cleared, so the container also disposes any subscription added to
        // it afterwards.
        compositeDisposable.dispose()
        super.onCleared()
    }
}

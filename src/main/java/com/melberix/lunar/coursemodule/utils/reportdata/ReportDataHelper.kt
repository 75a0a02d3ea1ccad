/*
 * Gathers study statistics for a course step in shared counters and posts them as one report.
 * Callers start the step's timer, bump the counters while the learner works, then call submitData,
 * which snapshots the counters and elapsed time, sends them in the background and resets the
 * counters.
 */
package com.melberix.lunar.coursemodule.utils.reportdata

import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object ReportDataHelper {
    private val reportDataCache by lazy {
        HashMap<String, ReportDataBean>()
    }

    private var checkNums: Int = 0

    private var errorNums: Int = 0

    private var lookTipsNums = 0

    private var passNum = 0

    /**
     * The start is stored under stepId, or under an empty key if it is null, which is the same key
     * submitData reads the duration from.
     */
    fun startTime(stepKey: StepKey) {
        TimeUtil.putStartTime(stepKey.stepId ?: "")
    }

    fun addcheckNums(stepKey: StepKey) {
        checkNums++
    }

    fun addErrorNums(stepKey: StepKey) {
        errorNums++
    }

    fun addPassNums() {
        passNum++
    }

    fun addLookTipsNums(stepKey: StepKey) {
        lookTipsNums++
    }

    fun submitData(stepKey: StepKey,
                   totalBlocks: Int,
                   totalRoles: Int,
                   isEnterBackground: Boolean = false) {

        // The counters are Int values copied into the bean, so the clear() that runs right after
        // subscribing cannot alter the report being sent.
        ReportDataBean(termId = stepKey.termId,
                       courseId = stepKey.courseId,
                       linkId = stepKey.linkId,
                       checkNums = checkNums,
                       stepId = stepKey.stepId,
                       errorNums = errorNums,
                       lookTipsNums = lookTipsNums,
                       duration = TimeUtil.getDuration(stepKey.stepId ?: ""),
                       passNums = passNum,
                       totalBlocks = totalBlocks,
                       totalRoles = totalRoles,
                       isEnterBackground = isEnterBackground)
                .also {
                    // The request runs on an io thread, and the observer ignores both completion
                    // and errors, so a failed post is dropped without retry.
                    RetrofitManager.get().create(CommonService::class.java).postStudyStepStatistics(it).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                        }

                    })

                }.also { clear() }
    }


    fun clear() {
        checkNums = 0
        errorNums = 0
        lookTipsNums = 0
        passNum = 0
    }
}

/*
 * Runs a once-per-second countdown in a coroutine tied to this ViewModel's scope and reports it
 * through two LiveData fields. startCountdown cancels any running job, stores the start value,
 * then loops: it waits a second, decrements calcSecond on the main dispatcher, fills the shared
 * bean and posts it, and on reaching zero resets state. calcSecond and totalSecond hold -1
 * whenever no countdown runs, and cancelCountdown returns them to that. One bean instance is
 * reused for every post.
 */
package com.melberix.lunar.util

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * mCountdownId filters the output: a tick posts only when the countdownId passed to startCountdown
 * equals it.
 */
class CountdownHelper(application: Application, val mCountdownId: Long = 0) :
    AndroidViewModel(application) {

    var countdownJob: Job? = null
    /**
     * Seconds still left; -1 means idle.
     */
    var calcSecond = -1
    private var totalSecond = -1
    /**
     * Created once per helper and overwritten on every tick rather than replaced.
     */
    private val currentCountdownBean by lazy { CountdownBean(mCountdownId, 0, 0, 0) }

    //remaining time of a normal countdown
    val curSecondLiveData: MutableLiveData<CountdownBean> = UnPeekLiveData()
    var countdownFinishLiveData: MutableLiveData<Boolean> = UnPeekLiveData()
        private set

    /**
     * Example: calcSecond 3 posts 0:0:2, 0:0:1 and 0:0:0 at one-second intervals, then resets.
     * With 0 the first tick drops to -1, so nothing is posted, not even the finish flag; a
     * negative value ends the job before any delay.
     */
    fun startCountdown(countdownId: Long, type: CountdownType, calcSecond: Int) {
        // Restarting replaces the old job so two loops never decrement the same counter.
        countdownJob?.cancel()
        this.calcSecond = calcSecond
        this.totalSecond = calcSecond
        countdownJob = viewModelScope.launch(Dispatchers.IO) {
            if (this@CountdownHelper.calcSecond < 0) {
                return@launch
            }
            delay(1000)
            while (true) {
                // The decrement and the bean updates run on Main, while the waiting runs on IO.
                withContext(Dispatchers.Main) {
                    this@CountdownHelper.calcSecond--
                    if (this@CountdownHelper.calcSecond >= 0) {
                        if (this@CountdownHelper.calcSecond != 0) {
                            // Example: 3725 seconds gives hour 1, minute 2 (125 / 60) and second 5
                            // (125 % 60).
                            currentCountdownBean.hour = this@CountdownHelper.calcSecond / 3600
                            currentCountdownBean.minute =
                                (this@CountdownHelper.calcSecond % 3600) / 60
                            currentCountdownBean.second =
                                (this@CountdownHelper.calcSecond % 3600) % 60
                        } else {
                            currentCountdownBean.hour = 0
                            currentCountdownBean.minute = 0
                            currentCountdownBean.second = 0
                        }

                        if (type == CountdownType.TYPE_NORMAL_COUNTDOWN) { //普通倒计时
                            if (countdownId == mCountdownId) {
                                curSecondLiveData.postValue(currentCountdownBean)//返回当前剩余时分秒
                            }

                        }
                    }

                    // Only the two tip types post the finish flag; a normal countdown's end is its
                    // final 0:0:0 bean.
                    if (this@CountdownHelper.calcSecond == 0) {
                        if (type == CountdownType.TYPE_WATCH_TIPS_COUNTDOWN || type == CountdownType.TYPE_LIVE_COURSE_TIPS_COUNTDOWN) {
                            if (countdownId == mCountdownId) {
                                countdownFinishLiveData.postValue(true)
                            }
                        }
                        // After this reset calcSecond is -1, so the check after the block ends the
                        // loop as well.
                        countdownJob?.cancel()
                        this@CountdownHelper.calcSecond = -1
                        this@CountdownHelper.totalSecond = -1
                        countdownJob = null
                    }
                }
                if (this@CountdownHelper.calcSecond < 0) {
                    return@launch
                }
                delay(1000)
            }
        }.apply {
            start()
        }
    }

    /**
     * Stops without posting a finish value and leaves the same idle state as a countdown that
     * reached zero.
     */
    fun cancelCountdown() {
        countdownJob?.let {
            if (it.isActive) { //是否活跃
                it.cancel()
            }
        }
        this.calcSecond = -1
        this.totalSecond = -1
        countdownJob = null
    }

    companion object {}

    class CountdownBean(
        val countdownId: Long,
        var hour: Int,
        var minute: Int,
        var second: Int
    )
}

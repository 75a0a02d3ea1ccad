/*
 * Tracks a video step's playback state as an integer code and mirrors each change to a StateFlow
 * and to an optionally bound CSVideoControlViewV2. Each onX method sets the code and calls
 * notifyChange, which updates the flow first and then the view, except onCompleteNoStateChange,
 * which updates only the flow. Progress helpers save, read-and-remove or clear a normal-video
 * progress through the link's progress manager, keyed by the current link id and day period. Jump
 * info lives in a companion map that every instance shares.
 */
package com.melberix.lunar.coursemodule.video

import android.util.Log
import android.widget.TextView

import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.component.CSVideoControlViewV2
import com.melberix.lunar.coursemodule.utils.CourseProgressManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class IVideoControlStatus {

    companion object {
        /**
         * Shared by all instances, so a value saved through one instance can be popped through
         * another; saving the same key again overwrites the old value.
         */
        val jumpInfo = hashMapOf<String, Any?>()
        fun init(): IVideoControlStatus {
            return IVideoControlStatus()
        }

    }

    private val TAG = "IVideoStatus"

    private var csVideoControl: CSVideoControlViewV2? = null

    private var mCanShowControlView: Boolean = true

    // 0 init, 1 prepare, 2 error, 3 playing, 4 pause, 5 complete
    var currentStatus = 0
        private set

    /**
     * Starts at 0. StateFlow drops a value equal to the current one, so repeating a state does not
     * re-emit to collectors, though notifyChange still calls the view.
     */
    private val _videoStatusFlow = MutableStateFlow(currentStatus)

    private var mCanOperation: Boolean = false

    val videoStatusFlow = _videoStatusFlow.asStateFlow()

    fun setCanOperation(canOperation: Boolean) {
        mCanOperation = canOperation
    }

    fun setCanShowControlWhenStepShowInFont(show: Boolean) {
        mCanShowControlView = show
    }

    fun isAllowShowWhenStepShowInFont(): Boolean {
        return mCanShowControlView
    }

    fun onInit() {
        currentStatus = 0
        Log.d(TAG, "onInit: ")
        notifyChange()
    }

    /**
     * Until a view is bound, all forwarding calls do nothing and isLockedModel returns false.
     */
    fun bindControlView(csVideoControlViewV2: CSVideoControlViewV2) {
        this.csVideoControl = csVideoControlViewV2
    }

    fun onPrepare() {
        currentStatus = 1
        Log.d(TAG, "onPrepare: ")
        notifyChange()
    }

    fun notifyChange() {
        _videoStatusFlow.value = currentStatus
        csVideoControl?.onVideoStateChange(this)
    }

    fun onPlaying() {
        currentStatus = 3
        Log.d(TAG, "onPlaying: ")
        notifyChange()
    }

    fun onError() {
        currentStatus = 2
        Log.d(TAG, "onError: ")
        notifyChange()
    }

    fun onPause() {
        currentStatus = 4
        Log.d(TAG, "onPause: ")
        notifyChange()
    }

    fun onComplete() {
        currentStatus = 5
        Log.d(TAG, "onComplete: ")
        notifyChange()
    }

    /**
     * Unlike onComplete, this leaves the control view's onVideoStateChange uncalled.
     */
    fun onCompleteNoStateChange() {
        currentStatus = 5
        Log.d(TAG, "onCompleteNoStateChange: ")
        _videoStatusFlow.value = currentStatus
    }

    fun onViewVisibleChanged(viewVisible: Boolean) {
        Log.d(TAG, "onViewVisibleChanged: $viewVisible")
        // While in error state 2 the view is always told false, even when viewVisible is true.
        csVideoControl?.onVisibleChange(this,viewVisible&& isNotErrorState())
    }

    fun isPlaying(): Boolean = currentStatus == 3

    fun isError(): Boolean = currentStatus == 2

    fun isCompleted(): Boolean = currentStatus == 5

    fun isNotErrorState(): Boolean = currentStatus != 2

    fun isLockedModel(): Boolean = csVideoControl?.isLockedModel() ?: false

    fun setLockedModel(model: Boolean) {
        csVideoControl?.setLockedModel(model)
    }

    /**
     * True for prepare 1, playing 3 and pause 4, and for any code other than 0, 2 or 5.
     */
    fun isProgressIng(): Boolean {
        return !(currentStatus == 5 || currentStatus == 2 || currentStatus == 0)
    }

    fun saveOrClearJumpStepJumpProgress(link: ICourseLink?, duration: Long?, dayPeriod: String?) {
        // Completed progress is removed instead of saved. Otherwise a null duration is stored as
        // 0L.
        if (isCompleted()) {
            clearJumpStepJumpProgress(link, dayPeriod)
        } else {
            link?.progressMgr?.saveNormalVideoProgress(
                link.parser?.currentLinkId, duration ?: 0L, dayPeriod ?: ""
            )
        }
    }

    fun getCurStepJumpProgress(link: ICourseLink?, dayPeriod: String?): String? {
        // The stored entry is removed right after it is read, so this call both returns and
        // consumes it.
        val normalVideoProgress = link?.progressMgr?.run {
            getNormalVideoProgress(link.parser?.currentLinkId, dayPeriod)
        }
        link?.progressMgr?.removeNormalVideoProgress(link.parser?.currentLinkId, dayPeriod)

        return normalVideoProgress

    }

    fun clearJumpStepJumpProgress(link: ICourseLink?, dayPeriod: String?) {
        link?.progressMgr?.removeNormalVideoProgress(link.parser?.currentLinkId, dayPeriod ?: "")
    }

    fun saveJumpInfo(key: String, value: Any?) {
        jumpInfo.put(key, value)
    }

    fun popJumpInfo(key: String): Any? {
        // An empty key returns null and leaves the map untouched.
        if (key.isEmpty()) return null
        val value = jumpInfo.get(key)
        jumpInfo.remove(key)
        return value
    }

    fun showOrHideSelectQualityBtn(show: Boolean) {
        csVideoControl?.showOrHideSelectQualityBtn(show)
    }

    fun onVideoSizeChanged(width: Int, height: Int) {
        csVideoControl?.onVideoSizeChanged(width, height)
    }

    fun handlePlayState(state: Int) {
        // Only states 1 and 6 ask the view to record loading time; any other state passes false.
        val needRecord = state == 1 || state == 6
        csVideoControl?.recordLoadingDuration(needRecord)
    }

    fun showSelectVideoQualityDialog(tip: TextView) {
        csVideoControl?.showSelectVideoQualityDialog(tip)
    }

    fun confirmSelectAutoChangeVideoQuality() {
        csVideoControl?.confirmSelectAutoChangeVideoQuality()
    }

    fun refuseChangeVideoQuality() {
        csVideoControl?.refuseChangeVideoQuality()
    }
}

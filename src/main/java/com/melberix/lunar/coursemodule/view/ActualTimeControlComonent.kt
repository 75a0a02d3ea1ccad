/*
 * Collects the whole seconds of a video that were actually played and reports them as a duration
 * string or as ranges of consecutive seconds. The player's control framework feeds it through
 * setProgress. timeSet is the state that setProgress fills, getReportObject drains and clear
 * empties. The view is a bare View, and every other callback does nothing.
 */
package com.melberix.lunar.coursemodule.view

import android.view.View
import android.view.animation.Animation

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.util.PlayerUtils

import com.melberix.lunar.MainApplication

/**
 * @description 视频播放真实耗时
 */
class ActualTimeControlComonent : IControlComponent {

    private var duration = 0
    /**
     * Distinct whole seconds seen in setProgress, so replayed or repeated positions count once.
     */
    val timeSet: HashSet<Int> by lazy {
        hashSetOf()
    }

    fun getActualTimeLength(): String {
        // Counts distinct seconds minus one and turns them into milliseconds, so seconds {0,1,2}
        // give 2000.
        return PlayerUtils.stringForTime((timeSet.size - 1).toLong() * 1000)
    }

    fun getDuration(): String {
        return PlayerUtils.stringForTime(duration.toLong())
    }

    /**
     * Sorts the seconds, empties the set and merges runs of consecutive seconds into [start, end]
     * pairs, so {7,1,3,2} gives [[1,3],[7,7]]; each call reports only seconds recorded since the
     * last drain.
     */
    fun getReportObject(): List<IntArray> {
        val result = mutableListOf<IntArray>()
        val sortTimeList = timeSet.sorted()
        timeSet.clear()
        var current: IntArray? = null
        // Starting at -2 means a first second of 0 or more opens a new range instead of extending
        // a missing one.
        var pre = -2
        for (time in sortTimeList) {
            if (time - pre == 1) {
                current?.let {
                    it[1] = time
                }
            } else {
                current?.let {
                    result.add(it)
                }
                current = intArrayOf(time, time)
            }
            pre = time
        }
        current?.let {
            result.add(it)
        }
        return result
    }

    fun clear() {
        timeSet.clear()
    }

    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView(): View {
        return View(MainApplication.get())
    }

    override fun onVisibilityChanged(
        isVisible: Boolean,
        anim: Animation?
    ) {

    }

    override fun onPlayStateChanged(playState: Int) {

    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun setProgress(duration: Int, position: Int) {
        if (duration > 0) {
            this.duration = duration
            // The position in milliseconds is truncated to whole seconds, so 2999 ms records
            // second 2; calls with a zero or negative duration are ignored.
            timeSet.add((position * 1.0 / 1000).toInt())
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun isShowBackButton(show: Boolean) {

    }

}

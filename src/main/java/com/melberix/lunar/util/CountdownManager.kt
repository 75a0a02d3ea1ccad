package com.melberix.lunar.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.melberix.lunar.MainApplication
import com.melberix.lunar.componentbase.log.MLog

import java.util.HashMap

/**
 * Keeps one helper per countdown id and type, and reuses it on restart. Helpers are built
 * directly, not through a ViewModel provider.
 */
object CountdownManager {
    private val countdownIdMap by lazy { HashMap<Long, HashMap<CountdownType, CountdownHelper>>() }


    @JvmStatic
    fun startCountdown(countdownId: Long, type: CountdownType, calcSecond: Int) {
        if (countdownIdMap.containsKey(countdownId)) {
            countdownIdMap[countdownId]?.let { typeCountdownMap ->
                if (typeCountdownMap.containsKey(type).not()) {
                    typeCountdownMap[type] = CountdownHelper(MainApplication.sApplication, countdownId)
                }
                typeCountdownMap[type]?.startCountdown(countdownId, type, calcSecond)
            }
        } else {
            // put returns the previous value (null here), so the new helper is looked up again to
            // start it.
            countdownIdMap[countdownId] = HashMap<CountdownType, CountdownHelper>().apply {
                put(
                    type,
                    CountdownHelper(MainApplication.sApplication, countdownId)
                ).let {
                    get(type)?.startCountdown(countdownId, type, calcSecond)
                }
            }
        }
        MLog.d(
            "CountdownManager", "countdownIdMap = $countdownIdMap, " +
                    "countdownId = $countdownId"
        )
    }

    /**
     * Attaches only if a live-course helper already exists for this id, so call it after
     * startCountdown. observeForever keeps the observer until it is removed.
     */
    @JvmStatic
    fun observeLiveCourseTip(
        countdownId: Long,
        ob: Observer<Boolean>
    ) {
        countdownIdMap[countdownId]?.let {
            it[CountdownType.TYPE_LIVE_COURSE_TIPS_COUNTDOWN]?.countdownFinishLiveData?.observeForever(
                ob
            )
        }
    }

    @JvmStatic
    fun cancelCountdown(countdownId: Long, type: CountdownType) {
        countdownIdMap[countdownId]?.let { typeCountdownMap ->
            if (typeCountdownMap.containsKey(type)) {
                typeCountdownMap[type]?.cancelCountdown()
            }
        }
    }

    @JvmStatic
    fun releaseTypeLiveCourseTips(
        countdownId: Long,
        owner: LifecycleOwner
    ) {
        countdownIdMap[countdownId]?.let { typeCountdownMap ->
            val type = CountdownType.TYPE_LIVE_COURSE_TIPS_COUNTDOWN
            typeCountdownMap[type]?.let {
                it.cancelCountdown()
                it.countdownFinishLiveData.removeObservers(owner)
            }
            // Dropping the entry makes the next start create a new helper. The id's outer map
            // entry stays, possibly empty.
            typeCountdownMap.remove(type)
        }
    }


    /**
     * Stops the normal countdown of this id and drops its helper; its observers get no more ticks.
     */
    @JvmStatic
    fun releaseTypeCountdown(countdownId: Long) {
        countdownIdMap[countdownId]?.remove(CountdownType.TYPE_NORMAL_COUNTDOWN)?.cancelCountdown()
    }

    /**
     * Each tick of the normal countdown of this id gives its id and the hours, minutes and seconds
     * left. Attaches only if that countdown was started.
     */
    @JvmStatic
    fun observeCurSecondResult(countdownId: Long, result: (Long, Int, Int, Int) -> Unit) {
        countdownIdMap[countdownId]?.get(CountdownType.TYPE_NORMAL_COUNTDOWN)?.curSecondLiveData?.observeForever {
            result(it.countdownId, it.hour, it.minute, it.second)
        }
    }

    /** As above, with the seconds left in all, e.g. 1h 2m 4s gives 3724. */
    @JvmStatic
    fun observeCurSecondResult(countdownId: Long, result: (Int) -> Unit) {
        observeCurSecondResult(countdownId) { _: Long, hour: Int, minute: Int, second: Int ->
            result(hour * 3600 + minute * 60 + second)
        }
    }
}

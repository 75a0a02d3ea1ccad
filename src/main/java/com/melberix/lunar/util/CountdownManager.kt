/*
 * Keeps one CountdownHelper per countdown id and type in a nested map, created on first start and
 * reused afterwards. Callers start and cancel by id and type, and subscribe with observeForever
 * either to a normal countdown's remaining time or to a live-course tip's finish flag. Those
 * observers are also kept in per-id lists so the release methods can detach them, stop the helper
 * and drop it from the map. Observing attaches only to a helper that already exists, so
 * startCountdown must come first.
 */
package com.melberix.lunar.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.melberix.lunar.MainApplication
import com.melberix.lunar.componentbase.log.MLog

import java.util.HashMap

object CountdownManager {
    /**
     * Outer key is the id, inner key the type; only the release methods remove inner entries, and
     * the outer entry stays even when its inner map is empty.
     */
    private val countdownIdMap by lazy { HashMap<Long, HashMap<CountdownType, CountdownHelper>>() }

    /** The observers of each id's live-course countdown, removed again on release. */
    private val liveTipObservers by lazy { HashMap<Long, MutableList<Observer<Boolean>>>() }


    /**
     * An existing helper is restarted, which cancels its running job; a missing type under a known
     * id gets a new helper first.
     */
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
            // put returns null for the new map, so the let serves only to start the helper just
            // stored.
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
     * Does nothing until a live-course helper exists for the id; each call appends the observer to
     * that id's list.
     */
    @JvmStatic
    fun observeLiveCourseTip(
        countdownId: Long,
        ob: Observer<Boolean>
    ) {
        countdownIdMap[countdownId]?.let {
            it[CountdownType.TYPE_LIVE_COURSE_TIPS_COUNTDOWN]?.countdownFinishLiveData?.let { liveData ->
                liveData.observeForever(ob)
                liveTipObservers.getOrPut(countdownId) { mutableListOf() }.add(ob)
            }
        }
    }

    /**
     * Keeps the helper and its observers, so a later start on the same id and type reuses them.
     */
    @JvmStatic
    fun cancelCountdown(countdownId: Long, type: CountdownType) {
        countdownIdMap[countdownId]?.let { typeCountdownMap ->
            if (typeCountdownMap.containsKey(type)) {
                typeCountdownMap[type]?.cancelCountdown()
            }
        }
    }

    /**
     * Detaches observers bound to owner and the recorded forever observers, then removes the entry
     * so the next start builds a new helper.
     */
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
                liveTipObservers.remove(countdownId)?.forEach { ob -> it.countdownFinishLiveData.removeObserver(ob) }
            }
            // Runs even when no helper of this type was present.
            typeCountdownMap.remove(type)
        }
    }


    /** The observers of each id's normal countdown, removed again on release. */
    private val secondObservers by lazy { HashMap<Long, MutableList<Observer<CountdownHelper.CountdownBean>>>() }

    /**
     * Follows the id's normal countdown (after startCountdown) with the seconds left in all.
     */
    @JvmStatic
    fun observeCurSecondResult(countdownId: Long, result: (Int) -> Unit) {
        // Example: 1 hour, 2 minutes and 5 seconds arrive as 3725.
        observeCurSecondResult(countdownId) { _, hour, minute, second ->
            result(hour * 3600 + minute * 60 + second)
        }
    }

    /**
     * Follows the id's normal countdown (after startCountdown) with its id and the hours, minutes and
     * seconds left. observeForever keeps the observer until releaseTypeCountdown.
     */
    @JvmStatic
    fun observeCurSecondResult(countdownId: Long, result: (Long, Int, Int, Int) -> Unit) {
        // Returns silently if no normal countdown has been started for this id.
        val helper = countdownIdMap[countdownId]?.get(CountdownType.TYPE_NORMAL_COUNTDOWN) ?: return
        val ob = Observer<CountdownHelper.CountdownBean> { result(it.countdownId, it.hour, it.minute, it.second) }
        helper.curSecondLiveData.observeForever(ob)
        secondObservers.getOrPut(countdownId) { mutableListOf() }.add(ob)
    }

    /**
     * Stops the id's normal countdown and drops its observers; the next start makes a new helper.
     */
    @JvmStatic
    fun releaseTypeCountdown(countdownId: Long) {
        countdownIdMap[countdownId]?.let { typeCountdownMap ->
            val type = CountdownType.TYPE_NORMAL_COUNTDOWN
            typeCountdownMap[type]?.let { helper ->
                helper.cancelCountdown()
                // Only the observers recorded by observeCurSecondResult are removed here.
                secondObservers.remove(countdownId)?.forEach { helper.curSecondLiveData.removeObserver(it) }
            }
            typeCountdownMap.remove(type)
        }
    }
}

/*
 * Forwards events to the single listener given to init. Before init, sendEvent drops them, and
 * each later init replaces the listener.
 */
package com.melberix.midi.util

object MidiStatisticsUtils {

    private var statisticsEventListener: StatisticsEventListener? = null

    fun init(statisticsEventListener: StatisticsEventListener) {
        this.statisticsEventListener = statisticsEventListener
    }


    fun sendEvent(category: String, action: String, map: Map<String, String?>? = null) {
        statisticsEventListener?.onStatisticsClickEvent(category, action, map)
    }
}

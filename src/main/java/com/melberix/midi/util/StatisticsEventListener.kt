/*
 * Receives each event's category, action and optional parameter map.
 */
package com.melberix.midi.util

interface StatisticsEventListener {
    fun onStatisticsClickEvent(event: String?, actionName: String?, params: Map<String, String?>?)
}

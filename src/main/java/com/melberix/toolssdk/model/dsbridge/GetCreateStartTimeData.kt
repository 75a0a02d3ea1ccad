/*
 * Holds one nullable Long timestamp, which stays null when none is set.
 */
package com.melberix.toolssdk.model.dsbridge

data class GetCreateStartTimeData(
    val timestamp: Long?
)

/*
 * Carries an optional array of non-null guide sign strings.
 */
package com.melberix.toolssdk.model.dsbridge

data class WorkStartGuide (
    val guideSignList: Array<String>?,
)

/*
 * One regular-expression result row with every field nullable, so readers must handle absent
 * values.
 */
package com.melberix.toolssdk.model.dsbridge.cpp

data class CppExecuteRegExpResultItem(
        val intent: String?,
        val result: String?,
        val tips: String?,
        val regExp: String?,
        val condition: Int?,
        val line: Int?,
)

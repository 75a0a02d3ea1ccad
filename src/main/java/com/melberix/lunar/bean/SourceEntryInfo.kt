/*
 * Data class carrying only an integer type value for a source entry.
 */
package com.melberix.lunar.bean

data class SourceEntryInfo(val type: Int)

/*
 * Video control settings: exclusive name, count and ignore-status flag, each defaulted.
 */
package com.melberix.lunar.coursemodule.data

data class CSVideoControlInfo(val exclusiveName: String = "", val num: Int = 0,val ignoreStatus: Boolean = false)

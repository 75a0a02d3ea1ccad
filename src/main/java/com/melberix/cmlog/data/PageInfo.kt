/*
 * Page visit record with a reference, a name, a start time and a duration that defaults to zero.
 */
package com.melberix.cmlog.data

data class PageInfo(var pageReference : String, var pageReferenceName : String, var startTime : Long, var duration : Long? = 0L)

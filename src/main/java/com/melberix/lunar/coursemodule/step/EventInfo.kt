/*
 * Pairs an event type string with an optional payload that defaults to null.
 */
package com.melberix.lunar.coursemodule.step

data class EventInfo(val type: String, val data: Any?= null)

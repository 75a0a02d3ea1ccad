/*
 * Carries star counts and state for a course; state defaults to -1, and only the two flags can
 * change.
 */
package com.melberix.lunar.bean

class UpdateStarEvent(
    val packageId: Long = 0,
    val termId: Long = 0,
    val courseId: Long = 0,
    val stars: Int = 0,
    val state: Int = -1,
    var wasClicked: Boolean = false,
    var wasUnlock: Boolean = false,
) : NoProguard

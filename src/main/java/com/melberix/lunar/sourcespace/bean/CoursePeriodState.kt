/*
 * Named integer codes for a course period's state: opening, about to open, or closed.
 */
package com.melberix.lunar.sourcespace.bean


object CoursePeriodState {

    const val STATE_OPENING = 1

    const val STATE_ABOUT_TO_OPEN = 2

    const val STATE_CLOSED = 3

}

/*
 * Sorts TimeNodeBean items in ascending order of time converted to Float; a null argument throws
 * through !!.
 */
package com.melberix.interact_video.interact

import com.melberix.interact_video.bean.TimeNodeBean

class HandlerTimeNodeComparator<T> : Comparator<TimeNodeBean> {
    override fun compare(a: TimeNodeBean?, b: TimeNodeBean?): Int {
        return compareValues(a!!.time.toFloat(), b!!.time.toFloat())
    }
}

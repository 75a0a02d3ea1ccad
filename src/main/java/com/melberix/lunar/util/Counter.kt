/*
 * Keeps a running integer total that callers add to or subtract from.
 */
package com.melberix.lunar.util

class Counter {
    var count = 0
        private set

    fun plus(i: Int): Int {
        count += i
        return count
    }

    fun minus(i: Int): Int {
        count -= i
        return count
    }
}

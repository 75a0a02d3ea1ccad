/*
 * Holds a mutable integer count and keeps a one-way flag recording whether it has been changed
 * since construction.
 */
package cn.melberix.ui.tasktip.utils

class Counter(var count: Int = 0) {
    /**
     * Set by the first plus, minus or updateCount and never cleared; the constructor value alone
     * leaves it false.
     */
    internal var isCountUpdated = false
        private set

    fun plus(i: Int = 1) : Int {
        updateCount(count + i)
        return count
    }
    fun minus(i: Int = 1) : Int {
        updateCount(count - i)
        return count
    }

    fun updateCount(count: Int) {
        this.count = count
        checkSetCountUpdated()
    }

    fun checkSetCountUpdated() {
        if (isCountUpdated == true) return
        isCountUpdated = true
    }
}

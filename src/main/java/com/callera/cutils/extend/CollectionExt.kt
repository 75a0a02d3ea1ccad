package com.callera.cutils.extend

/**
 * The elements that match predicate, in order.
 */
inline fun <T> Iterable<T>.filter(predicate: (T) -> Boolean): List<T> {
    val result = ArrayList<T>()
    for (element in this) if (predicate(element)) result.add(element)
    return result
}

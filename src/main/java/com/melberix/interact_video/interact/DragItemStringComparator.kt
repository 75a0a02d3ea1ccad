/*
 * Compares two strings by their natural lexicographic order through compareValues, which is
 * case-sensitive.
 */
package com.melberix.interact_video.interact

class DragItemStringComparator<T> : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        return compareValues(a, b)
    }
}

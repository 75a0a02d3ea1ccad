/*
 * Orders strings by natural, case-sensitive lexicographic order using compareValues.
 */
package com.melberix.interact_video.interact

class DragItemLambdaStringComparator<T> : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        return compareValues(a, b)
    }
}

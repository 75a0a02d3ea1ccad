/*
 * Predicate that keeps a course Tangram Card only when its isValid flag is true.
 */
package com.melberix.lunar.sourcespace

import com.tmall.wireless.tangram.dataparser.concrete.Card

internal object CourseCardValidityFilter : (Card) -> Boolean {
    override fun invoke(it: Card) = it.isValid
}

/*
 * Filter predicate that passes a feeds Tangram Card only when its isValid property is true.
 */
package com.melberix.lunar.sourcespace

import com.tmall.wireless.tangram.dataparser.concrete.Card

/*
* 判断Tangram的模块数据有效性
* */
internal object FeedsCardValidityFilter : (Card) -> Boolean {
    override fun invoke(card: Card) = card.isValid
}

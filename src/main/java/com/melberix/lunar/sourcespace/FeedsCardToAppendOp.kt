/*
 * Wraps each parsed Tangram Card in an AppendGroupOp, the operation that adds it as a new group
 * after the existing ones.
 */
package com.melberix.lunar.sourcespace

import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.op.AppendGroupOp

/*
* 将模块数据类转换成加载位置数据类(AppendGroupOp)
* */
internal object FeedsCardToAppendOp : (Card) -> AppendGroupOp {
    override fun invoke(card: Card) = AppendGroupOp(card)
}

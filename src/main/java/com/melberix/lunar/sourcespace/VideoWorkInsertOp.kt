/*
 * Makes an InsertGroupOp for each Card at the position held in the shared IntRef, read anew on
 * every call.
 */
package com.melberix.lunar.sourcespace

import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.op.InsertGroupOp

import kotlin.jvm.internal.Ref.IntRef

internal class VideoWorkInsertOp(private val i: IntRef) : (Card) -> InsertGroupOp {
    override fun invoke(it: Card) = InsertGroupOp(i.element, it)
}

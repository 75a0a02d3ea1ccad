/*
 * A BaseCatCoinPop subclass that only returns the pop_finish_catcoin layout id.
 */
package com.melberix.lunar.catcoin.pop

import android.content.Context

import com.melberix.lunar.R

class FinishTestCatCoinPop protected constructor(context: Context) : BaseCatCoinPop(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_finish_catcoin
    }

}

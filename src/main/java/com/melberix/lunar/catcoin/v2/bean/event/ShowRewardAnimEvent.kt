/*
 * Wraps one nullable CatCoinOffer so it can travel as a single event object.
 */
package com.melberix.lunar.catcoin.v2.bean.event

import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.bean.NoProguard

data class ShowRewardAnimEvent(val catCoinOffer: CatCoinOffer?) : NoProguard

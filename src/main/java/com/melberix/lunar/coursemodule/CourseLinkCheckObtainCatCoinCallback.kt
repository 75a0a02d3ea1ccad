/*
 * Handles a granted CatCoinOffer. It stores the offer on CatCoinHelper, posts a
 * ShowRewardAnimEvent carrying it on the default EventBus, and then passes the offer to an
 * optional wrapped callback.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.catcoin.v2.bean.event.ShowRewardAnimEvent
import org.greenrobot.eventbus.EventBus

internal class CourseLinkCheckObtainCatCoinCallback : (CatCoinOffer) -> Unit {
    private val callback: ((CatCoinOffer) -> Unit)?

    constructor(callback: ((CatCoinOffer) -> Unit)?) {
        this.callback = callback
    }

    override fun invoke(catCoinOffer: CatCoinOffer) {
        CatCoinHelper.completeCourseCatCoinOffer = catCoinOffer
        EventBus.getDefault().post(ShowRewardAnimEvent(catCoinOffer))
        // A null wrapped callback is skipped. The stored offer and the posted event still take
        // effect before this point.
        callback?.invoke(catCoinOffer)
    }
}

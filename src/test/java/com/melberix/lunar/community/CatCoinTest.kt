package com.melberix.lunar.community

import androidx.fragment.app.FragmentActivity
import com.melberix.lunar.catcoin.CatCoinManager
import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatCoinTest {

    /**
     * Cat-coin rewards: sharing a lesson shows the coins the server paid and then goes on; the same share again
     * asks nothing and goes on at once; a test's reward waits until the test's result asks for its popup.
     */
    @Test
    fun aRewardIsShownOnceAndATestRewardWaitsForItsPopup() {
        Community.signIn(id = 4301)
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var goneOn = 0
        CatCoinManager.instance.requestCatCoin(screen, "share", 9101L) { goneOn++ }
        Community.await("the share reward") { "+5" in textsOn(screen) }
        Community.await("the reward to close") { goneOn == 1 }

        CatCoinManager.instance.requestCatCoin(screen, "share", 9101L) { goneOn++ }
        assertEquals(2, goneOn)

        CatCoinManager.instance.requestCatCoin(screen, "exercise", 9101L, level = 3) { goneOn++ }
        Community.await("the test reward to be kept") { CatCoinManager.testCoinNum == 6 }
        assertFalse("+6" in textsOn(screen))
        CatCoinManager.instance.showTestCoinPop(screen) { goneOn++ }
        Community.await("the test reward") { "+6" in textsOn(screen) }
    }

    /** Cat coins for watching a replay (v2): the first report is paid, a second one for the same link is not. */
    @Test
    fun aReplayIsPaidOnce() {
        Community.signIn(id = 4302)
        val offers = mutableListOf<CatCoinOffer?>()
        repeat(2) {
            CatCoinHelper.reportRewardCoin(CatCoinTypeEnum.WATCH_LIVE_REPLAY.type, 9201L, 3L, 11L, 7100L) { offers += it }
            Community.await("the report's answer") { offers.size == it + 1 }
        }
        assertEquals(10, offers[0]!!.offerNum)
        assertNull(offers[1])
    }
}

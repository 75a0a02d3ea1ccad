package com.melberix.lunar.it

import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.bean.BlockCheckResult
import com.melberix.lunar.assist.bean.BlockInfo
import com.melberix.lunar.assist.bean.HightLightBlockItem
import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.assist.bean.TipsDataItem
import com.melberix.lunar.assist.mInterface.IAssistOperation
import com.melberix.lunar.assist.utils.NemoAssistUtil
import com.melberix.lunar.assist.view.TipsView
import com.melberix.lunar.coursemodule.utils.CSNemoCatHelper
import com.melberix.lunar.coursemodule.utils.reportdata.StepKey
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateAssistTest {
    /** The editor's side as the lesson step gives it: loads the checker and the lesson data, checks the blocks. */
    private class Editor(var result: BlockCheckResult, var dataLoads: Boolean = true) : IAssistOperation {
        val calls = mutableListOf<String>()
        override fun initPlugin(isFirstHand: (Boolean) -> Unit) { calls += "plugin"; isFirstHand(true) }
        override fun getRuleCheckText(): RuleCheckText? = null
        override fun getRuleCheckVoice(): RuleCheckText? = null
        override fun loadBcmData(callback: (Boolean) -> Unit) { calls += "data"; callback(dataLoads) }
        override fun checkBlock(callback: (BlockCheckResult?) -> Unit) { calls += "check"; callback(result) }
        override fun runWork() { calls += "run" }
        override fun highLightBlock(hightLightBlockItem: HightLightBlockItem?) { calls += "highlight" }
        override fun removeHighLight() {}
        override fun openIm() {}
        override fun getStepKey(): StepKey? = null
        override fun getNemoCatHelper(): CSNemoCatHelper? = null
    }

    /**
     * Creation assist: leaving a lesson checks the work first (checker and data loaded once); a work with
     * a missing block asks before leaving, a correct one leaves at once.
     */
    @Test
    fun leavingChecksTheWorkAndAsksOnlyWhenBlocksAreWrong() {
        val missing = TipsDataItem("e1", "Cat", headBlockId = "b1", blockRuleType = "rule", errorTypes = listOf(TipsView.ERROR_LESS))
        val editor = Editor(BlockCheckResult(true, listOf(missing)))
        val host = Screens.host()
        val assist = CreateAssistManager(host, null, editor)
        var left = 0
        assist.quitOrSubmitCheck("Leave", true, false, "退出", null, { left++ }, {})
        Screens.idle()
        assertEquals(listOf("plugin", "data", "check"), editor.calls)
        assertEquals(0, left)
        assertTrue(Screens.find(host.window.decorView, CvCommonCenterPopupViewV2::class.java)?.isShow == true)
        assertEquals(listOf("缺少积木"), assist.getCheckRes(listOf(missing), false))

        editor.result = BlockCheckResult(true, emptyList(), isParameterCorrect = true)
        assist.quitOrSubmitCheck("Leave", true, false, "退出", null, { left++ }, {})
        assertEquals(1, left)
        assertEquals(listOf("plugin", "data", "check", "check"), editor.calls)
    }

    /** With the checker loaded but the lesson data not, a check loads the data: a failed load says so, a good one checks quietly. */
    @Test
    fun checkingBeforeTheDataLoadedToastsOnlyWhenTheLoadFails() {
        val editor = Editor(BlockCheckResult(true, emptyList()), dataLoads = false)
        val assist = CreateAssistManager(Screens.host(), null, editor)
        val checked = mutableListOf<Boolean>()
        assist.checkBlock { ok, _ -> checked += ok }
        assertEquals(listOf(false), checked)
        assertEquals("数据加载中，请稍后", Screens.toastText())

        editor.dataLoads = true
        assist.checkBlock { ok, _ -> checked += ok }
        assertEquals(listOf(false, true), checked)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    /** A tip on a block group splits into one tip per block, each keeping the item's entity and block rule types. */
    @Test
    fun splitTipsKeepTheEntityRuleType() {
        val less = TipsDataItem("e1", "Cat", entityRuleType = "actor", headBlockId = "b1", blockRuleType = "block", errorTypes = listOf(TipsView.ERROR_LESS),
            lessBlocks = listOf(BlockInfo(blockId = "b2", type = "move"), BlockInfo(blockId = "b3", type = "turn")))
        val split = NemoAssistUtil.handleCheckResData(listOf(less))
        assertEquals(listOf("actor", "actor"), split.map { it.entityRuleType })
        assertEquals(listOf("block", "block"), split.map { it.blockRuleType })
    }
}

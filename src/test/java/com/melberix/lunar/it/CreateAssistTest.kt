package com.melberix.lunar.it

import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.bean.BlockCheckResult
import com.melberix.lunar.assist.bean.HightLightBlockItem
import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.assist.bean.TipsDataItem
import com.melberix.lunar.assist.mInterface.IAssistOperation
import com.melberix.lunar.assist.view.TipsView
import com.melberix.lunar.coursemodule.utils.CSNemoCatHelper
import com.melberix.lunar.coursemodule.utils.reportdata.StepKey
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateAssistTest {
    /** The editor's side as the lesson step gives it: loads the checker and the lesson data, checks the blocks. */
    private class Editor(var result: BlockCheckResult) : IAssistOperation {
        val calls = mutableListOf<String>()
        override fun initPlugin(isFirstHand: (Boolean) -> Unit) { calls += "plugin"; isFirstHand(true) }
        override fun getRuleCheckText(): RuleCheckText? = null
        override fun getRuleCheckVoice(): RuleCheckText? = null
        override fun loadBcmData(callback: (Boolean) -> Unit) { calls += "data"; callback(true) }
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
}

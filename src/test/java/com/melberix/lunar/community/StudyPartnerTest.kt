package com.melberix.lunar.community

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.coursemodule.data.UserAction
import com.melberix.lunar.coursemodule.utils.KnStudyPartnerManager
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.knstudypartner.IStudyPartner
import com.melberix.lunar.databinding.ViewStudyPartnerPromptBinding
import com.melberix.lunar.studypartner.knstudypartner.view.CheckFinishLayout
import com.melberix.lunar.studypartner.knstudypartner.view.PromptLayout
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StudyPartnerTest {
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    private fun error(entity: String, type: String) = json.decodeFromString(BlockErrorItem.serializer(),
        """{"errorPositoinType":"$type","entityName":"$entity","errorTypes":["$type"],"errorInputs":[]}""")

    /** The course step the study partner sits on: it answers checks with the errors queued and records what it is asked. */
    private class Step(val results: ArrayDeque<List<BlockErrorItem>>) : IStudyPartner {
        val highlighted = mutableListOf<String?>()
        var runs = 0
        override val ruleCheckVoice: RuleCheckText? = null
        override val ruleCheckText: RuleCheckText? = null
        override fun shouldShowGuide() = false
        override fun checkBlock(userAction: UserAction, isLocked: Boolean?, callback: (List<BlockErrorItem>) -> Unit) =
            callback(results.removeFirst())
        override fun highLightBlock(errorItem: BlockErrorItem) { highlighted += errorItem.entityName }
        override fun removeHighLight(errorItem: BlockErrorItem) {}
        override fun runWork() { runs++ }
    }

    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Study partner (KN): a check with nothing wrong says so and its button runs the work; a check with errors
     * lists them one by one (unknown kinds left out), and going to one highlights its block.
     */
    @Test
    fun aCheckPassesAndRunsOrListsTheErrorsToHighlight() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = FrameLayout(screen).also { screen.setContentView(it) }
        val step = Step(ArrayDeque(listOf(emptyList(),
            listOf(error("cat", "lessBlocks"), error("ghost", "nonsense"), error("dog", "moreBlocks")))))
        val partner = KnStudyPartnerManager(root, step)

        partner.realClickCheck()
        val passed = find(root, CheckFinishLayout::class.java)!!
        passed.binding.runWork.performClick()
        assertEquals(1, step.runs)

        partner.realClickCheck()
        val prompts = find(root, PromptLayout::class.java)!!
        val binding = PromptLayout::class.java.getDeclaredField("binding").apply { isAccessible = true }
            .get(prompts) as ViewStudyPartnerPromptBinding
        assertEquals("(1/2)", binding.tips.text.toString().take(5))
        Thread.sleep(400) // the app drops a click within 350 ms of the last one
        binding.toNext.performClick()
        assertEquals(listOf("dog"), step.highlighted)
    }
}

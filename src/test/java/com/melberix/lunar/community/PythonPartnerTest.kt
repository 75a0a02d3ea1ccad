/*
 * Tests PythonPartnerManager against a fake step that records each call it gets as a string. The
 * manager is built over a FrameLayout root, initialised, made visible and shown its IM view. The
 * test then finds the contact layout and the check-finish layout in the view tree and clicks their
 * buttons. The exact list of recorded calls checks both which calls were made and their order.
 */
package com.melberix.lunar.community

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.melberix.lunar.bean.course.IMInfo
import com.melberix.lunar.databinding.ViewPythonPartnerContactTeacherBinding
import com.melberix.lunar.pythonpartner.IPythonStudyPartner
import com.melberix.lunar.pythonpartner.PythonPartnerManager
import com.melberix.lunar.pythonpartner.view.PythonCheckFinishLayout
import com.melberix.lunar.pythonpartner.view.PythonContactLayout
import com.melberix.lunar.studypartner.bean.PromptModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PythonPartnerTest {
    /** The Python step the partner sits on: checks pass, and it records what it is asked. */
    private class Step : IPythonStudyPartner<String> {
        val calls = mutableListOf<String>()
        /**
         * Always answers with an empty prompt list, which the manager takes as a passed check;
         * xmlString is recorded so the assertion can see what text was checked.
         */
        override fun checkBlock(xmlString: String, onResult: (List<PromptModel>) -> Unit) { calls += "check:$xmlString"; onResult(emptyList()) }
        /**
         * Always true, so no guide is held back by this step; the final assertion shows
         * onGuideShown was never recorded.
         */
        override fun shouldShowGuide() = true
        override fun onGuideShown() { calls += "guide" }
        override fun setIMViewVisibility(isShow: Boolean, withAnimation: Boolean, forceDisplay: Boolean) { calls += "im:$isShow" }
        override fun runWork() { calls += "run" }
        override fun highLightBlock(promptBlock: String) {}
        override fun removeHighLight(promptBlock: String) {}
    }

    /**
     * Depth-first in child order, giving the first view of the type or null if there is none.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Python partner: switched on, the cat shows; tapping it offers to contact the teacher (which opens the IM
     * view) or to check the code; a check that passes offers to run the work.
     */
    @Test
    fun theCatOffersTheTeacherOrACheckThatRunsTheWork() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = FrameLayout(screen).also { screen.setContentView(it) }
        val step = Step()
        val partner = PythonPartnerManager(root, step, IMInfo(show = true, inTerm = true), null)
        partner.init()
        partner.setStudyPartnerVisibility(true)
        partner.showIMView()
        val contact = find(root, PythonContactLayout::class.java)!!
        // binding is a private field read by reflection, so renaming it breaks this test with
        // NoSuchFieldException.
        val buttons = PythonContactLayout::class.java.getDeclaredField("binding").apply { isAccessible = true }
            .get(contact) as ViewPythonPartnerContactTeacherBinding
        buttons.llContactTeacher.performClick()
        buttons.llCheckCode.performClick()
        // Looked up only after the check click, and !! fails the test if the check-finish layout
        // is not in the tree by then.
        find(root, PythonCheckFinishLayout::class.java)!!.binding.runWork.performClick()
        // An exact match, so any extra IM, guide or check call recorded along the way also fails.
        assertEquals(listOf("im:true", "check:点击检查", "run"), step.calls)
    }
}

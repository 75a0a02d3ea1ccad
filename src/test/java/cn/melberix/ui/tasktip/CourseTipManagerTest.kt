/*
 * Runs CourseTipManager against an activity's decor view, with a recording Host on the ITaskTip
 * side, one task JSON and a two-tip list. Each test builds a manager, calls onTaskTipReady, then
 * advances the main looper's clock in chunks, reading popups straight off the decor view and the
 * host's event log. The tests cover the order task popup, then guide popup, then ready callback,
 * and an idle timer that unlocks the second tip after its no-operation time. They also check
 * unlock state kept per getTipUnlockPreKey key across managers, and interaction and full screen
 * restarting or stopping that timer.
 */
package cn.melberix.ui.tasktip

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.ui.tasktip.core.TaskPopup
import cn.melberix.ui.tasktip.core.TipGuidePopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CourseTipManagerTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Popups are looked for among the window's decor view children.
     */
    private val decor get() = activity.window.decorView as ViewGroup

    /**
     * Advances the looper clock by ms, 1.5 s by default, running every task that falls due on the
     * way.
     */
    private fun idle(ms: Long = 1500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Only direct decor children are checked, so a popup nested deeper is not counted.
     */
    private inline fun <reified T : BasePopupView> popupsOf(): List<T> =
        (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<T>()

    /** The host's side, recording what the tip flow reports. */
    private class Host(
        val taskPopup: Boolean,
        val tipGuide: Boolean,
        val preKey: String
    ) : ITaskTip {
        val events = mutableListOf<String>()
        override fun shouldShowTaskPopup() = taskPopup
        override fun shouldShowTipGuide() = tipGuide
        // Answers at once, on the caller's thread, with a fixed rect.
        override fun getTaskTipViewRect(callback: (Rect) -> Unit) = callback(Rect(900, 40, 980, 120))
        override fun onTaskAppear() { events += "task appear" }
        override fun onTaskDismiss(totalDuration: Long) { events += "task dismiss" }
        override fun onNewTipBubbleAppear(proficiencyLevel: Int?) { events += "bubble $proficiencyLevel" }
        override fun onNewTipUnlock(proficiencyLevel: Int?) { events += "unlock $proficiencyLevel" }
        override fun onTipsOpen() { events += "tips open" }
        override fun onTipsClose() { events += "tips close" }
        override fun onNoOperationClick(level: Int) { events += "idle $level" }
        override fun onTipFeedbackClick(like: Boolean?, tipType: String, exposureLocation: String) {}
        // No cached video for any url.
        override fun getCacheVideo(url: String): String? = null
        override fun lastUnlockedTipCompleteUnlocking() { events += "all unlocked" }
        override fun getTipUnlockPreKey() = preKey
    }

    private val taskJson = """{"taskDescribe":"Make the cat jump","taskImgMaterialUrl":"https://cdn.host.example/task.png"}"""
    /**
     * The second tip has noOpsTime 3; it is the one the idle timer unlocks in these tests.
     */
    private val tipsJson = """[
        {"seq":1,"triggerType":1,"materialType":1,"materialName":"Look at the cat"},
        {"seq":2,"triggerType":2,"noOpsTime":3,"materialType":1,"materialName":"Try the jump block"}
    ]"""

    @Test
    fun taskPopupThenGuideBubbleThenIdleUnlocksTheWaitingTip() {
        val host = Host(taskPopup = true, tipGuide = true, preKey = "step-flow")
        // Auto show and voice are off in every test.
        val manager = CourseTipManager(activity, host, taskJson, tipsJson, isAutoShow = false, isPopupsWithVoice = false)
        var done = false
        // The ready callback must fire only after both the task popup and the guide popup have
        // gone.
        manager.onTaskTipReady { done = true }
        idle()
        assertEquals(listOf("task appear"), host.events)
        assertEquals(1, popupsOf<TaskPopup>().size)

        // Dismissing the task popup reports the dismiss and brings up the guide popup.
        popupsOf<TaskPopup>().single().dismiss()
        idle()
        assertEquals(listOf("task appear", "task dismiss"), host.events)
        val guide = popupsOf<TipGuidePopup>().single()
        assertTrue(!done)

        guide.dismiss()
        // Half a second after the guide closes, the ready callback has run.
        idle(500)
        assertTrue(done)
        // The idle timer now runs: the second tip waits for 3 seconds without a touch.
        idle(1000)
        // One more second with no unlock shows the timer has not yet fired.
        assertTrue(host.events.none { it.startsWith("unlock") })
        idle(3000)
        // drop(2) skips the task appear and dismiss events; the unlock comes first, then a bubble,
        // and one guide popup is on screen again.
        assertEquals(listOf("unlock 3", "bubble 3"), host.events.drop(2).take(2))
        assertEquals(1, popupsOf<TipGuidePopup>().size)
    }

    @Test
    fun withoutATaskPopupTheFlowEndsAtOnceAndUnlocksAreRememberedPerKey() {
        val host = Host(taskPopup = false, tipGuide = true, preKey = "step-remember")
        // With taskPopup false, the ready callback fires before any looper time passes, as the
        // next line checks.
        val manager = CourseTipManager(activity, host, taskJson, tipsJson, isAutoShow = false, isPopupsWithVoice = false)
        var done = false
        manager.onTaskTipReady { done = true }
        assertTrue(done)
        // 4.5 s covers the 3 s no-operation wait with room to spare.
        idle(4500)
        assertTrue(host.events.contains("unlock 3"))

        // The same step again: the tip is already unlocked, so the timer has nothing to wait for.
        val again = Host(taskPopup = false, tipGuide = true, preKey = "step-remember")
        // A new manager with the same key must report nothing at all, so the unlock has to be
        // remembered under the key beyond the first manager.
        CourseTipManager(activity, again, taskJson, tipsJson, isAutoShow = false, isPopupsWithVoice = false)
            .onTaskTipReady {}
        idle(4500)
        assertEquals(emptyList<String>(), again.events)

        // Another step's key starts from scratch.
        val other = Host(taskPopup = false, tipGuide = true, preKey = "step-other")
        // A different key must unlock again, so what is remembered is per key, not global.
        CourseTipManager(activity, other, taskJson, tipsJson, isAutoShow = false, isPopupsWithVoice = false)
            .onTaskTipReady {}
        idle(4500)
        assertTrue(other.events.contains("unlock 3"))
    }

    @Test
    fun userActivityRestartsTheIdleCountAndFullScreenStopsIt() {
        // tipGuide is false, so no guide popup takes part.
        val host = Host(taskPopup = false, tipGuide = false, preKey = "step-touch")
        val manager = CourseTipManager(activity, host, taskJson, tipsJson, isAutoShow = false, isPopupsWithVoice = false)
        manager.onTaskTipReady {}
        // The count starts at 1 at once, so a 3 second tip unlocks on the tick at 2 seconds.
        idle(1500)
        // Without this call the unlock would come at 2 s; with the count restarted at 1.5 s it
        // cannot come before 3.5 s, so the check after another 1.5 s sees none.
        manager.onUserInteract()
        idle(1500)
        assertTrue(host.events.none { it.startsWith("unlock") })

        // Full screen stops the count: five seconds pass with no unlock.
        manager.onFullScreenStage(true)
        idle(5000)
        assertTrue(host.events.none { it.startsWith("unlock") })
        // Leaving full screen lets the count run again, and within 4 s the tip unlocks.
        manager.onFullScreenStage(false)
        idle(4000)
        assertTrue(host.events.contains("unlock 3"))
    }
}

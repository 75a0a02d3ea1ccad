/*
 * Exercises CvIMManager end to end against the local Backend and its IMService data. Each test
 * seeds a teacher and messages for a term, then calls init and sendIMOnline through start().
 * waitFor then pumps the main looper with real sleeps so that network and IM threads can finish.
 * The tests check the loaded teacher and history, the masking of blocked words on send, what a
 * work message carries, the teacher's presence, the hiding of the view, and the deduplication of
 * dialogs. The manager is a single shared object, so it is destroyed after every test.
 */
package cn.melberix.cv.imview

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.cv.imview.data.IMAppInfo
import cn.melberix.cv.imview.data.IMCourseInfo
import cn.melberix.cv.imview.data.IMNetworkConfig
import cn.melberix.cv.imview.data.IMOtherConfig
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.TextMessage
import cn.melberix.cv.imview.helper.IMDialogHelper
import cn.melberix.cv.imview.ui.CvIMView
import com.melberix.backend.Backend
import com.melberix.backend.IMService
import com.melberix.im.engine.HuanXinEngine
import com.melberix.im.model.IMMessage
import cn.melberix.cv.imview.listener.IMLogEventListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * JUnit builds a new instance for each test, so the init block below restarts Backend and clears
 * IMService data before every test.
 */
@RunWith(RobolectricTestRunner::class)
class CvIMManagerTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    init {
        Backend.start()
        IMService.clear()
    }

    /**
     * CvIMManager is used as one shared object, so without destroy() the next test's init would
     * meet a logged-in manager left over from this one.
     */
    @After
    fun release() {
        CvIMManager.destroy()
    }

    /** Runs the main looper until the condition holds, letting the network and IM threads work. */
    private fun waitFor(condition: () -> Boolean) {
        // The limit is 300,000 ms, five minutes. On timeout the loop ends without failing, so the
        // following assertion reports the problem.
        val end = System.currentTimeMillis() + 300_000
        while (!condition() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 50 ms and runs due tasks. The real 20 ms sleep gives
            // other threads time to deliver the callbacks the condition waits for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun start(termId: String) {
        // termId is the term that the IMService data was seeded under, so it decides which
        // teacher, quick replies and history the manager receives.
        CvIMManager.init(
            activity.application,
            HuanXinEngine("HX_APP_KEY_TEST"),
            IMCourseInfo("7001", "31", termId, false),
            IMNetworkConfig("https://api.example", emptyList(), "community_tanyue_app_api", null),
            IMAppInfo("Lunar", false, false),
            "https://open-service.example",
            IMOtherConfig()
        )
        // Going online starts the login and the teacher lookup that every test then waits for.
        CvIMManager.sendIMOnline()
    }

    @Test
    fun goingOnlineLoadsTheTeacherAndHistoryAndTextGoesOutCheckedAndSaved() {
        // The fourth argument is the teacher's IM id, which later shows up as the targetId of sent
        // messages. teacherSays seeds one history text, and blockWord registers the word the send
        // check must mask.
        IMService.assignTeacher("501", 88, "Ms. Wang", "tea_88")
        IMService.addQuickReply("501", 1, "I need help", 2)
        IMService.teacherSays("501", "Welcome to the class")
        IMService.blockWord("stupid")
        var unread = -1
        start("501")
        waitFor { CvIMManager.isLoggedIn && CvIMManager.teacherInfo != null }
        assertEquals("Ms. Wang", CvIMManager.teacherInfo?.name)

        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // The view is added as child 0 of parent, which the cast below depends on.
        CvIMManager.showIMView(activity, parent, params = FrameLayout.LayoutParams(-1, -1))
        // History loads asynchronously, so the test waits until a TEXT message reaches the cache.
        waitFor { (CvIMManager.getMessageCache() ?: emptyList()).any { it.type == MessageType.TEXT } }
        val view = parent.getChildAt(0) as CvIMView
        assertTrue(CvIMManager.isShowIMView())
        assertEquals("Welcome to the class", CvIMManager.getMessageCache()!!.first { it.type == MessageType.TEXT }.value)

        CvIMManager.sendHelper!!.sendTextMessage("you are stupid", 0)
        // The count of 2 is the seeded greeting plus the text just sent, which shows that the
        // backend saved it.
        waitFor { IMService.messages("501").size == 2 }
        // The last TextMessage in the cache is the one just sent. Its sendStatus changes on that
        // same object, so the test can wait on the field.
        val sent = CvIMManager.getMessageCache()!!.filterIsInstance<TextMessage>().last()
        waitFor { sent.sendStatus == SendStatus.SUCCESS }
        // The check replaced the blocked word before the text went out and was saved.
        assertEquals("you are ******", sent.text)
        // The six letters of the blocked word become six asterisks, both in the cache and in what
        // the backend stored.
        assertEquals("you are ******", IMService.messages("501").last()["content"])
        val list = view.findViewById<RecyclerView>(cn.melberix.cv.imview.R.id.rv_im_list)
        // The check is >= 2 because the list may hold rows besides the greeting and the sent text.
        assertTrue(list.adapter!!.itemCount >= 2)
    }

    @Test
    fun aWorkMessageCarriesTheWorkAndHidingTakesTheViewAway() {
        IMService.assignTeacher("502", 89, "Mr. Li", "tea_89")
        start("502")
        waitFor { CvIMManager.isLoggedIn && CvIMManager.teacherInfo != null }
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        CvIMManager.showIMView(activity, parent, params = FrameLayout.LayoutParams(-1, -1))
        assertTrue(CvIMManager.isShowIMView(parent))

        val sentOut = mutableListOf<IMMessage>()
        // Only IMMessages from "send_message" events are kept. The list is locked because the
        // event may come from a thread other than the test's.
        CvIMManager.setIMLogEventListener(object : IMLogEventListener {
            override fun onLogEvent(eventName: String, params: Map<String, Any?>) {
                if (eventName == "send_message") (params["msg"] as? IMMessage)?.let { synchronized(sentOut) { sentOut += it } }
            }
        })
        // The string arguments come back typed in the value: "4411" as workId 4411 and "2" as
        // courseEditorType 2, with 1 as errorType and "origin-1" as originMsgId.
        CvIMManager.sendWorkMessage("Lesson 3", "4411", "2", 1, "origin-1")
        waitFor { synchronized(sentOut) { sentOut.any { it.extra == MessageType.WORK.value.toString() } } }
        // A work message goes to the teacher over IM only, with its work as the value.
        val work = synchronized(sentOut) { sentOut.single { it.extra == MessageType.WORK.value.toString() } }
        // The target is the IM id given to assignTeacher for term 502.
        assertEquals("tea_89", work.targetId)
        val value = JSONObject(work.content!!).getJSONObject("value")
        assertEquals("Lesson 3", value.getString("linkName"))
        assertEquals(4411, value.getInt("workId"))
        assertEquals(2, value.getInt("courseEditorType"))
        assertEquals("origin-1", value.getString("originMsgId"))
        assertEquals(1, value.getInt("errorType"))
        // No message was stored for the term, which shows that the work message went out over IM
        // and not through the backend.
        assertTrue(IMService.messages("502").isEmpty())

        CvIMManager.hideIMView(parent)
        // Idling one second lets any delayed removal finish before the child count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, parent.childCount)
    }

    @Test
    fun aTeacherWhosePresenceIsOfflineIsShownOffline() {
        IMService.assignTeacher("503", 90, "Ms. Zhao", "tea_90")
        val events = mutableListOf<String>()
        CvIMManager.setIMLogEventListener(object : IMLogEventListener {
            override fun onLogEvent(eventName: String, params: Map<String, Any?>) {
                synchronized(events) { events += eventName }
            }
        })
        start("503")
        // The chat stand-in has only the signed-in student online, so the teacher's presence is offline.
        waitFor { synchronized(events) { "subscribe_presences" in events } }
        assertEquals(OnlineStatus.OFFLINE, CvIMManager.teacherStatus)
    }

    @Test
    fun twoQuickResendPromptsShowOneDialog() {
        // No manager is started here. The helper works on parent alone, and two show() calls
        // before any idle must still add only one child.
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val dialog = IMDialogHelper(parent)
        dialog.show()
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, parent.childCount)
    }
}

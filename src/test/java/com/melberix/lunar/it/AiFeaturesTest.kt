/*
 * Robolectric tests for the AI features: the spirit chat and its web bridge, spoken-English
 * practice, photo solving and the crop overlay. Most flows log in, follow a deep link with
 * router() from a host activity, and take the started screen with Screens.open. Web screens run on
 * the ScriptWebView shadow, and awaitMain polls the main thread until the page URL is set. The
 * AiSpiritManager singleton's enabled flag is shared process-wide, so @After turns it off along
 * with logging out, and the backend is started once for the whole class.
 */
package com.melberix.lunar.it

import android.net.Uri
import cn.melberix.cv.imview.entity.AudioInfo
import com.melberix.backend.Backend
import com.melberix.backend.LunarAiChatService
import com.melberix.lunar.activity.AIEnglishSpeakingActivity
import com.melberix.lunar.bean.AIChatHistoryResponse.AIChatItem as AIHistoryItem
import com.melberix.lunar.compose.activity.AiSpiritActivity
import com.melberix.lunar.router
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.R
import android.view.View
import com.melberix.lunar.activity.aisolve.AiSolveCameraActivity
import com.melberix.lunar.activity.aisolve.AISolveResultActivity
import com.melberix.lunar.util.aispirit.AiSpiritManager
import com.melberix.toolssdk.ScriptWebView
import com.melberix.toolssdk.awaitMain
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.CopyOnWriteArrayList
import com.melberix.toolssdk.ToolPage
import com.melberix.lunar.activity.PhoneSettingActivity
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class AiFeaturesTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    @After fun logOut() {
        Screens.logOut()
        // The flag lives in a singleton, so a test that leaves it on would change how the next
        // test's spirit routes behave.
        AiSpiritManager.getInstance().setAiSpiritEnabled(false)
    }

    /** AI spirit: the home topic route opens the spirit chat on its web page (topics flagged); once it is withdrawn the screen closes. */
    @Test
    fun theSpiritRouteOpensTheChatPageAndClosesWhenWithdrawn() {
        Screens.logIn()
        // Switched on before the route is followed, because the checks below need the chat screen
        // open while the feature is enabled.
        AiSpiritManager.getInstance().setAiSpiritEnabled(true)
        val from = Screens.host()
        router(from, Uri.parse("melberix://lunar/ai/spirit?topicId=t1&topicMsg=Hello"))
        val chat = Screens.open(AiSpiritActivity::class.java, from)
        val web = Screens.webView(chat)
        awaitMain("the chat page") { shadowOf(web).lastLoadedUrl != null }
        // The loaded URL is parsed so that its path and query can be checked separately from its
        // host.
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("/ai-genie-mobile", page.path)
        assertEquals("topics", page.getQueryParameter("from"))

        // Turning the flag off while the chat is open finishes the screen and shows a toast; the
        // checks run without idling, so the code relies on both effects happening during this
        // call.
        AiSpiritManager.getInstance().setAiSpiritEnabled(false)
        assertTrue(chat.isFinishing)
        assertEquals("该功能暂不支持使用", Screens.toastText())
    }

    /** AI spirit web bridge (AiSpiritJs, default namespace): the chat history kept for the page, the phone-bind status, toasts, router links. */
    @Test
    fun theSpiritBridgeKeepsHistoryAnswersBindStatusToastsAndRoutes() {
        Screens.logIn()
        AiSpiritManager.getInstance().setAiSpiritEnabled(true)
        val from = Screens.host()
        router(from, Uri.parse("melberix://lunar/ai/spirit"))
        val chat = Screens.open(AiSpiritActivity::class.java, from)
        val web = Screens.webView(chat)
        awaitMain("the chat page") { shadowOf(web).lastLoadedUrl != null }
        val page = ToolPage(web)
        // chatList is sent as a JSON-encoded string, and the next call expects to read back
        // exactly the same text.
        page.call("saveLocalChatHistory", JSONObject().put("chatList", "[\"hi\"]"))
        assertEquals("[\"hi\"]", JSONObject(page.call("loadLocalChatHistory", null).getString("data")).getString("chatList"))
        assertEquals(true, JSONObject(page.call("getPhoneBindStatus", null).getString("data")).getBoolean("isPhoneBound"))
        page.call("showAppToast", JSONObject().put("type", "error").put("message", "Oops"))
        Screens.idle()
        // Takes the toast text from the Screens helper, or from the latest ShadowToast when the
        // helper returns null.
        assertEquals("Oops", Screens.toastText() ?: ShadowToast.getTextOfLatestToast()?.toString())
        page.call("routerNavigateTo", JSONObject().put("router", "melberix://lunar/setting"))
        Screens.idle()
        // The settings route must resolve to PhoneSettingActivity when it is started from the chat
        // screen.
        assertEquals(PhoneSettingActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
    }

    /** AI spoken English: the route opens the practice chat with its greeting; a recorded question is heard and answered, the answer spoken (its audio played). */
    @Test
    fun aRecordedQuestionIsHeardAndAnswered() {
        // The media-info provider appends to this list while awaitMain polls it.
        val played = CopyOnWriteArrayList<DataSource>()
        // Records every data source the media player is handed and reports it as 1000 ms long with
        // a preparation delay of 0, so playback can prepare.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        Screens.logIn()
        val from = Screens.host()
        router(from, Uri.parse("melberix://lunar/ai/talkPractice"))
        val chat = Screens.open(AIEnglishSpeakingActivity::class.java, from)
        val items = mutableListOf<AIHistoryItem>()
        // observeForever needs no lifecycle owner; null updates are skipped, so items collects
        // every chat entry the view model publishes, including the greeting.
        chat.viewModel!!.aiChatUpdateItemLiveData.observeForever { if (it != null) items += it }
        awaitMain("the greeting") { items.any { it.content == "Hi! Let's talk in English." } }

        // Writes four bytes to a temporary .mp3 file; the backend matches the transcript on
        // exactly these bytes.
        val voice = File.createTempFile("question", ".mp3").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // Registers "How are you" as the recognition result for this audio, so the echoed answer
        // below is predictable.
        LunarAiChatService.transcript(voice.readBytes(), "How are you")
        chat.viewModel!!.sendChat(AudioInfo(voice.path, 2, "mp3"), false)
        awaitMain("the answer") { items.any { it.content == "You said: How are you" } }
        // The answer's speech is expected to play from a MediaDataSource rather than from a file
        // or URL.
        awaitMain("the answer's audio") { played.contains(DataSource.toDataSource("MediaDataSource")) }
    }

    /** AI photo solve: the route opens the camera; a shot, cropped, is uploaded and its result page opens on it. */
    @Test
    fun aShotIsCroppedUploadedAndSolvedOnTheResultPage() {
        Screens.logIn()
        val from = Screens.host()
        // Both grants are needed so the camera screen opens without a permission prompt.
        shadowOf(Screens.app).grantPermissions(android.Manifest.permission.CAMERA, *buildImagePermissions())
        // The url ends in img=, so the uploaded image's address is appended to it, as the check at
        // the end shows.
        router(from, Uri.parse("melberix://lunar/ai/photoSearch?url=https://h5.example/solve?img="))
        val camera = Screens.open(AiSolveCameraActivity::class.java, from)
        val shutter = camera.findViewById<View>(R.id.live_solving_back_camera)
        // The first click only starts the camera, which the isCameraInit check confirms; the
        // second click takes the shot.
        shutter.performClick()
        Screens.idle()
        assertTrue(camera.isCameraInit)
        shutter.performClick()
        awaitMain("the shot") { camera.isCropStep }
        camera.findViewById<View>(R.id.btnCrop).performClick()
        // The failure message includes the latest toast, so a failed upload reports its reason.
        awaitMain("the upload (toast: ${Screens.toastText()})") { shadowOf(camera).peekNextStartedActivity() != null }
        val result = Screens.open(AISolveResultActivity::class.java, camera)
        val web = Screens.webView(result)
        awaitMain("the result page") { shadowOf(web).lastLoadedUrl != null }
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl!!.startsWith("https://h5.example/solve?img=https://cdn.upload.example/"))
    }

    /** AI photo solve: the crop box's bottom edge, dragged down slowly, follows the finger. */
    @Test
    fun theCropBoxGrowsUnderASlowDragOfItsEdge() {
        val box = com.melberix.lunar.activity.aisolve.AiSolveCropOverlayView(Screens.app, org.robolectric.Robolectric.buildAttributeSet().build())
        // An exact 1000 by 1600 measure followed by layout gives the overlay the size from which
        // its initial cropRect is derived.
        box.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        box.layout(0, 0, 1000, 1600)
        val x = box.cropRect.centerX()
        val bottom = box.cropRect.bottom
        // Every event uses down and event times of 0 and meta state 0 at the box's centre x, so
        // only y changes between events.
        fun touch(action: Int, y: Float) = box.onTouchEvent(android.view.MotionEvent.obtain(0L, 0L, action, x, y, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, bottom)
        // Small steps of 2 px each, reaching bottom + 4, model the slow drag.
        touch(android.view.MotionEvent.ACTION_MOVE, bottom + 2)
        touch(android.view.MotionEvent.ACTION_MOVE, bottom + 4)
        touch(android.view.MotionEvent.ACTION_UP, bottom + 4)
        // The edge must end exactly 4 px lower than it started, within a tolerance of 0.01.
        assertEquals(bottom + 4, box.cropRect.bottom, 0.01f)
    }
}

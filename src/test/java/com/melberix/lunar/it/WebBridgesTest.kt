/*
 * Exercises the JavaScript bridges of the app's web screens under Robolectric, with ScriptWebView
 * registered as a shadow. ToolPage wraps the web view, calls bridge methods by name and collects
 * the scripts the app evaluates. Each test opens its screen through the app's route or start
 * helper from Screens.host, builds the started activity with Screens.open, and waits for a loaded
 * URL before calling any bridge. Effects are read from Robolectric shadows: the clipboard, the
 * latest toast, the next started activity and the dialog on screen. The backend starts once per
 * class, and each test logs out afterwards.
 */
package com.melberix.lunar.it

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import com.melberix.backend.Backend
import com.melberix.lunar.activity.PhoneSettingActivity
import com.melberix.lunar.activity.AgreementActivity
import com.melberix.lunar.router
import com.melberix.lunar.activity.BaseCourseWebViewActivity
import com.melberix.lunar.activity.CourseWebViewActivity
import com.melberix.lunar.bean.CourseWebBean
import com.melberix.lunar.R
import com.melberix.lunar.webview.H5QuestionTemplate
import com.melberix.lunar.webview.H5QuestionTemplateJsInterface
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.webview.GeneralWebPage
import com.melberix.toolssdk.ScriptWebView
import com.melberix.toolssdk.ToolPage
import com.melberix.toolssdk.awaitMain
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The JS bridges of the app's web pages, called by the page the way dsbridge's script does. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class WebBridgesTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    /**
     * Runs after every test, so a login made by one test is not seen by the next.
     */
    @After fun logOut() = Screens.logOut()

    private fun openWebPage(): Pair<GeneralWebPage, ToolPage> {
        val from = Screens.host()
        // The browser route, with the target address URL-encoded in its url query parameter.
        router(from, Uri.parse("melberix://lunar/browser?url=https%3A%2F%2Fh5.example%2Fpage"))
        // Fails unless host started a GeneralWebPage.
        val screen = Screens.open(GeneralWebPage::class.java, from)
        val web = Screens.webView(screen)
        // Bridge calls wait until the screen has reached its load step.
        awaitMain("the page") { shadowOf(web).lastLoadedUrl != null }
        return screen to ToolPage(web)
    }

    /** Legacy H5 bridge (OldJs, default namespace): user id and app info, copying a link, closing the page. */
    @Test
    fun theLegacyBridgeAnswersUserAndAppAndCopiesAndCloses() {
        // A login is needed because the user id is asserted below.
        Screens.logIn()
        val (screen, page) = openWebPage()
        // The legacy bridge answers the id as a number (getLong), while the local page's bridge
        // below answers it as a string.
        assertEquals(MelbeRixHelper.userId, page.call("get_user_id", null).getLong("data"))
        // get_app_info puts a JSON object encoded as a string into data, hence the second parse.
        val info = JSONObject(page.call("get_app_info", JSONObject()).getString("data"))
        assertEquals("android", info.getString("sys"))
        assertEquals(MelbeRixHelper.userId, info.getLong("user_id"))
        page.call("copy_link", JSONObject().put("url", "https://h5.example/share/1"))
        // Idles the main looper, so any work the bridge queued there runs before the clipboard is
        // read.
        Screens.idle()
        val clip = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://h5.example/share/1", clip.primaryClip!!.getItemAt(0).text.toString())
        page.call("closePage", null)
        Screens.idle()
        assertTrue(screen.isFinishing)
    }

    /** `app` bridge (GeneralJS): a page's router link opens its screen; its toast is shown. */
    @Test
    fun theAppBridgeRoutesAndToasts() {
        // No login is needed here, because routing and toasting do not read the user.
        val (screen, page) = openWebPage()
        page.call("app.routerNavigateTo", JSONObject().put("router", "melberix://lunar/setting"))
        Screens.idle()
        assertEquals(PhoneSettingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        page.call("app.showNativeToast", JSONObject().put("msg", "Saved"))
        Screens.idle()
        assertEquals("Saved", Screens.toastText())
    }

    private fun openLocalPage(): Pair<AgreementActivity, ToolPage> {
        val from = Screens.host()
        // The start helper takes the page address and its title.
        AgreementActivity.startActivity(from, "https://h5.example/agreement", "用户协议")
        val screen = Screens.open(AgreementActivity::class.java, from)
        val web = Screens.webView(screen)
        awaitMain("the page") { shadowOf(web).lastLoadedUrl != null }
        return screen to ToolPage(web)
    }

    /**
     * The local web page's bridges (LocalWebviewActivity, as the agreement page): DsbridgeApi answers the user id and
     * routes a link; the `androidApi` load callback hands the page the login token.
     */
    @Test
    fun theLocalPageBridgeAnswersRoutesAndGivesTheTokenOnLoad() {
        Screens.logIn()
        val (screen, page) = openLocalPage()
        val web = page.web
        // Here the id comes back as a string, unlike in the legacy bridge.
        assertEquals(MelbeRixHelper.userId.toString(), page.call("get_user_id", null).getString("data"))
        page.call("routerNavigateTo", JSONObject().put("router", "melberix://lunar/setting"))
        Screens.idle()
        assertEquals(PhoneSettingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // The androidApi object is taken from the interfaces registered on the web view, and its
        // onLoadFinished is invoked by reflection, as the page's load would call it.
        val androidApi = shadowOf(web).getJavascriptInterface("androidApi")
        androidApi.javaClass.getMethod("onLoadFinished").invoke(androidApi)
        Screens.idle()
        // The app answers by evaluating set_token with the account token; for a token abc, the
        // script is javascript:set_token("abc").
        assertTrue(page.scripts.contains("javascript:set_token(\"" + MelbeRixHelper.accountToken + "\")"))
    }

    /** The local page's file chooser: its camera choice, once the camera is granted, opens the camera, not the gallery. */
    @Test
    fun theLocalPagesCameraChoiceOpensTheCamera() {
        val (screen, page) = openLocalPage()
        // The camera is granted beforehand, so choosing it leads to the camera rather than to a
        // permission request.
        shadowOf(screen.application).grantPermissions(android.Manifest.permission.CAMERA)
        // Opens the chooser through the chrome client directly, with an empty file callback and no
        // chooser params.
        shadowOf(page.web).webChromeClient!!.onShowFileChooser(page.web, { }, null)
        Screens.idle()
        // The chooser's choices sit in the latest dialog.
        Screens.popupRoot().findViewById<android.view.View>(R.id.tv_camera).performClick()
        Screens.idle()
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).nextStartedActivity.action)
    }

    /**
     * The video punch's WeChat report (RecordPunchUtils, reached through the local page's bridge): the message is
     * copied; without WeChat the user is told so, with WeChat it opens after the copy.
     */
    @Test
    fun theWeChatReportCopiesTheMessageAndOpensWeChatWhenInstalled() {
        val (screen, page) = openLocalPage()
        // WeChat is not installed yet, so the message is copied and the no-WeChat toast follows.
        page.call("videopunchCardNeedOpenWechat", "punch failed: 42")
        Screens.idle()
        val clip = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("punch failed: 42", clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(screen.getString(R.string.record_no_wetchat), Screens.toastText())

        val weChat = android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        // Installs WeChat's package with a launcher activity, so that a launch intent for it
        // resolves.
        shadowOf(screen.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = weChat.packageName })
        shadowOf(screen.packageManager).addActivityIfNotPresent(weChat)
        shadowOf(screen.packageManager).addIntentFilterForActivity(weChat,
            android.content.IntentFilter(android.content.Intent.ACTION_MAIN).apply { addCategory(android.content.Intent.CATEGORY_LAUNCHER) })
        page.call("videopunchCardNeedOpenWechat", "punch failed: 43")
        // Three seconds of looper time, so work the bridge queued up to three seconds ahead also
        // runs.
        Screens.idle(3)
        assertEquals(screen.getString(R.string.record_punch_copy_success), Screens.toastText())
        assertEquals(weChat, shadowOf(screen).nextStartedActivity.component)
    }

    /** The H5 question template's bridge (H5QuestionTemplateJs): the page's answer, load and failure calls reach the step. */
    @Test
    fun theQuestionTemplateBridgeForwardsAnswerLoadAndFailure() {
        val calls = mutableListOf<String>()
        val step = object : H5QuestionTemplateJsInterface {
            override fun answerResult(data: String?) { calls += "answer $data" }
            override fun loadFailure() { calls += "failure" }
            override fun loadComplete() { calls += "complete" }
        }
        // The bridge is built directly around the recording step, with no web view involved.
        val bridge = H5QuestionTemplate(Screens.host(), step)
        bridge.webview_call_sync(JSONObject().put("method", "load_complete").put("data", JSONObject()).toString())
        bridge.webview_call_sync(JSONObject().put("method", "answer_finish").put("data", JSONObject().put("right", true)).toString())
        bridge.webview_call_sync(JSONObject().put("method", "load_failure").put("data", "").toString())
        // Text that is not JSON reaches no method of the step, so it adds nothing to calls.
        bridge.webview_call_sync("not json")
        // The calls arrive in the order they were sent, and answer_finish passes its data on as
        // JSON text.
        assertEquals(listOf("complete", "answer {\"right\":true}", "failure"), calls)
        assertEquals("IDLE", JSONObject(bridge.getCallStatus(null)).getString("status"))
    }

    /** The course web page's `app` bridge (BaseCourseWebViewActivity.JSAPPInterface): a page's router link opens its screen. */
    @Test
    fun theCoursePageAppBridgeRoutes() {
        val from = Screens.host()
        // Only the page address is given in the CourseWebBean, together with the screen title.
        BaseCourseWebViewActivity.startActivity(from, CourseWebBean(url = "https://course.example/lesson"), "课程")
        val screen = Screens.open(CourseWebViewActivity::class.java, from)
        val web = Screens.webView(screen)
        awaitMain("the page") { shadowOf(web).lastLoadedUrl != null }
        ToolPage(web).call("app.routerNavigateTo", JSONObject().put("router", "melberix://lunar/setting"))
        Screens.idle()
        // The course page's app bridge routes the same link to the same screen as GeneralWebPage's
        // does.
        assertEquals(PhoneSettingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}

/*
 * Follows an AI image request from a tool page through three activities under Robolectric with
 * native graphics. Each activity is built by hand from the intent its predecessor started for
 * result: the creation container, the canvas that loads templates and uploads the drawing, and the
 * style screen that shows the paintings. The results are then passed back by hand with
 * receiveResult, style to canvas and canvas to host, until the page's cbAi callback gets the
 * chosen painting. The second test makes the first style's painting fail to load and checks that
 * confirming after tapping back to it returns the second style's painting.
 */
package com.melberix.toolssdk

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.activity.CreateBcmActivity
import com.melberix.toolssdk.activity.ai_image.AIImageCanvasActivity
import com.melberix.toolssdk.activity.ai_image.AiImageGenerateStyleActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode lets bitmaps be really decoded and drawn, which the canvas and the painting
 * previews depend on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiImageTest {

    /**
     * AI image: a tool's page in the creation container asks for one (`files.addAiImage`); the canvas lists the sprite templates and takes the
     * first one's picture, the drawing is uploaded and painted in the first template's first style, the style screen shows the paintings and its
     * confirm hands the chosen one back to the page as an actor.
     */
    @Test
    fun aDrawingIsPaintedInAStyleAndReturnedToThePage() {
        val launcher = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CreateBcmActivity.startActivity(launcher, 321L, null, "KN", "normal", false)
        // The container is built from the intent the launcher started for result, as a real start
        // would do.
        val host = Robolectric.buildActivity(CreateBcmActivity::class.java, shadowOf(launcher).nextStartedActivityForResult.intent).setup().get()
        val page = ToolPage(ToolPage.findWebView(host.window.decorView)!!)
        page.ready()
        // Asks for an actor rather than a scene, and the answer is expected on callback cbAi.
        page.call("files.addAiImage", JSONObject().put("isScene", false).put("isActor", true), "cbAi")
        // The intent is kept because receiveResult further down must be given the same start
        // intent.
        val canvasStart = shadowOf(host).nextStartedActivityForResult
        val canvas = Robolectric.buildActivity(AIImageCanvasActivity::class.java, canvasStart.intent).setup().get()
        // Polls until the templates have loaded and the first one is selected.
        page.await("the sprite templates") { canvas.selectModeDataList.firstOrNull()?.select == true }
        assertEquals(listOf("template 11", "template 12"), canvas.selectModeDataList.map { it.title })

        canvas.binding.tvConfirmMode.performClick()
        page.await("the template's picture") { canvas.binding.clSelectImageMode.visibility == android.view.View.GONE }
        canvas.binding.tvConfirmCanvas.performClick()
        // Only a peek, so the start stays queued for the next line to take.
        page.await("the style screen") { shadowOf(canvas).peekNextStartedActivityForResult() != null }
        val styleStart = shadowOf(canvas).nextStartedActivityForResult
        val pictures = styleStart.intent.getStringArrayListExtra("img_path_list")!!
        // Both paintings must be URLs that contain "/1101-", where 1101 is the id of the first
        // style checked below.
        assertTrue(pictures.toString(), pictures.size == 2 && pictures.all { it.contains("/1101-") })

        val style = Robolectric.buildActivity(AiImageGenerateStyleActivity::class.java, styleStart.intent).setup().get()
        assertEquals(listOf(1101, 1102), style.dataList.map { it.id })
        page.await("the first painting shown") { style.binding.bgAiConfirmCanvas.isEnabled }
        style.binding.bgAiConfirmCanvas.performClick()
        val chosen = shadowOf(style).resultIntent
        assertEquals(pictures[0], chosen.getStringExtra("img_path"))

        // Robolectric does not pass results between activities that were built separately, so the
        // style result is handed to the canvas here and the canvas result to the host next.
        shadowOf(canvas).receiveResult(styleStart.intent, Activity.RESULT_OK, chosen)
        shadowOf(host).receiveResult(canvasStart.intent, shadowOf(canvas).resultCode, shadowOf(canvas).resultIntent)
        val answer = page.answerJson("cbAi")
        assertEquals(2000, answer.getInt("status"))
        // The page receives status 2000 and, as url, the same painting path the style screen
        // returned.
        assertEquals(pictures[0], answer.getJSONObject("body").getString("url"))
    }

    @Test
    fun tappingBackToAStyleWhosePaintingFailedToLoadKeepsTheLastGoodPainting() {
        val launcher = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CreateBcmActivity.startActivity(launcher, 321L, null, "KN", "normal", false)
        val host = Robolectric.buildActivity(CreateBcmActivity::class.java, shadowOf(launcher).nextStartedActivityForResult.intent).setup().get()
        val page = ToolPage(ToolPage.findWebView(host.window.decorView)!!)
        page.ready()
        page.call("files.addAiImage", JSONObject().put("isScene", false).put("isActor", true), "cbAi")
        val canvas = Robolectric.buildActivity(AIImageCanvasActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        page.await("the sprite templates") { canvas.selectModeDataList.firstOrNull()?.select == true }
        canvas.binding.tvConfirmMode.performClick()
        page.await("the template's picture") { canvas.binding.clSelectImageMode.visibility == android.view.View.GONE }
        canvas.binding.tvConfirmCanvas.performClick()
        page.await("the style screen") { shadowOf(canvas).peekNextStartedActivityForResult() != null }
        val styleStart = shadowOf(canvas).nextStartedActivityForResult
        // The first style's only painting is one the CDN doesn't have.
        styleStart.intent.putStringArrayListExtra("img_path_list", arrayListOf("https://cdn.upload.example/ai-painting/none/1101-1.png"))
        val style = Robolectric.buildActivity(AiImageGenerateStyleActivity::class.java, styleStart.intent).setup().get()
        page.await("the first painting's load to fail") {
            // Waits both for the failed load to be recorded on the first style's only image and
            // for the view holder at adapter position 2 to exist.
            style.dataList[0].imgList?.first()?.isShowed == false && style.binding.rvStyle.findViewHolderForAdapterPosition(2) != null
        }
        // The click at adapter position 2 selects dataList[1], so in this list the adapter
        // positions run one ahead of the dataList indices.
        style.binding.rvStyle.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        page.await("the second style painted") { style.dataList[1].select }
        // Taps back to position 1, the style whose painting failed.
        style.binding.rvStyle.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        style.binding.bgAiConfirmCanvas.performClick()
        // The returned path still names style 1102, so the failed painting did not replace the
        // last good one.
        assertTrue(shadowOf(style).resultIntent.getStringExtra("img_path")!!.contains("/1102-"))
    }
}

/*
 * Sends network.jsonFetch calls from a tool page opened by ToolPage.openTool and reads each answer
 * with answerJson. The calls run in order against one collect-material API: an add, a list that
 * must return the added item, an add with an empty object body, and a call with an empty URL. A
 * relayed server reply sits under `body` with its own `status` and, for the list, the server's
 * body as a JSON text.
 */
package com.melberix.toolssdk

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class NetworkJsApiTest {

    /** The page's requests go out through the host's `network` proxy, which relays each server answer, refusals included. */
    @Test
    fun thePageFetchesThroughTheHostAndGetsTheServersAnswers() {
        val (_, page) = ToolPage.openTool()
        val api = "https://api.melberix.example/nemo/collect-material"

        val item = JSONObject().put("name", "star").put("url", "https://cdn.example/star.png")
        page.call("network.jsonFetch", JSONObject().put("url", "$api/add").put("method", "POST")
            .put("headers", JSONObject().put("Content-Type", "application/json"))
            .put("body", JSONObject().put("items", JSONArray().put(item)).toString()), "cbAdd")
        // The whole answer is the assert message, so an unexpected shape shows in the failure.
        assertEquals(page.answerJson("cbAdd").toString(), 200, page.answerJson("cbAdd").getJSONObject("body").getInt("status"))

        page.call("network.jsonFetch", JSONObject().put("url", "$api/list"), "cbList")
        val list = page.answerJson("cbList").getJSONObject("body")
        assertEquals(200, list.getInt("status"))
        // Depends on the add above running first; the body string parses to an array whose first
        // element must be the star item.
        assertEquals("star", JSONArray(list.getString("body")).getJSONObject(0).getString("name"))

        page.call("network.jsonFetch", JSONObject().put("url", "$api/add").put("method", "POST")
            .put("headers", JSONObject().put("Content-Type", "application/json")).put("body", "{}"), "cbEmpty")
        // The 400 for an empty object body is relayed under body like the successes.
        assertEquals(400, page.answerJson("cbEmpty").getJSONObject("body").getInt("status"))

        page.call("network.jsonFetch", JSONObject().put("url", ""), "cbNoUrl")
        // Here 7180 sits at the top level of the answer, not under body, which sets it apart from
        // the relayed replies above.
        assertEquals(7180, page.answerJson("cbNoUrl").getInt("status"))
    }
}

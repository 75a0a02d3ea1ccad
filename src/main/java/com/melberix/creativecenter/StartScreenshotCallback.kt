/*
 * Turns the bridge's JSON reply to a screenshot start into a Boolean for a Kotlin lambda.
 */
package com.melberix.creativecenter

import com.melberix.creativestore.dsbridge.OnReturnValue
import org.json.JSONObject

/**
 * 截图回调
 * */
class StartScreenshotCallback(private val callback: (Boolean) -> Unit) :

    OnReturnValue<JSONObject> {
    override fun onValue(retValue: JSONObject?) {
        // A null reply counts as failure; a reply that lacks a boolean "success" key makes
        // getBoolean throw JSONException.
        val success = retValue?.getBoolean("success") ?: false
        callback.invoke(success)
    }
}

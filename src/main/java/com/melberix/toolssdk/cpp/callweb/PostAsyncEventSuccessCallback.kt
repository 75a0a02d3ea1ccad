/*
 * Passes the JSONObject's text to success, and a null object arrives as the string "null".
 */
package com.melberix.toolssdk.cpp.callweb

import org.json.JSONObject

class PostAsyncEventSuccessCallback(
    private val success: (String) -> Unit
) : (JSONObject?) -> Unit {
    override fun invoke(data: JSONObject?) {
        success.invoke(data.toString())
    }
}

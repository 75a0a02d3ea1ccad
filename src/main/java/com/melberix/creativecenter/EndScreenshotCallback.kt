/*
 * No-op receiver for the end-screenshot bridge result, used by endScreenshot when no callback is
 * given.
 */
package com.melberix.creativecenter

import com.melberix.creativestore.dsbridge.OnReturnValue
import org.json.JSONObject

/**
 * 截图回调
 * */
object EndScreenshotCallback : OnReturnValue<JSONObject> {
    override fun onValue(retValue: JSONObject?) {
        // nothing
    }
}

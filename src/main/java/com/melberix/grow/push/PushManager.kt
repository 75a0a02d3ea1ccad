/*
 * Sets up JPush for the app and turns an incoming intent into a navigation target. initPush or
 * initJG starts the SDK and binds the alias, and registerBroadcast subscribes a PushLocalReceiver
 * to the three local actions that the receivers in this package send. analyticalIntent first
 * normalizes the intent in place. A push payload becomes a JSON string under "extra" with action
 * "push", and a plain link is stored under MAIN_OUT_SOURCE. It then reads that result back and
 * calls the callback at most once.
 */
package com.melberix.grow.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.jpush.android.api.JPushInterface

import com.melberix.grow.push.jpush.common.PushLocalReceiver

import java.util.Random

import org.json.JSONObject

object PushManager {
    /**
     * Extra key under which analyticalIntent stores a link Uri; it is read back with
     * getParcelableExtra, so the stored value must be a Uri.
     */
    val MAIN_OUT_SOURCE = "MAIN_OUT_SOURCE"

    fun initPush(context: Context, alias: String, debugMode: Boolean) = initJG(context, alias, debugMode)

    /**
     * 极光
     */
    fun initJG(context: Context, alias: String, debugMode: Boolean) {
        // Debug mode is set before init so it is already in effect when the SDK starts, and the
        // alias is bound only after init.
        JPushInterface.setDebugMode(debugMode)
        JPushInterface.init(context)
        setAlias(context, alias)
    }

    /**
     * Returns whatever JPush currently reports; the id also reaches the app through
     * JPushReceiver.onRegister as a LOCAL_REGISTER broadcast.
     */
    fun getRegistrationId(context: Context?): String? {
        return JPushInterface.getRegistrationID(context)
    }

    fun setAlias(context: Context?, alias: String) {
        context?.let {
            // The second argument is a fresh random sequence number in 0..99999; a null context
            // makes the whole call a no-op.
            JPushInterface.setAlias(it, Random().nextInt(100000), alias)
        }
    }

    fun deleteAlias(context: Context?) {
        context?.let {
            // Same pattern as setAlias: no-op for a null context, new random sequence number per
            // call.
            JPushInterface.deleteAlias(it, Random().nextInt(100000))
        }
    }

    /**
     * These three actions are exactly the ones JPushReceiver and CustomizeMessageReceiver send;
     * because registration goes through LocalBroadcastManager, only broadcasts sent through that
     * same in-process manager reach the receiver.
     */
    fun registerBroadcast(context: Application, receiver: PushLocalReceiver) {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.melberix.grow.LOCAL_BROADCAST")
        intentFilter.addAction("com.melberix.grow.LOCAL_REGISTER")
        intentFilter.addAction("com.melberix.grow.LOCAL_RECEIVED")
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.registerReceiver(receiver, intentFilter)
    }

    /**
     * Works in two phases: first it rewrites the intent so that a push payload ends up as an
     * "extra" JSON string with action "push", or a link ends up under MAIN_OUT_SOURCE; then it
     * reads those back and calls callBack with either the Uri or a route string.
     */
    fun analyticalIntent(intent: Intent?, callBack: (Uri?, String?) -> Unit) {
        val uri = intent?.data
        if (uri != null) {
            val scheme = uri.scheme
            // A data Uri whose scheme lacks "n_extras" is treated as a link; otherwise, including
            // a null scheme, the whole Uri string is parsed as a JSON object, and a JSONException
            // from that parse is not caught here.
            if (scheme != null && !scheme.contains(
                    "n_extras"
                )
            ) {
                intent?.putExtra(
                    MAIN_OUT_SOURCE, uri
                )
            } else {
                val jsonData = JSONObject(uri.toString())
                intent?.action = "push"
                intent?.putExtra("extra", jsonData.optString("n_extras"))
            }
        }
        // Without a data Uri, the JMessageExtra string takes precedence and its n_extras field
        // becomes "extra"; for example JMessageExtra {"n_extras":"{...}"} yields extra "{...}" and
        // action "push".
        if (uri == null) {
            val jMessageExtra =
                intent?.extras?.getString("JMessageExtra")
            jMessageExtra?.let {
                val data = JSONObject(it)
                intent?.action = "push"
                intent?.putExtra("extra", data.optString("n_extras"))
            } ?: run {
                // Fallback: an existing "extra" string is kept as is, but the action is set to
                // "push" so the second phase will parse it.
                val extra = intent?.getStringExtra("extra")
                if (extra != null) {
                    intent?.action = "push"
                    intent?.putExtra("extra", extra)
                }
            }
        }
        intent?.apply {
            // A stored Uri wins and returns early, so any push extra on the same intent is then
            // ignored.
            val outResource = getParcelableExtra<Uri>(MAIN_OUT_SOURCE)
            if (outResource != null) {
                callBack(outResource, null)
                return
            } else if (TextUtils.equals(action, "push")) {
                val extraJson = getStringExtra("extra")
                extraJson?.let {
                    val jsonObject = JSONObject(it)
                    val content = jsonObject.optString("content")
                    val router = jsonObject.optString("router")

                    // msgType ROUTER sends content as the route; otherwise a non-empty router
                    // field is used, and with neither the callback is not called. Example:
                    // {"msgType":"ROUTER","content":"a"} gives callBack(null, "a").
                    if (jsonObject.optString("msgType") == "ROUTER") {
                        callBack(null, content)
                    } else if (!TextUtils.isEmpty(router)) {
                        callBack(null, router)
                    }
                }
            }
        }
    }
}

/*
 * Handles JPush's raw system broadcasts, logging each one with its extras and forwarding two kinds
 * to the app's local bus. A received notification becomes a LOCAL_RECEIVED broadcast carrying a
 * JSON string with msg_title and msg_id. An opened notification becomes a LOCAL_BROADCAST carrying
 * the notification's EXTRA string. PushLocalReceiver dispatches both. Registration and custom
 * messages are only read or logged here, and printBundle builds the log text on every delivery
 * before the action is inspected.
 */
package com.melberix.grow.push.jpush.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.jpush.android.helper.Logger

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import org.json.JSONException
import org.json.JSONObject

/**
 * The local payloads mirror those JPushReceiver sends for the same events, so a consumer cannot
 * tell which receiver produced a broadcast.
 */
class CustomizeMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The analytics hook runs outside the try, so it sees every delivery even when the
        // handling below fails.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // Everything below sits in one try: a null intent or null extras throws at the !!
        // operators, the exception is printed and swallowed, and nothing is forwarded.
        try {
            val bundle = intent!!.extras
            Log.d(
                "CustomizeMessage", "[CustomizeMessageReceiver] onReceive - ${intent.action}, extras: " + printBundle(bundle!!)
                        + " ---" + bundle.getString("cn.jpush.android.EXTRA")
            )
            // Actions without a case fall into the empty else and are only logged above.
            when (intent.action) {
                "cn.jpush.android.intent.REGISTRATION" -> {
                    bundle.getString("cn.jpush.android.REGISTRATION_ID")
                }
                "cn.jpush.android.intent.MESSAGE_RECEIVED" -> {
                    Log.d(
                        "CustomizeMessage", "[CustomizeMessageReceiver] 接收到推送下来的自定义消息: " + bundle.getString(
                            "cn.jpush.android.MESSAGE"
                        )
                    )
                }
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {
                    Log.d(
                        "CustomizeMessage", "[CustomizeMessageReceiver] 接收到推送下来的通知"
                    )
                    // getInt yields 0 when the key is absent; the id is used only in the log
                    // below.
                    val notificationId =
                        bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                    // The payload is packed into one JSON string because PushLocalReceiver hands
                    // only the "extra" string to onReceived; JSONObject.put with a null value
                    // removes the key, so a missing title or message id is simply left out of the
                    // JSON.
                    context?.let {
                        val intent1 = Intent("com.melberix.grow.LOCAL_RECEIVED")
                        val json = JSONObject()
                        json.put(
                            "msg_title",
                            bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
                        )
                        json.put("msg_id", bundle.getString("cn.jpush.android.MSG_ID"))
                        intent1.putExtra("extra", json.toString())
                        LocalBroadcastManager.getInstance(it).sendBroadcast(intent1)
                    }

                    Log.d(
                        "CustomizeMessage",
                        "[CustomizeMessage] 接收到推送下来的通知的ID: $notificationId"
                    )
                }
                "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                    Log.d("CustomizeMessage", "[CustomizeMessage] 用户点击打开了通知")
                    // The EXTRA string is forwarded unparsed and may be null; it arrives in the
                    // app as onArrive's extra.
                    val extra = intent.getStringExtra("cn.jpush.android.EXTRA")
                    Log.d(
                        "CustomizeMessage",
                        "[CustomizeMessage] 接收到推送下来的通知的ID: " + bundle.getInt(
                            "cn.jpush.android.NOTIFICATION_ID"
                        )
                                + "    msgid = " + bundle.getString("cn.jpush.android.MSG_ID") + "  json=" + extra
                    )
                    context?.let {
                        val intent1 = Intent("com.melberix.grow.LOCAL_BROADCAST")
                        intent1.putExtra("extra", extra)
                        LocalBroadcastManager.getInstance(it).sendBroadcast(intent1)
                    }

                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes each bundle entry as a new line "key:..., value:...". The notification id and the
     * connection flag are read with typed getters, and the EXTRA JSON is expanded into one line
     * per inner key.
     */
    fun printBundle(bundle: Bundle): String {
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            when (key) {
                "cn.jpush.android.NOTIFICATION_ID" -> {
                    sb.append("\nkey:").append(key).append(", value:")
                        .append(bundle.getInt(key))
                }
                "cn.jpush.android.CONNECTION_CHANGE" -> {
                    sb.append("\nkey:").append(key).append(", value:")
                        .append(bundle.getBoolean(key))
                }
                "cn.jpush.android.EXTRA" -> {
                    // An empty or missing EXTRA adds nothing for this key; continue moves on to
                    // the next bundle key.
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Logger.i(
                            "CustomizeMessageReceiver",
                            "This message has no Extra data"
                        )
                        continue
                    }
                    try {
                        // Example: EXTRA {"a":"1","b":"2"} appends two lines ending in value: [a -
                        // 1] and value: [b - 2]. Malformed JSON is logged and adds no lines, and
                        // the remaining keys are still printed.
                        val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA")!!)
                        val it = json.keys()
                        while (it.hasNext()) {
                            val myKey = it.next()
                            sb.append("\nkey:").append(key).append(", value: [")
                                .append(myKey).append(" - ").append(json.optString(myKey)).append("]")
                        }
                    } catch (e: JSONException) {
                        Logger.e("CustomizeMessageReceiver", "Get message extra JSON error!")
                    }
                }
                else -> {
                    // Other keys go through the untyped bundle getter, so any value type is
                    // printed in its string form.
                    sb.append("\nkey:").append(key).append(", value:")
                        .append(bundle[key])
                }
            }
        }
        return sb.toString()
    }
}

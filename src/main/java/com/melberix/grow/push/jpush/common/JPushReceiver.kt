/*
 * Receives JPush's callback-style events and republishes the useful ones as local broadcasts.
 * Custom messages and notification taps go out as LOCAL_BROADCAST with the raw extras string.
 * Notification arrivals go out as LOCAL_RECEIVED with a msg_title/msg_id JSON string, and the
 * registration id goes out as LOCAL_REGISTER. Each forward requires a non-null context and goes
 * through LocalBroadcastManager to receivers registered by PushManager.registerBroadcast. The
 * remaining callbacks only log, and some also call the superclass.
 */
package com.melberix.grow.push.jpush.common

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import org.json.JSONObject

class JPushReceiver : JPushMessageReceiver() {

    /**
     * 接收自定义消息,自定义消息不会展示在通知栏,完全要开发者写代码去处理
     */
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        Log.e(TAG, "[onMessage]:$customMessage")
        context?.let {
            val intent = Intent("com.melberix.grow.LOCAL_BROADCAST")
            // A null message puts a null extra, so onArrive can receive null.
            intent.putExtra("extra", customMessage?.extra)
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    /**
     * 接收通知到达的
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Log.e(TAG, "[onNotifyMessageArrived]:$message")
        context?.let {
            val intent = Intent("com.melberix.grow.LOCAL_RECEIVED")
            val json = JSONObject()
            // A missing title or id becomes an empty string here, whereas CustomizeMessageReceiver
            // leaves those keys out, so a consumer may see either shape.
            json.put("msg_title", message?.notificationTitle ?: "")
            json.put("msg_id", message?.msgId ?: "")
            intent.putExtra("extra", json.toString())
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    /**
     * 接收通知被点击的
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        // Tracking needs both values, while the forward below needs only the context, so a null
        // message still produces a LOCAL_BROADCAST with a null extra.
        if (context != null && message != null) {
            PushAutoTrackHelper.trackJPushAppOpenNotification(
                message.notificationExtras,
                message.notificationTitle,
                message.notificationContent,
                null
            )
        }
        Log.e(TAG, "[onNotifyMessageOpened]:$message")

        context?.let {
            val intent = Intent("com.melberix.grow.LOCAL_BROADCAST")
            // The notification extras string is passed through unparsed, as the same "extra" key
            // that CustomizeMessageReceiver uses for an opened notification.
            intent.putExtra("extra", message?.notificationExtras)
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Log.e(TAG, "[onMultiActionClicked]:$intent")
    }

    /**
     * 接收通知被关闭的
     */
    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        Log.e(TAG, "[onNotifyMessageDismiss]:$message")
    }

    /**
     * 接收设备的registerId
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        Log.e(TAG, "[onRegister]:$registrationId")
        context?.let {
            // The registration id becomes the "extra" string that PushLocalReceiver hands to
            // onRegister.
            val intent = Intent("com.melberix.grow.LOCAL_REGISTER")
            intent.putExtra("extra", registrationId)
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    override fun onConnected(context: Context?, connected: Boolean) {
        Log.e(TAG, "[onConnected]:$connected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        Log.e(TAG, "[onCommandResult]:$cmdMessage")
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        Log.e(TAG, "[onTagOperatorResult]:$jPushMessage")
        // The superclass call comes after logging so the base class's handling still runs.
        super.onTagOperatorResult(context, jPushMessage);
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        Log.e(TAG, "[onCheckTagOperatorResult]:$jPushMessage")
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.e(TAG, "[onNotificationSettingsCheck]:$isOn,$source")
    }

    companion object {
        private const val TAG = "JPushReceiver"
    }
}

/*
 * Base receiver for the app's local push bus: each of the three local actions maps to one abstract
 * hook, which gets the intent and its "extra" string. Subclasses are registered through
 * PushManager.registerBroadcast, and any other action or a null intent is ignored after logging.
 */
package com.melberix.grow.push.jpush.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

abstract class PushLocalReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        Log.e("LocalReceiver", "action : ${intent?.action} extra :${intent?.getStringExtra("extra")}")
        // The extra may be null, and each hook receives it unchanged.
        when (intent?.action) {
            "com.melberix.grow.LOCAL_BROADCAST" -> {
                onArrive(intent, intent.getStringExtra("extra"))
            }
            "com.melberix.grow.LOCAL_REGISTER" -> {
                val jgID = intent.getStringExtra("extra")
                println("jgID : $jgID")
                onRegister(intent, jgID)
            }
            "com.melberix.grow.LOCAL_RECEIVED" -> {
                onReceived(intent, intent.getStringExtra("extra"))
            }
        }
    }

    abstract fun onArrive(intent: Intent?, extra: String?)

    abstract fun onRegister(intent: Intent?, extra: String?)

    abstract fun onReceived(intent: Intent?, extra: String?)

}

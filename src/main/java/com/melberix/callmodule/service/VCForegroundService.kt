/*
 * Keeps an audio/video call running in the background as a foreground service with an ongoing
 * notification. Static flags in the companion coordinate start and stop requests with the
 * service's lifecycle, because a stop can arrive before the service has reached the foreground.
 * The service tries to enter the foreground from both onCreate and onStartCommand, falling back to
 * a bare notification if the full one fails. Once it is in the foreground, onStartCommand carries
 * out any deferred stop, and onDestroy clears the ready flag again.
 */
package com.melberix.callmodule.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import com.melberix.callmodule.R
import com.melberix.callmodule.VCClientManager
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * 音视频通话前台服务
 * 后台运行通话服务
 */
class VCForegroundService : Service() {
    companion object {
        private const val NOTIFICATION_ID = 260031
        /**
         * Both flags live in the companion, so they outlast a single service instance and are
         * shared between the static helpers and the service callbacks.
         */
        private var isServiceReady = false // 前台服务是否已准备好
        private var isStopPending = false // 前台运行前已请求停止

        /**
         * 开启前台服务
         */
        fun startService(context: Context?) {
            // Below Android P, both startService and stopService return without doing anything.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return
            }
            // This clears a stop left over from an earlier call, so the new start is not stopped
            // again straight away.
            isStopPending = false
            context?.let {
                runCatching {
                    val intent = Intent(it, VCForegroundService::class.java)
                    it.startForegroundService(intent)
                }
            }
        }

        /**
         * 停止前台服务
         */
        fun stopService(context: Context?) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return
            }
            // isServiceReady only turns true once startForeground succeeded; before that the stop
            // is left to onStartCommand, which stops the service once it is in the foreground.
            if (!isServiceReady) {
                // For example, if stopService runs before onCreate finishes, this flag is set, and
                // onStartCommand later calls stopSelf once startForeground has succeeded.
                isStopPending = true
                return
            }

            context?.let {
                runCatching {
                    val intent = Intent(it, VCForegroundService::class.java)
                    it.stopService(intent)
                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? { return null }

    /**
     * This is per instance, so each newly created service makes its own attempt to enter the
     * foreground.
     */
    private var isForegroundStarted = false // 是否已开始前台运行

    override fun onCreate() {
        super.onCreate()
        // onStartCommand calls this again, but the isForegroundStarted guard turns the second call
        // into a no-op.
        startForeground()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        startForeground()
        if (isServiceReady && isStopPending) stopSelf()
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    /**
     * 尝试开始前台运行
     */
    private fun startForeground() {
        if (isForegroundStarted) return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                // On Android R and above, the foreground types declare microphone and media
                // playback use.
                startForeground(NOTIFICATION_ID, getDefaultNotification(false), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                startForeground(NOTIFICATION_ID, getDefaultNotification(false))
            }
            isForegroundStarted = true
            isServiceReady = true
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            VCClientManager.currentInstance?.vcDebugLog?.log(mutableMapOf("message" to "startForegroundError", "error" to throwable.stackTraceToString()))
            // This retries with a notification that has no title, text or icon set.
            startForegroundWithSimple()
        }
    }

    /**
     * 尝试开始前台运行
     */
    private fun startForegroundWithSimple() {
        if (isForegroundStarted) return
        try {
            startForeground(NOTIFICATION_ID, getDefaultNotification(simple = true))
            isForegroundStarted = true
            isServiceReady = true
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            // If this attempt also fails, both flags stay false, so stopService keeps deferring
            // its stops.
            VCClientManager.currentInstance?.vcDebugLog?.log(mutableMapOf("message" to "startForegroundWithSimpleError", "error" to throwable.stackTraceToString()))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
        }
        // Cleared so that stopService() only marks a pending stop until the next successful start.
        isServiceReady = false
    }

    /**
     * 获取默认的通知
     *
     * @return [Notification]
     */
    private fun getDefaultNotification(simple: Boolean): Notification {
        // The channel id is derived from the package name, and the channel is named after the
        // app's label.
        val channelId = "${applicationContext.packageName}_video_call"
        val appInfo = applicationContext.applicationInfo
        // 应用名称
        val name = applicationContext.packageManager.getApplicationLabel(appInfo).toString()

        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runCatching {
                val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
                // Errors from creating the channel are discarded, and the builder still uses the
                // same id.
                notificationManager?.createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW))
            }
            Notification.Builder(this, channelId)
        } else {
            Notification.Builder(this)
        }
        if (!simple) {
            builder
                .setContentTitle(getString(R.string.vc_notification_calling_title))
                .setContentText(getString(R.string.vc_notification_calling_content))
                .setSmallIcon(if (appInfo.icon != 0) appInfo.icon
                    else R.drawable.vc_default_avatar_teacher
                )
                .setAutoCancel(false) // 点击后不取消
                .setOngoing(true) // 持续
        }

        return builder.build()
    }

}

/*
 * onStartCommand first goes foreground, then builds a MediaProjection from the code and data
 * extras. It then takes the pending executor from ScreenRecorderHelper.SrExecutor and clears it,
 * and either hands it the projection or stops the service. If the extras or the executor are
 * missing, the service stops itself. The notification channel is created only once.
 */
package com.melberix.lunar.sdk.screenrecorder

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.melberix.lunar.R

/**
 * The foreground service that Android 10 and later ask for while the screen is recorded: it takes
 * the screen grant (result code and data extras) and starts the recording of the executor that
 * asked for it.
 */
class ScreenRecordService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = notification()
        if (Build.VERSION.SDK_INT >= 29) {
            // The media projection service type exists only from API 29 on.
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // Without an intent the code is 0 and there is no data, so the projection stays null and
        // the service stops.
        val code = intent?.getIntExtra("code", 0) ?: 0
        @Suppress("DEPRECATION")
        val data: Intent? = intent?.getParcelableExtra("data")
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        val projection = if (data != null) runCatching { manager?.getMediaProjection(code, data) }.getOrNull() else null
        val executor = ScreenRecorderHelper.SrExecutor.pending
        // The executor is taken only once, so a second start command cannot start the same
        // recording again.
        ScreenRecorderHelper.SrExecutor.pending = null
        if (projection == null || executor == null) {
            stopSelf()
        } else {
            executor.startScreenRecord(this, projection)
        }
        // The system does not restart the service after it is killed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // From API 24 on, STOP_FOREGROUND_REMOVE also removes the notification.
        if (Build.VERSION.SDK_INT >= 24) stopForeground(STOP_FOREGROUND_REMOVE) else @Suppress("DEPRECATION") stopForeground(true)
        super.onDestroy()
    }

    private fun notification(): Notification {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when it does not already exist, and only on API 26 and
        // later.
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(NotificationChannel(CHANNEL_ID, "录屏", NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("正在录屏")
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "screen_record"
        /**
         * A fixed id lets each startForeground replace the same notification.
         */
        private const val NOTIFICATION_ID = 0x5352
    }
}

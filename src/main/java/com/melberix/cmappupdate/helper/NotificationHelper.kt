/*
 * Shows one ongoing download notification whose progress bar advances with each update and whose
 * tap opens CMUpdateActivity. initNotification must run first: it creates the channel on Android
 * 8.0 and above and fills the shared builder and manager, which onProgressChange then rebuilds and
 * posts under the caller's id. removeNotification cancels the last posted id, and onDestroy also
 * drops the builder and manager, so progress calls do nothing until initNotification runs again.
 */
package com.melberix.cmappupdate.helper

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.core.app.NotificationCompat

import com.melberix.cmappupdate.CMAppUpdateHelper
import com.melberix.cmappupdate.ui.CMUpdateActivity
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * 下载通知
 *
 */
class NotificationHelper  {

    private var builder: NotificationCompat.Builder? = null
    private var manager: NotificationManager? = null
    private var id = 0

    private var action: NotificationCompat.Action? = null

    /**
     * 创建通知
     *
     * @param context 上下文
     */
    fun initNotification(context: Context, name: String, content: String, channel: String) {
        // 确定通知管理器
        manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        // 适配 8.0 及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel: NotificationChannel
            val channelName: CharSequence = name
            notificationChannel = NotificationChannel(channel,
                channelName,
                NotificationManager.IMPORTANCE_MIN)
            // The channel is created at minimum importance; the builder below is tied to it
            // through the same channel id.
            manager?.createNotificationChannel(notificationChannel)
        }

        // 必填内容
        builder = NotificationCompat.Builder(context, channel)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder?.setOngoing(true)
        builder?.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder?.setContentTitle(name)
        builder?.setAutoCancel(false)
        // 设置通知的大图标
        builder?.setLargeIcon(drawableToBitmap(context.getResources()
            .getDrawable(CMAppUpdateHelper.notificationIcon)))
        // Uses request code 0; each call still yields a distinct intent because
        // getMainActivityIntent stamps a fresh action.
        builder?.setContentIntent(getMainActivityIntent(context, 0))
        builder?.setContentText(content)

        // 设置通知的小图标
        builder?.setSmallIcon(CMAppUpdateHelper.notificationIcon)
        if (action != null) {
            builder?.addAction(action)
        }
    }

    /**
     * Reuses a BitmapDrawable's own bitmap; other drawables are painted onto a new bitmap of their
     * intrinsic size. Sizes are raised to at least 1 because drawables such as a ColorDrawable
     * report -1, which createBitmap rejects, so that case yields a 1x1 bitmap.
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 更新进度状态
     *
     * @param progress 完成进度
     */
    fun onProgressChange(progress: Int, id: Int) {
        // Stored so removeNotification cancels this same notification; until the first progress
        // call it stays 0.
        this.id = id
        builder?.setTicker("downloading")
        builder?.setOngoing(true)
        builder?.setAutoCancel(false)
        builder?.setContentText("$progress%")
        // Max is 100, so progress is a percentage: 42 shows "42%" and a bar filled 42 of 100.
        builder?.setProgress(100, progress, false)
        if (manager != null) {
            val notification = builder?.build()
            manager!!.notify(id, notification)
            PushAutoTrackHelper.onNotify(manager, id, notification)
        }
    }

    /**
     * 获取 Activity 意图
     *
     * @param context 上下文
     * @return 新建一个跳转至[CMUpdateActivity] 的延迟意图
     */
    fun getMainActivityIntent(context: Context, requestCode: Int): PendingIntent? {
        val intent = Intent(Intent.ACTION_MAIN)
        // A unique action on each call keeps this Intent from matching an earlier one, since
        // PendingIntent matching compares actions and would otherwise hand back the existing
        // PendingIntent.
        intent.action = System.currentTimeMillis().toString()
        intent.putExtra("is_click_notification", true)
        // 设置启动模式
        if (context !is Activity) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.component = ComponentName(context, CMUpdateActivity::class.java)
        // 适配 Android 12 和 Android 12 以下版本
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
            val result =  PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
            PushAutoTrackHelper.hookPendingIntentGetActivity(result,context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
            result
        } else {
            PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val result = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            PushAutoTrackHelper.hookPendingIntentGetActivity(result,context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            result
        }
    }


    /**
     * 删除通知
     */
    fun removeNotification() {
        if (manager != null) {
            manager!!.cancel(id)
        }
    }

    /**
     * 删除通知
     */
    fun onDestroy() {
        removeNotification()
        builder = null
        manager = null
        action = null
    }
}

/*
 * Groups app-wide helpers: finding the Activity behind a Context, opening another installed app or
 * its market page, signing the user out and sending them to login, and reading the current user
 * id.
 */
package com.melberix.lunar.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.util.PlatformConfig
import cn.melberix.ui.web.MelberixWebConfig
import com.melberix.lunar.goLoginWithUri
import com.melberix.lunar.router.notifyLoginEvent
import com.prinetia.xzz.utils.SPUtil
import com.prinetia.xzz.utils.Utils

fun getActivityFromContext(context: Context?): Activity? {
    return try {
        // Only one wrapper level is unwrapped. A base context that is not an Activity, or is null,
        // makes the cast throw, and the catch turns that into null.
        when (context) {
            is ContextWrapper -> {
                if (context is Activity) {
                    context
                } else {
                    // Throws if the base context is not an Activity; caught below
                    context.baseContext as Activity
                }
            }
            else -> {
                null
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun jumpToApp(data: String?, pkg: String) {

    var launchIntent: Intent?

    val packageManager: PackageManager? = Utils.getApp().packageManager
    // Null when the package is not installed or has no launcher entry, and then nothing is
    // started.
    launchIntent = packageManager?.getLaunchIntentForPackage(pkg)
    if (!data.isNullOrEmpty()) {
        launchIntent?.data = Uri.parse(data)
    }
    // The new-task flag is required because the activity is started from the application context,
    // not from an Activity.
    launchIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    launchIntent?.let { Utils.getApp()?.startActivity(it) }
}

fun jumpToAppMarket(pkg: String) {

    val packageManager: PackageManager? = Utils.getApp().packageManager
    val uri = Uri.parse("market://details?id=" + pkg)
    val launchIntent = Intent(Intent.ACTION_VIEW, uri)
    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    if (packageManager != null) {
        // Checking first means a missing market app gives a toast instead of a failed start. With
        // no PackageManager, nothing happens.
        if (launchIntent.resolveActivity(packageManager) != null) {
            Utils.getApp()?.startActivity(launchIntent)
        } else {
            toastError("未找到可用的应用市场")
        }
    }
}

fun goToLoginUi(
    msg: String? = "",
    errCode: String? = "",
    isFromInner: Boolean = false,
    uri: Uri? = null
) {
    // Sign-out runs in this order: account logout with empty callbacks, config clear, cookie clear
    // inside runCatching so a failure there cannot stop the rest, then removal of the cached
    // config_page entry.
    MelbeRixAccount.logout({
    }, { _, _ ->
    })
    PlatformConfig.clear()
    runCatching {
        MelberixWebConfig.clearCookies(null)
    }
    SPUtil.getInstance(SPUtil.NAME_COURSE).remove("config_page")
    notifyLoginEvent(ActivityUtils.get().currentActivity, false)
    // With isFromInner set, the logged-out state is broadcast but no login screen is opened.
    if (!isFromInner) {
        goLoginWithUri(ActivityUtils.get().currentActivity, uri)
    }
}

fun getUserId(): Long {
    // 0 stands for no user info or no id.
    return  PlatformConfig.getUserInfo()?.id?.toLong() ?: 0
}

/*
 * Jetpack App Startup initializer that sets up the SDK when the process starts. It sets the log
 * prefix, records the Application, enables file logging only for debuggable builds, then
 * initializes app-state monitoring, the data store and a foreground listener, and copies a speech
 * model into private storage.
 */
package com.melberix.toolssdk

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.startup.Initializer
import com.melberix.toolssdk.app.AppStateMonitor
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaAsrUtils
import com.melberix.toolssdk.evolving.android.util.CTContextUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.utils.CTDataStoreUtil
import com.melberix.toolssdk.utils.ExtLog
import com.taltaria.jdcrlog.JdcrLogBase

class CTApplicationInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        JdcrLogBase.setGlobalLogPrefix("ctl")
        ExtLog.dSDK("app启动")
        var app: Application? = null
        // app stays null when applicationContext is not an Application, and then
        // AppStateMonitor.init below is skipped.
        if (context.applicationContext is Application) {
            app = context.applicationContext as Application
        }
        CTContextUtils.setApplication(app)
        if (isAppDebuggable(context)) {
            // The log file sits under the app's cache directory, so the system may clear it.
            val path = context.cacheDir.absolutePath +"/test/ct_sdk_log.txt"
            CTLog.enable(true,path)
        } else {
            CTLog.enable(false,null)
        }
        if (app != null) {
            AppStateMonitor.init(app)
        }
        CTDataStoreUtil.init(context)
        CMToolsManager2.addAppForegroundListener()

        //模型拷贝到私有目录
        SherpaAsrUtils.moveModelToDir(context)
    }

    fun isAppDebuggable(context: Context): Boolean {
        // Infix and binds tighter than !=, so this masks the debuggable bit out of the manifest
        // flags; any nonzero result means the build is debuggable.
        return 0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // An empty list means no other initializer has to run first.
        return arrayListOf()
    }

}

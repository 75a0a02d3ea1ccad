/*
 * Writes a custom log entry, indexed by device model and Android release, recording that the tool
 * ended camera use.
 */
package com.melberix.lunar.coursemodule.step

import android.os.Build
import com.melberix.cmlog.CMLog

internal object CameraUsageEndLogger : () -> Unit {

    override fun invoke() {
        CMLog.createCustomLog()
            .addIndex("设备类型", Build.MODEL).addIndex("系统版本", "Android " + Build.VERSION.RELEASE).commitLogAndException("CSKNNewClassFragment#initData", "工具结束相机的使用！！！")
    }
}

/*
 * Stateless hook that records the device model and Android release, then commits the entry via
 * commitLogAndException under the CSKNFragment#initData tag.
 */
package com.melberix.lunar.coursemodule.step

import android.os.Build
import com.melberix.cmlog.CMLog

object ToolExitCameraLogger : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog()
            .addIndex("设备类型", Build.MODEL)
            .addIndex("系统版本", "Android " + Build.VERSION.RELEASE)
            .commitLogAndException("CSKNFragment#initData", "工具结束相机的使用！！！")
    }
}

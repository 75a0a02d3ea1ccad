/*
 * init installs a task-tip logger that turns each entry into a CMLog custom log with every param
 * added as an index, then commits it with the tag and error message.
 */
package com.melberix.lunar.util

import cn.melberix.ui.tasktip.utils.TaskTipLogHelper
import com.melberix.cmlog.CMLog

object TaskTipHelper {

    fun init() {
        TaskTipLogHelper.setTaskTipsLog(object : TaskTipLogHelper.ITaskTipsLog {
            override fun log(logTag: String?, errorMsg: String?, paramsMap: Map<String, String>?) {
                val customLog = CMLog.createCustomLog()
                // A null map commits the log with no indexes.
                paramsMap?.entries?.forEach {
                    customLog.addIndex(it.key, it.value)
                }
                customLog.commitLogAndException(logTag, errorMsg)
            }

        })
    }
}

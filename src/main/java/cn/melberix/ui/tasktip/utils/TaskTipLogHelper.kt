/*
 * Forwards log events to one process-wide sink that the host registers, and silently drops them
 * while no sink is set.
 */
package cn.melberix.ui.tasktip.utils

object TaskTipLogHelper {
    private var taskTipsLog: ITaskTipsLog? = null

    interface ITaskTipsLog {
        fun log(category: String?, action: String?, params: Map<String, String>?)
    }

    fun setTaskTipsLog(taskTipsLog: ITaskTipsLog?) {
        TaskTipLogHelper.taskTipsLog = taskTipsLog
    }

    internal fun log(category: String?, action: String?, params: Map<String, String>?) {
        taskTipsLog?.log(category, action, params)
    }
}

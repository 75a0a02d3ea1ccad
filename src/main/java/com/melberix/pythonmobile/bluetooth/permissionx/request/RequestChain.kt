package com.melberix.pythonmobile.bluetooth.permissionx.request

/**
 * Executing the PermissionBuilder.
 */
class RequestChain {
    private var headTask: BaseTask? = null
    private var tailTask: BaseTask? = null

    internal fun addTaskToChain(task: BaseTask) {
        if (headTask == null) {
            // The first time to add a task to chain, headTask and tailTask should point to it.
            headTask = task
        }
        // On the first add tailTask is null, so nothing is linked. After that, each new task hangs
        // off the previous tail, in the order they were added.
        tailTask?.next = task
        tailTask = task
    }

    internal fun runTask() {
        // Only the head is started here; an empty chain does nothing.
        headTask?.request()
    }
}

package com.melberix.toolssdk.permissionx.request

/**
 * The steps of one request, run in the order they were added.
 */
internal class RequestChain {
    private var headTask: BaseTask? = null
    private var tailTask: BaseTask? = null

    fun addTaskToChain(task: BaseTask) {
        if (headTask == null) headTask = task
        tailTask?.next = task
        tailTask = task
    }

    fun runTask() {
        headTask?.request()
    }
}

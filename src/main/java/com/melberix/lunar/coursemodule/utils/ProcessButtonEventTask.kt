/*
 * Binds a ToolsEvent to a PythonToolsHelper so that processButtonEvent can run later as a plain
 * no-argument function.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.ToolsEvent

class ProcessButtonEventTask(
    private val helper: PythonToolsHelper,
    private val arg: ToolsEvent
) : () -> Unit {
    override fun invoke() {
        helper.processButtonEvent(arg)
    }
}

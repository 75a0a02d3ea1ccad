/*
 * Turns a ToolsEvent into a no-argument action that hands the event to the helper's
 * processButtonEvent when run.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

import com.melberix.toolssdk.model.dsbridge.ToolsEvent

class ProcessButtonEventAction(
    private val helper: ToolsOJHelper,
    private val event: ToolsEvent
) : () -> Unit {
    override fun invoke() {
        helper.processButtonEvent(event)
    }
}

/*
 * Holds a helper and an event so the button event can be processed later.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.toolssdk.model.dsbridge.ToolsEvent

class ToolSessionEventTask(private val helper: CppToolsHelper, private val event: ToolsEvent) : () -> Unit {
    override fun invoke() {
        helper.processButtonEvent(event)
    }

}

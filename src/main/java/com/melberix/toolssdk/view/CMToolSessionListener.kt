/*
 * Callbacks for a tool's load lifecycle (start, finish, failure with an optional exception) and
 * for events raised during its session.
 */
package com.melberix.toolssdk.view

import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.ToolsEvent

/**
 * 内部进行监听回调
 */
interface CMToolSessionListener {
    fun toolLoadDidStart()

    fun toolSessionEvent(event: ToolsEvent)

    fun toolLoadDidFinish()

    fun toolLoadDidFail(result: IResult<ToolsError>, exception: Exception? = null)
}

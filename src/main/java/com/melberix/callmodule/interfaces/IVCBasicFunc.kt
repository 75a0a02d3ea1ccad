/*
 * Declares setup, teardown and inbound message delivery for a call module.
 */
package com.melberix.callmodule.interfaces

import android.app.Application
import com.melberix.callmodule.constant.VCCallType
import com.melberix.callmodule.entity.VCCommonConfig

interface IVCBasicFunc {
    /**
     * The dependencies object passed here is the host-side provider described by IVCDependencies.
     */
    fun init(application: Application, config: VCCommonConfig, dependencies: IVCDependencies)
    fun destroy()
    fun receiveCallMessage(type: VCCallType, messageBody: String)
    fun receiveScreenShareMessage(messageText: String)
    /**
     * Unlike the other receive methods, this one accepts null message text.
     */
    fun receiveViolationMessage(messageText: String?)
}

/*
 * Declares starting and closing a work guide, and playing and stopping its background music. Each
 * call takes an optional NativeCallWebResult callback that defaults to null.
 */
package com.melberix.toolssdk.cpp.manager.business.interfaces

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

interface IToolSDKWorkGuide {
    fun startWorkGuide(guideList: Array<String>?, callback: ((result: NativeCallWebResult) -> Unit)? = null)
    fun closeWorkGuide(callback: ((result: NativeCallWebResult) -> Unit)? = null)
    fun playGuideBgm(callback: ((result: NativeCallWebResult) -> Unit)? = null)
    fun stopGuideBgm(callback: ((result: NativeCallWebResult) -> Unit)? = null)

}

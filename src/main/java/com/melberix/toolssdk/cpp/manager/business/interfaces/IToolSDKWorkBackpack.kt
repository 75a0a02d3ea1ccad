/*
 * Declares showing the backpack page with an optional NativeCallWebResult callback.
 */
package com.melberix.toolssdk.cpp.manager.business.interfaces

import com.melberix.toolssdk.model.dsbridge.NativeCallWebResult

interface IToolSDKWorkBackpack {
    fun showBackPackPage(callback: ((result: NativeCallWebResult) -> Unit)? = null)
}

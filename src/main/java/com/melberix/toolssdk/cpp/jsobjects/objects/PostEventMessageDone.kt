/*
 * No-op completion callback for event posts whose finish needs no handling.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

internal object PostEventMessageDone : () -> Unit {
    override operator fun invoke() {
        //默认空回调
    }
}

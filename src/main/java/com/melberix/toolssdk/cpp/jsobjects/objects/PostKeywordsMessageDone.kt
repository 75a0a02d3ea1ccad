/*
 * No-op completion callback for keyword message posts that need no follow-up.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

internal object PostKeywordsMessageDone : () -> Unit {
    override operator fun invoke() {
        //默认空回调
    }
}

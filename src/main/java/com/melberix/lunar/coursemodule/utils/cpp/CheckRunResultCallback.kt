/*
 * Reports a work status's played flag to the callback, with false for a null status.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.toolssdk.model.dsbridge.python.GetWorkStatus

class CheckRunResultCallback(private val callback: (Boolean) -> Unit) : (GetWorkStatus?) -> Unit {
    override fun invoke(status: GetWorkStatus?) {
        callback.invoke(status?.played == true)
    }

}

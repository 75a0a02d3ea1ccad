/*
 * Turns a nullable work status into its played flag. A null status gives false.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.python.GetWorkStatus

class PlayedStatusCallback(private val callback: (Boolean) -> Unit) :
    (GetWorkStatus?) -> Unit {
    override fun invoke(status: GetWorkStatus?) {
        callback(status?.played == true)
    }
}

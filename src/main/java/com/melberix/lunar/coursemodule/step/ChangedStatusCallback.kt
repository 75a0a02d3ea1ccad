/*
 * Turns a nullable work status into its changed flag. A null status, or a changed value that is
 * not true, gives false.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.python.GetWorkStatus

class ChangedStatusCallback(private val callback: (Boolean) -> Unit) :
    (GetWorkStatus?) -> Unit {
    override fun invoke(status: GetWorkStatus?) {
        callback(status?.changed == true)
    }
}

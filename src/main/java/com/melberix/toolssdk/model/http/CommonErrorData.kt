/*
 * Starts each batch with CommonErrorM(1, STAT_PID) and an empty b typed as read-only List, so
 * adding bodies needs a new list assigned to b.
 */
package com.melberix.toolssdk.model.http

import java.io.Serializable
import java.util.ArrayList

class CommonErrorData : Serializable {
    var m: CommonErrorM
    var b: List<CommonErrorBody>

    init {
        m = CommonErrorM(1, STAT_PID)
        b = ArrayList()
    }
}

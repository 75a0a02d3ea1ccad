/*
 * Wraps an error batch with a mutable type that starts at 0.
 */
package com.melberix.toolssdk.model.http

import java.io.Serializable

class CommonErrorLog(data: CommonErrorData) : Serializable {
    var type = 0
    var data: CommonErrorData = data
}

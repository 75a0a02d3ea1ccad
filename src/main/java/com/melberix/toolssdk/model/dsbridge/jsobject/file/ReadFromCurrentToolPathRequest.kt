/*
 * Request carrying a file name. available() reports it usable only when the name is neither null
 * nor empty.
 */
package com.melberix.toolssdk.model.dsbridge.jsobject.file

import com.melberix.toolssdk.evolving.web.callnative.request.JSIRequestData

data class ReadFromCurrentToolPathRequest(
    var fileName:String?=null
):JSIRequestData{
    override fun available(): Boolean {
        return !fileName.isNullOrEmpty()
    }
}

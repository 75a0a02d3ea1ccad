/*
 * Request carrying a file name and content, and available() needs both to be non-null.
 */
package com.melberix.toolssdk.model.dsbridge.jsobject.file

import com.melberix.toolssdk.evolving.web.callnative.request.JSIRequestData

data class WriteToCurrentToolPathRequest(
    var fileName:String?=null,
    var content:String?=null
):JSIRequestData{
    override fun available(): Boolean {
        // Empty strings still pass this check.
        return fileName!=null&&content!=null
    }
}

/*
 * Event sent after a Python upload succeeds, with link id, state and an optional work id.
 */
package com.melberix.lunar.event

class UploadPythonSuccessEv( val linkId: Long, val workState: String,val workId:Long?)

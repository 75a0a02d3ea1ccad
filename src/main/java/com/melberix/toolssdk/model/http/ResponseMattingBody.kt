/*
 * Holds the task id returned for a matting request.
 */
package com.melberix.toolssdk.model.http

data class ResponseMattingBody(
    val task_id: String
)

/*
 * WorkGuideFinishResult is a plain class, so it has no generated equals, copy or toString.
 */
package com.melberix.toolssdk.model.dsbridge

class WorkGuideFinishResult(
    val success: Boolean?,
    val finished: Boolean?,
)

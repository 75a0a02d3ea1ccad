/*
 * WorkCurrentGuideResult reports success and current step; both fields may be null.
 */
package com.melberix.toolssdk.model.dsbridge

data class WorkCurrentGuideResult(
    val success: Boolean?,
    val step: String?,
)

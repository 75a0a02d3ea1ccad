/*
 * Wraps an optional message describing a tool error.
 */
package com.melberix.toolssdk.model.dsbridge

data class ToolsError(val message: String?)

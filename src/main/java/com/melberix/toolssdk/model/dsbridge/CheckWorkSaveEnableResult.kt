/*
 * Holds a nullable enable flag, so absent and false stay distinct.
 */
package com.melberix.toolssdk.model.dsbridge

data class CheckWorkSaveEnableResult(var enable: Boolean?)

/*
 * Holds a single nullable success flag, so null stays distinct from false.
 */
package com.melberix.toolssdk.model.dsbridge

data class NativeCallWebResponse(val success: Boolean?)

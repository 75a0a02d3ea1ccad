/*
 * Single nullable work name; null is allowed and must be handled.
 */
package com.melberix.toolssdk.model.dsbridge

data class SaveOption(val workName: String?)

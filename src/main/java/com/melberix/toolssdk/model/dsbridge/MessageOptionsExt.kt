/*
 * Same name and generic payload pair, plus one extra untyped nullable value.
 */
package com.melberix.toolssdk.model.dsbridge

data class MessageOptionsExt<T>(val name: String?, val payload: T, val value: Any?)

/*
 * Pairs an optional name with a payload of generic type T, possibly nullable.
 */
package com.melberix.toolssdk.model.dsbridge

data class MessageOptions<T>(val name: String?, val payload: T)

/*
 * Bundles a type, a method name and untyped params, each of which may be null.
 */
package com.melberix.lunar.assist.bean

import com.melberix.lunar.bean.NoProguard

data class Payload(
    val type: String?,
    val methodName: String?,
    val params: Any?
) : NoProguard

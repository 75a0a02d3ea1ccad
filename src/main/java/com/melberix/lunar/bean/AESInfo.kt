/*
 * Bundles a nullable key with a required iv, both plain strings.
 */
package com.melberix.lunar.bean

import java.io.Serializable

data class AESInfo(
    val key: String?,
    val iv: String,
) : NoProguard, Serializable

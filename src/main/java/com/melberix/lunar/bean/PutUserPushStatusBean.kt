/*
 * Serializable holder of a nullable push status, with app defaulting to 1.
 */
package com.melberix.lunar.bean

import java.io.Serializable

data class PutUserPushStatusBean(
    var pushStatus: Int?,
    val app: Int = 1
) : NoProguard, Serializable

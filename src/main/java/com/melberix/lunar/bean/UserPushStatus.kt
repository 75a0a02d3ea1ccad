/*
 * Wraps one nullable Boolean and is Java-serializable, so readers must handle null.
 */
package com.melberix.lunar.bean

import java.io.Serializable

data class UserPushStatus(
    val data: Boolean?
) : NoProguard, Serializable
